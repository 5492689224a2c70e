/*
 * Holds a single volume_title string.
 */
package com.torrivel.taolesong.Model;

public class GoodVolumeListModel {
    private String volume_title;

    public String getVolume_title() {
        return volume_title;
    }
}

/*
 * Wraps a single list of strings, stored and returned by reference, so edits to the returned list
 * change the model.
 */
package com.torrivel.taolesong.Model;

import java.io.Serializable;
import java.util.List;

public class HotSearchModel implements Serializable {

    private List<String> hotsearch;

    public List<String> getHotsearch() {
        return hotsearch;
    }

    public void setHotsearch(List<String> hotsearch) {
        this.hotsearch = hotsearch;
    }
}

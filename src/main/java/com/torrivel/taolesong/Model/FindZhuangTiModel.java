/*
 * Topic entry with title, description, image and id, all strings and read-only.
 */
package com.torrivel.taolesong.Model;

public class FindZhuangTiModel {
    private String title;
    private String topic_desc;
    private String topic_img;
    private String topic_id;

    public String getTitle() {
        return title;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public String getTopic_img() {
        return topic_img;
    }

    public String getTopic_id() {
        return topic_id;
    }
}

package com.torrivel.taolesong.Model;

import java.util.List;

public class ShouHouModel {
    private String title;
    private String content;
    private List<Object> child;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<Object> getChild() {
        return child;
    }
}

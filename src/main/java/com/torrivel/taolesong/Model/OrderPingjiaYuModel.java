package com.torrivel.taolesong.Model;

public class OrderPingjiaYuModel {
    private String level;
    private String type;
    private String word;
    private String id;

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getWord() {
        return word;
    }

    public String getId() {
        return id;
    }
}

package com.torrivel.taolesong.Model;

import java.util.List;

public class OrderPingjiaInFoModel {
    private List<String> img;
    private String eva_num;

    public List<String> getImg() {
        return img;
    }

    public String getEva_num() {
        return eva_num;
    }
}

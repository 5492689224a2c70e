package com.torrivel.taolesong.Model;

import java.util.List;

public class SubjectGoodsInfoListModel {
    private String title;
    private String topic_img;
    private String is_showtime;
    private String end_time;
    private List<InfoBean> info;

    public String getTitle() {
        return title;
    }

    public String getTopic_img() {
        return topic_img;
    }

    public String getIs_showtime() {
        return is_showtime;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String info_name;
        private List<GoodsBean> goods;

        public String getInfo_name() {
            return info_name;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }
    }
}

/*
 * Wraps a list of AdBean, each holding image size, ad_code and link fields as strings.
 */
package com.torrivel.taolesong.Model;

import java.util.List;

public class FirstLouChenModel {
    private List<AdBean> ad;

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<AdBean> getAd() {
        return ad;
    }

    public static class AdBean {
        /**
         * Height and width are text. A caller wanting an aspect ratio must parse both first, for
         * example "300" over "750" gives 0.4.
         */
        private String img_height;
        private String img_width;
        private String ad_code;
        private String go_tag;
        private String link;
        private String go_urltitle;
        private String cat_name;
        private String cat_tag;
        private String article_desc;

        public String getImg_height() {
            return img_height;
        }

        public String getImg_width() {
            return img_width;
        }

        public String getAd_code() {
            return ad_code;
        }

        public String getGo_tag() {
            return go_tag;
        }

        public String getLink() {
            return link;
        }

        public String getGo_urltitle() {
            return go_urltitle;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_tag() {
            return cat_tag;
        }

        public String getArticle_desc() {
            return article_desc;
        }
    }
}

/*
 * Navigation entry with image and name plus link fields: go_tag, link, title, article description,
 * category name and tag.
 */
package com.torrivel.taolesong.Model;

public class FirstDaoHangModel {
    /**
     * Every field is a string, and one that was never set stays null.
     */
    private String go_tag;
    private String link;
    private String go_urltitle;
    private String article_desc;
    private String cat_name;
    private String cat_tag;
    private String image;
    private String name;

    public String getGo_tag() {
        return go_tag;
    }

    public String getLink() {
        return link;
    }

    public String getGo_urltitle() {
        return go_urltitle;
    }

    public String getArticle_desc() {
        return article_desc;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_tag() {
        return cat_tag;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}

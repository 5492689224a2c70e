/*
 * Constant string keys shared across the app. Interface fields are implicitly public, static and
 * final.
 */
package com.torrivel.taolesong.Config;

public interface SPConfig {
    /**
     * 第一次
     */
    String FIRST = "appfirststart";
    String FRAGMENT = "whatfragment";
    String KEY = "key";

    /**
     * 商品展示界面的key
     */
    String GOODS_SHOW_MODEL_KEY = "GoodsShowModel";

    /**
     * 搜索历史记录
     */
    String SEARCH_HISTORY_KEY = "SearchHistoryKey";
}

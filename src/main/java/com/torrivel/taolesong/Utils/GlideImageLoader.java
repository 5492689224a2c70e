package com.torrivel.taolesong.Utils;

/**
 * 商品详情/专题轮播用，与首页轮播同样的 Glide 加载
 */
public class GlideImageLoader extends GlideHomeImageLoader {
}

package com.torrivel.taolesong.Model;

/**
 * 超级折扣商品：与一元购商品字段相同
 */
public class FirstSupsaleModel extends FirstOneYuanModel {
}

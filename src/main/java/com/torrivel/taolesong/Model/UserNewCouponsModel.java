package com.torrivel.taolesong.Model;

/**
 * 新用户优惠券(只作列表元素类型)
 */
public class UserNewCouponsModel {
}

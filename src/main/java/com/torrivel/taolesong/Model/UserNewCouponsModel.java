package com.torrivel.taolesong.Model;

/**
 * 新用户优惠券（登录页新人券弹窗的列表元素）
 */
public class UserNewCouponsModel {
    private String type_name;
    private String type_money;

    public String getType_name() {
        return type_name;
    }

    public String getType_money() {
        return type_money;
    }
}

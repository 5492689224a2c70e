package com.torrivel.taolesong.Model;

/**
 * 提交给 dingwei/dwaddress 的地点：与返回的 LocationModel 字段相同
 */
public class LocationResultModel extends LocationModel {
}

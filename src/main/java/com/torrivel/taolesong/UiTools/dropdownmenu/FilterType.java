package com.torrivel.taolesong.UiTools.dropdownmenu;

import java.util.List;

/**
 * 双列筛选左侧一项：desc 为分类名，child 为子分类名列表。
 */
public class FilterType {
    public String desc;
    public List<String> child;
}

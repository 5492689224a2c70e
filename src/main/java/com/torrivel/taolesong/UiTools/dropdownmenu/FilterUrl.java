package com.torrivel.taolesong.UiTools.dropdownmenu;

/**
 * 筛选菜单的选中结果（单例），菜单写入，列表页读取。
 */
public class FilterUrl {
    private static volatile FilterUrl filterUrl;

    public int position;//菜单 0/1/2
    public String positionTitle;
    public String doubleListLeft;
    public String doubleListRight;
    public int doubleListLeftPosition;
    public int doubleListrightPosition;
    public int tagRefreshHhorizonlistviewPosition;
    public String secondchooseposition = "0";//排序
    public String thirdchooseposition = "0";//筛选
    public String thirdyouhuoshowtag = "0";//只看有货

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            synchronized (FilterUrl.class) {
                if (filterUrl == null) {
                    filterUrl = new FilterUrl();
                }
            }
        }
        return filterUrl;
    }
}

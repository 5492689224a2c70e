// Small replacement of the baiiu DropDownMenu filter library (com.baiiu.filter, not served by any registry): supplies the menus.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** 菜单视图距下方的留白（显示半透明遮罩） */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}

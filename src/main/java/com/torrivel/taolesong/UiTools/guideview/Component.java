package com.torrivel.taolesong.UiTools.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导层上的提示控件：显示在高亮目标的上方或下方。
 */
public interface Component {
    int ANCHOR_TOP = 1;
    int ANCHOR_BOTTOM = 2;

    View getView(LayoutInflater inflater);

    /** ANCHOR_TOP 或 ANCHOR_BOTTOM */
    int getAnchor();

    /** 相对目标左边的偏移，px */
    int getXOffset();

    /** 与目标之间的间距，px */
    int getYOffset();
}

/*
 * A ListView measured with an AT_MOST height as large as MeasureSpec allows, so it reports the
 * height of all its rows and can sit inside a scrolling parent.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全高度 ListView：放在 ScrollView / ListView 头部时测量全部行。
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // 离开窗口时不监听适配器，期间数据变了也不会重新测量：重新挂上时按现有数据再量一次
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestLayout();
    }
}

/*
 * A ListView that can be dragged past its ends at half the finger speed, by up to 80 dp, before
 * the platform's over-scroll handling brings it back.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带回弹效果的 ListView：滑到顶/底后还能继续拉出一段距离，松手弹回。
 */
public class ReboundListView extends ListView {
    private static final int MAX_OVERSCROLL_DP = 80;
    private final int maxOverScroll;

    public ReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2 the limit is 160 px.
        maxOverScroll = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
        // Always, so the effect works even when the list is shorter than the view.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Halving deltaY makes the list move half as far as the finger. The vertical limit is
        // replaced by maxOverScroll, while horizontal values pass through unchanged.
        return super.overScrollBy(deltaX, deltaY / 2, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}

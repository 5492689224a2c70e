/*
 * A ScrollView that forwards each scroll change to one AbsListView.OnScrollListener set through
 * setListener, after ScrollView's own handling. setupTitleView and setupByWhichView only store
 * their views in fields.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 监听滚动的 ScrollView：滚动时回调 listener.onScroll(null, 0, scrollY, 0)，
 * 第三个参数（visibleItemCount 位置）传的是当前 scrollY，页面据此缩放头部。
 */
public class MyChangeScrollView extends ScrollView {
    /**
     * Holds at most one listener; it may stay null, and calls are skipped while it is.
     */
    private AbsListView.OnScrollListener listener;
    private ImageView titleView;
    private LinearLayout byWhichView;

    public MyChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupTitleView(ImageView titleView) {
        this.titleView = titleView;
    }

    public void setupByWhichView(LinearLayout byWhichView) {
        this.byWhichView = byWhichView;
    }

    public void setListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // The view argument is null, so a listener must not dereference it; only the third
            // argument carries the offset.
            listener.onScroll(null, 0, t, 0);
        }
    }
}

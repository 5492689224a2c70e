/*
 * Callback that FlowScrollView uses to report each scroll change with the new and old offsets.
 */
package com.torrivel.taolesong.Utils;

/**
 * FlowScrollView 的滚动回调
 */
public interface ScrollViewListener {
    void onScrollChanged(FlowScrollView scrollView, int x, int y, int oldx, int oldy);
}

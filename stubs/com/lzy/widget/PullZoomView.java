// Small replacement of PullZoomView (com.lzy.widget, not served by any registry): a ScrollView whose descendant tagged
// "zoom" (inside the one tagged "header") grows taller while the page is pulled down at its top and springs back on
// release; with parallax the zoom view scrolls at half speed.
package com.lzy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullZoomView extends ScrollView {
    private View headerView;
    private View zoomView;
    private boolean isParallax = true;
    private boolean isZoomEnable = true;
    private float sensitive = 1.5f;
    private int zoomTime = 500;
    private int zoomHeight;
    private int headerHeight;
    private int zoomLpHeight;
    private int headerLpHeight;
    private float downY = -1;
    private boolean zooming;

    public PullZoomView(Context context) {
        super(context);
    }

    public PullZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = findViewWithTag("header");
        zoomView = findViewWithTag("zoom");
    }

    public void setIsParallax(boolean isParallax) {
        this.isParallax = isParallax;
    }

    public void setIsZoomEnable(boolean isZoomEnable) {
        this.isZoomEnable = isZoomEnable;
    }

    public void setSensitive(float sensitive) {
        this.sensitive = sensitive;
    }

    public void setZoomTime(int zoomTime) {
        this.zoomTime = zoomTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isZoomEnable || zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                float dy = ev.getY() - downY;
                if (getScrollY() == 0 && (dy > 0 || zooming) && zoomView.getHeight() > 0) {
                    if (!zooming) {
                        zooming = true;
                        zoomHeight = zoomView.getHeight();
                        zoomLpHeight = zoomView.getLayoutParams().height;
                        if (headerView != null) {
                            headerHeight = headerView.getHeight();
                            headerLpHeight = headerView.getLayoutParams().height;
                        }
                    }
                    setExtra((int) Math.max(0, dy * sensitive / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (zooming) {
                    zooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (isParallax && zoomView != null && t >= 0) {
            zoomView.setTranslationY(t / 2f);
        }
    }

    private void springBack() {
        int extra = zoomView.getLayoutParams().height - zoomHeight;
        ValueAnimator animator = ValueAnimator.ofInt(extra, 0).setDuration(zoomTime);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExtra((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 恢复原布局高度（wrap_content 等）
                zoomView.getLayoutParams().height = zoomLpHeight;
                if (headerView != null) {
                    headerView.getLayoutParams().height = headerLpHeight;
                }
                zoomView.requestLayout();
            }
        });
        animator.start();
    }

    /** 放大：缩放视图（及固定高度的头部）加高 extra 像素 */
    private void setExtra(int extra) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = zoomHeight + extra;
        zoomView.setLayoutParams(lp);
        if (headerView != null && headerView != zoomView && headerLpHeight > 0) {
            ViewGroup.LayoutParams hp = headerView.getLayoutParams();
            hp.height = headerHeight + extra;
            headerView.setLayoutParams(hp);
        }
    }
}

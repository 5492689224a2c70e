/*
 * Wraps an activity's content so it can be dragged right from the left edge with ViewDragHelper
 * and closed. attachToActivity moves the content views into an inner page that carries the window
 * background and puts this layout in their place. Until that page exists, touches are neither
 * intercepted nor handled. While dragging, the page's left offset and dragged fraction are tracked
 * and a shadow is drawn over the uncovered strip. Listeners hear edge touches, state changes and
 * each crossing of the threshold, and the activity finishes once the page reaches full width.
 */
package com.torrivel.taolesong.View.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑返回布局：从左边缘拖动页面内容，超过阈值松手后关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * The drag helper's left-edge flag; the constructor enables only this edge.
     */
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    //超过页面宽度的这个比例松手即关闭
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * Black at alpha 0x99, which is 153.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    /**
     * Listeners are never removed and are called in the order they were added.
     */
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    /**
     * The edge flags tryCaptureView checks; setEdgeTrackingEnabled keeps them in sync with the
     * drag helper.
     */
    private int mEdgeFlag;
    /**
     * Last horizontal position of the page, reapplied in onLayout so a relayout mid-drag does not
     * snap it back to 0.
     */
    private int mContentLeft;
    /**
     * Dragged fraction of the page width, from 0 to 1.
     */
    private float mScrollPercent;
    /**
     * Arms the threshold callback so onScrollOverThreshold fires once per crossing rather than on
     * every move past it.
     */
    private boolean mScrollOverValid;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    public SwipeBackLayout(Context context) {
        super(context);
        // The helper reports to DragCallback, which reads and writes this layout's fields.
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlag = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /** 把 Activity 内容区的控件搬进本布局，本布局再放回内容区 */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The theme's windowBackground is copied onto the page because the window background
        // itself is made transparent below.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        FrameLayout page = new FrameLayout(activity);
        page.setBackground(a.getDrawable(0));
        a.recycle();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Always taking index 0 moves every child in order, and removing before adding is needed
        // because a view can have only one parent.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            page.addView(child);
        }
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentView = page;
        // This must run after setContentView; otherwise there are no content children to move.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //窗口透明，滑动时露出下层页面（需要半透明主题）
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Before attachToActivity there is no page, so touches are not intercepted.
        if (mContentView == null) {
            return false;
        }
        try {
            // If the drag helper throws ArrayIndexOutOfBoundsException here, the event is simply
            // not intercepted.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mContentView != null && mContentLeft != 0) {
            // offsetLeftAndRight moves by a delta, so the difference is passed; a stored 200 with
            // a current left of 0 shifts the page by 200.
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        // The shadow is drawn only for the page, only when it has moved right, and only while a
        // drag or settle is running.
        if (child == mContentView && mContentLeft > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            //左侧露出部分画一层渐淡的阴影
            int alpha = (int) ((SCRIM_COLOR >>> 24) * (1 - mScrollPercent));
            // Alpha fades as the page moves: at 30% it is (int)(153 × 0.7) = 107, and at 100% it
            // is 0; the clip limits it to the strip left of the page.
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            // Shifting alpha into the top byte with zero RGB gives translucent black.
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started in onViewReleased frame by frame until it
        // finishes.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the page is captured, and only when the gesture starts on an enabled edge.
            boolean edgeTouched = child == mContentView && mDragHelper.isEdgeTouched(mEdgeFlag, pointerId);
            if (edgeTouched) {
                for (SwipeListener l : mListeners) {
                    // Listeners always receive EDGE_LEFT, whatever flags are set.
                    l.onEdgeTouch(EDGE_LEFT);
                }
                // Arms the threshold callback for this drag.
                mScrollOverValid = true;
            }
            return edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat the view as horizontally draggable.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamped to the range 0 to width, so the page cannot move left of its start or past
            // the right edge.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical movement is locked.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // A left of 324 on a 1080 px page gives 0.3, exactly the threshold; zero width gives 0
            // to avoid dividing by zero.
            mScrollPercent = changedView.getWidth() == 0 ? 0 : Math.abs((float) left / changedView.getWidth());
            invalidate();
            // Dropping back below the threshold re-arms the callback.
            if (mScrollPercent < SCROLL_THRESHOLD && !mScrollOverValid) {
                mScrollOverValid = true;
            }
            // Fires once per crossing, and only while a finger drags, not during settling.
            if (mScrollPercent >= SCROLL_THRESHOLD && mScrollOverValid
                    && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                mScrollOverValid = false;
                for (SwipeListener l : mListeners) {
                    l.onScrollOverThreshold();
                }
            }
            // Reaching full width, typically while settling after release, finishes the activity
            // with no exit animation.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling, or a zero-velocity release past 30%, settles at full width and
            // so finishes the activity; everything else, such as zero velocity at 0.25 or a
            // leftward fling, returns to 0.
            int left = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD) ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            // invalidate triggers computeScroll, which runs the settle.
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener l : mListeners) {
                // Each listener gets the new drag state along with the current scroll fraction.
                l.onScrollStateChange(state, mScrollPercent);
            }
        }
    }
}

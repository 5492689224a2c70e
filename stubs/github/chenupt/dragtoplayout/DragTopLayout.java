// Small replacement of DragTopLayout (github.chenupt.dragtoplayout, not served by any registry): lays its first child
// (the top header) above its second (the content); a vertical drag collapses the header up to collapseOffset or
// expands it again, settling to the nearer end on release. Dragging down to expand only in touch mode (the content
// reports it is at its top).
package github.chenupt.dragtoplayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {
    private final int touchSlop;
    private int collapseOffset;
    private boolean overDrag = true;
    private boolean touchMode = true;
    private int offset;            // 头部顶边位置：0 展开，负值向上收起
    private int startOffset;
    private float downY;
    private float downX;
    private boolean dragging;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCollapseOffset(int collapseOffset) {
        this.collapseOffset = collapseOffset;
        requestLayout();
    }

    public void setOverDrag(boolean overDrag) {
        this.overDrag = overDrag;
    }

    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
    }

    private int minOffset() {
        View top = getChildAt(0);
        return Math.min(0, collapseOffset - (top == null ? 0 : top.getMeasuredHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // 内容高度 = 本身高度 - 收起后留下的头部高度
            View content = getChildAt(1);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - collapseOffset), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        offset = Math.max(minOffset(), overDrag ? offset : Math.min(0, offset));
        View head = getChildAt(0);
        View content = getChildAt(1);
        int w = getMeasuredWidth();
        head.layout(0, offset, w, offset + head.getMeasuredHeight());
        int contentTop = offset + head.getMeasuredHeight();
        content.layout(0, contentTop, w, contentTop + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startOffset = offset;
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                dragging = (dy > 0 && touchMode && offset < 0) || (dy < 0 && offset > minOffset());
                downY = ev.getY();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return onInterceptTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int max = overDrag ? getChildAt(0).getMeasuredHeight() / 3 : 0;
                offset = Math.max(minOffset(), Math.min(max, startOffset + (int) (ev.getY() - downY)));
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle(offset > minOffset() / 2 ? 0 : minOffset());
                break;
        }
        return true;
    }

    private void settle(int target) {
        ValueAnimator animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }
}

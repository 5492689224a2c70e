/*
 * A ScrollView picker. setItems fills an inner vertical LinearLayout with fixed-height rows,
 * padded by offset blank rows above and below, so the row at scrollY / itemHeight is the item in
 * the middle band. onMeasure forces the height to 2 * offset + 1 rows. When a touch ends,
 * scrollerTask polls the scroll position until it stops, snaps to the nearest row and selects it.
 * Selections set from code wait for the next layout through pendingSelection. refreshItemView
 * colours the middle row dark and the rest light on every scroll change.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下各留 offset 个空位，中间一行为选中项，停止滚动后对齐并回调 onSelected。
 */
public class WheelView extends ScrollView {

    /**
     * A class with an empty default, so callers override only onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private final LinearLayout views;
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private final List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which builds the blank rows from it; onMeasure and draw also
     * read it.
     */
    private int offset = 1;
    private int selectedIndex;
    /**
     * Set by setItems and setSeletion, cleared in onLayout once the scroll is applied; until then
     * refreshItemView highlights selectedIndex rather than the current scroll row.
     */
    private boolean pendingSelection;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    //手指离开后每 50ms 检查一次，滚动停止就对齐到最近一项
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Still moving: record the position and check again in 50 ms; the snap happens only
            // when two reads 50 ms apart are equal.
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row; with itemHeight 120 and y 250, 250 / 120 ≈ 2.08 gives
            // index 2 and a scroll to 240.
            int index = Math.round((float) y / itemHeight);
            smoothScrollTo(0, index * itemHeight);
            select(index);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 dp in pixels; at density 3 a row is 120 px.
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        views.removeAllViews();
        // With the blank rows, item i is child i + offset and sits in the middle band when scrollY
        // is i * itemHeight.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // Selection goes back to the first item without calling the listener.
        selectedIndex = 0;
        pendingSelection = true;
        refreshItemView();
        requestLayout();
    }

    public void setSeletion(int position) {
        // Clamped into the item range; with no items min gives -1 and max raises it to 0. The
        // listener is not called.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        pendingSelection = true;
        refreshItemView();
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void select(int index) {
        // Clamps the snapped row index into the item range before it is stored.
        index = Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        refreshItemView();
        // Fires only when the index changes and there are items, so snapping back onto the current
        // row is silent.
        if (changed && onWheelViewListener != null && !items.isEmpty()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItemView() {
        // Child index of the row in the middle band: the nearest row at the current scroll,
        // shifted by the top padding rows.
        int center = Math.round((float) getScrollY() / itemHeight) + offset;
        if (pendingSelection) {
            center = selectedIndex + offset;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == center ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers; with offset 1 the view is exactly three rows tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pendingSelection) {
            pendingSelection = false;
            // Applied after layout so the content already has its full height when the scroll is
            // set.
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView();
    }

    @Override
    public void fling(int velocityY) {
        // A third of the velocity, so a flick travels fewer rows.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only release or cancel starts polling; lastScrollY is seeded with the release position
        // and any earlier pending check is dropped.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //选中行上下两条分隔线
        int top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}

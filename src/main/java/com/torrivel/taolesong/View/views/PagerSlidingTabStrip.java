/*
 * A HorizontalScrollView that holds a LinearLayout with one equal-width TextView per ViewPager
 * page. setViewPager registers a page listener and builds the tabs, so the pager must already have
 * an adapter. Page scroll callbacks update currentPosition and currentPositionOffset, scroll the
 * strip and redraw; onDraw reads both fields to slide the indicator between tabs. Selection
 * recolors tab text, and a tab click selects its page.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivel.taolesong.R;

/**
 * ViewPager 标题栏：标题取自 adapter.getPageTitle，选中项变色，下方指示条跟随页面滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int selectedColor;
    private final int normalColor;
    private ViewPager pager;
    private int tabBackgroundResId;
    private int currentPosition;
    /**
     * Fraction 0..1 of the way from currentPosition toward the next page, as reported by the
     * pager.
     */
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, so the weighted tabs split
        // that width.
        setFillViewport(true);
        // ViewGroups skip onDraw while will-not-draw is set, and onDraw here paints the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // The line is kept at least 1 px; at density 1.5, 0.5 dp truncates to 0 and becomes 1.
        underlineHeight = Math.max(1, (int) (0.5f * density));
        selectedColor = getResources().getColor(R.color.tabtexted_color);
        normalColor = getResources().getColor(R.color.home_textcolor);
    }

    /** 每个标题的背景资源，0 为无背景 */
    public void setTabBackground(int resId) {
        // Stored so tabs built later by notifyDataSetChanged get the same background; existing
        // tabs are updated now.
        tabBackgroundResId = resId;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                // Keeps the strip scrolled toward the tab being moved to during a swipe.
                scrollToChild(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When the swipe settles, position is re-read from the pager and the offset reset,
                // so the indicator sits exactly on the selected tab.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    currentPosition = PagerSlidingTabStrip.this.pager.getCurrentItem();
                    currentPositionOffset = 0;
                    invalidate();
                }
            }
        });
        // Runs after the listener is attached and builds one tab per page with the current page
        // selected.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Clears old tabs so calling it again does not duplicate them.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        updateTabStyles(currentPosition);
    }

    private void updateTabStyles(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
        currentPosition = selected;
        invalidate();
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab, moved along by the swipe fraction. For a 400 px strip and a 100 px
            // tab at left 300 with offset 0, x = 300 - 150 = 150.
            int x = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        //底部分隔线
        paint.setColor(0x1A000000);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        //指示条，滑动时在当前与下一个标题之间插值
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Linear interpolation: with offset 0.25, a current left of 0 and a next left of 100
            // give a left edge of 25.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(selectedColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}

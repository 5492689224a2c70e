// Small replacement of the baiiu DropDownMenu filter library (com.baiiu.filter, not served by any registry): a row of
// menu tabs above the content child (id mFilterContentView, else the first XML child); a tab opens its menu view over
// the content with a dimmed mask below it, a second tap, the mask or close() hides it.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.util.UIUtil;

public class DropDownMenu extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF333333;
    private static final int SELECTED_COLOR = 0xFFEB6100;
    private final LinearLayout tabs;
    private final FrameLayout containerWrap;
    private final View mask;
    private final FrameLayout menuContainer;
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(0xFFFFFFFF);
        containerWrap = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        menuContainer = new FrameLayout(context);
        menuContainer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int id = getResources().getIdentifier("mFilterContentView", "id", getContext().getPackageName());
        View content = id != 0 ? findViewById(id) : null;
        if (content == null || content.getParent() != this) {
            content = getChildAt(0);
        }
        removeAllViews();
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 40)));
        View line = new View(getContext());
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(containerWrap, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        if (content != null) {
            containerWrap.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        containerWrap.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        containerWrap.addView(menuContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        tabs.removeAllViews();
        menuContainer.removeAllViews();
        int count = adapter.getMenuCount();
        // 先建标签：适配器在 getView 里可能同步回调 onFilterDone → setPositionIndicatorText/close
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(NORMAL_COLOR);
            tab.setText(adapter.getMenuTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, menuContainer);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            view.setVisibility(GONE);
            view.setClickable(true);
            menuContainer.addView(view, i, lp);
        }
    }

    public void setPositionIndicatorText(int position, String text) {
        if (position >= 0 && position < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(position)).setText(text);
        }
    }

    public void close() {
        current = -1;
        for (int i = 0; i < menuContainer.getChildCount(); i++) {
            menuContainer.getChildAt(i).setVisibility(GONE);
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(NORMAL_COLOR);
        }
        menuContainer.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    /**
     * Panels and mask switch at once here; the baiiu library animates the menu in and out.
     */
    private void switchMenu(int position) {
        if (position == current || position >= menuContainer.getChildCount()) {
            close();
            return;
        }
        close();
        current = position;
        menuContainer.getChildAt(position).setVisibility(VISIBLE);
        ((TextView) tabs.getChildAt(position)).setTextColor(SELECTED_COLOR);
        menuContainer.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }
}

/*
 * Builds the tooltip view for the first guide step: a TextView with a white outline and a
 * transparent background, showing a hint followed by a "tap anywhere to continue" line. It is
 * anchored below the target with a vertical offset of 20. Subclasses change only the hint or the
 * anchor and reuse this styling.
 */
package com.torrivel.taolesong.UiTools.guideview.component;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torrivel.taolesong.UiTools.guideview.Component;

/**
 * 引导提示一：重新定位按钮。
 */
public class SimpleComponent implements Component {

    /**
     * Subclasses override this to swap the text; getView appends the continue prompt to whatever
     * it returns.
     */
    protected String getHint() {
        return "点击这里重新定位当前位置";
    }

    @Override
    public View getView(LayoutInflater inflater) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        TextView tv = new TextView(inflater.getContext());
        tv.setText(getHint() + "\n(点击任意处继续)");
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        // Padding, corner radius and stroke width are dp values scaled by density; at density 3
        // they come to 30 px, 24 px and 3 px.
        int pad = (int) (10 * density);
        tv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * density);
        bg.setStroke((int) density, Color.WHITE);
        bg.setColor(Color.TRANSPARENT);
        tv.setBackground(bg);
        return tv;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 20;
    }
}

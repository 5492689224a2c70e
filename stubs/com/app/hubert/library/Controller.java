// Small replacement of NewbieGuide (com.app.hubert.library, not served by any registry): shows the guide pages one
// after another as an overlay on the activity's decor view — dimmed background with an outlined hole around each
// highlighted view plus the page's layout; a click on a listed id (or anywhere, if cancelable) goes on, then removes it.
package com.app.hubert.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final String label;
    private final List<NewbieGuide.Page> pages;
    private final OnGuideChangedListener guideListener;
    private final OnPageChangedListener pageListener;
    private GuideLayout layout;
    private int index = -1;

    Controller(Activity activity, String label, List<NewbieGuide.Page> pages,
               OnGuideChangedListener guideListener, OnPageChangedListener pageListener) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        this.guideListener = guideListener;
        this.pageListener = pageListener;
    }

    void show() {
        if (pages.isEmpty()) {
            return;
        }
        layout = new GuideLayout(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        activity.getSharedPreferences(NewbieGuide.PREFS, Context.MODE_PRIVATE).edit().putBoolean(label, true).apply();
        showPage(0);
        if (guideListener != null) {
            guideListener.onShowed(this);
        }
    }

    private void showPage(int i) {
        index = i;
        final NewbieGuide.Page page = pages.get(i);
        layout.removeAllViews();
        layout.page = page;
        View.OnClickListener next = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index + 1 < pages.size()) {
                    showPage(index + 1);
                    if (pageListener != null) {
                        pageListener.onPageChanged(index);
                    }
                } else {
                    remove();
                }
            }
        };
        if (page.layoutRes != 0) {
            View hint = LayoutInflater.from(activity).inflate(page.layoutRes, layout, false);
            layout.addView(hint);
            for (int id : page.clickIds) {
                View v = hint.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(next);
                }
            }
        }
        // 不可任意处关闭时仍吞掉点击，挡住下面的界面
        layout.setOnClickListener(page.everyWhereCancelable ? next : null);
        layout.setClickable(true);
        layout.invalidate();
    }

    public void remove() {
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
            if (guideListener != null) {
                guideListener.onRemoved(this);
            }
        }
    }

    private static class GuideLayout extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] own = new int[2];
        private final int[] loc = new int[2];
        private final RectF rect = new RectF();
        NewbieGuide.Page page;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xB0000000);
            if (page == null) {
                return;
            }
            getLocationInWindow(own);
            float pad = 4 * getResources().getDisplayMetrics().density;
            for (View v : page.highLights) {
                v.getLocationInWindow(loc);
                rect.set(loc[0] - own[0] - pad, loc[1] - own[1] - pad,
                        loc[0] - own[0] + v.getWidth() + pad, loc[1] - own[1] + v.getHeight() + pad);
                paint.setStyle(Paint.Style.FILL);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawRoundRect(rect, pad, pad, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(pad / 2);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(rect, pad, pad, paint);
            }
        }
    }
}

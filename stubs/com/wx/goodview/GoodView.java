// Small replacement of GoodView (com.wx.goodview, not served by any registry): floats a short text ("+1", "收藏成功")
// upward from an anchor view and fades it out, as a TextView added for the animation to the anchor's root view.
package com.wx.goodview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GoodView {
    private final Context context;
    private String text = "";
    private int textColor = 0xFFFF0000;
    private int textSizeSp = 16;
    private int fromY = 0;
    private int toY = 60;
    private int duration = 800;

    public GoodView(Context context) {
        this.context = context;
    }

    public void setTextInfo(String text, int textColor, int textSize) {
        this.text = text;
        this.textColor = textColor;
        this.textSizeSp = textSize;
    }

    /** 上移距离（dp）：从 fromY 到 toY */
    public void setTranslateY(int fromY, int toY) {
        this.fromY = fromY;
        this.toY = toY;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void show(View anchor) {
        View root = anchor.getRootView();
        // When the anchor's root view is not a FrameLayout, this stub returns without showing
        // anything, unlike the library's GoodView, which is a PopupWindow and shows its text
        // whatever the root view is.
        if (!(root instanceof FrameLayout)) {
            return;
        }
        final FrameLayout parent = (FrameLayout) root;
        final TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchorLoc = new int[2];
        int[] rootLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        parent.getLocationInWindow(rootLoc);
        final float x = anchorLoc[0] - rootLoc[0] + (anchor.getWidth() - textView.getMeasuredWidth()) / 2f;
        final float y = anchorLoc[1] - rootLoc[1] - textView.getMeasuredHeight();
        parent.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTranslationX(x);
        textView.setTranslationY(y);
        final float density = context.getResources().getDisplayMetrics().density;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                textView.setTranslationY(y - (fromY + (toY - fromY) * f) * density);
                textView.setAlpha(1f - f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(textView);
            }
        });
        animator.start();
    }
}

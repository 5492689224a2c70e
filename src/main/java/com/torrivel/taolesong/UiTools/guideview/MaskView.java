package com.torrivel.taolesong.UiTools.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 遮罩层：画半透明背景并挖空目标区域，提示控件摆在目标上方或下方。
 */
class MaskView extends ViewGroup {
    private final Rect target;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MaskView(Context context, Rect target, float corner, int alpha, boolean overlayTarget) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        paint.setColor(Color.argb(alpha, 0, 0, 0));
        path.setFillType(Path.FillType.EVEN_ODD);
        if (!overlayTarget) {
            path.addRoundRect(new RectF(target), corner, corner, Path.Direction.CW);
        }
    }

    void addComponent(View view, Component component) {
        view.setTag(component);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Component c = (Component) child.getTag();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            int left = Math.max(0, Math.min(target.left + c.getXOffset(), getWidth() - cw));
            int top = c.getAnchor() == Component.ANCHOR_TOP
                    ? target.top - c.getYOffset() - ch : target.bottom + c.getYOffset();
            child.layout(left, top, left + cw, top + ch);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path full = new Path(path);
        full.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        canvas.drawPath(full, paint);
    }
}

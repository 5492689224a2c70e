/*
 * A CompoundButton drawn as a rounded track with a white round thumb. thumbPosition, from 0 (off)
 * to 1 (on), sets both the thumb's x position and the track color blended from grey to green.
 * setChecked either animates thumbPosition over 200 ms or jumps to the target, and each change
 * redraws. Default size is 50 x 30 dp.
 */
package com.torrivel.taolesong.View.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：画圆角轨道和圆形滑块，点击切换选中状态，滑块动画移动。
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private Paint paint;
    private RectF rect;
    private float thumbPosition;//0 关 .. 1 开
    private ValueAnimator animator;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        // The thumb starts at the initial checked state, because any setChecked call from the
        // parent constructor returned before moving the thumb.
        thumbPosition = isChecked() ? 1 : 0;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        boolean before = isChecked();
        super.setChecked(checked);
        if (paint == null) {//父类构造里调用时还未初始化
            return;
        }
        //监听器里可能又改了状态，以最终状态为准
        boolean changed = before != isChecked();
        float target = isChecked() ? 1 : 0;
        if (animator != null) {
            // Cancelling first keeps two animations from writing thumbPosition at once.
            animator.cancel();
        }
        // Only a real change on a visible view animates; otherwise the thumb jumps. Starting from
        // the current thumbPosition lets a reversal mid-animation continue smoothly.
        if (changed && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(thumbPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbPosition = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbPosition = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default unless the parent spec is exact or smaller.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The track is at most 1.6 times as wide as it is tall. In a 150 x 90 area, 150 / 1.6 =
        // 93.75, so trackH = 90 and the track is vertically centred.
        float trackH = Math.min(h, w / 1.6f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (h - trackH) / 2;
        float radius = trackH / 2;
        //轨道：颜色随滑块位置从灰过渡到绿
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, thumbPosition));
        rect.set(left, top, left + w, top + trackH);
        canvas.drawRoundRect(rect, radius, radius, paint);
        //滑块
        float gap = trackH * 0.08f;
        // The thumb centre runs from left + radius (off) to left + w - radius (on).
        float cx = left + radius + (w - trackH) * thumbPosition;
        paint.setColor(Color.WHITE);
        // The thumb is inset by 8% of the track height, leaving a ring of track color around it.
        canvas.drawCircle(cx, top + radius, radius - gap, paint);
    }

    /**
     * Mixes each RGB channel linearly: f = 0 gives from, f = 1 gives to, and 0.5 the midpoint,
     * truncated. The result is always opaque because Color.rgb ignores alpha.
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.rgb(r, g, b);
    }
}

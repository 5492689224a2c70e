/*
 * A TextView drawn over a filled inner circle, an outline ring and a progress arc that starts at
 * 12 o'clock. start() posts a self-rescheduling Runnable that moves progress by 1 per tick toward
 * 100 (COUNT) or 0 (COUNT_BACK) and redraws each step. The tick delay is timeMillis / 100, so a
 * full sweep takes about timeMillis. stop() and detaching from the window remove the pending tick.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆形进度文本：外圈描边、内圆填充、进度弧线，start() 后在 timeMillis 内把进度走完。
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        COUNT,      //进度 0 -> 100
        COUNT_BACK  //进度 100 -> 0
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private ProgressType progressType = ProgressType.COUNT;
    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private long timeMillis = 3000;
    /**
     * Progress in percent; setProgress and the tick clamp it to 0..100.
     */
    private int progress = 100;

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task so only one tick chain runs.
            removeCallbacks(this);
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            // Stepping past the end, such as 101 after 100, is clamped back, and the chain ends
            // because nothing is re-posted.
            if (progress >= 0 && progress <= 100) {
                invalidate();
                // With the default 3000 ms the delay is 30 ms per step.
                postDelayed(this, timeMillis / 100);
            } else {
                progress = Math.max(0, Math.min(100, progress));
                invalidate();
            }
        }
    };

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(android.view.Gravity.CENTER);
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    /** 走完整圈 (0..100) 用的时间 */
    public void setTimeMillis(long timeMillis) {
        // The floor of 100 keeps timeMillis / 100 at 1 ms or more.
        this.timeMillis = Math.max(100, timeMillis);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void start() {
        stop();
        // If progress already sits at the end of the chosen direction (100 for COUNT, 0 for
        // COUNT_BACK), it flips to the other end so the run starts over. Any other value resumes
        // from where it is.
        if (progress == (progressType == ProgressType.COUNT ? 100 : 0)) {
            progress = 100 - progress;
            invalidate();
        }
        // The first step comes one tick later, not at once.
        postDelayed(progressChangeTask, timeMillis / 100);
    }

    public void stop() {
        removeCallbacks(progressChangeTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Half the stroke width is subtracted so the outline stays inside the view. For size 100
        // and width 2, outRadius is 49 and the inner fill radius is 48.
        float outRadius = size / 2 - outLineWidth / 2f;
        //内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, outRadius - outLineWidth / 2f, paint);
        //外圈
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, outRadius, paint);
        //进度
        float r = size / 2 - progressLineWidth / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The sweep is 360 * progress / 100 degrees clockwise from -90 (top): progress 25 gives 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);
        // The text is drawn last, so it sits on top of the circles and the arc.
        super.onDraw(canvas);
    }
}

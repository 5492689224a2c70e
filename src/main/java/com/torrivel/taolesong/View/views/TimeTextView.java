/*
 * A TextView that counts down whole seconds: setTimes turns a {day, hour, minute, second} array
 * into one total and shows it, and run() posts a ticker that removes one second each second and
 * redraws until zero. The ticker and the lifecycle hooks share the run flag and remainSeconds.
 * Pending ticks are removed on detach and re-posted on attach while the flag is still set.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本：setTimes 设定{天, 时, 分, 秒}，run() 开始每秒减一，显示 mm:ss（有小时则 HH:mm:ss），到 0 停止。
 */
public class TimeTextView extends TextView {
    private long remainSeconds;
    /**
     * Protected so a subclass can clear it; the ticker reads it on every tick, so clearing it
     * stops the countdown at the next tick.
     */
    protected boolean run;

    //每秒走一次
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!run) {
                return;
            }
            // Decrements only while positive, so the count never goes below zero; from 1 it shows
            // 00:00, clears run and posts nothing more.
            if (remainSeconds > 0) {
                remainSeconds--;
            }
            showTime();
            if (remainSeconds <= 0) {
                run = false;
            } else {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRun() {
        return run;
    }

    /** times = {day, hour, minute, second} */
    public void setTimes(long[] times) {
        // Needs at least four entries and does not start ticking; {0, 1, 2, 3} gives 3600 + 120 +
        // 3 = 3723, shown as 01:02:03.
        remainSeconds = times[0] * 86400 + times[1] * 3600 + times[2] * 60 + times[3];
        showTime();
    }

    /** 开始计时 */
    public void run() {
        run = true;
        // Removing first keeps repeated run() calls from stacking tickers that would count faster;
        // the first decrement comes after one second.
        removeCallbacks(ticker);
        postDelayed(ticker, 1000);
    }

    private void showTime() {
        // 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second and is shown as
        // "1天01:01:01".
        long day = remainSeconds / 86400;
        long hour = remainSeconds % 86400 / 3600;
        long minute = remainSeconds % 3600 / 60;
        long second = remainSeconds % 60;
        String text;
        if (day > 0) {
            text = String.format(Locale.CHINA, "%d天%02d:%02d:%02d", day, hour, minute, second);
        } else if (hour > 0) {
            text = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        } else {
            text = String.format(Locale.CHINA, "%02d:%02d", minute, second);
        }
        setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // remainSeconds is not adjusted, so time spent detached is not counted down.
        if (run) {
            removeCallbacks(ticker);
            postDelayed(ticker, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}

/*
 * The TimeTextView countdown plus setRun; clearing the flag stops at the next tick, and setting it
 * posts nothing.
 */
package com.torrivel.taolesong.View.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单详情头部的倒计时，同 TimeTextView，可由页面停止。
 */
public class TimeTextsssView extends TimeTextView {

    public TimeTextsssView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRun(boolean run) {
        this.run = run;
    }
}

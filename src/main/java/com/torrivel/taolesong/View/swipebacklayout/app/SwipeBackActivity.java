/*
 * An activity base class that creates one SwipeBackLayout in onCreate and hands the activity to it
 * in onPostCreate, after subclass onCreate code has run. getSwipeBackLayout returns that same
 * instance so subclasses can configure it.
 */
package com.torrivel.taolesong.View.swipebacklayout.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;

/**
 * 支持左边缘侧滑返回的 Activity 基类；setContentView 之后由 onPostCreate 把内容包进 SwipeBackLayout。
 */
public class SwipeBackActivity extends FragmentActivity {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built right after super.onCreate, so a subclass can call getSwipeBackLayout once its own
        // super.onCreate call returns.
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has fully returned, so the content a subclass set there
        // already exists.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}

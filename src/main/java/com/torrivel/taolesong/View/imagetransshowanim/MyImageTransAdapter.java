/*
 * Overlay for the image viewer that shows a white "current/total" page counter centered near the
 * bottom. It writes the counter once for the current page and then updates it from a page-change
 * listener on the same ViewPager.
 */
package com.torrivel.taolesong.View.imagetransshowanim;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.liuting.imagetrans.listener.ImageTransAdapter;

/**
 * 大图浏览的覆盖层：底部显示 "当前/总数" 页码。
 */
public class MyImageTransAdapter extends ImageTransAdapter {

    @Override
    public View onCreateView(View parent, final ViewPager viewPager, DialogInterface dialogInterface) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        final TextView indexText = new TextView(parent.getContext());
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 30 dp bottom margin comes to 90 px at density 3.
        lp.bottomMargin = (int) (30 * parent.getResources().getDisplayMetrics().density);
        layout.addView(indexText, lp);
        // The initial text is set here because onPageSelected fires only on later page changes.
        showIndex(indexText, viewPager, viewPager.getCurrentItem());
        // The listener is added to the pager and never removed here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(indexText, viewPager, position);
            }
        });
        return layout;
    }

    private void showIndex(TextView indexText, ViewPager viewPager, int position) {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Positions are zero-based, so position 0 of 5 shows "1/5"; with no adapter or no pages
        // the text is empty.
        indexText.setText(count == 0 ? "" : (position + 1) + "/" + count);
    }
}

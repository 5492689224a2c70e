/*
 * Shows a swipeable intro of three coloured text pages. The pager builds each page as a plain
 * TextView from two parallel arrays, indexed by page position. The start button stores
 * appfirststart in preferences and opens the position picker with tag 1. It then finishes, so Back
 * does not return to the intro.
 */
package com.torrivel.taolesong.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.SPUtils;

/**
 * 首次启动的引导页，看完后记录 appfirststart 并进入选择位置（带新手引导 tag=1）。
 */
public class SpanlishActivity extends Activity {

    /**
     * These two arrays are parallel: page i uses text i and colour i. getCount reads only
     * PAGE_TEXTS, so PAGE_COLORS must be at least as long, or instantiateItem would index past its
     * end.
     */
    private static final String[] PAGE_TEXTS = {"新鲜果蔬 每日直达", "超市价格 送货上门", "会员专享 更多优惠"};
    private static final int[] PAGE_COLORS = {0xFF2FB34A, 0xFFFF8C00, 0xFF3F7FD8};

    private ViewPager vp_spanlish;
    private TextView tv_startuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spanlish);
        vp_spanlish = (ViewPager) findViewById(R.id.vp_spanlish);
        tv_startuse = (TextView) findViewById(R.id.tv_startuse);
        vp_spanlish.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key object, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(SpanlishActivity.this);
                page.setText(PAGE_TEXTS[position]);
                page.setTextColor(Color.WHITE);
                page.setTextSize(26);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(PAGE_COLORS[position]);
                // The pager only keeps the returned object, so the view must be attached to the
                // container here and detached again in destroyItem.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        tv_startuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written as the string "1" before navigating, so later launches can
                // read appfirststart.
                SPUtils.put(SpanlishActivity.this, "appfirststart", "1");
                Intent intent = new Intent(SpanlishActivity.this, PositionFirstActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                // Finishing removes the intro from the back stack.
                finish();
            }
        });
    }
}

/*
 * Hosts four order-list fragments in a ViewPager under a sliding tab strip, in this order:
 * awaiting payment, awaiting shipment, awaiting receipt, and all. The launching intent's "tag"
 * extra chooses the page shown first. A public static instance field points at the live activity
 * and is cleared in onDestroy only while it still refers to this one.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrivel.taolesong.Adapter.MyFragmentPagerAdapter;
import com.torrivel.taolesong.Fragment.GoodOrderMagageAllFragment;
import com.torrivel.taolesong.Fragment.GoodOrderMagageDaiFaHuoFragment;
import com.torrivel.taolesong.Fragment.GoodOrderMagageDaiShouHuoFragment;
import com.torrivel.taolesong.Fragment.GoodOrderMagageDaiZhiFuFragment;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderMagageActivity extends FragmentActivity implements View.OnClickListener {
    private Context context;
    private TextView title;
    private ImageView back;
    private ViewPager viewpager;
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsordermagage);
        context = this;
        instance = this;
        // Page index to open first; 0 to 3 follow the order of titles, and 0 is the default when
        // the extra is absent.
        tag = getIntent().getIntExtra("tag", 0);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("我的订单");
        findViewById(R.id.fl_Left).setOnClickListener(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        /**
         * 初始化滑动标题的背景色
         */
        tabs.setTabBackground(0);
        // The null checks create each fragment only once per activity object, and pages is filled
        // in the same order as titles, so tab i labels fragment i.
        if (f1 == null) {
            f1 = new GoodOrderMagageDaiZhiFuFragment();
        }
        if (f2 == null) {
            f2 = new GoodOrderMagageDaiFaHuoFragment();
        }
        if (f3 == null) {
            f3 = new GoodOrderMagageDaiShouHuoFragment();
        }
        if (f4 == null) {
            f4 = new GoodOrderMagageAllFragment();
        }
        pages.add(f1);
        pages.add(f2);
        pages.add(f3);
        pages.add(f4);
        /**
         * 设置适配器
         */
        viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), pages, titles));
        /**
         * 设置viewpager
         */
        tabs.setViewPager(viewpager);
        // Must run after the adapter is set, or there are no pages to select.
        viewpager.setCurrentItem(tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer activity may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (instance == this) {
            instance = null;
        }
    }

    final private String[] titles = new String[]{"待支付", "待发货", "待收货", "全部"};
    private List<Fragment> pages = new ArrayList<Fragment>();
    private PagerSlidingTabStrip tabs;
    private Fragment f1;
    private Fragment f2;
    private Fragment f3;
    private Fragment f4;
    /**
     * Set in onCreate and cleared in onDestroy, so other code sees null when no order screen
     * exists.
     */
    public static GoodsOrderMagageActivity instance = null;
}

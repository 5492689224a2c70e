/*
 * Runs the app's five-tab main screen. A FragmentTabHost swaps the home, category, find, cart and
 * me fragments into the frag_maintab container, while a RadioGroup of five buttons serves as the
 * bottom bar and is kept in step by hand. The tab host, the buttons and currentTab are static, so
 * the static count methods let other classes switch tabs, but only after initView has run; until
 * then those fields are null. Each onResume re-applies the tab saved in currentTab and sets the
 * push alias from the stored "key" preference. The cart tab needs a non-empty key, a badge shows
 * counts through messageTips, and back must be pressed twice within two seconds to finish.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Fragment.CategoryFragment;
import com.torrivel.taolesong.Fragment.FindMoreFragment;
import com.torrivel.taolesong.Fragment.HomeFragment;
import com.torrivel.taolesong.Fragment.MeFragment;
import com.torrivel.taolesong.Fragment.ShoppingCartFragment;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.uiutils.DensityUtil;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainTabActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static so the static count methods can switch tabs without an activity reference; it holds
     * the view from the most recently created activity.
     */
    private static FragmentTabHost mTabHost;
    private static final String TAG = MainTabActivity.class.getSimpleName();
    /**
     * Assigned in onCreate so callers outside the class can reach the public update methods on the
     * live activity.
     */
    public static MainTabActivity instance = null;
    /**
     * Tab index 0 to 4 in fragmentArray order, written on each switch and read by onResume to
     * restore the selection.
     */
    public static int currentTab = 0;
    private static RadioGroup bottombar_group;
    private static RadioButton mainTabrbHome, mainTabrbCategory, mainTabrbfind, mainTabrbShoppingCart, mainTabrbMe;

    /**
     * A CopyOnWriteArrayList, so threads can add and read entries without extra locking.
     */
    public static List<String> logList = new CopyOnWriteArrayList<String>();
    private TextView tv_3;
    /**
     * The badge's text size in pixels as the layout defines it, kept so messageTips can restore it
     * after the "99+" case shrinks the text.
     */
    private float defaultTextSize;
    private FragmentManager fmanager;
    private FragmentTransaction ftransaction;
    private HomeFragment homeFragment;

    //fragments for the bottom tabs
    private Class fragmentArray[] = {HomeFragment.class, CategoryFragment.class, FindMoreFragment.class, ShoppingCartFragment.class, MeFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_maintab);
        // Assigned before initView, so the reference exists even if view setup fails.
        instance = MainTabActivity.this;
        initView();
    }

    private void initView() {
        bottombar_group = (RadioGroup) findViewById(R.id.bottombar_group);
        mainTabrbHome = (RadioButton) findViewById(R.id.rbHome);
        mainTabrbCategory = (RadioButton) findViewById(R.id.rbCategory);
        mainTabrbfind = (RadioButton) findViewById(R.id.rbfind);
        mainTabrbShoppingCart = (RadioButton) findViewById(R.id.rbShoppingCart);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        mainTabrbMe = (RadioButton) findViewById(R.id.rbMe);

        //根据FragmentActivity中的mTabHost来确定Fragment显示的容器。
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; it binds the host to the support FragmentManager and
        // to frag_maintab, where tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.frag_maintab);
        int count = fragmentArray.length;
        // Tab i is tagged and labelled with its index, so each setCurrentTab(n) call elsewhere
        // maps to fragmentArray[n].
        for (int i = 0; i < count; i++) {
            // 为每一个Tab添加视图，也就是一个条目。
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec("" + i).setIndicator("" + i);
            // A null bundle means each tab fragment is created with no arguments.
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        mTabHost.setCurrentTab(0);
        mainTabrbHome.setOnClickListener(this);
        mainTabrbCategory.setOnClickListener(this);
        mainTabrbfind.setOnClickListener(this);
        mainTabrbShoppingCart.setOnClickListener(this);
        mainTabrbMe.setOnClickListener(this);
        // Captured before messageTips can change the size.
        defaultTextSize = tv_3.getTextSize();
        // A count of 0 hides the badge at start.
        messageTips(0, tv_3);
        tv_3.setFocusable(false);
    }

    /**
     * Shows Home and syncs the buttons; countss is not read. It leaves currentTab as it is, but
     * onResume resets currentTab to 0 whenever the host shows tab 0.
     */
    public static void count(int countss) {
        mTabHost.setCurrentTab(0);
        // Each button is set explicitly and then the group's check is set, so the buttons and the
        // group's checked id agree.
        mainTabrbHome.setChecked(true);
        mainTabrbCategory.setChecked(false);
        mainTabrbfind.setChecked(false);
        mainTabrbShoppingCart.setChecked(false);
        mainTabrbMe.setChecked(false);
        bottombar_group.check(R.id.rbHome);
    }

    /**
     * Same as count for tab 1, and also records 1 for onResume.
     */
    public static void count1(int countss) {
        mTabHost.setCurrentTab(1);
        currentTab = 1;
        mainTabrbHome.setChecked(false);
        mainTabrbCategory.setChecked(true);
        mainTabrbfind.setChecked(false);
        mainTabrbShoppingCart.setChecked(false);
        mainTabrbMe.setChecked(false);
        bottombar_group.check(R.id.rbCategory);
    }

    public static void count2(int countss) {
        mTabHost.setCurrentTab(2);
        currentTab = 2;
        mainTabrbHome.setChecked(false);
        mainTabrbCategory.setChecked(false);
        mainTabrbfind.setChecked(true);
        mainTabrbShoppingCart.setChecked(false);
        mainTabrbMe.setChecked(false);
        bottombar_group.check(R.id.rbfind);
    }

    public static void count3(int countss) {
        mTabHost.setCurrentTab(3);
        currentTab = 3;
        mainTabrbHome.setChecked(false);
        mainTabrbCategory.setChecked(false);
        mainTabrbfind.setChecked(false);
        mainTabrbShoppingCart.setChecked(true);
        mainTabrbMe.setChecked(false);
        bottombar_group.check(R.id.rbShoppingCart);
    }

    public static void count4(int countss) {
        mTabHost.setCurrentTab(4);
        currentTab = 4;
        mainTabrbHome.setChecked(false);
        mainTabrbCategory.setChecked(false);
        mainTabrbfind.setChecked(false);
        mainTabrbShoppingCart.setChecked(false);
        mainTabrbMe.setChecked(true);
        bottombar_group.check(R.id.rbMe);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // An absent "key" entry reads as the empty string, the same value onClick treats as logged
        // out.
        SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sp.getString("key", "");
        // Runs on every resume, so the push alias follows the key currently stored.
        MiPushClient.setAlias(MainTabActivity.this, key, null);
        // If the host already shows Home, currentTab is forced to 0 first. For example, after
        // count() the host is at 0 while currentTab may still be 3; it becomes 0 and the switch
        // below shows Home rather than the cart.
        if (mTabHost.getCurrentTab() == 0) {
            currentTab = 0;
            mainTabrbHome.setChecked(true);
            mainTabrbCategory.setChecked(false);
            mainTabrbfind.setChecked(false);
            mainTabrbShoppingCart.setChecked(false);
            mainTabrbMe.setChecked(false);
            bottombar_group.check(R.id.rbHome);
        }
        // Re-applies the recorded tab to both the host and the buttons; a value outside 0 to 4
        // matches no case and changes nothing.
        switch (currentTab) {
            case 0:
                currentTab = 0;
                mTabHost.setCurrentTab(0);
                mainTabrbHome.setChecked(true);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                bottombar_group.check(R.id.rbHome);
                break;
            case 1:
                currentTab = 1;
                mTabHost.setCurrentTab(1);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(true);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                bottombar_group.check(R.id.rbCategory);
                break;
            case 2:
                currentTab = 2;
                mTabHost.setCurrentTab(2);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(true);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                bottombar_group.check(R.id.rbfind);
                break;
            case 3:
                currentTab = 3;
                mTabHost.setCurrentTab(3);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(true);
                mainTabrbMe.setChecked(false);
                bottombar_group.check(R.id.rbShoppingCart);
                break;
            case 4:
                currentTab = 4;
                mTabHost.setCurrentTab(4);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(true);
                bottombar_group.check(R.id.rbMe);
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's reference to the main activity; the static fields of this class
        // are not reset here.
        ShopApplication.setMainActivity(null);
    }

    /**
     * Each case switches the host tab, syncs all five buttons and records currentTab for onResume.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbHome:

                mTabHost.setCurrentTab(0);
                mainTabrbHome.setChecked(true);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                currentTab = 0;
                bottombar_group.check(R.id.rbHome);
                break;
            case R.id.rbCategory:

                mTabHost.setCurrentTab(1);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(true);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                currentTab = 1;
                bottombar_group.check(R.id.rbCategory);
                break;
            case R.id.rbfind:
                mTabHost.setCurrentTab(2);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(true);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(false);
                currentTab = 2;
                bottombar_group.check(R.id.rbfind);
                break;
            case R.id.rbShoppingCart:
                // Opening the cart needs a non-empty stored key.
                SharedPreferences sp = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                String key = sp.getString("key", "");
                if (!key.equals("")) {
                    mTabHost.setCurrentTab(3);

                    mainTabrbHome.setChecked(false);
                    mainTabrbCategory.setChecked(false);
                    mainTabrbfind.setChecked(false);
                    mainTabrbShoppingCart.setChecked(true);
                    mainTabrbMe.setChecked(false);

                    currentTab = 3;
                    bottombar_group.check(R.id.rbShoppingCart);
                } else {
                    // Without a key the tab and currentTab stay unchanged, but the clicked radio
                    // button was already checked by its own click handling. It stays that way
                    // until onResume re-applies currentTab on return.
                    Intent intent = new Intent(this, LoginFirstActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rbMe:
                mTabHost.setCurrentTab(4);
                mainTabrbHome.setChecked(false);
                mainTabrbCategory.setChecked(false);
                mainTabrbfind.setChecked(false);
                mainTabrbShoppingCart.setChecked(false);
                mainTabrbMe.setChecked(true);
                currentTab = 4;
                bottombar_group.check(R.id.rbMe);
                break;
        }
    }

    /**
     * Cached by onResume; onClick reads the preference into a local of the same name instead.
     */
    private String key = "";
    /**
     * Time in ms of the last back press that showed the hint. It starts at 0, so the first press
     * always lands in the hint branch.
     */
    private long firstTime = 0;

    /**
     * Back needs two presses within 2000 ms. For example, a press at t=10000 shows the hint,
     * stores 10000 and returns true; a press at 11500 gives 1500, which is not more than 2000, so
     * finish() runs and the result of the default handling is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // A gap of exactly 2000 ms counts as a second press, because the test is strictly
                // greater.
                if (secondTime - firstTime > 2000) {
                    ToastUtil.show(MainTabActivity.this,
                            getString(R.string.press_again_to_quit_app));
                    firstTime = secondTime;
                    flag = true;
                    break;
                }
                finish();
                // falls through to the default handling
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * Created as soon as the activity object is built.
     */
    private ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();

    /**
     * 自定义未消息显示值
     *
     * @param num
     * @param tv
     */
    private void messageTips(int num, TextView tv) {
        // 0 and -1 hide the badge. -2 hides it, clears the text and sets a 10dp box. 1 to 99 show
        // the number at default size in a 16dp box. 100 or more show "99+", so 150 displays "99+".
        // Any other negative hides it.
        if (num != -1 && num != 0) {
            if (num == -2) {
                tv.setVisibility(View.GONE);
                tv.setText("");

                // The cast assumes the badge's parent is a RelativeLayout; any other parent throws
                // ClassCastException here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv
                        .getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(MainTabActivity.this, 10);
                layoutParams.width = DensityUtil.dip2px(MainTabActivity.this, 10);
                tv.setLayoutParams(layoutParams);
            } else if (num > 0 && num <= 99) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(num + "");
                // Restores the default size, since an earlier "99+" call may have shrunk it.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv
                        .getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(MainTabActivity.this, 16);
                layoutParams.width = DensityUtil.dip2px(MainTabActivity.this, 16);
                tv.setLayoutParams(layoutParams);
            } else if (num >= 100) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("99+");

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv
                        .getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(MainTabActivity.this, 16);
                layoutParams.width = DensityUtil.dip2px(MainTabActivity.this, 16);
                // setTextSize takes pixels here, so sp2px converts; the smaller text lets three
                // characters fit the 16dp box.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(MainTabActivity.this, 3));
                tv.setLayoutParams(layoutParams);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * updateOne to updateFive all pass the count to the same tv_3 badge; the method name selects
     * no other view.
     */
    public void updateOne(int num) {
        messageTips(num, tv_3);
    }

    public void updateTwo(int num) {
        messageTips(num, tv_3);
    }

    public void updateThree(int num) {
        messageTips(num, tv_3);
    }

    public void updateFour(int num) {
        messageTips(num, tv_3);
    }

    public void updateFive(int num) {
        messageTips(num, tv_3);
    }
}

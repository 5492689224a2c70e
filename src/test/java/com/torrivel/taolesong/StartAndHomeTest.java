/*
 * Robolectric tests that drive the launch, intro, location, bottom-tab and home screens against a
 * local server started before each test. They assert on started intents, shared preferences,
 * toasts, dialogs and popup windows. Most tests build MainTabActivity through tabs(), which keeps
 * its controller in tabsCtl for later pause/resume cycles and waits until loaded() sees every home
 * request answered. Home rows are reached by list position through row(), in() and floor(), which
 * scroll the pull-to-refresh list and then search that row's view tree with walk(). tap() and
 * tapItem() drain earlier started intents first, so the intent they return comes from that click
 * alone.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.PositionFirstActivity;
import com.torrivel.taolesong.Activity.SpanlishActivity;
import com.torrivel.taolesong.Activity.SubjectGoodsListTwoAcitiviy;
import com.torrivel.taolesong.Activity.WelcomeActivity;
import com.torrivel.taolesong.Activity.WelcomeAdposterActivity;
import com.torrivel.taolesong.Activity.me.HomeaddlinkWebviewActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the start, tabs, home and location screens. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * Application context, used to read the "ShopInfo" and "UserInfo" preferences and the SPUtils
     * flags the screens write.
     */
    private Context app;
    /**
     * Controller of the activity built by the last tabs() call; null until then, so tests that
     * pause, stop or restart it must call tabs() first.
     */
    private ActivityController<MainTabActivity> tabsCtl;

    @Before
    public void setUp() {
        // Started before every test so the requests each screen sends get answers.
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Fresh install → intro → position (located shop) → tabs; next launch → tabs. */
    @Test
    public void firstLaunchGoesThroughIntroAndPositionThenNextLaunchOpensTabs() {
        start(WelcomeActivity.class, new Intent());
        SpanlishActivity intro = (SpanlishActivity) expectNext(SpanlishActivity.class);
        click(intro, R.id.tv_startuse);
        // The intro button stores the first-start flag as "1"; the second launch at the end of
        // this test relies on it.
        assertEquals("1", SPUtils.get(app, "appfirststart", ""));
        PositionFirstActivity position = (PositionFirstActivity) expectNext(PositionFirstActivity.class);
        final TextView located = position.findViewById(R.id.tv_positionname);
        // The located address arrives asynchronously, so the test waits up to 8 s for it before
        // tapping the name.
        assertTrue(waitFor(() -> located.getText().toString().contains("文三路100号"), 8000));
        click(position, R.id.tv_positionname);
        MainTabActivity tabs = (MainTabActivity) expectNext(MainTabActivity.class);
        assertEquals("1", app.getSharedPreferences("ShopInfo", 0).getString("supplier_id", null));
        assertEquals(0, MainTabActivity.currentTab);
        assertTrue(waitFor(() -> allText(tabs).contains("满49元免运费"), 8000));
        assertEquals("西湖区文三路100号", this.<TextView>view(tabs, R.id.tv_nameaddress).getText().toString());

        // With the first-start flag and supplier_id now stored, a new launch must skip the intro
        // and position screens and open the tabs directly.
        start(WelcomeActivity.class, new Intent());
        expectNext(MainTabActivity.class);
    }

    /** The launch ad of shop 2 counts down; tapping it opens the tabs and marks the ad target for home. */
    @Test
    public void launchAdTapOpensTabsWithAdTarget() {
        chooseShop("2");
        start(WelcomeActivity.class, new Intent());
        // Waits until WelcomeActivity has started its next screen, then checks the ad image passed
        // to it as the "ad_codeimg" extra.
        waitFor(() -> nextStarted() != null, 3000);
        assertEquals("http://images.shop.example/ad/launch-2.png", nextStarted().getStringExtra("ad_codeimg"));
        WelcomeAdposterActivity ad = (WelcomeAdposterActivity) expectNext(WelcomeAdposterActivity.class);
        TextView seconds = view(ad, R.id.tv_miao);
        // The countdown reaching "2" shows the timer is ticking; the tap follows before it runs
        // out, which is the case launchAdTimesOut covers.
        assertTrue(waitFor(() -> seconds.getText().toString().equals("2"), 3000));
        click(ad, R.id.iv_gotootherway);
        // The tap stores go_otherwaytag "1" and addcomego_tag "9" (9 is the topic go_tag, as in
        // goTagTargets); a timed-out ad leaves go_otherwaytag at "0".
        assertEquals("1", app.getSharedPreferences("ShopInfo", 0).getString("go_otherwaytag", null));
        assertEquals("9", app.getSharedPreferences("ShopInfo", 0).getString("addcomego_tag", null));
        expectNext(MainTabActivity.class);
    }

    /** Landing and popup ad: with no newer version, home opens the launch ad's target. */
    @Test
    public void launchAdTargetOpensOnHomeWhenNoUpdate() {
        // System property set for this run so no newer version is offered; it is cleared in
        // finally so later tests, such as updatePromptOpensDownload, see the 1.2.0 offer again.
        System.setProperty("shop.app.version", "1.1.9");
        try {
            chooseShop("2");
            start(WelcomeActivity.class, new Intent());
            WelcomeAdposterActivity ad = (WelcomeAdposterActivity) expectNext(WelcomeAdposterActivity.class);
            click(ad, R.id.iv_gotootherway);
            expectNext(MainTabActivity.class);
            // Right after the tabs open, home follows the stored ad target and starts the topic
            // page with topic_id "1".
            Activity topic = expectNext(SubjectGoodsListTwoAcitiviy.class);
            assertEquals("1", topic.getIntent().getStringExtra("topic_id"));
        } finally {
            System.clearProperty("shop.app.version");
        }
    }

    /** A logged-in non-member gets the member popup ad; tapping it opens the member centre. */
    @Test
    public void popupAdOpensItsTarget() {
        System.setProperty("shop.app.version", "1.1.9");
        try {
            loginAs("13800000002", "123456");
            chooseShop("1");
            Robolectric.buildActivity(MainTabActivity.class).setup();
            // The popup ad is a dialog, not a PopupWindow, so the test polls ShadowDialog for up
            // to 10 s until it is showing.
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_goappall).performClick();
            expectNext(com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity.class);
        } finally {
            System.clearProperty("shop.app.version");
        }
    }

    /** Bottom tabs switch the page. */
    @Test
    public void bottomTabsSwitchPages() {
        // Tab indexes seen in these tests: home 0, category 1, find 2, cart 3, me 4.
        MainTabActivity tabs = tabs("1");
        click(tabs, R.id.rbCategory);
        assertEquals(1, MainTabActivity.currentTab);
        // The full screen text is the failure message; the home text must also be gone, which
        // proves the page really switched.
        assertTrue(allText(tabs), waitFor(() -> allText(tabs).contains("粮油副食") && !allText(tabs).contains("满49元免运费"), 8000));
        click(tabs, R.id.rbMe);
        assertEquals(4, MainTabActivity.currentTab);
        assertTrue(allText(tabs).contains("我的订单"));
        click(tabs, R.id.rbfind);
        assertEquals(2, MainTabActivity.currentTab);
        assertTrue(allText(tabs).contains("精选专题"));
        click(tabs, R.id.rbHome);
        assertTrue(waitFor(() -> allText(tabs).contains("满49元免运费"), 8000));
    }

    /** The cart badge shows the total quantity of the cart; ≥ 100 shows "99+", an empty cart hides it. */
    @Test
    public void cartBadgeShowsTotalQuantity() {
        // Two goods of shop 1 with quantities 2 and 1, so the badge must read 2 + 1 = 3.
        cart("1", 2);
        cart("10", 1);
        MainTabActivity tabs = tabs("1");
        TextView badge = view(tabs, R.id.tv_3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Adding 120 more makes the total 123, which is at least 100, so the badge shows "99+".
        cart("2", 120);
        // The badge is checked only after a pause/resume cycle, which is where the tabs recount
        // the cart.
        tabsCtl.pause().resume();
        assertEquals("99+", badge.getText().toString());
        for (GoodsBean g : CartStorage.getInstance().getAllData()) {
            CartStorage.getInstance().deleteData(g);
        }
        tabsCtl.pause().resume();
        // Once every stored goods item is deleted, the badge is hidden with GONE rather than
        // showing "0".
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** Back twice within 2 s quits. */
    @Test
    public void backTwiceQuits() {
        MainTabActivity tabs = tabs("1");
        // The first back press only shows the toast; the second comes at once, well within 2 s,
        // and finishes the activity.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(tabs.isFinishing());
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(tabs.isFinishing());
    }

    /** "go to cart" on goods detail → back on the tabs the cart tab shows, and stays after leaving and coming back. */
    @Test
    public void goToCartFromDetailSwitchesToCartTab() {
        loginAs("13800000001", "123456");
        MainTabActivity tabs = tabs("1");
        // Row 12 holds a goods image that opens the detail; earlier started intents are drained so
        // expectNext gets the detail.
        View goods = in(tabs, 12, v -> v.getId() == R.id.iv_lvh8_image);
        drain();
        goods.performClick();
        GoodsInfoActivity detail = (GoodsInfoActivity) expectNext(GoodsInfoActivity.class);
        // The tabs are paused and stopped as if covered by the detail before "go to cart" is
        // tapped there.
        tabsCtl.pause().stop();
        click(detail, R.id.iv_shopcar);
        assertTrue(detail.isFinishing());
        // Returning to the tabs must show the cart tab (3), not the tab that was open before.
        tabsCtl.restart().start().resume();
        settle();
        assertEquals(3, currentTabOf(tabs));
        // A second full stop/restart cycle checks that the cart tab stays selected and does not
        // fall back to home.
        tabsCtl.pause().stop().restart().start().resume();
        settle();
        assertEquals(3, currentTabOf(tabs));
        assertEquals(3, MainTabActivity.currentTab);
    }

    /** The home page shows every section for the chosen shop. */
    @Test
    public void homeShowsAllSections() {
        MainTabActivity tabs = tabs("1");
        // For shop 1 the header shows the street alone.
        assertEquals("文三路100号", this.<TextView>view(tabs, R.id.tv_nameaddress).getText().toString());
        TextView hours = view(tabs, R.id.tvtime1);
        // The countdown hours field is polled until it reads "01".
        assertTrue(waitFor(() -> hours.getText().toString().equals("01"), 3000));
        // sections[k] lists texts expected in home row rows[k]; these are the even rows from 2 up,
        // plus row 1, while the odd rows 3 to 15 hold the image floors.
        String[][] sections = {{"新鲜水果", "领券中心"}, {"满49元免运费"}, {"疯狂1小时", "泰国山竹"}, {"每时秒杀", "赣南脐橙"},
                {"一元换购·上海青"}, {"鲜切西瓜盒"}, {"新西兰奇异果"}, {"红富士苹果"}, {"当季鲜果 产地直采", "红富士苹果"}};
        int[] rows = {1, 2, 4, 6, 8, 10, 12, 14, 16};
        for (int k = 0; k < rows.length; k++) {
            for (String s : sections[k]) {
                // Only shown TextViews count, and the searched text is the failure message.
                assertNotNull(s, in(tabs, rows[k], v -> v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(s)));
            }
        }
        // Floor i + 1 sits at row 1 + 2(i + 1), the same formula floor() uses; for example floor 4
        // at row 9 must have 3 items.
        int[] floorSizes = {2, 2, 1, 3, 2, 2, 4};
        int[] floorRows = {3, 5, 7, 9, 11, 13, 15};
        for (int i = 0; i < 7; i++) {
            AdapterView<?> floor = row(tabs, floorRows[i]).findViewById(R.id.lv_louchen);
            assertEquals("floor " + (i + 1), floorSizes[i], floor.getAdapter().getCount());
        }
        // After the scrolling above, the to-top button is visible; tapping it must bring row 1
        // with "领券中心" back into sight.
        View toTop = view(tabs, R.id.iv_main_fragment_totop);
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        assertTrue(waitFor(() -> allText(tabs).contains("领券中心"), 5000));
    }

    /** Pulling the home list down sends the home requests again (the update check answers again). */
    @Test
    public void pullDownRefreshesHome() {
        MainTabActivity tabs = tabs("1");
        // The update popup from the first load is dismissed and kept, so a new popup instance can
        // later prove that the requests were sent again.
        PopupWindow update = latestPopup();
        assertNotNull(update);
        update.dismiss();
        View list = view(tabs, R.id.lv_main_fragment);
        long t = SystemClock.uptimeMillis();
        // A down at y = 100, moves to 200 and 600, then an up at 600 make a 500 px downward pull
        // at the list top.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
        // Refreshing repeats the version check, which shows a new popup other than the dismissed
        // one.
        assertTrue(waitFor(() -> latestPopup() != update && latestPopup().isShowing(), 8000));
    }

    /** Tapping the first banner opens its topic page. */
    @Test
    public void bannerOpensTopicPage() {
        MainTabActivity tabs = tabs("1");
        // The banner's ViewPager is found inside the banner view by type.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) find(view(tabs, R.id.homebanner),
                v -> v instanceof android.support.v4.view.ViewPager);
        // Moves to item 1 without smooth scrolling, so the scroll offset is final at once.
        pager.setCurrentItem(1, false);
        drain();
        // The page on screen is the child whose left edge equals the pager's scroll x.
        find(pager, v -> v != pager && v.getLeft() == pager.getScrollX()).performClick();
        Intent next = nextStarted();
        assertEquals(SubjectGoodsListTwoAcitiviy.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("topic_id"));
    }

    /** go_tag targets of the nav grid, the notices and the floors. */
    @Test
    public void goTagTargets() {
        // Granted so the phone go_tag can start an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        MainTabActivity tabs = tabs("1");
        AdapterView<?> nav = view(tabs, R.id.gv_lvh_2);
        ViewGroup notices = view(tabs, R.id.main_fragment_flipper);
        // 1 网页
        Intent i = tap(notices.getChildAt(0));
        assertEquals(HomeaddlinkWebviewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://api.shop.example/page/freight.html", i.getStringExtra("link"));
        // 4 分类
        i = tapItem(nav, 0);
        assertEquals(CategoryGoodsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("10", i.getStringExtra("cat_id"));
        assertEquals(0, i.getIntExtra("getleftpos", -1));
        // 5 关键词
        i = tap(notices.getChildAt(1));
        assertEquals("车厘子", i.getStringExtra("keywords"));
        // 6 活动列表
        i = tapItem(nav, 4);
        assertEquals(4, i.getIntExtra("type", -1));
        // 7 电话
        i = tap(notices.getChildAt(2));
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:057188001001", i.getDataString());
        // 3 商品
        i = tap(floor(tabs, 4, 0));
        assertEquals(GoodsInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("33", i.getStringExtra("getGoods_id"));
        // 9 专题
        i = tap(floor(tabs, 7, 3));
        assertEquals("2", i.getStringExtra("topic_id"));
        // 2 需要登录的链接
        i = tapItem(nav, 6);
        assertEquals(LoginFirstActivity.class.getName(), i.getComponent().getClassName());
        // 0 无跳转
        assertNull(tap(floor(tabs, 1, 1)));
        // 2 切换到别的标签页
        assertNull(tap(floor(tabs, 7, 0)));
        // This floor item starts nothing but switches the tabs to index 2.
        assertEquals(2, currentTabOf(tabs));
    }

    /** "更多" of flash sale, seckill, one-yuan and super discount open the list of that type. */
    @Test
    public void moreLinksOpenTypedLists() {
        MainTabActivity tabs = tabs("1");
        int[] rows = {4, 6, 8, 10};
        // Flash sale and seckill share the id tv_more_crazy, so the row searched is what tells
        // them apart.
        int[] ids = {R.id.tv_more_crazy, R.id.tv_more_crazy, R.id.tv_more_yiyuan, R.id.tv_more_supsale};
        // Expected "type" extras, in the order of rows and ids: flash sale 5, seckill 4, one-yuan
        // 3, super discount 7.
        int[] types = {5, 4, 3, 7};
        for (int k = 0; k < 4; k++) {
            // Copied to a final local so the lambda can use it.
            final int id = ids[k];
            Intent i = tap(in(tabs, rows[k], v -> v.getId() == id));
            assertEquals(CategoryGoodsListActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(types[k], i.getIntExtra("type", -1));
        }
    }

    /** The tier label of a best-goods row pops up the tier offers. */
    @Test
    public void tierLabelShowsOffers() {
        MainTabActivity tabs = tabs("1");
        // Row 20 is a best-goods row; from the goods name the loop climbs parents until an
        // ancestor contains the tier label.
        View name = in(tabs, 20, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("五常稻花香大米"));
        View row = name;
        while (row.findViewById(R.id.tv_mangjian) == null) {
            row = (View) row.getParent();
        }
        // Kept so the wait below can tell when a new popup opens.
        PopupWindow before = latestPopup();
        row.findViewById(R.id.tv_mangjian).performClick();
        assertTrue(waitFor(() -> latestPopup() != before, 8000));
        String texts = String.join("|", textsOf(latestPopup().getContentView()));
        assertTrue(texts, texts.contains("满2件每件47.90元") && texts.contains("满3件每件45.90元"));
    }

    /** Home offers the newer version; OK opens its download link. */
    @Test
    public void updatePromptOpensDownload() {
        tabs("1");
        PopupWindow update = latestPopup();
        assertTrue(update.isShowing());
        View content = update.getContentView();
        assertEquals("升级到新版本1.2.0", ((TextView) content.findViewById(R.id.txt_groupname)).getText().toString());
        // Earlier intents are drained so nextStarted returns the download intent alone.
        drain();
        content.findViewById(R.id.course_ok).performClick();
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://api.shop.example/download/taolesong-1.2.0.apk", i.getDataString());
        assertFalse(update.isShowing());
    }

    /** A key the server no longer knows ("-220") logs the user out locally. */
    @Test
    public void staleKeyIsLoggedOut() {
        // The first login's key is kept; the second login replaces it, and writing the old key
        // back makes the server answer "-220".
        String replaced = loginAs("13800000001", "123456");
        loginAs("13800000001", "123456");
        app.getSharedPreferences("UserInfo", 0).edit().putString("key", replaced).commit();
        tabs("1");
        // The logout clears the key and resets user_rank to "0", after which the toast is checked.
        assertTrue(waitFor(() -> app.getSharedPreferences("UserInfo", 0).getString("key", null) == null, 8000));
        assertEquals("0", app.getSharedPreferences("UserInfo", 0).getString("user_rank", null));
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules

    /** Launch routing: no shop after the intro → position choice. */
    @Test
    public void launchWithoutShopOpensPositionChoice() {
        // The first-start flag is set but no shop is chosen, so launch must go to the position
        // screen with tag 0.
        SPUtils.put(app, "appfirststart", "1");
        start(WelcomeActivity.class, new Intent());
        waitFor(() -> nextStarted() != null, 3000);
        Intent i = nextStarted();
        assertEquals(PositionFirstActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(0, i.getIntExtra("tag", 0));
    }

    /** The launch ad leaves for the tabs by itself after its countdown, without the ad target. */
    @Test
    public void launchAdTimesOut() {
        chooseShop("2");
        start(WelcomeActivity.class, new Intent());
        expectNext(WelcomeAdposterActivity.class);
        expectNext(MainTabActivity.class);
        // When the ad times out, go_otherwaytag is "0", so home opens no ad target.
        assertEquals("0", app.getSharedPreferences("ShopInfo", 0).getString("go_otherwaytag", null));
    }

    /** The cart tab needs a login: logged out it opens the login screen and stays; logged in it shows the cart. */
    @Test
    public void cartTabNeedsLogin() {
        MainTabActivity tabs = tabs("1");
        // Drained so nextStarted returns the login intent started by the tap.
        drain();
        click(tabs, R.id.rbShoppingCart);
        assertEquals(LoginFirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Logged out, the tap starts the login screen and the tabs stay on home (0).
        assertEquals(0, currentTabOf(tabs));
        loginAs("13800000002", "123456");
        click(tabs, R.id.rbShoppingCart);
        assertEquals(3, currentTabOf(tabs));
    }

    // ---------------------------------------------------------------- helpers

    private MainTabActivity tabs(String shop) {
        // The shop is chosen before the activity is built, so home loads that shop's data.
        chooseShop(shop);
        tabsCtl = Robolectric.buildActivity(MainTabActivity.class).setup();
        final MainTabActivity tabs = tabsCtl.get();
        // Polls up to 10 s until the home list passes loaded().
        assertTrue(waitFor(() -> loaded(list(tabs)), 10000));
        return tabs;
    }

    /** Every home request answered: banner, nav, notices, floors, goods sections, best goods, version check. */
    private static boolean loaded(android.widget.ListView lv) {
        // Needs at least 21 rows (row 20 is used by tierLabelShowsOffers), a popup from the
        // version check, and notices in row 2's flipper. Then each AdapterView in rows 0 to 15
        // needs a non-empty adapter, and each RecyclerView or ViewPager an adapter.
        android.widget.ListAdapter a = lv.getAdapter();
        if (a.getCount() < 21 || latestPopup() == null || ((ViewGroup) a.getView(2, null, lv).findViewById(R.id.main_fragment_flipper)).getChildCount() == 0) {
            return false;
        }
        for (int p = 0; p < 16; p++) {
            // Each row view comes from getView with no recycled view, so it is built fresh from
            // the adapter's current data.
            for (View l : all(a.getView(p, null, lv), v -> v instanceof AdapterView || v instanceof RecyclerView
                    || v instanceof android.support.v4.view.ViewPager)) {
                if (l instanceof AdapterView ? ((AdapterView<?>) l).getAdapter() == null || ((AdapterView<?>) l).getAdapter().isEmpty()
                        : l instanceof RecyclerView ? ((RecyclerView) l).getAdapter() == null
                        : ((android.support.v4.view.ViewPager) l).getAdapter() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    private static android.widget.ListView list(MainTabActivity tabs) {
        // Unwraps the plain ListView inside the pull-to-refresh list, since positions and
        // scrolling work on it.
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) view(tabs, R.id.lv_main_fragment)).getRefreshableView();
    }

    /** Scrolls the home list so that row (header) {@code position} is on top, and returns it. */
    private static View row(MainTabActivity tabs, int position) {
        android.widget.ListView lv = list(tabs);
        // Scrolls a third of the list height per step toward the row, at most 100 steps, until the
        // row is between the first and last visible positions.
        for (int k = 0; k < 100 && (position < lv.getFirstVisiblePosition() || position > lv.getLastVisiblePosition()); k++) {
            lv.scrollListBy((position < lv.getFirstVisiblePosition() ? -1 : 1) * lv.getHeight() / 3);
        }
        // Scrolls by the row's top offset so it sits at the top; the child index is position minus
        // first visible, e.g. row 12 with 10 first is child 2.
        lv.scrollListBy(lv.getChildAt(position - lv.getFirstVisiblePosition()).getTop());
        settle(1000);
        // The index is taken again because scrolling changed the first visible position.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    /** The first view of home row {@code position} (scrolled into sight) that matches, once laid out. */
    private static View in(MainTabActivity tabs, int position, Predicate<View> p) {
        // One-element array so the lambda can hand back what it found; row() runs again on each
        // poll, re-scrolling before the search.
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(row(tabs, position), p)) != null, 3000);
        // Null if nothing matched within 3 s.
        return found[0];
    }

    /** Item {@code i} of home image floor {@code n} (1..7). */
    private static View floor(MainTabActivity tabs, int n, int i) {
        // Floor n sits in row 1 + 2n (floor 1 in row 3, floor 7 in row 15), and the wait lasts
        // until it has more than i children.
        return ((ViewGroup) in(tabs, 1 + 2 * n, v -> v.getId() == R.id.lv_louchen && ((ViewGroup) v).getChildCount() > i)).getChildAt(i);
    }

    private static void cart(String goodsId, int number) {
        // A shop-1 cart entry with pack type "0"; quantities add up in the badge test.
        GoodsBean g = new GoodsBean();
        g.setGoods_id(goodsId);
        g.setSupplier_id("1");
        g.setNumber(number);
        g.setPack_type("0");
        CartStorage.getInstance().addData(g);
    }

    private static int currentTabOf(MainTabActivity tabs) {
        // Reads the tab the TabHost shows, which can be checked apart from the static
        // MainTabActivity.currentTab.
        return ((android.widget.TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Activity a, int id) {
        // Unchecked cast to the caller's type; a wrong type fails with ClassCastException where
        // the result is assigned.
        return (V) a.getWindow().getDecorView().findViewById(id);
    }

    private static PopupWindow latestPopup() {
        // The most recent popup window Robolectric recorded for the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void drain() {
        // Pulls started intents until none is left, so the next read only sees intents started
        // afterwards.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢掉之前启动的
        }
    }

    /** Clicks a view and returns the intent it started (or null). */
    private static Intent tap(View v) {
        drain();
        v.performClick();
        // Lets delayed work from the click run for up to 1 s; returns null when the click started
        // nothing.
        settle(1000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent tapItem(AdapterView<?> list, int position) {
        drain();
        // Passes the position as both position and id, with the child at that index as the item
        // view.
        list.performItemClick(list.getChildAt(position), position, position);
        settle(1000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View find(View root, Predicate<View> p) {
        List<View> out = all(root, p);
        // First match in walk()'s order, or null when none matches.
        return out.isEmpty() ? null : out.get(0);
    }

    private static List<View> all(View root, Predicate<View> p) {
        List<View> out = new ArrayList<>();
        walk(root, p, out);
        return out;
    }

    private static void walk(View v, Predicate<View> p, List<View> out) {
        // Pre-order, depth-first: a view is tested before its children, so find() returns the
        // outermost match first.
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }
}

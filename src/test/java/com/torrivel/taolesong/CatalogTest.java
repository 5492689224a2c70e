/*
 * Robolectric tests that walk the catalogue screens as a user would: they tap tabs, rows and
 * buttons, follow each launched activity, and check the views, the cart store and answers fetched
 * back from the server. Each test begins with the server started and shop 1 chosen. Screens open
 * through ShopTestSupport's start and expectNext, and asynchronous loads are awaited with until,
 * which fails the test when waitFor reports the condition unmet. The static helpers at the end are
 * also imported by CatalogRulesTest, so a change to their lookups or waits affects both test
 * classes.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.FindFragmentGoodsInfoListActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.GoodsInfoSecondActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.SearchGoodsActivity;
import com.torrivel.taolesong.Activity.SubjectGoodsListAcitiviy;
import com.torrivel.taolesong.Activity.SubjectGoodsListTwoAcitiviy;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Model.GoodsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs of the catalogue screens: categories, goods lists, search, detail, favourites, topics. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Before
    public void setUp() {
        // Runs before each test; remindMeSwitchesReminderOnServer switches to shop 2 after it.
        startServer();
        chooseShop("1");
    }

    /** Category tab → top categories left, children right; a child opens its goods list. */
    @Test
    public void categoryTabBrowsesTreeAndOpensChildList() {
        MainTabActivity tabs = openTab(R.id.rbCategory);
        GridView grid = tabs.findViewById(R.id.gridview);
        // The grid shows three children for the first category. Position 2 on the left then
        // refills it with four children.
        until(() -> grid.getChildCount() == 3);
        clickItem(tabs.findViewById(R.id.lv_destination_tabs), 2);
        assertEquals("肉禽蛋品", text(tabs, R.id.tv_zhutiname));
        assertEquals(Arrays.asList("猪肉", "牛羊肉", "禽肉", "蛋类"), texts(grid));
        // The fourth child, 蛋类, opens a list with egg rows but without 精品五花肉, which openList(2, 0)
        // finds under the first child.
        clickItem(grid, 3);
        Activity list = expectNext(CategoryGoodsListActivity.class);
        until(() -> row(list, "咸鸭蛋") != null);
        assertNotNull(row(list, "农家土鸡蛋"));
        assertNull(row(list, "精品五花肉"));
    }

    /** A goods list switched to another category by its chip strip. */
    @Test
    public void goodsListFiltersByCategoryChip() {
        Activity list = openList(0, 1);
        assertNotNull(row(list, "泰国山竹"));
        // Chip 0 switches the same activity to another category's goods, and the old rows must
        // disappear.
        clickItem(list.findViewById(R.id.horizonlistview), 0);
        until(() -> row(list, "红富士苹果") != null);
        assertNull(row(list, "泰国山竹"));
    }

    /** Buy icon and + on a list row → cart line, badge, total. */
    @Test
    public void addToCartFromListRow() {
        Activity list = openList(0, 0);
        // The buy icon adds one unit and + adds a second. The badge shows 2, and the total is 2 ×
        // 6.80 = 13.60, using the price the alternate detail test reads for goods 4.
        tap(row(list, "海南香蕉"), R.id.iv_statuschange);
        tap(row(list, "海南香蕉"), R.id.number_add);
        assertEquals(2, cartNumber("4"));
        assertEquals("2", text(row(list, "海南香蕉"), R.id.goods_nums));
        assertEquals("2", text(list, R.id.tv_shopcarnum));
        assertEquals("￥13.60", text(list, R.id.tv_yiyouhuizonge));
    }

    /** Goods with processing options add through the popup; the option goes on the cart line. */
    @Test
    public void processingOptionChosenInPopup() {
        Activity list = openList(2, 0);
        // For goods with processing options, the buy icon opens a popup instead of adding
        // directly. Grid position 2 is 绞肉馅, and course_ok confirms the choice.
        tap(row(list, "精品五花肉"), R.id.iv_statuschange);
        View popup = popup(R.id.popgrid_view);
        clickItem(popup.findViewById(R.id.popgrid_view), 2);
        tap(popup, R.id.course_ok);
        assertEquals("绞肉馅", cartLine("20").getUserchooseproce_name());
        assertEquals("绞肉馅", text(row(list, "精品五花肉"), R.id.tv_beizhu));
        assertEquals("1", text(list, R.id.tv_shopcarnum));
        // The processing fee is shown in its own view beside the total.
        assertEquals("(含加工费1.0元)", text(list, R.id.tv_jiagongprice));
    }

    /** Search → hot words; typed and hot-word searches open lists and fill the history; clear it. */
    @Test
    public void searchWithHotWordsAndHistory() {
        MainTabActivity tabs = openTab(R.id.rbCategory);
        click(tabs, R.id.ll_Search);
        // follow keeps the controller, so the search screen can be paused and resumed later to
        // redraw its history.
        ActivityController<SearchGoodsActivity> c = follow(SearchGoodsActivity.class);
        SearchGoodsActivity search = c.get();
        // The hot-word layout fills asynchronously; 车厘子 must be present before it is clicked
        // below.
        until(() -> texts(search.findViewById(R.id.flowlayout)).contains("车厘子"));
        ((EditText) search.findViewById(R.id.et_input)).setText("苹果");
        click(search, R.id.btn_search);
        Activity list = expectNext(CategoryGoodsListActivity.class);
        until(() -> row(list, "红富士苹果") != null);
        // The search activity stays alive under the result list, so its hot word can still be
        // clicked directly.
        clickText(search, "车厘子");
        Activity list2 = expectNext(CategoryGoodsListActivity.class);
        until(() -> row(list2, "智利车厘子") != null);
        // Pausing and resuming makes the screen redraw its history, with the newest search first.
        c.pause().resume();
        assertEquals(Arrays.asList("车厘子", "苹果"), texts(search.findViewById(R.id.lishiflowlayout2)));
        click(search, R.id.clear_history_btn);
        assertTrue(texts(search.findViewById(R.id.lishiflowlayout2)).isEmpty());
        assertTrue(search.findViewById(R.id.tv_show).isShown());
        // Clearing also removes the stored keyword from the input preferences, not only from the
        // views.
        assertFalse(search.getSharedPreferences("input", 0).contains(SearchGoodsActivity.KEY_SEARCH_HISTORY_KEYWORD));
    }

    /** A goods row → detail with album, price, flash-sale countdown and HTML description. */
    @Test
    public void goodsDetailShowsAlbumCountdownAndDescription() {
        Activity list = openList(0, 1);
        GoodsInfoActivity info = detail(list, "泰国山竹");
        assertEquals("￥14.90", text(info, R.id.tv_goodscurrentprice));
        assertEquals("￥25.00", text(info, R.id.tv_origin_price));
        assertEquals("疯狂1小时", text(info, R.id.tv_typesss));
        assertEquals("倒计时", text(info, R.id.tv_time));
        // Waits until tvtime2 is no longer 00 before reading the countdown.
        until(() -> !text(info, R.id.tvtime2).equals("00"));
        // The two fields are folded into one number as tvtime1 × 60 + tvtime2. For example, "1"
        // and "25" give 85, which lies inside the accepted range of 80 to 90.
        int left = Integer.parseInt(text(info, R.id.tvtime1)) * 60 + Integer.parseInt(text(info, R.id.tvtime2));
        assertTrue("minutes left " + left, left > 80 && left < 90);
        // The banner's second child must hold three children for this goods' album.
        assertEquals(3, ((ViewGroup) ((ViewGroup) info.findViewById(R.id.banner)).getChildAt(1)).getChildCount());
        // The description is read back from the WebView shadow's last loadDataWithBaseURL call. It
        // must keep the goods heading and carry width="100%".
        String html = shadowOf((WebView) info.findViewById(R.id.iv_longimage)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h3>泰国山竹</h3>") && html.contains("width=\"100%\""));
    }

    /** The star needs a login; logged in it favourites, a reopened detail shows it, and unfavourites on the server. */
    @Test
    public void favouriteNeedsLoginThenTogglesOnServer() {
        Activity list = openList(0, 0);
        row(list, "红富士苹果").performClick();
        ActivityController<GoodsInfoActivity> c = follow(GoodsInfoActivity.class);
        GoodsInfoActivity info = c.get();
        until(() -> text(info, R.id.tv_goodsname).equals("红富士苹果"));
        // Without a login, the star launches LoginFirstActivity instead of setting a favourite.
        click(info, R.id.iv_shoucan);
        assertEquals(LoginFirstActivity.class.getName(), nextStarted().getComponent().getClassName());
        String key = loginAs("13800000002", "123456");
        // Pausing and resuming lets the detail pick up the new login before the star is tried
        // again.
        c.pause().resume();
        click(info, R.id.iv_shoucan);
        // The star's drawable switches to img_shoucaned, and the server's list then includes goods
        // 1.
        until(() -> star(info) == R.drawable.img_shoucaned);
        assertTrue(collected(key).contains("1"));
        // A newly opened detail shows the favourite state, and tapping the star again removes the
        // favourite on the server.
        GoodsInfoActivity again = detail(list, "红富士苹果");
        assertEquals(R.drawable.img_shoucaned, star(again));
        click(again, R.id.iv_shoucan);
        until(() -> star(again) == R.drawable.img_shoucan);
        assertFalse(collected(key).contains("1"));
    }

    /** Add to cart and change the quantity on the detail screen. */
    @Test
    public void addToCartFromDetail() {
        GoodsInfoActivity info = detail(openList(0, 0), "海南香蕉");
        // tv_gocart adds the first unit and + the second. − then brings both the cart line and the
        // badge back to 1.
        click(info, R.id.tv_gocart);
        click(info, R.id.number_add);
        assertEquals(2, cartNumber("4"));
        assertEquals("2", text(info, R.id.goods_num));
        assertEquals("2", text(info, R.id.tv_shopcarnum));
        click(info, R.id.number_reduce);
        assertEquals(1, cartNumber("4"));
        assertEquals("1", text(info, R.id.tv_shopcarnum));
    }

    /** Add to cart tapped before the goods' answer arrives does nothing; once it has, it adds. */
    @Test
    public void addToCartBeforeDetailArrives() {
        row(openList(0, 0), "海南香蕉").performClick();
        until(() -> nextStarted() != null);
        // The activity is built by hand and stops at resume without visible(), so tv_gocart is
        // clicked while the goods name is not yet shown. That click must leave the cart empty.
        ActivityController<GoodsInfoActivity> c = Robolectric.buildActivity(GoodsInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().postCreate(null).resume();
        GoodsInfoActivity info = c.get();
        info.findViewById(R.id.tv_gocart).performClick();
        assertEquals(0, cartNumber("4"));
        // Once visible, the screen shows the goods name, and the same button then adds one unit
        // without finishing the screen.
        c.visible();
        until(() -> text(info, R.id.tv_goodsname).equals("海南香蕉"));
        click(info, R.id.tv_gocart);
        assertFalse(info.isFinishing());
        assertEquals(1, cartNumber("4"));
    }

    /** The home button of a list closes it and restarts the tabs on home. */
    @Test
    public void goHomeFromList() {
        Activity list = openList(0, 0);
        // The tab activity is kept through its static instance so the test can check that going
        // home finishes it as well.
        MainTabActivity old = MainTabActivity.instance;
        click(list, R.id.iv_gohome);
        assertTrue(list.isFinishing() && old.isFinishing());
        // A new MainTabActivity must start on tab 0 with rbHome checked.
        MainTabActivity tabs = (MainTabActivity) expectNext(MainTabActivity.class);
        assertEquals(0, MainTabActivity.currentTab);
        assertTrue(((RadioButton) tabs.findViewById(R.id.rbHome)).isChecked());
    }

    /** Find tab → topics → topic page with countdown and tabbed goods lists → detail. */
    @Test
    public void topicsListAndTopicPage() {
        MainTabActivity tabs = openTab(R.id.rbfind);
        ListView topics = tabs.findViewById(R.id.listview);
        // The three topics must load before the first one is opened.
        until(() -> topics.getChildCount() == 3);
        assertTrue(texts(topics).containsAll(Arrays.asList("夏日鲜果节", "家常好菜", "海鲜盛宴")));
        clickItem(topics, 0);
        Activity topic = expectNext(SubjectGoodsListTwoAcitiviy.class);
        until(() -> row(topic, "红富士苹果") != null);
        assertTrue(allText(topic).contains("国产鲜果") && allText(topic).contains("鲜切果盒"));
        assertTrue(topic.findViewById(R.id.rl_daojishishow).isShown());
        // Clicking the 进口精选 title moves the ViewPager to page 1, whose list holds goods 7.
        clickText(topic, "进口精选");
        assertEquals(1, ((ViewPager) topic.findViewById(R.id.view_pager)).getCurrentItem());
        until(() -> row(topic, "新西兰奇异果") != null);
        row(topic, "新西兰奇异果").performClick();
        // The detail intent carries the goods id under the extra getGoods_id.
        assertEquals("7", nextStarted().getStringExtra("getGoods_id"));
    }

    /** Find tab → 疯狂1小时 list with countdown; 尝鲜预定 list with reserve times. */
    @Test
    public void flashSaleAndPreorderLists() {
        MainTabActivity tabs = openTab(R.id.rbfind);
        // Both buttons are clicked on the same tab activity, and each opens
        // FindFragmentGoodsInfoListActivity with different content.
        click(tabs, R.id.iv_gocrazy);
        Activity crazy = expectNext(FindFragmentGoodsInfoListActivity.class);
        until(() -> row(crazy, "泰国山竹") != null);
        assertEquals("疯狂1小时", text(crazy, R.id.title));
        assertEquals("倒计时", text(crazy, R.id.tv_dateopens));
        assertEquals("￥14.90", text(row(crazy, "泰国山竹"), R.id.goods_price));
        // Each list holds only its own goods, so a row from the other list must be absent.
        assertNull(row(crazy, "海南香蕉"));
        click(tabs, R.id.iv_goyuding);
        Activity reserve = expectNext(FindFragmentGoodsInfoListActivity.class);
        until(() -> row(reserve, "智利车厘子") != null);
        assertEquals("尝鲜预定", text(reserve, R.id.title));
        // Pre-order rows show their order and delivery times in tv_timetxt.
        assertEquals("22:00前下单，次日09:30后配送", text(row(reserve, "智利车厘子"), R.id.tv_timetxt));
        assertNull(row(reserve, "泰国山竹"));
    }

    /** Before a flash sale starts (shop 2's is later), 提醒我 sets a reminder, 取消提醒 clears it. */
    @Test
    public void remindMeSwitchesReminderOnServer() {
        // In shop 2 the flash sale has not started yet, so the list shows 距开始 and the reminder
        // button.
        chooseShop("2");
        String key = loginAs("13800000001", "123456");
        MainTabActivity tabs = openTab(R.id.rbfind);
        click(tabs, R.id.iv_gocrazy);
        Activity crazy = expectNext(FindFragmentGoodsInfoListActivity.class);
        until(() -> text(crazy, R.id.tv_dateopens).equals("距开始"));
        assertTrue(crazy.findViewById(R.id.tv_remindme).isShown());
        assertEquals("提醒我", text(crazy, R.id.tv_remindme));
        // Each tap flips the label, and the server status read through reminder follows it.
        click(crazy, R.id.tv_remindme);
        until(() -> text(crazy, R.id.tv_remindme).equals("取消提醒"));
        assertEquals("0", reminder(key));
        click(crazy, R.id.tv_remindme);
        until(() -> text(crazy, R.id.tv_remindme).equals("提醒我"));
        assertEquals("1", reminder(key));
    }

    /** The alternate detail screen (manifest entry, getGoods_id) adds to the cart. */
    @Test
    public void alternateGoodsDetailAddsToCart() {
        // Started directly with goods id 4, without going through any list.
        GoodsInfoSecondActivity info = start(GoodsInfoSecondActivity.class, new Intent().putExtra("getGoods_id", "4"));
        until(() -> text(info, R.id.tv_goodsname).equals("海南香蕉"));
        assertEquals("￥6.80", text(info, R.id.tv_goodscurrentprice));
        click(info, R.id.tv_gocart);
        assertEquals(1, cartNumber("4"));
        assertEquals("1", text(info, R.id.tv_shopcarnum));
    }

    /** The alternate topic page (manifest entry, topic_id): chips switch lists; a processed add counts in the badge. */
    @Test
    public void alternateTopicPageChipsAndProcessedAdd() {
        SubjectGoodsListAcitiviy topic = start(SubjectGoodsListAcitiviy.class, new Intent().putExtra("topic_id", "2"));
        until(() -> row(topic, "精品五花肉") != null);
        tap(row(topic, "精品五花肉"), R.id.iv_statuschange);
        View popup = popup(R.id.popgrid_view);
        // Grid position 1 in the processing popup is 切丁.
        clickItem(popup.findViewById(R.id.popgrid_view), 1);
        tap(popup, R.id.course_ok);
        assertEquals("切丁", cartLine("20").getUserchooseproce_name());
        // On this screen the badge count is shown in tv_3.
        assertEquals("1", text(topic, R.id.tv_3));
        // The second chip switches the list to a category that holds 上海青.
        clickItem(topic.findViewById(R.id.horizonlv), 1);
        until(() -> row(topic, "上海青") != null);
        assertNull(row(topic, "精品五花肉"));
    }

    // ------------------------------------------------------------------ helpers

    static void until(BooleanSupplier cond) {
        // Every asynchronous load in both test classes is awaited here with the same 8000 limit
        // passed to waitFor.
        assertTrue(waitFor(cond, 8000));
    }

    static MainTabActivity openTab(int radio) {
        // Starts a fresh MainTabActivity on each call, then clicks the given radio button.
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        click(tabs, radio);
        return tabs;
    }

    /** Category tab → left category → child → the goods list with its rows. */
    static Activity openList(int left, int right) {
        MainTabActivity tabs = openTab(R.id.rbCategory);
        GridView grid = tabs.findViewById(R.id.gridview);
        // The grid fills asynchronously, so it is awaited before either click. The list must then
        // hold more than one row child before it is returned.
        until(() -> grid.getChildCount() > 0);
        clickItem(tabs.findViewById(R.id.lv_destination_tabs), left);
        clickItem(grid, right);
        Activity list = expectNext(CategoryGoodsListActivity.class);
        ListView lv = list.findViewById(R.id.myListView);
        until(() -> lv.getChildCount() > 1);
        return list;
    }

    /** Taps a goods row and waits for the detail it opens. */
    static GoodsInfoActivity detail(Activity list, String name) {
        row(list, name).performClick();
        GoodsInfoActivity info = (GoodsInfoActivity) expectNext(GoodsInfoActivity.class);
        until(() -> text(info, R.id.tv_goodsname).equals(name));
        return info;
    }

    /** Like expectNext, but keeps the controller so the test can pause and resume the screen. */
    static <T extends Activity> ActivityController<T> follow(Class<T> cls) {
        // Waits for a pending start, checks that it targets cls, and drives the activity through
        // setup() itself. getNextStartedActivity takes the intent off the queue, so it is not seen
        // again afterwards.
        until(() -> nextStarted() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        settle();
        return c;
    }

    /** The content of the shown popup window holding view {@code id}. */
    static View popup(int id) {
        // Polls the application's latest popup until it is showing and contains id, then returns
        // its content view.
        until(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void clickItem(AdapterView<?> av, int pos) {
        // getChildAt indexes on-screen children, so the child is found at pos minus the first
        // visible position. For example, pos 3 with first visible position 1 uses child 2; the
        // item id comes from the adapter.
        av.performItemClick(av.getChildAt(pos - av.getFirstVisiblePosition()), pos, av.getItemIdAtPosition(pos));
        settle();
    }

    static void tap(View root, int id) {
        // Clicks and then settles, so posted work has run before the next assertion.
        root.findViewById(id).performClick();
        settle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // The view must exist and be a TextView; otherwise the cast or the lookup throws and the
        // test fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int star(Activity info) {
        // Gives the resource id the star's current drawable was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(((ImageView) info.findViewById(R.id.iv_shoucan)).getDrawable()).getCreatedFromResId();
    }

    /** The list row (direct child of a ListView) showing goods {@code name}, or null. */
    static View row(Activity a, String name) {
        return find(a.getWindow().getDecorView(), name);
    }

    private static View find(View v, String name) {
        // A match must sit inside a ListView, because the climb stops only at a direct child of
        // one.
        if (v.getId() == R.id.goods_name && name.equals(((TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof ListView)) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Searches depth-first and returns the first match. ViewGroups that are not VISIBLE are
        // skipped together with their children, so hidden pages yield no rows.
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), name);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Shown texts under {@code v}, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown also checks ancestors, so text under a hidden parent is left out even though the
        // walk still descends into it.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the shown TextView whose text is exactly {@code s}. */
    static void clickText(Activity a, String s) {
        assertTrue(s, clickText(a.getWindow().getDecorView(), s));
        settle();
    }

    private static boolean clickText(View v, String s) {
        // Clicks only the first match in depth-first order. When nothing matches, the outer
        // assertion fails with the text as its message.
        if (v instanceof TextView && v.isShown() && s.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    static GoodsBean cartLine(String goodsId) {
        // Returns the first cart line with this goods id, or null when there is none.
        for (GoodsBean b : CartStorage.getInstance().getAllData()) {
            if (b.getGoods_id().equals(goodsId)) {
                return b;
            }
        }
        return null;
    }

    static int cartNumber(String goodsId) {
        GoodsBean b = cartLine(goodsId);
        // Goods absent from the cart count as 0.
        return b == null ? 0 : b.getNumber();
    }

    /** The user's favourite goods ids, read back from the server. */
    static List<String> collected(String key) {
        try {
            JSONArray a = post("goods/collectlist", "key", key, "supplier_id", "1").getJSONArray("data");
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                ids.add(a.getJSONObject(i).getString("goods_id"));
            }
            return ids;
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's reminder state for shop 2's flash sale: "0" reminded, "1" not. */
    static String reminder(String key) {
        // Reads the status from the data object of the answer for shop 2 with type 5.
        return post("user/is_reminder", "key", key, "supplier_id", "2", "type", "5").optJSONObject("data").optString("status");
    }
}

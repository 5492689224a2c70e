package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.LocationActivity;
import com.torrivel.taolesong.Activity.LocationSecondActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.PositionFirstActivity;
import com.torrivel.taolesong.Activity.SpanlishActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the location and shop choice screens (15–21). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private SharedPreferences shop;

    @Before
    public void setUp() {
        startServer();
        shop = RuntimeEnvironment.getApplication().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        for (String k : new String[]{"lat", "lng", "addr"}) {
            System.clearProperty("baidu.location." + k);
        }
    }

    /** Closed shop: a fix near the closed shop only → tapping the address toasts and stays. */
    @Test
    public void closedShopIsNotChosen() {
        locateAt("30.208600", "120.210800", "浙江省杭州市滨江区江南大道388号");
        PositionFirstActivity position = position();
        click(position, R.id.tv_positionname);
        assertEquals("抱歉，当前地址所在店铺在升级中，暂未开门", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertNull(shop.getString("supplier_id", null));
    }

    /** From the home label, relocate → the new fix and its nearest shop are chosen. */
    @Test
    public void relocateChoosesNewNearestShop() {
        chooseShop("1");
        start(MainTabActivity.class, new Intent());
        click(MainTabActivity.instance, R.id.tv_nameaddress);
        PositionFirstActivity position = (PositionFirstActivity) expectNext(PositionFirstActivity.class);
        assertEquals(View.VISIBLE, position.findViewById(R.id.fl_Left).getVisibility());
        TextView located = position.findViewById(R.id.tv_positionname);
        assertTrue(waitFor(() -> located.getText().toString().endsWith("文三路100号"), 5000));
        locateAt("30.277310", "120.159820", "浙江省杭州市西湖区黄龙路1号");
        click(position, R.id.tv_reposition);
        assertTrue(waitFor(() -> located.getText().toString().endsWith("黄龙路1号"), 5000));
        click(position, R.id.tv_positionname);
        expectNext(MainTabActivity.class);
        assertEquals("2", shop.getString("supplier_id", null));
    }

    /** A saved deliverable address picks its shop, becomes the default and opens the tabs; an undeliverable one toasts. */
    @Test
    public void savedAddressChoosesShopAndDefault() throws Exception {
        String key = loginAs("13800000001", "123456");
        PositionFirstActivity position = position();
        ListView list = position.findViewById(R.id.lv_addresslistview);
        assertTrue(waitFor(() -> list.getChildCount() == 3, 5000));
        assertTrue(allText(position), allText(position).contains("不可配送"));
        list.performItemClick(list.getChildAt(2), 2, 2);
        settle();
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        list.performItemClick(list.getChildAt(1), 1, 1);
        expectNext(MainTabActivity.class);
        assertEquals("1", shop.getString("supplier_id", null));
        assertEquals("黄龙时代广场", shop.getString("supplier_addressxiaoqunames", null));
        JSONArray addresses = post("dingwei/addresslist", "key", key).getJSONArray("data");
        assertEquals("1", addresses.getJSONObject(1).getString("is_default"));
    }

    /** Map search — nearby places follow the map, a keyword finds places, a place with two shops opens the shop list. */
    @Test
    public void mapSearchFindsPlaces() {
        LocationActivity map = map();
        ListView near = map.findViewById(R.id.near_address_list);
        assertEquals(View.GONE, map.findViewById(R.id.near_list_empty_ll).getVisibility());
        assertEquals("文三数码大厦", name(near, 0));
        View mapView = map.findViewById(R.id.mapView);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 400, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(waitFor(() -> !"文三数码大厦".equals(name(near, 0)), 5000));
        String first = searchAndTapFirst(map, "黄龙");
        assertTrue(first, first.contains("黄龙"));
        Intent i = expectNext(LocationSecondActivity.class).getIntent();
        assertEquals(first, i.getStringExtra("Address"));
    }

    /** The shop list of a place shows both shops with distance; tapping one chooses it. */
    @Test
    public void shopListChoosesShop() {
        LocationActivity map = map();
        ListView near = map.findViewById(R.id.near_address_list);
        near.performItemClick(near.getChildAt(0), 0, 0);
        LocationSecondActivity shops = (LocationSecondActivity) expectNext(LocationSecondActivity.class);
        ListView list = shops.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        String all = allText(shops);
        assertTrue(all, all.contains("淘乐送文三店") && all.contains("淘乐送黄龙店") && all.contains("距离0.42km"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        expectNext(MainTabActivity.class);
        assertEquals("2", shop.getString("supplier_id", null));
        assertEquals("文三数码大厦", shop.getString("supplier_addressxiaoqunames", null));
    }

    /** A searched place served by one open shop chooses that shop at once and opens the tabs. */
    @Test
    public void placeOfOneShopIsChosen() {
        LocationActivity map = map();
        searchAndTapFirst(map, "古墩路");
        expectNext(MainTabActivity.class);
        assertEquals("1", shop.getString("supplier_id", null));
        assertEquals("古墩路小区", shop.getString("supplier_addressxiaoqunames", null));
    }

    /** A place of an open and the closed shop lists both; the closed one shows 休息中 and is refused. */
    @Test
    public void closedShopMarkedInShopList() {
        LocationActivity map = map();
        searchAndTapFirst(map, "近江");
        LocationSecondActivity shops = (LocationSecondActivity) expectNext(LocationSecondActivity.class);
        ListView list = shops.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getChildCount() == 2, 5000));
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_shopopen).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.tv_shopopen).isShown());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("抱歉，该店铺在升级中，暂未开门", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** A searched place served only by the closed shop is refused on the map screen. */
    @Test
    public void placeOfClosedShopIsRefused() {
        LocationActivity map = map();
        searchAndTapFirst(map, "江南大道");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("抱歉，当前地址所在店铺在升级中，暂未开门", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** A fix out of every shop's range offers the sample picture; it pops up and closes on tap. */
    @Test
    public void samplePicturePopsUp() {
        locateAt("30.400000", "120.300000", "浙江省杭州市余杭区良渚路1号");
        PositionFirstActivity position = position();
        assertTrue(waitFor(() -> shown(position, R.id.tv_watchpic), 5000));
        click(position, R.id.tv_watchpic);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_showaddpic).performClick();
        assertFalse(pop.isShowing());
    }

    /** After the intro the position screen walks through a 3-page guide. */
    @Test
    public void firstRunGuideHasThreePages() {
        SpanlishActivity intro = start(SpanlishActivity.class, new Intent());
        click(intro, R.id.tv_startuse);
        PositionFirstActivity position = (PositionFirstActivity) expectNext(PositionFirstActivity.class);
        int[] pages = {R.id.guide_ivs, R.id.guide_ivs2, R.id.guide_ivs3};
        for (int id : pages) {
            assertTrue(waitFor(() -> shown(position, id), 5000));
            click(position, id);
        }
        assertFalse(shown(position, R.id.guide_ivs3));
    }

    // ---------------------------------------------------------------- helpers

    /** PositionFirstActivity as the launch starts it (no shop stored yet), after the fix is shown. */
    private static PositionFirstActivity position() {
        PositionFirstActivity position = start(PositionFirstActivity.class, new Intent());
        TextView located = position.findViewById(R.id.tv_positionname);
        assertTrue(waitFor(() -> !located.getText().toString().startsWith("正在定位"), 5000));
        return position;
    }

    /** LocationActivity opened from the position screen, after its nearby list is shown. */
    private static LocationActivity map() {
        click(position(), R.id.rl_searchposition);
        LocationActivity map = (LocationActivity) expectNext(LocationActivity.class);
        ListView near = map.findViewById(R.id.near_address_list);
        assertTrue(waitFor(() -> near.isShown() && near.getChildCount() > 0, 5000));
        return map;
    }

    /** Types a keyword into the map's search and taps the first place found; returns its name. */
    private static String searchAndTapFirst(LocationActivity map, String keyword) {
        ((EditText) map.findViewById(R.id.search_et)).setText(keyword);
        ListView found = map.findViewById(R.id.search_address_list_view);
        assertTrue(waitFor(() -> found.isShown() && found.getChildCount() > 0, 5000));
        String first = name(found, 0);
        found.performItemClick(found.getChildAt(0), 0, 0);
        return first;
    }

    private static void locateAt(String lat, String lng, String addr) {
        System.setProperty("baidu.location.lat", lat);
        System.setProperty("baidu.location.lng", lng);
        System.setProperty("baidu.location.addr", addr);
    }

    private static String name(ListView list, int i) {
        View row = list.getChildAt(i);
        TextView tv = row == null ? null : row.findViewById(list.getId() == R.id.near_address_list ? R.id.tv_shopposname : R.id.tv_name);
        return tv == null ? null : tv.getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        View v = a.getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown();
    }
}

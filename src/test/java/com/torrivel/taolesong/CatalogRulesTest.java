/*
 * Robolectric tests that drive the catalogue screens through their views and check the pricing and
 * cart rules behind them. Each test opens a goods list with CatalogTest's static helpers
 * (openList, row, tap, text, until) or with the local search helper. It acts on row views, then
 * reads results back from the views, the latest toast and the cart store through cartNumber. The
 * server and shop are prepared in setUp before any screen opens, and every asynchronous load is
 * awaited with until before anything is asserted.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.CatalogTest.*;
import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.SearchGoodsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Rules the catalogue jobs rest on: stock cap, one-yuan rule, tier and member prices, filters, paging. */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

    @Before
    public void setUp() {
        // The server is started and shop 1 is chosen before each test. The row names and goods ids
        // asserted below come from that shop's catalogue.
        startServer();
        chooseShop("1");
    }

    @Test
    public void plusStopsAtStock() {
        Activity list = openList(0, 2);
        tap(row(list, "缤纷水果拼盘"), R.id.iv_statuschange);
        // The buy icon sets the count to 1, and these 14 presses of + raise it to 15, which the
        // rest of the test treats as the stock limit.
        for (int i = 1; i < 15; i++) {
            tap(row(list, "缤纷水果拼盘"), R.id.number_add);
        }
        assertEquals(15, cartNumber("9"));
        // One more + past the limit must raise the toast and leave both the cart line and the
        // row's count at 15.
        tap(row(list, "缤纷水果拼盘"), R.id.number_add);
        assertEquals("无法购买更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(15, cartNumber("9"));
        assertEquals("15", text(row(list, "缤纷水果拼盘"), R.id.goods_nums));
    }

    @Test
    public void onlyOneOneYuanItemInCart() {
        Activity list = search("一元换购");
        // Waiting for the second one-yuan row makes sure the search results have loaded before
        // either row is used.
        until(() -> row(list, "一元换购·土鸡蛋") != null);
        tap(row(list, "一元换购·上海青"), R.id.iv_statuschange);
        // The + after the buy icon still leaves goods 40 at 1, as the next line asserts.
        tap(row(list, "一元换购·上海青"), R.id.number_add);
        assertEquals(1, cartNumber("40"));
        // A second one-yuan item is refused both from its list row and from its detail screen,
        // each with its own toast text, and goods 41 never enters the cart.
        tap(row(list, "一元换购·土鸡蛋"), R.id.iv_statuschange);
        assertEquals("只能选择一个1元选购商品", ShadowToast.getTextOfLatestToast());
        GoodsInfoActivity info = detail(list, "一元换购·土鸡蛋");
        click(info, R.id.tv_gocart);
        assertEquals("抱歉，只能选择一个1元选购商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cartNumber("41"));
        assertEquals(1, cartNumber("40"));
    }

    @Test
    public void tierPriceFollowsQuantity() {
        Activity list = openList(0, 1);
        tap(row(list, "新西兰奇异果"), R.id.iv_statuschange);
        // At quantity 1 the row shows the base price and advertises the next tier.
        assertEquals("￥15.80", text(row(list, "新西兰奇异果"), R.id.goods_price));
        assertEquals("满2件每件14.50元", text(row(list, "新西兰奇异果"), R.id.tv_mangjian));
        // Each + moves the row to the tier the new quantity reaches and advertises the tier after
        // it.
        tap(row(list, "新西兰奇异果"), R.id.number_add);
        assertEquals("￥14.50", text(row(list, "新西兰奇异果"), R.id.goods_price));
        assertEquals("满3件每件13.80元", text(row(list, "新西兰奇异果"), R.id.tv_mangjian));
        tap(row(list, "新西兰奇异果"), R.id.number_add);
        assertEquals("￥13.80", text(row(list, "新西兰奇异果"), R.id.goods_price));
        // Three units at the third tier give 3 × 13.80 = 41.40, so the total prices every unit at
        // the reached tier, not just the extra ones.
        assertEquals("￥41.40", text(list, R.id.tv_yiyouhuizonge));
        // Tapping the tier text opens a popup whose grid lists every tier. The texts are polled
        // because the grid may fill after the popup shows.
        tap(row(list, "新西兰奇异果"), R.id.tv_mangjian);
        View popup = popup(R.id.popgrid_viewss);
        until(() -> texts(popup.findViewById(R.id.popgrid_viewss)).equals(Arrays.asList("满2件每件14.50元", "满3件每件13.80元")));
    }

    /** A tiered item left in the cart after its stock is sold out shows 0 and the first tier. */
    @Test
    public void soldOutTieredItemInCartShowsFirstTier() throws Exception {
        String key = loginAs("13800000001", "123456");
        tap(row(openList(0, 1), "新西兰奇异果"), R.id.iv_statuschange);
        // Orders 40 units of goods 7 straight through the API while the item is already in the
        // local cart, so the server's stock is used up but the cart line remains. Code "0" is the
        // answer the test requires.
        assertEquals("0", post("order/checkcreate", "key", key, "supplier_id", "1", "goods", "[{\"goods_id\":\"7\",\"goods_number\":\"40\"}]",
                "address_id", "11", "shipping_id", "1", "best_time", "尽快送达").getString("code"));
        // A newly opened list is needed to pick up the sold-out stock.
        View kiwi = row(openList(0, 1), "新西兰奇异果");
        assertEquals("0", text(kiwi, R.id.goods_nums));
        assertEquals("满2件每件14.50元", text(kiwi, R.id.tv_mangjian));
    }

    @Test
    public void memberSeesMemberPrices() {
        // Logs in as a member before the list opens, so the list loads with member prices.
        loginAsMember("13800000001", "123456");
        Activity list = openList(0, 1);
        View cherry = row(list, "智利车厘子");
        // The member price 55.00 replaces 59.00, which moves into the origin-price field, and the
        // member badge shows.
        assertEquals("￥55.00", text(cherry, R.id.goods_price));
        assertEquals("￥59.00", text(cherry, R.id.tv_origin_price));
        assertTrue(cherry.findViewById(R.id.iv_huiyuan1).isShown());
        tap(cherry, R.id.iv_statuschange);
        // The cart total and the detail screen use the member price too.
        assertEquals("￥55.00", text(list, R.id.tv_yiyouhuizonge));
        GoodsInfoActivity info = detail(list, "智利车厘子");
        assertEquals("￥55.00", text(info, R.id.tv_goodscurrentprice));
        assertTrue(info.findViewById(R.id.iv_huiyuan1).isShown());
    }

    /** A launch whose first/huiyuanrelated got no answer stores no membership flag: shop prices, no crash. */
    @Test
    public void listWithoutMembershipFlagShowsShopPrices() {
        // The key is removed before the list opens, so the list reads it as absent.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShopInfo", 0).edit().remove("huiyuantag_ship").commit();
        Activity list = openList(0, 1);
        View cherry = row(list, "智利车厘子");
        // Without the flag the row shows the shop price 59.00 against an origin price of 79.00,
        // and the total follows 59.00.
        assertEquals("￥59.00", text(cherry, R.id.goods_price));
        assertEquals("￥79.00", text(cherry, R.id.tv_origin_price));
        tap(cherry, R.id.iv_statuschange);
        assertEquals("￥59.00", text(list, R.id.tv_yiyouhuizonge));
    }

    @Test
    public void sortActivityAndStockFilters() {
        // Second category, first child. The first assertion fixes the unsorted order that the
        // later steps change.
        Activity list = openList(1, 0);
        assertEquals(Arrays.asList("上海青", "菠菜", "一元换购·上海青", "球生菜"), names(list));
        clickText(list, "综合排序");
        // The sort and filter controls are looked up from the decor view, so the whole window is
        // searched rather than only the list.
        tap(list.getWindow().getDecorView(), R.id.rl_second5);
        until(() -> names(list).equals(Arrays.asList("一元换购·上海青", "上海青", "菠菜", "球生菜")));
        clickText(list, "活动筛选");
        // Checking cb_youhuoshow and confirming with textView2 drops 球生菜 from the list.
        list.findViewById(R.id.cb_youhuoshow).performClick();
        tap(list.getWindow().getDecorView(), R.id.textView2);
        until(() -> names(list).equals(Arrays.asList("一元换购·上海青", "上海青", "菠菜")));
        clickText(list, "活动筛选");
        // Picking position 3 in constellation and confirming again leaves only the one-yuan row,
        // which carries the 新人专享 text.
        clickItem(list.findViewById(R.id.constellation), 3);
        tap(list.getWindow().getDecorView(), R.id.textView2);
        until(() -> names(list).equals(Arrays.asList("一元换购·上海青")));
        assertTrue(allText(list).contains("新人专享"));
    }

    @Test
    public void loadMoreAppendsNextPageAndPullRefreshReloadsFirst() {
        Activity list = search("g");
        ListView lv = list.findViewById(R.id.myListView);
        // The first page counts as loaded once the adapter count reaches 31.
        until(() -> lv.getCount() == 31);
        // Scrolls to position 30, then calls the list's own scroll listener, fetched by
        // reflection, with SCROLL_STATE_IDLE. The list then loads the next page and the count
        // grows to 33.
        lv.setSelection(30);
        until(() -> lv.getLastVisiblePosition() == 30);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener"))
                .onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> lv.getCount() == 33);
        SwipeRefreshLayout refresh = list.findViewById(R.id.id_swipe_ly);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        until(() -> lv.getCount() == 31);
        assertEquals(0, lv.getFirstVisiblePosition());
    }

    // ------------------------------------------------------------------ helpers

    /** Category tab → search bar → typed keywords → the result list. */
    private static Activity search(String words) {
        // Each call starts a new MainTabActivity and follows the two screens it launches, one
        // after the other.
        MainTabActivity tabs = start(MainTabActivity.class, new android.content.Intent());
        click(tabs, R.id.rbCategory);
        click(tabs, R.id.ll_Search);
        SearchGoodsActivity search = (SearchGoodsActivity) expectNext(SearchGoodsActivity.class);
        ((EditText) search.findViewById(R.id.et_input)).setText(words);
        click(search, R.id.btn_search);
        return expectNext(CategoryGoodsListActivity.class);
    }

    /**
     * Only rows that carry a goods_name view count. getChildCount covers just the row views the
     * ListView currently holds, so the names are those rows in screen order.
     */
    private static List<String> names(Activity list) {
        ListView lv = list.findViewById(R.id.myListView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View n = lv.getChildAt(i).findViewById(R.id.goods_name);
            if (n != null) {
                out.add(text(lv.getChildAt(i), R.id.goods_name));
            }
        }
        return out;
    }
}

package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torrivel.taolesong.Activity.ConfirmOrderActivity;
import com.torrivel.taolesong.Activity.ConfirmOrderOpenTwoActivity;
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.ShoppingCartActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.LoginPhoneActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.View.views.WheelView;
import com.torrivel.taolesong.wxapi.WXPayEntryActivity;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopapi.ShopServer;

/** The cart tab and the checkout screens, against the shop stand-in (WeChat Pay answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    private final TimeZone zone = TimeZone.getDefault();
    private String key;

    @Before
    public void setUp() {
        startServer();
        chooseShop("1");
        localTime(10, 0);
        key = loginAsMember("13800000001", "123456");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** The cart lists CartStorage; the refresh drops sold-out goods (listed in a popup) and takes new prices. */
    @Test
    public void cartRefreshListsRemovedGoodsAndTakesNewPrices() throws Exception {
        GoodsBean b = put("1", 2);
        b.setUser_price("9.99");
        CartStorage.getInstance().updateData(b);
        put("12", 1);
        MainTabActivity tabs = cartTab();
        assertEquals("以下商品已下架 | 球生菜 | 确定", popupText());
        clickPopup(R.id.course_ok);
        assertFalse(allText(tabs).contains("球生菜"));
        assertTrue(allText(tabs).contains("红富士苹果 | ￥11.50 | 会员价 | − | 2"));
        assertEquals(1, CartStorage.getInstance().getAllData().size());
        assertEquals("11.50", CartStorage.getInstance().getAllData().get(0).getUser_price());
    }

    /** Quantity, selection and select-all change the total, the processing fee and the member savings. */
    @Test
    public void selectAndQuantityChangeTotals() throws Exception {
        key = loginAs("13800000002", "123456");
        put("1", 1);
        put("20", 1, "3");
        MainTabActivity tabs = cartTab();
        assertEquals("￥36.60", text(tabs, R.id.tv_shopcart_total));
        assertEquals("含加工费￥1.00", text(tabs, R.id.tv_jiagongprice));
        assertEquals("2.60", text(tabs, R.id.tv_huiyuanjieshenall));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_gobuyhuiyuan).getVisibility());
        row(tabs, 0).findViewById(R.id.tv_cartgoods_add).performClick();
        assertEquals("￥49.40", text(tabs, R.id.tv_shopcart_total));
        assertEquals(2, CartStorage.getInstance().getAllData().get(0).getNumber());
        row(tabs, 1).findViewById(R.id.cb_cartgoods_check).performClick();
        assertEquals("￥25.60", text(tabs, R.id.tv_shopcart_total));
        assertEquals("", text(tabs, R.id.tv_jiagongprice));
        assertEquals("去结算(2)", text(tabs, R.id.btn_check_out));
        click(tabs, R.id.checkbox_all);
        assertEquals("￥49.40", text(tabs, R.id.tv_shopcart_total));
        row(tabs, 1).findViewById(R.id.tv_cartgoods_jiagong).performClick();
        settle();
        GridView g = popup().findViewById(R.id.popgrid_view);
        g.performItemClick(g.getChildAt(0), 0, 0);
        clickPopup(R.id.course_ok);
        assertEquals("￥48.40", text(tabs, R.id.tv_shopcart_total));
        assertEquals("切片", CartStorage.getInstance().getAllData().get(1).getUserchooseproce_name());
    }

    /** Edit mode favourites and deletes the selected lines; "−" on one piece asks before deleting. */
    @Test
    public void editModeFavouritesAndDeletes() throws Exception {
        put("3", 1);
        put("4", 1);
        put("9", 1);
        MainTabActivity tabs = cartTab();
        click(tabs, R.id.tv_shopcart_edit);
        assertEquals("完成", text(tabs, R.id.tv_shopcart_edit));
        row(tabs, 0).findViewById(R.id.cb_cartgoods_check).performClick();
        clickServed(tabs, R.id.btn_collection);
        assertEquals("已移入收藏", ShadowToast.getTextOfLatestToast());
        assertTrue(post("goods/collectlist", "key", key).getJSONArray("data").toString().contains("库尔勒香梨"));
        click(tabs, R.id.btn_delete);
        assertFalse(allText(tabs).contains("库尔勒香梨"));
        row(tabs, 0).findViewById(R.id.tv_cartgoods_reduce).performClick();
        assertEquals("提示 | 您确认删除该商品吗？ | 取消 | 确定", popupText());
        clickPopup(R.id.course_ok);
        assertEquals(1, CartStorage.getInstance().getAllData().size());
        assertEquals("9", CartStorage.getInstance().getAllData().get(0).getGoods_id());
    }

    /** The often-bought footer lists the user's goods; a tap opens the goods detail. */
    @Test
    public void oftenBoughtRowOpensDetail() throws Exception {
        put("3", 1);
        MainTabActivity tabs = cartTab();
        assertTrue(allText(tabs).contains("常买商品 | 金针菇"));
        android.support.v7.widget.RecyclerView rv = tabs.findViewById(R.id.rv_goodsListView);
        rv.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent next = nextStarted();
        assertEquals(GoodsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("19", next.getStringExtra("getGoods_id"));
    }

    /** The empty cart's "go shopping" switches to the home tab. */
    @Test
    public void emptyCartGoesShopping() {
        MainTabActivity tabs = cartTab();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.ll_empty_shopcart).getVisibility());
        click(tabs, R.id.tv_empty_cart_tobuy);
        assertTrue(((android.widget.RadioButton) tabs.findViewById(R.id.rbHome)).isChecked());
        assertEquals(0, ((android.widget.TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    /** Check out sends the chosen lines, total and savings to ConfirmOrderActivity. */
    @Test
    public void checkOutOpensConfirmOrder() throws Exception {
        put("1", 2);
        put("9", 1);
        MainTabActivity tabs = cartTab();
        row(tabs, 1).findViewById(R.id.cb_cartgoods_check).performClick();
        click(tabs, R.id.btn_check_out);
        Intent next = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("23.00", next.getStringExtra("getgoodsToalZongeData"));
        assertEquals("2.60", next.getStringExtra("huiyuanjieshenAll"));
        assertEquals(1, ((List<?>) next.getSerializableExtra("goodschoosedLists")).size());
        assertEquals(0, next.getIntExtra("reserveData", -1));
    }

    /** The host starts the legacy cart screen (no data source): empty list for a user, login for a guest. */
    @Test
    public void legacyCartScreenFollowsLogin() {
        ShoppingCartActivity cart = start(ShoppingCartActivity.class, new Intent());
        assertEquals(View.GONE, cart.findViewById(R.id.frameLayout2).getVisibility());
        click(cart, R.id.ensure);
        assertEquals("完成", text(cart, R.id.ensure));
        click(cart, R.id.delete);
        assertEquals("您还没有选择商品哦！", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0).edit().remove("key").commit();
        cart = start(ShoppingCartActivity.class, new Intent());
        assertEquals("购物车 | 购物车还是空的 | 去逛逛", allText(cart));
        click(cart, R.id.btn_gotohome);
        assertEquals(LoginPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The review lists each line at its member, tier or processing price, with weights, total and shop. */
    @Test
    public void reviewOrderShowsLinePrices() throws Exception {
        put("7", 2);
        put("20", 1, "3");
        put("1", 1);
        ConfirmOrderActivity c = checkout();
        String t = allText(c);
        assertTrue(t, t.contains("淘乐送文三店 | 总重约:2.70kg | 新西兰奇异果 | 总重约:1.20kg | ￥29.00"));
        assertTrue(t, t.contains("精品五花肉 | 绞肉馅 | 总重约:0.50kg | ￥22.50 | 会员价 | x1 | 红富士苹果 | 总重约:1.00kg | ￥11.50 | 会员价 | x1"));
        assertTrue(t, t.contains("商品金额 | ￥63.00 | 配送费(?) | ￥0.0 | 订单总额 | ￥63.00 | 实付： | ￥63.00 | 已优惠 | ￥2.60"));
    }

    /** The address list (order mode) refuses an address out of range and hands a chosen one back. */
    @Test
    public void chooseAddressFillsBlock() throws Exception {
        put("1", 2);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_gotochooseaddress);
        Intent asked = nextStarted();
        Activity[] l = new Activity[1];
        served(() -> l[0] = followNext());
        Activity list = l[0];
        assertTrue(asked.getBooleanExtra("order", false));
        ListView lv = list.findViewById(R.id.listView);
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        settle();
        assertEquals("该地址不在配送范围内，请选择别的地址，或添加新收货地址", ShadowToast.getTextOfLatestToast());
        served(() -> lv.performItemClick(lv.getChildAt(1), 1, 1));
        assertEquals(2, shadowOf(list).getResultCode());
        shadowOf(c).receiveResult(asked, 2, shadowOf(list).getResultIntent());
        assertEquals("收货地址： 黄龙时代广场B座1201室", text(c, R.id.tv_userchoosedaddress));
        assertEquals("12", post("dingwei/getaddrdefault", "key", key, "supplier_id", "1").getJSONArray("data").getJSONObject(0).getString("address_id"));
    }

    /** A default address out of range stops the submit and asks for another. */
    @Test
    public void outOfRangeAddressAsksForAnother() throws Exception {
        post("dingwei/addrdefault", "key", key, "address_id", "13");
        put("1", 2);
        ConfirmOrderActivity c = checkout();
        pickTime(c);
        click(c, R.id.tv_gopay);
        assertEquals("提示 | 您当前收货地址不在配送范围内，请选择新的地址 | 确定", popupText());
        clickPopup(R.id.course_ok);
        assertTrue(nextStarted().getBooleanExtra("order", false));
    }

    /** The time wheel offers "as soon as possible" and the 30-minute slots still ahead. */
    @Test
    public void chooseDeliveryTime() throws Exception {
        put("1", 2);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_datachoose);
        assertTrue(textOf(wheel()).startsWith("预计10:45到 | 11:00-11:30 | 11:30-12:00"));
        turn(wheel(), 2);
        dialog().findViewById(R.id.txt_ok).performClick();
        assertEquals(TimeUtils.getStringDateShort() + "11:30-12:00", text(c, R.id.tv_choosedated));
    }

    /** The method wheel switches the delivery method; "?" explains the fee tiers. */
    @Test
    public void chooseDeliveryMethod() throws Exception {
        put("1", 2);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_peisongstyle);
        assertEquals("淘乐送快送 | 定时达", textOf(wheel()));
        turn(wheel(), 1);
        dialog().findViewById(R.id.txt_ok).performClick();
        assertEquals("定时达", text(c, R.id.tv_peisongmode));
        click(c, R.id.tv_yunfeilogo);
        assertEquals("满49元免配送费，不满49元收3元配送费，不满29元收6元配送费", popupText());
    }

    /** A coupon, a cash coupon and a free-shipping coupon lower the payable; the order records them. */
    @Test
    public void couponsLowerPayable() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        for (int[] g : new int[][]{{R.id.rl_youhuijuan, R.id.gridview_youhuijuan}, {R.id.rl_xianjingjuan, R.id.gridview_xianjingjuan},
                {R.id.rl_yunfeidijuan, R.id.gridview_yunfeidijuan}}) {
            click(c, g[0]);
            tap(c, g[1], 0);
        }
        assertEquals("￥36.50", text(c, R.id.tv_fukuanzone));
        assertEquals("￥0.0", text(c, R.id.tv_yunfei));
        JSONObject o = submit(c);
        assertEquals("36.50", o.getString("order_amount"));
        assertEquals("5.00|3.00|3.00", o.getString("bonus") + "|" + o.getString("coupon") + "|" + o.getString("shipping_coupon"));
    }

    /** A code is redeemed at checkout; the reloaded list marks the new coupon and drops the earlier choice. */
    @Test
    public void redeemCouponCode() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_youhuijuan);
        GridView grid = tap(c, R.id.gridview_youhuijuan, 0);
        assertEquals("￥42.50", text(c, R.id.tv_fukuanzone));
        ((TextView) c.findViewById(R.id.et_youhuijuanma)).setText("TLS2024");
        clickServed(c, R.id.iv_exchange);
        assertEquals("添加优惠券成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2张可用", text(c, R.id.tv_youhuijuan));
        assertTrue(textOf(grid).contains("￥6.00 | 满39减6"));
        assertEquals(R.drawable.sureorder_youhuijuan, bg(grid.getChildAt(0)));
        assertEquals(R.drawable.sureorder_youhuijuan66, bg(grid.getChildAt(1)));
        assertEquals("￥47.50", text(c, R.id.tv_fukuanzone));
        assertEquals(2, post("order/orderbouns", "key", key, "supplier_id", "1", "money", "44.50").getJSONArray("data").length());
    }

    /** The invoice adds 4 % of the goods and needs a title; invoice and remark reach the order. */
    @Test
    public void invoiceAndRemark() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.cb_fapiaoshow);
        assertEquals("￥49.28", text(c, R.id.tv_fukuanzone));
        pickTime(c);
        click(c, R.id.tv_gopay);
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        click(c, R.id.tv_faiaoneinong2);
        ((TextView) c.findViewById(R.id.et_taitou)).setText("杭州淘乐科技有限公司");
        ((TextView) c.findViewById(R.id.ev_liuyanword)).setText("放门口");
        JSONObject o = submit(c);
        assertEquals("49.28", o.getString("order_amount"));
        assertEquals("单位|杭州淘乐科技有限公司|放门口", o.getString("inv_payee") + "|" + o.getString("inv_content") + "|" + o.getString("message"));
    }

    /** The invoice switched on before the delivery fee has come is counted once the fee arrives. */
    @Test
    public void invoiceBeforeDeliveryFeeIsCounted() throws Exception {
        put("1", 2);
        put("20", 1);
        click(cartTab(), R.id.btn_check_out);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ConfirmOrderActivity c = Robolectric.buildActivity(ConfirmOrderActivity.class, asked).create().start().resume().get();
        c.findViewById(R.id.cb_fapiaoshow).performClick();
        settle();
        assertEquals("￥49.28", text(c, R.id.tv_fukuanzone));
    }

    /** Paying all with the balance creates a paid order and opens its detail at once. */
    @Test
    public void balanceCoversOrderOpensDetail() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        pickTime(c);
        click(c, R.id.tv_gopay);
        dialog().findViewById(R.id.rl_chooseyue).performClick();
        assertEquals("待支付￥0.00", textOf(dialog().findViewById(R.id.last_plices)));
        served(() -> dialog().findViewById(R.id.txt_ok).performClick());
        Activity detail = next(MyGoodsOrderInfoSecondActivity.class);
        assertTrue(c.isFinishing());
        JSONObject o = lastOrder();
        assertEquals(o.getString("order_id"), detail.getIntent().getStringExtra("order_id"));
        assertEquals("2|47.50|0.00", o.getString("order_status") + "|" + o.getString("surplus") + "|" + o.getString("order_amount"));
        assertEquals("11.10", post("user/userinfo", "key", key).getJSONObject("data").getString("user_money"));
    }

    /** WeChat Pay answers unpaid; WXPayEntryActivity says so and the order stays to pay. */
    @Test
    public void wechatPayUnpaidLeavesOrderToPay() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        JSONObject o = submit(c);
        Activity pay = expectNext(WXPayEntryActivity.class);
        assertEquals("支付未完成，已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing() && pay.isFinishing());
        Activity detail = next(MyGoodsOrderInfoSecondActivity.class);
        assertTrue(allText(detail).contains("订单等待付款"));
        assertEquals("1|47.50", o.getString("order_status") + "|" + o.getString("order_amount"));
        assertEquals(o.getString("order_id"), detail.getIntent().getStringExtra("order_id"));
    }

    /** Reserved + normal goods check out as two parcels, each with its own date and slot. */
    @Test
    public void twoParcelCheckout() throws Exception {
        put("1", 2);
        put("5", 1);
        click(cartTab(), R.id.btn_check_out);
        Activity c = next(ConfirmOrderOpenTwoActivity.class);
        String today = TimeUtils.getStringDateShort(), tomorrow = TimeUtils.getNextDay(today, "1");
        assertTrue(allText(c).contains("购物单中有预定的商品,分成两个包裹两次配送"));
        click(c, R.id.tv_gopay);
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("下一步 | 包裹1 | 包裹2 | 共1件  23.0元 | " + today + " | 预计10:45到"));
        dialog().findViewById(R.id.txt_ok).performClick();
        assertTrue(textOf(dialog().getWindow().getDecorView()).contains("确定 | 包裹1 | 包裹2 | 共1件  55.0元 | " + tomorrow + " | 09:00-09:30"));
        dialog().findViewById(R.id.txt_ok).performClick();
        assertEquals("更改时间", text(c, R.id.tv_choosedated));
        JSONObject o = submit(c);
        expectNext(WXPayEntryActivity.class);
        JSONObject o2 = post("order/lorder", "key", key, "order_id", o.getString("brother_order_id")).getJSONArray("data").getJSONObject(0);
        assertEquals("1|尽快送达(" + today + "预计10:45到)|23.00", o.getString("parent_order") + "|" + o.getString("best_time") + "|" + o.getString("order_amount"));
        assertEquals("2|" + tomorrow + "09:00-09:30|55.00|1", o2.getString("parent_order") + "|" + o2.getString("best_time") + "|"
                + o2.getString("order_amount") + "|" + o2.getString("order_status"));
    }

    /** A changed price is noticed; OK shows the new price without checking again. */
    @Test
    public void changedPriceIsNoticed() throws Exception {
        GoodsBean b = put("3", 1);
        b.setTotal_price("12.00");
        CartStorage.getInstance().updateData(b);
        MainTabActivity tabs = cartTab();
        assertEquals("温馨提示 | 您购物车内的商品价格或库存发生了变化，需要更新商品信息 | 确定", popupText());
        clickPopup(R.id.course_ok);
        assertEquals("￥13.50", text(tabs, R.id.tv_shopcart_total));
        assertEquals("13.50", CartStorage.getInstance().getAllData().get(0).getTotal_price());
    }

    /** Checks: a guest (come through "go to cart") must log in, an unverified phone must verify, a pending supplementary payment stops. */
    @Test
    public void checkOutChecksLoginPhoneAndSupplementaryPayment() throws Exception {
        put("1", 1);
        android.content.SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
        user.edit().remove("key").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("GoCartTag", 0).edit().putString("gocartTag", "3").commit();
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        click(tabs, R.id.btn_check_out);
        assertEquals(LoginFirstActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        signInWithWeChat(Robolectric.buildActivity(LoginFirstActivity.class, new Intent()).setup());
        key = user.getString("key", null);
        click(cartTab(), R.id.btn_check_out);
        assertEquals("温馨提示 | 您还未验证手机号，请验证后才能结算 | 确定", popupText());
        clickPopup(R.id.course_ok);
        assertEquals(key, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("key"));

        loginAs("13800000003", "123456");
        click(cartTab(), R.id.btn_check_out);
        assertEquals("您订单中存在补付款商品，请付款后再来购买", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** Checking out before the user info has come asks to wait; a later tap opens the order review. */
    @Test
    public void checkOutBeforeUserInfoWaits() throws Exception {
        put("1", 2);
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        tabs.findViewById(R.id.rbShoppingCart).performClick();
        tabs.getSupportFragmentManager().executePendingTransactions();
        tabs.findViewById(R.id.btn_check_out).performClick();
        assertEquals("加载中..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        settle();
        click(tabs, R.id.btn_check_out);
        assertEquals(ConfirmOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** One-yuan goods: one only, not alone, and with more than 10 yuan of goods. */
    @Test
    public void oneYuanGoodsRules() throws Exception {
        put("40", 1);
        put("41", 1);
        put("10", 1);
        MainTabActivity tabs = cartTab();
        click(tabs, R.id.btn_check_out);
        assertEquals("抱歉，只能选择一个一元换购商品", ShadowToast.getTextOfLatestToast());
        row(tabs, 1).findViewById(R.id.cb_cartgoods_check).performClick();
        click(tabs, R.id.btn_check_out);
        assertEquals("抱歉，一元商品和其它商品一起下单,商品总额要大于10元", ShadowToast.getTextOfLatestToast());
        row(tabs, 2).findViewById(R.id.cb_cartgoods_check).performClick();
        click(tabs, R.id.btn_check_out);
        assertEquals("抱歉，一元商品要和其它商品一起下单,且商品总额大于10元", ShadowToast.getTextOfLatestToast());
        row(tabs, 0).findViewById(R.id.tv_cartgoods_add).performClick();
        assertEquals("无法购买更多了", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** Coupon choice: one coupon per kind; another replaces it, a second tap drops it. */
    @Test
    public void couponChoiceIsSingle() throws Exception {
        put("7", 2);
        put("20", 1, "3");
        put("1", 1);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_youhuijuan);
        tap(c, R.id.gridview_youhuijuan, 0);
        assertEquals("￥53.00", text(c, R.id.tv_fukuanzone));
        GridView grid = tap(c, R.id.gridview_youhuijuan, 1);
        assertEquals("￥58.00", text(c, R.id.tv_fukuanzone));
        assertEquals(R.drawable.sureorder_youhuijuan, bg(grid.getChildAt(0)));
        assertEquals(R.drawable.sureorder_youhuijuan2, bg(grid.getChildAt(1)));
        tap(c, R.id.gridview_youhuijuan, 1);
        assertEquals("￥63.00", text(c, R.id.tv_fukuanzone));
    }

    /** Slot building: past half past the first slot is the next full half hour; from 21:45 the next morning is preset. */
    @Test
    public void slotsFollowTheClock() throws Exception {
        put("1", 2);
        localTime(10, 40);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_datachoose);
        assertTrue(textOf(wheel()).startsWith("预计11:25到 | 11:30-12:00 | 12:00-12:30"));
        localTime(21, 50);
        c = checkout();
        assertEquals(TimeUtils.getNextDay(TimeUtils.getStringDateShort(), "1") + "07:30-08:00", text(c, R.id.tv_choosedated));
        click(c, R.id.rl_datachoose);
        assertEquals(30, ((ViewGroup) wheel().getChildAt(0)).getChildCount() - 4);
        assertTrue(textOf(wheel()).startsWith("07:30-08:00 | 08:00-08:30"));
    }

    /** A slot that passed before submitting (code "3"): the popup fetches the time again and the slots are rebuilt, not appended. */
    @Test
    public void passedSlotRebuildsSlots() throws Exception {
        put("1", 2);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_datachoose);
        String slots = textOf(wheel());
        turn(wheel(), 1);
        dialog().findViewById(R.id.txt_ok).performClick();
        localTime(12, 0);
        click(c, R.id.tv_gopay);
        served(() -> dialog().findViewById(R.id.txt_ok).performClick());
        assertEquals("提示 | 抱歉，下单时间超时，请重新选择配送时间 | 确定", popupText());
        served(() -> clickPopup(R.id.course_ok));
        assertEquals("选择配送时间", text(c, R.id.tv_choosedated));
        click(c, R.id.rl_datachoose);
        assertEquals(slots.replace("预计10:45到", "预计12:45到"), textOf(wheel()));
    }

    /** Pay dialog: the balance pays part and WeChat the rest; a reopened dialog starts without the balance. */
    @Test
    public void balancePaysPartOnReopenedDialog() throws Exception {
        put("33", 2);
        ConfirmOrderActivity c = checkout();
        pickTime(c);
        click(c, R.id.tv_gopay);
        dialog().findViewById(R.id.rl_chooseyue).performClick();
        assertEquals("待支付￥37.20", textOf(dialog().findViewById(R.id.last_plices)));
        dialog().findViewById(R.id.txt_no).performClick();
        click(c, R.id.tv_gopay);
        assertEquals("待支付￥95.80", textOf(dialog().findViewById(R.id.last_plices)));
        dialog().findViewById(R.id.rl_chooseyue).performClick();
        assertEquals("待支付￥37.20", textOf(dialog().findViewById(R.id.last_plices)));
        served(() -> dialog().findViewById(R.id.txt_ok).performClick());
        expectNext(WXPayEntryActivity.class);
        JSONObject o = lastOrder();
        assertEquals("1|58.60|37.20", o.getString("order_status") + "|" + o.getString("surplus") + "|" + o.getString("order_amount"));
        assertEquals("0.00", post("user/userinfo", "key", key).getJSONObject("data").getString("user_money"));
    }

    /** A refused submit (the coupon was used meanwhile on another device) can be corrected and sent again. */
    @Test
    public void refusedSubmitCanBeSentAgain() throws Exception {
        put("1", 2);
        put("20", 1);
        ConfirmOrderActivity c = checkout();
        click(c, R.id.rl_youhuijuan);
        tap(c, R.id.gridview_youhuijuan, 0);
        String bonus = post("order/orderbouns", "key", key, "supplier_id", "1", "money", "44.50").getJSONArray("data").getJSONObject(0).getString("bonus_id");
        post("order/checkcreate", "key", key, "supplier_id", "1", "goods", "[{\"goods_id\":\"3\",\"goods_number\":\"3\"}]",
                "address_id", "11", "shipping_id", "1", "best_time", "尽快送达", "bonus_id", bonus);
        submit(c);
        assertEquals("所选优惠券不可用", ShadowToast.getTextOfLatestToast());
        tap(c, R.id.gridview_youhuijuan, 0);
        JSONObject o = submit(c);
        assertEquals("47.50|0.00", o.getString("order_amount") + "|" + o.getString("bonus"));
    }

    /** Only test code plays WeChat's paid answer: the order is paid and WXPayEntryActivity says so. */
    @Test
    public void paidAnswerMarksOrderPaid() throws Exception {
        put("1", 2);
        JSONObject o = submit(checkout());
        payAsWeChat();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", post("order/lorder", "key", key, "order_id", o.getString("order_id")).getJSONArray("data").getJSONObject(0).getString("order_status"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Makes the local time (app and shop stand-in) h:m:00 now, by choosing the time zone: on the local date that the
     * zone set before gives, so that later calls in a test stay on the date of earlier ones; where that would take an
     * offset past Java's 18 hours, the nearest offset (any date).
     */
    static void localTime(int h, int m) {
        long now = System.currentTimeMillis() / 1000;
        long day = Math.floorDiv(now + TimeZone.getDefault().getOffset(now * 1000) / 1000, 86400);
        int off = (int) (day * 86400 + h * 3600 + m * 60 - now);
        if (Math.abs(off) > 18 * 3600) {
            off -= 86400 * (int) Math.round(off / 86400.0);
        }
        TimeZone.setDefault(new SimpleTimeZone(off * 1000, "GMT" + (off == 0 ? "" : ZoneOffset.ofTotalSeconds(off).getId())));
    }

    /** Puts goods into the cart as the goods detail does (its goods/goodsinfo answer, n pieces, a processing choice). */
    private GoodsBean put(String id, int n, String... proce) throws Exception {
        JSONObject d = post("goods/goodsinfo", "goods_id", id, "supplier_id", "1", "key", key).getJSONObject("data");
        GoodsBean b = new Gson().fromJson(d.toString(), GoodsBean.class);
        b.setNumber(n);
        for (GoodsBean.ListGoods_proce p : b.getGoods_proce()) {
            if (proce.length > 0 && p.getProce_id().equals(proce[0])) {
                b.setUserchooseproce_id(p.getProce_id());
                b.setUserchooseproce_name(p.getProce_name());
                b.setUserchooseproce_price(Double.valueOf(p.getProce_price()));
            }
        }
        CartStorage.getInstance().addData(b);
        return CartStorage.getInstance().getAllData().get(CartStorage.getInstance().getAllData().size() - 1);
    }

    /** Does the action, then idles until the shop stand-in has answered a request made since and is quiet again. */
    private static void served(Runnable action) {
        long t0 = System.currentTimeMillis();
        action.run();
        assertTrue("no request served", waitFor(() -> {
            long q = ShopServer.quietFor();
            return q > 300 && System.currentTimeMillis() - q > t0;
        }, 10000));
    }

    private static void clickServed(Activity a, int id) {
        served(() -> click(a, id));
    }

    /** The next activity the app starts, brought up once its requests are answered. */
    private static Activity next(Class<? extends Activity> cls) {
        Activity[] a = new Activity[1];
        served(() -> a[0] = expectNext(cls));
        return a[0];
    }

    private ConfirmOrderActivity checkout() {
        click(cartTab(), R.id.btn_check_out);
        return (ConfirmOrderActivity) next(ConfirmOrderActivity.class);
    }

    private static WheelView wheel() {
        return dialog().findViewById(R.id.wheel_class1);
    }

    /** Turns a wheel to row i as a finger would (scroll, lift, settle). */
    private static void turn(WheelView w, int i) {
        w.scrollTo(0, i * ((ViewGroup) w.getChildAt(0)).getChildAt(0).getLayoutParams().height);
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /** Takes the first offered delivery time. */
    private static void pickTime(Activity c) {
        click(c, R.id.rl_datachoose);
        dialog().findViewById(R.id.txt_ok).performClick();
        settle();
    }

    /** Picks the first time if none is chosen, confirms the pay dialog (WeChat) and returns the order the server made. */
    private JSONObject submit(Activity c) throws Exception {
        click(c, R.id.tv_gopay);
        if (dialog().findViewById(R.id.wheel_class1) != null) {
            dialog().findViewById(R.id.txt_ok).performClick();
            click(c, R.id.tv_gopay);
        }
        served(() -> dialog().findViewById(R.id.txt_ok).performClick());
        return lastOrder();
    }

    private JSONObject lastOrder() throws Exception {
        String id = post("order/orderlist", "key", key, "type", "0").getJSONArray("data").getJSONObject(0).getString("order_id");
        return post("order/lorder", "key", key, "order_id", id).getJSONArray("data").getJSONObject(0);
    }

    private MainTabActivity cartTab() {
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        clickServed(tabs, R.id.rbShoppingCart);
        return tabs;
    }

    private static View row(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.lv_listview)).getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String popupText() {
        settle();
        return textOf(popup());
    }

    private static void clickPopup(int id) {
        popup().findViewById(id).performClick();
        settle();
    }

    /** Taps row i of a grid of the activity (coupons) and returns the grid. */
    private static GridView tap(Activity a, int gridId, int i) {
        GridView g = a.findViewById(gridId);
        g.performItemClick(g.getChildAt(i), i, i);
        settle();
        return g;
    }

    private static int bg(View row) {
        return shadowOf(row.findViewById(R.id.rl_chooseyouhuijuan).getBackground()).getCreatedFromResId();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String textOf(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return String.join(" | ", out);
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            String t = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
            if (!t.isEmpty()) {
                out.add(t);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

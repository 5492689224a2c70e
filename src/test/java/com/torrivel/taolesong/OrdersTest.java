/*
 * Drives the order screens end to end under Robolectric against the server that startServer
 * starts, after logging in as the first user and choosing shop 1. Each test seeds or reads orders
 * by posting straight to the server (orders, ids, detail, status, newOrder, finished), opens a
 * screen, acts on it with tap, tapText, drag, pull or scrollToEnd, then checks both the views and
 * the server's order state. Server order types used by ids are 1 unpaid, 2 to ship, 3 delivering,
 * 4 finished and 5 cancelled, as the status checks show, while tab tags 0, 1 and 3 open the
 * unpaid, to-ship and all tabs.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.GoodsOrderMagageActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderOnlyGoodsListActivity;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderOnlyWuLiuActivity;
import com.torrivel.taolesong.Activity.user.UserGetOrderPingJiaInFoActivity;
import com.torrivel.taolesong.Activity.user.UserOrderPingJiaActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Fragment.GoodOrderMagageAllFragment;
import com.torrivel.taolesong.Fragment.GoodOrderMagageDaiFaHuoFragment;
import com.torrivel.taolesong.Fragment.GoodOrderMagageDaiZhiFuFragment;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.GoodsOrderManagerModel;
import com.torrivel.taolesong.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order lists, detail, paying again, hurrying, tracking, rating, buying again, receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Goods list of one unit of goods 10, sent as the goods field when orders are created; the
     * cart test adds the same goods so that paying has something to take out.
     */
    private static final String ONE = "[{\"goods_id\":\"10\",\"goods_number\":\"1\"}]";
    /**
     * Login key of the current user, set in setUp; siblingParcelNotReceivedCannotBeRated replaces
     * it with the second user's key before any order call.
     */
    private String key;
    /**
     * Every order tabs screen built by orderTabs, kept so that tearDown can pause, stop and
     * destroy each one and end its timer thread.
     */
    private final List<ActivityController<GoodsOrderMagageActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The server must be up before loginAs and chooseShop, since both of them talk to it.
        startServer();
        // a phone's screen is in touch mode (no list selection follows the data)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        key = loginAs("13800000001", "123456");
        // The order posts below send supplier_id 1 to match this chosen shop.
        chooseShop("1");
    }

    @After
    public void tearDown() {
        // Undoes the touch mode set in setUp so that it does not carry over into the next test.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the unpaid tab's 5 s timer thread stops only when its screen is destroyed
        for (ActivityController<GoodsOrderMagageActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Me → 待发货 opens the tabs there; 待支付 counts down; 全部 lists all (a cancelled one as 已取消) and takes a new one on a pull. */
    @Test
    public void meOpensOrdersByStateInFourTabs() throws Exception {
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        click(tabs, R.id.rbMe);
        click(tabs, R.id.ll_daifahuo);
        // Robolectric records started activities without running them, so the test checks the
        // class and then builds the tabs itself from the next started intent.
        assertEquals(GoodsOrderMagageActivity.class.getName(), nextStarted().getComponent().getClassName());
        GoodsOrderMagageActivity a = orderTabs(app().getNextStartedActivity());
        ListView toShip = list(a, GoodOrderMagageDaiFaHuoFragment.class);
        // The to-ship tab shows the paid egg order but not the apple order, which is still unpaid.
        until(() -> rowsText(toShip).contains("农家土鸡蛋"));
        assertFalse(rowsText(toShip).contains("红富士苹果"));

        tapText(a, "待支付");
        ListView toPay = list(a, GoodOrderMagageDaiZhiFuFragment.class);
        // The trailing bar in the pattern makes the goods name match a whole text in rowsText's
        // output rather than part of one.
        until(() -> rowsText(toPay).contains("红富士苹果|"));
        assertTrue(rowsText(toPay).contains("|待支付|") && rowsText(toPay).contains("|取消订单|"));
        TextView left = toPay.getChildAt(0).findViewById(R.id.shengyu_dates);
        String before = left.getText().toString();
        // The countdown reads as mm:ss, and its text must change within 3 s, which shows that the
        // timer ticks.
        assertTrue(before, before.matches("\\d\\d:\\d\\d"));
        assertTrue(waitFor(() -> !left.getText().toString().equals(before), 3000));

        tapText(a, "全部");
        ListView all = list(a, GoodOrderMagageAllFragment.class);
        until(() -> all.getCount() == 7);
        newOrder();
        // The list's parent is the refresh layout; the count must go from 7 to 8 only because the
        // pull reloads the list with the newly posted order.
        pull((View) all.getParent());
        until(() -> all.getCount() == 8);
        // row scrolls the first cancelled order into view before its texts are read.
        assertTrue(rowsText(row(all, ids(5).get(0))).contains("|已取消|"));
    }

    /** Pages load on scrolling to the end and stay through 待支付's auto-refresh; coming back to a tab lists no order twice. */
    @Test
    public void ordersPageOnScrollAndListEachOrderOnceOnReturn() throws Exception {
        // Posts 25 new orders and marks the first 10 paid through WeChatPaidForTests with each
        // one's prepayid, which leaves 15 more to pay and 10 more to ship.
        for (int i = 0; i < 25; i++) {
            JSONObject d = post("order/checkcreate", "key", key, "supplier_id", "1", "address_id", "11", "pay_id", "4",
                    "goods", ONE, "best_time", "尽快送达").getJSONObject("data");
            if (i < 10) {
                shopapi.WeChatPaidForTests.paid(d.getString("prepayid"));
            }
        }
        GoodsOrderMagageActivity a = orderTabs(0);
        ListView toPay = list(a, GoodOrderMagageDaiZhiFuFragment.class);
        // The unpaid tab first shows 11 rows and grows to 17 once its end is reached.
        until(() -> toPay.getCount() == 11);
        scrollToEnd(toPay);
        until(() -> toPay.getCount() == 17);
        // The 6 s wait spans the unpaid tab's 5 s auto-refresh, which must leave the count at 17.
        assertFalse(waitFor(() -> toPay.getCount() != 17, 6000));
        tapText(a, "待发货");
        ListView toShip = list(a, GoodOrderMagageDaiFaHuoFragment.class);
        scrollToEnd(toShip);
        until(() -> toShip.getCount() == 12);
        tapText(a, "全部");
        ListView all = list(a, GoodOrderMagageAllFragment.class);
        until(() -> all.getCount() == 31);
        scrollToEnd(all);
        until(() -> all.getCount() == 32);

        tapText(a, "待支付");
        // Returning to tabs that are already loaded must not list any order twice; each wait gives
        // a reload 1.5 s to show up.
        assertFalse(waitFor(() -> twice(toPay) || twice(toShip), 1500));
        tapText(a, "全部");
        assertFalse(waitFor(() -> twice(all), 1500));
    }

    /** 取消订单 on the unpaid row cancels it on the server and empties the tab. */
    @Test
    public void cancelUnpaidOrderFromList() {
        String id = ids(1).get(0);
        ListView lv = list(orderTabs(0), GoodOrderMagageDaiZhiFuFragment.class);
        // The unpaid tab opens with a count of 2, and after the cancel it must drop by exactly
        // one.
        until(() -> lv.getCount() == 2);
        tap(lv.getChildAt(0).findViewById(R.id.tv_gotodelect));
        toast("订单已取消");
        // The server keeps a cancelled order as status 5.
        assertEquals("5", status(id));
        until(() -> lv.getCount() == 1);
    }

    /** 全部 → 立即支付 → detail → 立即支付 → WeChat Pay stand-in answers unpaid; the order stays to pay. */
    @Test
    public void payUnpaidOrderAgainAnswersUnpaid() {
        String id = ids(1).get(0);
        ListView lv = list(orderTabs(3), GoodOrderMagageAllFragment.class);
        until(() -> lv.getCount() == 7);
        // The row's tv_gotodo opens the newer detail screen, whose button reads 立即支付 once the
        // order has loaded.
        tap(row(lv, id).findViewById(R.id.tv_gotodo));
        Activity d = expectNext(MyGoodsOrderInfoSecondActivity.class);
        until(() -> text(d, R.id.tv_gotodo).equals("立即支付"));
        click(d, R.id.tv_gotodo);
        expectNext(WXPayEntryActivity.class);
        toast("支付未完成，已取消支付");
        // After the payment screen reports that the order was not paid, the detail is opened again
        // for the same order_id, and the server still holds status 1.
        assertEquals(id, expectNext(MyGoodsOrderInfoSecondActivity.class).getIntent().getStringExtra("order_id"));
        assertEquals("1", status(id));
    }

    /** Order states: paying moves the order to 待发货 and the reopened detail takes its goods out of the cart. */
    @Test
    public void paidOrderMovesToShipAndLeavesTheCart() {
        String id = newOrder();
        GoodsBean g = new GoodsBean();
        g.setGoods_id("10");
        g.setNumber(1);
        // The cart holds the ordered goods before payment, so an empty cart afterwards shows that
        // the reopened detail removed it.
        CartStorage.getInstance().addData(g);
        click(detailOf(id), R.id.tv_gotodo);
        payAsWeChat();
        toast("支付成功");
        Activity paid = expectNext(MyGoodsOrderInfoSecondActivity.class);
        // Once the order is paid, the reopened detail offers 催单, matching server status 2.
        until(() -> text(paid, R.id.tv_gotodo).equals("催   单"));
        assertEquals("2", status(id));
        assertTrue(CartStorage.getInstance().getAllData().isEmpty());
    }

    /** Countdown: after the top unpaid order is cancelled, the row below shows its own time left. */
    @Test
    public void unpaidCountdownFollowsEachOrder() throws Exception {
        newOrder();
        ListView lv = list(orderTabs(0), GoodOrderMagageDaiZhiFuFragment.class);
        // Count 3 falls to 2 after the top row's cancel, so index 0 then holds a different order,
        // and that row must show its own time left.
        until(() -> lv.getCount() == 3);
        tap(lv.getChildAt(0).findViewById(R.id.tv_gotodelect));
        until(() -> lv.getCount() == 2);
        JSONObject o = orders(1).getJSONObject(0);
        // The server's time left in seconds, worked out as qdjtime minus nowtime.
        long left = o.getLong("qdjtime") - o.getLong("nowtime");
        String shown = ((TextView) lv.getChildAt(0).findViewById(R.id.shengyu_dates)).getText().toString();
        // Turns mm:ss into seconds, so 04:59 gives 4*60+59 = 299; the check allows a gap of under
        // 10 s against the server's value.
        long seconds = Long.parseLong(shown.substring(0, 2)) * 60 + Long.parseLong(shown.substring(3));
        assertTrue(shown + " vs " + left, Math.abs(seconds - left) < 10);
    }

    /** 删除订单 on a finished order, confirmed, hides it. */
    @Test
    public void hideFinishedOrder() {
        ListView lv = list(orderTabs(3), GoodOrderMagageAllFragment.class);
        until(() -> lv.getCount() == 7);
        tap(row(lv, ids(5).get(0)).findViewById(R.id.tv_delectorder));
        // Deleting asks first through a popup window with this question.
        View pop = app().getLatestPopupWindow().getContentView();
        assertEquals("您确认删除该订单吗？", ((TextView) pop.findViewById(R.id.txt_groupname)).getText().toString());
        tap(pop.findViewById(R.id.course_ok));
        until(() -> lv.getCount() == 6);
        // After confirming, the server's cancelled list holds no order.
        assertTrue(ids(5).isEmpty());
    }

    /** Tapping an order's goods opens its detail: status, address, slot, goods strip and totals. */
    @Test
    public void orderDetailFromListRow() throws Exception {
        // The expected order number and amount are read from the server before the screen opens.
        JSONObject o = detail(ids(2).get(0));
        ListView lv = list(orderTabs(1), GoodOrderMagageDaiFaHuoFragment.class);
        until(() -> lv.getCount() == 2);
        ListView goods = lv.getChildAt(0).findViewById(R.id.myordergoodslistview);
        // Tapping a goods row inside the order row opens the detail, as the row itself would.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Activity d = expectNext(MyGoodsOrderInfoSecondActivity.class);
        until(() -> text(d, R.id.tv_orderstate).equals("配货中"));
        assertEquals(Arrays.asList("张小乐", "文三路100号3幢501室", "尽快送达", o.getString("order_sn"), "共2件", "￥" + o.getString("money_paid")),
                Arrays.asList(text(d, R.id.user_name), text(d, R.id.user_address), text(d, R.id.order_peisongdata),
                        text(d, R.id.tv_ordertagnumber), text(d, R.id.tv_goodsallnum), text(d, R.id.tv_allzonge)));
        // The detail's goods strip must hold both goods of this seeded order.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_goodslistListView)).getAdapter().getItemCount());
    }

    /** 催单 on a paid order is accepted. */
    @Test
    public void hurryPaidOrder() {
        MyGoodsOrderInfoSecondActivity d = detailOf(ids(2).get(0));
        assertEquals("催   单", text(d, R.id.tv_gotodo));
        click(d, R.id.tv_gotodo);
        toast("催单成功");
    }

    /** 订单跟踪 → timeline; call the courier; the shop's phone after the permission answer; chat. */
    @Test
    public void trackDeliveryCallCourierShopAndChat() {
        // A delivering order (type 3) offers 订单跟踪 as its main button.
        MyGoodsOrderInfoSecondActivity d = detailOf(ids(3).get(0));
        assertEquals("订单跟踪", text(d, R.id.tv_gotodo));
        click(d, R.id.tv_gotodo);
        Activity w = expectNext(MyGoodsOrderOnlyWuLiuActivity.class);
        ListView lv = w.findViewById(R.id.listview);
        // Six timeline rows, with the newest first.
        until(() -> lv.getChildCount() == 6);
        assertTrue(rowsText(lv), rowsText(lv).startsWith("配送员正在为您配送|开始为您配送，配送员：") && rowsText(lv).contains("订单支付成功"));

        // Granting CALL_PHONE just for this tap lets the courier call start at once; denying it
        // afterwards makes the shop call below ask for the permission, which answerPermission then
        // answers.
        app().grantPermissions(Manifest.permission.CALL_PHONE);
        tap(lv.getChildAt(0).findViewById(R.id.iv_phone));
        assertTrue(nextStarted().getData().toString().matches("tel:139000000\\d\\d"));
        app().denyPermissions(Manifest.permission.CALL_PHONE);

        click(w, R.id.iv_titlemessage);
        // The title message button opens a dialog with a row for calling the shop and a row for
        // chat.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_shopshangjia));
        answerPermission(w, true);
        assertEquals(Intent.ACTION_CALL, nextStarted().getAction());
        assertEquals("tel:0571-88001001", nextStarted().getData().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_shopline));
        answerPermission(w, true);
        // The chat screen must carry the order number that the detail shows.
        assertTrue(allText(expectNext(MQConversationActivity.class)).contains("订单号: " + text(d, R.id.tv_ordertagnumber)));
    }

    /** Timeline rows scrolled on a phone-sized screen: only the newest event is marked current. */
    @Test
    @Config(qualifiers = "w360dp-h400dp-mdpi")
    public void timelineMarksOnlyTheNewestEvent() {
        // On a 400dp high screen the six rows do not all fit, so scrolling leaves the first row
        // out of view and every row still on screen must hide its current marker.
        Activity w = start(MyGoodsOrderOnlyWuLiuActivity.class, new Intent().putExtra("key", key).putExtra("order_id", ids(3).get(0)));
        ListView lv = w.findViewById(R.id.listview);
        until(() -> lv.getCount() == 6);
        scrollToEnd(lv);
        assertTrue(lv.getFirstVisiblePosition() > 0);
        for (int k = 0; k < lv.getChildCount(); k++) {
            assertEquals(View.GONE, lv.getChildAt(k).findViewById(R.id.listitem_doing).getVisibility());
        }
    }

    /** 再次购买 on a cancelled order puts its goods in the cart and asks for the cart tab. */
    @Test
    public void buyAgainFillsCartAndGoesToCartTab() {
        // A cancelled order (type 5) offers 再次购买.
        MyGoodsOrderInfoSecondActivity d = detailOf(ids(5).get(0));
        assertEquals("再次购买", text(d, R.id.tv_gotodo));
        click(d, R.id.tv_gotodo);
        assertTrue(d.isFinishing());
        List<GoodsBean> cart = CartStorage.getInstance().getAllData();
        assertEquals(1, cart.size());
        assertEquals("泰国山竹", cart.get(0).getGoods_name());
        // Buying again finishes the detail, fills the cart with the cancelled order's one goods
        // and stores 3 under gocartTag.
        assertEquals("3", RuntimeEnvironment.getApplication().getSharedPreferences("GoCartTag", 0).getString("gocartTag", ""));
    }

    /** Rate a finished order: stars, tags, a like, text, anonymous and a photo; the server keeps them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rateFinishedOrderWithPhoto() throws Exception {
        // A finished order that has not been rated yet, so the detail offers 评价晒图.
        String id = finished("is_evaluation", "0");
        // The photo picker needs storage access to list the picture written below.
        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyGoodsOrderInfoSecondActivity d = detailOf(id);
        assertEquals("评价晒图", text(d, R.id.tv_pingjia));
        click(d, R.id.tv_pingjia);
        UserOrderPingJiaActivity p = (UserOrderPingJiaActivity) expectNext(UserOrderPingJiaActivity.class);
        until(() -> allText(p).contains("商品新鲜") && allText(p).contains("准时送达"));
        click(p, R.id.iv_comment_star_24);
        click(p, R.id.iv_comment_star_14);
        tapText(p, "商品不错");
        tapText(p, "比较准时");
        tap(((ListView) p.findViewById(R.id.lv_goodsnamelist)).getChildAt(0).findViewById(R.id.cbx_pingjiagood));
        ((TextView) p.findViewById(R.id.et_editpingjiaword)).setText("很好");
        click(p, R.id.checkbox_niming);

        // Writes an 8×8 PNG into the app's pictures folder so that the picker has one file to
        // show.
        File dir = p.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream os = new FileOutputStream(new File(dir, "a.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        RecyclerView photos = p.findViewById(R.id.recycler);
        tap(photos.getChildAt(0));
        // The intent started by the rating screen is kept so the picker's result can be delivered
        // back against that request.
        Intent pick = nextStarted();
        Activity picker = expectNext(PictureSelectorActivity.class);
        // The picker's file list is the second child of its root layout.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        files.performItemClick(files.getChildAt(0), 0, 0);
        tapText(picker, "完成");
        // Hands the picker's result back to the rating screen, which adds the photo to its grid.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
        assertEquals(2, photos.getAdapter().getItemCount());

        click(p, R.id.rl_gosubmit);
        toast("评价成功");
        JSONObject eva = post("order/evaluationinfo", "key", key, "order_id", id).getJSONObject("data");
        // The server must store four stars, one image and the typed text.
        assertEquals("4|1|很好", eva.getString("eva_num") + "|" + eva.getJSONArray("img").length() + "|" + eva.getString("info"));
        // The shop's rating level also comes out as 4.
        assertEquals("4", post("api_nl/getOrderStar", "order_id", id).getJSONObject("data").getString("level"));
    }

    /** 已评价 opens my rating with the shop's and the courier's scores; 修改评价 rates again. */
    @Test
    public void seeMyRatingAndEditIt() throws Exception {
        String id = finished("is_evaluation", "1");
        // Posts a 3 star shop rating, which the info screen shows as 满意 3分.
        post("api_nl/subPj", "order_id", id, "star", "3", "reason_id", "[]");
        MyGoodsOrderInfoSecondActivity d = detailOf(id);
        assertEquals("已评价", text(d, R.id.tv_pingjia));
        click(d, R.id.tv_pingjia);
        Activity info = expectNext(UserGetOrderPingJiaInFoActivity.class);
        until(() -> text(info, R.id.tv_dianpupsy).equals("满意  3分"));
        assertEquals("无可挑剔  5分", text(info, R.id.tv_dianpupj));
        click(info, R.id.rl_changepj);
        Activity p = expectNext(UserOrderPingJiaActivity.class);
        click(p, R.id.iv_comment_star_22);
        click(p, R.id.rl_gosubmit);
        toast("评价成功");
        // After a new star choice and a second submit, the stored eva_num becomes 2.
        assertEquals("2", post("order/evaluationinfo", "key", key, "order_id", id).getJSONObject("data").getString("eva_num"));
    }

    /** All goods of the order, copy its number, switch to the sibling parcel, chat about it. */
    @Test
    public void allGoodsCopyNumberSiblingAndChat() throws Exception {
        // Two goods plus a second time slot two days later make the server answer with a sibling
        // order, which the detail's switch reaches.
        String id = post("order/checkcreate", "key", key, "supplier_id", "1", "address_id", "11", "pay_id", "4",
                "goods", "[{\"goods_id\":\"1\",\"goods_number\":\"1\"},{\"goods_id\":\"5\",\"goods_number\":\"1\"}]",
                "best_time", "尽快送达", "best_time_f", LocalDate.now().plusDays(2) + " 09:00-10:00")
                .getJSONObject("data").getString("order_id");
        MyGoodsOrderInfoSecondActivity d = detailOf(id);
        click(d, R.id.tv_goodsallnum);
        String goods = allText(expectNext(MyGoodsOrderOnlyGoodsListActivity.class));
        // The goods list shows only this parcel's goods: the apple, but not the cherries.
        assertTrue(goods.contains("红富士苹果") && !goods.contains("智利车厘子"));

        String sn = text(d, R.id.tv_ordertagnumber);
        click(d, R.id.tv_fuzhi);
        ClipboardManager cm = (ClipboardManager) d.getSystemService(Activity.CLIPBOARD_SERVICE);
        // Copying puts exactly the shown order number on the clipboard.
        assertEquals(sn, cm.getPrimaryClip().getItemAt(0).getText().toString());
        toast("复制成功");

        assertEquals("下一单", text(d, R.id.tv_brother));
        click(d, R.id.rl_changeorder);
        // After switching, the label flips to 上一单 and a different order number is shown.
        until(() -> text(d, R.id.tv_brother).equals("上一单"));
        assertNotEquals(sn, text(d, R.id.tv_ordertagnumber));

        app().grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d, R.id.iv_titlemessage);
        assertTrue(allText(expectNext(MQConversationActivity.class)).contains("订单号: " + text(d, R.id.tv_ordertagnumber)));
    }

    /** 共N件 opens nothing, tapped before the order's answer or on an order the server does not have. */
    @Test
    public void goodsCountWithoutOrderOpensNothing() {
        // The activity is resumed but not yet visible, so the first click lands before the
        // server's answer; after settle, order 999999 has still loaded nothing.
        ActivityController<MyGoodsOrderInfoSecondActivity> c = Robolectric.buildActivity(MyGoodsOrderInfoSecondActivity.class,
                new Intent().putExtra("order_id", "999999")).create().start().postCreate(null).resume();
        MyGoodsOrderInfoSecondActivity d = c.get();
        d.findViewById(R.id.tv_goodsallnum).performClick();
        c.visible();
        settle();
        tap(d.findViewById(R.id.tv_goodsallnum));
        // Neither click may finish the detail or start another screen.
        assertFalse(d.isFinishing());
        assertNull(nextStarted());
    }

    /** From a received parcel to its sibling still to ship, the rating button goes away. */
    @Test
    public void siblingParcelNotReceivedCannotBeRated() throws Exception {
        key = loginAs("13800000002", "123456");
        // The second user's finished order with parent_order 1 has a sibling that is still to
        // ship.
        MyGoodsOrderInfoSecondActivity d = detailOf(finished("parent_order", "1"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_pingjia).getVisibility());
        click(d, R.id.rl_changeorder);
        until(() -> text(d, R.id.tv_gotodo).equals("催   单"));
        // On the sibling the rating button is gone while 催单 is shown.
        assertEquals(View.GONE, d.findViewById(R.id.tv_pingjia).getVisibility());
    }

    /** The old detail screen, started by the host, confirms receipt of a delivering order. */
    @Test
    public void confirmReceiptInOldDetail() {
        String id = ids(3).get(0);
        Activity d = start(MyGoodsOrderInfoActivity.class, new Intent().putExtra("order_id", id));
        until(() -> text(d, R.id.tv_gotodo).equals("确认收货"));
        click(d, R.id.tv_gotodo);
        until(() -> text(d, R.id.tv_gotodo).equals("再次购买"));
        // Confirming receipt moves the order to status 4 and the button to 再次购买.
        assertEquals("4", status(id));
    }

    /** The old detail screen cancels an unpaid order when its countdown ends, and shows it as cancelled. */
    @Test
    public void oldDetailCancelsUnpaidOrderAtCountdownEnd() {
        String id = newOrder();
        Activity d = start(MyGoodsOrderInfoActivity.class, new Intent().putExtra("order_id", id));
        until(() -> text(d, R.id.tv_gotodo).equals("立即支付"));
        // Advances the main looper 300 times by one second, five minutes in all, so the detail's
        // countdown reaches its end.
        for (int s = 0; s < 5 * 60; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        until(() -> "5".equals(status(id)));
        until(() -> text(d, R.id.tv_orderstate).equals("订单已取消"));
    }

    // ------------------------------------------------------------------ helpers

    private JSONArray orders(int type) {
        // One server order type in a single answer, since limit 100 covers every seeded order;
        // optJSONArray yields null when data is not an array.
        return post("order/orderlist", "key", key, "type", "" + type, "limit", "100").optJSONArray("data");
    }

    /**
     * Order ids of one type, in the order the server lists them.
     */
    private List<String> ids(int type) {
        List<String> out = new ArrayList<>();
        JSONArray a = orders(type);
        for (int i = 0; i < a.length(); i++) {
            out.add(a.optJSONObject(i).optString("order_id"));
        }
        return out;
    }

    private JSONObject detail(String id) {
        // The detail answer is an array, and its first entry is the order.
        return post("order/lorder", "key", key, "order_id", id).optJSONArray("data").optJSONObject(0);
    }

    private String status(String id) {
        // Status codes as used in this file: 1 unpaid, 2 paid, 4 received, 5 cancelled.
        return detail(id).optString("order_status");
    }

    /** A finished order whose field k has the value v. */
    private String finished(String k, String v) {
        // Scans every finished order and keeps the last one whose field k equals v; returns null
        // when none match.
        String id = null;
        for (String x : ids(4)) {
            id = detail(x).optString(k).equals(v) ? x : id;
        }
        return id;
    }

    private String newOrder() {
        // Creates a new order of ONE at address 11 with pay_id 4 and returns its id, or an empty
        // string when the answer has none.
        return post("order/checkcreate", "key", key, "supplier_id", "1", "address_id", "11", "pay_id", "4",
                "goods", ONE, "best_time", "尽快送达").optJSONObject("data").optString("order_id");
    }

    static org.robolectric.shadows.ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Picks the opening tab by tag: 0 unpaid, 1 to ship, 3 all.
     */
    private GoodsOrderMagageActivity orderTabs(int tag) {
        return orderTabs(new Intent().putExtra("tag", tag));
    }

    private GoodsOrderMagageActivity orderTabs(Intent i) {
        // setup runs create, start, resume and visible; the controller is kept so that tearDown
        // can destroy it, and settle lets the first loads finish.
        opened.add(Robolectric.buildActivity(GoodsOrderMagageActivity.class, i).setup());
        settle();
        return opened.get(opened.size() - 1).get();
    }

    private static MyGoodsOrderInfoSecondActivity detailOf(String id) {
        MyGoodsOrderInfoSecondActivity d = start(MyGoodsOrderInfoSecondActivity.class, new Intent().putExtra("order_id", id));
        // An order number longer than 5 characters shows that the detail answer has arrived.
        until(() -> text(d, R.id.tv_ordertagnumber).length() > 5);
        return d;
    }

    static void until(java.util.function.BooleanSupplier c) {
        // Fails the test if the condition does not hold within 5 s.
        assertTrue(waitFor(c, 5000));
    }

    static void toast(String expected) {
        // The message names both the expected toast and the latest one.
        assertTrue("toast " + expected + ", got " + ShadowToast.getTextOfLatestToast(),
                waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        v.performClick();
        // settle runs the work that the click posts before the caller checks anything.
        settle();
    }

    static void tapText(Activity a, String t) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains t, ignoring case, and the first
        // match is tapped; a missing text throws on get(0).
        a.getWindow().getDecorView().findViewsWithText(found, t, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    private static ListView list(FragmentActivity a, Class<? extends Fragment> cls) {
        // Settling first lets the fragments create their views before they are searched.
        settle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_listview);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The shown texts under a view, each followed by "|". */
    static String rowsText(View v) {
        StringBuilder b = new StringBuilder();
        // Only views set to VISIBLE count, and a hidden group hides its whole subtree; a row
        // showing 红富士苹果 and then 待支付 gives 红富士苹果|待支付|.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(rowsText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The list row of an order, scrolled into view. */
    private static View row(ListView lv, String orderId) {
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof GoodsOrderManagerModel && ((GoodsOrderManagerModel) o).getOrder_id().equals(orderId)) {
                // Scrolls the order into view, because ListView only keeps views for rows on
                // screen.
                lv.setSelection(i);
                settle();
                // Child index is the position minus the first visible one, so position 7 with
                // first visible 5 gives child 2.
                return lv.getChildAt(i - lv.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row for order " + orderId);
    }

    /** Whether some order is listed twice. */
    private static boolean twice(ListView lv) {
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            // HashSet.add returns false for an id it already holds, which marks a repeat.
            if (o instanceof GoodsOrderManagerModel && !seen.add(((GoodsOrderManagerModel) o).getOrder_id())) {
                return true;
            }
        }
        return false;
    }

    /** Drags a view's content by dy pixels, as a finger does. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starts 20 px from the top when dragging down and 20 px from the bottom when dragging up,
        // so the whole move stays inside the view.
        float x = v.getWidth() / 2f, y0 = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Twenty moves 10 ms apart, so dy 600 from y 20 steps by 30 px up to 620, and the up event
        // follows at 210 ms.
        for (int k = 1; k <= 20; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y0 + dy * k / 20f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y0 + dy, 0));
        settle();
    }

    /**
     * Pulls a refresh layout down. Robolectric runs view animations without the view's own end callback,
     * which SwipeRefreshLayout waits for before it refreshes; the spinner gets that callback here.
     */
    private static void pull(View swipe) throws Exception {
        drag(swipe, 600);
        // The refresh layout's second child is the spinner whose animation end is called.
        View circle = ((ViewGroup) swipe).getChildAt(1);
        // getMethod finds only public methods, so this throws if the spinner has no public
        // onAnimationEnd.
        java.lang.reflect.Method end = circle.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(circle);
        settle();
    }

    /** Scrolls down until the rows there were at the start have all been shown. */
    private static void scrollToEnd(ListView lv) {
        // n is fixed at the start, so rows appended by paging while scrolling do not extend the
        // loop.
        int n = lv.getCount();
        for (int k = 0; k < 20 && lv.getLastVisiblePosition() < n - 1; k++) {
            // Each drag moves up by the list's height less 60 px, with at most 20 drags.
            drag(lv, -(lv.getHeight() - 60));
        }
    }

    /** Answers the activity's pending permission request the way the platform's dialog returns it. */
    static void answerPermission(Activity a, boolean allow) {
        Intent req = null;
        // Drains every started intent and keeps the last permission request, so the other starts
        // in the queue are used up.
        for (Intent i; (i = app().getNextStartedActivity()) != null; ) {
            req = "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()) ? i : req;
        }
        assertNotNull("no permission asked", req);
        String[] names = req.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Granting before the result is sent makes any later permission check by the activity
        // agree with the answer.
        if (allow) {
            app().grantPermissions(names);
        }
        int[] res = new int[names.length];
        // Each requested permission gets the same answer, all granted or all denied.
        Arrays.fill(res, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", res));
        settle();
    }
}

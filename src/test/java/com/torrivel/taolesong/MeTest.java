/*
 * Robolectric tests for the Me tab of MainTabActivity and the screens it opens, run against the
 * test server with shop "1" chosen before each test. Each test builds the tabs through me(), which
 * keeps the controller in the tabs field. Later steps can then pause and resume that same activity
 * so it reloads after a login or after a child screen finishes. Statically imported helpers do the
 * clicking, waiting and reading of text, and check the next started intent and the latest toast.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.OrdersTest.*;
import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.AboutActivity;
import com.torrivel.taolesong.Activity.me.AfterSalesCenterActivity;
import com.torrivel.taolesong.Activity.me.HelpCenterActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, customer service, phone, help, about and coupons. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Set only by me(). Any test that calls tabs.pause().resume() must call me() first, or the
     * field is still null.
     */
    private ActivityController<MainTabActivity> tabs;

    @Before
    public void setUp() {
        startServer();
        // The chat test expects the shop name 淘乐送文三店 and the phone test expects a shop number, so
        // both depend on this shop being chosen here.
        chooseShop("1");
    }

    /** Logged out the Me tab offers login; logged in it shows phone, balance, coupons, badges, member block. */
    @Test
    public void meTabShowsLoginPromptThenSummary() {
        MainTabActivity a = me();
        assertEquals("登录/注册", text(a, R.id.tv_tologin));
        // While logged out, no pending-payment badge is shown.
        assertEquals(View.GONE, a.findViewById(R.id.tag_daizhifunum).getVisibility());

        loginAsMember("13800000001", "123456");
        // The login happens outside the activity, so a pause and resume is what makes the tab
        // fetch the user's data again.
        tabs.pause().resume();
        // Waiting on the balance lets the assertions that follow run only once the reload has
        // filled the views.
        until(() -> text(a, R.id.tv_yuezongnum).equals("￥58.60"));
        assertEquals("13800000001", text(a, R.id.tv_tologin));
        assertEquals(Arrays.asList("2张", "1张", "2张"),
                Arrays.asList(text(a, R.id.tv_youhuijuannum), text(a, R.id.tv_xianjingjuannum), text(a, R.id.tv_yunfeijuannum)));
        assertEquals(Arrays.asList("1", "1", "1"),
                Arrays.asList(text(a, R.id.tag_daizhifunum), text(a, R.id.tag_daifafunum), text(a, R.id.tag_daifahuonum)));
        assertEquals("淘乐送会员", text(a, R.id.tv_huiyuantag));
        assertEquals("您有35.00元优惠券未领取", text(a, R.id.tv_hycenterword));
        assertEquals(View.VISIBLE, a.findViewById(R.id.message_numtag).getVisibility());

        // The second account is not a member, so the block below shows the upgrade offer instead
        // of the member tag.
        loginAs("13800000002", "123456");
        tabs.pause().resume();
        until(() -> text(a, R.id.tv_yuezongnum).equals("￥12.50"));
        assertEquals("会员升级", text(a, R.id.tv_hycenter));
        assertEquals("办会员，一年省千元", text(a, R.id.tv_hycenterword));
    }

    /** Logged out, 登录/注册 and any gated row open the login screen. */
    @Test
    public void loginFromMe() {
        MainTabActivity a = me();
        click(a, R.id.tv_tologin);
        expectNext(LoginFirstActivity.class);
        // The same activity is still logged out, so a gated row is also sent to the login screen.
        click(a, R.id.ll_youhuijuan);
        expectNext(LoginFirstActivity.class);
    }

    /** 在线客服 asks for storage; refused, a notice; allowed, the chat opens with the user and shop. */
    @Test
    public void onlineServiceAfterStoragePermission() {
        loginAs("13800000001", "123456");
        MainTabActivity a = me();
        click(a, R.id.ll_online);
        // Refusing storage shows a notice and starts nothing. The second click below asks again
        // and this time allows it.
        answerPermission(a, false);
        assertEquals("没有存储权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        click(a, R.id.ll_online);
        answerPermission(a, true);
        Activity chat = expectNext(MQConversationActivity.class);
        // The chat screen must carry both the logged-in phone number and the chosen shop's name.
        assertTrue(allText(chat), allText(chat).contains("name: 13800000001") && allText(chat).contains("店铺名: 淘乐送文三店"));
    }

    /** 客服电话 asks for the call permission, then dials the shop. */
    @Test
    public void phoneTheShop() {
        // No login is needed to phone the shop; only the call permission is asked for.
        MainTabActivity a = me();
        click(a, R.id.ll_onphone);
        answerPermission(a, true);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88001001", call.getData().toString());
    }

    /** 售后服务 → help centre: the FAQ titles, a tapped one opens its answer. */
    @Test
    public void afterSalesFaq() {
        MainTabActivity a = me();
        click(a, R.id.ll_aftersales);
        Activity help = expectNext(AfterSalesCenterActivity.class);
        ExpandableListView lv = help.findViewById(R.id.lv_ex);
        until(() -> allText(help).contains("配送范围与时间"));
        assertTrue(allText(help).contains("如何申请退款？"));
        // Group 2 is expanded, and settle() lets the view update before its answer text is read.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        settle();
        assertTrue(allText(help), allText(help).contains("订单满49元免运费"));
    }

    /** 关于我们. */
    @Test
    public void aboutUs() {
        MainTabActivity a = me();
        click(a, R.id.ll_about);
        Activity about = expectNext(AboutActivity.class);
        assertTrue(allText(about).contains("关于我们") && allText(about).contains("版本 1.1.9"));
    }

    /** The static FAQ screen, started by the host: each section opens and closes. */
    @Test
    public void staticFaqSections() {
        // Started on its own rather than from the tabs. Each section toggles its answer between
        // GONE and VISIBLE on every click of its header.
        Activity help = start(HelpCenterActivity.class, new Intent());
        View answer = help.findViewById(R.id.ll_peisongwordshow);
        assertEquals(View.GONE, answer.getVisibility());
        click(help, R.id.rl_peisongword);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(allText(help).contains("1. 门店配送范围内下单，最快1小时送达。"));
        click(help, R.id.rl_peisongword);
        assertEquals(View.GONE, answer.getVisibility());
    }

    /** Coupons by kind and state; the usage text of a coupon opens on a tap. */
    @Test
    public void myCouponsByKindAndState() {
        loginAs("13800000001", "123456");
        MainTabActivity a = me();
        click(a, R.id.ll_xianjingjuan);
        Activity c = expectNext(MyRedpacketActivity.class);
        until(() -> listText(c, R.id.listview_xianjing).contains("3元现金券|"));
        // Waits until the radio label shows the unused-coupon count before switching to that kind.
        until(() -> text(c, R.id.rb_youhuijuan).equals("优惠券(2)"));
        click(c, R.id.rb_youhuijuan);
        assertTrue(listText(c, R.id.listview_youhui).contains("满59减10|"));
        assertTrue(listText(c, R.id.listview_youhui).contains("满29减5|"));
        ListView bonus = c.findViewById(R.id.listview_youhui);
        View row = bonus.getChildAt(1);
        // Tapping a row's button shows that coupon's usage text in the same row.
        row.findViewById(R.id.rl_showbotton).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_showssstext).getVisibility());
        // In the used state, 满39减6 appears and the unused 满29减5 is gone.
        click(c, R.id.rl_used);
        assertTrue(listText(c, R.id.listview_youhui).contains("满39减6|"));
        assertFalse(listText(c, R.id.listview_youhui).contains("满29减5|"));
        click(c, R.id.rl_pastuse);
        click(c, R.id.rb_yunfeijuan);
        until(() -> listText(c, R.id.listview_yunfei).contains("免运费券|"));
        // getCount() counts adapter items, not drawn rows, so exactly one shipping coupon is in
        // this state.
        assertEquals(1, ((ListView) c.findViewById(R.id.listview_yunfei)).getCount());
    }

    /** Redeem a code on the unused coupons; the list reloads with it; a used code is refused. */
    @Test
    public void redeemCouponCode() throws Exception {
        String key = loginAs("13800000001", "123456");
        MainTabActivity a = me();
        click(a, R.id.ll_youhuijuan);
        Activity c = expectNext(MyRedpacketActivity.class);
        // Waiting for the count of 2 first means the later change to 3 shows the list really
        // reloaded after redeeming.
        until(() -> text(c, R.id.rb_youhuijuan).equals("优惠券(2)"));
        ((TextView) c.findViewById(R.id.ev_edit)).setText("TLS2024");
        click(c, R.id.iv_exchange);
        until(() -> text(c, R.id.rb_youhuijuan).equals("优惠券(3)"));
        assertEquals("添加优惠券成功", ShadowToast.getTextOfLatestToast());
        assertTrue(listText(c, R.id.listview_youhui).contains("满39减6|"));
        // Asks the server directly for this user's coupons, so the redemption is shown to be
        // stored and not only displayed.
        assertEquals(5, post("user/bonus", "key", key).getJSONArray("data").length());

        ((TextView) c.findViewById(R.id.ev_edit)).setText("TLS2024");
        click(c, R.id.iv_exchange);
        toast("兑换码无效或已被使用");
    }

    /** Tapping an unused coupon's "use" goes back to the tabs on the cart. */
    @Test
    public void goUseCouponOpensCart() {
        loginAs("13800000001", "123456");
        MainTabActivity a = me();
        click(a, R.id.ll_yunfeijuan);
        Activity c = expectNext(MyRedpacketActivity.class);
        ListView ship = c.findViewById(R.id.listview_yunfei);
        // Waits for both shipping rows before tapping, because the list fills asynchronously.
        until(() -> ship.getChildCount() == 2);
        ship.getChildAt(0).findViewById(R.id.iv_yunfeiimg).performClick();
        assertTrue(c.isFinishing());
        // Finishing the coupon screen returns to the tabs. Resuming them and settling lets them
        // switch tabs before the check.
        tabs.pause().resume();
        settle();
        // Index 3 is expected to be the cart tab.
        assertEquals(3, ((TabHost) a.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    // ------------------------------------------------------------------ helpers

    /** The tabs, on the Me tab. */
    private MainTabActivity me() {
        // setup() takes the activity through create, start and resume. The controller is stored in
        // the field for later pause and resume calls.
        tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        settle();
        click(tabs.get(), R.id.rbMe);
        return tabs.get();
    }

    /**
     * Reads every row of the list view with this id as one string, so a test can check for a
     * coupon title with contains().
     */
    private static String listText(Activity a, int id) {
        return rowsText(a.findViewById(id));
    }
}

/*
 * Robolectric tests of the user-centre screens, run against the shop server that setUp starts
 * before each test. A test usually logs in and opens the Me tab through me(), taps an entry, then
 * takes over the activity the app started with open(), which builds it from the app's own intent.
 * Assertions compare what the screens show with what the server answers through post(), often
 * polling with waitFor for up to 8000 ms because loads finish later. me() sets the shared fields
 * tabs and key, so it must run before user() or tabs is used.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Activity.user.UserAdviceActivity;
import com.torrivel.taolesong.Activity.user.UserCollectionActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanLingJuanActivity;
import com.torrivel.taolesong.Activity.user.UserInfomationActivity;
import com.torrivel.taolesong.Activity.user.UserInfomationTongZhiActivity;
import com.torrivel.taolesong.Activity.user.UserYaoQingActivity;
import com.torrivel.taolesong.Activity.user.UserYueActivity;
import com.torrivel.taolesong.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourites, messages, feedback, invitation, balance, membership. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Controller of the tab screen built by me(); kept so tests can pause and resume it to make it
     * reload its data.
     */
    private ActivityController<MainTabActivity> tabs;
    /**
     * Login key from me(); user() and the direct post() calls send it, so they only work after
     * me() has run.
     */
    private String key;

    @Before
    public void setUp() {
        startServer();
        // Every test uses shop "1", which is why the favourites query below passes supplier_id
        // "1".
        chooseShop("1");
    }

    /** Logs in, opens the tabs and the Me tab, waits for the profile. */
    private MainTabActivity me(String phone) {
        // Every user here logs in with the same password "123456".
        key = loginAs(phone, "123456");
        tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        click(tabs.get(), R.id.rbMe);
        TextView login = tabs.get().findViewById(R.id.tv_tologin);
        TextView money = tabs.get().findViewById(R.id.tv_yuezongnum);
        // Both conditions are needed: the login label showing the phone and a balance other than
        // "￥0.00" mean the profile has arrived, so me() only suits users whose balance is not
        // zero.
        assertTrue(waitFor(() -> login.getText().toString().equals(phone) && !money.getText().toString().equals("￥0.00"), 8000));
        return tabs.get();
    }

    /** Brings up the activity the app started, keeping its controller. */
    private <T extends Activity> ActivityController<T> open(Class<T> cls) {
        // The wait's result is ignored; if nothing was started, getNextStartedActivity gives null
        // and the next line throws instead of asserting.
        waitFor(() -> nextStarted() != null, 8000);
        // Taking the intent removes it from the shadow's queue, so a later open() sees only
        // activities started after this one.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from the started intent passes its extras on; setup() takes the activity
        // through create, start and resume before settle() lets its work finish.
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        settle();
        return c;
    }

    /** The user's profile as the server has it now. */
    private JSONObject user() {
        // Reads the server's copy of the profile, so tests can tell what the screen shows apart
        // from what the server recorded; null when the answer has no "data".
        return post("user/userinfo", "key", key).optJSONObject("data");
    }

    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        // isShown() is false when the view or any parent is hidden, not only the view itself.
        return v != null && v.isShown();
    }

    /** The membership success popup, if it is the latest dialog. */
    private static Dialog welcome() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The success popup is told apart from other dialogs by holding a tv_name view; only the
        // latest dialog is checked.
        return d != null && d.findViewById(R.id.tv_name) != null ? d : null;
    }

    private static boolean toasted(String text) {
        // Written as text.equals(...) so that having no toast yet (null) gives false rather than
        // throwing.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Favourites with member prices and tags; tap opens the goods; long-press removes. */
    @Test
    public void favouritesShowMemberPricesOpenAndRemove() {
        // The user becomes a member before me() logs in again, so the list shows member prices.
        loginAsMember("13800000001", "123456");
        click(me("13800000001"), R.id.ll_usercollection);
        UserCollectionActivity col = open(UserCollectionActivity.class).get();
        ListView lv = col.findViewById(R.id.listview);
        assertTrue(waitFor(() -> lv.getChildCount() == 4, 8000));
        String all = allText(col);
        // The expected strings assume allText joins a row's texts with " | ".
        assertTrue(all, all.contains("红富士苹果 | ￥11.50 | 会员价 | ￥12.80"));
        assertTrue(all, all.contains("预订 | 次日达 | 非本店商品"));

        lv.getChildAt(0).performClick();
        GoodsInfoActivity detail = open(GoodsInfoActivity.class).get();
        assertTrue(waitFor(() -> allText(detail).contains("红富士苹果"), 8000));

        // The list screen was never finished, so its first row can still be long-pressed after the
        // detail screen opened.
        lv.getChildAt(0).performLongClick();
        popupView(R.id.course_ok).performClick();
        assertTrue(waitFor(() -> lv.getChildCount() == 3, 8000));
        // Confirms the removal on the server: goods "1" must be gone from shop 1's favourites.
        assertFalse(post("goods/collectlist", "key", key, "supplier_id", "1").toString().contains("\"goods_id\":\"1\""));
    }

    /** Red dot on home, message centre badge, notification list, all read, dots follow. */
    @Test
    public void messagesAreListedAndMarkedReadAndDotsFollow() throws Exception {
        me("13800000001");
        click(tabs.get(), R.id.rbHome);
        assertTrue(waitFor(() -> shown(tabs.get(), R.id.message_numtag), 8000));
        // Read before the centre opens so the next asserts can check that opening it only shows
        // the count and does not mark anything read.
        String unread = user().getString("message_num");
        // The list is expected to hold exactly one adapter item more than the server's message
        // array.
        int all = post("user/message", "key", key).getJSONArray("data").length();
        click(tabs.get(), R.id.iv_Message);
        UserInfomationActivity centre = open(UserInfomationActivity.class).get();
        assertEquals(unread, ((TextView) centre.findViewById(R.id.tv_zhitongnum)).getText().toString());
        assertEquals(unread, user().getString("message_num"));
        click(centre, R.id.rl_tongzhiinfo);
        // The centre finishes itself when opening the notification list.
        assertTrue(centre.isFinishing());
        UserInfomationTongZhiActivity list = open(UserInfomationTongZhiActivity.class).get();
        ListView lv = list.findViewById(R.id.listview);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == all + 1, 8000));
        String shown = allText(list);
        assertTrue(shown, shown.contains("系统消息") && shown.contains("本月会员券已发放，记得领取哦") && shown.contains("商家消息"));
        assertFalse(shown, shown.contains("正在加载更多"));
        // Opening the list is what clears the server's unread count.
        assertTrue(waitFor(() -> user().optInt("message_num") == 0, 8000));

        // Pausing and resuming the tab screen makes it check again, so the dot must disappear on
        // both Home and Me.
        tabs.pause().resume();
        assertTrue(waitFor(() -> !shown(tabs.get(), R.id.message_numtag), 8000));
        click(tabs.get(), R.id.rbMe);
        assertTrue(waitFor(() -> !shown(tabs.get(), R.id.message_numtag), 8000));
    }

    /** Feedback with a type and a text is sent and accepted. */
    @Test
    public void feedbackIsSent() {
        click(me("13800000002"), R.id.ll_advice);
        UserAdviceActivity advice = open(UserAdviceActivity.class).get();
        // The third feedback type is picked before the text is typed.
        click(advice, R.id.rb_button3);
        ((EditText) advice.findViewById(R.id.et_editwordbar)).setText("送货太慢");
        click(advice, R.id.ll_submit);
        assertTrue(waitFor(() -> toasted("提交成功"), 8000));
        // After the success toast the feedback screen closes itself.
        assertTrue(advice.isFinishing());
    }

    /** Invite page in the WebView; the moments button shares the friends' text to WeChat (its stand-in's outbox). */
    @Test
    public void invitePageLoadsAndSharesThroughWeChat() {
        click(me("13800000001"), R.id.rl_gotuyaoqing);
        UserYaoQingActivity invite = open(UserYaoQingActivity.class).get();
        WebView web = invite.findViewById(R.id.webview);
        // The shadow records the last URL the WebView was asked to load, so no page has to render.
        assertTrue(waitFor(() -> "http://api.shop.example/invite/1.html".equals(shadowOf(web).getLastLoadedUrl()), 8000));
        click(invite, R.id.iv_titlemessage);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.gotusharewecartmoment).performClick();
        // lastShared() is also the assert message, so a failure prints what was actually shared.
        assertTrue(lastShared(), lastShared().endsWith(" session 我在淘乐送买菜，新人领28元礼包 http://api.shop.example/invite/1.html?from=share"));
        // Sharing also closes the dialog.
        assertFalse(share.isShowing());
    }

    /** Balance and its history, newest first. */
    @Test
    public void balanceAndHistory() {
        click(me("13800000001"), R.id.ll_yue);
        UserYueActivity yue = open(UserYueActivity.class).get();
        ListView lv = yue.findViewById(R.id.listview);
        // Three history rows are expected; 409 checks the total balance.
        assertTrue(waitFor(() -> lv.getChildCount() == 3, 8000));
        String all = allText(yue);
        assertTrue(all, all.contains("￥58.60"));
        // Comparing text positions checks the order: consumption first, then -46.40, +5.00 and
        // +100.00, newest first.
        assertTrue(all, all.indexOf("订单消费") < all.indexOf("-46.40") && all.indexOf("-46.40") < all.indexOf("+5.00")
                && all.indexOf("+5.00") < all.indexOf("+100.00"));
    }

    /** Tapping balance before the user info has come opens nothing; a later tap opens the balance. */
    @Test
    public void balanceBeforeUserInfoOpensNothing() {
        // me() is avoided here because it waits for the profile; the taps below come before the
        // user info arrives.
        loginAs("13800000001", "123456");
        MainTabActivity tabs = start(MainTabActivity.class, new Intent());
        tabs.findViewById(R.id.rbMe).performClick();
        // Runs the fragment switch at once, without settle(), so the Me page exists but its data
        // has not loaded.
        tabs.getSupportFragmentManager().executePendingTransactions();
        tabs.findViewById(R.id.ll_yue).performClick();
        // The early tap starts nothing.
        assertNull(nextStarted());
        // settle() lets the user info arrive, after which the same tap opens the balance screen.
        settle();
        click(tabs, R.id.ll_yue);
        assertEquals(UserYueActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The offer; buying goes to WeChat Pay, which answers unpaid: no membership. */
    @Test
    public void membershipOfferAndUnpaidPurchase() throws Exception {
        click(me("13800000002"), R.id.rl_gotohuiyuan);
        ActivityController<UserHuiYuanCenterActivity> centre = open(UserHuiYuanCenterActivity.class);
        TextView buy = centre.get().findViewById(R.id.tv_gobuy);
        // A non-member sees the yearly price on the buy button.
        assertTrue(waitFor(() -> buy.getText().toString().equals("立即开通￥99.00/年"), 8000));
        click(centre.get(), R.id.rl_gobuy);
        WXPayEntryActivity pay = open(WXPayEntryActivity.class).get();
        // The pay screen answers at once with the unpaid toast and finishes.
        assertTrue(toasted("支付未完成，已取消支付"));
        assertTrue(pay.isFinishing());
        assertEquals("0", user().getString("user_rank"));
        // Resuming the centre re-reads the membership: the buy button stays and no welcome popup
        // appears.
        centre.pause().resume();
        settle();
        assertTrue(buy.isShown());
        assertNull(welcome());
    }

    /** Paid: when the server says member, the centre shows the member and the popup once. */
    @Test
    public void paidMembershipShowsSuccessPopupOnce() throws Exception {
        click(me("13800000002"), R.id.rl_gotohuiyuan);
        ActivityController<UserHuiYuanCenterActivity> centre = open(UserHuiYuanCenterActivity.class);
        TextView buy = centre.get().findViewById(R.id.tv_gobuy);
        assertTrue(waitFor(() -> buy.getText().toString().startsWith("立即开通"), 8000));
        click(centre.get(), R.id.rl_gobuy);
        payAsWeChat();
        assertTrue(toasted("支付成功"));
        // After payAsWeChat the server's user_rank becomes "12", the member rank.
        assertEquals("12", user().getString("user_rank"));
        // Resuming is what makes the centre fetch the new rank and show the popup.
        centre.pause().resume();
        assertTrue(waitFor(() -> welcome() != null, 8000));
        Dialog welcome = welcome();
        assertTrue(welcome.isShowing());
        // Name and mask come from the phone: 13800000002 gives user 0002 and 138****0002, first
        // three and last four digits kept.
        assertEquals("尊敬的淘乐用户0002", ((TextView) welcome.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("138****0002", ((TextView) centre.get().findViewById(R.id.tv_huiyuan1)).getText().toString());
        welcome.findViewById(R.id.course_ok).performClick();
        // A second resume after closing the popup must not bring it back: it shows once.
        centre.pause().resume();
        settle();
        assertFalse(welcome.isShowing());
        assertNull(welcome());
    }

    /** Claim this month's member coupons, then go to the coupons. */
    @Test
    public void memberClaimsMonthlyCouponsAndGoesToThem() throws Exception {
        loginAsMember("13800000001", "123456");
        click(me("13800000001"), R.id.rl_gotohuiyuan);
        ActivityController<UserHuiYuanCenterActivity> centre = open(UserHuiYuanCenterActivity.class);
        // A member sees the claim area and no buy button.
        assertTrue(waitFor(() -> shown(centre.get(), R.id.ll_shouhuiyuanlinqu), 8000));
        assertEquals("138****0001", ((TextView) centre.get().findViewById(R.id.tv_huiyuan1)).getText().toString());
        assertFalse(shown(centre.get(), R.id.rl_gobuy));
        click(centre.get(), R.id.tv_golingjuan);
        UserHuiYuanLingJuanActivity claim = open(UserHuiYuanLingJuanActivity.class).get();
        TextView total = claim.findViewById(R.id.tv_lingjuanall);
        assertTrue(waitFor(() -> total.getText().toString().equals("本月可领取35.00元优惠劵"), 8000));
        click(claim, R.id.rl_golingqu);
        // After claiming, the total shows "0", not "0.00".
        assertTrue(waitFor(() -> total.getText().toString().equals("本月可领取0元优惠劵"), 8000));
        assertEquals("领取成功，已放入我的优惠券", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(claim, R.id.rl_golingqu));
        assertTrue(allText(claim).contains("已领取"));

        click(claim, R.id.tv_goyouhuijuan);
        // Going to the coupons finishes both the claim screen and the membership centre.
        assertTrue(claim.isFinishing() && centre.get().isFinishing());
        MyRedpacketActivity coupons = open(MyRedpacketActivity.class).get();
        // The claimed member coupon is listed among the user's coupons.
        assertTrue(waitFor(() -> allText(coupons).contains("会员券 满99减20"), 8000));
    }
}

/*
 * Robolectric tests that click through the real account screens. Each test starts from setUp,
 * which calls startServer and keeps the application context. After the clicks the tests check
 * toasts, the UserInfo preferences, and what post("user/userinfo") returns for the stored key. The
 * private helpers type into fields, click with the toast record reset, wait for a given toast, and
 * read SMS codes back from a text outbox file.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.ForgetActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.LoginPhoneActivity;
import com.torrivel.taolesong.Activity.me.RegisterActivity;
import com.torrivel.taolesong.Activity.me.SettingActivity;
import com.torrivel.taolesong.Activity.me.WartLoginBindActivity;
import com.torrivel.taolesong.Activity.user.UserSafetyActivity;
import com.torrivel.taolesong.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, phone verification, passwords, account security, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * P1 logs in as server user 1 and P2 as user 2, both with password 123456 at the start.
     */
    static final String P1 = "13800000001", P2 = "13800000002";
    private Context app;

    @Before
    public void setUp() {
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Me → 登录 → 微信登录 signs a new WeChat user in; the new-user coupons pop up and 立即验证 binds a
     * phone and password; Me shows the user. Logged out, the same WeChat account signs straight back in.
     */
    @Test
    public void wechatSignInNewUserBindsPhoneThenSignsStraightBackIn() throws Exception {
        click(meTab(), R.id.tv_tologin);
        // Waits until a started activity is recorded; getNextStartedActivity then takes that
        // intent, and setup runs the login screen through its full start lifecycle.
        waitFor(() -> nextStarted() != null, 8000);
        ActivityController<LoginFirstActivity> first = Robolectric.buildActivity(LoginFirstActivity.class,
                shadowOf((android.app.Application) app).getNextStartedActivity()).setup();
        signInWithWeChat(first);
        // The latest dialog must be closed once the WeChat sign-in has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // is_reg "0" marks a new user, so the login screen stays open and the coupon popup
        // appears.
        assertEquals("0", user().getString("is_reg", null));
        ListView coupons = (ListView) popupView(R.id.listview);
        // The coupon list fills asynchronously, so the test waits for exactly three rows.
        assertTrue(waitFor(() -> coupons.getChildCount() == 3, 8000));
        assertEquals("新人券 满20减8", ((TextView) coupons.getChildAt(0).findViewById(R.id.tv_type_name)).getText().toString());
        assertEquals("￥3.00", ((TextView) coupons.getChildAt(2).findViewById(R.id.tv_type_money)).getText().toString());
        popupView(R.id.course_ok).performClick();
        RegisterActivity reg = (RegisterActivity) expectNext(RegisterActivity.class);
        type(reg, R.id.edit_yanzhengma, sendCode(reg, "13900000009"));
        type(reg, R.id.edit_password, "654321");
        type(reg, R.id.edit_surepassword, "654321");
        click(reg, R.id.tv_Login);
        // Binding the phone closes both the register screen and the login screen under it.
        assertTrue(waitFor(() -> reg.isFinishing() && first.get().isFinishing(), 8000));
        MainTabActivity me = meTab();
        assertTrue(waitFor(() -> "1张".equals(((TextView) me.findViewById(R.id.tv_yunfeijuannum)).getText().toString()), 8000));
        assertEquals("微信用户", ((TextView) me.findViewById(R.id.tv_tologin)).getText().toString());

        // Clearing every stored field logs out locally, so the second sign-in starts with nothing
        // saved.
        user().edit().clear().commit();   // 退出登录
        ActivityController<LoginFirstActivity> again = Robolectric.buildActivity(LoginFirstActivity.class, new Intent()).setup();
        signInWithWeChat(again);
        // Now registered, is_reg "1" makes WXEntryActivity close the login screen straight away,
        // and is_mp "1" shows the bound phone.
        assertTrue(again.get().isFinishing());
        assertEquals("1|1", user().getString("is_reg", null) + "|" + user().getString("is_mp", null));
        // usernumber holds the mobile whenever it is non-empty, so Me shows the bound number.
        assertTrue(allText(meTab()).contains("13900000009"));
    }

    /** Me → 登录 → 手机号登录 (ec_salt user) → login stored, login screens closed. */
    @Test
    public void phoneLoginStoresKeyAndClosesLoginScreens() {
        MainTabActivity tabs = meTab();
        click(tabs, R.id.tv_tologin);
        LoginFirstActivity first = (LoginFirstActivity) expectNext(LoginFirstActivity.class);
        click(first, R.id.tv_phonelogin);
        LoginPhoneActivity phone = (LoginPhoneActivity) expectNext(LoginPhoneActivity.class);
        login(phone, P1, "123456");
        assertTrue(waitFor(() -> phone.isFinishing() && first.isFinishing(), 8000));
        assertEquals(P1, user().getString("usernumber", null));
        assertEquals("0", user().getString("user_rank", null));
        // The stored key must resolve on the server to user 1.
        assertEquals("1", serverUser(user().getString("key", "")).optString("userid"));
    }

    /** A WeChat sign-in without a verified phone → 账号安全 → 验证手机号: SMS code + password bind the phone. */
    @Test
    public void verifyPhoneSetsPasswordThatLogsIn() throws Exception {
        signInWithWeChat(Robolectric.buildActivity(LoginFirstActivity.class, new Intent()).setup());
        // A WeChat user with no phone yet, so is_mp is not "1" and the mobile is empty.
        UserSafetyActivity safety = start(UserSafetyActivity.class, safetyIntent(user().getString("is_mp", null), user().getString("key", null), ""));
        assertTrue(allText(safety).contains("未验证"));
        click(safety, R.id.rl_weicart);
        RegisterActivity reg = (RegisterActivity) expectNext(RegisterActivity.class);
        type(reg, R.id.edit_yanzhengma, sendCode(reg, "13900000009"));
        type(reg, R.id.edit_password, "654321");
        type(reg, R.id.edit_surepassword, "654321");
        click(reg, R.id.tv_Login);
        assertTrue(waitFor(() -> reg.isFinishing() && safety.isFinishing(), 8000));
        assertEquals("1", user().getString("is_mp", null));
        assertEquals("13900000009", serverUser(user().getString("key", "")).optString("mobile"));
        // Finishes by logging in with the newly bound phone and the new password.
        loginAs("13900000009", "654321");
    }

    /** 登录 → 忘记密码 → SMS code + new password → logged out; the new password logs in. */
    @Test
    public void forgottenPasswordIsResetAndLogsIn() throws Exception {
        loginAs(P1, "123456");
        LoginFirstActivity first = start(LoginFirstActivity.class, new Intent(app, LoginFirstActivity.class));
        click(first, R.id.tv_phonelogin);
        LoginPhoneActivity phone = (LoginPhoneActivity) expectNext(LoginPhoneActivity.class);
        click(phone, R.id.tv_Forget);
        ForgetActivity forget = (ForgetActivity) expectNext(ForgetActivity.class);
        assertTrue(allText(forget).contains("找回密码"));
        resetPassword(forget, P1, "abc12345");
        // A reset also logs out locally: the key is removed and user_rank goes back to "0".
        expectToast("修改密码成功，请重新登录");
        assertTrue(forget.isFinishing());
        assertNull(user().getString("key", null));
        assertEquals("0", user().getString("user_rank", null));
        // The phone login screen opened before is reused for the new password.
        login(phone, P1, "abc12345");
        assertTrue(waitFor(phone::isFinishing, 8000));
        assertEquals("1", serverUser(user().getString("key", "")).optString("userid"));
    }

    /** 账号安全 → 修改密码 (verified phone) → password changed on the server. */
    @Test
    public void changePasswordFromAccountSecurity() throws Exception {
        String key = loginAs(P2, "123456");
        UserSafetyActivity safety = start(UserSafetyActivity.class, safetyIntent("1", key, P2));
        click(safety, R.id.tv_tochange);
        ForgetActivity forget = (ForgetActivity) expectNext(ForgetActivity.class);
        assertTrue(allText(forget).contains("修改密码"));
        resetPassword(forget, P2, "newpass1");
        assertTrue(waitFor(forget::isFinishing, 8000));
        // After a password change the old key gets code -220, unlike the -1 seen after logout.
        assertEquals("-220", post("user/userinfo", "key", key).getString("code"));
        loginAs(P2, "newpass1");
    }

    /** Me → 账号安全: verified state and masked phone. */
    @Test
    public void accountSecurityShowsVerifiedMaskedPhone() {
        loginAs(P1, "123456");
        MainTabActivity tabs = meTab();
        // Waits for the seeded 58.60 figure so user info has loaded before 账号安全 is opened.
        assertTrue(waitFor(() -> allText(tabs).contains("58.60"), 8000));
        click(tabs, R.id.ll_usersafety);
        UserSafetyActivity safety = (UserSafetyActivity) expectNext(UserSafetyActivity.class);
        assertTrue(allText(safety).contains("已验证"));
        // The mask keeps the first three and last four digits.
        assertEquals("138****0001", ((TextView) safety.findViewById(R.id.tv_mobile)).getText().toString());
    }

    /** Me → 设置: cache size, clear cache, log out (server key dropped, local login cleared). */
    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        String key = loginAs(P1, "123456");
        // A 3072-byte file makes the cache size non-zero in KB.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.bin"))) {
            out.write(new byte[3072]);
        }
        MainTabActivity tabs = meTab();
        // Waits until usermobile is stored, since the logout check later expects it cleared.
        assertTrue(waitFor(() -> user().getString("usermobile", null) != null, 8000));
        click(tabs, R.id.iv_settingmore);
        SettingActivity set = (SettingActivity) expectNext(SettingActivity.class);
        TextView size = set.findViewById(R.id.tvCacheSize);
        assertTrue(size.getText().toString().endsWith("KB"));
        click(set, R.id.rl_cacher);
        // Clearing shows "0K" and deletes the file.
        assertEquals("0K", size.getText().toString());
        assertFalse(new File(app.getCacheDir(), "img.bin").exists());
        tap(set, R.id.rl_logout);
        expectToast("退出成功");
        assertTrue(set.isFinishing());
        assertNull(user().getString("key", null));
        assertNull(user().getString("usermobile", null));
        // The server no longer accepts the old key after logout.
        assertEquals("-1", post("user/userinfo", "key", key).getString("code"));
    }

    /** 分享到微信 shares the page to moments (WeChat's stand-in writes it to its outbox). */
    @Test
    public void shareFromLoginScreenGoesToWeChat() {
        LoginFirstActivity first = start(LoginFirstActivity.class, new Intent(app, LoginFirstActivity.class));
        click(first, R.id.tv_wecartShare);
        // The recorded share ends with the moments scene, the title and the URL; the full line is
        // the failure message.
        assertTrue(lastShared(), lastShared().endsWith(" timeline 百度 http://www.baidu.com"));
        // The share response is not an auth response, so the WXEntryActivity it starts closes at
        // once.
        assertTrue(expectNext(WXEntryActivity.class).isFinishing());
    }

    /** Started by the host: 微信绑定 sends an SMS code to the phone. */
    @Test
    public void wechatBindScreenSendsCode() throws Exception {
        WartLoginBindActivity bind = start(WartLoginBindActivity.class, new Intent(app, WartLoginBindActivity.class));
        // The code has six characters, and the send button switches to a countdown ending in 秒.
        assertEquals(6, sendCode(bind, P2).length());
        assertTrue(((TextView) bind.findViewById(R.id.btn_nrl_gn)).getText().toString().endsWith("秒"));
    }

    // ------------------------------------------------------------------ rules

    /** Login hash with (seed user 1) and without ec_salt (user 2); fields the screen and server check. */
    @Test
    public void loginChecksFieldsAndPassword() {
        LoginPhoneActivity phone = start(LoginPhoneActivity.class, new Intent(app, LoginPhoneActivity.class));
        // A 10-digit phone, a 5-character password, an unregistered phone and a wrong password for
        // P2; each should give its own toast.
        String[][] cases = {{"1380000000", "123456", "请输入11位手机号"}, {P2, "12345", "请输入6 ~ 12位的密码"},
                {"13900000009", "123456", "该手机号尚未注册"}, {P2, "1234567", "手机号或密码错误"}};
        for (String[] c : cases) {
            login(phone, c[0], c[1]);
            expectToast(c[2]);
        }
        // None of the refused attempts may store a key.
        assertNull(user().getString("key", null));
        login(phone, P2, "123456");
        assertTrue(waitFor(phone::isFinishing, 8000));
        assertEquals("2", serverUser(user().getString("key", "")).optString("userid"));
    }

    /** A wrong SMS code is refused; the forms check code length and the repeat. */
    @Test
    public void smsCodeAndPasswordRepeatAreChecked() throws Exception {
        ForgetActivity forget = start(ForgetActivity.class, new Intent(app, ForgetActivity.class));
        String code = sendCode(forget, P1);
        type(forget, R.id.edit_password, "abc12345");
        // A 5-digit code is refused with a length message.
        type(forget, R.id.edit_yanzhengma, "12345");
        tap(forget, R.id.tv_Login);
        expectToast("请输入6位验证码");
        // A six-digit code that is sure to differ from the real one.
        type(forget, R.id.edit_yanzhengma, code.equals("000000") ? "111111" : "000000");
        tap(forget, R.id.tv_Login);
        expectToast("验证码错误或已过期");

        // The register screen is given a logged-in key and reuses the code sent to P1 above.
        RegisterActivity reg = start(RegisterActivity.class, new Intent(app, RegisterActivity.class).putExtra("key", loginAs(P1, "123456")));
        type(reg, R.id.edit_namenumber, P1);
        type(reg, R.id.edit_yanzhengma, code);
        type(reg, R.id.edit_password, "654321");
        // The repeat differs only in its last digit.
        type(reg, R.id.edit_surepassword, "654320");
        tap(reg, R.id.tv_Login);
        expectToast("输入的密码不一致");
    }

    // ------------------------------------------------------------------ helpers

    private SharedPreferences user() {
        return app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    private MainTabActivity meTab() {
        // A shop is chosen before the tabs start.
        chooseShop("1");
        MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        click(tabs, R.id.rbMe);
        return tabs;
    }

    /** The Intent MeFragment builds for 账号安全. */
    private Intent safetyIntent(String isMp, String key, String mobile) {
        return new Intent(app, UserSafetyActivity.class).putExtra("is_mp", isMp).putExtra("key", key).putExtra("getMobile", mobile);
    }

    private static org.json.JSONObject serverUser(String key) {
        return post("user/userinfo", "key", key).optJSONObject("data");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks with no toast shown yet, so that expectToast waits for the click's own toast. */
    static void tap(Activity a, int id) {
        // Without the reset, a toast left from an earlier step could satisfy expectToast before
        // the click's own toast appears.
        ShadowToast.reset();
        click(a, id);
    }

    static void expectToast(String text) {
        // The wait's result is ignored; on timeout assertEquals reports the text actually shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void login(LoginPhoneActivity phone, String number, String pw) {
        type(phone, R.id.edit_namenumber, number);
        type(phone, R.id.edit_password, pw);
        tap(phone, R.id.tv_Login);
    }

    private static void resetPassword(ForgetActivity forget, String number, String pw) throws Exception {
        type(forget, R.id.edit_yanzhengma, sendCode(forget, number));
        type(forget, R.id.edit_password, pw);
        tap(forget, R.id.tv_Login);
    }

    /** Types the phone, taps 获取验证码 and reads the code the shop sent. */
    static String sendCode(Activity a, String phone) throws Exception {
        // The phone goes into edit_namenumber, the same field the login and register screens use.
        type(a, R.id.edit_namenumber, phone);
        tap(a, R.id.btn_nrl_gn);
        expectToast("验证码已成功发送，请查收");
        return smsCode(phone);
    }

    /** The last code the shop sent to the phone, read from its SMS outbox as a person would. */
    static String smsCode(String phone) throws Exception {
        // The outbox path comes from the shop.sms.outbox property, with target/sms-outbox.txt as
        // the default.
        List<String> lines = Files.readAllLines(new File(System.getProperty("shop.sms.outbox", "target/sms-outbox.txt")).toPath(),
                StandardCharsets.UTF_8);
        for (int i = lines.size() - 1; i >= 0; i--) {
            String[] f = lines.get(i).split(" ");
            // Lines are scanned newest first; the next-to-last field is the phone and the last is
            // the code, so "… 13800000001 482913" yields "482913".
            if (f[f.length - 2].equals(phone)) {
                return f[f.length - 1];
            }
        }
        // Reached only when no line names this phone.
        throw new AssertionError("no code sent to " + phone);
    }
}

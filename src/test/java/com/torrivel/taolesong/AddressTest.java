/*
 * Robolectric tests that drive the address list, the add/edit form, the map picker and the form's
 * extra buttons through their views, then check both the screens and the address list the shop
 * server returns. Each test starts from setUp's server, logged-in user and chosen shop.
 * Robolectric does not deliver activity results by itself, so the tests hand the picker's and the
 * contact picker's results back to the form. Lists load asynchronously, so rows and waitFor poll
 * for up to eight seconds before any row is read.
 */
package com.torrivel.taolesong;

import static com.torrivel.taolesong.AccountTest.expectToast;
import static com.torrivel.taolesong.AccountTest.tap;
import static com.torrivel.taolesong.AccountTest.type;
import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Activity.me.LocationAddressActivity;
import com.torrivel.taolesong.Activity.me.LocationShopAddressActivity;
import com.torrivel.taolesong.Activity.me.NewAddressActivity;
import com.torrivel.taolesong.Activity.scan.CommonScanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Address list, add/edit form, map picker, the form's test buttons. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Exact range notes shown under each address row; tests compare them with the is_peisong text.
     */
    private static final String IN = "注：此地址在当前门店范围内,可配送", OUT = "注：此地址不在当前门店范围内,不可配送";
    private Context app;
    /**
     * Login key from setUp, sent with every server() query so the check reads the same user's
     * stored addresses.
     */
    private String key;

    @Before
    public void setUp() {
        startServer();
        app = RuntimeEnvironment.getApplication();
        key = loginAs("13800000001", "123456");
        chooseShop("1");
    }

    /** Me → 地址管理: rows with range notes; set default and delete (each confirmed); edit opens the form. */
    @Test
    public void manageAddresses() {
        MainTabActivity tabs = start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
        click(tabs, R.id.rbMe);
        click(tabs, R.id.ll_addressmanage);
        AddressListActivity list = (AddressListActivity) expectNext(AddressListActivity.class);
        // Three seeded addresses are expected, with row 0 in range and row 2 out of range.
        ListView lv = rows(list, 3);
        assertEquals(IN, rowText(lv, 0, R.id.is_peisong));
        assertEquals(OUT, rowText(lv, 2, R.id.is_peisong));

        // Setting a default asks for confirmation first, and the change reaches the server only
        // after the popup's OK.
        lv.getChildAt(1).findViewById(R.id.checkBox).performClick();
        assertEquals("确实设置为默认地址？", ((TextView) popup(R.id.txt_groupname)).getText().toString());
        tapPopup(R.id.course_ok);
        expectToast("设置成功");
        // Server entry 1 is checked, so the server's order is taken to match the list rows.
        assertEquals("1", server().optJSONObject(1).optString("is_default"));

        // Deleting row 2 must leave two rows on screen and two addresses on the server.
        lv.getChildAt(2).findViewById(R.id.txtDelete).performClick();
        tapPopup(R.id.course_ok);
        expectToast("删除地址成功");
        rows(list, 2);
        assertEquals(2, server().length());

        lv.getChildAt(0).findViewById(R.id.txtEdit).performClick();
        Intent edit = nextStarted();
        assertEquals(NewAddressActivity.class.getName(), edit.getComponent().getClassName());
        // Row 0 is expected to be address 11, and its id and detail reach the form as extras.
        assertEquals("11|3幢501室", edit.getStringExtra("getAddress_id") + "|" + edit.getStringExtra("getAddress_a"));
    }

    /** 新增收货地址 with name, 女士, phone from contacts, a nearby place on the map, detail, 公司. */
    @Test
    public void addAddressWithContactAndMap() {
        // Registers Contacts under the contacts authority, so the form's lookup of the picked
        // contact URI reaches it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        AddressListActivity list = start(AddressListActivity.class, new Intent(app, AddressListActivity.class));
        click(list, R.id.btnAdd);
        NewAddressActivity form = (NewAddressActivity) expectNext(NewAddressActivity.class);
        type(form, R.id.ev_name, "李小红");
        click(form, R.id.tv_wumantabs);
        click(form, R.id.tv_openphonelist);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns contact 7 by hand, and the form then fills the phone field from the provider's
        // number.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        assertEquals("13900001111", ((TextView) form.findViewById(R.id.ev_phonenumber)).getText().toString());
        pickPlace(form, null);
        type(form, R.id.ev_addressinfo2, "2单元301");
        click(form, R.id.tv_companytab);
        click(form, R.id.ll_submit);
        // The form finishes only after a successful save.
        assertTrue(waitFor(form::isFinishing, 8000));
        // The new address is the fourth entry (index 3) after the three seeded ones; gender 2 and
        // address_type 2 follow the 女士 and 公司 taps.
        JSONObject a = server().optJSONObject(3);
        assertEquals("李小红|13900001111|2|2|2单元301|0", a.optString("username") + "|" + a.optString("telnum") + "|" + a.optString("gender")
                + "|" + a.optString("address_type") + "|" + a.optString("address_a") + "|" + a.optString("is_fw"));
    }

    /** 编辑 → map picker keyword search → a place out of every open shop's range → list says so. */
    @Test
    public void mapPickerMovesAddressOutOfRange() {
        ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class).setup();
        ListView lv = rows(c.get(), 3);
        lv.getChildAt(1).findViewById(R.id.txtEdit).performClick();
        NewAddressActivity form = (NewAddressActivity) expectNext(NewAddressActivity.class);
        assertTrue(allText(form).contains("编辑收货地址"));
        pickPlace(form, "江南大道");
        assertEquals("江南大道小区", ((TextView) form.findViewById(R.id.ev_addressinfo11)).getText().toString());
        click(form, R.id.ll_submit);
        assertTrue(waitFor(form::isFinishing, 8000));
        // Pausing and resuming makes the list load again, so row 1's note can change to OUT.
        c.pause().resume();
        assertTrue(waitFor(() -> OUT.equals(rowText(lv, 1, R.id.is_peisong)), 8000));
        assertEquals("30.20804", server().optJSONObject(1).optString("latitude"));
    }

    /** The form's test buttons: shop area screen and the scan screen. */
    @Test
    public void shopAreaAndScanTestButtons() {
        NewAddressActivity form = start(NewAddressActivity.class, new Intent(app, NewAddressActivity.class));
        click(form, R.id.tv_ceshi);
        Activity area = expectNext(LocationShopAddressActivity.class);
        assertTrue(allText(area).contains("淘乐送文三店"));
        click(form, R.id.tv_ceshi222);
        CommonScanActivity scan = (CommonScanActivity) expectNext(CommonScanActivity.class);
        assertTrue(allText(scan).contains("二维码扫描"));
    }

    /** The form's own checks in order, then the server's check of the phone. */
    @Test
    public void addressFormChecksFields() {
        NewAddressActivity form = start(NewAddressActivity.class, new Intent(app, NewAddressActivity.class));
        // Each step fills one more field and expects the next message. The order is name, an
        // 11-character phone, a map location, then the detail. The last message comes from the
        // server, which rejects the phone "1380000000a" that the form itself let through.
        String[][] steps = {{"", "", "请输入收件人姓名"}, {"ev_name", "王五", "请输入11位手机号"},
                {"ev_phonenumber", "1380000000a", "请选择定位地址"}, {"map", "", "请输入详细地址"},
                {"ev_addressinfo2", "1号", "请填写正确的手机号"}};
        for (String[] s : steps) {
            // The "map" marker runs the picker instead of typing, and the empty first step submits
            // a blank form.
            if (s[0].equals("map")) {
                pickPlace(form, null);
            } else if (!s[0].isEmpty()) {
                // Looks up the view id from its name, so the table can hold field names as plain
                // strings.
                type(form, form.getResources().getIdentifier(s[0], "id", form.getPackageName()), s[1]);
            }
            tap(form, R.id.ll_submit);
            expectToast(s[2]);
        }
        // No failed step may have saved anything, so the server still holds three addresses.
        assertEquals(3, server().length());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the map picker from the form, waits for nearby places (or searches a keyword), picks the first. */
    private static void pickPlace(NewAddressActivity form, String keyword) {
        click(form, R.id.rl_openbaidumap);
        // Keeps the intent the form started, so the picker's result can be handed back against it.
        Intent open = nextStarted();
        LocationAddressActivity map = (LocationAddressActivity) expectNext(LocationAddressActivity.class);
        ListView places = map.findViewById(R.id.lv_addresslist);
        // Waits for nearby places to load before any search, so the list is live.
        assertTrue(waitFor(() -> places.getChildCount() > 0, 8000));
        if (keyword != null) {
            type(map, R.id.et_searchaddress, keyword);
            // With a keyword, it waits until row 0 contains the keyword, so a nearby row still
            // shown from before the search is never picked.
            assertTrue(waitFor(() -> places.getChildCount() > 0 && rowText(places, 0, R.id.tv_address).contains(keyword), 8000));
        }
        places.performItemClick(places.getChildAt(0), 0, 0);
        assertTrue(map.isFinishing());
        // Forwards the picker's own result code and data to the form, as the system would on
        // return.
        shadowOf(form).receiveResult(open, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    private static ListView rows(Activity list, int n) {
        ListView lv = list.findViewById(R.id.listView);
        // Both the adapter count and the laid-out child count must reach n, so the caller's
        // getChildAt calls find views.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() == n && lv.getChildCount() == n, 8000));
        return lv;
    }

    private static String rowText(ListView lv, int row, int id) {
        // Returns "" while the row is not laid out yet, so polling callers keep waiting instead of
        // failing on a missing view.
        return lv.getChildCount() > row ? ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString() : "";
    }

    private static android.view.View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static void tapPopup(int id) {
        // Clears earlier toasts before the tap, so expectToast sees only the toast this
        // confirmation causes.
        org.robolectric.shadows.ShadowToast.reset();
        popup(id).performClick();
        settle();
    }

    private JSONArray server() {
        // Reads the user's stored addresses straight from the server, with no screen involved.
        return post("dingwei/addresslist", "key", key).optJSONArray("data");
    }

    /** Contacts provider with one contact (id 7) and its phone number, for the contact picker. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Phone lookups, whose path contains "phones", get one data1 column holding the
            // number. Any other query gets contact 7 with has_phone_number "1", and the projection
            // and selection are ignored.
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "has_phone_number"});
            c.addRow(phones ? new Object[]{"13900001111"} : new Object[]{"7", "1"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returns true, so the provider counts as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}

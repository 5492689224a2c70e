/*
 * Collects a delivery recipient's name, phone, gender, address type, a location picked on a map
 * screen and a detailed address, then posts them to the server either as a new address or, when an
 * address id arrives in the intent, as an edit of that address. onCreate reads the intent extras
 * and the stored login key, initView binds views and listeners, and initDate fills the form in
 * edit mode. Clicks on the gender and address-type buttons only record codes in fields. The
 * contact and location pickers return through onActivityResult, filling the phone number or the
 * coordinates and address text. Submit validates the form, checks the network, shows a loading
 * dialog and sends a Volley POST whose parameters are read from those same fields; a success code
 * closes the screen.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.scan.CommonScanActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * description:编辑地址   添加新地址
 *
 */
public class NewAddressActivity extends SwipeBackActivity implements View.OnClickListener {
    // 非空时为编辑已有地址，否则为新增地址
    private String getAddress_id;
    private TextView title;
    private FrameLayout fl_Left;//返回键
    private ImageView back;
    private TextView ensure;//跳过确定
    private EditText evName;//收货人姓名
    private EditText evPhonenumber;//收货人电话
    private RadioGroup radiogroups;//性别选择组
    private RadioButton tv_mantabs;
    private RadioButton tv_wumantabs;
    /**
     * Sent as the "gender" parameter; stays "0" until a gender button is clicked or an edited
     * address supplies "1" or "2".
     */
    private String manorwuman = "0"; //1 : 男   ;   2 : 女
    /**
     * Read from the "firstTag" extra with default 0; only the value 1 swaps the back button for
     * the skip button.
     */
    private int firstTag;//第一次登录时为1
    private RadioButton tvHometab;//家的地址
    private RadioButton tvCompanytab;//公司地址
    private String homeorother = "0"; //  0  未选择  ；    1  家的地址；    2  公司的地址
    private TextView tvOpenphonelist;//安卓手机通讯录
    private TextView evAddressinfo1;//自己输入地址
    private RelativeLayout rlOpenbaidumap;//从百度地图获取地址
    /**
     * Its text is required by submit and is sent as address_q; it is filled only by the location
     * picker result or by the edit-mode extras.
     */
    private TextView ev_addressinfo11;//从百度地图获取地址后展示的地址
    private EditText evAddressinfo2;//详细地址
    private LinearLayout llSubmit;
    private TextView tv_ceshi;
    private TextView tv_ceshi222;//二维码扫描收货地址
    private CustomDialog customDialog;
    /**
     * The only login check before submitting: a null key blocks the request with a toast. It is
     * read once in onCreate, so logging in while this screen is open is not seen.
     */
    private String key;
    private String userid;
    private String name;
    /**
     * Last phone number found for the picked contact; reset to null at the start of each pick so
     * an earlier result is never reused.
     */
    private String number;
    private String phonenumber;
    private String addressinfo2;
    /**
     * lat, lng and xiaoqudetailedAddress come from the location picker or from the edit-mode
     * extras and are sent as latitude, longitude and address_o.
     */
    private String lat;
    private String lng;
    private String xiaoqudetailedAddress;
    private Context context;
    /**
     * Created on the first submit and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Both request codes are matched in onActivityResult; the contact branch there uses the
     * literal 1, which equals REQUEST_CONTACT.
     */
    public static final int REQUEST_CONTACT = 1;
    public static final int GO_FOR_BAIDU_MAPS = 2;

    private static final String TAG = NewAddressActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neweditaddress);

        // Kept so the response listener can show a toast with the server message.
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);

        // A missing extra gives null. Null or empty means new-address mode, and the same test is
        // repeated in initView, initDate and getParams.
        getAddress_id = getIntent().getStringExtra("getAddress_id");
        firstTag = getIntent().getIntExtra("firstTag", 0);

        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid", null);
        // initView must run first because initDate writes into the views it looks up.
        initView();
        initDate();
    }


    private void initView() {
        title = (TextView) findViewById(R.id.title);
        fl_Left = (FrameLayout) findViewById(R.id.fl_Left);
        back = (ImageView) findViewById(R.id.back);
        ensure = (TextView) findViewById(R.id.ensure);

        if (getAddress_id != null && !getAddress_id.equals("")) {
            title.setText("编辑收货地址");
        } else {
            title.setText("新增地址");
        }
        // In first-login mode the back button is hidden and "skip" is shown; both buttons simply
        // call finish without saving.
        if (firstTag == 1) {
            fl_Left.setVisibility(View.GONE);
            ensure.setVisibility(View.VISIBLE);
            ensure.setText("跳过");
        } else {
            fl_Left.setVisibility(View.VISIBLE);
            ensure.setVisibility(View.GONE);
        }

        evName = (EditText) findViewById(R.id.ev_name);
        evPhonenumber = (EditText) findViewById(R.id.ev_phonenumber);

        tvOpenphonelist = (TextView) findViewById(R.id.tv_openphonelist);


        evAddressinfo1 = (TextView) findViewById(R.id.ev_addressinfo1);
        ev_addressinfo11 = (TextView) findViewById(R.id.ev_addressinfo11);
        rlOpenbaidumap = (RelativeLayout) findViewById(R.id.rl_openbaidumap);
        evAddressinfo2 = (EditText) findViewById(R.id.ev_addressinfo2);

        radiogroups = (RadioGroup) findViewById(R.id.radiogroups);

        tvHometab = (RadioButton) findViewById(R.id.tv_hometab);
        tvCompanytab = (RadioButton) findViewById(R.id.tv_companytab);

        tv_mantabs = (RadioButton) findViewById(R.id.tv_mantabs);
        tv_wumantabs = (RadioButton) findViewById(R.id.tv_wumantabs);

        llSubmit = (LinearLayout) findViewById(R.id.ll_submit);


        tv_ceshi = (TextView) findViewById(R.id.tv_ceshi);
        tv_ceshi222 = (TextView) findViewById(R.id.tv_ceshi222);

        fl_Left.setOnClickListener(this);
        ensure.setOnClickListener(this);
        tvOpenphonelist.setOnClickListener(this);

        rlOpenbaidumap.setOnClickListener(this);

        tvHometab.setOnClickListener(this);
        tvCompanytab.setOnClickListener(this);
        tv_mantabs.setOnClickListener(this);
        tv_wumantabs.setOnClickListener(this);

        llSubmit.setOnClickListener(this);
        tv_ceshi.setOnClickListener(this);
        tv_ceshi222.setOnClickListener(this);
        // 设置参数
        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(1); // 左边缘
        // Vibrates for 20 ms when the left edge is touched and again when the swipe passes the
        // close threshold.
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }
        });
    }

    private void initDate() {
        // Edit mode only: each field is filled from the extras the caller passed, so a new address
        // starts blank.
        if (getAddress_id != null && !getAddress_id.equals("")) {
            evName.setText("" + getIntent().getStringExtra("getUsername"));
            String getGender = getIntent().getStringExtra("getGender");
            // Gender "0" clears both buttons; any value other than "0", "1" or "2" leaves
            // manorwuman at "0" with nothing checked.
            if ("0".equals(getGender)) {
                tv_mantabs.setChecked(false);
                tv_wumantabs.setChecked(false);
                manorwuman = "0";
            } else if ("1".equals(getGender)) {
                tv_mantabs.setChecked(true);
                manorwuman = "1";
            } else if ("2".equals(getGender)) {
                tv_wumantabs.setChecked(true);
                manorwuman = "2";
            }
            evPhonenumber.setText("" + getIntent().getStringExtra("getTelnum"));
            // The manual-entry prompt is hidden because a location text is already known.
            evAddressinfo1.setVisibility(View.GONE);
            ev_addressinfo11.setText("" + getIntent().getStringExtra("getAddress_q"));
            evAddressinfo2.setText("" + getIntent().getStringExtra("getAddress_a"));
            String getAddress_type = getIntent().getStringExtra("getAddress_type");
            // Address type uses the same mapping as gender: "0" clears both buttons, while "1"
            // (home) and "2" (company) check one and set homeorother.
            if ("0".equals(getAddress_type)) {
                homeorother = "0";
                tvHometab.setChecked(false);
                tvCompanytab.setChecked(false);
            } else if ("1".equals(getAddress_type)) {
                tvHometab.setChecked(true);
                homeorother = "1";
            } else if ("2".equals(getAddress_type)) {
                tvCompanytab.setChecked(true);
                homeorother = "2";
            }
            // Stored so that saving without reopening the location picker still sends the original
            // coordinates and extra address text.
            lat = getIntent().getStringExtra("getLatitude");
            lng = getIntent().getStringExtra("getLongitude");
            xiaoqudetailedAddress = getIntent().getStringExtra("getAddress_other");
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity goes away.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            // The gender and address-type buttons only record a code here; the submit handler
            // reads it later.
            case R.id.tv_mantabs:
                manorwuman = "1";
                break;
            case R.id.tv_wumantabs:
                manorwuman = "2";
                break;
            // Opens the system contact picker; the chosen contact comes back in onActivityResult
            // under request code 1.
            case R.id.tv_openphonelist:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_CONTACT);
                break;
            // Opens the location screen; its result supplies coordinates, the address text and a
            // detailed address.
            case R.id.rl_openbaidumap:
                Intent intent1 = new Intent(NewAddressActivity.this, LocationAddressActivity.class);
                startActivityForResult(intent1, GO_FOR_BAIDU_MAPS);
                break;
            case R.id.tv_hometab:
                homeorother = "1";
                break;
            case R.id.tv_companytab:
                homeorother = "2";
                break;
            case R.id.ll_submit:
                // Values are trimmed, so a name made only of spaces counts as empty.
                name = evName.getText().toString().trim();
                phonenumber = evPhonenumber.getText().toString().trim();
                addressinfo2 = evAddressinfo2.getText().toString().trim();

                // Checks run in order and each failure shows one toast and leaves the switch
                // before any network call. Example: "13800138000" passes the phone check, while
                // "138 0013 8000" has length 13 and is rejected, since only the length is checked.
                if (name.equals("") || name.length() <= 0) {
                    ToastUtil.show(NewAddressActivity.this, "请输入收件人姓名");
                    break;
                }
                if (phonenumber.length() != 11) {
                    ToastUtil.show(NewAddressActivity.this, "请输入11位手机号");
                    break;
                }
                // The length check on the location text requires that a location was picked or
                // prefilled.
                if (ev_addressinfo11.equals("") || ev_addressinfo11.length() <= 0) {
                    ToastUtil.show(NewAddressActivity.this, "请选择定位地址");
                    break;
                }
                if (addressinfo2.equals("") || addressinfo2.length() <= 0) {
                    ToastUtil.show(NewAddressActivity.this, "请输入详细地址");
                    break;
                }
                if (key == null) {
                    ToastUtil.show(NewAddressActivity.this, "请登录后在操作");
                    break;
                }
                // network() shows its own toast when offline. The dialog shown here is dismissed
                // by every branch of the response and error listeners.
                if (network()) {
                    customDialog.show();
                    getEditAddressUsecase();
                }
                break;
            case R.id.tv_ceshi:
                Intent intent2 = new Intent(NewAddressActivity.this, LocationShopAddressActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_ceshi222:
                Intent scan = new Intent(NewAddressActivity.this, CommonScanActivity.class);
                scan.putExtra("sacn_mode", 768);
                startActivity(scan);
                break;
            case R.id.ensure:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location result is used only when the picker returned RESULT_OK and carries extras.
        if (resultCode == RESULT_OK && requestCode == GO_FOR_BAIDU_MAPS) {

            if (data != null && data.getExtras() != null) {
                lat = data.getStringExtra("Iat");//纬度
                lng = data.getStringExtra("Ing");//经度
                evAddressinfo1.setVisibility(View.GONE);
                ev_addressinfo11.setText(""
                        + data.getStringExtra("Address"));
                xiaoqudetailedAddress = data// 当前位置的详细地址
                        .getStringExtra("DetailedAddress");
            }
        }
        // This switch does not check resultCode, so the contact branch relies only on the null
        // check of data.
        switch (requestCode) {
            case 1:
                if (data != null) {
                    number = null;
                    Uri result = data.getData();
                    // A cursor over the picked contact; its first row gives the contact id and the
                    // HAS_PHONE_NUMBER flag.
                    Cursor c = managedQuery(result, null, null, null, null);
                    if (c.moveToFirst()) {
                        String contactId = c.getString(c
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        String str = c
                                .getString(c
                                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String hasPhone;
                        // The flag "1" becomes the string "true", which parseBoolean then turns
                        // back into a boolean.
                        if (str.equalsIgnoreCase("1")) {
                            hasPhone = "true";
                        } else {
                            hasPhone = "false";
                        }

                        if (Boolean.parseBoolean(hasPhone)) {
                            // Queries the phone rows whose CONTACT_ID matches the picked contact.
                            Cursor phones = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                    + " = ?", new String[]{contactId}, null);
                            // Each row overwrites number, so a contact with two numbers ends up
                            // with the one from the second row.
                            while (phones.moveToNext()) {
                                number = phones
                                        .getString(phones
                                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            }
                            phones.close();
                        }
                    }
                    // number is a field, not a local. It is cleared at the start of each pick and is
                    // only written into the phone box when non-null.
                    if (number != null) {
                        // Only the ends are trimmed; spaces or dashes inside the stored number
                        // remain, which can make submit's 11-character check fail.
                        evPhonenumber.setText(number.toString().trim());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 震动
     *
     * @param milliseconds
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);   //震动提示用户，并且要在Manifest中注册震动的权限
        // A pattern of {0, ms} means no delay followed by ms of vibration; -1 plays it once
        // without repeating.
        long[] pattern = {0, milliseconds};  //震动毫秒数
        vib.vibrate(pattern, -1);
    }

    /**
     * 判断网络
     *
     * @return
     */
    private boolean network() {
        boolean net;
        // A return value of 0 counts as offline, and any other value counts as connected.
        if (Utils.isNetworkAvailable(this) == 0) {
            net = false;
            ToastUtil.show(NewAddressActivity.this, "请连接网络");
        } else {
            net = true;
        }
        return net;
    }


    // 提交新增或修改的地址
    private void getEditAddressUsecase() {

        // One request queue is created on the first submit and reused until the screen is destroyed.
        if (queue == null) {
            queue = Volley.newRequestQueue(NewAddressActivity.this);
        }
        String url = "https://api.shop.example/v3/index.php/dingwei/address";
        // Volley calls getParams when the request is sent, so the form values are read from the
        // fields and views at that time.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            // Code "0" dismisses the dialog and closes the screen; any other code
                            // shows the server's msg and keeps the form open. Bad JSON or a
                            // missing code or msg key lands in the catch, which only logs and
                            // dismisses.
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                customDialog.dismiss();
                                finish();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "请求失败" + e);
                            customDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures are only logged; the dialog closes and the
                        // user gets no message.
                        Log.e(TAG, "请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // The token is the MD5 of a fixed prefix, the current short date string from
                // TimeUtils and a fixed suffix, so it changes whenever that date string changes.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweiaddress" + stringDateShort + "API_TOKEN_SALT"));
                // Identifies the client build together with the device's OS release, brand and
                // model taken from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                // address_id is added only in edit mode; a new address is posted without it.
                if (getAddress_id != null && !getAddress_id.equals("")) {
                    map.put("address_id", getAddress_id);
                }
                map.put("username", name);
                map.put("gender", manorwuman);
                map.put("telnumber", phonenumber);
                map.put("address_type", homeorother);
                // Read from the view when the request is sent, so it matches the location text
                // shown on screen.
                map.put("address_q", "" + ev_addressinfo11.getText().toString().trim());
                map.put("latitude", lat);
                map.put("longitude", lng);
                map.put("address_a", addressinfo2);
                map.put("address_o", xiaoqudetailedAddress);

                return map;
            }
        };
        // Volley delivers the listener callbacks on the main thread, so they can touch the dialog
        // and call finish.
        queue.add(request);

    }

}

/*
 * Splash screen that decides where the app opens. onCreate reads the stored supplier_id, user key
 * and first-start flag, and fills the static ConfigValue device fields that later requests put
 * into apifrom. When the device is offline it leaves at once. Otherwise it posts for membership
 * data and stores the results in the ShopInfo prefs. Every outcome of that request, whether
 * success, a non-zero code, a parse exception or a network error, ends in leaveWelcomeAct. That
 * method waits TIME milliseconds and then starts the next activity based on the flag, supplier_id
 * and is_ad.
 */
package com.torrivel.taolesong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.SPUtils;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity extends Activity {
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private Context context;
    private View view;
    private Animation animation;
    /**
     * The delay, in milliseconds, before leaveWelcomeAct switches to the next activity.
     */
    private static int TIME = 1000;
    private String key = "0";
    private boolean first;
    private String flag,supplier_id;
    /**
     * Starts empty, so the ad screen is only chosen when a successful response sets is_ad to "1".
     */
    private String is_ad = "";
    private String ad_codeimg = "";
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SharedPreferences  sharedPreferences_imei=  getSharedPreferences("ShopInfo",
                Context.MODE_PRIVATE);
        supplier_id = sharedPreferences_imei.getString("supplier_id", null);
        SharedPreferences  sharedPreferencesuserinfo = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        key = sharedPreferencesuserinfo.getString("key", "0");
        // An empty or missing appfirststart value sends the user to SpanlishActivity instead of
        // the normal routes.
        flag = (String) SPUtils.get(this, "appfirststart", "");
        // These static fields must be set before any request is built, because every getParams
        // shown reads them for apifrom.
        ConfigValue.USERPHONE_BRAND = android.os.Build.BRAND;
        ConfigValue.USERPHONE_MODEL = android.os.Build.MODEL;
        ConfigValue.USERPHONE_VERSIONRELEASE = android.os.Build.VERSION.RELEASE;
        Log.e(TAG, "获取手机信息============Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);
        if (Utils.isNetworkAvailable(this) == 0) {
            leaveWelcomeAct();
        }else {
            getAllShopHuiOpenOrNoUsecase();
        }
    }


    private void into() {
        animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
          leaveWelcomeAct();
            }
        });
        view.startAnimation(animation);
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    private void getAllShopHuiOpenOrNoUsecase() {
        final RequestQueue requestQueue = getRequestQueue();
        String url =  "https://api.shop.example/v3/index.php/first/huiyuanrelated";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "============" + response.toString());
                try {
                    JSONObject jb = new JSONObject(response);
                    String code = jb.getString("code");
                    String msg = jb.getString("msg");
                    if (code.equals("0")) {
                        JSONObject jsondata =   jb.getJSONObject("data");
                        // The membership value is saved under huiyuantag_ship, which
                        // SubjectGoodsListTwoAcitiviy reads from the same ShopInfo prefs.
                        String huiyuantag_ship = jsondata.getString("membership");
                        SharedPreferences  sharedPreferences_userinfo= getSharedPreferences("ShopInfo",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor_userinfo = sharedPreferences_userinfo.edit();
                        editor_userinfo.putString("huiyuantag_ship",huiyuantag_ship);
                        editor_userinfo.putString("go_otherwaytag","0");
                        // The ad and landing fields are read only when a supplier is stored. If
                        // any of these keys is missing, getString throws before commit, so nothing
                        // from this response is saved and the catch block still leaves.
                        if (supplier_id != null) {
                            String go_tag = jsondata.getString("go_tag");
                            String link = jsondata.getString("link");
                            String go_urltitle = jsondata.getString("go_urltitle");
                            String description = jsondata.getString("article_desc");
                            String cat_tag = jsondata.getString("cat_tag");
                            String cat_name = jsondata.getString("cat_name");
                            is_ad= jsondata.getString("is_ad");
                            ad_codeimg= jsondata.getString("ad_code");
                            editor_userinfo.putString("addcomego_tag",go_tag);
                            editor_userinfo.putString("addcome_link",link);
                            editor_userinfo.putString("addcomego_urltitle",go_urltitle);
                            editor_userinfo.putString("addcomego_description",description);

                            editor_userinfo.putString("addcomecat_tag",cat_tag);
                            editor_userinfo.putString("addcomecat_name",cat_name);
                        }
                        // commit writes the prefs synchronously, so they are stored before the
                        // next activity is scheduled.
                        editor_userinfo.commit();
                        Log.e(TAG, "huiyuantag_ship=="+huiyuantag_ship);
                        leaveWelcomeAct();
                    } else if (!code.equals("0")) {
                        leaveWelcomeAct();
                    }
                } catch (Exception e) {
                    leaveWelcomeAct();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                leaveWelcomeAct();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String addressData = TimeUtils.getStringDateShort();
                params.put("apitoken", MD5Util.string2MD5("firsthuiyuanrelated" + addressData  + "API_SALT_PLACEHOLDER"));
                params.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // supplier_id and key are only sent when they are present; "0" is the key's
                // default when no user is stored.
                if (supplier_id != null) {
                    params.put("supplier_id", supplier_id);
                }
                if (!key.equals("0")) {
                    params.put("key", key);
                }
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }
    /**
     * Each call posts its own delayed runnable. The runnable picks the next screen:
     * SpanlishActivity on first start, PositionFirstActivity when no supplier is stored,
     * WelcomeAdposterActivity when is_ad is "1", and MainTabActivity otherwise.
     */
    private void leaveWelcomeAct() {
        new Handler().postDelayed(new Runnable() {
            private Intent intent = null;
            @Override
            public void run() {
                if (flag == null || flag.equals("")) {
                   intent = new Intent(WelcomeActivity.this, SpanlishActivity.class);
                } else {
                    if (supplier_id != null) {
                        if (is_ad.equals("1")){
                            intent = new Intent(WelcomeActivity.this, WelcomeAdposterActivity.class);
                            intent.putExtra("ad_codeimg",""+ ad_codeimg);
                        } else {
                            intent = new Intent(WelcomeActivity.this, MainTabActivity.class);
                        }
                    } else {
                        intent = new Intent(WelcomeActivity.this, PositionFirstActivity.class);
                    }
                }
                startActivity(intent);
                // The ad screen gets its own pair of transition animations; every other route uses
                // the default slide pair.
                if (supplier_id != null && is_ad.equals("1")) {
                    WelcomeActivity.this.overridePendingTransition(R.anim.in_from_right1,
                            R.anim.out_to_left1);
                } else {
                    WelcomeActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                // Finishing here removes the splash screen, so Back from the next screen does not
                // return to it.
                finish();
            }
        }, TIME);
    }
}

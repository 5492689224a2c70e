/*
 * Builds a product search screen: a text field with a search button, a row of hot keyword tags
 * loaded from the server, and a row of past keywords kept in SharedPreferences. Any search,
 * whether typed or picked from a tag, opens CategoryGoodsListActivity with the keyword in the
 * "keywords" extra. The typed and hot-tag paths also add a new keyword to the front of a
 * comma-joined preference string. onCreate reads the shop and launch extras, initView wires the
 * views and starts the hot keyword request, and onResume rebuilds the history tags from
 * preferences each time the screen returns. When the launch extra "search" is 1, the screen closes
 * both the current list screen and itself, so only the newly opened list remains.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.HotSearchModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.FlowLayout;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchGoodsActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String EXTRA_KEY_KEYWORD = "extra_key_keyword";
    public static final String EXTRA_KEY_TYPE = "extra_key_type";
    /**
     * Preference key holding every saved keyword in one string, newest first, separated by commas.
     */
    public static final String KEY_SEARCH_HISTORY_KEYWORD = "key_search_history_keyword";
    private static final String TAG = SearchGoodsActivity.class.getSimpleName();
    private ImageView back;
    private FlowLayout mFlowLayout;
    private FlowLayout lishiflowlayout2;
    private LayoutInflater mInflater;
    private String[] mVals;
    private String[] historys;

    private TextView btn_search;
    private EditText input;
    private ImageView clear_history_btn;
    /**
     * In-memory copy of the history; initSearchHistory replaces it with the stored list whenever
     * the stored string is not empty.
     */
    private List<String> mHistoryKeywords;
    private List<String> mhotKeywords;
    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static SearchGoodsActivity instance = null;
    /**
     * Read from the "search" extra with default 0; only the value 1 triggers closing the existing
     * list screen and this screen after a search.
     */
    private int search;
    private Context context;
    private String supplier_id;
    private CustomDialog customDialog;
    private List<String> hotsearch;
    private TextView tv_show;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchgoods);
        context = this;
        instance = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences shopInfoPref = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        // Null when the shop preferences have no supplier_id; it is sent as-is in the hot keyword
        // request.
        supplier_id = shopInfoPref.getString("supplier_id", null);

        search = getIntent().getIntExtra("search", 0);

        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        mInflater = LayoutInflater.from(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        lishiflowlayout2 = (FlowLayout) findViewById(R.id.lishiflowlayout2);

        input = (EditText) findViewById(R.id.et_input);
        clear_history_btn = (ImageView) findViewById(R.id.clear_history_btn);
        clear_history_btn.setOnClickListener(this);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_show = (TextView) findViewById(R.id.tv_show);

        // Must be assigned before save, the tag listeners or initSearchHistory read it; onResume
        // runs after onCreate, so the history load sees it set.
        mPref = getSharedPreferences("input", Context.MODE_PRIVATE);
        String keyword = getIntent().getStringExtra(EXTRA_KEY_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            input.setText(keyword);
        }


        mHistoryKeywords = new ArrayList<>();

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0 && mHistoryKeywords.size() > 0) {

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Treats the keyboard's search action like the search button: non-empty trimmed text goes
        // to save, otherwise a prompt is shown.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //利用软键盘的回车键做出对应的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(keywords)) {
                        //直接开始搜索
                        save();
                    } else {
                        ToastUtil.show(SearchGoodsActivity.this, "请输入搜索内容");
                    }
                }
                // Returning false leaves the action unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        // Starts the hot keyword request; the history tags are built later in onResume.
        initDate();

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                // A short 20 ms buzz when the left-edge swipe starts and again when it passes the
                // close threshold.
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }
        });
    }

    private void initDate() {

        // Without a connection no request is made and no loading dialog is shown, so the hot tag
        // row stays empty.
        if (!network()) {
            return;
        }

        customDialog.show();
        getHotSearchUsecase();

    }

    private void inithotData() {
        // Called only from processData after a successful response, so hotsearch is already filled
        // here.
        mVals = hotsearch.toArray(new String[hotsearch.size()]);
        for (int i = 0; i < mVals.length; i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv,
                    mFlowLayout, false);
            tv.setText(mVals[i]);
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same duplicate check as save: the stored string is split on commas and
                    // compared by whole entries.
                    String oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");

                    if (!TextUtils.isEmpty(str) && !Arrays.asList(oldText.split(",")).contains(str)) {
                        Editor editor = mPref.edit();
                        editor.putString(KEY_SEARCH_HISTORY_KEYWORD, str + "," + oldText);
                        editor.commit();

                        // Keeps the in-memory list in step; the history row itself is redrawn only
                        // on the next onResume.
                        mHistoryKeywords.add(0, str);
                    }

                    // Closes the list screen opened earlier before starting a new one, so a fresh
                    // search does not stack a second list.
                    if (search == 1 && CategoryGoodsListActivity.instance != null) {
                        CategoryGoodsListActivity.instance.finish();
                    }

                    Intent intent = new Intent(SearchGoodsActivity.this, CategoryGoodsListActivity.class);
                    intent.putExtra("keywords", str + "");
                    startActivity(intent);

                    if (search == 1) {
                        finish();
                    }
                }
            });

            mFlowLayout.addView(tv);
        }
    }

    private void initSearchHistory() {

        // Stored form example: "cup,shoes,tea" yields three tags in that order, newest first.
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");

        if (!TextUtils.isEmpty(history)) {
            List<String> list = new ArrayList<>();
            for (String item : history.split(",")) {
                list.add(item);
            }

            // When the stored string is empty the current in-memory list is kept, which
            // cleanHistory has already emptied.
            mHistoryKeywords = list;
        }

        // Snapshot used to draw the tags; later changes to mHistoryKeywords do not show until this
        // method runs again.
        historys = mHistoryKeywords.toArray(new String[mHistoryKeywords.size()]);
        initlishiFlowLayoutDate();
    }


    private void initlishiFlowLayoutDate() {
        // Cleared first because this runs on every onResume and after clearing history; otherwise
        // tags would repeat.
        lishiflowlayout2.removeAllViews();

        for (int i = 0; i < historys.length; i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv,
                    lishiflowlayout2, false);
            tv.setText(historys[i]);
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (search == 1 && CategoryGoodsListActivity.instance != null) {
                        CategoryGoodsListActivity.instance.finish();
                    }
                    Intent intent = new Intent(SearchGoodsActivity.this, CategoryGoodsListActivity.class);
                    intent.putExtra("keywords", str + "");
                    startActivity(intent);

                    if (search == 1) {
                        finish();
                    }
                }
            });
            lishiflowlayout2.addView(tv);
        }

        // With no history the clear button is hidden and the tv_show view is shown instead.
        if (historys.length == 0) {
            clear_history_btn.setVisibility(View.GONE);
            tv_show.setVisibility(View.VISIBLE);
        } else {
            clear_history_btn.setVisibility(View.VISIBLE);
            tv_show.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here picks up keywords saved just before the list screen was opened, once the
        // user comes back.
        initSearchHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static reference if it still points here, since a newer instance may
        // already have replaced it.
        if (instance == this) {
            instance = null;
        }
        if (requestQueue != null) {
            // Stops the queue created lazily by getHotSearchUsecase so no response arrives after
            // the screen is gone.
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:

                finish();
                break;

            case R.id.btn_search:
                String keywords = input.getText().toString().trim();
                if (!TextUtils.isEmpty(keywords)) {
                    save();
                } else {
                    ToastUtil.show(this, "请输入搜索内容");
                }
                break;

            case R.id.clear_history_btn:
                cleanHistory();
                break;

            default:
                break;
        }
    }

    /**
     * Assigned in initView; cleanHistory reopens the same "input" file before removing the key.
     */
    private SharedPreferences mPref; // 搜索历史存入到sp里

    public void save() {
        String text = input.getText().toString().trim();

        String oldText = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        Log.e("tag",""+oldText);
        Log.e("Tag",""+text);
        Log.e("Tag",""+oldText.contains(text));
        // Example: stored "shoes,tea" and text "cup" give "cup,shoes,tea"; text "tea" matches an
        // entry and is not added again, while "te" does not match because whole entries are
        // compared. With an empty store the result is "cup,", and split drops the trailing empty
        // piece.
        if (!TextUtils.isEmpty(text) && !Arrays.asList(oldText.split(",")).contains(text)) {

            Editor editor = mPref.edit();
            editor.putString(KEY_SEARCH_HISTORY_KEYWORD, text + "," + oldText);
            editor.commit();

            mHistoryKeywords.add(0, text);
        }
        // The list screen opens even when the keyword was already in history; only saving is
        // skipped.
        if (search == 1 && CategoryGoodsListActivity.instance != null) {
            CategoryGoodsListActivity.instance.finish();
        }
        Intent i = new Intent(SearchGoodsActivity.this, CategoryGoodsListActivity.class);
        i.putExtra("keywords", text + "");
        startActivity(i);

        if (search == 1) {
            finish();
        }
    }


    public void cleanHistory() {
        mPref = getSharedPreferences("input", Context.MODE_PRIVATE);
        mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();
        // Emptied before initSearchHistory so the empty-store branch keeps an empty list and the
        // row shows no tags.
        mHistoryKeywords.clear();
        initSearchHistory();
    }


    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern of zero delay then the given duration; repeat index -1 plays it once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }


    // 判断网络连接状态
    private boolean network() {
        // A result of 0 from Utils.isNetworkAvailable is treated as no connection.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    private void getHotSearchUsecase() {
        // One queue per screen, created on first use and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example/v3/index.php/goods/keywords",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Logger.json(s);
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            // Code "0" means success and the "data" object is handed to
                            // processData; any other code shows the server's msg.
                            if (code.equals("0")) {
                                JSONObject data = _joResult.getJSONObject("data");
                                processData(data.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, "" + msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }

                        } catch (Exception ignore) {
                            // Missing fields, bad JSON or a failure while building tags end here,
                            // and the loading dialog is still closed.
                            Log.e(TAG, "解析失败", ignore);
                            customDialog.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP failures only log and close the dialog; the hot tag row
                        // stays empty.
                        Log.e(TAG, "请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The token is the MD5 of the fixed prefix, today's short date string and a
                // constant suffix, so it changes each day.
                String stringDateShort = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("goodskeywords" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                // Limits the hot keywords to the current shop.
                map.put("supplier_id", supplier_id);
                return map;
            }
        };

        // The response arrives on the main thread, so the listeners can touch views directly.
        requestQueue.add(stringRequest);
    }

    private void processData(String response) {
        Gson gson = new Gson();
        // Parses the "data" object into HotSearchModel; its hotsearch list supplies the tag texts
        // in order.
        HotSearchModel hotSearchModel = gson.fromJson(response, HotSearchModel.class);
        hotsearch = hotSearchModel.getHotsearch();
        inithotData();
    }
}

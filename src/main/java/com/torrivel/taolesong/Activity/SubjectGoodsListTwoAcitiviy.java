/*
 * Shows the goods of one topic as swipeable tabs. On the first resume it sends a POST with the
 * intent's topic_id and the stored supplier_id, then parses the first element of the returned data
 * array. That element supplies the header image, the tab names and an optional countdown to its
 * end time. The tab names go into nameModels, which both the FragmentPagerAdapter and the
 * MagicIndicator navigator read, so the list must be filled before either adapter is set. A
 * Handler re-posts the countdown runnable once a second until it reaches zero, and onDestroy
 * removes it. While the activity is resumed, EventBus Boolean events switch the drag layout's
 * touch mode on or off.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Fragment.PagerItemFragment;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.SubjectGoodsInfoListModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectGoodsListTwoAcitiviy extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = SubjectGoodsListTwoAcitiviy.class.getSimpleName();
    private CustomDialog customDialog;
    private Context context;
    private String supplier_id, huiyuantag_ship, topic_id;
    private RelativeLayout rl_titlebakcolor;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Every successful load appends the topic's InfoBeans here, after subjectGoodsInfoList is
     * replaced with the new list.
     */
    private ArrayList<SubjectGoodsInfoListModel.InfoBean> subjectGoodsInfoList2 = new ArrayList<>();
    private List<SubjectGoodsInfoListModel.InfoBean> subjectGoodsInfoList;
    private QuickAdapter<GoodsBean> quickAdapter1;
    private ImageView tv_zhutibackpic, back;
    private String key = "0", user_rank;
    private int tabposition = 0;
    /**
     * Holds the tab titles, one per InfoBean, in server order; getCount and the titles of both
     * adapters come from this list.
     */
    ArrayList<String> nameModels = new ArrayList<>();
    private RelativeLayout rl_daojishishow;
    private TextView tv_time0, tv_time1, tv_time2, tv_time3;
    /**
     * Seconds left until the topic's end_time; the runnable decrements it and
     * processCollectListData seeds it.
     */
    private long time;
    private DragTopLayout dragLayout;
    Handler handler = new Handler();
    /**
     * Each tick subtracts one second, formats the result as day：hour：minute：second and pads hours,
     * minutes and seconds to two digits. Days are left unpadded. Example: time 90061 becomes
     * 90060, which formats to "1：1：1：0" and shows as 1 / 01 / 01 / 00.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            String formatLongToTimeStr = formatLongToTimeStr(time);
            // Splits on the full-width colon that formatLongToTimeStr writes; an ASCII colon would
            // leave the string whole and only tv_time0 would be set.
            String[] split = formatLongToTimeStr.split("：");
            for (int m = 0; m < split.length; m++) {
                if (m == 0) {
                    tv_time0.setText(split[0]);
                }
                if (m == 1) {
                    if (Integer.valueOf(split[1]) < 10) {
                        tv_time1.setText("0" +split[1]);
                    } else {
                        tv_time1.setText(split[1]);
                    }

                }
                if (m == 2) {
                    if (Integer.valueOf(split[2]) < 10) {
                        tv_time2.setText("0" + split[2]);
                    } else {
                        tv_time2.setText(split[2]);
                    }
                }
                if (m == 3) {
                    if (Integer.valueOf(split[3]) < 10) {
                        tv_time3.setText("0" + split[3]);
                    } else {
                        tv_time3.setText(split[3]);
                    }

                }
            }
            // Stops re-posting once zero has been shown, so the display freezes at 0 / 00 / 00 /
            // 00.
            if (time > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable cannot touch the views after the activity is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    RequestOptions options = new RequestOptions().placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);
    /**
     * 0 means the topic has not been requested yet. onResume sets it to 1 after the first pass,
     * and the error listener puts it back to 0 so the next resume retries.
     */
    private int taginitData = 0;
    /**
     * Set to 1 while a countdown is running and to 0 when the countdown row is hidden.
     */
    private int showdaojishiData = 0;
    private int currentSelectPos = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectgoodslisttwo);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // Sent as a request parameter and passed on to every tab fragment.
        topic_id = getIntent().getStringExtra("topic_id");
        initView();
    }

    private void initView() {
        dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        // With a collapse offset of 0 and over-drag off, the header can collapse fully but cannot
        // be pulled past its height.
        dragLayout.setCollapseOffset(0);
        dragLayout.setOverDrag(false);
        back = (ImageView) findViewById(R.id.back);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_titlebakcolor = (RelativeLayout) findViewById(R.id.rl_titlebakcolor);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tv_zhutibackpic = (ImageView) findViewById(R.id.tv_zhutibackpic);
        tv_zhutibackpic.setMaxHeight(5000);
        rl_daojishishow = (RelativeLayout) findViewById(R.id.rl_daojishishow);
        tv_time0 = (TextView) findViewById(R.id.tv_time0);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time3 = (TextView) findViewById(R.id.tv_time3);
    }

    /**
     * EventBus delivers posted Boolean events here only between register in onResume and
     * unregister in onPause.
     */
    public void onEvent(Boolean enabled) {
        dragLayout.setTouchMode(enabled);
    }


    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo",
                Context.MODE_PRIVATE);
        // The stored values are read again on every resume, so a change made elsewhere is picked
        // up. The topic itself loads only once.
        key = sharedPreferences.getString("key", "0");
        user_rank = sharedPreferences.getString("user_rank", "0");
        SharedPreferences sharedPreferences1 =  getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = sharedPreferences1.getString("supplier_id", null);
        huiyuantag_ship = sharedPreferences1.getString("huiyuantag_ship","0");
        // taginitData becomes 1 even when the first load is skipped because the device is offline,
        // so a later resume does not load again unless the error listener has reset the flag.
        if (taginitData == 0) {
            initData();
        }
        if (taginitData == 1) {
        }
        taginitData = 1;
    }

    private void initData() {
        // network() shows a toast and returns false when Utils.isNetworkAvailable reports 0. In
        // that case no dialog is shown and no request is sent.
        if (network()) {
            customDialog.show();
            getZhuTiInfoListUsecase();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
        }
    }

    private boolean network() {
        boolean flag = true;
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            flag = false;
        }
        return flag;
    }

    private void getZhuTiInfoListUsecase() {
        // A new queue is built for each call and stopped in whichever callback runs.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "https://api.shop.example/v3/index.php/goods/topic";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Log.e(TAG, " 专题列表列表============" + response.toString());
                try {
                    JSONObject jb = new JSONObject(response);
                    String code = jb.getString("code");
                    String msg = jb.getString("msg");
                    // A code of "0" means success and the data array is parsed. Any other code
                    // shows the server msg. A parse error, including an empty data array, only
                    // logs the error and closes the dialog.
                    if (code.equals("0")) {
                        JSONArray jsonData = jb.getJSONArray("data");
                        processCollectListData(jsonData.toString());
                        customDialog.dismiss();
                    }else if (!code.equals("0")) {
                        ToastUtil.show(SubjectGoodsListTwoAcitiviy.this, "" + msg);
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "专题列表列表", e);
                    customDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "专题列表列表" + volleyError);
                requestQueue.stop();
                customDialog.dismiss();
                // Resetting the flag makes the next onResume call initData again.
                taginitData = 0;
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String addressData = TimeUtils.getStringDateShort();
                params.put("apitoken", MD5Util.string2MD5("goodstopic" + addressData + "API_SALT_PLACEHOLDER"));
                params.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                params.put("supplier_id", supplier_id);
                params.put("topic_id",topic_id);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Expects a JSON array and uses only element 0. get(0) throws on an empty array, and that
     * exception ends up in onResponse's catch block.
     */
    private void processCollectListData(String jsonDataStr){
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<SubjectGoodsInfoListModel>>(){}.getType();
        List<SubjectGoodsInfoListModel> subjectGoodsInfoListModel = gson.fromJson(jsonDataStr,type);
        subjectGoodsInfoList = subjectGoodsInfoListModel.get(0).getInfo();
        subjectGoodsInfoList2.addAll(subjectGoodsInfoList);
        Glide.with(this).load(subjectGoodsInfoListModel.get(0).getTopic_img()).apply(options).into(tv_zhutibackpic);
        for (int m=0; m< subjectGoodsInfoList.size(); m++) {
            nameModels.add(subjectGoodsInfoList.get(m).getInfo_name());
        }
        // The countdown is only considered when the topic has at least one tab.
        if ( subjectGoodsInfoList.size() > 0) {
            if (subjectGoodsInfoListModel.get(0).getIs_showtime().equals("1")) {
                rl_daojishishow.setVisibility(View.VISIBLE);
                // end_time is in Unix seconds and is compared against the current time in seconds.
                // Example: if end_time is 1000 seconds ahead, time becomes 1000 and the first
                // tick, one second later, shows 999 seconds as 0 / 00 / 16 / 39.
                int end_time = Integer.valueOf(subjectGoodsInfoListModel.get(0).getEnd_time());
                long systime = System.currentTimeMillis();
                int currenttime = (int) (systime / 1000);
                if (currenttime < end_time) {
                    showdaojishiData = 1;
                    time = end_time - currenttime;
                    handler.postDelayed(runnable, 1000);
                } else {
                    showdaojishiData = 0;
                    rl_daojishishow.setVisibility(View.GONE);
                }
            } else  {
                showdaojishiData = 0;
                rl_daojishishow.setVisibility(View.GONE);
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // Each page is a new PagerItemFragment whose arguments carry its tab position and the
        // topic_id. The page count and titles follow nameModels.
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @Override
            public int getCount() {
                return nameModels.size();
            }

            @Override
            public Fragment getItem(int position) {
                PagerItemFragment fragment = new PagerItemFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putString("topic_id", topic_id);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return nameModels.get(position);
            }
        });
        // The second call takes effect, so one page on each side of the current page is kept
        // alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOffscreenPageLimit(1);
        initMagicIndicator1();
        viewPager.setCurrentItem(0);
    }


    /**
     * Builds a scrollable tab strip with titles that are white when idle and wsy_bg when selected.
     * Tapping a title moves the pager to that tab, and ViewPagerHelper.bind keeps the strip in
     * step with swipes.
     */
    private void initMagicIndicator1() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
        rl_titlebakcolor.setBackgroundColor(getResources().getColor(R.color.wsy_bg));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        // While scrolling, the strip keeps the selected title about 35% of the way across its
        // width.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameModels == null ? 0 : nameModels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(nameModels.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.wsy_bg));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(getResources().getColor(R.color.whitelittle2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, each left unpadded and
     * joined with full-width colons. Example: 3725 gives minute 62 and second 5, then hour 1 and
     * minute 2, so the result is "0：1：2：5". The value is cut to int first.
     */
    public String formatLongToTimeStr(Long l) {
        int hour = 0;
        int day = 0;
        int minute = 0;
        int second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        String strtime = day + "：" + hour + "：" + minute + "：" + second;
        return strtime;
    }


}

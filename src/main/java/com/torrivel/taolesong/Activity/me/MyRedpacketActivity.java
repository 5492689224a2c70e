/*
 * Shows the user's discount, cash and shipping coupons in three lists, each of which can be
 * filtered to unused, used or expired, and lets the user redeem a discount coupon code. On
 * creation it reads the session key from the UserInfo preferences and the starting coupon kind
 * from the RedpacketTag extra, builds the views and the three adapters, then sends three POST
 * requests through one shared Volley queue. Each successful response is parsed with Gson and split
 * by status_num into three lists per kind, and the unused list fills that kind's adapter. The
 * status tabs later refill all three adapters from the chosen list. Two ints, shoosehuiyuanTag and
 * tag, hold the selected kind and status, and both the click handlers and every row binding read
 * them.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.XianJingJuanModel;
import com.torrivel.taolesong.Model.YouhuiJuanModel;
import com.torrivel.taolesong.Model.YunfeiJuanModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Describe 优惠券、现金券、运费券列表
 */
public class MyRedpacketActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = MyRedpacketActivity.class.getSimpleName();
    private Context context;
    private RadioGroup radiogroups;
    private RelativeLayout rl_notuse;
    private RelativeLayout rl_used;
    private RelativeLayout rl_pastuse;
    private TextView tv_notuse;
    private TextView tvTab_notuse;
    private TextView tv_used;
    private TextView tvTab_used;
    private TextView tv_pastuse;
    private TextView tvTab_pastuse;
    private RadioButton rb_xianjingjuan;
    private RadioButton rb_youhuijuan;
    private RadioButton rb_yunfeijuan;
    private CustomDialog customDialog;
    /**
     * Session key read once in onCreate and sent as the "key" parameter of every request. It is
     * null when UserInfo has no "key" entry, and the parameter map then carries null.
     */
    private String key;
    private ListView listview_youhui, listview_xianjing, listview_yunfei;//优惠券，现金券，运费券的列表
    private EditText ev_edit;
    private RelativeLayout rl_editshow;
    private ImageView iv_exchange;

    private RelativeLayout rl_titlebar;
    private TextView title;
    /**
     * Besides tracking the visible list, this decides whether the redeem box appears when the "not
     * used" status tab is pressed.
     */
    private int shoosehuiyuanTag = 0;//0表示优惠券，1表示现金券，2表示运费券
    /**
     * All three adapters read this while binding rows, so it must be set before their data is
     * refilled and notified. Otherwise rows are drawn with the style of the previous status. It
     * also gates the row tap that closes this screen.
     */
    private int tag = 0;//0表示未使用，1表示已使用，2表示过期
    private int flag0 = 0;
    /**
     * Starting coupon kind taken from the RedpacketTag intent extra, defaulting to 0. It is read
     * only by initView to pick the first visible list.
     */
    private int redpacketTag;
    /**
     * One adapter per coupon kind. Each is created once in initView, and its contents are swapped
     * between the per-status lists instead of being replaced.
     */
    private QuickAdapter<XianJingJuanModel> xianjingAdapter;
    private QuickAdapter<YunfeiJuanModel> yunfeiAdapter;
    private QuickAdapter<YouhuiJuanModel> youhuijuanAdapter;

    /**
     * Full parsed discount coupon list. The three lists below are its status_num 0, 1 and 2
     * entries, matching the values of tag. All four are replaced by each processYouHuiData call
     * and stay null until the first successful response.
     */
    private List<YouhuiJuanModel> youhuiJuanModels;
    private ArrayList<YouhuiJuanModel> youhuiJuanModels1;
    private ArrayList<YouhuiJuanModel> youhuiJuanModels2;
    private ArrayList<YouhuiJuanModel> youhuiJuanModels3;

    /**
     * Cash coupon equivalents of the discount coupon lists above, rebuilt by processXianJinData.
     */
    private List<XianJingJuanModel> xianingJuanModels;
    private ArrayList<XianJingJuanModel> xianingJuanModels1;
    private ArrayList<XianJingJuanModel> xianingJuanModels2;
    private ArrayList<XianJingJuanModel> xianingJuanModels3;

    /**
     * Shipping coupon equivalents, rebuilt by processYunfData.
     */
    private List<YunfeiJuanModel> yunfeiJuanModels;
    private ArrayList<YunfeiJuanModel> yunfeiJuanModels1;
    private ArrayList<YunfeiJuanModel> yunfeiJuanModels2;
    private ArrayList<YunfeiJuanModel> yunfeiJuanModels3;
    /**
     * Holds one 0/1 flag per unused discount coupon, in list order, indexed by row position. 0
     * means the next tap on the row's toggle shows the extra text panel, and 1 means it hides it.
     */
    private ArrayList<Integer> choosetag = new ArrayList<>();
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue sharedQueue;

    /**
     * Lazily creates the single queue that all four request methods share, so the screen opens at
     * most one Volley queue.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myredpacket);
        // Kept so the anonymous response listeners can show toasts without qualifying the outer
        // instance.
        context=this;
        // A single loading dialog shared by the initial three loads and the redeem request.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences sharedPreferences = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        // 0 selects discount coupons, 1 cash coupons and 2 shipping coupons, as handled in
        // initView.
        redpacketTag=getIntent().getIntExtra("RedpacketTag",0);
        initView();
        // Runs after initView because the response handlers fill the adapters and relabel the
        // radio buttons that initView creates.
        initDate();
    }

    /**
     * @Describe 加载数据
     */
    private void initDate() {
        // When the network check fails, nothing is requested. The lists stay empty and the
        // per-status list fields stay null.
        if (network()) {
            // The dialog is shown once for three requests, and every handler dismisses it. It
            // therefore closes when the first of the three responses or errors arrives, not the
            // last.
            customDialog.show();
            getYouHuiJuanUsecase();
            getXianJingUsecase();
            getYunfJuanUsecase();
        }
    }

    /**
     * @Describe 获得UI组件的实例
     */
    private void initView() {
        rl_titlebar=(RelativeLayout)findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title=(TextView)findViewById(R.id.title);
        title.setText("优惠券");
        radiogroups = (RadioGroup) findViewById(R.id.radiogroups);
        rb_youhuijuan = (RadioButton) findViewById(R.id.rb_youhuijuan);
        rb_xianjingjuan = (RadioButton) findViewById(R.id.rb_xianjingjuan);
        rb_yunfeijuan = (RadioButton) findViewById(R.id.rb_yunfeijuan);

        rl_notuse = (RelativeLayout) findViewById(R.id.rl_notuse);
        tv_notuse = (TextView) findViewById(R.id.tv_notuse);
        tvTab_notuse = (TextView) findViewById(R.id.tvTab_notuse);
        rl_used = (RelativeLayout) findViewById(R.id.rl_used);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tvTab_used = (TextView) findViewById(R.id.tvTab_used);
        rl_pastuse = (RelativeLayout) findViewById(R.id.rl_pastuse);
        tv_pastuse = (TextView) findViewById(R.id.tv_pastuse);
        tvTab_pastuse = (TextView) findViewById(R.id.tvTab_pastuse);

        listview_youhui = (ListView) findViewById(R.id.listview_youhui);
        listview_xianjing = (ListView) findViewById(R.id.listview_xianjing);
        listview_yunfei = (ListView) findViewById(R.id.listview_yunfei);
        rl_editshow = (RelativeLayout) findViewById(R.id.rl_editshow);
        ev_edit = (EditText) findViewById(R.id.ev_edit);
        iv_exchange = (ImageView) findViewById(R.id.iv_exchange);

        // Sets the checked button, the visible list and shoosehuiyuanTag to match the extra. Any
        // value other than 0, 1 or 2 skips every branch, so visibility stays as the layout defines
        // it and shoosehuiyuanTag stays 0.
        if (redpacketTag == 0) {
            radiogroups.check(R.id.rb_youhuijuan);
            listview_youhui.setVisibility(View.VISIBLE);
            listview_xianjing.setVisibility(View.GONE);
            listview_yunfei.setVisibility(View.GONE);
            rl_editshow.setVisibility(View.VISIBLE);
            shoosehuiyuanTag = 0;
        } else if (redpacketTag == 1) {
            radiogroups.check(R.id.rb_xianjingjuan);
            listview_youhui.setVisibility(View.GONE);
            listview_xianjing.setVisibility(View.VISIBLE);
            listview_yunfei.setVisibility(View.GONE);
            rl_editshow.setVisibility(View.GONE);
            shoosehuiyuanTag = 1;
        } else if (redpacketTag == 2) {
            radiogroups.check(R.id.rb_yunfeijuan);
            listview_youhui.setVisibility(View.GONE);
            listview_xianjing.setVisibility(View.GONE);
            listview_yunfei.setVisibility(View.VISIBLE);
            rl_editshow.setVisibility(View.GONE);
            shoosehuiyuanTag = 2;
        }
        // The radio buttons use click listeners rather than a RadioGroup change listener. A
        // programmatic check() above therefore does not run onClick, which is why the branch above
        // sets the visibility itself.
        rb_youhuijuan.setOnClickListener(this);
        rb_xianjingjuan.setOnClickListener(this);
        rb_yunfeijuan.setOnClickListener(this);

        rl_notuse.setOnClickListener(this);
        rl_used.setOnClickListener(this);
        rl_pastuse.setOnClickListener(this);

        findViewById(R.id.fl_Left).setOnClickListener(this);
        iv_exchange.setOnClickListener(this);
        // Binds one discount coupon row. The texts come from the model, and the background, stamp
        // image and description panel depend on the current tag.
        youhuijuanAdapter=new QuickAdapter<YouhuiJuanModel>(this,R.layout.item_youhuijuan) {
            @Override
            protected void convert(BaseAdapterHelper helper, final YouhuiJuanModel item) {
                RelativeLayout ll_youhuijuanss=helper.getView(R.id.ll_youhuijuanss);
                ImageView iv_youhuihuanimgss=helper.getView(R.id.iv_youhuihuanimgss);
                ImageView iv_youhuihuanimgss2=helper.getView(R.id.iv_youhuihuanimgss2);
                final LinearLayout ll_showdesc=helper.getView(R.id.ll_showdesc);
                RelativeLayout rl_showbotton=helper.getView(R.id.rl_showbotton);
                TextView tv_textss=helper.getView(R.id.tv_textss);
                final RelativeLayout rl_showssstext=helper.getView(R.id.rl_showssstext);
                helper.setText(R.id.type_name,item.getType_name());
                // Amounts are shown as received, prefixed with the yuan sign. No number formatting
                // is applied.
                helper.setText(R.id.type_money,"￥"+item.getType_money());
                helper.setText(R.id.min_goods_amount,"单笔订单满"+item.getMin_goods_amount()+"元使用");
                helper.setText(R.id.in_supplier,""+item.getIn_supplier());
                // The start and end dates arrive as strings holding numbers that are parsed with
                // Long.valueOf and formatted as yyyy-MM-dd. A value that is not numeric throws
                // NumberFormatException while the row is bound.
                String result1 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_start_date()));
                String result2 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_end_date()));
                helper.setText(R.id.use_date, result1 + "—" +result2);
                // Captured as final so the toggle listener below can index choosetag with this
                // row's position.
                final int position=helper.getPosition();
                // A tap on the coupon image acts only on the unused tab. It records "gocartTag" =
                // "3" in the GoCartTag preferences and closes this screen.
                iv_youhuihuanimgss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tag == 0) {
                            SharedPreferences sharedPreferences=getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit=sharedPreferences.edit();
                            edit.putString("gocartTag","3");
                            // commit writes synchronously, so the value is stored before finish()
                            // runs.
                            edit.commit();
                            MyRedpacketActivity.this.finish();
                        }
                    }
                });

                // Unused coupons get the normal background and the tappable image. Used and
                // expired coupons get the grey background and a stamp image, which differs between
                // the two states.
                if (tag == 0) {
                    ll_youhuijuanss.setBackgroundResource(R.drawable.img_bckyouhuijuan);
                    iv_youhuihuanimgss.setVisibility(View.VISIBLE);
                    iv_youhuihuanimgss2.setVisibility(View.GONE);
                    ll_showdesc.setVisibility(View.VISIBLE);
                } else if (tag == 1) {
                    ll_showdesc.setVisibility(View.GONE);
                    ll_youhuijuanss.setBackgroundResource(R.drawable.img_bckyouhuijuan2);
                    iv_youhuihuanimgss.setVisibility(View.GONE);
                    iv_youhuihuanimgss2.setVisibility(View.VISIBLE);
                    iv_youhuihuanimgss2.setBackgroundResource(R.drawable.img_usedwhite);

                } else if (tag == 2) {
                    ll_showdesc.setVisibility(View.GONE);
                    ll_youhuijuanss.setBackgroundResource(R.drawable.img_bckyouhuijuan2);
                    iv_youhuihuanimgss.setVisibility(View.GONE);
                    iv_youhuihuanimgss2.setVisibility(View.VISIBLE);
                    iv_youhuihuanimgss2.setBackgroundResource(R.drawable.img_pastusedwhite);
                }
                // Overrides the panel visibility set just above. The description panel shows only
                // on the unused tab and only when use_desc is non-null and non-empty.
                String use_desc=item.getUse_desc();
                if(use_desc!=null){
                    if(!use_desc.equals("")&&use_desc.length()>0){
                        if(tag==0){
                            ll_showdesc.setVisibility(View.VISIBLE);
                            tv_textss.setText(""+item.getUse_desc());
                        }else {
                            ll_showdesc.setVisibility(View.GONE);
                        }
                    }else{
                        ll_showdesc.setVisibility(View.GONE);
                    }
                }else {
                    ll_showdesc.setVisibility(View.GONE);
                }
                // Toggles the extra text panel using this row's flag in choosetag. Example: the
                // flag is 0, so the first tap shows the panel and stores (0+1)%2 = 1. The next tap
                // hides it and stores 0 again.
                rl_showbotton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(choosetag.get(position)==0){
                            rl_showssstext.setVisibility(View.VISIBLE);
                        }else if(choosetag.get(position)==1){
                            rl_showssstext.setVisibility(View.GONE);
                        }
                        choosetag.set(position,(Integer)(choosetag.get(position)+1)%2);
                    }
                });

            }
        };
        listview_youhui.setAdapter(youhuijuanAdapter);

        // Binds one cash coupon row. It follows the same date handling and tag-based styling as
        // the discount adapter but has no description panel or toggle.
        xianjingAdapter = new QuickAdapter<XianJingJuanModel>(this, R.layout.item_xianjingjuan) {
            @Override
            protected void convert(BaseAdapterHelper helper, final XianJingJuanModel item) {
                LinearLayout ll_xianjingjuan=helper.getView(R.id.ll_xianjingjuan);
                ImageView iv_xianjimg=helper.getView(R.id.iv_xianjimg);
                ImageView iv_xianjimg2=helper.getView(R.id.iv_xianjimg2);
                helper.setText(R.id.tv_youhuicangyushow,item.getCoupon_name());
                helper.setText(R.id.tv_price,"￥"+item.getSend_amount());
                helper.setText(R.id.tv_minprice,"单笔满"+item.getMin_amount()+"元使用");
                helper.setText(R.id.in_suppliers,""+item.getIn_supplier());
                String result1 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_start_date()));
                String result2 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_end_date()));
                helper.setText(R.id.use_date, result1 + "—" +result2);
                helper.getPosition();
                // Same rule as the discount row: only on the unused tab does the tap store
                // gocartTag "3" and finish.
                iv_xianjimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tag == 0) {
                            SharedPreferences sharedPreferences=getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit=sharedPreferences.edit();
                            edit.putString("gocartTag","3");
                            edit.commit();
                            MyRedpacketActivity.this.finish();
                        }
                    }
                });
                // Picks the background and stamp by status. The used stamp here is the grey
                // variant, unlike the other two kinds.
                if (tag == 0) {
                    ll_xianjingjuan.setBackgroundResource(R.drawable.img_bckxianjingjuan);
                    iv_xianjimg.setVisibility(View.VISIBLE);
                    iv_xianjimg2.setVisibility(View.GONE);
                } else if (tag == 1) {
                    ll_xianjingjuan.setBackgroundResource(R.drawable.img_bckxianjingjuan2);
                    iv_xianjimg.setVisibility(View.GONE);
                    iv_xianjimg2.setVisibility(View.VISIBLE);
                    iv_xianjimg2.setBackgroundResource(R.drawable.img_usedgrays);
                } else if (tag == 2) {
                    ll_xianjingjuan.setBackgroundResource(R.drawable.img_bckxianjingjuan2);
                    iv_xianjimg.setVisibility(View.GONE);
                    iv_xianjimg2.setVisibility(View.VISIBLE);
                    iv_xianjimg2.setBackgroundResource(R.drawable.img_pastusedwhite);

                }

            }
        };
        listview_xianjing.setAdapter(xianjingAdapter);
        // Binds one shipping coupon row. The amount label depends on sc_mode.
        yunfeiAdapter = new QuickAdapter<YunfeiJuanModel>(this, R.layout.item_yunfeijuan) {
            @Override
            protected void convert(BaseAdapterHelper helper, final YunfeiJuanModel item) {
                LinearLayout ll_yunfeijuan=helper.getView(R.id.ll_yunfeijuan);
                ImageView iv_yunfeiimg=helper.getView(R.id.iv_yunfeiimg);
                ImageView iv_yunfeiimg2=helper.getView(R.id.iv_yunfeiimg2);
                helper.setText(R.id.type_name,item.getSc_name());
                String sc_mode=item.getSc_mode();
                // Mode "0" shows "全额", and mode "1" shows the sc_amount value with the yuan sign.
                // No text is set for any other mode.
                if(sc_mode.equals("0")){
                    helper.setText(R.id.type_money,"全额");
                }else if(sc_mode.equals("1")){
                    helper.setText(R.id.type_money,"￥"+item.getSc_amount());
                }

                helper.setText(R.id.in_supplierss,""+item.getIn_supplier());
                // Same numeric date parsing as the other rows, so the same NumberFormatException
                // applies to non-numeric values.
                String result1 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_start_date()));
                String result2 = TimeUtils.formatData("yyyy-MM-dd", Long.valueOf(item.getUse_end_date()));
                helper.setText(R.id.use_date, result1 + "—" +result2);
                helper.getPosition();
                // Same unused-only tap that stores gocartTag "3" and closes the screen.
                iv_yunfeiimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tag == 0) {
                            SharedPreferences sharedPreferences=getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit=sharedPreferences.edit();
                            edit.putString("gocartTag","3");
                            edit.commit();
                            MyRedpacketActivity.this.finish();
                        }
                    }
                });

                if (tag == 0) {
                    ll_yunfeijuan.setBackgroundResource(R.drawable.img_bckyunfeijuan);
                    iv_yunfeiimg.setVisibility(View.VISIBLE);
                    iv_yunfeiimg2.setVisibility(View.GONE);
                } else if (tag == 1) {
                    ll_yunfeijuan.setBackgroundResource(R.drawable.img_bckyunfeijuan2);
                    iv_yunfeiimg.setVisibility(View.GONE);
                    iv_yunfeiimg2.setVisibility(View.VISIBLE);
                    iv_yunfeiimg2.setBackgroundResource(R.drawable.img_usedwhite);
                } else if (tag == 2) {
                    ll_yunfeijuan.setBackgroundResource(R.drawable.img_bckyunfeijuan2);
                    iv_yunfeiimg.setVisibility(View.GONE);
                    iv_yunfeiimg2.setVisibility(View.VISIBLE);
                    iv_yunfeiimg2.setBackgroundResource(R.drawable.img_pastusedwhite);
                }

            }
        };
        listview_yunfei.setAdapter(yunfeiAdapter);
        // Enables swipe-back from the left edge only. Touching the edge and crossing the close
        // threshold each produce a 20 ms vibration.
        SwipeBackLayout swipeBackLayout=getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);  //触边时手机振动20毫秒
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        // Halts the shared queue's dispatchers when the screen goes away. The check is needed
        // because the queue exists only if a request was created, which does not happen when the
        // first network check fails.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.iv_exchange:
                //兑换优惠券
                String playwordss = ev_edit.getText().toString().trim();
                if (!playwordss.equals("") && playwordss.length() > 0) {
                    if (network()) {
                        customDialog.show();
                        getDuiHuanYHJUsecase(playwordss);
                    }
                }
                break;
            // The three kind buttons switch which list is visible and record the kind. The status
            // lists are not touched, because all three adapters already hold data for the current
            // tag.
            case R.id.rb_youhuijuan:
                listview_youhui.setVisibility(View.VISIBLE);
                listview_xianjing.setVisibility(View.GONE);
                listview_yunfei.setVisibility(View.GONE);
                // The redeem box appears only for discount coupons on the unused tab, which is the
                // same rule the status tabs apply.
                if (tag == 0) {
                    rl_editshow.setVisibility(View.VISIBLE);
                } else {
                    rl_editshow.setVisibility(View.GONE);
                }
                shoosehuiyuanTag = 0;
                break;
            case R.id.rb_xianjingjuan:
                listview_youhui.setVisibility(View.GONE);
                listview_xianjing.setVisibility(View.VISIBLE);
                listview_yunfei.setVisibility(View.GONE);
                rl_editshow.setVisibility(View.GONE);
                shoosehuiyuanTag = 1;
                break;
            case R.id.rb_yunfeijuan:
                listview_youhui.setVisibility(View.GONE);
                listview_xianjing.setVisibility(View.GONE);
                listview_yunfei.setVisibility(View.VISIBLE);
                rl_editshow.setVisibility(View.GONE);
                shoosehuiyuanTag = 2;
                break;
            // Each status tab highlights itself, greys the other two, sets tag and refills all
            // three adapters from the matching list. A later kind switch then shows the right
            // status without a reload. Example: pressing "used" while the cash list is showing
            // loads every adapter's status_num 1 list.
            case R.id.rl_notuse:
                tv_notuse.setTextColor(getResources().getColor(R.color.tabtexted_color));
                tvTab_notuse.setVisibility(View.VISIBLE);
                tv_used.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_used.setVisibility(View.INVISIBLE);
                tv_pastuse.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_pastuse.setVisibility(View.INVISIBLE);
                if (shoosehuiyuanTag == 0) {
                    rl_editshow.setVisibility(View.VISIBLE);
                } else {
                    rl_editshow.setVisibility(View.GONE);
                }
                // Set before the adapters are notified, because convert reads tag while drawing
                // each row.
                tag = 0;
                youhuijuanAdapter.clear();
                // These lists are null until the matching response has been processed, so the tabs
                // depend on the initial loads having finished.
                youhuijuanAdapter.addAll(youhuiJuanModels1);
                youhuijuanAdapter.notifyDataSetChanged();

                xianjingAdapter.clear();
                xianjingAdapter.addAll(xianingJuanModels1);
                xianjingAdapter.notifyDataSetChanged();

                yunfeiAdapter.clear();
                yunfeiAdapter.addAll(yunfeiJuanModels1);
                yunfeiAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_used:
                tv_notuse.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_notuse.setVisibility(View.INVISIBLE);
                tv_used.setTextColor(getResources().getColor(R.color.tabtexted_color));
                tvTab_used.setVisibility(View.VISIBLE);
                tv_pastuse.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_pastuse.setVisibility(View.INVISIBLE);
                // The redeem box is hidden for used and expired coupons regardless of the kind.
                rl_editshow.setVisibility(View.GONE);
                tag = 1;

                youhuijuanAdapter.clear();
                youhuijuanAdapter.addAll(youhuiJuanModels2);
                youhuijuanAdapter.notifyDataSetChanged();

                xianjingAdapter.clear();
                xianjingAdapter.addAll(xianingJuanModels2);
                xianjingAdapter.notifyDataSetChanged();

                yunfeiAdapter.clear();
                yunfeiAdapter.addAll(yunfeiJuanModels2);
                yunfeiAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_pastuse:
                tv_notuse.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_notuse.setVisibility(View.INVISIBLE);

                tv_used.setTextColor(getResources().getColor(R.color.home_grayscolor));
                tvTab_used.setVisibility(View.INVISIBLE);

                tv_pastuse.setTextColor(getResources().getColor(R.color.tabtexted_color));
                tvTab_pastuse.setVisibility(View.VISIBLE);
                rl_editshow.setVisibility(View.GONE);
                tag = 2;

                youhuijuanAdapter.clear();
                youhuijuanAdapter.addAll(youhuiJuanModels3);
                youhuijuanAdapter.notifyDataSetChanged();

                xianjingAdapter.clear();
                xianjingAdapter.addAll(xianingJuanModels3);
                xianjingAdapter.notifyDataSetChanged();

                yunfeiAdapter.clear();
                yunfeiAdapter.addAll(yunfeiJuanModels3);
                yunfeiAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }
    }

    /**
     * With the pattern {0, pm} and repeat index -1, the vibration starts immediately and runs once
     * for pm milliseconds. For example, vibrate(20) gives a single 20 ms pulse.
     */
    private void vibrate(long pm){
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = { 0, pm };  //停止0 开启milliseconds
        vibrator.vibrate(pattern, -1);    //-1不重复，非-1为从pattern的指定下标开始重复
    }

    /**
     *网络检测
     */
    private boolean network(){
        // Returns false and shows a "connect to the network" toast when Utils.isNetworkAvailable
        // reports 0, and returns true for any other value.
        boolean isNetwork = true;
        if(Utils.isNetworkAvailable(this) == 0){
            ToastUtil.show(this, "请连接网络");
            return false;
        }

        return isNetwork;
    }

    /**
     *获得优惠券
     */
    private void getYouHuiJuanUsecase() {
        // Posts to the bonus endpoint. On code "0", the "data" array goes to processYouHuiData.
        // Any other code shows the server's msg. Both paths, the parse-failure path and the error
        // path dismiss the shared dialog.
        RequestQueue requestQueue = getRequestQueue();
        final String BASE_URL = "https://api.shop.example/v3/index.php/user/bonus";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            // The response must be a JSON object with string "code" and "msg"
                            // fields. If either is missing, or "data" is not an array on success,
                            // an exception is thrown and the catch shows "请求失败".
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                // The array is turned back into text so Gson can map it onto a
                                // typed List of YouhuiJuanModel.
                                processYouHuiData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, ""+msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                            ToastUtil.show(context, "请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String apidate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("userbonus" + apidate + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     *优惠券数据整理
     */
    private void processYouHuiData(String response) {
        // Rebuilds the three status lists from the response and refills the discount adapter with
        // the unused ones. It also resets choosetag so it has one flag per unused coupon.
        Gson gson = new Gson();
        youhuiJuanModels = gson.fromJson(response, new TypeToken<List<YouhuiJuanModel>>() {
        }.getType());
        youhuiJuanModels1 = new ArrayList<YouhuiJuanModel>();
        youhuiJuanModels2 = new ArrayList<YouhuiJuanModel>();
        youhuiJuanModels3 = new ArrayList<YouhuiJuanModel>();
        // Cleared so the flags line up with the new unused list. Without this, a reload after a
        // redemption would leave stale flags at the front.
        choosetag.clear();

        // Each entry goes to the list for its status_num, and values other than 0, 1 and 2 are
        // dropped. Example: statuses [0, 2, 0, 1] give lists of sizes 2, 1 and 1 and the label
        // "优惠券(2)".
        for (int i = 0; i < youhuiJuanModels.size(); i++) {
            if (youhuiJuanModels.get(i).getStatus_num() == 0) {
                    YouhuiJuanModel youhuiJuanModel1 = youhuiJuanModels.get(i);
                    youhuiJuanModels1.add(youhuiJuanModel1);
                    // Clearing and re-adding on every match leaves the adapter holding exactly the
                    // full unused list after the loop. If no entry has status 0, the adapter is
                    // not touched and keeps what it held before.
                    youhuijuanAdapter.clear();
                    youhuijuanAdapter.addAll(youhuiJuanModels1);
                    choosetag.add(0);
                 }
            if (youhuiJuanModels.get(i).getStatus_num() == 1) {
                YouhuiJuanModel youhuiJuanModel2 = youhuiJuanModels.get(i);
                youhuiJuanModels2.add(youhuiJuanModel2);
            }
            if (youhuiJuanModels.get(i).getStatus_num() == 2) {
                YouhuiJuanModel youhuiJuanModel3 =youhuiJuanModels.get(i);
                youhuiJuanModels3.add(youhuiJuanModel3);
            }
        }
        // The radio label shows only the unused count, whichever status tab is selected.
        rb_youhuijuan.setText("优惠券(" + youhuiJuanModels1.size() + ")");
    }

    /**
     *获得现金券
     */
    private void getXianJingUsecase() {
        // Posts to the cash coupon endpoint with the same response handling as the discount
        // request. Success goes to processXianJinData.
        RequestQueue requestQueue = getRequestQueue();
        final String BASE_URL = "https://api.shop.example/v3/index.php/user/coupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processXianJinData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, ""+msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                            ToastUtil.show(context, "请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String apidate = TimeUtils.getStringDateShort();
                // The token input uses the endpoint name "usercoupon" in front of the same date
                // and suffix.
                map.put("apitoken", MD5Util.string2MD5("usercoupon" + apidate + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     *现金券数据整理
     */
    private void processXianJinData(String response) {
        // Splits cash coupons into the three status lists in the same way as processYouHuiData. It
        // does not touch choosetag, because cash coupon rows have no toggle.
        Gson gson = new Gson();
        xianingJuanModels = gson.fromJson(response, new TypeToken<List<XianJingJuanModel>>() {
        }.getType());
        xianingJuanModels1 = new ArrayList<XianJingJuanModel>();
        xianingJuanModels2 = new ArrayList<XianJingJuanModel>();
        xianingJuanModels3 = new ArrayList<XianJingJuanModel>();

        for (int i = 0; i < xianingJuanModels.size(); i++) {
            if (xianingJuanModels.get(i).getStatus_num() == 0) {
                XianJingJuanModel xianJingJuanModel1 =xianingJuanModels.get(i);
                xianingJuanModels1.add(xianJingJuanModel1);
                // As with discount coupons, the adapter ends up holding the full unused list and
                // is untouched when no entry has status 0.
                xianjingAdapter.clear();
                xianjingAdapter.addAll(xianingJuanModels1);
            }
            if (xianingJuanModels.get(i).getStatus_num() == 1) {
                XianJingJuanModel xianingJuanModel2 =xianingJuanModels.get(i);
                xianingJuanModels2.add(xianingJuanModel2);
            }
            if (xianingJuanModels.get(i).getStatus_num() == 2) {
                XianJingJuanModel xianingJuanModel3 =xianingJuanModels.get(i);
                xianingJuanModels3.add(xianingJuanModel3);
            }
        }
        // The label shows the unused cash coupon count.
        rb_xianjingjuan.setText("现金券(" + xianingJuanModels1.size() + ")");
    }

    /**
     *获得运费券
     */
    private void getYunfJuanUsecase() {
        // Posts to the shipping coupon endpoint with the same response handling. Success goes to
        // processYunfData.
        RequestQueue requestQueue = getRequestQueue();
        final String BASE_URL = "https://api.shop.example/v3/index.php/user/shipping_coupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                processYunfData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(context, ""+msg);
                                customDialog.dismiss();
                            } else {
                                customDialog.dismiss();
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                            ToastUtil.show(context, "请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String apidate = TimeUtils.getStringDateShort();
                // The token input uses the endpoint name "usershipping_coupon".
                map.put("apitoken", MD5Util.string2MD5("usershipping_coupon" + apidate + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     *运费券数据整理
     */
    private void processYunfData(String response) {
        // Splits shipping coupons into the three status lists and loads the unused one into the
        // adapter, using the same rules as the other two kinds.
        Gson gson = new Gson();
        yunfeiJuanModels = gson.fromJson(response, new TypeToken<List<YunfeiJuanModel>>() {
        }.getType());
        yunfeiJuanModels1 = new ArrayList<YunfeiJuanModel>();
        yunfeiJuanModels2 = new ArrayList<YunfeiJuanModel>();
        yunfeiJuanModels3 = new ArrayList<YunfeiJuanModel>();

        for (int i = 0; i < yunfeiJuanModels.size(); i++) {
            if (yunfeiJuanModels.get(i).getStatus_num() == 0) {
                YunfeiJuanModel yunfeiJuanModel1 = yunfeiJuanModels.get(i);
                yunfeiJuanModels1.add(yunfeiJuanModel1);
                yunfeiAdapter.clear();
                yunfeiAdapter.addAll(yunfeiJuanModels1);
            }
            if (yunfeiJuanModels.get(i).getStatus_num() == 1) {
                YunfeiJuanModel yunfeiJuanModel2 =yunfeiJuanModels.get(i);
                yunfeiJuanModels2.add(yunfeiJuanModel2);
            }
            if (yunfeiJuanModels.get(i).getStatus_num() == 2) {
                YunfeiJuanModel yunfeiJuanModel3 =yunfeiJuanModels.get(i);
                yunfeiJuanModels3.add(yunfeiJuanModel3);
            }
        }
        // The label shows the unused shipping coupon count.
        rb_yunfeijuan.setText("运费抵用券(" + String.valueOf(yunfeiJuanModels1.size()) + ")");
    }

    /**
     *兑换优惠
     */
    private void getDuiHuanYHJUsecase(final String ediywords) {
        // Redeems the code typed by the user. On code "0", it shows a success toast, clears the
        // box and reloads the discount coupons. On any other code, it clears the box and shows the
        // server's msg.
        RequestQueue requestQueue = getRequestQueue();
        final String BASE_URL = "https://api.shop.example/v3/index.php/user/addbonus";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.json(response);
                        try {
                            JSONObject _joResult = new JSONObject(response);
                            String code = _joResult.getString("code");
                            String msg = _joResult.getString("msg");
                            if (code.equals("0")) {
                                ToastUtil.show(context, "添加优惠券成功");
                                ev_edit.setText("");
                                // The reload rebuilds the lists, choosetag and the count label.
                                // The dialog is dismissed on the next line, right after the
                                // request is queued, so the reload runs without the dialog
                                // showing.
                                getYouHuiJuanUsecase();
                                customDialog.dismiss();

                            } else if (!code.equals("0")) {
                                customDialog.dismiss();
                                ev_edit.setText("");
                                ToastUtil.show(context, ""+msg);
                            }
                        } catch (Exception e) {
                            customDialog.dismiss();
                            ToastUtil.show(context, "请求失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "请求失败" + error);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String apidate = TimeUtils.getStringDateShort();
                // The token input uses "useraddbonus", and the code itself is sent as bonus_sn
                // alongside the usual parameters.
                map.put("apitoken", MD5Util.string2MD5("useraddbonus" + apidate + "API_TOKEN_SALT_PLACEHOLDER"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("bonus_sn", ediywords);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}

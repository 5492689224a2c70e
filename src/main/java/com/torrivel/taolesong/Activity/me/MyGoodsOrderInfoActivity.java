/*
 * Shows the details of one order and offers the next step that fits its status. onCreate reads the
 * login key and the order id, builds the views, then posts the "lorder" request.
 * processOrderInfoData parses the reply and fills the views from its first element. It also stores
 * order_status, which onClick switches on. For status 1 the button requests repay data and passes
 * it to the payment SDK. For 3 it posts "received" and reloads. For 4 and 5 it copies the goods
 * into CartStorage. An unpaid order also starts a Handler countdown that posts "qorder" at zero
 * and then reloads.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.OrderInfoModel;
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
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGoodsOrderInfoActivity extends SwipeBackActivity implements View.OnClickListener {

	private static final String TAG = MyGoodsOrderInfoActivity.class.getSimpleName();
	private Context context;
	/**
	 * Holds the most recently created screen; onDestroy clears it only while it still points at
	 * this instance, so a newer screen that replaced it is not wiped.
	 */
	public static MyGoodsOrderInfoActivity instance = null;
	private RelativeLayout rl_titlebar;
	private TextView title;
	private ImageView back;

	/**
	 * Login key read from the "UserInfo" preferences in onCreate; it is null when never stored,
	 * and every request sends it as the "key" parameter.
	 */
	private String key;
	private String order_id;
	/**
	 * Intent extra that defaults to 0. Status 2 uses it to decide whether the order's goods are
	 * removed from the cart. Statuses 4 and 5 use it to choose how the screen closes after a
	 * rebuy.
	 */
	private  int deletegoodsTag;

	private ScrollView sv_scrollview;
	private TextView tv_orderstate,tv_ordertagnumber;
	private LinearLayout datas_show;
	private TextView tvtime2,tvtime3;
	private ImageView iv_orderstatusimg;
	private RelativeLayout rl_tv_gotodo;
	private TextView tv_gotodo;
	private TextView user_name,user_phone,user_address,tv_shopname;
	private ListViewForScrollView lv_goodslist;

	private TextView tv_goodszonge;
	private TextView tv_yunfeizonge;
	private TextView tv_youhuijuanusezonge,tv_yunfeijuansezonge,tv_peisongname,tv_kaifp;
	private TextView tv_yingallzonge,tv_paystyle,tv_allzonge,order_peisongdata;


	/**
	 * Set by processOrderInfoData and read by onClick; it stays 0 until the first order reply
	 * arrives, so the action button does nothing before then.
	 */
	private int order_status;
	/**
	 * Seconds left before an unpaid order is cancelled, seeded as qdjtime minus nowtime and
	 * decremented once per second by runnable.
	 */
	private long time;
	private List<OrderInfoModel> orderInfoModels;
	/**
	 * Goods of the first order in the reply; the adapter shows them, and both the rebuy paths and
	 * the cart removal read them.
	 */
	private List<OrderInfoModel.GoodsBean> ordergoodslistModels;
	private CustomDialog customDialog;
	private QuickAdapter<OrderInfoModel.GoodsBean> orderGoodsAdapter;
	private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;

	/**
	 * Payment method name from the order reply; onClick compares it to pick the payment path for
	 * status 1.
	 */
	private String pay_name;
	/**
	 * Created lazily by getRequestQueue, shared by all four requests, and stopped in onDestroy.
	 */
	private RequestQueue volleyQueue;

	Handler handler = new Handler();
	/**
	 * Countdown tick run on the main thread: it takes one second off time, shows minutes and
	 * seconds, then either reposts itself or, on reaching exactly 0, asks the server to cancel the
	 * order.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			time--;
			String result = formatLongToTimeStr(time);
			// formatLongToTimeStr joins with the full-width colon, so the split must use it too;
			// for example, time 124 gives "0：2：4", which splits into hours, minutes and seconds.
			String[] split = result.split("：");

			// Index 0 (hours) is never shown; only minutes go to tvtime2 and seconds to tvtime3,
			// so 124 shows "2" and "4".
			for (int i = 0; i < split.length; i++) {
				if (i == 1) {
					tvtime2.setText(split[1]);
				}
				if (i == 2) {
					tvtime3.setText(split[2]);
				}
			}
			// Reposting one second later keeps the tick going; removeCallbacks in onDestroy is
			// what stops it when the screen closes.
			if (time > 0) {
				handler.postDelayed(this, 1000);
			} else if (time == 0) {
				getQuXiaoOrderUsecase(order_id);
			}
		}
	};


	/**
	 * Views are built before initdata runs because the order response callbacks write straight
	 * into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygoodsorderinfo);
		context = this;
		instance = this;
		SharedPreferences sp = getSharedPreferences("UserInfo", 0);
		key = sp.getString("key", null);
		customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);

		order_id = getIntent().getStringExtra("order_id");
		// Missing extra yields 0, which counts as neither 1 nor 2 in every deletegoodsTag check.
		deletegoodsTag = getIntent().getIntExtra("deletegoodsTag", 0);

		initView();
		initdata();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the countdown from touching views or posting a cancel
		// request after the screen is gone.
		handler.removeCallbacks(runnable);
		if (volleyQueue != null) {
			volleyQueue.stop();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * One queue per screen, created on first use so a screen that never goes online never builds
	 * one.
	 */
	private RequestQueue getRequestQueue() {
		if (volleyQueue == null) {
			volleyQueue = Volley.newRequestQueue(this);
		}
		return volleyQueue;
	}

	/**
	 * Shows the loading dialog only after the network check passes; the order callbacks dismiss it
	 * on success, on error and on a parse failure.
	 */
	private void initdata() {
		if (network()) {
			customDialog.show();
			getOrderInfoUsecase(order_id);
		}
	}

	private void initView() {
		rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		back.setBackgroundResource(R.drawable.return_icon1);
		title.setText("订单详情");
		title.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.fl_Left).setOnClickListener(this);

		sv_scrollview = (ScrollView) findViewById(R.id.sv_scrollview);
		// Scrolls the page back to the top.
		sv_scrollview.smoothScrollTo(0, 0);

		tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
		tv_ordertagnumber= (TextView) findViewById(R.id.tv_ordertagnumber);
		datas_show = (LinearLayout) findViewById(R.id.datas_show);
		tvtime2 = (TextView) findViewById(R.id.tvtime2);
		tvtime3 = (TextView) findViewById(R.id.tvtime3);
		iv_orderstatusimg= (ImageView) findViewById(R.id.iv_orderstatusimg);
		rl_tv_gotodo = (RelativeLayout) findViewById(R.id.rl_tv_gotodo);
		tv_gotodo = (TextView) findViewById(R.id.tv_gotodo);
		tv_gotodo.setOnClickListener(this);
		user_name= (TextView) findViewById(R.id.user_name);
		user_phone= (TextView) findViewById(R.id.user_phone);
		user_address= (TextView) findViewById(R.id.user_address);
		tv_shopname= (TextView) findViewById(R.id.tv_shopname);

		lv_goodslist = (ListViewForScrollView) findViewById(R.id.lv_goodslist);

		tv_goodszonge= (TextView) findViewById(R.id.tv_goodszonge);
		tv_yunfeijuansezonge= (TextView) findViewById(R.id.tv_yunfeijuansezonge);
		tv_youhuijuanusezonge= (TextView) findViewById(R.id.tv_youhuijuanusezonge);
		tv_peisongname= (TextView) findViewById(R.id.tv_peisongname);
		tv_kaifp= (TextView) findViewById(R.id.tv_kaifp);
		tv_yingallzonge= (TextView) findViewById(R.id.tv_yingallzonge);
		tv_paystyle= (TextView) findViewById(R.id.tv_paystyle);
		tv_yunfeizonge= (TextView) findViewById(R.id.tv_yunfeizonge);
		tv_allzonge= (TextView) findViewById(R.id.tv_allzonge);
		order_peisongdata= (TextView) findViewById(R.id.order_peisongdata);
		//订单展示详情
		orderGoodsAdapter = new QuickAdapter<OrderInfoModel.GoodsBean>(this, R.layout.item_order_goods) {
			@Override
			protected void convert(BaseAdapterHelper helper,OrderInfoModel.GoodsBean item) {
				Picasso.with(MyGoodsOrderInfoActivity.this).load(item.getGoods_thumb()).error(R.drawable.img_alldefault).into((ImageView)helper.getView(R.id.goods_image));

				helper.setText(R.id.goods_name, item.getGoods_name());
				String goods_number = item.getGoods_number();
				helper.setText(R.id.goods_singlenum,"x"+goods_number);

				// Weight and quantity are strings parsed here, so a non-numeric value throws
				// during binding; for example, weight "0.5" times quantity "3" gives 1.5, shown as
				// "1.50kg".
				Double getGoods_weightsss = Double.valueOf(item.getGoods_weight()) * Integer.valueOf(goods_number);
				BigDecimal getGoods_weightsssss = new BigDecimal(String.valueOf(getGoods_weightsss)).setScale(2, BigDecimal.ROUND_HALF_UP);
				helper.setText(R.id.goods_weight, "总重约:"+getGoods_weightsssss+"kg");

				// Line price is quantity times total_price; for example, 2 times "12.3" gives
				// 24.6, which BigDecimal rounds and shows as "￥24.60".
				double goodsToalPrice = Integer.valueOf(goods_number) * Double.valueOf(item.getTotal_price());
				BigDecimal goodsToalPricemData = new BigDecimal(String.valueOf(goodsToalPrice)).setScale(2, BigDecimal.ROUND_HALF_UP);
				TextView goods_singlezonge = (TextView) helper.getView(R.id.goods_zonges);
				goods_singlezonge.setText("￥" + goodsToalPricemData);
				if(goods_singlezonge.getText().toString().equals("￥null")) goods_singlezonge.setText("￥0.00");
			}
		};
		lv_goodslist.setAdapter(orderGoodsAdapter);

		// Lets a swipe from the left edge close the screen, with a 20 ms buzz when the edge is
		// touched and when the swipe passes its threshold.
		SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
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
				vibrate(20);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// fl_Left closes the screen; tv_gotodo runs the action that processOrderInfoData labelled
		// for the current order_status.
		switch (v.getId()) {
			case R.id.fl_Left:
				finish();
				break;
			case R.id.tv_gotodo:
				//立即支付
				if(order_status == 1) {
					// Only this exact payment name sends a repay request; any other name just
					// shows a toast.
					if (pay_name.equals("APP微信支付")) {
						if(network()){
							customDialog.show();
							getOrderRepayUsecase();
						}
					}else{
						ToastUtil.show(context,"支付宝支付正在开发...");
					}
				}else if(order_status == 3) {
					//确认收货
					if(network()){
						customDialog.show();
						getSureShOuhuoOrderUsecase(order_id);
					}
				}else if(order_status == 4) {
					//重新购买
					if(deletegoodsTag == 1 || deletegoodsTag == 2) {
						for (int i = 0; i < ordergoodslistModels.size(); i++) {
							GoodsBean goodsBean = new GoodsBean();
							goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
							goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
							goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
							goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
							goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
							goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
							goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
							goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

							if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
								goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
								goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
								goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
							}
							goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());
							goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
							goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());

							CartStorage.getInstance().addData(goodsBean);
						}
						finish();
					}else if(deletegoodsTag != 1 && deletegoodsTag != 2){
						for (int i = 0; i < ordergoodslistModels.size(); i++) {
							GoodsBean goodsBean = new GoodsBean();
							goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
							goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
							goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
							goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
							goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
							goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
							goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
							goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

							if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
								goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
								goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
								goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
							}
							goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());
							goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
							goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());

							CartStorage.getInstance().addData(goodsBean);
						}

						// Closes the order list screen if one is alive, so finishing here does not
						// return to it.
						if (GoodsOrderMagageActivity.instance != null) {
							GoodsOrderMagageActivity.instance.finish();
						}
						//然后显示去购物车
						SharedPreferences sp = getSharedPreferences("GoCartTag", 0);
						SharedPreferences.Editor et = sp.edit();
						et.putString("gocartTag", "3");
						et.commit();
						finish();
					}
				}else if(order_status == 5){
					//重新购买
					if(deletegoodsTag == 1 || deletegoodsTag == 2) {
						for (int i = 0; i < ordergoodslistModels.size(); i++) {
							GoodsBean goodsBean = new GoodsBean();
							goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
							goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
							goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
							goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
							goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
							goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
							goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
							goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

							if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
								goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
								goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
								goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
							}
							goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());
							goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
							goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());

							CartStorage.getInstance().addData(goodsBean);
						}
						finish();
					}else if(deletegoodsTag != 1 && deletegoodsTag != 2){
						for (int i = 0; i < ordergoodslistModels.size(); i++) {
							GoodsBean goodsBean = new GoodsBean();
							goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
							goodsBean.setGoods_name(ordergoodslistModels.get(i).getGoods_name());
							goodsBean.setThumb(ordergoodslistModels.get(i).getGoods_thumb());
							goodsBean.setTotal_price(ordergoodslistModels.get(i).getTotal_price());
							goodsBean.setGoods_weight(ordergoodslistModels.get(i).getGoods_weight());
							goodsBean.setNumber(Integer.valueOf(ordergoodslistModels.get(i).getGoods_number()));
							goodsBean.setPack_type(ordergoodslistModels.get(i).getPack_type());
							goodsBean.setIs_reserve(ordergoodslistModels.get(i).getIs_reserve());

							if (ordergoodslistModels.get(i).getIs_reserve().equals("1")) {
								goodsBean.setWait_shipping_time(ordergoodslistModels.get(i).getWait_shipping_time());
								goodsBean.setSale_end_time(ordergoodslistModels.get(i).getSale_end_time());
								goodsBean.setFirst_shipping_time(ordergoodslistModels.get(i).getFirst_shipping_time());
							}
							goodsBean.setIs_morning_market(ordergoodslistModels.get(i).getIs_morning_market());
							goodsBean.setIs_promote(ordergoodslistModels.get(i).getIs_promote());
							goodsBean.setSup_sale(ordergoodslistModels.get(i).getSup_sale());

							CartStorage.getInstance().addData(goodsBean);
						}

						if (GoodsOrderMagageActivity.instance != null) {
							GoodsOrderMagageActivity.instance.finish();
						}
						//然后显示去购物车
						SharedPreferences sp = getSharedPreferences("GoCartTag", 0);
						SharedPreferences.Editor et = sp.edit();
						et.putString("gocartTag", "3");
						et.commit();
						finish();
					}
				}
				break;
			default:
				break;
		}
	}

	/******
	 * 震动提醒
	 */
	private void vibrate(long second) {
		// Pattern {0, second} means no delay, then vibrate for that many milliseconds; repeat
		// index -1 plays the pattern once.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 0, second }; // 停止 开启
		vibrator.vibrate(pattern, -1);
	}

	private boolean network() {
		boolean flag = true;
		// A result of 0 counts as offline: a toast asks the user to connect and the caller skips
		// its request.
		if (Utils.isNetworkAvailable(this) == 0) {
			ToastUtil.show(this, "请连接网络");
			flag = false;
		}
		return flag;

	}

	/**
	 * Posts the order-detail request and hands the reply's "data" array to processOrderInfoData
	 * when "code" is "0"; otherwise it shows the server's "msg". The cancel path also calls this
	 * method directly, without the network check or the dialog.
	 */
	private void getOrderInfoUsecase(final String order_id) {
		RequestQueue requestQueue = getRequestQueue();
		String url = "https://api.shop.example/v3/index.php/order/lorder";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Logger.json(s);
						Log.e(TAG, "订单详情============" + s.toString());
						try {
							JSONObject _joResult = new JSONObject(s);
							String code = _joResult.getString("code");
							String msg = _joResult.getString("msg");
							// Any code other than "0" counts as failure. A missing "code" or "msg"
							// key, or a body that is not JSON, throws and lands in the catch
							// below.
							if (code.equals("0")) {
								customDialog.dismiss();
								JSONArray nwArray = _joResult.getJSONArray("data");
								processOrderInfoData(nwArray.toString(), order_id);
							} else if (!code.equals("0")) {
								ToastUtil.show(MyGoodsOrderInfoActivity.this, "" + msg);
								customDialog.dismiss();
							}
						} catch (Exception e) {
							Log.e(TAG, "解析失败", e);
							customDialog.dismiss();
							ToastUtil.show(MyGoodsOrderInfoActivity.this, "获取订单消息失败，操作失败");
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(TAG, "请求失败" + volleyError);
				customDialog.dismiss();
				ToastUtil.show(MyGoodsOrderInfoActivity.this, "请求失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				String stringDateShort = TimeUtils.getStringDateShort();
				map.put("apitoken", MD5Util.string2MD5("orderlorder" + stringDateShort + "YOUR_API_SALT"));
				map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
				map.put("key", key);
				map.put("order_id", order_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Parses the reply into a list and uses only its first element; an empty list shows a failure
	 * toast and leaves the views unchanged.
	 */
	private void processOrderInfoData(String response, String order_ids) {
		Gson gson = new Gson();
		orderInfoModels = gson.fromJson(response, new TypeToken<List<OrderInfoModel>>() {
		}.getType());
		if (orderInfoModels.size() > 0) {
			ordergoodslistModels = orderInfoModels.get(0).getGoods();
			// Clearing before addAll keeps a reload, such as after confirming receipt, from
			// doubling the list.
			orderGoodsAdapter.clear();
			orderGoodsAdapter.addAll(ordergoodslistModels);

			tv_ordertagnumber.setText("订单号："+orderInfoModels.get(0).getOrder_sn());
			user_name.setText("收件人 ："+orderInfoModels.get(0).getConsignee());
			user_phone.setText(""+orderInfoModels.get(0).getMobile());
			user_address.setText("收件地址："+orderInfoModels.get(0).getAddress());
			order_peisongdata.setText(""+orderInfoModels.get(0).getBest_time());
			tv_shopname.setText(""+orderInfoModels.get(0).getReferer());

			tv_goodszonge.setText("￥"+orderInfoModels.get(0).getTotal());
			tv_yunfeizonge.setText("￥"+orderInfoModels.get(0).getShipping_fee());
			tv_youhuijuanusezonge.setText("￥"+orderInfoModels.get(0).getBonus());
			tv_yunfeijuansezonge.setText("￥"+orderInfoModels.get(0).getShipping_coupon());
			tv_peisongname.setText(""+orderInfoModels.get(0).getShipping_name());
			pay_name = orderInfoModels.get(0).getPay_name();
			tv_paystyle.setText(""+pay_name);

			// An empty inv_type shows "否" (no) and any other value shows "是" (yes).
			if(orderInfoModels.get(0).getInv_type().equals("")){
				tv_kaifp.setText("否");
			}else{
				tv_kaifp.setText("是");
			}

			// Parsed with Integer.valueOf, so a non-numeric status throws. Only values 1 to 5
			// change the status views below; any other value leaves them as the layout set them.
			order_status = Integer.valueOf(orderInfoModels.get(0).getOrder_status());
			if(order_status == 1) {
				//等待付款
				tv_orderstate.setText("等待付款");
				datas_show.setVisibility(View.VISIBLE);
				iv_orderstatusimg.setBackgroundResource(R.drawable.img_daifukuan);
				tv_gotodo.setText("立即支付");

				int qdjtime = orderInfoModels.get(0).getQdjtime();
				int nowtime = orderInfoModels.get(0).getNowtime();

				// Both branches show the pay bar and the amount due. Only the second one starts
				// the countdown, so an order already past its deadline shows no timer.
				if (nowtime >= qdjtime) {
					rl_tv_gotodo.setVisibility(View.VISIBLE);
					tv_yingallzonge.setText("应付款");
					tv_allzonge.setText("￥"+orderInfoModels.get(0).getOrder_amount());
				}else if(nowtime < qdjtime){
					rl_tv_gotodo.setVisibility(View.VISIBLE);
					tv_yingallzonge.setText("应付款");
					tv_allzonge.setText("￥"+orderInfoModels.get(0).getOrder_amount());

					// For example, qdjtime 1000 and nowtime 900 give 100 seconds; the first tick
					// runs one second later and shows 1 and 39.
					time = qdjtime-nowtime;
					handler.postDelayed(runnable, 1000);
				}
			}else if(order_status == 2){
				//待发货,去购物车删除
				tv_orderstate.setText("订单待发货");
				datas_show.setVisibility(View.GONE);
				iv_orderstatusimg.setBackgroundResource(R.drawable.img_daifahuo);
				rl_tv_gotodo.setVisibility(View.GONE);
				tv_gotodo.setVisibility(View.GONE);

				tv_yingallzonge.setText("已付款");
				tv_allzonge.setText("￥"+orderInfoModels.get(0).getMoney_paid());

				// Status 2 means paid. With deletegoodsTag 1, each ordered goods id is removed
				// from the local cart by passing a GoodsBean that carries only that id.
				if (deletegoodsTag == 1) {
					//再去购物车删除商品购物车的商品，支付成功后
					for (int i = 0; i < ordergoodslistModels.size(); i++) {
						GoodsBean goodsBean = new GoodsBean();
						goodsBean.setGoods_id(ordergoodslistModels.get(i).getGoods_id());
						CartStorage.getInstance().deleteData(goodsBean);
					}
				}

			}else if(order_status == 3) {
				//已发货
				tv_orderstate.setText("订单已发货");
				datas_show.setVisibility(View.GONE);
				iv_orderstatusimg.setBackgroundResource(R.drawable.img_yifahuo);
				rl_tv_gotodo.setVisibility(View.VISIBLE);
				tv_gotodo.setText("确认收货");
				tv_yingallzonge.setText("已付款");
				tv_allzonge.setText("￥"+orderInfoModels.get(0).getMoney_paid());

			}else if(order_status == 4){
				//订单完成
				tv_orderstate.setText("订单已完成");
				datas_show.setVisibility(View.GONE);
				iv_orderstatusimg.setBackgroundResource(R.drawable.img_yiwangcheng3);
				rl_tv_gotodo.setVisibility(View.VISIBLE);
				tv_gotodo.setVisibility(View.VISIBLE);
				tv_gotodo.setText("再次购买");

				tv_yingallzonge.setText("已付款");
				tv_allzonge.setText("￥"+orderInfoModels.get(0).getMoney_paid());
			}else if(order_status == 5){
				tv_orderstate.setText("订单已取消");
				datas_show.setVisibility(View.GONE);
				iv_orderstatusimg.setBackgroundResource(R.drawable.img_oedercancel);
				rl_tv_gotodo.setVisibility(View.VISIBLE);
				tv_gotodo.setVisibility(View.VISIBLE);
				tv_gotodo.setText("再次购买");

				tv_yingallzonge.setText("已付款");
				tv_allzonge.setText("￥"+orderInfoModels.get(0).getMoney_paid());
			}
		}else{
			ToastUtil.show(this,"获取订单消息失败，操作失败");
		}
	}


	/**
	 * 订单提交支付
	 * */
	private void getOrderRepayUsecase() {
		// Asks the server for payment data for this order; when code is "0", the "data" object
		// goes to processOrderOrderRepayData, and any parse failure only dismisses the dialog.
		RequestQueue requestQueue = getRequestQueue();
		String url = "https://api.shop.example/v3/index.php/order/repay";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Logger.json(s);
						Log.e(TAG, "校验并添加订单============" + s.toString());
						try {
							JSONObject _joResult = new JSONObject(s);
							String code = _joResult.getString("code");
							String msg = _joResult.getString("msg");
							if (code.equals("0")) {
								customDialog.dismiss();
								JSONObject data = _joResult.getJSONObject("data");
								processOrderOrderRepayData(data.toString());
							} else if (!code.equals("0")) {
								customDialog.dismiss();
								ToastUtil.show(MyGoodsOrderInfoActivity.this, ""+msg);
							}
						} catch (Exception e) {
							Log.e(TAG, "解析失败", e);
							customDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(TAG, "请求失败" + volleyError);
				customDialog.dismiss();
				ToastUtil.show(MyGoodsOrderInfoActivity.this, "请求失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				String stringDateShort = TimeUtils.getStringDateShort();
				map.put("apitoken", MD5Util.string2MD5("orderrepay" +stringDateShort+ "YOUR_API_SALT"));
				map.put("apifrom", "androidapp1.1.9-Android"+ ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ ConfigValue.USERPHONE_BRAND+"-"+ ConfigValue.USERPHONE_MODEL);
				map.put("key", key);
				map.put("order_id", order_id);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Copies the server's signed fields one by one into the payment SDK's PayReq, registers the
	 * app id taken from the reply, and sends the request.
	 */
	private void processOrderOrderRepayData(String response) {
		Gson gson = new Gson();
		confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);
		String appId = confirmOrderCheckCreateModel.getAppid();
		String partnerId = confirmOrderCheckCreateModel.getPartnerid();
		String prepayId = confirmOrderCheckCreateModel.getPrepayid();
		String packageValue = confirmOrderCheckCreateModel.getPackagesign();
		String nonceStr = confirmOrderCheckCreateModel.getNoncestr();
		String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());
		String sign = confirmOrderCheckCreateModel.getSign();
		confirmOrderCheckCreateModel.getOrder_amount();

		// The order id is committed under "baocunorder_id" in the "UserInfo" preferences before
		// the pay request is sent.
		SharedPreferences sp = getSharedPreferences("UserInfo", 0);
		SharedPreferences.Editor et = sp.edit();
		et.putString("baocunorder_id",order_id );
		et.commit();

		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
		wxApi.registerApp(appId);
		PayReq request = new PayReq();
		request.appId = appId;
		request.partnerId = partnerId;
		request.prepayId = prepayId;
		request.packageValue = packageValue;
		request.nonceStr = nonceStr;
		request.timeStamp = timeStamp;
		request.sign = sign;
		wxApi.sendReq(request);
	}


	/**
	 * 订单确认收货
	 * */
	private void getSureShOuhuoOrderUsecase(final String order_idss) {
		// Confirms receipt of the given order; on code "0" it calls initdata, which checks the
		// network again, shows the dialog and refetches the order.
		RequestQueue requestQueue = getRequestQueue();
		String url = "https://api.shop.example/v3/index.php/order/received";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Logger.json(s);
						Log.e(TAG, "确认收货============" + s.toString());
						try {
							JSONObject _joResult = new JSONObject(s);
							String code = _joResult.getString("code");
							String msg = _joResult.getString("msg");
							if (code.equals("0")) {
								customDialog.dismiss();
								initdata();
							} else if (!code.equals("0")) {
								customDialog.dismiss();
								ToastUtil.show(MyGoodsOrderInfoActivity.this, ""+msg);
							}
						} catch (Exception e) {
							Log.e(TAG, "解析失败", e);
							customDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(TAG, "请求失败" + volleyError);
				customDialog.dismiss();
				ToastUtil.show(MyGoodsOrderInfoActivity.this, "请求失败");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				String stringDateShort = TimeUtils.getStringDateShort();
				map.put("apitoken", MD5Util.string2MD5("orderreceived" +stringDateShort+ "YOUR_API_SALT"));
				map.put("apifrom", "androidapp1.1.9-Android"+ ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ ConfigValue.USERPHONE_BRAND+"-"+ ConfigValue.USERPHONE_MODEL);
				map.put("key", key);
				map.put("order_id", order_idss);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * 取消订单
	 * */
	private void getQuXiaoOrderUsecase(final String order_idss) {
		// Posts the cancel request when the countdown reaches zero. Either reply code triggers a
		// fresh order fetch so the new status is shown; network and parse errors are only logged.
		RequestQueue requestQueue = getRequestQueue();
		String url = "https://api.shop.example/v3/index.php/order/qorder";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Logger.json(s);
						Log.e(TAG, "取消订单============" + s.toString());
						try {
							JSONObject _joResult = new JSONObject(s);
							String code = _joResult.getString("code");
							_joResult.getString("msg");
							if (code.equals("0")) {
								getOrderInfoUsecase(order_id);
							} else if (!code.equals("0")) {
								getOrderInfoUsecase(order_id);
							}
						} catch (Exception e) {
							Log.e(TAG, "解析失败", e);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e(TAG, "请求失败" + volleyError);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				String stringDateShort = TimeUtils.getStringDateShort();
				map.put("apitoken", MD5Util.string2MD5("orderqorder" +stringDateShort+ "YOUR_API_SALT"));
				map.put("apifrom", "androidapp1.1.9-Android"+ ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ ConfigValue.USERPHONE_BRAND+"-"+ ConfigValue.USERPHONE_MODEL);
				map.put("key", key);
				map.put("order_id", order_idss);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}


	/**
	 * 将秒数转换成 时：分：秒 格式
	 * */
	public  String formatLongToTimeStr(Long l) {
		// Splits a second count into hours, minutes and seconds without padding; for example, 3725
		// becomes 62 minutes 5 seconds, then 1 hour 2 minutes, giving "1：2：5".
		int hour = 0;
		int minute = 0;
		// Narrowing the Long to int keeps seconds as the starting unit; a null argument would
		// throw here.
		int second = l.intValue();
		if (second >= 60) {
			minute = second / 60;         //取整
			second = second % 60;         //取余
		}
		if (minute >= 60) {
			hour = minute / 60;
			minute = minute % 60;
		}
		String strtime = hour + "："+ minute +"："+second ;
		return strtime;
	}

}

/*
 * Builds the account tab of the main tabbed screen. The layout is inflated once and reused. On
 * each resume the fragment reads shop and user values from SharedPreferences, sums the cart from
 * CartStorage and pushes that total to the host activity. When a login key and user number are
 * stored and a network is present, it posts a Volley request, and the JSON reply fills balances,
 * coupon counts, order badges and member texts. Taps reach a single switch in onClick, where most
 * targets open an activity only when a non-empty key exists and otherwise open the login screen.
 * The chat and phone actions check runtime permissions first and continue through
 * onRequestPermissionsResult.
 */
package com.torrivel.taolesong.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.me.AboutActivity;
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Activity.me.AfterSalesCenterActivity;
import com.torrivel.taolesong.Activity.me.GoodsOrderMagageActivity;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.me.MyRedpacketActivity;
import com.torrivel.taolesong.Activity.me.SettingActivity;
import com.torrivel.taolesong.Activity.user.UserAdviceActivity;
import com.torrivel.taolesong.Activity.user.UserCollectionActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Activity.user.UserInfomationActivity;
import com.torrivel.taolesong.Activity.user.UserSafetyActivity;
import com.torrivel.taolesong.Activity.user.UserYaoQingActivity;
import com.torrivel.taolesong.Activity.user.UserYueActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.MQGlideImageLoader4;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.CircleImageView;
import com.google.gson.Gson;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view, so a view id does nothing unless onClick has
 * a case for it.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Request codes that tell the two permission prompts apart in onRequestPermissionsResult: the
	 * storage grant leads on to the chat screen and the call grant leads on to dialing.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 2;

	private static final String TAG = MeFragment.class.getSimpleName();
	/**
	 * Cached root view, so onCreateView inflates and wires the listeners only the first time it
	 * runs.
	 */
	private View meLayout;
	private CircleImageView iv_head_icon;

	private LinearLayout ll_daizhifu, ll_daifahuo, ll_daishouhuo, ll_alldingdan,ll_aftersales, ll_advice,
			ll_addressmanage, ll_yue, ll_youhuijuan, ll_xianjingjuan, ll_yunfeijuan, ll_usersafety, ll_online,
			ll_onphone, ll_about,ll_usercollection;

	// 我的余额
	private TextView tv_tologin, tv_yuezongnum, tv_youhuijuannum, tv_xianjingjuannum, tv_yunfeijuannum;



	private TextView tag_daizhifunum, tag_daifafunum, tag_daifahuonum;

	private ImageView iv_settingmore, iv_messages;
	private TextView message_numtag;


	private TextView tv_huiyuantag, tv_hycenter, tv_hycenterword;
	private RelativeLayout rl_gotohuiyuan, rl_gotuyaoqing;
	private MainTabActivity mactivity;
	/**
	 * Total quantity of all cart items, rebuilt from zero on every resume and handed to the host
	 * through updateFive.
	 */
	private int cartnumber = 0;
	/**
	 * Value read from the GoCartTag preferences, where only "3" has an effect, and that value is
	 * reset to "0" after it is used.
	 */
	private String gocartTag;

	// 实体对象
	private UserInfoModel userInfoModel;

	// SP存储
	private String key, user_rank, userid, is_mp, usernumber, huiyuantag_ship, supplier_name, service_phone, group_token, supplier_id;
	// 购物车
	private List<GoodsBean> goodsBeanList;
	/**
	 * Set to 1 after the first avatar load, so later user-info replies never reload the head image
	 * even if the URL changes.
	 */
	private int loadheadurlTag = 0;
	/**
	 * Filled by processUserInfoData and passed as an extra to the message screen; it stays 0 until
	 * a reply arrives.
	 */
	private int message_num;//未读信息条数
	/**
	 * Created lazily by getRequestQueue and stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater,
						ViewGroup container, Bundle savedInstanceState)
	{
		// The view is inflated without a parent and kept, so a later call returns the same
		// instance with its texts and listeners intact.
		if (meLayout == null) {
			meLayout = inflater.inflate(R.layout.fragment_me, null);
			// Must run after meLayout is assigned, because every lookup inside it goes through
			// meLayout.
			initView();
		} else {
			ViewGroup parent = (ViewGroup) meLayout.getParent();
		}
		return meLayout;
	}


	private void initView() {
		// The cast requires a MainTabActivity host, and any other host throws ClassCastException;
		// the count sent here is 0 on first inflation because onResume recounts the cart later.
		mactivity = (MainTabActivity)getActivity();
		mactivity.updateFive(cartnumber);
		iv_head_icon = (CircleImageView)meLayout.findViewById(R.id.iv_head_icon);
		tv_tologin = (TextView)meLayout.findViewById(R.id.tv_tologin);
		iv_settingmore = (ImageView)meLayout.findViewById(R.id.iv_settingmore);
		iv_messages = (ImageView)meLayout.findViewById(R.id.iv_messages);
		message_numtag = (TextView)meLayout.findViewById(R.id.message_numtag);
		ll_daizhifu = (LinearLayout)meLayout.findViewById(R.id.ll_daizhifu);
		ll_daifahuo = (LinearLayout)meLayout.findViewById(R.id.ll_daifahuo);
		ll_daishouhuo = (LinearLayout)meLayout.findViewById(R.id.ll_daishouhuo);
		ll_alldingdan = (LinearLayout)meLayout.findViewById(R.id.ll_alldingdan);
		ll_aftersales = (LinearLayout)meLayout.findViewById(R.id.ll_aftersales);
		ll_advice = (LinearLayout)meLayout.findViewById(R.id.ll_advice);
		ll_addressmanage = (LinearLayout)meLayout.findViewById(R.id.ll_addressmanage);
		ll_yue = (LinearLayout)meLayout.findViewById(R.id.ll_yue);
		ll_youhuijuan = (LinearLayout)meLayout.findViewById(R.id.ll_youhuijuan);
		ll_xianjingjuan = (LinearLayout)meLayout.findViewById(R.id.ll_xianjingjuan);
		ll_yunfeijuan = (LinearLayout)meLayout.findViewById(R.id.ll_yunfeijuan);
		ll_usersafety = (LinearLayout)meLayout.findViewById(R.id.ll_usersafety);
		ll_online = (LinearLayout)meLayout.findViewById(R.id.ll_online);
		ll_onphone = (LinearLayout)meLayout.findViewById(R.id.ll_onphone);
		ll_about = (LinearLayout)meLayout.findViewById(R.id.ll_about);
		ll_usercollection = (LinearLayout)meLayout.findViewById(R.id.ll_usercollection);
		tv_yuezongnum = (TextView)meLayout.findViewById(R.id.tv_yuezongnum);
		tv_youhuijuannum = (TextView)meLayout.findViewById(R.id.tv_youhuijuannum);
		tv_xianjingjuannum = (TextView)meLayout.findViewById(R.id.tv_xianjingjuannum);
		tv_yunfeijuannum = (TextView)meLayout.findViewById(R.id.tv_yunfeijuannum);
		tag_daizhifunum = (TextView)meLayout.findViewById(R.id.tag_daizhifunum);
		tag_daifafunum = (TextView)meLayout.findViewById(R.id.tag_daifafunum);
		tag_daifahuonum = (TextView)meLayout.findViewById(R.id.tag_daifahuonum);
		tv_huiyuantag = (TextView)meLayout.findViewById(R.id.tv_huiyuantag);
		rl_gotohuiyuan = (RelativeLayout)meLayout.findViewById(R.id.rl_gotohuiyuan);
		tv_hycenter = (TextView)meLayout.findViewById(R.id.tv_hycenter);
		tv_hycenterword = (TextView)meLayout.findViewById(R.id.tv_hycenterword);
		rl_gotuyaoqing = (RelativeLayout)meLayout.findViewById(R.id.rl_gotuyaoqing);
		// Every listener is this fragment, and onClick dispatches on the view id.
		ll_yue.setOnClickListener(this);
		iv_head_icon.setOnClickListener(this);
		tv_tologin.setOnClickListener(this);
		iv_settingmore.setOnClickListener(this);
		iv_messages.setOnClickListener(this);
		ll_addressmanage.setOnClickListener(this);
		ll_aftersales.setOnClickListener(this);
		ll_advice.setOnClickListener(this);
		ll_daizhifu.setOnClickListener(this);
		ll_daifahuo.setOnClickListener(this);
		ll_daishouhuo.setOnClickListener(this);
		ll_alldingdan.setOnClickListener(this);
		ll_youhuijuan.setOnClickListener(this);
		ll_xianjingjuan.setOnClickListener(this);
		ll_yunfeijuan.setOnClickListener(this);
		ll_usersafety.setOnClickListener(this);
		ll_online.setOnClickListener(this);
		ll_onphone.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_usercollection.setOnClickListener(this);
		rl_gotohuiyuan.setOnClickListener(this);
		rl_gotuyaoqing.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		// Storage is read again on every resume, so a login or logout done in another screen shows
		// up as soon as this tab is visible again.
		super.onResume();

		// 店铺信息
		SharedPreferences sharedata1 = getActivity().getSharedPreferences("ShopInfo",
				getActivity().MODE_PRIVATE);
		// A missing supplier name or id comes back as null, while a missing phone or token comes
		// back as an empty string.
		supplier_name = sharedata1.getString("supplier_name", null);
		service_phone = sharedata1.getString("service_phone", "");
		group_token = sharedata1.getString("group_token", "");
		supplier_id = sharedata1.getString("supplier_id", null);

		// The membership entry shows only when the stored flag is exactly "1"; a missing flag
		// defaults to "0" and hides it.
		huiyuantag_ship = sharedata1.getString("huiyuantag_ship", "0");
		if (huiyuantag_ship.equals("1")) {
			rl_gotohuiyuan.setVisibility(View.VISIBLE);
		} else {
			rl_gotohuiyuan.setVisibility(View.GONE);
		}

		// 用户信息
		SharedPreferences sharedata = getActivity().getSharedPreferences("UserInfo",
				getActivity().MODE_PRIVATE);
		key = sharedata.getString("key", null);
		user_rank = sharedata.getString("user_rank", "0");
		userid = sharedata.getString("userid", null);
		is_mp = sharedata.getString("is_mp", null);
		usernumber = sharedata.getString("usernumber", null);

		// The user counts as logged out when either the key or the number is missing, and the
		// label then works as a login button; once logged in, the label shows the number and stops
		// taking clicks.
		if (key == null || usernumber == null) {
			tv_tologin.setText("登录/注册");
			tv_tologin.setClickable(true);
		} else {
			tv_tologin.setText(""+usernumber);
			tv_tologin.setClickable(false);
			// Offline, no request is sent and the texts from the last reply stay on screen.
			if (network()) {
				getUserInfoUsecase();
			}
		}

		// 结算，立即购买，去登录, 去购物车的标记
		SharedPreferences settingshare1 = getActivity().getSharedPreferences("GoCartTag",
				getActivity().MODE_PRIVATE);
		gocartTag = settingshare1.getString("gocartTag", null);
		// Only "3" triggers the switch. It is overwritten with "0" and committed before count3
		// runs, so a later resume does not switch tabs again.
		if (gocartTag != null) {
			if (gocartTag.equals("3")) {
				SharedPreferences sharegocart = getActivity().getSharedPreferences("GoCartTag",
						getActivity().MODE_PRIVATE);
				SharedPreferences.Editor edit = sharegocart.edit();
				edit.putString("gocartTag","0");
				edit.commit();
				// The current tab is only read for the log line; the switch itself uses the fixed
				// index 3.
				int currentTab= MainTabActivity.currentTab;
				//再次切换回购物车
				Log.e(TAG,""+currentTab);
				MainTabActivity.count3(3);
			}
		}


		// Reset before summing so that repeated resumes do not pile up. For example, two entries
		// with numbers 2 and 3 give 5, and an empty list gives 0.
		cartnumber = 0;//购物车的商品数量
		// 从数据库获取数据
		goodsBeanList = CartStorage.getInstance().getAllData();
		int wantcartnumber = goodsBeanList.size();
		if (wantcartnumber > 0) {
			for (int i = 0; i < goodsBeanList.size(); i++) {
				cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
			}
		}

		// Sent after the recount, which replaces the 0 that initView sent on first inflation.
		mactivity.updateFive(cartnumber);

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		// Gated cases check that key is non-null and non-empty, using the value onResume last read
		// from storage.
		switch (v.getId()) {

			// Reachable only while logged out, because onResume turns clicks off on this label
			// after login.
			case R.id.tv_tologin:
				intent = new Intent(getActivity(), LoginFirstActivity.class);
				startActivity(intent);
				break;
			case R.id.iv_messages:
				// The unread count sent along is the one from the latest user-info reply, or 0 if
				// none has arrived.
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), UserInfomationActivity.class);
					intent.putExtra("key", key);
					intent.putExtra("message_num", message_num);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.iv_settingmore:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), SettingActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}

				break;

			// 待支付
			case R.id.ll_daizhifu:
				// The tag extra chooses the order list: 0 here, 1 awaiting shipment, 2 awaiting
				// receipt and 3 for all orders, as the case comments label them.
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), GoodsOrderMagageActivity.class);
					intent.putExtra("tag", 0);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}

				break;
			// 待发货
			case R.id.ll_daifahuo:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), GoodsOrderMagageActivity.class);
					intent.putExtra("tag", 1);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 待收货
			case R.id.ll_daishouhuo:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), GoodsOrderMagageActivity.class);
					intent.putExtra("tag", 2);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 全部订单
			case R.id.ll_alldingdan:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), GoodsOrderMagageActivity.class);
					intent.putExtra("tag", 3);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 我的余额
			case R.id.ll_yue:
				if (key != null && key.length() > 0) {
					// When the user is logged in but the info reply has not arrived, the break
					// leaves the switch and nothing opens, because the balance extra comes from
					// userInfoModel.
					if (userInfoModel == null) {//用户信息未返回
						break;
					}
					intent = new Intent(getActivity(), UserYueActivity.class);
					intent.putExtra("getUser_money", userInfoModel.getUser_money());
					intent.putExtra("key", key);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 优惠券
			case R.id.ll_youhuijuan:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), MyRedpacketActivity.class);
					// RedpacketTag chooses the coupon kind: 0 here, 1 for cash coupons and 2 for
					// shipping coupons.
					intent.putExtra("RedpacketTag", 0);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 现金券
			case R.id.ll_xianjingjuan:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), MyRedpacketActivity.class);
					intent.putExtra("RedpacketTag", 1);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 运费券
			case R.id.ll_yunfeijuan:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), MyRedpacketActivity.class);
					intent.putExtra("RedpacketTag", 2);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 售后中心
			case R.id.ll_aftersales:
					// Opens with or without a stored key.
					intent = new Intent(getActivity(), AfterSalesCenterActivity.class);
					startActivity(intent);

				break;
			// 账户与安全
			case R.id.ll_usersafety:
				if (key != null && key.length() > 0) {
					// Same wait as the balance entry, since the mobile number is read from the
					// reply.
					if (userInfoModel == null) {//用户信息未返回
						break;
					}
					intent = new Intent(getActivity(), UserSafetyActivity.class);
					intent.putExtra("is_mp", is_mp);
					intent.putExtra("key", key);
					intent.putExtra("getMobile", userInfoModel.getMobile());
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 收货地址管理
			case R.id.ll_addressmanage:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), AddressListActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 用户建议
			case R.id.ll_advice:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), UserAdviceActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			// 联系客服
			case R.id.ll_online:
				// The chat SDK's image loader is installed on each tap before the permission check
				// and the conversation.
				MQImage.setImageLoader(new MQGlideImageLoader4());
				conversationWrapper();
				break;
			// 联系电话
			case R.id.ll_onphone:
				// Dialing happens here when the permission is already granted, or later in the
				// permission callback after a grant.
				getcallPhonepermission("" + service_phone);
				break;
			// 关于我们
			case R.id.ll_about:
				intent = new Intent(getActivity(), AboutActivity.class);
				startActivity(intent);
				break;
			// 我的收藏
			case R.id.ll_usercollection:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), UserCollectionActivity.class);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			//找朋友赚钱
			case R.id.rl_gotuyaoqing:
				if (key != null && key.length() > 0) {
					intent = new Intent(getActivity(), UserYaoQingActivity.class);
					intent.putExtra("key",key);
					startActivity(intent);
				} else {
					intent = new Intent(getActivity(), LoginFirstActivity.class);
					startActivity(intent);
				}
				break;
			//去领券/会员中心
			case R.id.rl_gotohuiyuan:
				// Opens with or without login, and the supplier id can be null when the shop
				// preferences lack it.
				intent = new Intent(getActivity(), UserHuiYuanCenterActivity.class);
				intent.putExtra("supplier_id",supplier_id);
				startActivity(intent);
				break;
		}
	}

	private boolean network() {
		// Utils.isNetworkAvailable returns an int, and any nonzero value counts as connected.
		return Utils.isNetworkAvailable(getActivity()) != 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue exists only if a request was made, so a user who never logged in leaves it
		// null.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	private RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on the application context so that the queue holds no reference to the
			// activity.
			mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
		return mRequestQueue;
	}

	// 联网请求用户信息
	private void getUserInfoUsecase() {
		// Posts to the user-info endpoint. Volley calls the listener on the main thread, so the
		// reply can update views directly.
		RequestQueue requestQueue = getRequestQueue();
		String url = "https://api.shop.example/v3/index.php/user/userinfo";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						Logger.json(result);
						try {
							JSONObject _joResult = new JSONObject(result);
							String code = _joResult.getString("code");
							String msg = _joResult.getString("msg");

							// Code "0" means success, and the data object is turned back into a
							// string so Gson can map it onto UserInfoModel.
							if (code.equals("0")) {
								JSONObject data = _joResult.getJSONObject("data");
								processUserInfoData(data.toString());
							} else {
								if (code.equals("0")) {
								} else {
									// Any other code shows the server message as a toast.
									ToastUtil.show(getActivity(), "" + msg);
									// 帐号异地登陆，需要重新登陆
									if (code.equals("-220")) {
										// The stored session fields are cleared, user_rank falls
										// back to "0" and init_data is set to "1", so the screen
										// and the rest of the app treat the user as logged out.
										SharedPreferences shares = getActivity().getSharedPreferences("UserInfo",
												getActivity().MODE_PRIVATE);
										SharedPreferences.Editor edits = shares.edit();
										edits.putString("key",null);
										edits.putString("userid",null);
										edits.putString("is_mp",null);
										edits.putString("usernumber",null);
										edits.putString("is_reg",null);
										edits.putString("usermobile",null);
										edits.putString("user_rank", "0");
										edits.putString("init_data", "1");
										// commit writes the values at once, so the onResume call
										// that follows reads the cleared key and shows the login
										// label.
										edits.commit();
										onResume();
									}
								}
							}
						} catch (Exception e) {
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network or server errors are only logged, and the screen keeps its previous
				// values.
				Log.e(TAG, "请求失败" + error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String dateDynamic = TimeUtils.getStringDateShort();
				// The token is the MD5 hash of a fixed route name, the date string from TimeUtils
				// and a salt.
				String md5key = "useruserinfo"  + dateDynamic + "YOUR_API_SALT";

				map.put("apitoken", MD5Util.string2MD5(md5key));
				// Joins an app tag with the device release, brand and model, separated by dashes.
				map.put("apifrom", "androidapp1.1.9-Android"
						+ ConfigValue.USERPHONE_VERSIONRELEASE
						+ "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
				map.put("key", key);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Shared Glide options that fit the image to the view and show the default head image while
	 * loading and on failure.
	 */
	RequestOptions options = new RequestOptions().fitCenter().
			placeholder(R.drawable.img_headdefault).
			error(R.drawable.img_headdefault);

	// 处理用户信息
	private void processUserInfoData(String response) {
		Gson gson = new Gson();
		// Parsing runs inside the listener's try block, so a failure here or below skips the rest
		// of the update.
		userInfoModel = gson.fromJson(response, UserInfoModel.class);

		// Glide加载用户头像
		if (!userInfoModel.getHeadimgurl().equals("")) {
			if (loadheadurlTag == 0) {
				Glide.with(getActivity())
						.load(userInfoModel.getHeadimgurl())
						.apply(options)
						.into(iv_head_icon);
				loadheadurlTag = 1;
			}

		}

		// 余额，优惠券，现金券，运费券
		tv_yuezongnum.setText("￥" + userInfoModel.getUser_money());
		tv_youhuijuannum.setText(userInfoModel.getBonus_num() + "张");
		tv_xianjingjuannum.setText(userInfoModel.getCoupon_num() + "张");
		tv_yunfeijuannum.setText(userInfoModel.getShipping_coupon_num() + "张");

		// 待支付，待发货，待收货，消息的个数
		if (userInfoModel.getAwait_pay() == 0) {
			tag_daizhifunum.setVisibility(View.GONE);
		} else {
			tag_daizhifunum.setVisibility(View.VISIBLE);
			tag_daizhifunum.setText("" + userInfoModel.getAwait_pay());
		}

		if (userInfoModel.getAwait_ship() == 0) {
			tag_daifafunum.setVisibility(View.GONE);
		} else {
			tag_daifafunum.setVisibility(View.VISIBLE);
			tag_daifafunum.setText("" + userInfoModel.getAwait_ship());
		}

		if (userInfoModel.getAwait_receipt() == 0) {
			tag_daifahuonum.setVisibility(View.GONE);
		} else {
			tag_daifahuonum.setVisibility(View.VISIBLE);
			tag_daifahuonum.setText("" + userInfoModel.getAwait_receipt());
		}

		//设置未读信息的条数
		message_num = userInfoModel.getMessage_num();
		// Only the tag's visibility changes and its text stays as laid out; a negative count
		// leaves the visibility unchanged.
		if (message_num == 0) {
			message_numtag.setVisibility(View.GONE);
		} else if (message_num > 0) {
			message_numtag.setVisibility(View.VISIBLE);
		}


		// Rank "12" shows the rank name from the server and the member-center texts, and any other
		// rank shows fixed upgrade texts.
		user_rank = userInfoModel.getUser_rank();
		if (user_rank.equals("12")) {
			tv_huiyuantag.setText("" + userInfoModel.getRank_name());
			tv_hycenter.setText("会员中心");
			// An empty amount clears the line. Otherwise the amount is parsed as a double: "15"
			// gives 15.0 and shows the unclaimed-coupon prompt with 15, while "0" clears the line.
			if (userInfoModel.getBonus_unclaimed().equals("")){
				tv_hycenterword.setText("");
			}else {
				if (Double.valueOf(userInfoModel.getBonus_unclaimed())>0){
					tv_hycenterword.setText("您有" + userInfoModel.getBonus_unclaimed()+"元优惠券未领取");
				}else {
					tv_hycenterword.setText("");
				}

			}

		} else {
			tv_huiyuantag.setText("V1会员");
			tv_hycenter.setText("会员升级");
			tv_hycenterword.setText("办会员，一年省千元");
		}

		//缓存用户手机号和等级
		String mobile = userInfoModel.getMobile();
		SharedPreferences sharedata = getActivity().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedata.edit();
		edit.putString("usermobile", mobile);
		edit.putString("user_rank", user_rank);
		edit.commit();
	}


	//权限请求Result回调
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results arrive here because both prompts use the fragment's own requestPermissions.
		switch (requestCode) {
			case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {

				// A storage grant continues into the chat screen, and a denial shows the SDK's
				// no-permission message.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					conversationWrapper();
				} else {
					MQUtils.show(getActivity(), R.string.mq_sdcard_no_permission);
				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_CALL_PHONE:
				// A call grant dials the stored service phone, and a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					callPhone("" + service_phone);
				}
				return;

		}
	}


	/**
	 * 检查存储权限后调起美洽聊天界面
	 */
	private void conversationWrapper() {
		//检查手机权限
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Requesting through the fragment sends the result back to this fragment's
			// onRequestPermissionsResult.
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		} else {
			conversation();
		}
	}


	/**
	 * 调起美洽聊天界面
	 */
	private void conversation() {
		//自定义顾客信息
		HashMap<String, String> clientInfo = new HashMap<>();
		// String concatenation turns a missing user number into the text "null" rather than
		// failing.
		clientInfo.put("name", "" + usernumber);
		clientInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");

		//设置查看商家信息
		clientInfo.put("店铺名", "" + supplier_name);

		/**
		 * setClientInfo(clientInfo)自定义顾客资料
		 */
		Intent intent;
		// The builder attaches the custom client fields, and the resulting intent opens the SDK's
		// chat activity.
		intent = new MQIntentBuilder(getActivity())
				.setClientInfo(clientInfo)
				.build();
		startActivity(intent);

	}

	// 检查是否有打电话的权限，点击打电话
	private void getcallPhonepermission(String phone) {
		// When CALL_PHONE is missing, the code either opens this app's settings page or asks for
		// the permission, and in neither case does it dial immediately.
		if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {

			// 需要说明时跳转到应用设置页
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					android.Manifest.permission.CALL_PHONE)) {
				// When Android says a rationale should be shown, the user is sent to this app's
				// details page in settings instead of being prompted again.
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getActivity()
						.getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
			} else {
				// The result arrives in onRequestPermissionsResult under
				// MY_PERMISSIONS_REQUEST_CALL_PHONE.
				requestPermissions(
						new String[] { android.Manifest.permission.CALL_PHONE },
						MY_PERMISSIONS_REQUEST_CALL_PHONE);
			}
		} else {
			// permission has been granted, continue as usual
			callPhone(phone);
		}
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which is why it needs
	 * the CALL_PHONE grant that callers check first.
	 */
	private void callPhone(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);

	}


}

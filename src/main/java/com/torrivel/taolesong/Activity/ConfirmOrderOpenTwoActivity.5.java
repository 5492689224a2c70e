package com.torrivel.taolesong.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.me.MyGoodsOrderInfoSecondActivity;
import com.torrivel.taolesong.Adapter.GridViewOderXianJingJUANAdapter;
import com.torrivel.taolesong.Adapter.GridViewOderYunFeiJUANAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderCheckCreateModel;
import com.torrivel.taolesong.Model.ConfirmOrderShipCouponModel;
import com.torrivel.taolesong.Model.ConfirmOrderXianJingCouponModel;
import com.torrivel.taolesong.Model.UserInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.GridViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    private ConfirmOrderCheckCreateModel confirmOrderCheckCreateModel;
    private UserInfoModel userInfoModel;
    private CustomDialog customDialog;
    private String servertime;
    private BigDecimal goodsToalZongeData;
    private String supplier_id;
    private String getAddress_id;
    private String shipping_id;
    private TextView tv_baoguoonedata1;
    private TextView tv_baoguotwodata2;
    private Double baoguoOne_Zonge;
    private Double baoguoTwoe_Zonge;
    private String key;
    private String confirmOrderSubmitGoodsModelsjson;
    /***************微信支付*****************/
    private Context context;
    private String weixingpay_id;
    private String zhifubaopay_id = "";
    /***************微信支付*****************/
    private Dialog dialog;
    private int chooseYuepayTag = 0;
    private double user_moneyed;
    private String user_money;
    private int choosepayTag = 0;

    /***************優惠巻、運費巻、現金巻****************/
    private TextView tv_xianjingjuan;
    private TextView tvYunfeidijuan;
    private GridViewForScrollView gridviewXianjingjuan;
    private GridViewForScrollView gridviewYunfeidijuan;
    private GridViewOderXianJingJUANAdapter gridViewOderXianJingJUANAdapter;
    private GridViewOderYunFeiJUANAdapter gridViewOderYunFeiJUANAdapter;
    private List<ConfirmOrderXianJingCouponModel> confirmOrderXianJingCouponModels;
    private List<ConfirmOrderShipCouponModel> confirmOrderShipCouponModels;
    private String youhuijuanId = "-1";             //优惠劵Id
    private String xianjingjuanId = "-1";           //现金劵Id
    private String yunfeijuanId = "-1";             //运费劵Id
    private Double allgetYunfei;
    private Double choosedYunfei = 0.0;
    private TextView tvYunfei;          //运费
    private EditText etYouhuijuanma;
    private int yunfeiquaneTag = -1;                //运费是否0元配送
    /***************優惠巻、運費巻、現金巻****************/
    /*************************发票*************************/
    private int openFapiaoTag = 0;          //0不开发票，1开发票
    private String fapiaostyle = "个人";       //发票抬头，个人或者公司
    private EditText etTaitou;

    /*************************发票*************************/
    /*该订单本有的总额*/
    private Double lastlastALLzonge;

    private String getBonus_id = "0";

    private EditText ev_liuyanword;

    private int reserveData;

    //现金券数据处理部分
    private void processOrderXianJingData(String response) {
        Gson gson = new Gson();
        confirmOrderXianJingCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderXianJingCouponModel>>() {
        }.getType());
        gridViewOderXianJingJUANAdapter.setData(confirmOrderXianJingCouponModels);
        gridviewXianjingjuan.setAdapter(gridViewOderXianJingJUANAdapter);
        //显示可用券数量
        if (confirmOrderXianJingCouponModels.size() > 0) {
            tv_xianjingjuan.setText(confirmOrderXianJingCouponModels.size() + "张可用");
            tv_xianjingjuan.setTextColor(this.getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_xianjingjuan.setText("无可用");
            tv_xianjingjuan.setTextColor(this.getResources().getColor(R.color.home_grayscolor));
        }
    }

    private void getOrderShipCouponUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://api.shop.example/v3/index.php/order/ordershipcoupon";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        processOrderShipCouponData(nwArray.toString());      //运费券处理
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        customDialog.dismiss();
                    } else {                                    //其他状态
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“orderordershipcoupon”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("orderordershipcoupon" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                if (baoguoOne_Zonge >= baoguoTwoe_Zonge) {
                    map.put("money", String.valueOf(baoguoOne_Zonge));
                } else {
                    map.put("money", String.valueOf(baoguoTwoe_Zonge));
                }
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    private void processOrderShipCouponData(String response) {
        Gson gson = new Gson();
        confirmOrderShipCouponModels = gson.fromJson(response, new TypeToken<List<ConfirmOrderShipCouponModel>>() {
        }.getType());
        gridViewOderYunFeiJUANAdapter.setData(confirmOrderShipCouponModels);
        gridviewYunfeidijuan.setAdapter(gridViewOderYunFeiJUANAdapter);
        //显示可用券数量
        if (confirmOrderShipCouponModels.size() > 0) {
            tvYunfeidijuan.setText(confirmOrderShipCouponModels.size() + "张可用");
            tvYunfeidijuan.setTextColor(this.getResources().getColor(R.color.juan_textcolor));
        } else {
            tvYunfeidijuan.setText("无可用");
            tvYunfeidijuan.setTextColor(this.getResources().getColor(R.color.home_grayscolor));
        }
        if (reserveData>0){
        }
    }

    private void getUserInfoUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://api.shop.example/v3/index.php/user/userinfo";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        processUserInfoData(data.toString());      //用户信息处理
                    } else if (!code.equals("0")) {             //如果返回错误
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“useruserinfo”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("useruserinfo" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /*用户信息处理*/
    private void processUserInfoData(String response) {
        Gson gson = new Gson();
        userInfoModel = gson.fromJson(response, UserInfoModel.class);
        user_money = userInfoModel.getUser_money();
    }

    /**
     * <提交订单>
     */
    private void getOrderCheckCreateUsecase() {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://api.shop.example/v3/index.php/order/checkcreate";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);                 //显示所有请求的JSON结果（调试输出）
                Log.e(TAG, "校验并添加订单============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        processOrderCheckCreateData(data.toString());        //订单创建之后的处理
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        if (code.equals("3")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            showPopuwindowssss(3);
                        } else if (code.equals("5")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                            finish();
                        } else if (code.equals("4")) {
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                            finish();
                        } else {                                    //其他状态
                            dialog.dismiss();
                            customDialog.dismiss();
                            ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                        }
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“ordercheckcreate”+时间+密钥
                String strchangeaddress = MD5Util.string2MD5("ordercheckcreate" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strchangeaddress);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("supplier_id", supplier_id);
                map.put("key", key);
                map.put("goods", confirmOrderSubmitGoodsModelsjson);
                map.put("address_id", getAddress_id);
                map.put("shipping_id", shipping_id);
                map.put("best_time", tv_baoguoonedata1.getText().toString().trim());
                map.put("best_time_f", tv_baoguotwodata2.getText().toString().trim());
                map.put("xd_time", servertime);
                //订单留言
                if (!ev_liuyanword.getText().toString().trim().equals("")&&ev_liuyanword.getText().toString().trim().length() > 0) {
                    map.put("message", ev_liuyanword.getText().toString().trim());
                }
                //优惠券Id
                if (!youhuijuanId.equals("-1")) {
                    map.put("bonus_id", youhuijuanId);  //优惠券Id
                }
                //运费券Id
                if (!yunfeijuanId.equals("-1")) {
                    map.put("shipping_coupon_id", yunfeijuanId);  //运费券Id
                }
                //现金券Id
                if (!xianjingjuanId.equals("-1")) {
                    map.put("coupon_id", xianjingjuanId);  //现金券Id
                }
                //是否需要发票
                if (openFapiaoTag == 0) {
                    map.put("need_inv", "0");  //0不需要1需要
                }
                if (openFapiaoTag == 1) {
                    map.put("need_inv", "1");  //0不需要1需要
                    map.put("inv_type", "商品零售");  //发票类型
                    map.put("inv_payee", fapiaostyle);                                //发票抬头  个人或者公司
                    map.put("inv_content", etTaitou.getText().toString().trim());     //发票内容
                }
                if (chooseYuepayTag == 1) {        //余额抵扣
                    map.put("surplus", String.valueOf(user_moneyed));         //余额的值
                }
                //支付方式
                if (choosepayTag == 0) {
                    map.put("pay_id", weixingpay_id);
                } else if (choosepayTag == 1) {
                    map.put("pay_id", zhifubaopay_id);
                }
                map.put("order_amount", String.valueOf(lastlastALLzonge));                 //订单实际金额
                return map;
            }
        };
        //超时50秒，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /**
     * <订单创建,添加校验之后的处理>
     *
     * @param response
     */
    private void processOrderCheckCreateData(String response) {
        Gson gson = new Gson();
        confirmOrderCheckCreateModel = gson.fromJson(response, ConfirmOrderCheckCreateModel.class);
        if (lastlastALLzonge == 0) {
            //跳转到订单详情
            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();
            Intent intent = new Intent(this, MyGoodsOrderInfoSecondActivity.class);
            intent.putExtra("order_id", order_idsss);
            intent.putExtra("deletegoodsTag", 1);
            startActivity(intent);
            finish();
        } else if (lastlastALLzonge > 0) {
            //微信支付
            String appId = confirmOrderCheckCreateModel.getAppid();               //微信开放平台审核通过的应用APPID
            String partnerId = confirmOrderCheckCreateModel.getPartnerid();       //微信支付分配的商户号
            String prepayId = confirmOrderCheckCreateModel.getPrepayid();         //微信返回的支付交易会话ID
            String packageValue = confirmOrderCheckCreateModel.getPackagesign();  //扩展字段
            String nonceStr = confirmOrderCheckCreateModel.getNoncestr();         //随机字符串
            String timeStamp = String.valueOf(confirmOrderCheckCreateModel.getTimestamp());          //时间戳
            String sign = confirmOrderCheckCreateModel.getSign();                 //签名
            confirmOrderCheckCreateModel.getOrder_amount();
            String order_idsss = confirmOrderCheckCreateModel.getOrder_id();
            // 记录下微信支付的order_id
            SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("baocunorder_id", order_idsss);
            editor.commit();
            //由客户端开放平台向微信申请应用的appId
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
            //将应用的appId注册到微信
            wxApi.registerApp(appId);
            PayReq request = new PayReq();                        //微信支付部分
            request.appId = appId;                                //微信开放平台审核通过的应用APPID
            request.partnerId = partnerId;                        //微信支付分配的商户号
            request.prepayId = prepayId;                          //微信返回的支付交易会话ID
            request.packageValue = packageValue;                  //扩展字段
            request.nonceStr = nonceStr;                          //随机字符串
            request.timeStamp = timeStamp;                        //时间戳
            request.sign = sign;                                  //签名
            wxApi.sendReq(request);
        }
    }

    /**
     * <优惠劵兑换>
     *
     * @param ediywords
     */
    private void getOrderDuiHuanYHJUsecase(final String ediywords) {
        //创建一个请求队列，注意这里使用的是volley.jar下的包，导入的包不要错了。
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://api.shop.example/v3/index.php/order/addorderbonus";
        //创建一个请求。这里是Post方式的请求。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);                 //显示所有请求的JSON结果
                Log.e(TAG, "兑换============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");             //获取当前code
                    String msg = _joResult.getString("msg");               //获取当前msg
                    if (code.equals("0")) {              //成功返回
                        JSONObject data = _joResult.getJSONObject("data");
                        getBonus_id = data.getString("bonus_id");
                        ToastUtil.show(context, "添加优惠券成功");
                        etYouhuijuanma.setText("");
                        //重新查询一下优惠券列表
                        getOrderBounsUsecase(getBonus_id);
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {             //如果返回错误
                        customDialog.dismiss();
                        etYouhuijuanma.setText("");
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<String, String>();
                //获取当前时间
                String stringDateShort = TimeUtils.getStringDateShort();
                //MD5验证  加密内容为“orderaddorderbonus”+时间+密钥
                String strorderordershipcoupon = MD5Util.string2MD5("orderaddorderbonus" + stringDateShort + "YOUR_API_SALT");
                map.put("apitoken", strorderordershipcoupon);
                //API访问来源
                String api_from = "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL;
                map.put("apifrom", api_from);
                map.put("key", key);
                map.put("supplier_id", supplier_id);
                map.put("money", String.valueOf(goodsToalZongeData));
                map.put("bonus_sn", ediywords);
                return map;
            }
        };
        //将请求加入队列中
        requestQueue.add(stringRequest);
    }

    /*运费的处理---变化处理*/
    private void getShowYunFeiZonge() {
        if (yunfeiquaneTag == 0) {
            tvYunfei.setText("￥0.0");
        } else if (yunfeiquaneTag == -1) {
            if (allgetYunfei > choosedYunfei) {
                tvYunfei.setText("￥" + (allgetYunfei - choosedYunfei));
            } else {
                tvYunfei.setText("￥0.0");
            }
        }
        getLastZonge();
    }

    /*优惠的处理---变化处理*/
    private void getShowYouhuiZonge() {
        getLastZonge();
    }

    /*現金的處理---變化處理*/
    private void getShowXianJINGZonge() {
        getLastZonge();
    }

}

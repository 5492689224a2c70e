package com.torrivel.taolesong.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Adapter.GridViewOderYouHuiJUANAdapter;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.ConfirmOrderBounsModel;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.Model.ConfirmPayListModel;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    private GridViewForScrollView gridviewYouhuijuan;
    private TextView tv_peisongmode;
    private TextView tv_youhuijuan;
    private TextView tvYunfei;


    private Context context;
    private  String key;
    private  String supplier_id;
    private  Double allgetGoods_zonge;
    private  Double allgetYunfei;

    private  Double baoguoOne_Zonge;
    private  Double baoguoTwoe_Zonge;
    private List<ConfirmPayListModel> confirmPayListModel;
    private String weixingpay_id;
    private List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    private ArrayList<String> peisongModels;
    private List<ConfirmOrderBounsModel> confirmOrderBounsModels;
    private GridViewOderYouHuiJUANAdapter gridViewOderYouHuiJUANAdapter;

    private CustomDialog customDialog;
    private String shipping_id;

    private int stage_one_fee;
    private int stage_two_fee;
    private int stage_one_fee_money;
    private int towfree_money;
    private String servertime;
    private int k=1;
    private ArrayList<String> academicTitleNames = new ArrayList<>();
    private ArrayList<String> todaydateNames = new ArrayList<>();
    private int tagtagorderbigTag;
    private int mHour;
    private int mMinuts;
    private String zhifubaopay_id="";

    /**
     * 获取服务器时间
     */
    private void getOrderServertimeUsecase() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://tapi.shop.example/v3/index.php/order/servertime";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONObject jarry = jo.getJSONObject("data");
                        servertime = jarry.getString("time");

                        // 不在配送时段内时显示全部时间段
                        if (mHour<7||mHour>=22||(mHour==21&&mMinuts>=45)){
                            todaydateNames.addAll(academicTitleNames);
                            Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                        }
                        if (tagtagorderbigTag==0){
                            String todaydate1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime)+45*60));
                            Log.e(TAG, todaydate1+"============");
                            if ((mHour>=7&&(mHour<=20))||(mHour==21&&mMinuts<45)){
                                if((mHour<=21)){
                                    for (int i=7;i<mHour;i++){
                                        k=k+2;
                                    }

                                    if (mMinuts<=30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }else if (mMinuts>30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k+1;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }

                                }

                                Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                            }
                        }else if (tagtagorderbigTag==1){
                            String todaydate1 = TimeUtils.formatData("HH:mm", Long.valueOf(Integer.valueOf(servertime)+60*60));
                            Log.e(TAG, todaydate1+"============");
                            if ((mHour>=7&&(mHour<=20))||(mHour==21&&mMinuts<45)){
                                    k=2;
                                if((mHour<=21)){
                                    for (int i=7;i<mHour;i++){
                                        k=k+2;

                                    }
                                    if (mMinuts<=30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }else if (mMinuts>30){
                                        todaydateNames.add("预计"+todaydate1+"到");
                                        for (int j=k+1;j<academicTitleNames.size();j++){
                                            todaydateNames.add(academicTitleNames.get(j));
                                        }
                                    }

                                }

                                Log.e(TAG, "todaydateNames.toString()===="+todaydateNames.toString());
                            }
                        }



                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderservertime" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * 获取支付方式
     */
    private void getPaylistListUsecase() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://tapi.shop.example/v3/index.php/order/paylist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        processPayListData(jarry.toString());

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderpaylist" + todaydate + "YOUR_API_SALT"));
                map.put("supplier_id", supplier_id);

                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * 解析支付方式数据
     */
    private void processPayListData(String toString) {
        Gson gson = new Gson();
        confirmPayListModel = gson.fromJson(toString, new TypeToken<List<ConfirmPayListModel>>() {
        }.getType());
        if (confirmPayListModel.size()>0){
            weixingpay_id = confirmPayListModel.get(0).getPay_id();
            if (confirmPayListModel.size()>1){
                zhifubaopay_id=confirmPayListModel.get(1).getPay_id();

            }
        }

    }

    /**
     * 获取配送方式
     */
    private void getPeisongWayUsecase() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://tapi.shop.example/v3/index.php/order/deliveryway";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        processPeisongWayData(jarry.toString());

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderdeliveryway" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }

        };

        requestQueue.add(stringRequest);
    }

    private void processPeisongWayData(String toString) {
        Gson gson = new Gson();
        confirmOrderPeisongWayModels = gson.fromJson(toString, new TypeToken<List<ConfirmOrderPeisongWayModel>>() {
        }.getType());

        peisongModels = new ArrayList<>();
        if (confirmOrderPeisongWayModels.size() > 0) {
            for (int i = 0; i < confirmOrderPeisongWayModels.size(); i++) {
                String shipping_name = confirmOrderPeisongWayModels.get(i).getShipping_name();
                peisongModels.add(shipping_name);
            }
            shipping_id = confirmOrderPeisongWayModels.get(0).getShipping_id();
            tv_peisongmode.setText("" + confirmOrderPeisongWayModels.get(0).getShipping_name());
        }

        // 按第一种配送方式的包邮门槛计算运费
        ConfirmOrderPeisongWayModel.ConfigureBean configure = confirmOrderPeisongWayModels.get(0).getConfigure();
        stage_one_fee = configure.getStage_one_fee();
        stage_two_fee = configure.getStage_two_fee();
        stage_one_fee_money = configure.getStage_one_free_money();
        towfree_money = configure.getFree_money();
        if (allgetGoods_zonge < Double.valueOf(stage_one_fee_money)) {
            allgetYunfei = (double) configure.getStage_one_fee();
            tvYunfei.setText("￥"+allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(stage_one_fee_money) && allgetGoods_zonge < Double.valueOf(towfree_money)) {
            allgetYunfei = (double) configure.getStage_two_fee();
            tvYunfei.setText("￥"+allgetYunfei);
        } else if (allgetGoods_zonge >= Double.valueOf(towfree_money)) {
            allgetYunfei = (double) configure.getPay_fee();
            tvYunfei.setText("￥0.0");
        }
        getLastZonge();
    }



    /**
     * 获取订单红包
     */
    private void getOrderBounsUsecase(final String getBonus_id) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://tapi.shop.example/v3/index.php/order/orderbouns";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        processOrderBounsData(jarry.toString(),getBonus_id);

                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderorderbouns" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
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

        requestQueue.add(stringRequest);
    }


    /**
     * 处理红包数据
     */
    private void processOrderBounsData(String toString, String getBonus_id) {
        Gson gson = new Gson();
        confirmOrderBounsModels = gson.fromJson(toString, new TypeToken<List<ConfirmOrderBounsModel>>() {
        }.getType());

        gridViewOderYouHuiJUANAdapter.setData(confirmOrderBounsModels, getBonus_id);
        gridviewYouhuijuan.setAdapter(gridViewOderYouHuiJUANAdapter);

        if (confirmOrderBounsModels.size() > 0) {
            tv_youhuijuan.setText(confirmOrderBounsModels.size() + "张可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.juan_textcolor));
        } else {
            tv_youhuijuan.setText("无可用");
            tv_youhuijuan.setTextColor(getResources().getColor(R.color.home_grayscolor));
        }
    }

    /**
     * 获取现金券
     */
    private void getOrderXianJingUsecase() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = "http://tapi.shop.example/v3/index.php/order/ordercoupon";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String s) {
                //   s参数是请求后返回数据
                Logger.json(s);
                Log.e(TAG, "现金券============" + s.toString());
                try {
                    JSONObject jo = new JSONObject(s);
                    String code = jo.getString("code");
                    String msg = jo.getString("msg");
                    if (code.equals("0")) {
                        JSONArray jarry = jo.getJSONArray("data");
                        processOrderXianJingData(jarry.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String todaydate = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("orderordercoupon" + todaydate + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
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

        requestQueue.add(stringRequest);
    }


}

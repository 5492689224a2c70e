package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.torrivel.taolesong.Activity.me.AddressListActivity;
import com.torrivel.taolesong.Activity.user.UserHuiYuanCenterActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.AddressModel;
import com.torrivel.taolesong.Model.ConfirmOrderPeisongWayModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderOpenTwoActivity extends SwipeBackActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
    private static final String TAG = ConfirmOrderOpenTwoActivity.class.getSimpleName();
    private Context context;
    private CustomDialog customDialog;
    private String supplier_id;
    private  String key;
    private String getAddress_id;
    private int reserveData;
    private  List<ConfirmOrderPeisongWayModel> confirmOrderPeisongWayModels;
    private EditText etTaitou;
    private ImageView ivYouhuijuandwup;
    private ImageView ivXianjingjuandwup;
    private ImageView ivYunfeidijuandwup;
    private LinearLayout ll_youhuijuanshow;
    private LinearLayout llXianjingjuanshow;
    private LinearLayout llYunfeidijuanshow;
    private RelativeLayout rl_peisongwordshow;
    private TextView tv_yudingtext;
    private TextView tv_baoguotwodata2;
    private TextView tv_baoguoonedata1;
    private String taDaydata;
    private String longdata;
    private TextView user_name;
    private TextView user_phone;
    private ImageView iv_change;
    private TextView tv_userchoosedaddress;
    private List<AddressModel> addressmodels;
    private AddressModel aModel=new AddressModel();
    private int j=1;
    private int mHour;
    private int mMinuts;
    private int mHour2;
    private int mMinuts2;

    // 标记点击
    private int flag0=0;
    private int flag1=0;
    private int flag2=0;
    private ArrayList<String> academicTitleNames=new ArrayList<String>();
    private ArrayList<String> currdateNames=new ArrayList<String>();
    private int openFapiaoTag=0;
    /** 发票式样 */
    private String fapiaostyle="个人";

    private LinearLayout llFapiaoshow;
    private String is_fw;
    private EditText etYouhuijuanma;
    private String getBonus_id="0";

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_Left:
                Log.e(TAG, "=============");
                finish();
                break;
            case R.id.tv_gopay:
                String s11=tv_baoguoonedata1.getText().toString().trim();
                String s22=tv_baoguotwodata2.getText().toString().trim();
                if((s11.equals("")&&s11.length()<=0)||(s22.equals("")&&s22.length()<=0)){
                    showppp();
                }else {
                if((openFapiaoTag==1)&&(etTaitou.getText().toString().trim().equals("")||etTaitou.getText().toString().trim().length()<=0)){
                    ToastUtil.show(this,"请输入发票抬头");
                }else {
                    if (user_phone.getText().toString().trim().equals("") && user_phone.getText().toString().trim().length() <= 0) {
                        showPopuwindowssss(1);
                    } else {
                        //是否选了地址
                        if (addressmodels.size() > 0) {
                            if(is_fw.equals("1")) {
                                showPopuwindowssss(2);
                            }else {
                                showppp3();
                            }
                        } else {
                            showppp3();
                        }
                    }
                }
                }
                break;
            case R.id.rl_gotochooseaddress://跳转到地址列表
                Intent intent1=new Intent(context, AddressListActivity.class);
                intent1.putExtra("order",true);
                startActivityForResult(intent1,1);
                break;

            case R.id.rl_datachoose://选择日期
                if(currdateNames!=null){
                    showppp();
                }
                break;
            case R.id.ll_ordergobuyhuiyuan://去购买会员
                Intent intent20=new Intent(context, UserHuiYuanCenterActivity.class);
                intent20.putExtra("supplier_id",supplier_id);
                startActivity(intent20);
                finish();
                break;

            case R.id.rl_peisongstyle://选择配送方式
                if(confirmOrderPeisongWayModels!=null) {
                    showppp2();
                }else {
                    getPeisongWayUsecase();
                }
                break;

            case R.id.rl_youhuijuan://选择优惠券
                if (flag0==0){
                     ll_youhuijuanshow.setVisibility(View.VISIBLE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag0==1){
                    ll_youhuijuanshow.setVisibility(View.GONE);
                    ivYouhuijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag0的赋值
                flag0 = (flag0 + 1) % (2);
                break;
            case R.id.iv_exchange:
                String ediywords=""+etYouhuijuanma.getText().toString().trim();
                if(!ediywords.equals("")&&ediywords.length()>0){
                    if (network()) {
                        customDialog.show();
                        getOrderDuiHuanYHJUsecase(ediywords);
                    }
                }

                break;
            case R.id.rl_xianjingjuan://选择线下券
                if (flag1==0){
                    llXianjingjuanshow.setVisibility(View.VISIBLE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag1==1){
                    llXianjingjuanshow.setVisibility(View.GONE);
                    ivXianjingjuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag1的赋值
                flag1 = (flag1 + 1) % (2);
                break;
            case R.id.rl_yunfeidijuan:
                if (flag2==0){
                    llYunfeidijuanshow.setVisibility(View.VISIBLE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_upward));
                }else if(flag2==1){
                    llYunfeidijuanshow.setVisibility(View.GONE);
                    ivYunfeidijuandwup.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_downward));
                }
                //取余,循环进行flag2的赋值
                flag2 = (flag2 + 1) % (2);
                break;
            case R.id.tv_faiaoneinong1:
                fapiaostyle="个人";
                break;
            case R.id.tv_faiaoneinong2:
                fapiaostyle="单位";
                break;

            case R.id.tv_yunfeilogo:
                showPopuwindows();
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.cb_fapiaoshow://是否开启发票
                setShowFapiao(isChecked);
                break;
            default:
                break;
        }
    }

    /** 是否开启发票 */
    private void setShowFapiao(boolean isChecked) {
        if (isChecked) {
            llFapiaoshow.setVisibility(View.VISIBLE);
            openFapiaoTag=1;
            //计算总价
            getLastZonge();
        } else {
            llFapiaoshow.setVisibility(View.GONE);
            openFapiaoTag=0;
            //计算总价
            getLastZonge();
        }
    }

    /** 初始化数据 */
    private void initdata() {
        if (reserveData>0){
            rl_peisongwordshow.setVisibility(View.VISIBLE);
            tv_yudingtext.setText("购物单中有预定的商品,"+"分成两个包裹两次配送");
            // 第二份包裹显示
            tv_baoguotwodata2.setText("");

            String mmm=longdata.substring(0,longdata.indexOf(":"));
            mHour2=(Integer.valueOf(mmm)-1);
            String mminie=longdata.substring(longdata.length()-2,longdata.length());
            mMinuts2=Integer.valueOf(mminie);


            int month;
            int day;
            //获取日历对象
            Calendar mCalendar = Calendar.getInstance();
            //获取月份，0表示1月份
            month= mCalendar.get(Calendar.MONTH)+1;
            //获取当前日期
            day = mCalendar.get(Calendar.DAY_OF_MONTH);
            //小时
            mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            //分钟
            mMinuts = mCalendar.get(Calendar.MINUTE);
            Log.e(TAG, "请求到当前的时间===="+month+"月"+day+"日"+"====="+mHour+":"+mMinuts);

            // 当前时间已经过了配送时间段
            if(mHour>=22||(mHour==21&&mMinuts>=45)){
                String currentTime= TimeUtils.getStringDateShort();
                String nextDayStr= TimeUtils.getNextDay(currentTime,String.valueOf(1));
                Log.e(TAG, "请求到的后reserveData天时间===="+nextDayStr);
                taDaydata=nextDayStr;
                tv_baoguoonedata1.setText(taDaydata+ "07:30-08:00");
            }
            if(mHour<7){
                tv_baoguoonedata1.setText(taDaydata+ "07:30-08:00");
            }
        }


        // 填充数据列表
        if (reserveData>0){
            academicTitleNames.add("07:30-08:00");
            academicTitleNames.add("08:00-08:30");
            academicTitleNames.add("08:30-09:00");
            academicTitleNames.add("09:00-09:30");
            academicTitleNames.add("09:30-10:00");
            academicTitleNames.add("10:00-10:30");
            academicTitleNames.add("10:30-11:00");
            academicTitleNames.add("11:00-11:30");
            academicTitleNames.add("11:30-12:00");
            academicTitleNames.add("12:00-12:30");
            academicTitleNames.add("12:30-13:00");
            academicTitleNames.add("13:00-13:30");
            academicTitleNames.add("13:30-14:00");
            academicTitleNames.add("14:00-14:30");
            academicTitleNames.add("14:30-15:00");
            academicTitleNames.add("15:00-15:30");
            academicTitleNames.add("15:30-16:00");
            academicTitleNames.add("16:00-16:30");
            academicTitleNames.add("16:30-17:00");
            academicTitleNames.add("17:00-17:30");
            academicTitleNames.add("17:30-18:00");
            academicTitleNames.add("18:00-18:30");
            academicTitleNames.add("18:30-19:00");
            academicTitleNames.add("19:00-19:30");
            academicTitleNames.add("19:30-20:00");
            academicTitleNames.add("20:00-20:30");
            academicTitleNames.add("20:30-21:00");
            academicTitleNames.add("21:00-21:30");
            academicTitleNames.add("21:30-22:00");
            academicTitleNames.add("22:00-22:30");
            if((mHour2>=7&&mHour2<=20)||(mHour2==21&&mMinuts2<45)){
                if(mHour2<=21){
                    for(int i=7;i<mHour2;i++){
                        j=j+2;
                    }

                    if(mMinuts2<=30){
                        for(int i=j;i<academicTitleNames.size();i++){
                            currdateNames.add(academicTitleNames.get(i));
                        }
                    }else if(mMinuts2>30){
                        for(int i=j+1;i<academicTitleNames.size();i++){
                            currdateNames.add(academicTitleNames.get(i));
                        }
                    }
                }
                Log.e(TAG, "currdateNames.toString()===="+currdateNames.toString());
            }
            if((mHour2<7)||(mHour2>=22)||(mHour2==21&&mMinuts2>=45)){
                currdateNames.addAll(academicTitleNames);
                Log.e(TAG, "currdateNames.toString()===="+currdateNames.toString());
            }

        }




        if (network()) {
            customDialog.show();
            getAddressDefaultUsecase();//获取地址列表 默认的地址
            getOrderServertimeUsecase();//获取服务器时间
            getPaylistListUsecase();//获取支付列表
            getPeisongWayUsecase();//获取配送方式
            getOrderBounsUsecase(getBonus_id);//获取优惠券
            getOrderXianJingUsecase();//获取线下券列表
            getOrderShipCouponUsecase();//线上运费券
            getUserInfoUsecase( );
        }
    }




    /**
     * 震动手机
     *
     * @param milliseconds 震动的时长，单位是毫秒
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = { 0, milliseconds };
        vib.vibrate(pattern, -1);
    }

    private boolean network() {
        boolean flag = true;
        if (!Utils.isNetworkAvailable(this)) {
            ToastUtil.show(this, "请连接网络");
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!=RESULT_OK){
            Bundle b=new Bundle();
            //获取收集跳转过来的数据
            if (data!=null){
                b=data.getExtras();

                switch (resultCode){
                    case  2:
                        aModel= (AddressModel) b.getSerializable("orderaddress");
                        getAddress_id=aModel.getAddress_id();
                        is_fw=aModel.getIs_fw();
                        user_name.setText(aModel.getUsername());
                        user_phone.setText(aModel.getTelnum());
                        tv_userchoosedaddress.setText("收货地址： "+aModel.getAddress());
                        if(aModel.getAddress_type().equals("1")){
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
                        }else if (aModel.getAddress_type().equals("2")){
                            iv_change.setVisibility(View.VISIBLE);
                            iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
                        }else if(aModel.getAddress_type().equals("0")) {
                            iv_change.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //获取地址列表 默认的地址
    private void getAddressDefaultUsecase() {
        // 1. 获取RequesQueue(用于放置Request)
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        int method= Request.Method.POST;
        String url="http://tapi.example/v3/index.php/dingwei/getaddrdefault";
        // 发起请求：post或者get
        StringRequest stringRequest=new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try{
                    JSONObject _joResult=new JSONObject(s);
                    String code=_joResult.getString("code");
                    String msg=_joResult.getString("msg");
                    if (code.equals("0")){
                        JSONArray nwArray=_joResult.getJSONArray("data");
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    }else if(!code.equals("0")){
                        ToastUtil.show(ConfirmOrderOpenTwoActivity.this,""+msg);
                        customDialog.dismiss();
                    }else {
                        customDialog.dismiss();
                    }
                }catch (Exception e){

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
                String _currT= TimeUtils.getStringDateShort();
                map.put("apitoken",  MD5Util.string2MD5("dingweigetaddrdefault"+_currT+"YOUR_API_SALT"));
                map.put("apifrom",  "androidapp"+"1.1.9-Android"+ConfigValue.USERPHONE_VERSIONRELEASE+"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);
                map.put("key",  key);
                map.put("supplier_id",  supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /** 得到lsit地址信息数据*/
    private void processData(String response) {
        Gson gson=new Gson();
        //地址列表
        addressmodels = gson.fromJson(response, new TypeToken<List<AddressModel>>() {}.getType());
        if (addressmodels.size()>0) {
            getAddress_id=addressmodels.get(0).getAddress_id();
            user_name.setText(addressmodels.get(0).getUsername());
            user_phone.setText(addressmodels.get(0).getTelnum());
            tv_userchoosedaddress.setText("收货地址： "+addressmodels.get(0).getAddress());
            is_fw=addressmodels.get(0).getIs_fw();
            if(addressmodels.get(0).getAddress_type().equals("1")){
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_home1));
            }else if (addressmodels.get(0).getAddress_type().equals("2")){
                iv_change.setVisibility(View.VISIBLE);
                iv_change.setImageDrawable(getResources().getDrawable(R.drawable.address_company1));
            }else if(addressmodels.get(0).getAddress_type().equals("0")) {
                iv_change.setVisibility(View.GONE);
            }
        }
    }

}

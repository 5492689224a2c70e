/*
 * Shows the shops near a location handed over by the launching intent and lets the user pick one.
 * onCreate reads lng, lat and the address text, snapshots the cart, builds the list, then, if a
 * network is available, posts the coordinates to the shop endpoint with Volley. Gson parses the
 * response into positionShopModels, which feeds the adapter and is also indexed by the item-click
 * handler. Picking an open shop saves its details to the ShopInfo preferences, configures the chat
 * SDK with its group token, finishes the earlier location and main screens, empties a cart that
 * belongs to another shop, and reopens MainTabActivity.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.PositionShopModels;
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
import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationSecondActivity extends SwipeBackActivity implements View.OnClickListener{
    private static final String TAG = LocationSecondActivity.class.getSimpleName();
    /**
     * Location text from the "Address" extra; shown in the header and saved with the chosen shop.
     */
    private String address;
    private TextView tv_adress;
    /**
     * The empty-state views below are hidden at start and shown only when the server answers with
     * code "1".
     */
    private LinearLayout list_empty_ll;
    private RelativeLayout rl_showsss;
    private QuickAdapter<PositionShopModels> shopposlistAdapter;
private  Context context;
    private PopupWindow popupWindow0;
    private TextView tv_watchpic;
    private CustomDialog customDialog;
    /**
     * Shops from the last parsed response; the click handler indexes it by list position, so it
     * has to hold the same items, in the same order, as the adapter.
     */
    private List<PositionShopModels> positionShopModels;

    /**
     * Coordinates arrive as strings from the intent extras and are posted unchanged as the lat and
     * lng parameters.
     */
    private String lng;
    private String lat;
/**
 * Shared Glide options for shop logos: centre-cropped, with the same default image while loading
 * and when loading fails.
 */
RequestOptions options = new RequestOptions()
        .centerCrop()
        .placeholder(R.drawable.img_alldefault)
        .error(R.drawable.img_alldefault);
    private ListView listview;
   /**
    * Cart contents captured once in onCreate; cartsize is not refreshed later, so the click
    * handler's check uses the count from when the screen opened.
    */
   private  List<GoodsBean> goodsBeanList;
    private int cartsize;
    /**
     * Created lazily on the first request and stopped in onDestroy so pending responses are no
     * longer delivered.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationsecond);
        Intent intent = getIntent();
        lng = intent.getStringExtra("lng");
        lat = intent.getStringExtra("lat");
        address = intent.getStringExtra("Address");
        context = LocationSecondActivity.this;
        customDialog = new CustomDialog(LocationSecondActivity.this,"加载中..",R.style.CustomDialog);
          goodsBeanList = CartStorage.getInstance().getAllData();
          cartsize = goodsBeanList.size();
        initView();
        initDate();
    }

    private void initView() {
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        list_empty_ll = (LinearLayout)  findViewById(R.id.list_empty_ll);
        rl_showsss = (RelativeLayout)  findViewById(R.id.rl_showsss);
        list_empty_ll.setVisibility(View.GONE);
        rl_showsss.setVisibility(View.GONE);
         tv_watchpic = (TextView) findViewById(R.id.tv_watchpic);
         listview = (ListView) findViewById(R.id.listview);
        // Concatenating with an empty string turns a missing extra into the text "null".
        tv_adress.setText(""+address);
        tv_watchpic.setOnClickListener(this);
        shopposlistAdapter = new QuickAdapter<PositionShopModels>(context, R.layout.item_shopnameslistss) {

            @Override
            protected void convert(BaseAdapterHelper helper, PositionShopModels item) {
                helper.setText(R.id.tv_shopposname,item.getSupplier_name());
                helper.setText(R.id.tv_shopaddress,item.getShop_address());
                helper.setText(R.id.tv_rangkname,""+item.getRank_name());
                // The distance is shown as returned, e.g. a dis of 1.2 is shown as "距离1.2km".
                helper.setText(R.id.tv_juli,"距离"+item.getDis()+"km");
                int shop_closed = item.getShop_closed();
                // Both branches set visibility because the adapter reuses item views; 0 hides the
                // tv_shopopen marker and 1 shows it.
                if(shop_closed==0){
                    helper.setVisible(R.id.tv_shopopen,false);
                }else if(shop_closed==1){
                    helper.setVisible(R.id.tv_shopopen,true);
                }


                // The logo field is a path that is appended to the image host.
                Glide.with(context).load("http://images.shop.example/"+item.getShop_logo()).apply(options).into((ImageView) helper.getView(R.id.iv_shologo));
            }
        };
        listview.setAdapter(shopposlistAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight into the parsed list, which processData keeps in step
                // with the adapter.
                PositionShopModels positionShopModels = LocationSecondActivity.this.positionShopModels.get(position);
                String supplier_id = positionShopModels.getSupplier_id();
                String shop_logo = positionShopModels.getShop_logo();
                String supplier_name = positionShopModels.getSupplier_name();
                String supplier_address = positionShopModels.getShop_address();
                String service_phone = positionShopModels.getService_phone();
                String group_token = positionShopModels.getGroup_token();
                int shop_closed = positionShopModels.getShop_closed();
                // Only shops with shop_closed 0 can be chosen; any other value shows a toast and
                // leaves the user on this screen.
                if(shop_closed==0){
                    SharedPreferences shopInfo = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = shopInfo.edit();
                    edit.putString("supplier_id", supplier_id);
                    edit.putString("shop_logo", shop_logo);
                    edit.putString("supplier_name", supplier_name);
                    edit.putString("service_phone", service_phone);
                    edit.putString("group_token", group_token);
                    edit.putString("supplier_address",supplier_address);
                    // The location text is stored next to the shop so later screens can show where
                    // the user is.
                    edit.putString("supplier_addressxiaoqunames",""+address);
                    String max_distribut_order = positionShopModels.getMax_distribut_order();
                    edit.putString("max_distribut_order",max_distribut_order);
                    // commit writes synchronously, so the values are stored before MainTabActivity
                    // starts and reads them.
                    edit.commit();

                    // The chat SDK is set up with this shop's group token before the main screen
                    // opens.
                    initMeiqiaSDK(group_token);
                    MQManager.setDebugMode(true);
                    // Static instance fields let this screen close the earlier screens of the
                    // flow, so the stack holds only the new MainTabActivity.
                    if(MainTabActivity.instance!=null) {
                        MainTabActivity.instance.finish();
                    }
                    if(PositionFirstActivity.instance!=null) {
                        PositionFirstActivity.instance.finish();
                    }
                    if(LocationActivity.instance!=null) {
                        LocationActivity.instance.finish();
                    }
                    // The first cart item's supplier is taken as the cart's shop; picking a
                    // different shop deletes every saved item, e.g. a cart from supplier 5 is
                    // emptied when supplier 8 is chosen.
                    if(cartsize>0){
                        if(!(goodsBeanList.get(0)).getSupplier_id().equals(supplier_id)){
                            for (int i = 0; i <goodsBeanList.size() ; i++) {
                                GoodsBean goodsBean = goodsBeanList.get(i);
                                CartStorage.getInstance().deleteData(goodsBean);
                            }
                        }
                    }
                    Intent intent1 = new Intent(LocationSecondActivity.this, MainTabActivity.class);
                    startActivity(intent1);
                    finish();
                }else{
                   ToastUtil.show(LocationSecondActivity.this,"抱歉，该店铺在升级中，暂未开门");
                }

            }
        });
        // Swipe-back works from the left edge only, with a 20 ms buzz on edge touch and again when
        // the swipe passes the close threshold.
        SwipeBackLayout layout = getSwipeBackLayout();
        layout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        layout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(20);
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }
        });
    }

    private void initDate() {
        // The loading dialog is shown only when the request is actually sent, so each response
        // path must dismiss it.
        if(network()){
            customDialog.show();
            getShopAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void getShopAddressList() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        String url = "http://api.shop.example/v3/index.php/dingwei/suppliershop";
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject joResult = new JSONObject(s);
                    String code = joResult.getString("code");
                    // The msg value is read but not used; a missing msg throws and ends in the
                    // catch block.
                    joResult.getString("msg");
                    // Code "0" hides the empty state and fills the list; code "1" shows the empty
                    // state yet still loads the returned array; any other code, a parse error or a
                    // network error only dismisses the dialog and leaves the list as it was.
                    if(code.equals("0")){
                        JSONArray data = joResult.getJSONArray("data");
                        list_empty_ll.setVisibility(View.GONE);
                        rl_showsss.setVisibility(View.GONE);
                        processData(data.toString());
                        customDialog.dismiss();
                    }else if(code.equals("1")){
                        JSONArray data = joResult.getJSONArray("data");
                        list_empty_ll.setVisibility(View.VISIBLE);
                        rl_showsss.setVisibility(View.VISIBLE);
                        processData(data.toString());
                        customDialog.dismiss();
                    }else{
                        customDialog.dismiss();
                    }
                } catch (Exception e) {
                    customDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the endpoint name, today's short date string from
                // TimeUtils and a fixed suffix, so its value changes each day.
                map.put("apitoken", MD5Util.string2MD5("dingweisuppliershop" + stringDateShort +"YOUR_API_SALT"));
                // Identifies the app build followed by the device OS release, brand and model from
                // ConfigValue, joined with hyphens.
                map.put("apifrom", "androidapp1.1.9-Android"+ ConfigValue.USERPHONE_VERSIONRELEASE +"-"+ConfigValue.USERPHONE_BRAND+"-"+ConfigValue.USERPHONE_MODEL);
                map.put("lat",lat);
                map.put("lng",lng);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void processData(String response) {
        Gson gson = new Gson();
        // The cached list is replaced whole, then the adapter is cleared and refilled from it so
        // both hold the same items.
        positionShopModels = gson.fromJson(response, new TypeToken<List<PositionShopModels>>() {
        }.getType());
        shopposlistAdapter.clear();
        shopposlistAdapter.addAll(positionShopModels);


    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Pattern 0 then milliseconds means start at once and vibrate for the given time; repeat
        // index -1 plays the pattern once.
        long[] pattern = new long[]{
                0, milliseconds
        };
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only this view is registered with this listener, so the default branch does nothing.
            case R.id.tv_watchpic://不能解析看样地址

                showpop();

                break;


            default:
                break;

        }
    }
    /**
     * Inflates a full-screen popup with fade and slide-up animations, anchored centred over the
     * address text; the image inside it closes the popup when tapped.
     */
    private void showpop() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.popupwindow_showaddadress, null);
        popView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_ins));
        LinearLayout ll_popupfour = (LinearLayout) popView.findViewById(R.id.ll_showaddpicpop);
        ll_popupfour.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in_2));
        popupWindow0 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable with a background drawable set, so the back key or a
        // touch outside closes the popup.
        popupWindow0.setFocusable(true);
        popupWindow0.setOutsideTouchable(true);
        popupWindow0.setBackgroundDrawable(new BitmapDrawable());
        popupWindow0.showAtLocation(tv_adress, Gravity.CENTER, 0, 0);

        ImageView tv_showaddpic = (ImageView) popView.findViewById(R.id.tv_showaddpic);

        tv_showaddpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow0.dismiss();
            }
        });
    }
    /**
     * Utils.isNetworkAvailable returns an int where zero means no connection; in that case a toast
     * asks the user to connect and false is returned.
     */
    private boolean network() {
        boolean flag = true;
        boolean net = Utils.isNetworkAvailable(this) != 0;
        if (!net) {
            flag = false;
            ToastUtil.show(this, "请连接网络");

        }
        return flag;
    }
  /**
   * The chosen shop's group token is passed as the chat SDK key; both init callbacks are empty,
   * and the UI customisation runs right away without waiting for init to finish.
   */
  private void initMeiqiaSDK(String group_token) {
        MQManager.setDebugMode(true);

      String meiqiaKey = group_token;
        MQConfig.init(this, meiqiaKey, new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {


            }

            @Override
            public void onFailure(int code, String message) {
            }
        });

        customMeiqiaSDK();
    }
    /**
     * Sets global UI fields of the chat SDK: a centred title, the back-arrow icon, and the title
     * bar and outgoing bubble colours taken from the app's tab text colour.
     */
    private void customMeiqiaSDK() {
        MQConfig.ui.titleGravity = MQConfig.ui.MQTitleGravity.CENTER;//标题的文字显示在中央
        MQConfig.ui.backArrowIconResId = R.drawable.abc_ic_ab_back_mtrl_am_alpha;
        MQConfig.ui.titleBackgroundResId = R.color.tabtexted_color;
       MQConfig.ui.rightChatBubbleColorResId = R.color.tabtexted_color;

    }
}

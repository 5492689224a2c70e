/*
 * Shows a read-only summary of an order's existing review: the shop name, the shop score, the
 * delivery score and any review photos. onCreate reads the order identifiers and goods list from
 * the launching intent and builds the views. If a network is available, it shows one loading
 * dialog and sends two independent POST requests on a shared Volley queue. One response supplies
 * the shop score and photo URLs, which feed the grid adapter; the other supplies the delivery
 * score. Each response path dismisses the same dialog. Tapping the change row forwards the intent
 * data to UserOrderPingJiaActivity and closes this screen.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.Model.OrderPingjiaInFoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.imagetransshowanim.MyImageLoad;
import com.torrivel.taolesong.View.imagetransshowanim.MyImageTransAdapter;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;

import it.liuting.imagetrans.ImageTrans;
import it.liuting.imagetrans.ScaleType;
import it.liuting.imagetrans.listener.SourceImageViewParam;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserGetOrderPingJiaInFoActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = UserGetOrderPingJiaInFoActivity.class.getSimpleName();
    private Context context;
    private RelativeLayout rl_titlebar;
    private TextView title;
    private CustomDialog customDialog;
    /**
     * Received from the intent and only passed on unchanged to the next screen in onClick; nothing
     * here displays it.
     */
    private List<OrderInfoModel.GoodsBean> goodschoosedLists;
    /**
     * All five come from intent extras; is_pjtimeout decides whether the change row is visible,
     * and ordersupplier_id is sent only with the delivery-score request.
     */
    private String key, order_id,is_pjtimeout,shopname,ordersupplier_id;
    private TextView tv_shopname, tv_dianpupj, tv_dianpupsy;
    private RelativeLayout rl_changepj;
    private ImageView iv_dianpupj, iv_dianpupsy;
    private OrderPingjiaInFoModel orderPingjiaInFoModel;
    private GridView gv_gridiew;
    /**
     * Photo URLs, set from the parsed model; each grid tile's click handler passes this whole list
     * to the image viewer.
     */
    private List<String> pingjiaimgs;
    private QuickAdapter<String> gridviewAdapter;
    /**
     * Created lazily by whichever request method runs first, so both requests share one queue,
     * which onDestroy stops.
     */
    private RequestQueue requestQueue;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    /**
     * Grid thumbnails are center-cropped, show the default image while loading and on error, and
     * bypass Glide's memory cache.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault)
            .skipMemoryCache(true)
            .priority(Priority.HIGH);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usergetorderpingjiainfo);
        context=this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        // Unchecked cast of the serialized list; if the extra is absent this is null and null is
        // forwarded later.
        goodschoosedLists = (List<OrderInfoModel.GoodsBean>) getIntent().getSerializableExtra("ordergoodslistModelsss");
        key = getIntent().getStringExtra("key");
        order_id = getIntent().getStringExtra("order_id");
        is_pjtimeout = getIntent().getStringExtra("is_pjtimeout");
        shopname = getIntent().getStringExtra("shopname");
        ordersupplier_id = getIntent().getStringExtra("ordersupplier_id");
        // Views must exist before initDate, because the request callbacks write straight into
        // these TextViews and the grid adapter.
        initView();
        initDate();
    }
    private void initDate() {
        if (network()) {
            // One dialog covers both requests; the first response to arrive hides it, even while
            // the other is still pending.
            customDialog.show();
            getPingJiaInfoUsecase();
            getPingJiaWuLiuInfoUsecase();
        }

    }

    private void initView() {
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title = (TextView) findViewById(R.id.title);
        title.setText("我的评价");
        title.setTextColor(getResources().getColor(R.color.white));
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        iv_dianpupj = (ImageView) findViewById(R.id.iv_dianpupj);
        tv_dianpupj = (TextView) findViewById(R.id.tv_dianpupj);
        iv_dianpupsy = (ImageView) findViewById(R.id.iv_dianpupsy);
        tv_dianpupsy = (TextView) findViewById(R.id.tv_dianpupsy);
        rl_changepj = (RelativeLayout) findViewById(R.id.rl_changepj);
        // Concatenating with an empty string turns the value into text; a null extra would show as
        // the word null.
        tv_shopname.setText("" + shopname);
        gv_gridiew = (GridView) findViewById(R.id.gv_gridiew);
        // Requires the is_pjtimeout extra; only the exact value "0" shows the change row, and any
        // other value hides it.
        if (is_pjtimeout.equals("0")){
            rl_changepj.setVisibility(View.VISIBLE);
        }else {
            rl_changepj.setVisibility(View.GONE);
        }
        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_changepj.setOnClickListener(this);

        gridviewAdapter = new QuickAdapter<String>(this, R.layout.gv_pingjiaimgs_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                final ImageView iv_pingjiaimage = (ImageView) helper.getView(R.id.iv_pingjiaimage);
                Glide.with(UserGetOrderPingJiaInFoActivity.this).load(item).apply(options).into(iv_pingjiaimage);
                // The position is captured per bind so the viewer opens on the tapped photo rather
                // than on the first one.
                final int position = helper.getPosition();
                iv_pingjiaimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ImageTrans.with(context)
                                .setImageList(pingjiaimgs)
                                .setSourceImageViewParam(new SourceImageViewParam() {
                                    @Override
                                    public View getSourceView(int pos) {
                                        // The grid has child views only for visible tiles, so
                                        // adapter positions are turned into child indexes by
                                        // offset from the tapped tile. For example, a tapped tile
                                        // at position 4 that sits at child index 1 maps viewer
                                        // image 6 to child 1 + 6 − 4 = 3.
                                        int layoutPos = gv_gridiew.indexOfChild(iv_pingjiaimage);

                                        View view = gv_gridiew.getChildAt(layoutPos + pos - position);
                                        // An image whose tile is scrolled off-screen has no child,
                                        // so the tapped tile serves as the animation source.
                                        if (view == null) {
                                            view = iv_pingjiaimage;
                                        }
                                        return view;
                                    }

                                    @Override
                                    public ScaleType getScaleType(int position) {
                                        return scaleType;
                                    }
                                })
                                .setImageLoad(new MyImageLoad())
                                .setNowIndex(position)
                                .setAdapter(new MyImageTransAdapter())
                                .show();
                    }
                });
            }
        };
        gv_gridiew.setAdapter(gridviewAdapter);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-back starts only from the left edge, with a 20 ms buzz on edge touch and again
        // when the drag passes the close threshold.
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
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
    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // screen is gone; it stays null if no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.rl_changepj:
                Intent intent1 = new Intent(this, UserOrderPingJiaActivity.class);
                // The cast selects the Serializable overload of putExtra, because List itself is
                // not typed as Serializable.
                intent1.putExtra("ordergoodslistModelsss", (Serializable) goodschoosedLists);

                // Key, order_id and shopname are forwarded as strings built by concatenation;
                // ordersupplier_id is forwarded as is.
                intent1.putExtra("key", ""+key);
                intent1.putExtra("order_id", ""+order_id);
                intent1.putExtra("shopname", ""+shopname);
                intent1.putExtra("ordersupplier_id",ordersupplier_id);
                startActivity(intent1);
                // Finishing removes this screen from the back stack, so going back from the
                // editing screen skips it.
                finish();
                break;
        }
    }
    private void vibrate(long mSecond) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern waits 0 ms and then vibrates for mSecond ms; a repeat index of -1 plays it
        // once.
        long[] patter = {0, mSecond};
        vibrator.vibrate(patter, -1);
    }
    private boolean network() {
        // A result of 0 counts as offline: the user gets a toast, and initDate sends no request
        // and never shows the dialog.
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }
    /**
     * Fetches the shop score and photo list for order_id, authenticated by the user's key.
     */
    private void getPingJiaInfoUsecase(){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "https://api.shop.example/v3/index.php/order/evaluationinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is logged at error level whatever its content.
                        Log.e(TAG,"评价详情============" + response.toString());
                        try{
                            JSONObject jsonResult=new JSONObject(response);
                            String code=jsonResult.getString("code");
                            String msg=jsonResult.getString("msg");
                            // Code "0" means success; any other code shows the server's msg.
                            // getString throws if code or msg is missing, and that case lands in
                            // the catch.
                            if (code.equals("0")){
                                JSONObject data=jsonResult.getJSONObject("data");
                                // The data object is serialized back to a string so Gson can map
                                // it onto OrderPingjiaInFoModel.
                                processPingjiaInfoData(data.toString());
                                customDialog.dismiss();
                            }  else if (!code.equals("0")) {
                                ToastUtil.show(context,""+msg);
                                customDialog.dismiss();
                            }
                        }catch (Exception e){
                            // This catches parse failures here and also those thrown inside
                            // processPingjiaInfoData, such as a non-numeric score. Any view
                            // changes made before the throw stay on screen.
                            Log.e(TAG, "parse failed", e);
                            customDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG,"请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is the MD5 of the route name, today's short date string from TimeUtils
                // and a fixed suffix, rebuilt each time Volley asks for parameters.
                map.put("apitoken", MD5Util.string2MD5("orderevaluationinfo" + stringDateShort + "YOUR_API_SALT"));
                // Identifies the client by a fixed app tag plus the device's OS release, brand and
                // model taken from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND+"-" + ConfigValue.USERPHONE_MODEL);
                map.put("key",key);
                map.put("order_id",order_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    private void processPingjiaInfoData(String response){
        Gson gson = new Gson();
        // Only the img list and eva_num are read from the parsed model.
        orderPingjiaInFoModel=gson.fromJson(response,OrderPingjiaInFoModel.class);
        pingjiaimgs=orderPingjiaInFoModel.getImg();
       String  eva_num=orderPingjiaInFoModel.getEva_num();//商家评价分数


        // Integer.valueOf throws on a null or non-numeric score, and the exception reaches the
        // caller's catch block.
        int dianpueva_nums=Integer.valueOf(eva_num);
        // Scores 1 to 5 each set a label and a colour; any other number leaves the layout's
        // default text untouched.
        if (dianpueva_nums==1){
            tv_dianpupj.setText("很差  1分");
            tv_dianpupj.setTextColor(getResources().getColor(R.color.gray_colorsline));
        } else if (dianpueva_nums==2){
            tv_dianpupj.setText("一般  2分");
            tv_dianpupj.setTextColor(getResources().getColor(R.color.tabtext_color));
        }else if (dianpueva_nums==3){
            tv_dianpupj.setText("满意  3分");
            tv_dianpupj.setTextColor(getResources().getColor(R.color.text_red_color));
        } else if (dianpueva_nums==4){
            tv_dianpupj.setText("非常满意  4分");
            tv_dianpupj.setTextColor(getResources().getColor(R.color.yue_textcolorss));
        } else if (dianpueva_nums==5){
            tv_dianpupj.setText("无可挑剔  5分");
            tv_dianpupj.setTextColor(getResources().getColor(R.color.huancolor_ff));
        }
        // If the list is empty the grid is hidden. Otherwise the adapter is cleared before adding,
        // so repeated calls replace the photos rather than appending duplicates.
        if (pingjiaimgs.size()==0){
            gv_gridiew.setVisibility(View.GONE);
        }else {
            gv_gridiew.setVisibility(View.VISIBLE);
            gridviewAdapter.clear();
            gridviewAdapter.addAll(pingjiaimgs);
        }
    }
    /**
     * Fetches the delivery score for this order from a separate service, keyed by order_id,
     * supplier id and a fixed platform_id of "1"; the user's key is not sent.
     */
    private void getPingJiaWuLiuInfoUsecase(){
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        String url = "https://delivery.shop.example/api_nl/getOrderStar";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG,"物流============" + response.toString());
                        try{
                            JSONObject jsonResult=new JSONObject(response);
                            String code=jsonResult.getString("code");
                            String msg=jsonResult.getString("msg");
                            if (code.equals("0")){
                                JSONObject data=jsonResult.getJSONObject("data");
                                // The level arrives as a string and is parsed the same way as the
                                // shop score, with the same 1 to 5 label and colour mapping.
                                String  level=data.getString("level");//物流评价分数

                                int level_nums=Integer.valueOf(level);
                                if (level_nums==1){
                                    tv_dianpupsy.setText("很差  1分");
                                    tv_dianpupsy.setTextColor(getResources().getColor(R.color.gray_colorsline));
                                } else if (level_nums==2){
                                    tv_dianpupsy.setText("一般  2分");
                                    tv_dianpupsy.setTextColor(getResources().getColor(R.color.tabtext_color));
                                }else if (level_nums==3){
                                    tv_dianpupsy.setText("满意  3分");
                                    tv_dianpupsy.setTextColor(getResources().getColor(R.color.text_red_color));
                                } else if (level_nums==4){
                                    tv_dianpupsy.setText("非常满意  4分");
                                    tv_dianpupsy.setTextColor(getResources().getColor(R.color.yue_textcolorss));
                                } else if (level_nums==5){
                                    tv_dianpupsy.setText("无可挑剔  5分");
                                    tv_dianpupsy.setTextColor(getResources().getColor(R.color.huancolor_ff));
                                }
                                // The dialog is dismissed only after the score is rendered; a
                                // parse failure skips this line and the catch dismisses it
                                // instead.
                                customDialog.dismiss();
                            }  else if (!code.equals("0")) {
                                ToastUtil.show(context,""+msg);
                                customDialog.dismiss();
                            }
                        }catch (Exception e){
                            Log.e(TAG, "parse failed", e);
                            customDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e(TAG,"请求失败" + volleyError);
                        customDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is built the same way as in the first request, but from this route's
                // name.
                map.put("apitoken", MD5Util.string2MD5("api_nlgetOrderStar" + stringDateShort + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND+"-" + ConfigValue.USERPHONE_MODEL);
                map.put("order_id",order_id);
                map.put("supplier_id",ordersupplier_id);
                // The platform is hard-coded to "1" for every request.
                map.put("platform_id","1");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}

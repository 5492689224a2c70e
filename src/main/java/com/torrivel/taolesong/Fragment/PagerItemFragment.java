/*
 * Shows one page of a topic's goods as a list. Its position and topic_id come from the fragment
 * arguments. Each onResume reads supplier_id from the "ShopInfo" preferences and posts a signed
 * POST request. On success, the goods of the info entry at pagerPosition replace the adapter's
 * contents. Each row shows the image, name, brief, reserve and volume tags, the pack_type tag and
 * the out-of-stock state, and a tap on an in-stock row opens the goods detail. Every scroll posts
 * the list's attach state to EventBus, and the request queue is created on first use and stopped
 * in onDestroy.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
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
import com.torrivel.taolesong.Activity.GoodsInfoActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.SubjectGoodsInfoListModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PagerItemFragment extends Fragment {
    private static final String TAG = PagerItemFragment.class.getSimpleName();

    /**
     * Holds the full info list from the latest response; only the entry at pagerPosition is shown.
     */
    private List<SubjectGoodsInfoListModel.InfoBean> subjectGoodsInfoList;
    private ListView listView;
    /**
     * Index into the response's info list, taken from the "position" argument; getInt gives 0 when
     * it is absent.
     */
    private int pagerPosition;
    private View layout;
    private String topic_id;
    private String supplier_id;
    private LayoutInflater inflater;
    private QuickAdapter<GoodsBean> quickAdapter1;
    private RequestQueue requestQueue;
    /**
     * Shared Glide options: center crop, with the same default image used while loading and on
     * error.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        layout = inflater.inflate(R.layout.fragment_pager_item, container, false);

        // Must run after layout is assigned, because initData looks up list_view inside it.
        initData();

        return layout;
    }

    private void initData() {
        // Arguments must be set before the view is created, since the bundle is read without a
        // null check.
        Bundle bundle = getArguments();
        pagerPosition = bundle.getInt("position");
        topic_id = bundle.getString("topic_id");

        listView = (ListView) layout.findViewById(R.id.list_view);

        // Rows are recycled, so each visibility and image below is set on every bind rather than
        // only when it changes.
        this.quickAdapter1 = new QuickAdapter<GoodsBean>(getActivity(), R.layout.item_categorygoods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsBean items) {
                //保存控件的引用,得到传过来的值
                Glide.with(getActivity()).load(items.getThumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                helper.setText(R.id.goods_name,items.getGoods_name());

                // An empty brief hides the description view; any other text shows it.
                if(items.getBrief().equals("")){
                    helper.setVisible(R.id.tv_miaosu,false);
                }else {
                    helper.setVisible(R.id.tv_miaosu,true);
                    helper.setText(R.id.tv_miaosu,items.getBrief());
                }

                // The icon is reset to buynow first, so a recycled row does not keep the reserve
                // or out-of-stock image.
                final ImageView iv_statuschange = (ImageView) helper.getView(R.id.iv_statuschange);
                //正常状态
                iv_statuschange.setImageResource(R.drawable.buynow_icon);

                final  TableRow tr_tagshow1 = (TableRow) helper.getView(R.id.tr_tagshow1);
                final TextView tv_yuding = (TextView) helper.getView(R.id.tv_yuding);
                final TextView tv_timetxt = (TextView) helper.getView(R.id.tv_yudingtimetxt);

                // 隐藏时间 等到下面进行判断 是否显示
                tv_timetxt.setVisibility(View.GONE);
                final  ImageView iv_buhuoshow = (ImageView) helper.getView(R.id.iv_buhuoshow);
                final  ImageView iv_xinrenshow = (ImageView) helper.getView(R.id.iv_xinrenshow);

                // Stock is captured as a final value so the click listener below sees this row's
                // count.
                final int stock_num9 = items.getStock_num();

                //0普通商品，1预订商品
                if(items.getIs_reserve().equals("1")){
                    //预购
                    iv_statuschange.setImageResource(R.drawable.find_reserve);

                    // Reserve goods (is_reserve "1") show the order and delivery text. For
                    // example, an end time "E", a wait "W" and a first shipping time "F" give
                    // "E前下单，WF后配送".
                    String sale_end_time =  items.getSale_end_time();
                    String first_shipping_time =  items.getFirst_shipping_time();
                    String wait_shipping_time_gs =  items.getWait_shipping_time_gs();

                    tr_tagshow1.setVisibility(View.VISIBLE);
                    tv_yuding.setVisibility(View.VISIBLE);
                    tv_timetxt.setVisibility(View.VISIBLE);

                    tv_timetxt.setText(sale_end_time+"前下单，"+wait_shipping_time_gs+first_shipping_time+"后配送");
                }else{
                    tr_tagshow1.setVisibility(View.GONE);
                    tv_yuding.setVisibility(View.GONE);
                    tv_timetxt.setVisibility(View.GONE);

                }

                // This runs after the reserve branch, so is_volume "1" shows tr_tagshow1 even on a
                // normal row where it was just hidden.
                if(items.getIs_volume().equals("1")){
                    tr_tagshow1.setVisibility(View.VISIBLE);
                }

                if(items.getPack_type().equals("1")){
                    iv_xinrenshow.setVisibility(View.VISIBLE);
                }else{
                    iv_xinrenshow.setVisibility(View.GONE);
                }

                // Zero stock overrides the earlier icon choice with buhuos_icon, shows the restock
                // marker and stops the icon from taking clicks.
                if(stock_num9 == 0){
                    iv_statuschange.setImageResource(R.drawable.buhuos_icon);
                    //隐藏或者显示
                    iv_buhuoshow.setVisibility(View.VISIBLE);
                    iv_statuschange.setClickable(false);
                }else{
                    iv_buhuoshow.setVisibility(View.GONE);
                }

                helper.getPosition();
                /**
                 * 设置view的点击事件
                 */
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener is on the whole row view, and it opens the detail only when
                        // stock is nonzero.
                        if(stock_num9 ==0){
                            //do noting
                        }else{
                            Intent intent = new Intent(getActivity(),GoodsInfoActivity.class);
                            intent.putExtra("getGoods_id","" + items.getGoods_id());
                            startActivity(intent);
                        }
                    }
                });
            }
        };

        listView.setAdapter(quickAdapter1);
        // Row taps are handled by the listener set on each row view in convert, not by this item
        // listener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // On every scroll callback, the result of AttachUtil.isAdapterViewAttach for this
                // list is posted to the default EventBus.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });


    }
    @Override
    public void onResume() {
        super.onResume();

        //得到供应商的id
        SharedPreferences pp = getActivity().getSharedPreferences("ShopInfo", 0);
        // Read on every resume, defaulting to "0", so a supplier change is picked up before the
        // request below is built.
        supplier_id = pp.getString("supplier_id", "0");

       //得到专题详情的列表
        getZhuTiInfoListUsecase();
    }
    //得到专题详情的列表
    private void getZhuTiInfoListUsecase() {
        // The queue is created once and reused on later resumes until onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        String url = "http://api.shop.example/v3/index.php/goods/topic";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e(TAG, " 专题列表列表============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");

                    // Code "0" means success and the data array is shown; any other code shows msg
                    // as a toast. Missing keys or parse failures are caught and logged.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        // The data array is serialized back to a string so Gson can parse it into
                        // the model list.
                        processCollectListData(nwArray.toString());

                    } else if (!code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "专题列表列表", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged, so the list keeps whatever it showed before.
                Log.e(TAG, "专题列表列表" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                // The token is the MD5 of "goodstopic", the short date string from TimeUtils and a
                // fixed suffix, so its value changes when that date changes.
                String stringDateShort = TimeUtils.getStringDateShort();
                String secret = "goodstopic";
                String key = MD5Util.string2MD5(secret + stringDateShort + "YOUR_API_SALT");

                map.put("apitoken", key);
                // apifrom combines a fixed app tag with the device release, brand and model from
                // ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);

                // supplier_id and topic_id are read when Volley builds the body, after onResume
                // has set supplier_id.
                map.put("supplier_id", supplier_id);
                map.put("topic_id", topic_id);

                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    //处理专题列表的数据
    private void processCollectListData(String response) {
        Gson gson = new Gson();

        List<SubjectGoodsInfoListModel> subjectGoodsInfoListModels = gson.fromJson(response, new TypeToken<List<SubjectGoodsInfoListModel>>() {
        }.getType());
        // Only the first model's info is used. pagerPosition must be below the info size, or get
        // throws IndexOutOfBoundsException, which the caller's catch then logs.
        subjectGoodsInfoList = subjectGoodsInfoListModels.get(0).getInfo();
        List<GoodsBean> goods = subjectGoodsInfoList.get(pagerPosition).getGoods();

        // Clearing before addAll replaces the rows instead of appending a second copy on each
        // resume.
        quickAdapter1.clear();
        quickAdapter1.addAll(goods);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue when the fragment is destroyed keeps it from processing further
            // requests.
            requestQueue.stop();
        }
    }
}

/*
 * Shows the discover tab inside MainTabActivity: two fixed banner images that open a goods list,
 * plus a list of topics fetched from the server, each opening that topic's goods. onCreateView
 * inflates the layout once and keeps it. initView wires the views, initDate shows a loading dialog
 * and posts the topic request, and initEvent lets pull-to-refresh run initDate again. The Volley
 * response hands the "data" array to Gson, and the parsed list both fills the adapter and is read
 * by position on item clicks. On each resume the fragment sums the quantities in CartStorage and
 * pushes the total to the activity's cart badge.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import com.torrivel.taolesong.Activity.FindFragmentGoodsInfoListActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.SubjectGoodsListTwoAcitiviy;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.FindZhuangTiModel;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.GlideRoundTransform;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.views.ListViewForScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//发现
public class FindMoreFragment extends Fragment implements View.OnClickListener {
    private static final String TAG=FindMoreFragment.class.getSimpleName();
    /**
     * Root view cached across onCreateView calls, so the views and the loaded list survive when
     * the fragment's view is recreated.
     */
    private View meLayout;
    private MainTabActivity mactivity;
    private String gocartTag;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private ImageView iv_gocrazy;
    private ImageView iv_goyuding;
    private ScrollView sv_scrollviews;
    private QuickAdapter<FindZhuangTiModel> quickAdapter;
    /**
     * Replaced on every successful load; item clicks index into it by position, so it must hold
     * the same entries as quickAdapter.
     */
    private List<FindZhuangTiModel> findZhuangTiModels;
    private CustomDialog customDialog;
    /**
     * Read once from the "ShopInfo" preferences, null when no value is stored, and sent with every
     * topic request.
     */
    private String supplier_id;
    /**
     * Sum of item quantities in the local cart, recomputed from zero in each onResume.
     */
    private int cartnumber = 0;
    private List<GoodsBean> goodsBeanList;
    private ListViewForScrollView listview;//专题列表
    /**
     * Shared by every Glide load here: rounded corners with radius 8, and a fallback drawable when
     * loading fails.
     */
    RequestOptions options;
    /**
     * Created on the first request, reused by later refreshes, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; only the
     * Glide options are built here.
     */
    public FindMoreFragment() {
        // Required empty public constructor
        options=new RequestOptions().transform(new GlideRoundTransform(getActivity(),8)).error(R.drawable.img_lunboceshi);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a cached layout must be detached from its old
        // container before it is returned; otherwise adding it again would throw
        // IllegalStateException.
        if (meLayout == null) {
            meLayout = inflater.inflate(R.layout.fragment_findmore, null);
            // supplier_id has to be set before initDate, because the request's getParams reads it.
            SharedPreferences shopsp = getActivity().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
            supplier_id = shopsp.getString("supplier_id", null);
            customDialog = new CustomDialog(getActivity(), "加载中..", R.style.CustomDialog);
            initView();
            // Starts the first load as soon as the views exist.
            initDate();
            initEvent();
        } else {
            ViewGroup parent = (ViewGroup) meLayout.getParent();
            if (parent != null) {
                parent.removeView(meLayout);
            }
        }
        return meLayout;
    }

    private void initEvent() {
        // A pull reloads the topics; the spinner is stopped by the response or error handlers, or
        // at once when offline.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDate();
            }
        });
    }

    private void initDate() {
        // When offline, no dialog is shown, the refresh spinner is cleared, and network() has
        // already shown a toast.
        if (network()) {
            customDialog.show();
            getZhuangTiListUsecase();
        } else {
            mySwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initView() {
        mactivity = (MainTabActivity) getActivity();
        // cartnumber is still 0 here, so the badge starts empty until onResume computes the real
        // total.
        mactivity.updateThree(cartnumber);
        mySwipeRefreshLayout = (SwipeRefreshLayout) meLayout.findViewById(R.id.id_swipe_ly);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_red_light));
        sv_scrollviews = (ScrollView) meLayout.findViewById(R.id.sv_scrollviews);
        iv_gocrazy = (ImageView) meLayout.findViewById(R.id.iv_gocrazy);
        iv_goyuding = (ImageView) meLayout.findViewById(R.id.iv_goyuding);

        Glide.with(getActivity()).load(R.drawable.img_zhutibackcrazy).apply(options).into(iv_gocrazy);
        Glide.with(getActivity()).load(R.drawable.img_zhutibackcangxian).apply(options).into(iv_goyuding);

        listview = (ListViewForScrollView) meLayout.findViewById(R.id.listview);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible, so dragging down
                // inside the list scrolls it instead of triggering a refresh.
                if (firstVisibleItem == 0) {
                    mySwipeRefreshLayout.setEnabled(true);
                } else {
                    mySwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        iv_gocrazy.setOnClickListener(this);
        iv_goyuding.setOnClickListener(this);

        //专题适配器
        quickAdapter = new QuickAdapter<FindZhuangTiModel>(getActivity(), R.layout.item_home_find) {
            @Override
            protected void convert(BaseAdapterHelper helper, FindZhuangTiModel item) {
                ImageView iv_zhutibckimg = (ImageView) helper.getView(R.id.iv_zhutibckimg);
                TextView tv_zhutititle = (TextView) helper.getView(R.id.tv_zhutititle);
                TextView tv_zhutimiaosu = (TextView) helper.getView(R.id.tv_zhutimiaosu);

                tv_zhutititle.setText(item.getTitle());
                tv_zhutimiaosu.setText(item.getTopic_desc());
                Glide.with(getActivity()).load(item.getTopic_img()).apply(options).into(iv_zhutibckimg);
            }
        };
        listview.setAdapter(quickAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SubjectGoodsListTwoAcitiviy.class);
                // position maps directly into findZhuangTiModels because that same list is what
                // processZhuangTiListData adds to the adapter.
                intent.putExtra("topic_id", findZhuangTiModels.get(position).getTopic_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = getActivity().getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
        gocartTag = sp.getString("gocartTag", null);
        // A "3" tag is reset to "0" and committed before acting on it, so
        // MainTabActivity.count3(3) runs only once per tag that is set.
        if (gocartTag != null && gocartTag.equals("3")) {
            SharedPreferences sp_cart = getActivity().getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp_cart.edit();
            editor.putString("gocartTag", "0");
            editor.commit();
            int currentTab = MainTabActivity.currentTab;
            Log.e(TAG,""+currentTab);
            MainTabActivity.count3(3);
        }

        // The reset matters because onResume runs on every return to this tab; for example, cart
        // entries with quantities 2 and 3 give a badge of 5, not 5 added to the old total.
        cartnumber = 0;  //读取本地购物车的数据
        goodsBeanList = CartStorage.getInstance().getAllData();
        int cart_goods_number = goodsBeanList.size();  //加到购物车 数量
        if (cart_goods_number > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
            }
        }
        mactivity.updateThree(cartnumber); //更新购物车数量
    }

    @Override
    public void onClick(View v) {
        // Both banners open the same activity, and the "tag" extra (5 for iv_gocrazy, 6 for
        // iv_goyuding) tells it which list to show.
        switch (v.getId()) {
            case R.id.iv_gocrazy:
                Intent intent6 = new Intent(getActivity(), FindFragmentGoodsInfoListActivity.class);
                intent6.putExtra("tag", 5);
                startActivity(intent6);
                break;
            case R.id.iv_goyuding:
                Intent intent7 = new Intent(getActivity(), FindFragmentGoodsInfoListActivity.class);
                intent7.putExtra("tag", 6);
                startActivity(intent7);
                break;
        }
    }

    private boolean network() {
        boolean nimber = true;
        // Utils.isNetworkAvailable returning 0 is treated as offline; any other value lets the
        // request go ahead.
        int netWorkstate = Utils.isNetworkAvailable(getActivity());
        if (netWorkstate == 0) {
            nimber = false;
            ToastUtil.show(getActivity(), "请连接网络");
        }
        return nimber;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue exists only if at least one request was sent; stopping it keeps queued
        // requests from being dispatched after the fragment is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    //获取专题列表
    private void getZhuangTiListUsecase() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        RequestQueue getRequestQueue = requestQueue;
        String URL = "http://api.shop.example/v3/index.php/goods/topiclist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, " 专题============" + response.toString());
                try {
                    // The body is expected to be a JSON object with "code", "msg" and "data"; a
                    // missing key makes getString or getJSONArray throw, which the catch below
                    // handles.
                    JSONObject jObj = new JSONObject(response);
                    String code = jObj.getString("code");
                    String msg = jObj.getString("msg");
                    // On success the spinner is cleared inside processZhuangTiListData, so only
                    // the dialog is dismissed here.
                    if (code.equals("0")) {
                        JSONArray jsonArray = jObj.getJSONArray("data");
                        String resultData = jsonArray.toString();
                        processZhuangTiListData(resultData);
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(getActivity(), "" + msg);
                        customDialog.dismiss();
                        mySwipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "专题解析失败", e);
                    customDialog.dismiss();
                    mySwipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
                customDialog.dismiss();
                mySwipeRefreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String Date = TimeUtils.getStringDateShort();
                // The token is the MD5 of "goodstopiclist", the string from
                // TimeUtils.getStringDateShort and a fixed suffix, so it changes whenever that
                // date string changes.
                map.put("apitoken", MD5Util.string2MD5("goodstopiclist" + Date + "YOUR_API_SALT"));
                // apifrom joins an app label with the OS release, brand and model taken from
                // ConfigValue, separated by "-".
                map.put("apifrom", "androidapp1.1.9" + "-" + "Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        getRequestQueue.add(stringRequest);
    }

    //专题数据处理
    private void processZhuangTiListData(String response) {
        // The JSON array string is parsed into a typed list; the TypeToken subclass is needed so
        // that Gson keeps the FindZhuangTiModel element type.
        Gson gson = new Gson();
        findZhuangTiModels = gson.fromJson(response, new TypeToken<List<FindZhuangTiModel>>() {
        }.getType());
        // Clearing before addAll replaces the old topics instead of appending to them; an empty
        // "data" array leaves the list empty.
        quickAdapter.clear();
        quickAdapter.addAll(findZhuangTiModels);
        // The page scrolls back to the top so that the refreshed list is seen from its start.
        sv_scrollviews.smoothScrollTo(0, 0);
        mySwipeRefreshLayout.setRefreshing(false);
    }
}

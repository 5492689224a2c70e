/*
 * Category screen with a left ListView of top-level category names and a right GridView of the
 * selected category's children, plus a header showing that category's name and description. On
 * first inflation it reads supplier_id from the ShopInfo preferences and builds both adapters. If
 * the network is available it then shows a loading dialog and POSTs to the classify-tree endpoint
 * through Volley. The response's data array is parsed by Gson into goodsClassifyTreeModels1, which
 * both click listeners index by position. onResume recomputes the cart count from CartStorage for
 * the host's badge and consumes a GoCartTag flag.
 */
package com.torrivel.taolesong.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.CategoryGoodsListActivity;
import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.SearchGoodsActivity;
import com.torrivel.taolesong.Adapter.CategoryGridViewAdapter;
import com.torrivel.taolesong.Adapter.CategoryTabAdapter;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.Model.GoodsClassifyTreeModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类页面的Fragment
 */

public class CategoryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = CategoryFragment.class.getSimpleName();
    /**
     * Root view kept across onCreateView calls, so the layout is built and the request is sent
     * only once per fragment instance.
     */
    private View meLayout;
    private CustomDialog customDialog;

    private TextView tv_zhutiname;// 标题
    private TextView tv_zhutiname2;// 标题
    private LinearLayout ll_Search;// 搜索的的布局
    private ListView lv_destination_tabs;
    private GridView gridview;
    private CategoryTabAdapter tabAdapter;
    private CategoryGridViewAdapter categoryGridViewAdapter;
    private List<GoodsClassifyTreeModel> goodsClassifyTreeModels1;
    private String supplier_id;
    private String[] tabs;
    /**
     * A single list instance that is cleared and refilled on each selection, so the grid adapter
     * always holds the same object.
     */
    private ArrayList<GoodsClassifyTreeModel.ChildBean> childClassModles = new ArrayList<>();
    private MainTabActivity mactivity;
    /**
     * Category names are appended on each parse and never cleared here. Parsing runs once, after
     * the first inflation.
     */
    private ArrayList<String> bigname = new ArrayList<>();
    private LayoutInflater inflater;
    private int cartnumber = 0;
    private List<GoodsBean> goodsBeanList;
    private String gocartTag;
    private RequestQueue requestQueue;
    /**
     * Index of the selected top-level category. It starts at 0 to match the header and grid that
     * are filled from item 0 after loading.
     */
    private int leftPosition = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // A view may have only one parent, so a cached root that is still attached to an old
        // container is removed before it is returned. Adding it again would otherwise throw
        // IllegalStateException.
        if (meLayout == null) {
            meLayout = inflater.inflate(R.layout.fragment_categoryfragment, null);
            initView();
            initDate();
        } else {
            ViewGroup parent = (ViewGroup) meLayout.getParent();
            if (parent != null) {
                parent.removeView(meLayout);
            }
        }
        return meLayout;
    }

    private void initDate() {
        // Without network, no dialog is shown and no request is sent, so both lists stay empty
        // until the fragment is created again.
        if (network()) {
            customDialog.show();
            getClassiFytreeUsecase();// 获取简单的列表
        }
    }

    private void initView() {
        // supplier_id is null if ShopInfo never stored it, and it is sent as a request parameter
        // as is.
        supplier_id = getActivity().getSharedPreferences("ShopInfo", Context.MODE_PRIVATE).getString("supplier_id", null);//获取存储
        customDialog = new CustomDialog(getActivity(), "加载中..", R.style.CustomDialog);
        // The cast requires the host Activity to be MainTabActivity, otherwise it throws
        // ClassCastException.
        mactivity = (MainTabActivity) getActivity();
        // cartnumber is still 0 here, so the badge shows zero until onResume sums the cart.
        mactivity.updateTwo(cartnumber);
        ll_Search = (LinearLayout) meLayout.findViewById(R.id.ll_Search);
        lv_destination_tabs = (ListView) meLayout.findViewById(R.id.lv_destination_tabs);
        tv_zhutiname = (TextView) meLayout.findViewById(R.id.tv_zhutiname);
        tv_zhutiname2 = (TextView) meLayout.findViewById(R.id.tv_zhutiname2);
        gridview = (GridView) meLayout.findViewById(R.id.gridview);
        tabAdapter = new CategoryTabAdapter();
        tabAdapter.setContent(getActivity());
        lv_destination_tabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is kept so the grid click can find the child list that is
                // currently shown.
                leftPosition =position;
                tabAdapter.setSelection(position);
                tabAdapter.notifyDataSetChanged();
                tv_zhutiname.setText("" + goodsClassifyTreeModels1.get(position).getCat_name());
                tv_zhutiname2.setText("" + goodsClassifyTreeModels1.get(position).getCat_desc());
                List<GoodsClassifyTreeModel.ChildBean> childClass1 = goodsClassifyTreeModels1.get(position).getChild();
                // The list is cleared before addAll so it holds only the tapped category's
                // children. For example, tapping a category with 4 children after one with 6
                // leaves 4 cells.
                if (childClassModles.size() > 0) {
                    childClassModles.clear();
                }
                childClassModles.addAll(childClass1);
                categoryGridViewAdapter.setData(childClassModles);
                gridview.setAdapter(categoryGridViewAdapter);
                categoryGridViewAdapter.notifyDataSetChanged();
            }
        });
        categoryGridViewAdapter = new CategoryGridViewAdapter();
        categoryGridViewAdapter.setContent(getActivity());
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Combines leftPosition (the last tapped tab, or 0) with the grid index to reach
                // the child's cat_id. This matches the cell because the grid always shows that
                // tab's children.
                String cat_id = goodsClassifyTreeModels1.get(leftPosition).getChild().get(position).getCat_id();
                Intent intent1 = new Intent(getActivity(), CategoryGoodsListActivity.class);
                intent1.putExtra("cat_id", cat_id);
                intent1.putExtra("defaultCatIdTag", 1);
                intent1.putExtra("getleftpos", leftPosition);
                intent1.putExtra("getrightpos", position);
                // The whole tree is passed as an extra. The cast needs the parsed list and its
                // model classes to be Serializable, or putting or delivering the extra fails.
                intent1.putExtra("goodsClassifyTreeModels1", (Serializable) goodsClassifyTreeModels1);
                startActivity(intent1);
            }
        });
        ll_Search.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        gocartTag = getActivity().getSharedPreferences("GoCartTag",Context.MODE_PRIVATE).getString("gocartTag",null);
        // The value "3" in GoCartTag is a one-shot flag. It is reset to "0" with commit before
        // MainTabActivity.count3 is called, so later resumes do not repeat the call.
        if (gocartTag!=null&&gocartTag.equals("3")){
            SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("GoCartTag", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit1 = sharedPreferences1.edit();
            edit1.putString("gocartTag","0");
            edit1.commit();
            int currentTab = MainTabActivity.currentTab;
            Log.e(TAG, ""+currentTab);
            MainTabActivity.count3(3);
        }


        // The total is reset before summing, so repeated resumes do not add up. For example, cart
        // items with numbers 2 and 3 give a badge of 5. On an empty cart the loop is skipped and 0
        // is sent.
        cartnumber = 0;
        goodsBeanList = CartStorage.getInstance().getAllData();
        int size = goodsBeanList.size();// 数据的长度
        if (size > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
            }
        }
        mactivity.updateTwo(cartnumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_Search:
                // 搜索页面
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                intent.putExtra("search", 0);
                startActivity(intent);

                break;
        }
    }

    private boolean network() {
        // Any value other than 0 from Utils.isNetworkAvailable counts as connected.
        return Utils.isNetworkAvailable(getActivity()) == 0 ? false : true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the Volley queue that this fragment created, if a request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * 商品分类的第一级
     */
    private void getClassiFytreeUsecase() {
        // The queue is created lazily and reused, so the fragment owns at most one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        String url = "http://api.example/v3/index.php/goods/classifytree";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject _joResult = new JSONObject(s);
                            // getString throws JSONException if code or msg is missing. The catch
                            // below handles that and still dismisses the dialog.
                            String code = _joResult.getString("code");// 判断code值
                            String msg = _joResult.getString("msg");// 返回相关信息
                            // "0" means success. Any other code shows the server's msg as a toast
                            // and leaves the lists as they were.
                            if (code.equals("0")) {
                                // 解析数据
                                JSONArray nwArray = _joResult.getJSONArray("data");
                                // The data array is turned back into text so Gson can map it onto
                                // the typed model list.
                                processClassFytressData(nwArray.toString());
                                customDialog.dismiss();
                            } else if (!code.equals("0")) {
                                ToastUtil.show(getActivity(), "" + msg);
                                customDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "解析失败" + ex);
                            customDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG,"请求失败"+volleyError);
                customDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                String stringDateShort = TimeUtils.getStringDateShort();
                // The token is an MD5 of the fixed action name, the short date string from
                // TimeUtils and a secret string. It therefore changes whenever that date string
                // changes.
                map.put("apitoken", MD5Util.string2MD5("goodsclassifytree" + stringDateShort + "YOUR_API_SECRET"));
                // Identifies the client by app label, Android release, device brand and model, all
                // taken from ConfigValue.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("supplier_id", supplier_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void processClassFytressData(String response) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type so Gson builds GoodsClassifyTreeModel
        // objects rather than maps.
        goodsClassifyTreeModels1 = gson.fromJson(response, new TypeToken<List<GoodsClassifyTreeModel>>() {
        }.getType());
        for (int i = 0; i < goodsClassifyTreeModels1.size(); i++) {
            String cat_name = goodsClassifyTreeModels1.get(i).getCat_name();
            bigname.add(cat_name);
        }
        // The tab adapter takes a String array, so the name list is copied into one of the same
        // size.
        tabs = bigname.toArray(new String[bigname.size()]);//ArrayList重转为String[]
        tabAdapter.setData(tabs);
        lv_destination_tabs.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        // The tab list is bound first. The early return then skips the header and grid when there
        // are no categories, since both read item 0.
        if (goodsClassifyTreeModels1.isEmpty()) {
            return;
        }
        // Mirrors a tap on the first tab without calling setSelection, and leftPosition is already
        // 0 for the grid click.
        tv_zhutiname.setText("" + goodsClassifyTreeModels1.get(0).getCat_name());
        tv_zhutiname2.setText("" + goodsClassifyTreeModels1.get(0).getCat_desc());
        List<GoodsClassifyTreeModel.ChildBean> childClass = goodsClassifyTreeModels1.get(0).getChild();
        if (childClassModles.size()>0){
            childClassModles.clear();
        }
        childClassModles.addAll(childClass);
        categoryGridViewAdapter.setData(childClassModles);
        gridview.setAdapter(categoryGridViewAdapter);
        categoryGridViewAdapter.notifyDataSetChanged();
    }

}

/*
 * Shows the signed-in user's saved delivery addresses and lets the user delete one or make it the
 * default on the server, while adding and editing open NewAddressActivity. On every resume the
 * activity posts to the address-list endpoint, parses the JSON "data" array with Gson and refills
 * a QuickAdapter, whose convert method binds each row and wires its buttons. Delete and
 * set-default actions first ask for confirmation in a full-screen popup, then post on the shared
 * Volley queue and reload the list on success. When started with the boolean extra "order" set,
 * tapping an in-range row hands that address back to the caller as result code 2. If the address
 * is not yet the default, it is set as default first.
 */
package com.torrivel.taolesong.Activity.me;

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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.AddressModel;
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
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = AddressListActivity.class.getSimpleName();
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy only while it
     * still points at this object, so a newer instance is not wiped when an older one is
     * destroyed.
     */
    public static AddressListActivity instance = null;
    /**
     * Delete-confirmation popup; each delete tap replaces it with a newly built window.
     */
    private PopupWindow popupWindow1;
    /**
     * Set-default confirmation popup, rebuilt on every checkbox tap.
     */
    private PopupWindow popupWindow2;
    private Context context;
    /**
     * Latest list parsed from the server, replaced on each reload.
     */
    private List<AddressModel> addressmodels;
    /**
     * Session key from the "UserInfo" preferences, sent as "key" with every request; null if it
     * was never stored.
     */
    private String key;
    private String userid;
    /**
     * Shop id from the "ShopInfo" preferences, sent only when the screen was opened for an order.
     */
    private String supplier_id;
    private ImageView back;
    private TextView title;
    private ListView listView;
    private TextView btnAdd;
    private CustomDialog customDialog;
    /**
     * True when launched with the "order" extra; it enables row selection and adds supplier_id to
     * the list request.
     */
    private boolean flag;
    private QuickAdapter<AddressModel> quickAdapter;
    /**
     * Created lazily by getListQueue and stopped in onDestroy.
     */
    private RequestQueue listQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        context = this;
        instance = this;
        // Loading dialog shown by initdata and dismissed by the list request's callbacks.
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        SharedPreferences sharedPreferences = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = sharedPreferences.getString("key", null);
        userid = sharedPreferences.getString("userid", null);
        SharedPreferences sharedPreferences1 = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        supplier_id = sharedPreferences1.getString("supplier_id", null);
        // Defaults to false, so a plain launch only manages addresses and never returns a result.
        flag = getIntent().getBooleanExtra("order", false);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("地址管理");
        listView = (ListView) findViewById(R.id.listView);
        btnAdd = (TextView) findViewById(R.id.btnAdd);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        // convert runs for each visible row, including recycled rows, so every view state it
        // touches is set again on each bind.
        quickAdapter = new QuickAdapter<AddressModel>(context, R.layout.item_useraddress) {
            @Override
            protected void convert(BaseAdapterHelper helper, final AddressModel item) {
                helper.setText(R.id.txtName, item.getUsername());
                helper.setText(R.id.txtPhone, item.getTelnum());
                helper.setText(R.id.txtAddress, item.getAddress());
                // address_type "0" hides the tag icon, "1" shows the home icon and "2" shows the
                // company icon.
                if (item.getAddress_type().equals("0")) {
                    helper.setVisible(R.id.iv_change, false);
                } else {
                    helper.setVisible(R.id.iv_change, true);
                    if (item.getAddress_type().equals("1")) {
                        helper.setImageDrawable(R.id.iv_change, getResources().getDrawable(R.drawable.address_home1));
                    } else if (item.getAddress_type().equals("2")) {
                        helper.setImageDrawable(R.id.iv_change, getResources().getDrawable(R.drawable.address_company1));
                    }
                }
                // is_fw "0" shows the in-range notice; any other value shows the out-of-range
                // notice.
                if (item.getIs_fw().equals("0")) {
                    helper.setText(R.id.is_peisong, "注：此地址在当前门店范围内,可配送");
                } else {
                    helper.setText(R.id.is_peisong, "注：此地址不在当前门店范围内,不可配送");

                }
                // Delete only opens the confirmation popup; the request is sent from that popup's
                // OK button.
                helper.setOnClickListener(R.id.txtDelete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopuwindowss(item.getAddress_id());
                    }
                });
                helper.setOnClickListener(R.id.txtEdit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes every field of the row as an extra keyed by its getter name, so
                        // the edit screen can prefill it; after editing, onPostResume reloads the
                        // list.
                        Intent itEdit = new Intent(context, NewAddressActivity.class);
                        itEdit.putExtra("getAddress_id", item.getAddress_id());
                        itEdit.putExtra("getAddress", item.getAddress());
                        itEdit.putExtra("getLatitude", item.getLatitude());
                        itEdit.putExtra("getLongitude", item.getLongitude());
                        itEdit.putExtra("getGender", item.getGender());
                        itEdit.putExtra("getAddress_type", item.getAddress_type());
                        itEdit.putExtra("getUsername", item.getUsername());
                        itEdit.putExtra("getTelnum", item.getTelnum());
                        itEdit.putExtra("getAddress_a", item.getAddress_a());
                        itEdit.putExtra("getAddress_q", item.getAddress_q());
                        itEdit.putExtra("getAddress_other", item.getAddress_other());
                        startActivity(itEdit);
                    }
                });
                helper.setOnClickListener(R.id.checkBox, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // The checkbox mirrors is_default, where "1" marks the current default.
                CheckBox checkBox = helper.getView(R.id.checkBox);
                boolean checked = false;
                if (item.getIs_default().equals("1")) {
                    checked = true;
                }
                checkBox.setChecked(checked);
                // Tapping the checkbox flips its visual state at once, before the user confirms in
                // showPop; cancelling there reloads the list to undo the flip.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop(item.getAddress_id(), item);
                    }
                });
                // This runs after setOnClickListener because that call makes the view clickable
                // again. A recycled row that once held the default therefore becomes tappable for
                // a non-default address, while the default's own box cannot be tapped to unset it.
                if (checked) {
                    checkBox.setClickable(false);
                }


            }
        };
        listView.setAdapter(quickAdapter);
        // In order mode a row tap chooses the delivery address for the order screen.
        if (flag) {
            //从下单过来的
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddressModel addressModel = (AddressModel) parent.getItemAtPosition(position);
                    String is_fw = addressModel.getIs_fw();//是否在范围1 不在默认0 在
                    String address_id = addressModel.getAddress_id();
                    String is_default = addressModel.getIs_default();
                    // Only "1" is treated as out of range here; the address is refused and the
                    // screen stays open.
                    if (is_fw.equals("1")) {
                        // 不在范围内
                        ToastUtil.show(context, "该地址不在配送范围内，请选择别的地址，或添加新收货地址");
                    } else {
                        // 在范围内，判断是否设置为默认
                        if (is_default.equals("1")) {
                            //直接返回下单页
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderaddress", addressModel);
                            intent.putExtras(bundle);
                            // Result code 2 carries the chosen address as the Serializable extra
                            // "orderaddress"; the caller reads it from the result.
                            setResult(2, intent);
                            finish();
                        } else {
                            // Tag 1 makes the set-default callbacks return this address to the
                            // order screen instead of reloading the list.
                            getSetAddressIsdefaultUsecase(address_id, addressModel, 1);
                        }
                    }
                }
            });
        }
        //左滑退出
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Swipe-to-close is enabled from the left edge only; touching the edge and passing the
        // threshold each give a 20 ms buzz.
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

    /**
     * With no network nothing is loaded, and the list keeps its previous rows.
     */
    private void initdata() {
        if (network()) {
            customDialog.show();
            getAddressListUsecase();
        }
    }

    /**
     * Reloading here refreshes the list every time the screen comes back to the front, for example
     * after returning from NewAddressActivity.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        initdata();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the activity goes away.
        if (listQueue != null) {
            listQueue.stop();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.btnAdd:
                Intent intent = new Intent(context, NewAddressActivity.class);
                startActivity(intent);
                break;
        }

    }

    //地址设为默认地址
    private void showPop(final String id, final AddressModel models) {
        // id is the address to make default; models is needed only for its later callback path.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_deleteraddress, null);
        popupWindow2 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow2.setAnimationStyle(R.style.popupAnimation);
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());  //要为popupWindow设置一个背景才有效
        // The list view serves only as an anchor for the window token; the popup fills the screen
        // centred.
        popupWindow2.showAtLocation(listView, Gravity.CENTER, 0, 0);
        TextView txt_groupname = (TextView) popupView.findViewById(R.id.txt_groupname);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);
        txt_groupname.setText("确实设置为默认地址？");
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes whether or not a request was sent.
                if (network()) {
                    getSetAddressIsdefaultUsecase(id, models, 0);
                }
                popupWindow2.dismiss();
            }
        });
        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading rebinds the rows, so the checkbox the user toggled shows the server's
                // default again.
                initdata();
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Reuses the same layout as showPop without changing its title text, so the layout's own
     * wording is the delete prompt.
     */
    private void showPopuwindowss(final String id) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popupwindow_deleteraddress, null);
        popupWindow1 = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow1.setAnimationStyle(R.style.popupAnimation);
        popupWindow1.setFocusable(true);
        popupWindow1.setOutsideTouchable(true);
        popupWindow1.setBackgroundDrawable(new BitmapDrawable());  //要为popupWindow设置一个背景才有效
        popupWindow1.showAtLocation(listView, Gravity.CENTER, 0, 0);
        TextView course_ok = (TextView) popupView.findViewById(R.id.course_ok);
        TextView course_no = (TextView) popupView.findViewById(R.id.course_no);
        course_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (network()) {
                    getDeleteAddressUsecase(id);
                }
                popupWindow1.dismiss();
            }
        });
        course_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
    }

    /**
     * Shows a toast and returns false when Utils.isNetworkAvailable reports 0; callers then skip
     * their request.
     */
    private boolean network() {
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
            return false;
        }
        return true;
    }

    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern has no initial delay and vibrates for the given time; a repeat index of -1
        // plays it once, so vibrate(20) gives a single 20 ms buzz.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    /*******************************************************接口请求********************************************************/

    // The list requests share one Volley queue.
    private RequestQueue getListQueue() {
        // Built on first use, so all three requests share one queue and its threads.
        if (listQueue == null) {
            listQueue = Volley.newRequestQueue(this);
        }
        return listQueue;
    }

    //获取地址列表
    private void getAddressListUsecase() {
        RequestQueue requestQueue = getListQueue();
        String url = "https://tapi.shop.example/v3/index.php/dingwei/addresslist";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    // getString throws if "code" or "msg" is missing, which lands in the catch and
                    // still closes the dialog.
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    // "0" is success; any other code shows the server's message.
                    if (code.equals("0")) {
                        JSONArray nwArray = _joResult.getJSONArray("data");
                        // The array is turned back into text so Gson can map it onto AddressModel
                        // objects.
                        processData(nwArray.toString());
                        customDialog.dismiss();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                        customDialog.dismiss();
                    } else {
                        customDialog.dismiss();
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The token is the MD5 of the endpoint name, TimeUtils' short date string and a
                // fixed suffix; getParams runs when the request is sent, so the date is current at
                // that moment.
                String s2 = TimeUtils.getStringDateShort();
                map.put("apitoken", MD5Util.string2MD5("dingweiaddresslist" + s2 + "YOUR_API_SALT"));
                // Describes the client app and device from ConfigValue's phone release, brand and
                // model.
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                // supplier_id is sent only in order mode.
                if (flag) {
                    map.put("supplier_id", supplier_id);
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    //获取地址列表解析Data
    private void processData(String s) {
        Gson gson = new Gson();
        // The TypeToken subclass keeps the generic element type, which erasure would otherwise
        // lose, so Gson builds AddressModel items.
        addressmodels = gson.fromJson(s, new TypeToken<List<AddressModel>>() {
        }.getType());
        // Clearing before addAll replaces the rows instead of appending to the old ones.
        quickAdapter.clear();
        quickAdapter.addAll(addressmodels);
    }

    //设置是否为默认地址
    private void getSetAddressIsdefaultUsecase(final String id, final AddressModel model, final int tag) {
        RequestQueue requestQueue = getListQueue();
        String url = "https://tapi.shop.example/v3/index.php/dingwei/addrdefault";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        // On success, tag 0 shows a toast and reloads, so the checked box moves to
                        // the new default.
                        if (tag == 0) {
                            ToastUtil.show(context, "设置成功");
                            initdata();
                        } else if (tag == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderaddress", model);
                            intent.putExtras(bundle);
                            setResult(2, intent);
                            finish();
                        }
                    } else if (!code.equals("0")) {
                        if (tag == 0) {
                            ToastUtil.show(context, "设置默认地址失败");
                            initdata();
                        } else if (tag == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("orderaddress", model);
                            intent.putExtras(bundle);
                            setResult(2, intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                    // A response that cannot be parsed is handled like a failure code.
                    if (tag == 0) {
                        ToastUtil.show(context, "设置默认地址失败");
                        initdata();
                    } else if (tag == 1) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("orderaddress", model);
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // A network failure is only logged; no toast, reload or result follows.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, "请求失败" + volleyError);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                String s2 = TimeUtils.getStringDateShort();
                // Same token scheme as the list request, with this endpoint's name as the prefix.
                map.put("apitoken", MD5Util.string2MD5("dingweiaddrdefault" + s2 + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                // Identifies the address to become the user's default.
                map.put("address_id", id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    //删除地址
    private void getDeleteAddressUsecase(final String id) {
        RequestQueue requestQueue = getListQueue();
        String url = "https://tapi.shop.example/v3/index.php/dingwei/deladdress";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        ToastUtil.show(context, "删除地址成功");
                        initdata();
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "删除地址失败");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "解析失败", e);
                    ToastUtil.show(context, "删除地址失败");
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
                String s2 = TimeUtils.getStringDateShort();
                // Same token scheme, using the delete endpoint's name as the prefix.
                map.put("apitoken", MD5Util.string2MD5("dingweideladdress" + s2 + "YOUR_API_SALT"));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("address_id", id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


}

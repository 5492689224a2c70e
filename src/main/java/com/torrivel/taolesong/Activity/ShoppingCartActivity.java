/*
 * Shows the signed-in user's shopping cart as a list and keeps a selection of cart rows. Each
 * change to that selection, from a row checkbox, either select-all box or a rebind, recomputes the
 * total price and item count and rebuilds three delimited strings. The settle and delete clicks
 * later read those strings. onResume chooses between a network-error panel, a logged-out panel and
 * the cart itself, using connectivity and the stored "key" preference. The edit toggle swaps the
 * settle row for the delete row, and a swipe from the left edge closes the screen with a short
 * vibration.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.torrivel.taolesong.Activity.me.LoginPhoneActivity;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Model.CartGoodsModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.Utils.SPUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends SwipeBackActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = ShoppingCartActivity.class.getSimpleName();

    private Context context;

    private FrameLayout fl_Left;//返回
    private Button mReloadRequest;
    /**
     * views
     */
    private Button btn_gotohome;//去首页
    private FrameLayout mFrameLayoutLogin;//显示购物车
    private FrameLayout frameLayout2;
    private LinearLayout ll_tabfreeshow;//编辑显示
    private LinearLayout fl_shopcart_fragment;
    private TextView tv_tabfree1;//编辑
    private TextView ensure;//编辑/完成

    private ListView mListView;
    private LinearLayout mTableRowGoodsSettle, mTableRowGoodsDelete;
    private Button mButtonSettleAccounts, mButtonMoveFocus, mButtonDelete;//结算、删除

    private TextView mTextViewTotalPrice;
    private CheckBox mCheckBoxSelectAll, mCheckBoxDeleteAll;

    /**
     * allCartGoodsList is the source that select-all copies from. selectCartGoodsList is the
     * current selection, which alterTotalPrice reads and the checkbox listeners change.
     */
    private List<CartGoodsModel> allCartGoodsList;
    private List<CartGoodsModel> selectCartGoodsList;

    private ViewStub mNetworStub;
    private View mNetworkErrorLayout;

    private QuickAdapter<CartGoodsModel> mCartGoodsAdapter;

    /**
     * These are rebuilt by alterTotalPrice on every selection change and read by onClick. They are
     * empty when nothing is selected.
     */
    private String goodsIdNumber;
    private String goodsRecId;
    private String goodsAttStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shoppingcart);
        context = this;
        initView();
    }

    private void initView() {
        fl_Left = (FrameLayout) findViewById(R.id.fl_Left);
        fl_Left.setOnClickListener(this);
        fl_shopcart_fragment = (LinearLayout) findViewById(R.id.fl_shopcart_fragment);
        selectCartGoodsList = new ArrayList<>();
        allCartGoodsList = new ArrayList<>();

        mNetworStub = (ViewStub) findViewById(R.id.vsNetworkError);
        // The stub is inflated at once rather than on demand, so mNetworkErrorLayout is never null
        // when switchLayout or onResume toggle it.
        mNetworkErrorLayout = mNetworStub.inflate();
        mReloadRequest = (Button) mNetworkErrorLayout.findViewById(R.id.btnReloadNetwork);
        mReloadRequest.setOnClickListener(this);

        ensure = (TextView) findViewById(R.id.ensure);
        ensure.setOnClickListener(this);
        ll_tabfreeshow = (LinearLayout) findViewById(R.id.ll_tabfreeshow);
        tv_tabfree1 = (TextView) findViewById(R.id.tv_tabfree1);

        mFrameLayoutLogin = (FrameLayout) findViewById(R.id.loginedLayout);
        frameLayout2 = (FrameLayout) findViewById(R.id.frameLayout2);
        btn_gotohome = (Button) findViewById(R.id.btn_gotohome);

        mListView = (ListView) findViewById(R.id.list);

        mTableRowGoodsSettle = (LinearLayout) findViewById(R.id.goods_settle);
        mTableRowGoodsDelete = (LinearLayout) findViewById(R.id.goods_delete);
        mButtonSettleAccounts = (Button) findViewById(R.id.settle_accounts);
        mButtonMoveFocus = (Button) findViewById(R.id.movefocus);
        // INVISIBLE rather than GONE, so the button still takes up its space in the row layout.
        mButtonMoveFocus.setVisibility(View.INVISIBLE);
        mButtonDelete = (Button) findViewById(R.id.delete);
        mTextViewTotalPrice = (TextView) findViewById(R.id.total_sum);
        mCheckBoxSelectAll = (CheckBox) findViewById(R.id.select_all);
        mCheckBoxDeleteAll = (CheckBox) findViewById(R.id.select_all_delete);

        mButtonSettleAccounts.setOnClickListener(this);
        mButtonMoveFocus.setOnClickListener(this);
        mButtonDelete.setOnClickListener(this);
        btn_gotohome.setOnClickListener(this);
        mCheckBoxSelectAll.setOnCheckedChangeListener(this);
        mCheckBoxDeleteAll.setOnCheckedChangeListener(this);
        // The adapter is built only after the selection lists exist, because its row listeners and
        // the select-all handler use them.
        initDate();

        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        // Only drags starting at the left edge close the screen. Touching that edge and passing
        // the close threshold each give a 20 ms buzz.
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
     * 数据
     */
    private void initDate() {
        // Binds one CartGoodsModel per row. The item is captured as final so the row's listeners
        // act on the item bound at that moment.
        mCartGoodsAdapter = new QuickAdapter<CartGoodsModel>(context, R.layout.item_cart_goods) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CartGoodsModel item) {
                helper.setText(R.id.goods_name, item.getGoods_name());
                helper.setText(R.id.goods_price, "￥" + item.getGoods_price());
                Picasso.with(context)
                        .load(item.getGoods_img())
                        .fit()
                        .placeholder(R.drawable.img_apple)
                        .error(R.drawable.img_apple)
                        .into((ImageView) helper.getView(R.id.goods_image));
                // The line total is unit price times quantity. For example, 2 at "3.50" shows
                // "7.00".
                final int goods_number = item.getNumber();
                final String rec_id = item.getRec_id();
                final String goods_price = item.getGoods_price();
                helper.setText(R.id.goods_number, "" + goods_number);
                helper.setText(R.id.goods_total_price, getTotalPrice(goods_number, goods_price).toString());
                alterGoodsNumber(helper, goods_number, rec_id);

                //选中checkbox，查询总价
                CheckBox mCheckBoxSelect = (CheckBox) helper.getView().findViewById(R.id.select_goods);
                // The listener is replaced before setChecked below. Otherwise, on a reused row
                // view, the state change would add or remove the previously bound item instead of
                // this one.
                mCheckBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked && !selectCartGoodsList.contains(item)) {
                            selectCartGoodsList.add(item);
                        } else if (!isChecked && selectCartGoodsList.contains(item)) {
                            selectCartGoodsList.remove(item);
                        }
                        alterTotalPrice(selectCartGoodsList);
                    }
                });
                // setChecked fires the new listener only if the state actually changes. When it
                // does, the item is added to or removed from the selection and the total is
                // recomputed.
                if (selectCartGoods(item)) {
                    mCheckBoxSelect.setChecked(true);
                } else {
                    mCheckBoxSelect.setChecked(false);
                }
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoodsDetail(item);
                    }
                });
            }
        };
        mListView.setAdapter(mCartGoodsAdapter);
    }

    /**
     * 编辑商品数量
     */
    private void alterGoodsNumber(BaseAdapterHelper helper, final int goods_number, final String rec_id) {
        helper.setOnClickListener(R.id.number_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods_number > 1) {
                }
            }
        });
        helper.setOnClickListener(R.id.number_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //商品详情
    private void toGoodsDetail(CartGoodsModel item) {
    }

    @Override
    public void onResume() {

        // A result of 0 is treated as offline, and only the error panel is shown.
        if (Utils.isNetworkAvailable(BMapManager.getContext()) == 0) {
            switchLayout();
        } else {
            if (mNetworkErrorLayout != null) {
                mNetworkErrorLayout.setVisibility(View.GONE);
            }

            // The key is copied into the shared static ConfigValue.DATA_KEY on every resume. An
            // empty value means no logged-in user.
            ConfigValue.DATA_KEY = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("key", "");
            if (ConfigValue.DATA_KEY == null || ConfigValue.DATA_KEY.equals("")) {
                mFrameLayoutLogin.setVisibility(View.GONE);
                ensure.setText("");
                ll_tabfreeshow.setVisibility(View.GONE);
                // frameLayout2 is the logged-out panel holding btn_gotohome. The edit toggle text
                // is cleared so neither branch of its click handler matches.
                frameLayout2.setVisibility(View.VISIBLE);
            } else {
                mFrameLayoutLogin.setVisibility(View.VISIBLE);
                ll_tabfreeshow.setVisibility(View.VISIBLE);
                frameLayout2.setVisibility(View.GONE);
                // The toggle is reset to "编辑" only when its text is empty, as after an offline or
                // logged-out state. An edit mode in progress ("完成") therefore survives a pause and
                // resume.
                if (TextUtils.isEmpty(ensure.getText())) {
                    ensure.setText("编辑");
                    mTableRowGoodsSettle.setVisibility(View.VISIBLE);
                    mTableRowGoodsDelete.setVisibility(View.GONE);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Every click except back is ignored while offline, apart from switching to the error
        // layout. This includes reload.
        if (v.getId() != R.id.fl_Left && Utils.isNetworkAvailable(BMapManager.getContext()) == 0) {
            switchLayout();
        } else {
            switch (v.getId()) {
                case R.id.fl_Left:
                    finish();
                    break;
                case R.id.btnReloadNetwork:
                    onResume();
                    break;
                case R.id.ensure:
                    // The toggle text doubles as the mode flag. "编辑" shows the settle row, "完成"
                    // shows the delete row, and empty text does nothing.
                    if (ensure.getText().equals("编辑")) {
                        ensure.setText("完成");
                        mTableRowGoodsSettle.setVisibility(View.GONE);
                        mTableRowGoodsDelete.setVisibility(View.VISIBLE);
                    } else if (ensure.getText().equals("完成")) {
                        ensure.setText("编辑");
                        mTableRowGoodsSettle.setVisibility(View.VISIBLE);
                        mTableRowGoodsDelete.setVisibility(View.GONE);
                    }
                    break;
                case R.id.settle_accounts:
                    // goodsIdNumber is non-empty only when at least one row is selected, so
                    // settling with nothing selected does nothing. Example extra: "5-2,8-1".
                    if (!TextUtils.isEmpty(goodsIdNumber) && goodsIdNumber != null) {
                        Intent intent = new Intent(context, ConfirmOrderActivity.class);
                        Log.d("goodsidnumber", goodsIdNumber);
                        intent.putExtra("goodsIdNumber", goodsIdNumber);
                        intent.putExtra("goodsAttStr", goodsAttStr);
                        intent.putExtra("intentType", "0");
                        startActivity(intent);
                    }
                    break;
                case R.id.delete:
                    // goodsRecId is empty exactly when the selection is empty, so the toast is
                    // shown only in that case.
                    if ((TextUtils.isEmpty(goodsRecId) || goodsRecId == null)) {
                        ToastUtil.show(context, "您还没有选择商品哦！");
                    }
                    break;
                case R.id.btn_gotohome:
                    String key = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("key", "");
                    // This reads the same "UserInfo" key as onResume. An empty key sends the user
                    // to phone login instead.
                    if (!TextUtils.isEmpty(key)) {
                        int currentTab = MainTabActivity.currentTab;
                        Log.e(TAG, currentTab + "");
                        MainTabActivity.count(0);
                    } else {
                        startActivity(new Intent(context, LoginPhoneActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both select-all checkboxes share this handler. Checking either one copies every cart
        // item into the selection, and unchecking clears it.
        if (isChecked) {
            // 选中
            selectCartGoodsList.clear();
            selectCartGoodsList.addAll(allCartGoodsList);
        } else {
            // 未选中
            selectCartGoodsList.clear();
        }
        // Rebinding every row runs selectCartGoods for each item, which sets each row checkbox to
        // match the new selection.
        mCartGoodsAdapter.notifyDataSetChanged();
        alterTotalPrice(selectCartGoodsList);
    }


    /**
     * 获取购物车商品列表
     */
    public void getCartGoodsListUsecase() {

        Log.d("order", "getCartGoodsList");
    }


    /**
     * 计算总价
     *
     * @param selectCartGoodsList
     */
    private void alterTotalPrice(List<CartGoodsModel> selectCartGoodsList) {
        // All accumulators and the three strings are reset first, so an empty selection leaves a 0
        // total, a 0 count and empty strings.
        BigDecimal totalPrice = new BigDecimal(0.00);
        int totalNumber = 0;
        goodsIdNumber = "";
        goodsRecId = "";
        goodsAttStr = "";
        // Example: goods_id 5 with 2 at "3.50" and goods_id 8 with 1 at "10" give total 7.00+10 =
        // 17.00, count 3, and goodsIdNumber "5-2,8-1," before trimming.
        for (int i = 0; i < selectCartGoodsList.size(); i++) {
            totalNumber += selectCartGoodsList.get(i).getNumber();
            BigDecimal bigDecimal = getTotalPrice(selectCartGoodsList.get(i).getNumber(),
                    selectCartGoodsList.get(i).getGoods_price());
            totalPrice = totalPrice.add(bigDecimal);
            // Ids pair with quantities as "id-number" joined by commas. Attribute ids are joined
            // by "-", and rec ids by commas.
            goodsIdNumber = goodsIdNumber + selectCartGoodsList.get(i).getGoods_id() + "-" +
                    selectCartGoodsList.get(i).getNumber() + ",";
            goodsAttStr = goodsAttStr + selectCartGoodsList.get(i).getAttrvalue_id() + "-";
            goodsRecId = goodsRecId + selectCartGoodsList.get(i).getRec_id() + ",";
        }
        // Each string drops its one trailing separator, turning "5-2,8-1," into "5-2,8-1". The
        // isEmpty check keeps substring off empty strings.
        if (!TextUtils.isEmpty(goodsIdNumber) && goodsIdNumber != null) {
            goodsIdNumber = goodsIdNumber.substring(0, goodsIdNumber.length() - 1);
        }
        if (!TextUtils.isEmpty(goodsRecId) && goodsRecId != null) {
            goodsRecId = goodsRecId.substring(0, goodsRecId.length() - 1);
        }
        if (!TextUtils.isEmpty(goodsAttStr) && goodsAttStr != null) {
            goodsAttStr = goodsAttStr.substring(0, goodsAttStr.length() - 1);
        }

        // The total is shown through the cart_goods_total_sum format string, and the item count
        // through the settle button's cart_goods_settle_accounts format.
        mTextViewTotalPrice.setText(String.format(
                getResources().getString(R.string.cart_goods_total_sum), totalPrice.toString()));
        mButtonSettleAccounts.setText(String.format(
                getResources().getString(R.string.cart_goods_settle_accounts), totalNumber));
    }


    /**
     * 计算单件商品总价
     *
     * @param goods_number
     * @param goods_price
     */
    private BigDecimal getTotalPrice(int goods_number, String goods_price) {
        // The price string is parsed exactly. A scale of 2 in "3.50" carries into the product, so
        // 2 × "3.50" gives "7.00". A non-numeric price throws NumberFormatException.
        BigDecimal one_price = new BigDecimal(goods_price);
        return one_price.multiply(new BigDecimal(goods_number));
    }


    /**
     * Whether the item is already selected; if so, the stored entry is replaced by it
     * and the total price is recalculated.
     */
    private boolean selectCartGoods(CartGoodsModel item) {
        // Selection is matched by rec_id rather than object identity, so an item reloaded as a new
        // object still counts as selected.
        for (CartGoodsModel cartGoods : selectCartGoodsList) {
            if (cartGoods.getRec_id().equals(item.getRec_id())) {
                // The stored entry is swapped for the object now bound to the row, so later
                // contains and remove calls from that row's listener find it. Returning straight
                // after changing the list ends the loop before its iterator can move on.
                selectCartGoodsList.remove(cartGoods);
                selectCartGoodsList.add(item);
                // The total is recomputed with the fresh item's quantity and price.
                alterTotalPrice(selectCartGoodsList);
                return true;
            }
        }
        return false;
    }

    public void switchLayout() {
        mNetworkErrorLayout.setVisibility(View.VISIBLE);
        mFrameLayoutLogin.setVisibility(View.GONE);
        ll_tabfreeshow.setVisibility(View.GONE);
        frameLayout2.setVisibility(View.GONE);
        // Clearing the toggle text disables the edit toggle while offline, and lets onResume set
        // it back to "编辑" once online and logged in.
        ensure.setText("");
    }

    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The pattern means no initial delay, then vibrate for the given milliseconds. A repeat
        // index of -1 plays it once.
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }
}

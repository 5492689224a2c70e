/*
 * Shows one order's goods as a read-only list, together with the shop name. onCreate reads a
 * serializable goods list and the shop name from the Intent, initView builds the adapter and its
 * row binding, and initDate then loads the list into the adapter, so initView must run first. Each
 * row's convert works out a total weight and a price from string fields, picks a processing label,
 * and sets the badge icons from the item's flags.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.Model.OrderInfoModel;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.UiTools.adapter.listview.BaseAdapterHelper;
import com.torrivel.taolesong.UiTools.adapter.listview.QuickAdapter;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.View.views.ReboundListView;

import java.math.BigDecimal;
import java.util.List;

public class MyGoodsOrderOnlyGoodsListActivity extends SwipeBackActivity implements View.OnClickListener{
    private static final String TAG = MyGoodsOrderOnlyGoodsListActivity.class.getSimpleName();
    private ReboundListView lv_goodslist;
    private QuickAdapter<OrderInfoModel.GoodsBean> orderGoodsAdapter;
    private Context context;
    private TextView title;
    private RelativeLayout rl_titlebar;
    private TextView tv_shopname;
    private String shopname;

    private List<OrderInfoModel.GoodsBean> goodschoosedLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygoodsorderonlygoods);
        context=this;
        // The list must arrive under the "ordergoodslistModelsss" key; the cast assumes it holds
        // OrderInfoModel.GoodsBean items.
        goodschoosedLists= (List<OrderInfoModel.GoodsBean>) getIntent().getSerializableExtra("ordergoodslistModelsss");
        shopname= getIntent().getStringExtra("shopname");
        initView();
        initDate();
    }

    /**
     * Clearing before addAll means that calling this again replaces the rows instead of adding to
     * them.
     */
    private void initDate() {
        //装入商品列表
        orderGoodsAdapter.clear();
        orderGoodsAdapter.addAll(goodschoosedLists);
    }

    private void initView() {
        rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title = (TextView) findViewById(R.id.title);
        title.setText("菜单详情");
        title.setTextColor(getResources().getColor(R.color.white));
        findViewById(R.id.fl_Left).setOnClickListener(this);
        tv_shopname= (TextView) findViewById(R.id.tv_shopname);
        tv_shopname.setText(shopname);

        lv_goodslist = (ReboundListView) findViewById(R.id.lv_goodslist);
        orderGoodsAdapter = new QuickAdapter<OrderInfoModel.GoodsBean>(this, R.layout.item_order_goodsssss) {
            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfoModel.GoodsBean item) {
                // options is a field initializer, so it already exists when rows are first bound.
                // Missing or failing images show the default drawable.
                Glide.with(MyGoodsOrderOnlyGoodsListActivity.this).load(item.getGoods_thumb()).apply(options).into((ImageView) helper.getView(R.id.goods_image));
                helper.setText(R.id.goods_name, item.getGoods_name() );//名字
                String goods_number=item.getGoods_number();
                helper.setText(R.id.goods_singlenum  ,"x" + goods_number);//数量

                // Unit weight times quantity, rounded half-up to two places, for example 0.5 × 3 =
                // 1.5, shown as "1.50kg". goods_number must parse as an integer.
                Double goodsWeight=Double.valueOf(item.getGoods_weight())*Integer.valueOf(goods_number);
                BigDecimal goodsWeightText=new BigDecimal(String.valueOf(goodsWeight)).setScale(2,BigDecimal.ROUND_HALF_UP);
                helper.setText(R.id.goods_weight  ,"总重约:"+goodsWeightText+"kg");//重量

                // A proce_id other than "0" shows the label of the matching goods_proce entry. The
                // text is cleared first so that, when nothing matches, the label is empty rather
                // than a previous row's text.
                if (!item.getProce_id().equals("0")){//去加工
                    helper.setVisible(R.id.tv_proce,true);
                    List<OrderInfoModel.ListGoods_proce> goods_proce=item.getGoods_proce();
                    helper.setText(R.id.tv_proce,"");
                    for (int i=0;i<goods_proce.size();i++){
                        if (goods_proce.get(i).getProce_id().equals(item.getProce_id())){
                            helper.setText(R.id.tv_proce,goods_proce.get(i).getProce_name());
                        }
                    }
                }else {
                    helper.setVisible(R.id.tv_proce,false);
                }
                /**
                 * 价格
                 */
                if (item.getPrice_type().equals("5")) {//是不是VIP
                    double goodsUserPrice=Integer.valueOf(goods_number)*Double.valueOf(item.getUser_price());
                    BigDecimal goodsToalPricemData=new BigDecimal(String.valueOf(goodsUserPrice)).setScale(2,BigDecimal.ROUND_HALF_UP);
                    TextView goods_singlezonge= (TextView) helper.getView(R.id.goods_zonges);//总价
                    goods_singlezonge.setText("￥"+goodsToalPricemData);
                    if (goods_singlezonge.getText().toString().equals("￥null")) {//没有值
                        goods_singlezonge.setText("￥0.00");
                    }
                    helper.setVisible(R.id.iv_vippricetag,true);
                }else {
                    double goodsTotalPrice=Integer.valueOf(goods_number)*Double.valueOf(item.getTotal_price());
                    BigDecimal goodsToalPricemData=new BigDecimal(String.valueOf(goodsTotalPrice)).setScale(2,BigDecimal.ROUND_HALF_UP);
                    TextView goods_singlezonge= (TextView) helper.getView(R.id.goods_zonges);//总价
                    goods_singlezonge.setText("￥"+goodsToalPricemData);
                    if (goods_singlezonge.getText().toString().equals("￥null")) {//没有值
                        goods_singlezonge.setText("￥0.00");
                    }
                    helper.setVisible(R.id.iv_vippricetag,false);
                }
                /**
                 * 优惠商品标识
                 */
                int youhuitag =0;
                // The badges are set again on every bind, so a row's icons depend only on the
                // current item. A null flag leaves its default in place.
                helper.setVisible(R.id.iv_xinrenshow, false);
                if (item.getPack_type()!=null){
                    if (item.getPack_type().equals("1")){
                        helper.setVisible(R.id.iv_xinrenshow, true);
                        youhuitag=1;
                    }else {
                        helper.setVisible(R.id.iv_xinrenshow, false);
                    }
                }
                // Any of pack_type, is_morning_market, is_promote or sup_sale equal to "1" turns
                // on the shared discount badge; only pack_type "1" also shows the iv_xinrenshow
                // icon.
                if (item.getIs_morning_market()!=null){
                    if (item.getIs_morning_market().equals("1")) {
                        youhuitag=1;
                    }
                }
                if (item.getIs_promote()!=null){
                    if (item.getIs_promote().equals("1")){
                        youhuitag=1;
                    }
                }
                if (item.getSup_sale()!=null){
                    if (item.getSup_sale().equals("1")){
                        youhuitag=1;
                    }
                }
                ImageView iv_signyouhui = (ImageView) helper.getView(R.id.iv_signyouhui);
                ImageView iv_yudingshow = (ImageView) helper.getView(R.id.iv_yudingshow);
                if (youhuitag==1){
                    iv_signyouhui.setVisibility(View.VISIBLE);
                }else {
                    iv_signyouhui.setVisibility(View.GONE);
                }
                // The reserve badge is hidden first and shown only when is_reserve is exactly "1".
                iv_yudingshow.setVisibility(View.GONE);
                if ( item.getIs_reserve()!=null){
                    if (item.getIs_reserve().equals("1")){
                        iv_yudingshow.setVisibility(View.VISIBLE);
                    }else {
                        iv_yudingshow.setVisibility(View.GONE);
                    }
                }
            }
        };
        lv_goodslist.setAdapter(orderGoodsAdapter);
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Gives a short 20 ms vibration on the left-edge touch and when the swipe passes the close
        // threshold, as on the login screen.
        swipeBackLayout.addSwipeListener(new  SwipeBackLayout.SwipeListener() {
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

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left://返回
                finish() ;
                break;
            default:
                break;
        }
    }
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Zero delay followed by one pulse of the given length; repeat index -1 means it plays
        // only once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }
    //加载图片
    RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.drawable.img_alldefault)
            .error(R.drawable.img_alldefault) ;
}

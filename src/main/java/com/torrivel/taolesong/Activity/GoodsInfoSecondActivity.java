/*
 * Shows one product's detail screen. It reads the goods id from the launching Intent and shop and
 * user values from SharedPreferences, posts a signed request for the product, and parses the reply
 * into a GoodsBean. That bean drives the banner pager, the badges, the price lines, the quantity
 * stepper and the countdown. Cart changes go through the CartStorage singleton, and cartnumber
 * mirrors the total units shown on the cart badge. Collect and uncollect requests flip
 * is_attention and the favourite icon. Two posted Runnables advance the banner every 10 seconds
 * and tick the countdown each second; onDestroy removes both and stops the request queue.
 */
package com.torrivel.taolesong.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.torrivel.taolesong.Activity.me.LoginFirstActivity;
import com.torrivel.taolesong.Activity.user.UserCollectionActivity;
import com.torrivel.taolesong.Config.CartStorage;
import com.torrivel.taolesong.Config.ConfigValue;
import com.torrivel.taolesong.Fragment.GoodsInfoBannerFragment;
import com.torrivel.taolesong.Model.GoodsBean;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.CircleVPIS;
import com.torrivel.taolesong.Utils.CustomDialog;
import com.torrivel.taolesong.Utils.MD5Util;
import com.torrivel.taolesong.Utils.TimeUtils;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.Utils.Utils;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.google.gson.Gson;
import com.lzy.widget.PullZoomView;
import com.orhanobut.logger.Logger;
import com.wx.goodview.GoodView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GoodsInfoSecondActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = GoodsInfoSecondActivity.class.getSimpleName();
    private Context context;
    private CustomDialog customDialog;
    private ImageView back;
    private TextView title;
    private ImageView iv_gohome;
    private ViewPager mPager;
    private CircleVPIS mCpi;
    /**
     * Written only by the pager's scroll-state listener; the auto-scroll Runnable skips its
     * advance while this is true.
     */
    private boolean isDraggle;  //用来标识是否手动去滑动了ViewPager
    private ImageView iv_chaojizekou;   //超级折扣
    private ImageView iv_xinrenzhuanx;   //新人专享
    private ImageView iv_huiyuan1;      //会员专享
    private ImageView iv_huiyuan2;      //会员价
    private View view_shows;
    private ImageView iv_yudinghow;   //是否有预定
    private ImageView iv_ciridashow;    //是否次日大清早发货
    private RelativeLayout rl_yudingtaimeshow;
    private TextView tv_timetxt;
    private WebView iv_longimage;
    /**
     * Created in initView but attached to mPager only in processGoodsInfoData, because getCount
     * reads album, which is null until the product arrives.
     */
    private MyBannerAdapter mAdapter;
    /**
     * Built once in autoScroll and reused, so removeCallbacks can always find the pending instance
     * and cancel it.
     */
    private Runnable mCallBack;
    private String getGoods_id;
    /**
     * Null until the detail request succeeds; the add-to-cart click checks for this, and most
     * other reads happen only after views that the response itself reveals.
     */
    private GoodsBean goodsAllInfoModel;
    private List<String> album;
    private TextView tv_goodsname;
    private TextView tv_xiegan;
    private RelativeLayout rl_show;
    private TextView tv_goodscurrentprice;
    private TextView tv_origin_price;
    private TextView tv_weight;
    private TextView tv_shopcarnum;
    private TextView tv_gopaysss;
    private ImageView iv_shopcar;
    private ImageView iv_shoucan;
    private TextView tv_gocart;
    private TableRow tr_addshow;
    private ImageButton number_reduce;      //减少
    private TextView goods_num;         //数量
    private ImageButton number_add;     //增加
    /**
     * Total units of every cart entry, summed once in initView, then moved up or down by one on
     * each add or reduce tap so the badge needs no reread of CartStorage.
     */
    private int cartnumber = 0;
    /**
     * Snapshot of the cart taken once in initView; processGoodsInfoData reads it to find this
     * product's existing quantity, and it is not refreshed afterwards.
     */
    private List<GoodsBean> goodsBeanList;
    /**
     * Null means not logged in: the collect button then opens the login screen, and the detail
     * request omits the key parameter.
     */
    private String key;
    /**
     * 0 = not collected and 1 = collected, as reported by the server; the collect button acts only
     * on these two values.
     */
    private int is_attention = 0;
    private RelativeLayout rl_jukaishishow;
    private TextView tv_time;
    private TextView tv_timemaohao0;
    private TextView tv_timemaohao1;
    private TextView tv_timemaohao2;
    /**
     * Seconds left on the countdown; set by processGoodsInfoData and decremented by runnable
     * before each redraw.
     */
    private long time;
    private TextView tvtime1;
    private TextView tvtime2;
    private TextView tvtime3;
    private TextView tvtime0;
    private LinearLayout timesss;
    private TextView tv_typesss;
    private String promote_end_date;
    private String promote_start_date;
    private String supplier_id;
    /**
     * Assigned only when this product is already in the cart; the stepper's add limit reads the
     * bean's stock instead.
     */
    private int stock_num;
    private String user_rank;
    private String huiyuantag_ship;
    /**
     * Cart entries whose pack_type is "1", collected in initView; the add-to-cart click uses it to
     * allow only one such product at a time.
     */
    private ArrayList<GoodsBean> yiyuanLists=new ArrayList<>();
    /**
     * Created lazily by getRequestQueue and shared by all three requests, so onDestroy has a
     * single queue to stop.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsinfosecond);
        context = this;
        customDialog = new CustomDialog(this, "加载中..", R.style.CustomDialog);
        final SharedPreferences spref = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
        // May be null if no shop has been stored; it is put into the detail request unchanged.
        supplier_id = spref.getString("supplier_id", null);
        huiyuantag_ship = spref.getString("huiyuantag_ship", "0");

        getGoods_id = getIntent().getStringExtra("getGoods_id");
        // Created before the request is sent, because the collect callback shows its floating text
        // through this view.
        mGoodView = new GoodView(this);
        //请求商品详情前读出key，收藏状态才对
        SharedPreferences userInfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = userInfo.getString("key", null);
        user_rank = userInfo.getString("user_rank", "0");
        // initView must run first: the detail response writes into the views it looks up and reads
        // the goodsBeanList it loads.
        initView();
        initDate();
    }

    /**
     * Sends the detail request only when network() reports a connection; otherwise the user gets a
     * toast and the page stays unfilled.
     */
    private void initDate() {
        if (network()) {
            getGoodsInfoUsecase();
        }

    }

    /**
     * Looks up every view and wires listeners, the pager and swipe-back. It first sums the cart so
     * the badge is right before any response arrives. Example: cart entries with numbers 2 and 3
     * make cartnumber 5; any entry with pack_type "1" is also copied into yiyuanLists.
     */
    private void initView() {
        // 获取数据
        goodsBeanList = CartStorage.getInstance().getAllData();
        int size = goodsBeanList.size();   //有数据
        if (size > 0) {
            for (int i = 0; i < goodsBeanList.size(); i++) {
                cartnumber = cartnumber + goodsBeanList.get(i).getNumber();
                if(goodsBeanList.get(i).getPack_type().equals("1")){
                    GoodsBean goodsBean = goodsBeanList.get(i);
                    yiyuanLists.add(goodsBean);
                }
            }
        }
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        iv_gohome = (ImageView) findViewById(R.id.iv_gohome);
        title.setText("商品详情");
        findViewById(R.id.fl_Left).setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.vp_main_fragment_pager);
        mCpi = (CircleVPIS) findViewById(R.id.vpi_main_fragment_indicator);
        mAdapter = new MyBannerAdapter(getSupportFragmentManager());
        // Keeps the dot indicator in step with the pager and pauses auto-scroll while the user
        // drags.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The page index and the fractional offset let the indicator slide smoothly
                // between dots rather than jump.
                mCpi.move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // These are ViewPager's scroll states: 0 idle, 1 dragging, 2 settling. Each return
                // to idle re-arms the 10-second auto-advance, so the timer restarts after every
                // swipe or automatic page change.
                switch (arg0) {
                    case 0:
                        isDraggle = false;
                        autoScroll();
                        break;
                    case 1:
                        isDraggle = true;
                        break;
                    case 2:
                        isDraggle = false;
                        break;
                    default:
                        break;
                }
            }
        });

        rl_jukaishishow = (RelativeLayout) findViewById(R.id.rl_jukaishishow);
        tv_typesss = (TextView) findViewById(R.id.tv_typesss);  //根据字的多少去变化
        tv_time = (TextView) findViewById(R.id.tv_time);
        timesss = (LinearLayout) findViewById(R.id.timesss);
        tvtime1 = (TextView) findViewById(R.id.tvtime1);
        tvtime2 = (TextView) findViewById(R.id.tvtime2);
        tvtime3 = (TextView) findViewById(R.id.tvtime3);
        tvtime0 = (TextView) findViewById(R.id.tvtime0);
        tv_timemaohao0 = (TextView) findViewById(R.id.tv_timemaohao0);
        tv_timemaohao1 = (TextView) findViewById(R.id.tv_timemaohao1);
        tv_timemaohao2 = (TextView) findViewById(R.id.tv_timemaohao2);
        //预定
        rl_yudingtaimeshow = (RelativeLayout) findViewById(R.id.rl_yudingtaimeshow);
        // Hidden until the product turns out to be a reservation item.
        rl_yudingtaimeshow.setVisibility(View.GONE);
        tv_timetxt = (TextView) findViewById(R.id.tv_timetxt);
        tv_goodsname = (TextView) findViewById(R.id.tv_goodsname);
        iv_yudinghow = (ImageView) findViewById(R.id.iv_yudinghow);
        iv_ciridashow = (ImageView) findViewById(R.id.iv_ciridashow);
        iv_xinrenzhuanx = (ImageView) findViewById(R.id.iv_xinrenzhuanx);
        iv_chaojizekou = (ImageView) findViewById(R.id.iv_chaojizekou);
        iv_huiyuan1 = (ImageView) findViewById(R.id.iv_huiyuan1);
        iv_huiyuan2 = (ImageView) findViewById(R.id.iv_huiyuan2);
        view_shows = findViewById(R.id.view_shows);
        rl_show = (RelativeLayout) findViewById(R.id.rl_show);
        tv_xiegan = (TextView) findViewById(R.id.tv_xiegan);
        tv_goodscurrentprice = (TextView) findViewById(R.id.tv_goodscurrentprice);
        tv_origin_price = (TextView) findViewById(R.id.tv_origin_price);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        iv_longimage = (WebView) findViewById(R.id.iv_longimage);
        tv_shopcarnum = (TextView) findViewById(R.id.tv_shopcarnum);
        tv_gopaysss = (TextView) findViewById(R.id.tv_gopaysss);
        iv_shopcar = (ImageView) findViewById(R.id.iv_shopcar);
        // Called as soon as the badge view exists, so the count summed above is shown before the
        // network reply.
        shouCartNumBer();
        iv_shoucan = (ImageView) findViewById(R.id.iv_shoucan);
        tv_gocart = (TextView) findViewById(R.id.tv_gocart);
        tr_addshow = (TableRow) findViewById(R.id.tr_addshow);
        number_reduce = (ImageButton) findViewById(R.id.number_reduce);
        goods_num = (TextView) findViewById(R.id.goods_num);
        number_add = (ImageButton) findViewById(R.id.number_add);
        // Starts as not collected; processGoodsInfoData switches it to the collected image if the
        // server says so.
        iv_shoucan.setImageResource(R.drawable.img_shoucan);
        PullZoomView pzv = (PullZoomView) findViewById(R.id.pzv);
        // Header configuration: parallax on, pull-to-zoom on, sensitivity 1.0, and a 500 ms
        // spring-back when released.
        pzv.setIsParallax(true);
        pzv.setIsZoomEnable(true);
        pzv.setSensitive(1.0F);
        pzv.setZoomTime(500);
        iv_gohome.setOnClickListener(this);
        iv_shoucan.setOnClickListener(this);
        tv_gocart.setOnClickListener(this);
        number_add.setOnClickListener(this);
        number_reduce.setOnClickListener(this);
        tv_gopaysss.setOnClickListener(this);
        iv_shopcar.setOnClickListener(this);
        // Arms the first 10-second advance now; until the adapter is attached there are no pages
        // to move to.
        autoScroll();
        //滑动返回时震动
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);          // 设置左边响应滑动
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {   //状态变化时被调用

            }

            @Override
            public void onEdgeTouch(int edgeFlag) {           //当达到Edge时被调用
                // 20 ms buzz when the swipe-back gesture grabs the edge, and again when it passes
                // the close threshold.
                vibrate(20);            //震动
            }

            @Override
            public void onScrollOverThreshold() {      //当达到阈值时被调用
                vibrate(20);
            }
        });
    }

    @Override
    protected void onResume() {     //返回页面所需要的数据
        super.onResume();
        SharedPreferences spref = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        key = spref.getString("key", null);
        user_rank = spref.getString("user_rank", "0");

    }


    /**
     * Routes every registered click. Navigation cases close list screens through their static
     * instance fields, cart cases change CartStorage and the badge by one unit, and the favourite
     * case starts a collect or uncollect request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            // Closes any open search, category, find and collection list screens, restarts
            // MainTabActivity, then closes itself, so back-navigation starts fresh from the main
            // tabs.
            case R.id.iv_gohome:
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                MainTabActivity.instance.finish();
                Intent intent1 = new Intent(this, MainTabActivity.class);
                startActivity(intent1);
                finish();
                break;
            // Closes the same list screens, stores "3" as gocartTag in the GoCartTag preferences
            // with a synchronous commit, then finishes. The value is written before finishing so
            // the screen that comes back into view can read it.
            case R.id.iv_shopcar:
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                SharedPreferences shares2 = getSharedPreferences("GoCartTag", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = shares2.edit();
                editor2.putString("gocartTag", "3");
                editor2.commit();
                finish();
                break;
            case R.id.iv_shoucan:
                // Not logged in: send the user to login. onResume then rereads key when they
                // return.
                if (key == null) {
                    Intent intent19 = new Intent(this, LoginFirstActivity.class);
                    startActivity(intent19);
                } else {
                    // Chooses the request from the last known state; the matching callback flips
                    // is_attention, so repeated taps alternate between collect and uncollect.
                    if (is_attention == 0) {   //获取收藏数据
                        if (network()) {
                            getCollectGoodsUsecase();
                        }
                    } else if (is_attention == 1) {
                        if (network()) {
                            getQuCollectGoodsUsecase();
                        }
                    }
                }
                break;
            case R.id.tv_gopaysss:
                if (SearchGoodsActivity.instance != null) {
                    SearchGoodsActivity.instance.finish();
                }
                if (CategoryGoodsListActivity.instance != null) {
                    CategoryGoodsListActivity.instance.finish();
                }
                if (FindFragmentGoodsInfoListActivity.instance != null) {
                    FindFragmentGoodsInfoListActivity.instance.finish();
                }
                if (UserCollectionActivity.instance != null) {
                    UserCollectionActivity.instance.finish();
                }
                SharedPreferences shares1 = getSharedPreferences("GoCartTag", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = shares1.edit();
                editor1.putString("gocartTag", "3");
                editor1.commit();
                finish();
                break;
            // Ignored until the product has loaded, since the cart entry is built from the bean.
            case R.id.tv_gocart:
                if (goodsAllInfoModel == null) {
                    break;
                }
                // Stock below 1 blocks adding, with a sold-out toast.
                if(goodsAllInfoModel.getStock_num()<1){
                    ToastUtil.show(GoodsInfoSecondActivity.this,"已经卖完了");
                }else if((yiyuanLists.size()==1)&&( goodsAllInfoModel.getPack_type().equals("1"))&&!(goodsAllInfoModel.getGoods_id().equals(yiyuanLists.get(0).getGoods_id()))){
                    ToastUtil.show(GoodsInfoSecondActivity.this,"抱歉，只能选择一个1元选购商品");
                }else {
                    // Swaps the add button for the stepper at 1, stores one unit, bumps the badge
                    // and shakes the cart icon.
                    tv_gocart.setVisibility(View.GONE);
                    tr_addshow.setVisibility(View.VISIBLE);
                    goods_num.setText("1");
                    CartStorage.getInstance().addData(goodsAllInfoModel);
                    cartnumber = cartnumber + 1;
                    shouCartNumBer();
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    iv_shopcar.startAnimation(shake);
                }
                break;
            // Each tap removes one unit through deleteDatasingle. At a shown quantity of 1 the
            // stepper is hidden and the add button returns; otherwise the shown number drops by
            // one.
            case R.id.number_reduce:
                String numberStr2 = goods_num.getText().toString();
                if (!TextUtils.isEmpty(numberStr2)) {
                    int number = Integer.parseInt(numberStr2);
                    if (number == 1) {
                        tv_gocart.setVisibility(View.VISIBLE);
                        tr_addshow.setVisibility(View.INVISIBLE);
                        CartStorage.getInstance().deleteDatasingle(goodsAllInfoModel);      //购物车数量删减
                        cartnumber = cartnumber - 1;
                        shouCartNumBer();
                    } else {
                        number--;
                        goods_num.setText(String.valueOf(number));
                        CartStorage.getInstance().deleteDatasingle(goodsAllInfoModel);
                        cartnumber = cartnumber - 1;
                        shouCartNumBer();
                    }

                }
                break;
            // Adds one unit while the shown quantity is below stock. At the limit it shows a toast
            // instead. Example: stock 3 and shown 3 gives the "无法购买更多了" toast. A pack_type "1"
            // product has stock forced to 1 after loading, so it stops at one portion and shows
            // the one-portion toast.
            case R.id.number_add:
                String numberStr = goods_num.getText().toString().trim();
                if (!TextUtils.isEmpty(numberStr)) {
                    int number = Integer.parseInt(numberStr);
                    if (number < goodsAllInfoModel.getStock_num()) {
                        number++;
                        goods_num.setText(String.valueOf(number));
                        CartStorage.getInstance().addData(goodsAllInfoModel);
                        cartnumber = cartnumber + 1;
                        shouCartNumBer();
                        Animation shake1 = AnimationUtils.loadAnimation(this, R.anim.shake);
                        iv_shopcar.startAnimation(shake1);
                    }else if(number == goodsAllInfoModel.getStock_num()){
                        if(goodsAllInfoModel.getPack_type().equals("1")){
                            ToastUtil.show(GoodsInfoSecondActivity.this,"1元选购商品只能选择1份");
                        }else {
                            ToastUtil.show(GoodsInfoSecondActivity.this,"无法购买更多了");
                        }
                    } 
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pattern {0, ms} means start at once and vibrate for ms milliseconds; repeat index -1 plays
     * it once.
     */
    private void vibrate(final long milliseconds) {
        final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Treats a result of 0 from Utils.isNetworkAvailable as offline and shows a toast; any other
     * value counts as connected.
     */
    private boolean network() {
        boolean connected = false;
        if (Utils.isNetworkAvailable(this) == 0) {
            ToastUtil.show(this, "请连接网络");
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * Uses the application context so the queue does not hold this activity; created on first use
     * and reused afterwards.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Posts the detail request. Code "0" hands the data object to processGoodsInfoData as a JSON
     * string, and any other code shows the server's msg. Exceptions in parsing, including any
     * thrown inside processGoodsInfoData, are logged and shown as a load-failure toast, which can
     * leave the page partly filled. Transport errors are only logged.
     */
    private void getGoodsInfoUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/goodsinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Logger.json(s);
                Log.e(TAG, "商品详情============" + s.toString());
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        JSONObject data = _joResult.getJSONObject("data");
                        processGoodsInfoData(data.toString());
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "商品详情解析失败", e);
                    ToastUtil.show(context, "加载失败");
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
                Map<String, String> map = new HashMap<>();
                String timeStamp = TimeUtils.getStringDateShort();
                String string = "goodsgoodsinfo" + timeStamp + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(string));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("goods_id", getGoods_id);
                map.put("supplier_id", supplier_id);
                if (key != null) {
                    map.put("key", key);
                }
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the whole page from the product JSON in a fixed order: banner, description, badges,
     * reservation line, prices, cart state, countdown, favourite state, and finally the pack_type
     * stock limit.
     */
    private void processGoodsInfoData(String response) {
        Gson gson = new Gson();
        goodsAllInfoModel = gson.fromJson(response, GoodsBean.class);   //商品详情信息
        album = goodsAllInfoModel.getAlbum();
        int size = album.size();
        mPager.setAdapter(mAdapter);
        // Starts in the middle of the size×10000 virtual pages so the user can swipe both ways.
        // size×5000 is always a multiple of size, so the first shown image is index 0; for example
        // 3 images give 30000 pages and a start at 15000, and 15000 % 3 = 0.
        mPager.setCurrentItem(size * 10000 / 2);
        mCpi.setNum(size);
        tv_goodsname.setText(goodsAllInfoModel.getGoods_name());
        String content = goodsAllInfoModel.getContent();
        // Only non-empty HTML is loaded; the image-width rewrite in getNewContent makes pictures
        // fit the screen width.
        if (!content.equals("") && content.length() > 0) {
            iv_longimage.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
            iv_longimage.setWebViewClient(new MyWebViewClient());
        }
        if (goodsAllInfoModel.getSup_sale().equals("1")) {     //超级折扣
            iv_chaojizekou.setVisibility(View.VISIBLE);
        } else {
            iv_chaojizekou.setVisibility(View.GONE);
        }
        // pack_type "1" is the same flag the cart code uses for one-yuan items; here it shows the
        // new-customer badge.
        if (goodsAllInfoModel.getPack_type().equals("1")) {    //是否为新人专享
            iv_xinrenzhuanx.setVisibility(View.VISIBLE);
        } else {
            iv_xinrenzhuanx.setVisibility(View.GONE);
        }

        // Reservation items show the delivery note, built as sale_end_time + "前下单，" +
        // wait_shipping_time_gs + first_shipping_time + "后配送". The next-day icon appears only when
        // wait_shipping_time is "1".
        if (goodsAllInfoModel.getIs_reserve().equals("1")) {   //预定(是)
            iv_yudinghow.setVisibility(View.VISIBLE);
            if (goodsAllInfoModel.getWait_shipping_time().equals("1")) {      //次日(是)
                iv_ciridashow.setVisibility(View.VISIBLE);
            }
            rl_yudingtaimeshow.setVisibility(View.VISIBLE);

            String sale_end_time = goodsAllInfoModel.getSale_end_time();
            String first_shipping_time = goodsAllInfoModel.getFirst_shipping_time();
            String wait_shipping_time_gs = goodsAllInfoModel.getWait_shipping_time_gs();
            tv_timetxt.setText(sale_end_time + "前下单，" + wait_shipping_time_gs + first_shipping_time + "后配送");
        }


        tv_weight.setText(goodsAllInfoModel.getGoods_weight() + "kg");
        // Three display cases. Rank "12" with huiyuantag_ship "1": a member item shows user_price
        // as the current price and the regular price beside it; a non-member item shows only the
        // regular price. Any other user on a member item with huiyuantag_ship not "0": the regular
        // price is current and user_price sits beside it under the member-price badge. Everything
        // else shows only the regular price.
        if (user_rank.equals("12") && huiyuantag_ship.equals("1")) {
            // Throughout these branches the regular price is total_price unless it is exactly the
            // string "0.00", in which case shop_price is used; for example total "0.00" and shop
            // "12.50" show "￥12.50".
            if (goodsAllInfoModel.getIs_member().equals("0")) {  //外卖&顾客身份&不优惠
                iv_huiyuan1.setVisibility(View.GONE);
                tv_xiegan.setVisibility(View.GONE);
                rl_show.setVisibility(View.GONE);
                //特惠
                if (!goodsAllInfoModel.getTotal_price().equals("0.00")) {
                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
                } else if (goodsAllInfoModel.getTotal_price().equals("0.00")) {
                    tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getShop_price());
                }
            } else {       //外卖&顾客身份&有优惠
                iv_huiyuan1.setVisibility(View.VISIBLE);
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getUser_price());  //专享
                //特惠
                if (!goodsAllInfoModel.getTotal_price().equals("0.00")) {
                    tv_origin_price.setText("￥" + goodsAllInfoModel.getTotal_price());
                } else if (goodsAllInfoModel.getTotal_price().equals("0.00")) {
                    tv_origin_price.setText("￥" + goodsAllInfoModel.getShop_price());
                }
            }
        } else if (!goodsAllInfoModel.getIs_member().equals("0") && !huiyuantag_ship.equals("0")) { //自取&会员身份&有优惠
            iv_huiyuan1.setVisibility(View.GONE);
            iv_huiyuan2.setVisibility(View.VISIBLE);    //会员价
            view_shows.setVisibility(View.GONE);
            if (!goodsAllInfoModel.getTotal_price().equals("0.00")) {
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getTotal_price());
            } else if (goodsAllInfoModel.getTotal_price().equals("0.00")) {
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getShop_price());
            }
            tv_origin_price.setText("￥" + goodsAllInfoModel.getUser_price());
        } else {            //其余优惠
            iv_huiyuan1.setVisibility(View.GONE);
            tv_xiegan.setVisibility(View.GONE);
            rl_show.setVisibility(View.GONE);
            if (!goodsAllInfoModel.getTotal_price().equals("0.00")) {
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel .getTotal_price());
            } else if (goodsAllInfoModel.getTotal_price().equals("0.00")) {
                tv_goodscurrentprice.setText("￥" + goodsAllInfoModel.getShop_price());
            }
        }
        // Looks up this product's quantity in the cart snapshot by goods id; if several entries
        // match, the last one wins.
        int addnumber_first = 0;
        for (int i = 0; i < goodsBeanList.size(); i++) {
            String goods_id = goodsBeanList.get(i).getGoods_id();
            if (getGoods_id.equals(goods_id)) {
                int number = goodsBeanList.get(i).getNumber();
                addnumber_first = number;
            }
        }

        // Already in the cart: show the stepper with that quantity, capped at stock for display
        // only, so the stored cart is left unchanged. Example: 5 in the cart with stock 3 shows 3.
        if (addnumber_first > 0) {
            tv_gocart.setVisibility(View.GONE);
            tr_addshow.setVisibility(View.VISIBLE);
            goods_num.setText(String.valueOf(addnumber_first));
            stock_num = goodsAllInfoModel.getStock_num();
            if (addnumber_first > stock_num) {
                goods_num.setText(String.valueOf(goodsAllInfoModel.getStock_num()));
            }
        } else {
            tv_gocart.setVisibility(View.VISIBLE);
            tr_addshow.setVisibility(View.INVISIBLE);
            goods_num.setText(String.valueOf(1));
        }


        // 控制倒计时是否显示

        if (goodsAllInfoModel.getIs_promote().equals("1")) {
            // Promote start and end are Unix seconds as strings, compared with the device clock in
            // seconds. Example: a start 90 seconds away sets time to 90; one second later runnable
            // shows day 0 and 00:01:29. When the clock equals the start or end exactly, none of
            // the three cases below matches and no countdown is posted.
            tv_typesss.setText("限时购");
            rl_jukaishishow.setVisibility(View.VISIBLE);
            tv_time.setText("距开始");
            promote_start_date = goodsAllInfoModel.getPromote_start_date();  //存于商品详情中
            promote_end_date = goodsAllInfoModel.getPromote_end_date();
            // Returning here also skips the morning-market block, the favourite state and the
            // pack_type stock limit further down.
            if(promote_start_date==null){
                rl_jukaishishow.setVisibility(View.GONE);
                return;
            }
            if(goodsAllInfoModel.getPromote_end_date()==null){
                rl_jukaishishow.setVisibility(View.GONE);return;
            }
            int endtime = Integer.valueOf(promote_end_date);
            int opentime = Integer.valueOf(promote_start_date);
            int currenttime = (int) (System.currentTimeMillis() / 1000);
            if (currenttime < opentime) {
                tv_time.setText("距开始");
                time = opentime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if ((currenttime > opentime) && (currenttime < endtime)) {
                tv_time.setText("倒计时");
                time = endtime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if (currenttime > endtime) {
                tv_time.setText("已结束");
                tvtime1.setVisibility(View.GONE);
                tvtime2.setVisibility(View.GONE);
                tvtime3.setVisibility(View.GONE);
                tvtime0.setVisibility(View.GONE);
                tv_timemaohao0.setVisibility(View.GONE);
                tv_timemaohao1.setVisibility(View.GONE);
                tv_timemaohao2.setVisibility(View.GONE);
            }

        } else {
            rl_jukaishishow.setVisibility(View.GONE);
        }
        // The morning-market promotion takes over the same countdown views, time field and
        // runnable. Removing any tick posted by the promote block above keeps a single ticker
        // running at a time.
        if (goodsAllInfoModel.getIs_morning_market().equals("1")) {  //疯狂1小时
            handler.removeCallbacks(runnable);
            rl_jukaishishow.setVisibility(View.VISIBLE);
            tv_typesss.setText("疯狂1小时");
            String crazy_oh_end = goodsAllInfoModel.getCrazy_oh_end();
            String crazy_oh_start = goodsAllInfoModel.getCrazy_oh_start();
            int endtime = Integer.valueOf(crazy_oh_end);
            int opentime = Integer.valueOf(crazy_oh_start);
            int currenttime = (int) (System.currentTimeMillis() / 1000);
            if (currenttime < opentime) {
                tv_time.setText("距开始");
                time = opentime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if ((currenttime > opentime) && (currenttime < endtime)) {
                tv_time.setText("倒计时");
                time = endtime - currenttime;
                handler.postDelayed(runnable, 1000);
            }
            if (currenttime > endtime) {
                tv_time.setText("已结束");
                tvtime1.setVisibility(View.GONE);
                tvtime2.setVisibility(View.GONE);
                tvtime3.setVisibility(View.GONE);
                tvtime0.setVisibility(View.GONE);
                tv_timemaohao0.setVisibility(View.GONE);
                tv_timemaohao1.setVisibility(View.GONE);
                tv_timemaohao2.setVisibility(View.GONE);

            }
        } else if (goodsAllInfoModel.getIs_promote().equals("0")) {

            rl_jukaishishow.setVisibility(View.GONE);
        } else if (goodsAllInfoModel.getIs_promote().equals("1")) {
            rl_jukaishishow.setVisibility(View.VISIBLE);
        }


        // 是否已经收藏
        is_attention = goodsAllInfoModel.getIs_attention();
        // Only 0 and 1 change the icon; any other value leaves the not-collected image from
        // initView.
        if (is_attention == 0) {
            iv_shoucan.setImageResource(R.drawable.img_shoucan);
        } else if (is_attention == 1) {
            iv_shoucan.setImageResource(R.drawable.img_shoucaned);
        }
        // Done last, so the in-cart display cap above used the real stock; from here on the
        // stepper stops pack_type "1" products at one unit.
        if(goodsAllInfoModel.getPack_type().equals("1")){
           goodsAllInfoModel.setStock_num(1);
        }


    }

    /**
     * Cancels any pending advance before posting a new one so repeated calls never stack. The
     * Runnable does not repost itself; the page change it causes ends in the idle scroll state,
     * which calls this method again, keeping a 10-second cycle.
     */
    private void autoScroll() {
        mPager.removeCallbacks(mCallBack);
        if (mCallBack == null) {
            mCallBack = new Runnable() {
                @Override
                public void run() {
                    if (!isDraggle) {
                        int currentItem = mPager.getCurrentItem();
                        mPager.setCurrentItem(currentItem + 1);
                    }
                }
            };
        }
        mPager.postDelayed(mCallBack, 10000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPager.removeCallbacks(mCallBack);
        handler.removeCallbacks(runnable);
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Zero hides the badge and a positive count shows it; a negative count leaves the badge as it
     * was.
     */
    private void shouCartNumBer() {
        if (cartnumber == 0) {
            tv_shopcarnum.setVisibility(View.GONE);
        } else if (cartnumber > 0) {
            tv_shopcarnum.setVisibility(View.VISIBLE);
            tv_shopcarnum.setText(cartnumber + "");
        }
    }


    /**
     * Parses the description with Jsoup and sets width 100% and height auto on every img, so
     * images scale to the WebView's width; the whole rewritten document is returned.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    /**
     * Built while the activity is constructed on the main thread, so posted ticks run there and
     * may update views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first, so the first tick after a start of 90 shows 89 seconds. It splits
            // on the full-width colon that formatLongToTimeStr writes; the two must stay the same.
            // Hours, minutes and seconds are padded to two digits while days are not, and ticks
            // repost only while time is above zero, so the display stops at zero.
            time--;  //设置的时间是秒（秒为单位）
            String formatLongToTimeStr = formatLongToTimeStr(time);  //时间转换类
            String[] split = formatLongToTimeStr.split("：");//全角冒号

            for (int i = 0; i < split.length; i++) {
                if (i == 0) {
                    //天
                    tvtime0.setText(split[0]);
                }
                if (i == 1) {
                    if (Integer.valueOf(split[1]) < 10) {   //判断小时
                        tvtime1.setText("0" + split[1]);
                    } else {
                        tvtime1.setText(split[1]);
                    }
                }
                if (i == 2) {
                    if (Integer.valueOf(split[2]) < 10) {   //判断分
                        tvtime2.setText("0" + split[2]);
                    } else {
                        tvtime2.setText(split[2]);
                    }
                }
                if (i == 3) {
                    if (Integer.valueOf(split[3]) < 10) {   //判断秒
                        tvtime3.setText("0" + split[3]);
                    } else {
                        tvtime3.setText(split[3]);
                    }
                }
            }

            if (time > 0l) {
                handler.postDelayed(this, 1000);  //每隔1秒(1000毫秒)重新执行run方法
            }
        }
    };

    /**
     * Sends the collect request. Code "0" marks the product collected, swaps the icon and floats
     * an orange "收藏成功" over it; other codes toast msg. Parse errors are silently ignored. key is
     * sent without a null check, since onClick calls this only when logged in.
     */
    private void getCollectGoodsUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/collect";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        is_attention = 1;
                        iv_shoucan.setImageResource(R.drawable.img_shoucaned);
                        mGoodView.setTextInfo("收藏成功", Color.parseColor("#eb6100"), 12);
                        mGoodView.show(iv_shoucan);
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<>();
                String timeStamp = TimeUtils.getStringDateShort();
                String string = "goodscollect" + timeStamp + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(string));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", getGoods_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Mirror of the collect request against qcollect: code "0" sets is_attention back to 0 and
     * restores the empty icon, with no floating text.
     */
    private void getQuCollectGoodsUsecase() {
        RequestQueue requestQueue = getRequestQueue();
        String url = "https://api.shop.example/v3/index.php/goods/qcollect";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Logger.json(s);
                try {
                    JSONObject _joResult = new JSONObject(s);
                    String code = _joResult.getString("code");
                    String msg = _joResult.getString("msg");
                    if (code.equals("0")) {
                        is_attention = 0;
                        iv_shoucan.setImageResource(R.drawable.img_shoucan);
                    } else if (!code.equals("0")) {
                        ToastUtil.show(context, "" + msg);
                    }
                } catch (Exception e) {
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
                Map<String, String> map = new HashMap<>();
                String timeStamp = TimeUtils.getStringDateShort();
                String string = "goodsqcollect" + timeStamp + "YOUR_API_SALT";
                map.put("apitoken", MD5Util.string2MD5(string));
                map.put("apifrom", "androidapp1.1.9-Android" + ConfigValue.USERPHONE_VERSIONRELEASE + "-" + ConfigValue.USERPHONE_BRAND + "-" + ConfigValue.USERPHONE_MODEL);
                map.put("key", key);
                map.put("goods_id", getGoods_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by cascading division. Example: 93784
     * gives 1563 minutes and 4 seconds, then 26 hours and 3 minutes, then 1 day and 2 hours, so
     * "1：2：3：4". The parts are unpadded and joined by full-width colons.
     */
    public String formatLongToTimeStr(Long l) {
        int day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;
        second = l.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        String strtime = day + "：" + hour + "：" + minute + "：" + second;
        return strtime;
    }

    // 根据URL获取Bitmap对象
    public static Bitmap getHttpBitmap(String url) {
        // Blocking download: Android forbids it on the main thread. Any failure is printed and
        // returns null; only a 6-second connect timeout is set.
        URL myFileURL;
        Bitmap bitmap = null;
        try {
            myFileURL = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(6000);//设置超时时间为6000毫秒
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存数据
            InputStream is = conn.getInputStream();//得到数据流
            // 获得结果流
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returning true keeps the description WebView from following tapped links, so the product
     * page stays in place.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true; // 覆盖
        }
    }


    /**
     * Gives an effectively endless banner: the count is album size × 10000, and each position maps
     * back to an image by modulo.
     */
    public class MyBannerAdapter extends FragmentStatePagerAdapter {
        public MyBannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return album.size() * 10000;
        }

        @Override
        public Fragment getItem(int position) {
            // Example: position 15001 with 3 images gives index 1; each fragment receives its
            // image, the whole album and its index.
            int i = position % album.size();
            GoodsInfoBannerFragment goodsInfoBannerFragment = new GoodsInfoBannerFragment();  //轮播
            goodsInfoBannerFragment.setData(album.get(i), album, i);
            return goodsInfoBannerFragment;
        }
    }
    /**
     * Floating text that appears over the favourite icon after a successful collect.
     */
    GoodView mGoodView;
}

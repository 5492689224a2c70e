/*
 * Shows a web page whose address, title and description come in as intent extras, and lets the
 * user share that page. onCreate reads the three extras before initView, which uses them to set
 * the title text and load the link into a WebView that keeps following links inside itself.
 * Tapping the share icon in the title bar opens a bottom sheet dialog with two targets. Each
 * target decodes a logo bitmap, passes the link, title, description and bitmap to
 * WxShareAndLoginUtils.WxUrlShare, and then closes the sheet. Swiping in from the left edge closes
 * the screen with a short vibration.
 */
package com.torrivel.taolesong.Activity.me;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.torrivel.taolesong.WxUtils.WxShareAndLoginUtils;

/**
 * 首页添加连接
 */
public class HomeaddlinkWebviewActivity extends SwipeBackActivity implements View.OnClickListener {
    private final static String TAG = HomeaddlinkWebviewActivity.class.getSimpleName();
    private Context context;
    //控件
    private WebView webview;
    private TextView title;
    private ImageView back;
    private Dialog dialog;
    private ImageView iv_titlemessage;

    //数据
    private String link;
    private String description;
    private String go_urltitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlinkweb);
        context = this;

        // The extras must be read before initView, which uses all three. An extra that was not
        // sent comes back as null.
        go_urltitle = getIntent().getStringExtra("go_urltitle");
        link = getIntent().getStringExtra("link");
        description = getIntent().getStringExtra("description");

        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        iv_titlemessage = (ImageView) findViewById(R.id.iv_titlemessage);

        // The share icon is hidden by default in the shared title bar, so it is shown and given
        // the sharing drawable here.
        iv_titlemessage.setVisibility(View.VISIBLE);
        iv_titlemessage.setImageDrawable(getResources().getDrawable(R.drawable.sharing_sharing));

        // Concatenating with "" turns a missing title into the text "null" instead of passing null
        // to setText.
        title.setText("" + go_urltitle);

        webview = (WebView) findViewById(R.id.webview);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        // Both clickable views use this activity's onClick, which tells them apart by view id.
        iv_titlemessage.setOnClickListener(this);

        webview.loadUrl(link);
        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps each followed link inside
            // this WebView, so no other app is asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Only the left edge starts the swipe-to-close gesture, and the listener vibrates on edge
        // touch and on passing the threshold.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.iv_titlemessage:
                //分享
                showppp2();
                break;
        }
    }

    /**
     * 震动代码
     */
    private void vibrate(long time) {
        // A pattern of {0, time} with repeat -1 gives a single pulse of time ms with no delay; 20
        // gives one 20 ms buzz.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, time}; // OFF/ON/OFF/ON... 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); // -1不重复，非-1为从pattern的指定下标开始重复
    }

    /*****************************************************
     * 分享
     ******************************************************/

    //分享链接
    private void showppp2() {
        // A new Dialog is built on every tap, and the field always points to the latest one, which
        // the target listeners dismiss.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.dialog_layoutshareweixing, null);
        RelativeLayout gotusharewecartmoment = (RelativeLayout) inflate1.findViewById(R.id.gotusharewecartmoment);
        RelativeLayout gotusharewecartfrient = (RelativeLayout) inflate1.findViewById(R.id.gotusharewecartfrient);
        gotusharewecartmoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail bitmap is decoded again on each tap and passed with the page link,
                // title and description.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shoppiclogo7);
                WxShareAndLoginUtils.WxUrlShare(link, go_urltitle, description, bitmap, WxShareAndLoginUtils.WECHAT_FRIEND);
                dialog.dismiss();
            }
        });
        gotusharewecartfrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_shoppiclogo7);
                WxShareAndLoginUtils.WxUrlShare(link, go_urltitle, description, bitmap, WxShareAndLoginUtils.WECHAT_MOMENT);
                dialog.dismiss();
            }
        });
        // 将布局设置给Dialog
        dialog.setContentView(inflate1);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full width combined with bottom gravity and y = 0 makes the dialog a sheet spanning the
        // screen and flush with the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;      //最大的尺寸

        lp.y = 0;// 新位置Y坐标
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();// 显示对话框
    }
}

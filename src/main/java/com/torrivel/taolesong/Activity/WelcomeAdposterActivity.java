/*
 * Shows a full-screen ad image whose address comes from the launching intent, counts down on
 * screen, then opens MainTabActivity. The handler drives the countdown: onCreate posts the first
 * message, and each message calls getCount, shows the new number and posts the next tick while
 * count stays above zero. Each of the three exits (tapping the image, tapping skip, the countdown
 * reaching zero) stores a "go_otherwaytag" value in the "ShopInfo" preferences, starts
 * MainTabActivity, removes pending ticks and finishes. Tapping the image stores "1"; the other two
 * exits store "0".
 */
package com.torrivel.taolesong.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.R;

/**
 * 欢迎广告页
 */

public class WelcomeAdposterActivity extends Activity {
    private static final String TAG = WelcomeAdposterActivity.class.getSimpleName();
    // 广告图片
    private ImageView iv_gotootherway;
    // 跳过
    private LinearLayout ll_goHome;
    // 秒数
    private TextView tv_miao;
    // 标记计数倒数
    private int count = 3;
    // 实现倒数的动画
    private Animation animation;
    // 广告图片地址
    private String ad_codeimg;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(this, R.layout.activity_welcomeadposter, null);
        setContentView(view);
        // 获取当前窗口属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            // OR-ing keeps the window's existing flags and adds the translucent status bar, so the
            // layout can draw under it on KitKat and later.
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        ad_codeimg = getIntent().getStringExtra("ad_codeimg");

        iv_gotootherway = (ImageView) findViewById(R.id.iv_gotootherway);
        // The same drawable shows while the image loads and replaces it if loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_mian)
                .error(R.drawable.img_mian);
        Glide.with(this).load(ad_codeimg).apply(options).into(iv_gotootherway);
        ll_goHome = (LinearLayout) findViewById(R.id.ll_goHome);
        tv_miao = (TextView) findViewById(R.id.tv_miao);
        animation = AnimationUtils.loadAnimation(this, R.anim.animation_text);


        // Only the first tick is posted here; every later tick is posted from handleMessage.
        handler.sendEmptyMessageDelayed(0, 1000);
        //跳转广告页面
        iv_gotootherway.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // "1" records that the user tapped the ad. commit writes the value synchronously,
                // so it is stored before MainTabActivity starts.
                editor.putString("go_otherwaytag", "1");
                editor.commit();
                Intent intent = new Intent(WelcomeAdposterActivity.this, MainTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
                // Dropping the pending tick stops the countdown from starting MainTabActivity a
                // second time.
                handler.removeMessages(0);
                finish();
            }
        });
        // 跳过
        ll_goHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences mSharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("go_otherwaytag", "0");
                editor.commit();
                Intent intent = new Intent(WelcomeAdposterActivity.this, MainTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
                handler.removeMessages(0);
                finish();
            }
        });
    }

    // 倒数
    private int getCount() {
        // Pre-decrement: the first tick turns 3 into 2. At 0 it navigates away, and still returns
        // 0, which the handler sets as the label text.
        --count;
        if (count == 0) {
            SharedPreferences mSharedPreferences = getSharedPreferences("ShopInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("go_otherwaytag", "0");
            editor.commit();
            Intent intent = new Intent(WelcomeAdposterActivity.this, MainTabActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right1, R.anim.out_to_left1);
            handler.removeMessages(0);
            finish();
        }
        return count;
    }

    /**
     * Created on the UI thread, so it binds to the main looper and handleMessage may touch views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_miao.setText(getCount() + "");
                // Once getCount reaches 0 and navigates away, no further tick is posted, which
                // ends the loop.
                if (count > 0) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                if (count > 0) {
                    // Resetting lets the same Animation instance replay for each new number.
                    animation.reset();
                    tv_miao.startAnimation(animation);
                }
                Log.e("TAG", "1111AAAAAAA");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "onDestroy========");
        // Clears a pending tick when the activity is destroyed by another route, such as the back
        // key, so getCount cannot open MainTabActivity afterwards.
        handler.removeMessages(0);
    }

    /**
     * Loads the alpha animation into the shared animation field, replacing the countdown
     * animation, and plays it on the whole root view. Its listener callbacks do nothing.
     */
    private void into() {
        //动画资源文件
        animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        //动画的监听器
        animation.setAnimationListener(new Animation.AnimationListener() {

            //动画的开始
            @Override
            public void onAnimationStart(Animation animation) {

            }

            //动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            //动画的重复
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //让渐变动画从view（底层的布局）开始执行
        view.startAnimation(animation);
    }
}

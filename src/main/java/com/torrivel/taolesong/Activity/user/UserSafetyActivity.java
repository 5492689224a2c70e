/*
 * Shows whether the user's phone number is verified, based on the is_mp extra. With is_mp "0", the
 * phone row shows a tag, stays clickable and opens RegisterActivity with the user key, and the
 * change button only shows a toast. With is_mp "1", a masked number is shown, the phone row stops
 * responding, and the change button opens ForgetActivity with tag 1 and closes this screen. A
 * static field points at the current instance from onCreate until onDestroy.
 */
package com.torrivel.taolesong.Activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.me.ForgetActivity;
import com.torrivel.taolesong.Activity.me.RegisterActivity;
import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.ToastUtil;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

/**
 * 账号安全
 */
public class UserSafetyActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserSafetyActivity.class.getSimpleName();
    private TextView title;
    private ImageView back;
    private Context context;
    /**
     * Set in onCreate; onDestroy clears it only while it still points at this instance, so
     * destroying an older instance does not clear a newer one.
     */
    public static UserSafetyActivity instance = null;
    private String is_mp,key;
    private TextView tv_mobile,tv_tochange,tv_tag;
    private ImageView iv_tag;
    private RelativeLayout rl_weicart;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uersafety);
        context = this;
        instance = this;
        is_mp = getIntent().getStringExtra("is_mp");
        key = getIntent().getStringExtra("key");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        title.setText("账号安全");
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_tochange = (TextView) findViewById(R.id.tv_tochange);
        rl_weicart = (RelativeLayout) findViewById(R.id.rl_weicart);
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tochange.setOnClickListener(this);
        rl_weicart.setOnClickListener(this);
        findViewById(R.id.fl_Left).setOnClickListener(this);
        // equals is called on is_mp, so the intent has to carry it; values other than "0" and "1"
        // leave the layout's defaults in place.
        if (is_mp.equals("0")){

            iv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText("未验证");
            rl_weicart.setClickable(true);
            tv_tochange.setTextColor(getResources().getColor(R.color.home_grayscolor));
            tv_mobile.setVisibility(View.GONE);
        }else if (is_mp.equals("1")){

            iv_tag.setVisibility(View.INVISIBLE);
            tv_tag.setText("已验证");
            // This comes after setOnClickListener, which turns clickable back on, so moving it
            // earlier would leave the row responding to taps.
            rl_weicart.setClickable(false);
            tv_tochange.setTextColor(getResources().getColor(R.color.tabtexted_color));
            tv_mobile.setVisibility(View.VISIBLE);
            // 手机号中间四位打码显示
            String getMobile = "" + getIntent().getStringExtra("getMobile");
            // Keeps the first three and the last characters from index 7, so "12345678901" becomes
            // "123****8901"; the string needs at least seven characters.
            String maskNumber = getMobile.substring(0, 3) + "****" + getMobile.substring(7, getMobile.length());
            tv_mobile.setText(""+maskNumber);
        }
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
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
        // Only the matching instance clears the static field.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                this.finish();
                break;
            case R.id.tv_tochange:
                if (is_mp.equals("0")){

                    ToastUtil.show(context,"您未验证手机账号");
                }else {
                    Intent intent = new Intent(this, ForgetActivity.class);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                    // This screen closes after launching the change flow, so going back skips it.
                    finish();
                }

                break;
            case R.id.rl_weicart:
                // Reached only while the row is clickable, which the verified branch turns off.
                Intent intents = new Intent(this,RegisterActivity.class);
                intents.putExtra("key",key);
                startActivity(intents);
                break;
        }
    }

    /**
     * 震动
     *
     * @param milliseconds 震动时长
     */
    private void vibrate(long milliseconds) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The phone vibrates once for the given time with no delay, because -1 means no repeat.
        long[] pattern = {0, milliseconds};
        vib.vibrate(pattern, -1);
    }


}

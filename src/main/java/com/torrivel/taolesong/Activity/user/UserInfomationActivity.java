/*
 * Message-center screen with two entries, a notification row and an online customer-service row.
 * onCreate takes "key" and "message_num" from the starting intent and the shop and user values
 * from preferences; initView turns the count into a badge. The notification row forwards key and
 * count to UserInfomationTongZhiActivity and closes this screen. The service row sets the
 * meiqiasdk image loader and goes through conversationWrapper, which asks for write-storage
 * permission if it is missing; onRequestPermissionsResult retries after a grant, and conversation
 * opens the chat with a map of client details.
 */
package com.torrivel.taolesong.Activity.user;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.Utils.MQGlideImageLoader4;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;

import java.util.HashMap;

public class UserInfomationActivity extends SwipeBackActivity implements View.OnClickListener {
    private static final String TAG = UserInfomationActivity.class.getSimpleName();
    private String               key;
    private RelativeLayout       rl_tongzhiinfo;
    private RelativeLayout       rl_zaixiankefu;
    private String               supplier_name;
    private String               group_token;
    private ImageView            back;
    private TextView             title;
    private TextView             tv_zhitongnum;
    private Context              context;
    private String               usernumber;
    private String               usermobile;
    private int                  message_num;
    /**
     * 读写权限
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usernfomations);

        // key is null if the caller passed none; a missing "message_num" defaults to 0, which
        // hides the badge.
        key = getIntent().getStringExtra("key");
        message_num = getIntent().getIntExtra("message_num", 0);
        SharedPreferences preferences4 = getSharedPreferences("ShopInfo", MODE_PRIVATE);
        supplier_name = preferences4.getString("supplier_name",null);
        group_token = preferences4.getString("group_token","");
        SharedPreferences preferences5 = getSharedPreferences("UserInfo", MODE_PRIVATE);
        usernumber = preferences5.getString("usernumber", null);
        usermobile = preferences5.getString("usermobile", null);
        context = this;
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        rl_tongzhiinfo = (RelativeLayout) findViewById(R.id.rl_tongzhiinfo);
        rl_zaixiankefu = (RelativeLayout) findViewById(R.id.rl_zaixiankefu);

        tv_zhitongnum = (TextView) findViewById(R.id.tv_zhitongnum);

        title.setText("消息中心");
        findViewById(R.id.fl_Left).setOnClickListener(this);
        rl_tongzhiinfo.setOnClickListener(this);
        rl_zaixiankefu.setOnClickListener(this);
        // A count of 0 hides the badge, 1 to 9 shows the number, and anything above 9 shows "9+",
        // so 12 becomes "9+"; a negative count matches no branch and leaves the badge as the
        // layout set it.
        if (message_num == 0) {
            tv_zhitongnum.setVisibility(View.GONE);
        } else if (message_num > 0 && message_num <= 9) {
            tv_zhitongnum.setVisibility(View.VISIBLE);
            tv_zhitongnum.setText(message_num + "");
        } else if (message_num > 9) {
            tv_zhitongnum.setVisibility(View.VISIBLE);
            tv_zhitongnum.setText("9+");
        }

        SwipeBackLayout mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onScrollOverThreshold() {
                vibrate(20);
            }

            @Override
            public void onEdgeTouch(int orientation) {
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
            case R.id.fl_Left:
                finish();
                break;
            case R.id.rl_tongzhiinfo:
                Intent intent = new Intent(this, UserInfomationTongZhiActivity.class);
                intent.putExtra("key",key);
                intent.putExtra("message_num", message_num);
                startActivity(intent);
                // Finishing after the start means going back from the notification screen does not
                // return here.
                finish();
                break;
            case R.id.rl_zaixiankefu:
                //选择图片的时候用的
                MQImage.setImageLoader(new MQGlideImageLoader4());
                //申请sdcard相关权限
                conversationWrapper();
                break;
        }
    }

    //震动
    private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) this.getSystemService(this.VIBRATOR_SERVICE);
        long[] pattern = {0, milliseconds};
        int repeat = -1;
        vibrator.vibrate(pattern, repeat);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // Only a grant in the first result counts; an empty result array, as from a
                // cancelled request, is handled like a denial and shows the no-permission message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Calling the wrapper again checks the permission once more before opening the
                    // chat.
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
            default:
                break;
        }
    }

    private void conversationWrapper() {
        // When the permission is already held, the chat opens at once; otherwise the chat waits
        // for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 请求写 sdcard 权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        HashMap<String, String> clientInfo = new HashMap<>();
        // A missing usernumber is put in as null, while concatenating with "" turns a missing
        // mobile or shop name into the text "null".
        clientInfo.put("name", usernumber);
        clientInfo.put("tel", usermobile + "");
        clientInfo.put("店铺名", supplier_name + "");

        Intent intent = new MQIntentBuilder(this).setClientInfo(clientInfo).build();
        startActivity(intent);
    }

}

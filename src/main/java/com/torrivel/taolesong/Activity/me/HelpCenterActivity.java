/*
 * Shows a help screen with three collapsible sections, each opened or closed by tapping its header
 * row. onCreate sets the layout, and initView binds each header, its body and its arrow icon,
 * registering this activity as their click listener. onClick flips the matching body between
 * visible and gone, using a per-section 0/1 counter to remember the next action. Swiping in from
 * the left edge closes the screen, with a short vibration when the edge is touched and when the
 * swipe passes its threshold.
 */
package com.torrivel.taolesong.Activity.me;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.SwipeBackLayout;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends SwipeBackActivity implements View.OnClickListener {
    private Context context;
    private TextView title;
    private ImageView back;
    private RelativeLayout rl_peisongword;            //配送字段
    private LinearLayout ll_peisongwordshow;
    private RelativeLayout rl_shangpingproblem;        //商品问题
    private LinearLayout ll_shangpingproblemsho;
    private RelativeLayout rl_shouhouproblem;            //售后问题
    private LinearLayout ll_shangpingproblemshos;

    private ImageView iv_number1, iv_number2, iv_number3;

    /**
     * Each flag holds the next action for its section: 0 means the next tap expands it and 1 means
     * the next tap collapses it. All start at 0, so the first tap on any header shows its body.
     */
    private int flag0 = 0;
    private int flag1 = 0;
    private int flag2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this call has to stay ahead
        // of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter);
        context = this;
        initView();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);

        title.setText("帮助中心");
        // The left title-bar area is routed to onClick, where it finishes the activity.
        findViewById(R.id.fl_Left).setOnClickListener(this);

        rl_peisongword = (RelativeLayout) findViewById(R.id.rl_peisongword);
        ll_peisongwordshow = (LinearLayout) findViewById(R.id.ll_peisongwordshow);
        rl_shangpingproblem = (RelativeLayout) findViewById(R.id.rl_shangpingproblem);
        ll_shangpingproblemsho = (LinearLayout) findViewById(R.id.ll_shangpingproblemsho);
        rl_shouhouproblem = (RelativeLayout) findViewById(R.id.rl_shouhouproblem);
        ll_shangpingproblemshos = (LinearLayout) findViewById(R.id.ll_shangpingproblemshos);

        iv_number1 = (ImageView) findViewById(R.id.iv_number1);
        iv_number2 = (ImageView) findViewById(R.id.iv_number2);
        iv_number3 = (ImageView) findViewById(R.id.iv_number3);

        // Only the three header rows get listeners; the bodies and arrow icons change only through
        // these headers.
        rl_peisongword.setOnClickListener(this);
        rl_shangpingproblem.setOnClickListener(this);
        rl_shouhouproblem.setOnClickListener(this);

        // Only the left edge is tracked, so the swipe-to-close gesture can start only from the
        // left side of the screen.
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

    /**
     * 震动代码
     */
    private void vibrate(long time) {
        // With time 20 the pattern becomes {0, 20}, which means no delay and then one 20 ms pulse,
        // played once because the repeat index is -1.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, time}; // OFF/ON/OFF/ON... 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1); // -1不重复，非-1为从pattern的指定下标开始重复
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_Left:
                finish();
                break;
            case R.id.rl_peisongword:
                // The arrow tracks the body: img_upshow while the section is expanded and
                // img_downgone while it is collapsed.
                if (flag0 == 0) {
                    ll_peisongwordshow.setVisibility(View.VISIBLE);
                    iv_number1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_upshow));
                } else if (flag0 == 1) {
                    ll_peisongwordshow.setVisibility(View.GONE);
                    iv_number1.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_downgone));
                }
                // (flag + 1) % 2 alternates 0, 1, 0. The first tap shows the body and sets the
                // flag to 1, and the second tap hides it and sets it back to 0.
                flag0 = (flag0 + 1) % 2;
                break;
            case R.id.rl_shangpingproblem:
                if (flag1 == 0) {
                    ll_shangpingproblemsho.setVisibility(View.VISIBLE);
                    iv_number2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_upshow));
                } else if (flag1 == 1) {
                    ll_shangpingproblemsho.setVisibility(View.GONE);
                    iv_number2.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_downgone));
                }
                flag1 = (flag1 + 1) % 2;
                break;
            case R.id.rl_shouhouproblem:
                if (flag2 == 0) {
                    ll_shangpingproblemshos.setVisibility(View.VISIBLE);
                    iv_number3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_upshow));
                } else if (flag2 == 1) {
                    ll_shangpingproblemshos.setVisibility(View.GONE);
                    iv_number3.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_downgone));
                }
                flag2 = (flag2 + 1) % 2;
                break;
        }
    }
}

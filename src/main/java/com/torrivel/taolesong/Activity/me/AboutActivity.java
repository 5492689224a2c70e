/*
 * Static about page that sets its header title and closes when the left header button is tapped.
 * All other content comes from the layout.
 */
package com.torrivel.taolesong.Activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

/**
 * 关于我们
 */
public class AboutActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        findViewById(R.id.fl_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

/*
 * Offers a button that reads one code from ScanCamera, shows it, and records it as this screen's
 * result under the key result. The sacn_mode extra only picks the title: 0x100 gives the barcode
 * title, and any other value, including the default 0x300, gives the QR-code title.
 */
package com.torrivel.taolesong.Activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import camera.ScanCamera;

import com.torrivel.taolesong.R;
import com.torrivel.taolesong.View.swipebacklayout.app.SwipeBackActivity;

/**
 * 二维码扫描收货地址。
 * 摄像头是设备：扫描结果来自摄像头的替身 camera.ScanCamera（stubs/）。
 */
public class CommonScanActivity extends SwipeBackActivity {

    /** 0x100 条形码，0x200 二维码，0x300 两者 */
    private int scanMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonscan);
        // Without the extra, scanMode is 0x300, so the QR-code title is shown.
        scanMode = getIntent().getIntExtra("sacn_mode", 0x300);
        ((TextView) findViewById(R.id.title)).setText(scanMode == 0x100 ? "条形码扫描" : "二维码扫描");
        findViewById(R.id.fl_Left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView tv_scanresult = (TextView) findViewById(R.id.tv_scanresult);
        findViewById(R.id.tv_startscan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = ScanCamera.scan();
                // An empty scan shows a message and leaves any earlier result in place.
                if (result.length() == 0) {
                    tv_scanresult.setText("未扫描到内容");
                    return;
                }
                tv_scanresult.setText(result);
                Intent data = new Intent();
                data.putExtra("result", result);
                // The result is set without finishing, so the screen stays open. The caller
                // receives the last successful scan when the user leaves.
                setResult(RESULT_OK, data);
            }
        });
    }
}

/*
 * Loading dialog that inflates a fixed layout and shows the given message, hiding the text view
 * when the message is empty. Touches outside do not close it, and its look comes from the theme
 * resource passed to the constructor.
 */
package com.torrivel.taolesong.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torrivel.taolesong.R;

/**
 * 加载中对话框：转圈 + 提示文字
 */
public class CustomDialog extends Dialog {
    private String content;

    public CustomDialog(Context context, String content, int themeResId) {
        super(context, themeResId);
        this.content = content;
        // Only outside-touch cancelling is turned off; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customloading);
        TextView tv_customloading = (TextView) findViewById(R.id.tv_customloading);
        // A null or empty content both hide the label, leaving the rest of the layout visible.
        if (TextUtils.isEmpty(content)) {
            tv_customloading.setVisibility(View.GONE);
        } else {
            tv_customloading.setText(content);
        }
    }
}

/*
 * Adds no behavior; it only exposes GridViewForScrollView under this name with the XML-inflation
 * constructor.
 */
package com.torrivel.taolesong.Utils;

import android.content.Context;
import android.util.AttributeSet;

import com.torrivel.taolesong.View.views.GridViewForScrollView;

/**
 * 全高度 GridView（首页列表头部用），同 GridViewForScrollView。
 */
public class CustomGridView extends GridViewForScrollView {

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Banner image loader that hands each path to Glide and center-crops the image into the ImageView.
 * The same default drawable shows while loading and on failure.
 */
package com.torrivel.taolesong.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivel.taolesong.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图片加载（Glide）
 */
public class GlideHomeImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path goes to Glide unchanged, so any model Glide accepts, such as a URL string, a File
        // or a resource id, works.
        Glide.with(context).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.img_alldefault).error(R.drawable.img_alldefault))
                .into(imageView);
    }
}

/*
 * Adapts Glide to the customer-service SDK's MQImageLoader. displayImage loads a path into an
 * ImageView with placeholder and error resources, optionally at a fixed size, and reports success
 * to the listener. downloadImage fetches a bitmap through the application context and reports
 * either success with the bitmap or failure with the path.
 */
package com.torrivel.taolesong.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * 美洽客服图片加载（Glide 4）
 */
public class MQGlideImageLoader4 extends MQImageLoader {

    @Override
    public void displayImage(Activity activity, final ImageView imageView, final String path, int loadingResId, int failResId, int width, int height, final MQImageLoader.MQDisplayImageListener listener) {
        RequestOptions options = new RequestOptions().placeholder(loadingResId).error(failResId);
        // The size is overridden only when both dimensions are positive; otherwise Glide sizes the
        // image to the view.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(path).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the error drawable; the listener is not
                // told about failures from this method.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onSuccess(imageView, path);
                }
                // Returning false leaves Glide to set the drawable on the view after the listener
                // has been called.
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void downloadImage(Context context, final String path, final MQImageLoader.MQDownloadImageListener listener) {
        // Using the application context keeps the download from being tied to an activity or
        // fragment lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onSuccess(path, resource);
                }
            }

            // In downloadImage, failure reaches the listener only through this callback, with just
            // the path.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onFailed(path);
                }
            }
        });
    }
}

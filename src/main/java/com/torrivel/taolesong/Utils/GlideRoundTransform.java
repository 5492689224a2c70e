/*
 * Glide transformation that center-crops a bitmap to the requested size and then rounds its
 * corners by a radius given in dp. equals, hashCode and updateDiskCacheKey all depend on the ID
 * and the pixel radius. Glide therefore treats two instances with the same radius as the same
 * transformation when caching.
 */
package com.torrivel.taolesong.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角（先居中裁剪再切圆角），context 可为 null
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.torrivel.taolesong.Utils.GlideRoundTransform";
    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // The context argument is unused because density comes from system resources; 5 dp at
        // density 2 gives 10 px.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Including the radius bytes keeps cached results for different radii apart on disk.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}

/*
 * Glide-backed loader for the image viewer library. loadImage fetches each url at its original
 * size into a SimpleTarget kept in a per-url map. It reports progress only as 0 and then 1, and
 * passes either the drawable or the error drawable to the callback. URLs that load successfully
 * are remembered in a static set shared by all instances, which isCache checks. cancel and destroy
 * clear the pending targets.
 */
package com.torrivel.taolesong.View.imagetransshowanim;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torrivel.taolesong.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import it.liuting.imagetrans.listener.ImageLoad;

/**
 * 大图浏览的图片加载（Glide）：加载原图后回调 loadFinish，记录已加载过的地址。
 */
public class MyImageLoad implements ImageLoad {
    /**
     * Static and synchronized, so it is shared across instances and safe for concurrent adds and
     * lookups; entries are never removed.
     */
    private static final Set<String> loadedUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Holds only requests still in flight; loading the same url again replaces the earlier entry.
     */
    private final Map<String, SimpleTarget<Drawable>> targets = new HashMap<>();
    private RequestManager requestManager;

    @Override
    public void loadImage(final String url, final LoadCallback callback, ImageView imageView) {
        if (requestManager == null) {
            // The manager is bound to the first ImageView's context and reused for every later
            // load.
            requestManager = Glide.with(imageView.getContext());
        }
        // No intermediate progress is reported; the callback sees 0 here and 1 only on success.
        callback.progress(0f);
        // SIZE_ORIGINAL makes Glide load the full image instead of scaling it to a view size.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                targets.remove(url);
                loadedUrls.add(url);
                callback.progress(1f);
                callback.loadFinish(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                targets.remove(url);
                // On failure the url is not added to loadedUrls, so isCache keeps returning false
                // for it.
                callback.loadFinish(errorDrawable);
            }
        };
        targets.put(url, target);
        requestManager.load(url)
                .apply(new RequestOptions().error(R.drawable.img_alldefault))
                .into(target);
    }

    @Override
    public boolean isCache(String url) {
        return loadedUrls.contains(url);
    }

    @Override
    public void cancel(String url) {
        SimpleTarget<Drawable> target = targets.remove(url);
        if (target != null && requestManager != null) {
            // clear cancels the request and releases its resources, so this target's callbacks no
            // longer fire.
            requestManager.clear(target);
        }
    }

    @Override
    public void destroy() {
        if (requestManager != null) {
            for (SimpleTarget<Drawable> target : targets.values()) {
                requestManager.clear(target);
            }
        }
        // The map is emptied after each target is cleared; requestManager stays set.
        targets.clear();
    }
}

// Small replacement of ImageTrans (it.liuting.imagetrans, not served by any registry): loads a page's image.
package it.liuting.imagetrans.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoad {
    void loadImage(String url, LoadCallback callback, ImageView imageView);

    boolean isCache(String url);

    void cancel(String url);

    void destroy();

    interface LoadCallback {
        void progress(float progress);

        void loadFinish(Drawable drawable);
    }
}

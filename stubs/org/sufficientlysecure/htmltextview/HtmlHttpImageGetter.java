// Small replacement of HtmlTextView (org.sufficientlysecure.htmltextview, not served by any registry): an
// Html.ImageGetter that returns a grey placeholder at once, downloads the image over HTTP on a background thread and
// then swaps the bitmap in (scaled to the text width) and re-sets the text so it is laid out again.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView textView;

    public HtmlHttpImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(final String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        int size = (int) (60 * textView.getResources().getDisplayMetrics().density);
        urlDrawable.inner = new ColorDrawable(0xFFEEEEEE);
        urlDrawable.setBounds(0, 0, size, size);
        urlDrawable.inner.setBounds(0, 0, size, size);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(source);
                if (bitmap != null) {
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            show(urlDrawable, bitmap);
                        }
                    });
                }
            }
        }, "HtmlHttpImageGetter");
        thread.setDaemon(true);
        thread.start();
        return urlDrawable;
    }

    private static Bitmap download(String source) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;   // 下载失败时保留占位图
        }
    }

    private void show(UrlDrawable urlDrawable, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (max > 0 && w > max) {
            h = h * max / w;
            w = max;
        }
        urlDrawable.inner = new BitmapDrawable(textView.getResources(), bitmap);
        urlDrawable.inner.setBounds(0, 0, w, h);
        urlDrawable.setBounds(0, 0, w, h);
        textView.setText(textView.getText());
    }

    /** 占位/真实图片的外壳：ImageSpan 持有它，下载完成后换掉内部图片 */
    private static class UrlDrawable extends Drawable {
        Drawable inner;

        @Override
        public void draw(Canvas canvas) {
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

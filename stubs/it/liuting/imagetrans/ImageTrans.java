// Small replacement of ImageTrans (it.liuting.imagetrans, not served by any registry): a full-screen dialog paging the
// images (loaded through the given ImageLoad) from nowIndex; it grows out of the source thumbnail, and a tap or a pull
// down shrinks it back and closes it, calling the adapter's hooks.
package it.liuting.imagetrans;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import it.liuting.imagetrans.listener.ImageLoad;
import it.liuting.imagetrans.listener.ImageTransAdapter;
import it.liuting.imagetrans.listener.SourceImageViewParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageTrans {
    private static final int ANIM_MS = 250;
    private final Context context;
    private List<String> imageList = new ArrayList<>();
    private SourceImageViewParam sourceParam;
    private ImageLoad imageLoad;
    private ImageTransAdapter adapter = new ImageTransAdapter() {
    };
    private int nowIndex;
    private Dialog dialog;
    private Root root;
    private ViewPager pager;
    private boolean closing;

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImageTrans setSourceImageViewParam(SourceImageViewParam sourceParam) {
        this.sourceParam = sourceParam;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public void show() {
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        root = new Root(context);
        root.setBackgroundColor(0xFF000000);
        pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        View overlay = adapter.onCreateView(root, pager, dialog);
        if (overlay != null) {
            root.addView(overlay);
        }
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                imageLoad.destroy();
            }
        });
        dialog.show();
        pager.setCurrentItem(nowIndex, false);
        adapter.onTransformIn();
        root.post(new Runnable() {
            @Override
            public void run() {
                float[] t = sourceTransform(nowIndex);
                if (t != null) {
                    pager.setTranslationX(t[0]);
                    pager.setTranslationY(t[1]);
                    pager.setScaleX(t[2]);
                    pager.setScaleY(t[2]);
                }
                root.getBackground().setAlpha(0);
                animatePager(new float[]{0f, 0f, 1f}, 255, new Runnable() {
                    @Override
                    public void run() {
                        adapter.onOpenTransEnd();
                    }
                });
            }
        });
    }

    private void close() {
        if (closing) {
            return;
        }
        closing = true;
        adapter.onCloseTransStart();
        float[] t = sourceTransform(pager.getCurrentItem());
        if (t == null) {
            t = new float[]{pager.getTranslationX(), pager.getTranslationY(), pager.getScaleX()};
        }
        animatePager(t, 0, new Runnable() {
            @Override
            public void run() {
                adapter.onTransformOut();
                dialog.dismiss();
            }
        });
    }

    /** 图片页对准缩略图时的 {translationX, translationY, scale}；无缩略图或未布局时为 null */
    private float[] sourceTransform(int pos) {
        View src = sourceParam == null ? null : sourceParam.getSourceView(pos);
        int w = root.getWidth(), h = root.getHeight();
        if (src == null || w == 0 || h == 0 || src.getWidth() == 0) {
            return null;
        }
        int[] s = new int[2], r = new int[2];
        src.getLocationOnScreen(s);
        root.getLocationOnScreen(r);
        return new float[]{s[0] - r[0] + src.getWidth() / 2f - w / 2f,
                s[1] - r[1] + src.getHeight() / 2f - h / 2f, (float) src.getWidth() / w};
    }

    private void animatePager(float[] t, final int alpha, Runnable end) {
        final int fromAlpha = root.getBackground().getAlpha();
        ViewPropertyAnimator animator = pager.animate().translationX(t[0]).translationY(t[1]).scaleX(t[2]).scaleY(t[2])
                .setDuration(ANIM_MS).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        root.getBackground().setAlpha((int) (fromAlpha + (alpha - fromAlpha) * a.getAnimatedFraction()));
                    }
                });
        if (end != null) {
            animator.withEndAction(end);
        }
        animator.start();
    }

    private class Pages extends PagerAdapter {
        private final Set<String> loading = new HashSet<>();

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final String url = imageList.get(position);
            FrameLayout page = new FrameLayout(context);
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(100);
            int barWidth = (int) (120 * context.getResources().getDisplayMetrics().density);
            page.addView(bar, new FrameLayout.LayoutParams(barWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            bar.setVisibility(imageLoad.isCache(url) ? View.GONE : View.VISIBLE);
            container.addView(page);
            loading.add(url);
            imageLoad.loadImage(url, new ImageLoad.LoadCallback() {
                @Override
                public void progress(float progress) {
                    bar.setProgress((int) (progress * 100));
                }

                @Override
                public void loadFinish(Drawable drawable) {
                    loading.remove(url);
                    bar.setVisibility(View.GONE);
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable);
                    }
                }
            }, imageView);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            String url = imageList.get(position);
            if (loading.remove(url)) {
                imageLoad.cancel(url);
            }
            container.removeView((View) object);
        }
    }

    /** 下拉关闭：竖直下拉时跟手移动，松手超过四分之一高度则关闭 */
    private class Root extends FrameLayout {
        private final int touchSlop;
        private float downX, downY;
        private boolean pulling;

        Root(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !closing) {
                float dy = ev.getY() - downY;
                pulling = dy > touchSlop && dy > Math.abs(ev.getX() - downX);
            }
            return pulling;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!pulling) {
                return super.onTouchEvent(ev);
            }
            float range = getHeight() == 0 ? 0 : Math.min(1f, Math.max(0, ev.getY() - downY) / getHeight());
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    pager.setTranslationY(Math.max(0, ev.getY() - downY));
                    getBackground().setAlpha((int) (255 * (1 - range)));
                    adapter.onPullRange(range);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pulling = false;
                    if (range > 0.25f) {
                        close();
                    } else {
                        animatePager(new float[]{0f, 0f, 1f}, 255, null);
                        adapter.onPullCancel();
                    }
                    break;
            }
            return true;
        }
    }
}

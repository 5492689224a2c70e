// Small replacement of SmoothRefreshLayout (me.dkzwm.widget.srl, not served by any registry): a vertical layout that
// puts a wave header (drawn in code) above its content child; a drag down while the content is at its top, past a
// threshold, starts a refresh (onRefreshBegin(true)); refreshComplete(delay) hides the header after the delay and
// calls onRefreshComplete(true). It has no load-more footer.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * This layout extends LinearLayout, unlike the library's SmoothRefreshLayout, which extends
 * ViewGroup. Its children therefore carry LinearLayout.LayoutParams, and the casts in
 * onFinishInflate and setHeaderHeight depend on that.
 */
public class WaveSmoothRefreshLayout extends LinearLayout {
    private final WaveHeader header;
    private final int touchSlop;
    private final int threshold;
    private RefreshingListenerAdapter listener;
    private boolean disableRefresh;
    private boolean interceptWhileLoading;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public WaveSmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public WaveSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        header = new WaveHeader(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        for (int i = 1; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            lp.height = 0;
            lp.weight = 1f;
        }
    }

    public void setOnRefreshListener(RefreshingListenerAdapter listener) {
        this.listener = listener;
    }

    public void setDisableRefresh(boolean disable) {
        disableRefresh = disable;
    }

    // 本替身没有上拉加载与底部视图，以下三项无可关闭之物
    public void setDisableLoadMore(boolean disable) {
    }

    public void setDisablePerformLoadMore(boolean disable) {
    }

    public void setEnableHideFooterView(boolean enable) {
    }

    public void setEnabledInterceptEventWhileLoading(boolean enable) {
        interceptWhileLoading = enable;
    }

    public WaveHeader getDefaultHeader() {
        return header;
    }

    public void refreshComplete(long delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    return;
                }
                refreshing = false;
                header.setState(WaveHeader.STATE_IDLE);
                setHeaderHeight(0);
                if (listener != null) {
                    listener.onRefreshComplete(true);
                }
            }
        }, delayMs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return interceptWhileLoading;
        }
        return detectDrag(ev);
    }

    private boolean detectDrag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && !disableRefresh) {
            View content = getChildCount() > 1 ? getChildAt(1) : null;
            boolean atTop = content == null || !content.canScrollVertically(-1);
            dragging = ev.getY() - downY > touchSlop && atTop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return interceptWhileLoading;
        }
        if (!detectDrag(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            header.setState(distance >= threshold ? WaveHeader.STATE_RELEASE : WaveHeader.STATE_PULL);
            setHeaderHeight(distance);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                refreshing = true;
                header.setState(WaveHeader.STATE_REFRESHING);
                setHeaderHeight(threshold);
                if (listener != null) {
                    listener.onRefreshBegin(true);
                }
            } else {
                header.setState(WaveHeader.STATE_IDLE);
                setHeaderHeight(0);
            }
        }
        return true;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    /** 默认刷新头：背景色、底部波浪、状态文字、刷新时的进度圈 */
    public static class WaveHeader extends View {
        static final int STATE_IDLE = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF arc = new RectF();
        private int textColor = 0xFF666666;
        private int progressBarColor = 0xFF666666;
        private int waveColor = 0xFFFFFFFF;
        private int style;
        private int state;

        public WaveHeader(Context context) {
            super(context);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        public void setTextColor(int color) {
            textColor = color;
            invalidate();
        }

        public void setProgressBarColor(int color) {
            progressBarColor = color;
            invalidate();
        }

        public void setWaveColor(int color) {
            waveColor = color;
            invalidate();
        }

        /** 0：无波浪；其他：底部画波浪 */
        public void setStyle(int style) {
            this.style = style;
            invalidate();
        }

        void setState(int state) {
            this.state = state;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            if (h == 0) {
                return;
            }
            if (style != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(waveColor);
                path.reset();
                path.moveTo(0, h);
                path.quadTo(w / 2f, h * 0.6f, w, h);
                path.close();
                canvas.drawPath(path, paint);
            }
            String text = state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE ? "释放立即刷新" : "下拉刷新";
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            canvas.drawText(text, w / 2f, h / 2f + paint.getTextSize() / 3, paint);
            if (state == STATE_REFRESHING) {
                float r = h / 5f, cx = w / 2f - paint.measureText(text) / 2 - 2 * r, cy = h / 2f;
                arc.set(cx - r, cy - r, cx + r, cy + r);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(r / 4);
                paint.setColor(progressBarColor);
                canvas.drawArc(arc, 0, 270, false, paint);
            }
        }
    }
}

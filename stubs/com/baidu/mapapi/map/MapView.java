// Stand-in for the Baidu map SDK (not served by any registry): a plain view (usable from XML) that draws
// a background, the centre coordinates and a marker at its centre, holds one BaiduMap and pans it on drag.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Locale;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pin = new Path();
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    // 替身不画比例尺和缩放按钮
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    // 替身没有渲染线程，暂停/恢复无事可做
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Only stops pending status callbacks; the Baidu MapView also frees its map resources here.
     */
    public void onDestroy() {
        map.destroyed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawColor(0xFFEDEAE2);
        pin.reset();
        pin.moveTo(cx, cy);
        pin.lineTo(cx - 9 * d, cy - 20 * d);
        pin.lineTo(cx + 9 * d, cy - 20 * d);
        pin.close();
        paint.setColor(0xFFE53935);
        canvas.drawPath(pin, paint);
        canvas.drawCircle(cx, cy - 24 * d, 11 * d, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy - 24 * d, 4 * d, paint);
        MapStatus s = map.getStatus();
        paint.setColor(0xFF757575);
        paint.setTextSize(11 * d);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f", s.target.latitude, s.target.longitude),
                6 * d, getHeight() - 6 * d, paint);
    }

    /**
     * Only one-finger panning is handled; pinch, rotate and double-tap zoom of the Baidu MapView
     * do nothing here, and a tap without a drag only fires performClick.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    map.dragStart();
                }
                if (dragging) {
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

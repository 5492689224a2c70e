// Small replacement of MagicIndicator (not served by any registry): fills a rounded rect behind the selected title,
// sliding between titles while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<Rect> bounds = new ArrayList<>();
    private int position;
    private float offset;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (position < 0 || position >= bounds.size()) {
            return;
        }
        Rect a = bounds.get(position);
        Rect b = position + 1 < bounds.size() ? bounds.get(position + 1) : a;
        float pad = 6 * getResources().getDisplayMetrics().density;
        float h = Math.min(getHeight(), a.height()) - 2 * pad;
        float top = (getHeight() - h) / 2f;
        // Spans the full title view, whereas the library pads around the title's text bounds by
        // its own horizontal and vertical paddings, eased by interpolators.
        rect.set(a.left + (b.left - a.left) * offset, top, a.right + (b.right - a.right) * offset, top + h);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
    }
}

/*
 * Draws a centered row of dots, one per page, and a solid white dot at a fractional position that
 * follows a pager's scroll. setNum sets the dot count, resets the selection and redraws. move
 * converts a page index and scroll fraction into that position and redraws. Each dot has a 3 dp
 * radius, with a 10 dp gap between dots.
 */
package com.torrivel.taolesong.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：setNum 设置点数，move 跟随 ViewPager 滑动
 */
public class CircleVPIS extends View {
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float space;
    private int num;
    private float offset; //选中点的位置（含滑动比例）

    public CircleVPIS(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        space = 10 * density;
        normalPaint.setColor(Color.parseColor("#66ffffff"));
        selectPaint.setColor(Color.WHITE);
    }

    public void setNum(int num) {
        this.num = num;
        offset = 0;
        invalidate();
    }

    public void move(int position, float positionOffset) {
        if (num <= 0) {
            return;
        }
        // The modulo maps positions from a looping pager onto dot indices; with 4 dots, position 9
        // becomes dot 1.
        int index = position % num;
        // 最后一点向第一点滑动时直接落在第一点
        offset = index == num - 1 && positionOffset > 0 ? index : index + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        // With 3 dots, radius 3 and space 10 (density 1), total is 18 + 20 = 38; startX is the
        // center of the first dot.
        float total = radius * 2 * num + space * (num - 1);
        float startX = (getWidth() - total) / 2 + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < num; i++) {
            canvas.drawCircle(startX + i * (radius * 2 + space), cy, radius, normalPaint);
        }
        // An offset of 1.5 places the selected dot halfway between the second and third dots.
        canvas.drawCircle(startX + offset * (radius * 2 + space), cy, radius, selectPaint);
    }
}

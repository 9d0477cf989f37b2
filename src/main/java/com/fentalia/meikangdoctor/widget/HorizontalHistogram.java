/*
 * Custom view that draws one row per HistogramBean. Each row has the name as left-aligned text and
 * a filled bar. The bar's length is the bean's value, clamped to 0–1, times the width left after
 * the widest name. setList requests both a new layout and a redraw, because the height depends on
 * the row count and the drawing depends on the values.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fentalia.meikangdoctor.bean.HistogramBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向柱状图：每行左侧是标签，右侧是按占比（0~1）画的横条
 */
public class HorizontalHistogram extends View {

    private List<HistogramBean> mList = new ArrayList<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rowHeight;
    private float barHeight;
    private float gap;

    public HorizontalHistogram(Context context) {
        this(context, null);
    }

    public HorizontalHistogram(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 28 * density;
        barHeight = 14 * density;
        gap = 8 * density;
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        barPaint.setColor(Color.parseColor("#5AA9F0"));
    }

    public void setList(List<HistogramBean> list) {
        // A null list is replaced with an empty one so onMeasure and onDraw can loop without
        // checks; a non-null list is kept by reference, so later edits to it appear only after the
        // next redraw.
        mList = list == null ? new ArrayList<HistogramBean>() : list;
        requestLayout();
        invalidate();
    }

    public List<HistogramBean> getList() {
        return mList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height grows with the row count: 5 rows at 28dp on a density-2 screen give 280px plus
        // vertical padding; resolveSize then applies the parent's EXACTLY or AT_MOST limit.
        int height = (int) (mList.size() * rowHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 标签列宽取最长的标签
        float labelWidth = 0;
        for (HistogramBean bean : mList) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(bean.getName()));
        }
        // Every bar starts after the widest label plus an 8dp gap, so all bars share one left
        // edge.
        float left = getPaddingLeft() + labelWidth + gap;
        // Clamped at 0, so a view too narrow for its labels draws zero-length bars instead of
        // reversed rectangles.
        float barMax = Math.max(0, getWidth() - getPaddingRight() - left);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < mList.size(); i++) {
            HistogramBean bean = mList.get(i);
            float centerY = getPaddingTop() + rowHeight * i + rowHeight / 2;
            // drawText takes a baseline, so subtracting the average of ascent (negative) and
            // descent centres the glyphs on centerY.
            canvas.drawText(bean.getName(), getPaddingLeft(), centerY - (fm.ascent + fm.descent) / 2, textPaint);
            // Values outside 0..1 are clamped, so 1.3 draws a full bar and -0.2 draws none; 0.5
            // with barMax 300 draws a 150px bar.
            float value = (float) Math.max(0, Math.min(1, bean.getValue()));
            canvas.drawRect(left, centerY - barHeight / 2, left + barMax * value, centerY + barHeight / 2, barPaint);
        }
    }
}

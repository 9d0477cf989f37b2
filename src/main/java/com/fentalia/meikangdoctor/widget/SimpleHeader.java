/*
 * TextView used as a list header row: centred, with 12dp padding and a round dot to the left of
 * its text. ZrcListView sets its text to show the pull-to-refresh state.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * ZrcListView的头部：下拉刷新时显示状态文字，左边一个圆点
 */
public class SimpleHeader extends TextView {

    public SimpleHeader(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(pad / 2);
        // Full-width, content-high AbsListView.LayoutParams, the params type that the list uses
        // for its rows.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setCircleColor(0xff999999);
    }

    public void setCircleColor(int color) {
        // setCompoundDrawables draws with the bounds set here, a 10dp square; without setBounds
        // the dot would have no size.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        dot.setBounds(0, 0, size, size);
        setCompoundDrawables(dot, null, null, null);
    }
}

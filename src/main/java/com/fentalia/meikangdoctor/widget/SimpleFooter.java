package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * ZrcListView的底部：加载更多时显示"加载中..."，左边一个圆点
 */
public class SimpleFooter extends TextView {

    public SimpleFooter(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(pad / 2);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        setCircleColor(0xff999999);
        setLoading(false);
    }

    public void setCircleColor(int color) {
        setCompoundDrawables(circle(this, color), null, null, null);
    }

    void setLoading(boolean loading) {
        setText(loading ? "加载中..." : "上拉加载更多");
    }

    static ShapeDrawable circle(TextView view, int color) {
        int size = (int) (10 * view.getResources().getDisplayMetrics().density);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(color);
        dot.setBounds(0, 0, size, size);
        return dot;
    }
}

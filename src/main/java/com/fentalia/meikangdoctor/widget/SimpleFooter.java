/*
 * Header-styled footer whose text switches between a pull-up prompt and a loading message.
 * ZrcListView calls setLoading when a load-more starts and ends.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;

/**
 * ZrcListView的底部：与头部一样的圆点和文字，加载更多时显示"加载中..."
 */
public class SimpleFooter extends SimpleHeader {

    public SimpleFooter(Context context) {
        super(context);
        setLoading(false);
    }

    void setLoading(boolean loading) {
        setText(loading ? "加载中..." : "上拉加载更多");
    }
}

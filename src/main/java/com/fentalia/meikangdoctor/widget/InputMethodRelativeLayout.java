package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的布局：高度变小视为键盘弹出
 */
public class InputMethodRelativeLayout extends RelativeLayout {
    private OnSizeChangedListenner onSizeChangedListenner;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListenner(OnSizeChangedListenner listenner) {
        onSizeChangedListenner = listenner;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListenner != null && oldw == w && oldh != 0 && h != oldh) {
            onSizeChangedListenner.onSizeChange(h < oldh, w, h);
        }
    }

    public interface OnSizeChangedListenner {
        void onSizeChange(boolean paramBoolean, int w, int h);
    }
}

/*
 * RelativeLayout that reports height-only size changes to a single listener, passing true when the
 * height shrank, which it treats as the soft keyboard opening.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的布局：高度变小视为键盘弹出
 */
public class InputMethodRelativeLayout extends RelativeLayout {
    private OnSizeChangedListener onSizeChangedListener;

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips the first layout (oldh is 0) and any width change, so only a height change at
        // constant width is reported; 1800 to 1100 reports keyboardShown true.
        if (onSizeChangedListener != null && oldw == w && oldh != 0 && h != oldh) {
            onSizeChangedListener.onSizeChange(h < oldh, w, h);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChange(boolean keyboardShown, int w, int h);
    }
}

/*
 * RadioGroup subclass that adds no behaviour of its own. Its two constructors let it be created in
 * code or inflated from XML like its parent.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 标题栏里的单选切换（文字/图表）：子控件直接是 RadioButton，按位置对应 ViewPager 的页
 */
public class CustomRadioGroupTitle extends RadioGroup {

    public CustomRadioGroupTitle(Context context) {
        super(context);
    }

    public CustomRadioGroupTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

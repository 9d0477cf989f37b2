/*
 * Builds a Holo light date dialog, hides its day column and keeps the title showing the selected
 * year and month as the spinners move.
 */
package com.fentalia.meikangdoctor.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择框：日期选择框只显示年和月，标题显示“yyyy年MM月”
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // The theme is passed explicitly, and the day view is looked up by the platform's own id
        // name "day".
        super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, dayOfMonth);
        // 隐藏“日”这一列（滚轮样式的日期选择器才有）
        View day = getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        // When no such view exists, all three columns stay visible.
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        // Months here are zero-based, so monthOfYear 0 shows as 1月.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The base dialog's handling runs before the title is overwritten.
        super.onDateChanged(view, year, month, day);
        setTitle(year + "年" + (month + 1) + "月");
    }
}

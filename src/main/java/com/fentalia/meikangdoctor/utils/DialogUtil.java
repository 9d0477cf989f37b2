/*
 * Shows a single-choice AlertDialog and passes the tapped position to a callback.
 */
package com.fentalia.meikangdoctor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fentalia.meikangdoctor.inter.DialogSelectCallBack;

/**
 * 通用对话框
 */
public class DialogUtil {

    /**
     * 单选列表对话框：checked 为当前选中的位置，点某一项后关闭并回调它的位置
     */
    public static void dialogListSelect(Context context, String[] items, int checked, String title,
                                        final DialogSelectCallBack callBack) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every tap, even on the item already checked, closes the dialog and then
                        // calls back; closing it without a tap, such as with the back key, never
                        // calls back.
                        dialog.dismiss();
                        callBack.select(which);
                    }
                })
                .show();
    }
}

// Stand-in for the old AndroidUtilCode ToastUtils: shows short toasts with the context given to
// Utils.init.
package com.blankj.utilcode.utils;

import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

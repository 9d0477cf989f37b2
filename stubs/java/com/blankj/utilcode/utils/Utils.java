// Stand-in for the old AndroidUtilCode Utils: keeps the application context that the other
// utilities (ToastUtils) use.
package com.blankj.utilcode.utils;

import android.content.Context;

public class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("Utils.init(context) must be called first");
        }
        return context;
    }
}

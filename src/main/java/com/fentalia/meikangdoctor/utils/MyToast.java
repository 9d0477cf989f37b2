/*
 * Creates a toast and shows it at once; showShort fixes the duration to Toast.LENGTH_SHORT.
 */
package com.fentalia.meikangdoctor.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String text, int duration) {
        // Must run on a thread with a Looper, as Toast.makeText requires.
        Toast.makeText(context, text, duration).show();
    }

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
}

/*
 * Reads the device's ANDROID_ID setting and returns an empty string when the setting is null.
 */
package com.fentalia.meikangdoctor.utils;

import android.content.Context;
import android.provider.Settings;

public class ExampleUtil {

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

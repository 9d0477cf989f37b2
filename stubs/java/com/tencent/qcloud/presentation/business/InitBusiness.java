/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent.qcloud.presentation.business;

import android.content.Context;

public class InitBusiness {

    public static void start(Context context, int logLevel) {
    }
}

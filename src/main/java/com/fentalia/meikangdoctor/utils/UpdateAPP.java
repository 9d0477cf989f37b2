/*
 * Compares a version string from the server with the installed version name. When the server's
 * version is higher, it shows a dialog whose download button opens the given address with an
 * ACTION_VIEW intent. Both public entry points use isNewer and showUpdateDialog. They differ only
 * in that checkAndUpdate shows a toast when the app is already up to date.
 */
package com.fentalia.meikangdoctor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 版本更新：比较服务器版本与本机版本，有新版本时提供apk下载地址
 */
public class UpdateAPP {
    private Context mContext;

    public UpdateAPP(Context context) {
        mContext = context;
    }

    /**
     * 手动检查更新（关于界面）：没有新版本时提示已是最新
     */
    public void checkAndUpdate(String version, String appAddress, boolean cancelable) {
        if (isNewer(version, Util.getVersionName(mContext))) {
            showUpdateDialog(version, appAddress, cancelable);
        } else {
            Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登录时强制更新
     */
    public void checkAndUpdateauto(String version, String appAddress, boolean cancelable) {
        if (isNewer(version, Util.getVersionName(mContext))) {
            showUpdateDialog(version, appAddress, cancelable);
        }
    }

    private void showUpdateDialog(String version, final String appAddress, boolean cancelable) {
        new AlertDialog.Builder(mContext).setTitle("发现新版本 " + version)
                .setMessage("是否下载新版本？")
                .setCancelable(cancelable)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address is handed to whichever app handles the URI, and that app
                        // performs the download; the cancel button has a null listener, so it only
                        // closes the dialog.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appAddress));
                        mContext.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 按点分的数字逐段比较版本号
     */
    static boolean isNewer(String remote, String local) {
        String[] r = remote.split("\\.");
        // A null local version becomes a single segment that parse turns into 0, so any remote
        // version with a positive part counts as newer.
        String[] l = (local == null ? "" : local).split("\\.");
        // Segments missing on the shorter side count as 0, so 1.2 equals 1.2.0; e.g. remote 1.10
        // against local 1.9 compares 1 = 1, then 10 > 9, and returns true.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? parse(r[i]) : 0;
            int b = i < l.length ? parse(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        // Every segment was equal, so the remote version is not newer.
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

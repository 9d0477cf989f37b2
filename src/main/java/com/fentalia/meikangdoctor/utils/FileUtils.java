/*
 * Writes a bitmap as a JPEG into a fixed folder on external storage, creating the folder first
 * when it is missing.
 */
package com.fentalia.meikangdoctor.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缩小后的图片保存在 SDPATH 下。
 */
public class FileUtils {
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/.fentalia/photo/";

    /** 保存为 SDPATH/picName.jpg，返回文件路径 */
    public static String saveBitmap(Bitmap bm, String picName) throws IOException {
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A file with the same name is overwritten.
        File f = new File(dir, picName + ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        try {
            // Quality 80 on JPEG's 0–100 scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
        return f.getPath();
    }
}

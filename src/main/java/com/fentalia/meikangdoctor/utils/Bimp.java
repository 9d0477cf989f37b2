/*
 * Static lists shared by every caller hold the selection state. revitionImageSize decodes a file
 * in two passes: the first reads only its size, the second decodes it at a power-of-two sample
 * size.
 */
package com.fentalia.meikangdoctor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片：drr 为图片路径，bmp 为已缩小的图片，max 为已处理到的张数。
 */
public class Bimp {
    public static int max = 0;
    public static List<String> drr = new ArrayList<String>();
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();

    /** 按比例缩小到长边不超过1000像素 */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing file or a non-image reports no size, so this throws before any pixels are
        // decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("不是图片: " + path);
        }
        int sample = 1;
        // For a 4000x3000 image: 4000/1 and 4000/2 are over 1000, 4000/4 = 1000 is not, so sample
        // 4 gives about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > 1000) {
            sample *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("不是图片: " + path);
        }
        return bitmap;
    }
}

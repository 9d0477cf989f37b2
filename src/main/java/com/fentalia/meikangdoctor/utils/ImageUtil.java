/*
 * Holds the avatar image's external-storage path, computed once when the class loads.
 */
package com.fentalia.meikangdoctor.utils;

import android.os.Environment;

public class ImageUtil {
    //头像图片保存路径
    public static final String ALBUM_PATH_image_face = Environment.getExternalStorageDirectory() + "/.fentalia/face.png";
}

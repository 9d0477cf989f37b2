// Stand-in for the camera (a device) as zxing's Android client drives it: no hardware is opened.
// Its preview frames (NV21: luminance plane, then a neutral colour plane) are made from the image
// file named by the setting "standin.camera.image" (a system property); without it the camera
// sees a blank grey scene. A requested frame is delivered after one frame interval.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    public static final String IMAGE_SETTING = "standin.camera.image";
    private static final long FRAME_INTERVAL_MS = 100;
    private static CameraManager cameraManager;

    private boolean open;
    private boolean previewing;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        open = true;
    }

    public void startPreview() {
        previewing = open;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void closeDriver() {
        previewing = false;
        open = false;
    }

    /** Sends one frame to handler as message: arg1 width, arg2 height, obj the NV21 bytes. */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (!previewing || handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (previewing) {
                    int[] size = new int[2];
                    byte[] frame = frame(size);
                    handler.obtainMessage(message, size[0], size[1], frame).sendToTarget();
                }
            }
        }, FRAME_INTERVAL_MS);
    }

    private static byte[] frame(int[] size) {
        String path = System.getProperty(IMAGE_SETTING);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        int width = bitmap == null ? 320 : bitmap.getWidth();
        int height = bitmap == null ? 240 : bitmap.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        if (bitmap != null) {
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                nv21[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
            }
        }
        size[0] = width;
        size[1] = height;
        return nv21;
    }
}

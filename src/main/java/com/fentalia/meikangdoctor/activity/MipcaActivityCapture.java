/*
 * Scans codes from the camera preview. Each resume starts a decode thread and asks the camera for
 * one preview frame, which arrives on that thread as a message. A frame with no readable code
 * triggers a request for the next, so frames are decoded one at a time rather than queued. A
 * decoded text is posted to the main thread, which returns it once as the "result" extra and
 * finishes. Pausing stops the camera, quits the thread and clears the scanning flag, so late
 * results and frame requests are dropped.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalia.meikangdoctor.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：取相机预览帧，在解码线程中用zxing识别二维码/条码，识别到后把内容放在"result"中返回。
 * 标题取 extra "scanning"。
 */
public class MipcaActivityCapture extends Activity {
    /**
     * The what of a frame message; the decode handler ignores any other what.
     */
    private static final int FRAME = 1;//相机给出一帧
    private SurfaceView preview_view;
    private HandlerThread decodeThread;
    /**
     * Recreated on each resume and bound to that resume's decode thread.
     */
    private Handler decodeHandler;
    /**
     * One reader reused for every frame; after onCreate sets its hints, only the decode thread
     * uses it.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the main thread and read on the decode thread, hence volatile.
     */
    private volatile boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        String title = getIntent().getStringExtra("scanning");
        ((TextView) findViewById(R.id.title_tv)).setText(title == null ? "扫一扫" : title);
        findViewById(R.id.title_image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Decoding is limited to these five formats, and UTF-8 is given as the character set hint
        // for the decoded text.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        CameraManager.init(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FRAME) {
                    // arg1 and arg2 are taken as the frame's width and height, and obj as its YUV
                    // bytes with the luminance plane first.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        try {
            CameraManager.get().openDriver(preview_view.getHolder());
        } catch (IOException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps preview and frame requests from running without an opened
            // driver.
            return;
        }
        CameraManager.get().startPreview();
        // Set before the first frame request so the decode loop keeps asking for frames.
        scanning = true;
        CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
        decodeThread.quit();
    }

    /** 在解码线程中执行；没识别到就要下一帧 */
    private void decode(byte[] data, int width, int height) {
        // The crop covers the whole frame from (0,0) and the image is not mirrored, so a code
        // anywhere in the preview can be found.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧中没有可识别的码
        } finally {
            // Runs after every attempt, success or not, clearing state kept by decodeWithState
            // before the next frame.
            reader.reset();
        }
        if (result != null) {
            final String text = result.getText();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleDecode(text);
                }
            });
        } else if (scanning) {
            // Another frame is requested only while scanning, so the loop stops here after
            // onPause.
            CameraManager.get().requestPreviewFrame(decodeHandler, FRAME);
        }
    }

    private void handleDecode(String text) {
        // Ignores a result posted after onPause or a second posted result, so setResult and finish
        // run at most once.
        if (!scanning) {
            return;
        }
        scanning = false;
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}

/*
 * Lets the user zoom an image with two fingers and pan it with one by collecting both gestures in
 * a single Matrix. Each touch event goes first to a ScaleGestureDetector, whose callback
 * post-multiplies a scale about the pinch focus. The event then reaches the switch, which
 * post-translates for single-finger moves. Both paths push the matrix back with setImageMatrix.
 */
package com.fentalia.commonbusness.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、可拖动的图片：双指缩放，单指移动。第一次触摸前按布局的 scaleType 显示。
 */
public class ScaleView extends ImageView {

    /**
     * Accumulated transform; it starts as identity and is overwritten with the displayed matrix on
     * the first touch.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The copy happens before the switch to MATRIX, so the picture keeps its current fit and
        // the first gesture does not jump.
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前的显示位置开始变换
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one pointer and no pinch running, so a pinch does not also drag.
                // lastX and lastY are updated in both cases, so the next pan starts from where the
                // finger is now.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起一指后以剩下那根手指为起点，避免跳动
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        // Returning true claims the whole gesture, so MOVE and POINTER_UP events keep arriving
        // here.
        return true;
    }
}

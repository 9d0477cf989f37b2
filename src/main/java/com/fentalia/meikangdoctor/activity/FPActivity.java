/*
 * Shows the instructions image for the device under a header with a back button, scaled so that
 * the image exactly fills the screen width.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;

public class FPActivity extends Activity {

    private TextView title;
    private ImageView title_img_left;
    private ImageView iv_fp100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fp100);
        title = (TextView) findViewById(R.id.title_tv);
        title.setText("检测设备");
        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FPActivity.this.finish();
            }
        });
        iv_fp100 = (ImageView) findViewById(R.id.iv_fp100);
        // The resource is decoded once at full size, and the scaled copy is then built from it.
        Bitmap oldbmp = BitmapFactory.decodeResource(getResources(), R.mipmap.instructions);// 添加图像资源
        //得到原图的高和宽
        int w = oldbmp.getWidth();
        int h = oldbmp.getHeight();
        //得到屏幕的宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
//得到缩放比例
        float scale = (float) width / w;
        Matrix matrix = new Matrix();
//缩放图片
        matrix.postScale(scale, scale);
//创建缩放后的图片
        Bitmap newbitmap = Bitmap.createBitmap(oldbmp, 0, 0, w, h, matrix, true);
        iv_fp100.setImageBitmap(newbitmap);
    }
}

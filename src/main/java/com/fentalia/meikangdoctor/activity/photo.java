/*
 * Full-screen viewer that loads one image URL from the "url" extra with Picasso; tapping the image
 * closes it.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalia.meikangdoctor.R;
import com.squareup.picasso.Picasso;

/**
 * 全屏查看一张图片（extra "url"），点击图片返回。
 */
public class photo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ImageView iv_photo = (ImageView) findViewById(R.id.iv_photo);
        String url = getIntent().getStringExtra("url");
        // A null or blank URL skips loading and leaves the view empty; any other URL is trimmed so
        // surrounding spaces do not reach the request.
        if (url != null && !"".equals(url.trim())) {
            Picasso.with(this).load(url.trim()).into(iv_photo);
        }
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

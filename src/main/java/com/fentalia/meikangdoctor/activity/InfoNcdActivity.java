/*
 * Shows one article passed whole in the intent as a serialized InfoNcdModel. Its title, author,
 * issue time and content go into text views, and its head image is loaded by ImageLoader.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.bean.InfoNcdModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 资讯详情：标题、作者、发布时间、头图和正文
 */
public class InfoNcdActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_ncd);
        ((TextView) findViewById(R.id.title_tv)).setText("资讯详情");
        ImageView title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

        // The screen requires this extra; when started without it, model is null and the lines
        // below throw.
        InfoNcdModel model = (InfoNcdModel) getIntent().getSerializableExtra("InfoNcdModel");
        ((TextView) findViewById(R.id.tv_ncd_title)).setText(model.gettitle());
        ((TextView) findViewById(R.id.tv_ncd_author)).setText(model.getauthor());
        ((TextView) findViewById(R.id.tv_ncd_time)).setText(model.getIssueTime());
        ((TextView) findViewById(R.id.tv_ncd_content)).setText(model.getcontent());
        // Loads asynchronously through the ImageLoader that the application class initializes at
        // startup.
        ImageLoader.getInstance().displayImage(model.getheadImageUrl(), (ImageView) findViewById(R.id.iv_ncd_head));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_left) {
            finish();
        }
    }
}

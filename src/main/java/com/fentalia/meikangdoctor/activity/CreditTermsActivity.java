/*
 * Shows the terms-of-use screen: a layout with a fixed title and a visible back arrow. The arrow
 * is the only view wired to this listener, and tapping it finishes the activity.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;

/**
 * @Description: 使用条款界面
 */

public class CreditTermsActivity extends Activity implements View.OnClickListener{

    private TextView title;
    private ImageView title_img_left,title_img_right;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_credit_terms);
        initialView();

    }

    private void initialView(){
        title=findViewById(R.id.title_tv);
        title.setText("使用条款");
        title_img_left = findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Only the back arrow's id is handled; any other view passed here falls through without
        // effect.
        switch (view.getId()){
            case R.id.title_image_left:
                finish();
                break;
        }

    }
}

/*
 * Entry screen for device installation. onCreate passes the activity to ScreenManager's
 * pushActivity, binds the views, and then calls init, which sets the title and attaches this
 * activity as click listener to both rows and the back arrow. onClick opens the install list, the
 * install-first screen or MainTab, depending on the view tapped.
 */
package com.fentalia.meikangdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.utils.ScreenManager;

public class InstallEquipmentActivity extends Activity implements View.OnClickListener{
    @InjectView(R.id.title_tv)
    TextView title;
    @InjectView(R.id.rl_installs)
    RelativeLayout rl_installs;
    @InjectView(R.id.rl_installing)
    RelativeLayout rl_installing;
    @InjectView(R.id.title_image_left)
    ImageView title_img_left;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_equipment);
        ScreenManager.getScreenManager().pushActivity(this);
        // Binding must follow setContentView, because the injector looks the ids up in the layout
        // that has just been set.
        ButterKnife.inject(this);
        init();
    }

    private void init(){
        title.setText("装机管理");
        rl_installs.setOnClickListener(this);
        rl_installing.setOnClickListener(this);
        title_img_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_installs:
                startActivity(new Intent(this,InstallListActivity.class));
                break;
            case R.id.rl_installing:
                startActivity(new Intent(this,InstallFirstActivity.class));
                break;
            // The back arrow starts MainTab rather than finishing this activity, so it remains
            // underneath; the two row taps likewise open a new screen each time without finishing
            // this one.
            case R.id.title_image_left:
                startActivity(new Intent(this,MainTab.class));
        }
    }
}

/*
 * Hosts a three-page ViewPager holding equipment, message and operating-guide fragments, under a
 * tab bar built by IndicatorNavigationBar with matching titles. The boolean intent extra "message"
 * chooses the first page shown: true opens the message page at index 1, otherwise index 0. The
 * flag is stored in isMessage and exposed through getMessage and setMessage.
 */
package com.fentalia.meikangdoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.fragment.EquipmentFragment;
import com.fentalia.meikangdoctor.fragment.NewsFragment;
import com.fentalia.meikangdoctor.fragment.OperatingFragment;
import com.fentalia.meikangdoctor.widget.IndicatorNavigationBar;

import java.util.ArrayList;

/**
 * 检测设备页面
 */
public class TestingEquipment extends FragmentActivity implements View.OnClickListener {

    private TextView title;
    private ImageView title_img_left;
    private ImageView iv_add;
    private ViewPager vp_test;
    private LinearLayout ll_top_test;
    private ArrayList<Fragment> fragmentsList;
    //是否打开消息页
    private Boolean isMessage;

    /**
     * Returns null before onCreate runs; after that the value is never null.
     */
    public Boolean getMessage() {
        return isMessage;
    }

    public void setMessage(Boolean message) {
        isMessage = message;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testingequipment);
        // The false default means an intent without the extra still yields a non-null value, so
        // unboxing in initview cannot throw.
        isMessage = getIntent().getBooleanExtra("message", false);
        initview();
    }

    private void initview() {

        title = (TextView) findViewById(R.id.title_tv);
        title.setText("检测设备");

        title_img_left = (ImageView) findViewById(R.id.title_image_left);
        title_img_left.setImageResource(R.drawable.icon_back);
        title_img_left.setVisibility(View.VISIBLE);
        title_img_left.setOnClickListener(this);

        iv_add = (ImageView) findViewById(R.id.iv_add);

        iv_add.setOnClickListener(this);
        vp_test = (ViewPager) findViewById(R.id.vp_test);
        fragmentsList = new ArrayList<Fragment>();

        // Add order fixes the page indices and must match the tab titles passed to attachToParent:
        // 0 is equipment, 1 is messages, 2 is the guide.
        fragmentsList.add(new EquipmentFragment());
        fragmentsList.add(new NewsFragment());
        fragmentsList.add(new OperatingFragment());

        vp_test.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));

        ll_top_test = (LinearLayout) findViewById(R.id.ll_top_test);
        IndicatorNavigationBar navigationBar = new IndicatorNavigationBar(this);
        // The navigation bar builds its tabs inside ll_top_test and is tied to vp_test, so tabs
        // and pages follow the same index order.
        navigationBar.attachToParent(ll_top_test,
                new String[]{"设备", "消息", "操作指南"}, vp_test);
        if (isMessage){
            vp_test.setCurrentItem(1);
            setMessage(isMessage);
        }
        else {
            vp_test.setCurrentItem(0);
        }

    }

    /**
     * Only the back image is handled; clicks on iv_add fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Serves the pages straight from the given list, returning the same fragment instances for
     * each position; the page count is the list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentsList;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }
}

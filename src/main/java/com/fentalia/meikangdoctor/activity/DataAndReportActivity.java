/*
 * Shows a signed patient's record as two swipeable pages, basic info and measurement data, each
 * built for the cardId passed in the intent. The title is set to the titleName passed alongside
 * it. A RadioGroup and a ViewPager mirror each other: checking a button moves the pager, and
 * selecting a page checks the matching button.
 */
package com.fentalia.meikangdoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalia.meikangdoctor.R;
import com.fentalia.meikangdoctor.fragment.SecondFragmentPainentInfo;
import com.fentalia.meikangdoctor.fragment.SecondFragmentQuickTestDataAllTimenew;

/**
 * 签约病人的档案与测量数据：标题为病人姓名，两页（基本信息、测量数据），点单选或左右滑动切换
 */
public class DataAndReportActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {
    private ViewPager viewPager;
    private RadioGroup rg_data_report;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_and_report);
        String cardId = getIntent().getStringExtra("cardId");
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("titleName"));
        ImageView title_image_left = (ImageView) findViewById(R.id.title_image_left);
        title_image_left.setOnClickListener(this);
        // The array order fixes the page indexes used below: 0 is patient info and 1 is
        // measurement data. The adapter returns these same instances instead of creating new ones.
        fragments = new Fragment[]{new SecondFragmentPainentInfo(cardId), new SecondFragmentQuickTestDataAllTimenew(cardId)};
        rg_data_report = (RadioGroup) findViewById(R.id.rg_data_report);
        rg_data_report.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_data_report);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // This relies on the RadioGroup's child at each index being the RadioButton for that page.
        // The check it triggers calls onCheckedChanged, which asks for the page already shown, so
        // the two listeners do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rg_data_report.getChildAt(position)).setChecked(true);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_patient_info maps to page 1, so a third button would also
        // open the data page.
        viewPager.setCurrentItem(checkedId == R.id.rb_patient_info ? 0 : 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_image_left) {
            finish();
        }
    }
}

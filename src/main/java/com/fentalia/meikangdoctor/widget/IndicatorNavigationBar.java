/*
 * Tab bar built in code. attachToParent creates a row of equal-width title TextViews above a 2dp
 * indicator line, adds the bar to a parent, and registers the bar as the ViewPager's page
 * listener. Every page callback goes through select. select sizes the indicator to one title's
 * width, slides it by position plus offset, and colours the nearest title. attachToParent must run
 * before any callback, because select uses the titleViews and indicator that it creates.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 顶部标签栏：一排标题，下面一条指示线跟随ViewPager的页面移动；点标题切到对应页
 */
public class IndicatorNavigationBar extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF666666;
    private LinearLayout titleRow;
    private View indicator;
    private TextView[] titleViews;
    private ViewPager viewPager;

    public IndicatorNavigationBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 把标签栏放进parent，标题依次对应viewPager的各页
     */
    public void attachToParent(ViewGroup parent, String[] titles, ViewPager viewPager) {
        this.viewPager = viewPager;
        titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(HORIZONTAL);
        // Zero height with weight 1 gives the title row all the vertical space that the indicator
        // line does not take.
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        titleViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndicatorNavigationBar.this.viewPager.setCurrentItem(page);
                }
            });
            titleViews[i] = tv;
            titleRow.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        indicator = new View(getContext());
        indicator.setBackgroundColor(COLOR_SELECTED);
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(0, height));
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(this);
        // If the bar has not been laid out yet, getWidth() is 0 and the indicator stays zero-width
        // until onSizeChanged calls select again.
        select(viewPager.getCurrentItem(), 0);
    }

    private void select(int position, float offset) {
        // Integer division: 1080px across 4 titles gives each tab 270px.
        int width = getWidth() / titleViews.length;
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        if (lp.width != width) {
            lp.width = width;
            indicator.setLayoutParams(lp);
        }
        indicator.setTranslationX(width * (position + offset));
        for (int i = 0; i < titleViews.length; i++) {
            // Rounding moves the highlight once a scroll passes halfway: 1 + 0.4 highlights title
            // 1, and 1 + 0.6 highlights title 2.
            titleViews[i].setTextColor(i == Math.round(position + offset) ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes before attachToParent are ignored, because there are no titles or indicator
        // to position yet.
        if (titleViews != null) {
            // Posted so that select, and its setLayoutParams call, runs after the current size
            // change is applied rather than during the layout pass.
            post(new Runnable() {
                @Override
                public void run() {
                    select(viewPager.getCurrentItem(), 0);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        select(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        select(position, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

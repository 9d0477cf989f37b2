/*
 * Horizontally scrolling row of text tabs bound to a ViewPager. setViewPager builds one tab per
 * adapter page from the page titles. A tab click sets the pager's current item, and the pager's
 * page-selected callback recolours the tabs and scrolls the chosen one toward the centre. The
 * pager must already have its adapter when setViewPager is called, and setViewPager must be called
 * again to rebuild the tabs.
 */
package com.fentalia.meikangdoctor.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的分类标签：每页一个标签（标题取自 ViewPager 的 getPageTitle），点标签翻到该页，翻页时选中对应标签
 */
public class CategoryTabStrip extends HorizontalScrollView {
    private static final int COLOR_SELECTED = Color.rgb(30, 136, 229);
    private static final int COLOR_NORMAL = Color.rgb(102, 102, 102);

    private LinearLayout tabsContainer;
    private ViewPager pager;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds another listener and removes none, so binding the same pager twice leaves
        // two listeners calling select.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Clearing first lets a repeat call rebuild the tabs for a changed adapter.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Colours the tab for the pager's current page right away, because onPageSelected only
        // fires on later page changes.
        select(pager.getCurrentItem());
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // 12dp converted to pixels; the vertical padding is half of that.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, padding / 2, padding, padding / 2);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab);
    }

    private void select(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Skips scrolling when the position has no tab, e.g. if the adapter grew after the tabs
        // were built.
        if (position < tabsContainer.getChildCount()) {
            View tab = tabsContainer.getChildAt(position);
            // Centres the tab in the strip: left 400, width 100 and strip width 600 give 400 -
            // (600 - 100) / 2 = 150; smoothScrollTo keeps the result inside the scrollable range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}

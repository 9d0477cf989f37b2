/*
 * Binds DataStatisticsActivity's view fields and click handlers to views looked up by resource id
 * in the given source, and clears those fields again on reset. inject finds each required view
 * through the Finder, casts it to its field's type and stores it on the target. It routes taps on
 * both title_image_left and ll_time to the one onViewClicked method. inject must run after the
 * layout is in place, because findRequiredView throws when an id is missing.
 */
package com.fentalia.meikangdoctor.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentalia.meikangdoctor.R;

public class DataStatisticsActivity$$ViewInjector<T extends com.fentalia.meikangdoctor.activity.DataStatisticsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'titleImageLeft' and method 'onViewClicked'");
    target.titleImageLeft = finder.castView(view, R.id.title_image_left, "field 'titleImageLeft'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.tv_expect, "field 'tvExpect'");
    target.tvExpect = finder.castView(view, R.id.tv_expect, "field 'tvExpect'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.tvHospital = finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The line field is a plain View, so it is assigned without a cast.
    target.line = view;
    // ll_time gets no field, only the click binding, which is why its description names just the
    // method.
    view = finder.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the seven injected fields are nulled; the click listeners set in inject stay on their
   * views.
   */
  @Override public void reset(T target) {
    target.titleImageLeft = null;
    target.titleTv = null;
    target.tvExpect = null;
    target.ivArrow = null;
    target.tvHospital = null;
    target.recyclerview = null;
    target.line = null;
  }
}

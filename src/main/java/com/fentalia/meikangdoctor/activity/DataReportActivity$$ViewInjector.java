/*
 * Wires DataReportActivity's views for ButterKnife. inject looks up each of the eleven views by id
 * in source, casts it to its field's type and stores it on the target. It attaches debounced click
 * listeners that forward four of them to target.onViewClicked. reset clears the same eleven fields
 * so the activity stops holding them.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fentalia.meikangdoctor.R;

public class DataReportActivity$$ViewInjector<T extends DataReportActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the view root passed to ButterKnife.inject; finder performs the lookups in it, and
   * every lookup must succeed before the next one runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'titleImageLeft' and method 'onViewClicked'");
    target.titleImageLeft = finder.castView(view, R.id.title_image_left, "field 'titleImageLeft'");
    // The debounced listener drops further clicks until a runnable posted by the first click has
    // run, so a quick double tap calls onViewClicked once.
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
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'onViewClicked'");
    target.llHospital = finder.castView(view, R.id.ll_hospital, "field 'llHospital'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // line is declared as a plain View, so it is assigned directly without castView.
    target.line = view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tv_hospital'");
    target.tv_hospital = finder.castView(view, R.id.tv_hospital, "field 'tv_hospital'");
    view = finder.findRequiredView(source, R.id.tv_pressure, "field 'tv_pressure'");
    target.tv_pressure = finder.castView(view, R.id.tv_pressure, "field 'tv_pressure'");
    view = finder.findRequiredView(source, R.id.tv_sugar, "field 'tv_sugar'");
    target.tv_sugar = finder.castView(view, R.id.tv_sugar, "field 'tv_sugar'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.ll_blood_pressure, "field 'll_blood_pressure' and method 'onViewClicked'");
    target.ll_blood_pressure = finder.castView(view, R.id.ll_blood_pressure, "field 'll_blood_pressure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The four click-bound ids here match the ids listed in onViewClicked's @OnClick annotation,
    // and each is routed through the same method.
    view = finder.findRequiredView(source, R.id.ll_blood_sugar, "field 'll_blood_sugar' and method 'onViewClicked'");
    target.ll_blood_sugar = finder.castView(view, R.id.ll_blood_sugar, "field 'll_blood_sugar'");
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
   * Nulls the eleven fields that inject set, letting the views be released.
   */
  @Override public void reset(T target) {
    target.titleImageLeft = null;
    target.titleTv = null;
    target.ivArrow = null;
    target.llHospital = null;
    target.line = null;
    target.tv_hospital = null;
    target.tv_pressure = null;
    target.tv_sugar = null;
    target.ll_main = null;
    target.ll_blood_pressure = null;
    target.ll_blood_sugar = null;
  }
}

/*
 * Binds the eleven annotated view fields of ChoiceHospitalActivity to views in its inflated
 * layout, and clears them again. inject looks up each view by resource id in the given source,
 * casts it to the field's type and assigns it. reset sets the same fields back to null.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

/**
 * T is bounded to ChoiceHospitalActivity so that inject and reset can assign its package-private
 * view fields directly.
 */
public class ChoiceHospitalActivity$$ViewInjector<T extends com.fentalia.meikangdoctor.activity.ChoiceHospitalActivity> implements ButterKnife.Injector<T> {
  /**
   * Every view is required: findRequiredView fails if the id is absent from source, and castView
   * fails if the view is not of the field's type. The quoted string names the field in that
   * failure. source is the object passed to ButterKnife.inject, so the layout must already be set
   * when this runs.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
    view = finder.findRequiredView(source, R.id.ll_province, "field 'll_province'");
    target.ll_province = finder.castView(view, R.id.ll_province, "field 'll_province'");
    view = finder.findRequiredView(source, R.id.ll_city, "field 'll_city'");
    target.ll_city = finder.castView(view, R.id.ll_city, "field 'll_city'");
    view = finder.findRequiredView(source, R.id.ll_area, "field 'll_area'");
    target.ll_area = finder.castView(view, R.id.ll_area, "field 'll_area'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
    target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'll_main'");
    target.ll_main = finder.castView(view, R.id.ll_main, "field 'll_main'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.iv_empty, "field 'emptyView'");
  }

  /**
   * Drops every view reference that inject set, so the target no longer holds the views; the
   * fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.title_img_left = null;
    target.ll_province = null;
    target.ll_city = null;
    target.ll_area = null;
    target.listview = null;
    target.tv_province = null;
    target.tv_city = null;
    target.tv_area = null;
    target.ll_main = null;
    target.emptyView = null;
  }
}

/*
 * Connects each view field of a MapActivity to its view in the layout, and later releases those
 * links. inject looks up each of the nine ids in the source through the finder and casts the view
 * to the field's type. findRequiredView makes a missing id fail at injection time, so the activity
 * never gets a null field from here. reset sets the same nine fields back to null.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

public class MapActivity$$ViewInjector<T extends MapActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView names the field in its error text if the id is
   * absent, and castView fails if the view's type does not match the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTexturemap, "field 'mTexturemap'");
    target.mTexturemap = finder.castView(view, R.id.mTexturemap, "field 'mTexturemap'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = finder.castView(view, R.id.sv, "field 'sv'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'");
    target.lv_search = finder.castView(view, R.id.lv_search, "field 'lv_search'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_image_left'");
    target.title_image_left = finder.castView(view, R.id.title_image_left, "field 'title_image_left'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = finder.findRequiredView(source, R.id.btn_add1, "field 'btn_add1'");
    target.btn_add1 = finder.castView(view, R.id.btn_add1, "field 'btn_add1'");
  }

  /**
   * Clears exactly the fields that inject sets, so the target no longer holds references to the
   * views after the layout goes away.
   */
  @Override public void reset(T target) {
    target.mTexturemap = null;
    target.tv_add = null;
    target.iv_pic = null;
    target.sv = null;
    target.lv_search = null;
    target.tv_ok = null;
    target.title_image_left = null;
    target.title_tv = null;
    target.btn_add1 = null;
  }
}

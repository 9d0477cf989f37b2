/*
 * Binds the five views of the InstallFirstActivity layout to its fields, and releases them again.
 * inject looks up each id in source through the finder, casts the view to the field's type and
 * assigns it. ButterKnife's findRequiredView throws when an id is missing, and the quoted
 * description names the field in that error. reset nulls the same five fields.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

public class InstallFirstActivity$$ViewInjector<T extends InstallFirstActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // source is the object whose view tree holds the ids. The finder decides how to search it.
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
    target.iv_scan = finder.castView(view, R.id.iv_scan, "field 'iv_scan'");
    view = finder.findRequiredView(source, R.id.et_scan, "field 'et_scan'");
    target.et_scan = finder.castView(view, R.id.et_scan, "field 'et_scan'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
  }

  /**
   * Clears every field that inject set.
   */
  @Override public void reset(T target) {
    target.iv_scan = null;
    target.et_scan = null;
    target.bt_next = null;
    target.title = null;
    target.title_img_left = null;
  }
}

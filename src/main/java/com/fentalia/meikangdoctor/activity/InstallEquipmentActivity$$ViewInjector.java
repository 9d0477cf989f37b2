/*
 * Binds the four views of the install-equipment layout: inject finds each required id in source
 * and casts it to its field's type, and reset nulls the same four fields. title and title_img_left
 * come from the ids title_tv and title_image_left, whose names differ from the fields.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

// Generated code from Butter Knife. Do not modify!
public class InstallEquipmentActivity$$ViewInjector<T extends com.fentalia.meikangdoctor.activity.InstallEquipmentActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_installs, "field 'rl_installs'");
    target.rl_installs = finder.castView(view, R.id.rl_installs, "field 'rl_installs'");
    view = finder.findRequiredView(source, R.id.rl_installing, "field 'rl_installing'");
    target.rl_installing = finder.castView(view, R.id.rl_installing, "field 'rl_installing'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
  }

  /**
   * Undoes inject, so the activity drops its references to these four views.
   */
  @Override public void reset(T target) {
    target.rl_installs = null;
    target.rl_installing = null;
    target.title = null;
    target.title_img_left = null;
  }
}

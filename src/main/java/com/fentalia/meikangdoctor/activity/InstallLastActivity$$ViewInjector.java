/*
 * Binds the nine views of the InstallLastActivity layout to its fields, and releases them again.
 * inject searches source for each id through the finder, casts each view to the matching field's
 * type and assigns it. ButterKnife's findRequiredView throws when an id is absent, and the quoted
 * text names the field in that error. The list covers both the success panel and the failure
 * panel, so the layout must contain both at once. reset sets the same nine fields back to null.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

public class InstallLastActivity$$ViewInjector<T extends InstallLastActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title view is bound first, but the order has no effect because each lookup is
    // independent.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
    view = finder.findRequiredView(source, R.id.rl_reason, "field 'rl_reason'");
    target.rl_reason = finder.castView(view, R.id.rl_reason, "field 'rl_reason'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'et_address'");
    target.et_address = finder.castView(view, R.id.et_address, "field 'et_address'");
    view = finder.findRequiredView(source, R.id.bt_back, "field 'bt_back'");
    target.bt_back = finder.castView(view, R.id.bt_back, "field 'bt_back'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    view = finder.findRequiredView(source, R.id.ll_success, "field 'll_success'");
    target.ll_success = finder.castView(view, R.id.ll_success, "field 'll_success'");
    view = finder.findRequiredView(source, R.id.ll_fail, "field 'll_fail'");
    target.ll_fail = finder.castView(view, R.id.ll_fail, "field 'll_fail'");
    view = finder.findRequiredView(source, R.id.tv_unactivationCause, "field 'tv_unactivationCause'");
    target.tv_unactivationCause = finder.castView(view, R.id.tv_unactivationCause, "field 'tv_unactivationCause'");
  }

  /**
   * Clears every field that inject assigned, in the same order.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.title_img_left = null;
    target.rl_reason = null;
    target.et_address = null;
    target.bt_back = null;
    target.bt_next = null;
    target.ll_success = null;
    target.ll_fail = null;
    target.tv_unactivationCause = null;
  }
}

/*
 * Binds each view field of InstallThirdActivity to the view carrying the matching resource id,
 * using ButterKnife's Finder so the same code serves any source the finder searches. inject looks
 * every id up with findRequiredView, which throws when the view is absent and puts the quoted
 * field description in the message. castView then converts the view to the field's declared type.
 * reset sets the same thirteen fields back to null so the activity stops referring to the views.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.TextureMapView;
import com.fentalia.meikangdoctor.R;

/**
 * T is bound to InstallThirdActivity so each target field can be assigned directly; those fields
 * must stay visible from this package for these assignments to compile.
 */
public class InstallThirdActivity$$ViewInjector<T extends InstallThirdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.rb_hospital, "field 'rb_hospital'");
    target.rb_hospital = finder.castView(view, R.id.rb_hospital, "field 'rb_hospital'");
    view = finder.findRequiredView(source, R.id.ll_choice, "field 'll_choice'");
    target.ll_choice = finder.castView(view, R.id.ll_choice, "field 'll_choice'");
    view = finder.findRequiredView(source, R.id.ll_choice_hosp, "field 'll_choice_hosp'");
    target.ll_choice_hosp = finder.castView(view, R.id.ll_choice_hosp, "field 'll_choice_hosp'");
    view = finder.findRequiredView(source, R.id.mTexturemap, "field 'mTexturemap'");
    target.mTexturemap = finder.castView(view, R.id.mTexturemap, "field 'mTexturemap'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.et_scan, "field 'et_scan'");
    target.et_scan = finder.castView(view, R.id.et_scan, "field 'et_scan'");
    view = finder.findRequiredView(source, R.id.bt_back, "field 'bt_back'");
    target.bt_back = finder.castView(view, R.id.bt_back, "field 'bt_back'");
    view = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
    target.bt_next = finder.castView(view, R.id.bt_next, "field 'bt_next'");
    view = finder.findRequiredView(source, R.id.ch_hosp, "field 'ch_hosp'");
    target.ch_hosp = finder.castView(view, R.id.ch_hosp, "field 'ch_hosp'");
    // v_map is declared as a plain View, so it is assigned as found, with no cast step.
    view = finder.findRequiredView(source, R.id.v_map, "field 'v_map'");
    target.v_map = view;
  }

  /**
   * Must clear every field that inject sets; a field added there and not here keeps its view after
   * reset.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.title_img_left = null;
    target.rg = null;
    target.rb_hospital = null;
    target.ll_choice = null;
    target.ll_choice_hosp = null;
    target.mTexturemap = null;
    target.tv_location = null;
    target.et_scan = null;
    target.bt_back = null;
    target.bt_next = null;
    target.ch_hosp = null;
    target.v_map = null;
  }
}

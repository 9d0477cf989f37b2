/*
 * Connects the views of the install-details layout to the matching fields of an
 * InstallDetailsActivity, and lets them be released again. inject looks up each of the eighteen
 * ids in source with findRequiredView. For every field typed more narrowly than View, it passes
 * the result through castView to that field's type. reset later sets the same eighteen fields back
 * to null. The quoted text with each lookup names the field, so a missing id or a wrong view type
 * is reported against that field name.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.TextureMapView;
import com.fentalia.meikangdoctor.R;

// Generated code from Butter Knife. Do not modify!
public class InstallDetailsActivity$$ViewInjector<T extends com.fentalia.meikangdoctor.activity.InstallDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * Reached through ButterKnife.inject(this) in the activity's onCreate after setContentView, so
   * source is the activity and every id must already be present in the inflated layout. One local
   * view variable is reused for each lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_sn, "field 'tv_sn'");
    target.tv_sn = finder.castView(view, R.id.tv_sn, "field 'tv_sn'");
    view = finder.findRequiredView(source, R.id.tv_sim, "field 'tv_sim'");
    target.tv_sim = finder.castView(view, R.id.tv_sim, "field 'tv_sim'");
    view = finder.findRequiredView(source, R.id.tv_hosp, "field 'tv_hosp'");
    target.tv_hosp = finder.castView(view, R.id.tv_hosp, "field 'tv_hosp'");
    view = finder.findRequiredView(source, R.id.tv_add_hosp, "field 'tv_add_hosp'");
    target.tv_add_hosp = finder.castView(view, R.id.tv_add_hosp, "field 'tv_add_hosp'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = finder.findRequiredView(source, R.id.tv_install_time, "field 'tv_install_time'");
    target.tv_install_time = finder.castView(view, R.id.tv_install_time, "field 'tv_install_time'");
    view = finder.findRequiredView(source, R.id.tv_contactman, "field 'tv_contactman'");
    target.tv_contactman = finder.castView(view, R.id.tv_contactman, "field 'tv_contactman'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tv_contact_phone'");
    target.tv_contact_phone = finder.castView(view, R.id.tv_contact_phone, "field 'tv_contact_phone'");
    view = finder.findRequiredView(source, R.id.tv_install_man, "field 'tv_install_man'");
    target.tv_install_man = finder.castView(view, R.id.tv_install_man, "field 'tv_install_man'");
    view = finder.findRequiredView(source, R.id.tv_activation, "field 'tv_activation'");
    target.tv_activation = finder.castView(view, R.id.tv_activation, "field 'tv_activation'");
    view = finder.findRequiredView(source, R.id.tv_unactivationCause, "field 'tv_unactivationCause'");
    target.tv_unactivationCause = finder.castView(view, R.id.tv_unactivationCause, "field 'tv_unactivationCause'");
    view = finder.findRequiredView(source, R.id.tv_unactivationDetail, "field 'tv_unactivationDetail'");
    target.tv_unactivationDetail = finder.castView(view, R.id.tv_unactivationDetail, "field 'tv_unactivationDetail'");
    // mTexturemap is the map view whose lifecycle the activity forwards, and noScrollgridview
    // receives the report adapter; both must be bound here before the activity's init runs.
    view = finder.findRequiredView(source, R.id.mTexturemap, "field 'mTexturemap'");
    target.mTexturemap = finder.castView(view, R.id.mTexturemap, "field 'mTexturemap'");
    view = finder.findRequiredView(source, R.id.noScrollgridview, "field 'noScrollgridview'");
    target.noScrollgridview = finder.castView(view, R.id.noScrollgridview, "field 'noScrollgridview'");
    // Field names differ from their ids here: title is bound from title_tv and title_img_left from
    // title_image_left. Renaming either one needs the id, the field and the quoted name kept in
    // step.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
    target.title_img_left = finder.castView(view, R.id.title_image_left, "field 'title_img_left'");
    // v_map is declared as a plain View, so the found view is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.v_map, "field 'v_map'");
    target.v_map = view;
    view = finder.findRequiredView(source, R.id.iv_hosp, "field 'iv_hosp'");
    target.iv_hosp = finder.castView(view, R.id.iv_hosp, "field 'iv_hosp'");
  }

  /**
   * Clears every field that inject set, so the target stops holding its views; any field added to
   * inject needs a matching null here.
   */
  @Override public void reset(T target) {
    target.tv_sn = null;
    target.tv_sim = null;
    target.tv_hosp = null;
    target.tv_add_hosp = null;
    target.tv_add = null;
    target.tv_install_time = null;
    target.tv_contactman = null;
    target.tv_contact_phone = null;
    target.tv_install_man = null;
    target.tv_activation = null;
    target.tv_unactivationCause = null;
    target.tv_unactivationDetail = null;
    target.mTexturemap = null;
    target.noScrollgridview = null;
    target.title = null;
    target.title_img_left = null;
    target.v_map = null;
    target.iv_hosp = null;
  }
}

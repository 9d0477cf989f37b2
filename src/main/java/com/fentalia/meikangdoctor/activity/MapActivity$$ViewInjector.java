package com.fentalia.meikangdoctor.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.TextureMapView;
import com.fentalia.meikangdoctor.R;

/**
 * Binds each injected view field of MapActivity by its layout id. ButterKnife.inject runs this on
 * the activity.
 */
public class MapActivity$$ViewInjector<T extends com.fentalia.meikangdoctor.activity.MapActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so activity_map must contain every bound view.
    view = (View) finder.findRequiredView(source, R.id.mTexturemap, "field 'mTexturemap'");
    // castView checks the found view against the field's declared type.
    target.mTexturemap = (TextureMapView) finder.castView(view, R.id.mTexturemap, "field 'mTexturemap'");
    view = (View) finder.findRequiredView(source, R.id.tv_add, "field 'tv_add'");
    target.tv_add = (TextView) finder.castView(view, R.id.tv_add, "field 'tv_add'");
    view = (View) finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = (ImageView) finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = (View) finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.sv = (SearchView) finder.castView(view, R.id.sv, "field 'sv'");
    view = (View) finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'");
    target.lv_search = (RecyclerView) finder.castView(view, R.id.lv_search, "field 'lv_search'");
    view = (View) finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = (TextView) finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view = (View) finder.findRequiredView(source, R.id.title_image_left, "field 'title_image_left'");
    target.title_image_left = (ImageView) finder.castView(view, R.id.title_image_left, "field 'title_image_left'");
    view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'title_tv'");
    target.title_tv = (TextView) finder.castView(view, R.id.title_tv, "field 'title_tv'");
    view = (View) finder.findRequiredView(source, R.id.btn_add1, "field 'btn_add1'");
    target.btn_add1 = (Button) finder.castView(view, R.id.btn_add1, "field 'btn_add1'");
  }

  /**
   * Drops every bound view reference so the activity no longer holds its views.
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

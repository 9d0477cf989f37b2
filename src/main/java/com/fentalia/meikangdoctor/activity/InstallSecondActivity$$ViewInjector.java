/*
 * Binds InstallSecondActivity's scan icon, scan text field, back and next buttons, title text and
 * title arrow to the views with matching ids in the given source, and clears those fields on
 * reset.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

public class InstallSecondActivity$$ViewInjector<T extends InstallSecondActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given description when an id is absent, and castView
        // fails when the view's type does not fit the field.
        View ivScanView = finder.findRequiredView(source, R.id.iv_scan, "field 'iv_scan'");
        target.iv_scan = finder.castView(ivScanView, R.id.iv_scan,"field 'iv_scan'");
        View etScanView = finder.findRequiredView(source, R.id.et_scan, "field 'et_scan'");
        target.et_scan = finder.castView(etScanView, R.id.et_scan,"field 'et_scan'");
        View btBackView = finder.findRequiredView(source, R.id.bt_back, "field 'bt_back'");
        target.bt_back = finder.castView(btBackView, R.id.bt_back,"field 'bt_back'");
        View btNextView = finder.findRequiredView(source, R.id.bt_next, "field 'bt_next'");
        target.bt_next = finder.castView(btNextView, R.id.bt_next,"field 'bt_next'");
        // These two field names differ from their ids: title comes from title_tv and
        // title_img_left from title_image_left, and the descriptions name the field.
        View titleTvView = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(titleTvView, R.id.title_tv,"field 'title'");
        View titleImageLeftView = finder.findRequiredView(source, R.id.title_image_left, "field 'title_img_left'");
        target.title_img_left = finder.castView(titleImageLeftView, R.id.title_image_left,"field 'title_img_left'");
    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override
    public void reset(T target) {
        target.iv_scan = null;
        target.et_scan = null;
        target.bt_back = null;
        target.bt_next = null;
        target.title = null;
        target.title_img_left = null;
    }
}

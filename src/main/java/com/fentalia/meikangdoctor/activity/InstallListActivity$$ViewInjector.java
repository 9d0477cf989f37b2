/*
 * Binds InstallListActivity's list, back arrow and search field to the views with the same ids in
 * the given source, and clears them again on reset.
 */
package com.fentalia.meikangdoctor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fentalia.meikangdoctor.R;

public class InstallListActivity$$ViewInjector<T extends InstallListActivity>  implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the given description when the id is absent, and castView
        // fails when the view does not fit the field's type.
        View rvInstallView = finder.findRequiredView(source, R.id.rv_install, "field 'rv_install'");
        target.rv_install = finder.castView(rvInstallView, R.id.rv_install,"field 'rv_install'");
        View titleImageLeftView = finder.findRequiredView(source, R.id.title_image_left, "field 'title_image_left'");
        target.title_image_left = finder.castView(titleImageLeftView, R.id.title_image_left,"field 'title_image_left'");
        View svView = finder.findRequiredView(source, R.id.sv, "field 'sv'");
        target.sv = finder.castView(svView, R.id.sv,"field 'sv'");

    }

    /**
     * Nulling the fields drops the activity's references to its views.
     */
    @Override
    public void reset(T target) {
        target.rv_install = null;
        target.title_image_left = null;
        target.sv = null;
    }
}

/*
 * Copies the realName and patient extras of the activity's launching intent into its injected
 * fields when constructed.
 */
package com.fentalia.reporquerymodule;

import com.telridor.android.router.ParametersInjector;

public class ReportListActivity_RouterInjecting <T extends ReportListActivity> implements ParametersInjector {

    public ReportListActivity_RouterInjecting(T target) {
        target.realName = target.getIntent().getStringExtra("realName");
        target.patient = target.getIntent().getStringExtra("patient");
    }
}

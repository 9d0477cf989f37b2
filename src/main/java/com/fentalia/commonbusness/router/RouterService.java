/*
 * Declares one router entry: its annotations bind the method to a fixed URI and tag both string
 * arguments with extra keys.
 */
package com.fentalia.commonbusness.router;

import com.telridor.android.router.annotation.router.FullUri;
import com.telridor.android.router.annotation.router.IntentExtrasParam;

public interface RouterService {

    @FullUri("router://com.fentalia.reporquerymodule")
    void startReportListActivity(@IntentExtrasParam("realName") String realName, @IntentExtrasParam("patient") String patient);
}

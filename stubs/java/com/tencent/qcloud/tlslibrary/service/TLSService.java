/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent.qcloud.tlslibrary.service;

import com.tencent.TIMManager;

/**
 * The last signed-in account, as the IM stand-in holds it in memory.
 */
public class TLSService {
    private static final TLSService instance = new TLSService();

    public static TLSService getInstance() {
        return instance;
    }

    public String getLastUserIdentifier() {
        return TIMManager.getInstance().getLoginUser();
    }

    public String getUserSig(String identifier) {
        return identifier != null && identifier.equals(TIMManager.getInstance().getLoginUser())
                ? TIMManager.getInstance().getLoginSig() : null;
    }
}

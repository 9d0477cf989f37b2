// Stand-in for the Baidu ApiStore SDK (an HTTP SDK): the answer to one request, on the main thread.
// onSuccess (2xx) or onError (other status, or no answer) comes first, then onComplete.
package com.baidu.apistore.sdk;

public abstract class ApiCallBack {
    public void onSuccess(int status, String responseString) {
    }

    /** status is -1 and e the failure when no answer came; e is null for a non-2xx answer. */
    public void onError(int status, String responseString, Exception e) {
    }

    public void onComplete() {
    }
}

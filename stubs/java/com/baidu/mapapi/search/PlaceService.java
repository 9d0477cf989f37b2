/*
 * Stand-in for the Baidu search SDK (place suggestion and reverse geocoding): a small working
 * replacement. The searches ask the place service over real HTTP through the ApiStore SDK stand-in
 * (so the JVM's http.proxyHost/http.proxyPort apply and the stand-in server answers from its place data):
 *   GET http://place.map.example/baidu-place/suggestion?query=<keyword>&region=<city>
 *       -> {"result":[{"name","city","district","lat","lng"}, ...]}   places whose name holds the keyword
 *   GET http://place.map.example/baidu-place/reversegeocode?lat=<lat>&lng=<lng>
 *       -> {"result":{"formatted_address","business","sematic_description","province","city","district","street"}}
 *          for the known place nearest the point
 * The answer (null when the request failed) reaches the caller on the main looper, as the SDK's
 * listeners are called.
 */
package com.baidu.mapapi.search;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaceService {
    public static final String BASE = "http://place.map.example/baidu-place/";

    public interface Callback {
        /** result is the reply's "result" member, or null when there was no usable answer. */
        void onResult(Object result);
    }

    private PlaceService() {
    }

    /** params: name, value, name, value, ... */
    public static void get(final String path, final Callback callback, final String... params) {
        Parameters parameters = new Parameters();
        for (int i = 0; i < params.length; i += 2) {
            parameters.put(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        ApiStoreSDK.execute(BASE + path, "GET", parameters, new ApiCallBack() {
            @Override
            public void onSuccess(int status, String responseString) {
                Object result;
                try {
                    result = new JSONObject(responseString).opt("result");
                } catch (JSONException e) {
                    result = null;
                }
                callback.onResult(result);
            }

            @Override
            public void onError(int status, String responseString, Exception e) {
                callback.onResult(null);
            }
        });
    }
}

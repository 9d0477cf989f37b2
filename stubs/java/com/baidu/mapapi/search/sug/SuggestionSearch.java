// Stand-in for the Baidu search SDK (place suggestion): asks the place service (see
// com.baidu.mapapi.search.PlaceService) for places whose name holds the keyword, in the city given.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.PlaceService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        PlaceService.get("suggestion", new PlaceService.Callback() {
            @Override
            public void onResult(Object result) {
                List<SuggestionResult.SuggestionInfo> list = null;
                if (result instanceof JSONArray && ((JSONArray) result).length() > 0) {
                    JSONArray array = (JSONArray) result;
                    list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject place = array.optJSONObject(i);
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = place.optString("name", null);
                        // Every suggestion gets a point here, NaN where the reply lacks lat or
                        // lng, whereas the SDK can leave pt null for a suggestion without
                        // coordinates.
                        info.pt = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
                        list.add(info);
                    }
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(list));
                }
            }
        }, "query", option.keyword, "region", option.city);
        return true;
    }

    /** Results that arrive later reach no listener. */
    public void destroy() {
        listener = null;
    }
}

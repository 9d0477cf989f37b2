// Stand-in for the Baidu map SDK (a renderer): keeps the gesture switches it is given.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean allGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}

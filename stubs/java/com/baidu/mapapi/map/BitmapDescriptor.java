// Stand-in for the Baidu map SDK (a renderer): an icon, kept as the drawable resource it came from.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

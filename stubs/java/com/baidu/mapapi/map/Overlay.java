// Stand-in for the Baidu map SDK (a renderer): something added to the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

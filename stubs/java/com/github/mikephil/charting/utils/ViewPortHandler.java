// Stand-in for MPAndroidChart (a renderer): keeps the data it is given.
package com.github.mikephil.charting.utils;

/** The chart's drawing area, handed to value formatters; this stand-in draws nothing, so it holds nothing. */
public class ViewPortHandler {
}

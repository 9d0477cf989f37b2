// Stand-in for MPAndroidChart (a renderer): keeps the data it is given.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** An axis: grid lines on/off and the limit lines added to it. */
public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

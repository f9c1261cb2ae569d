// Stand-in for com.github.mikephil.charting (MPAndroidChart, not served by any registry): only the members Fast Speed calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis {

    public enum XAxisPosition { BOTTOM }

    private ValueFormatter valueFormatter;

    public void setPosition(XAxisPosition position) {
    }

    public void setTextColor(int color) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

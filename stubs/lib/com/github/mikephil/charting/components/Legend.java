// Stand-in for com.github.mikephil.charting (MPAndroidChart, not served by any registry): only the members Fast Speed calls.
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}

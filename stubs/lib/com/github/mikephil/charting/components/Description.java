// Stand-in for com.github.mikephil.charting (MPAndroidChart, not served by any registry): only the members Fast Speed calls.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Empty by default here; MPAndroidChart starts with "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}

// Stand-in for com.github.lzyzsd:circleprogress ArcProgress (not served by any registry): only the members Fast Speed calls.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

//shows the percentage and the bottom text only, no arc
public class ArcProgress extends TextView {

    private int progress;
    private String bottomText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        updateText();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        updateText();
    }

    public int getProgress() {
        return progress;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        updateText();
    }

    public String getBottomText() {
        return bottomText;
    }

    private void updateText() {
        setText(progress + "%\n" + bottomText);
    }
}

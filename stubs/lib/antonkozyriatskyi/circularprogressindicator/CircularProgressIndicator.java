// Stand-in for antonkozyriatskyi:CircularProgressIndicator (not served by any registry): only the members Fast Speed calls.
package antonkozyriatskyi.circularprogressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

//shows the progress text only, no ring
public class CircularProgressIndicator extends TextView {

    private double progress;
    private double maxProgress = 100;
    private ProgressTextAdapter progressTextAdapter;

    public interface ProgressTextAdapter {
        String formatText(double currentProgress);
    }

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        updateText();
    }

    public void setProgress(double current, double max) {
        progress = current;
        maxProgress = max;
        updateText();
    }

    public double getProgress() {
        return progress;
    }

    public double getMaxProgress() {
        return maxProgress;
    }

    public void setProgressTextAdapter(ProgressTextAdapter adapter) {
        progressTextAdapter = adapter;
        updateText();
    }

    private void updateText() {
        setText(progressTextAdapter != null ? progressTextAdapter.formatText(progress) : String.valueOf((int) progress));
    }
}

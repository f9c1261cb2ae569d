// Stand-in for com.kinda.alert:KAlertDialog (not served by any registry): only the members Fast Speed calls.
package com.kinda.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class KAlertDialog extends AlertDialog {

    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final int type;
    private final ProgressHelper progressHelper;
    private String confirmText;
    private String cancelText;
    private OnSweetClickListener confirmListener;

    public interface OnSweetClickListener {
        void onClick(KAlertDialog kAlertDialog);
    }

    public KAlertDialog(Context context, int type) {
        super(context);
        this.type = type;
        ProgressBar progressBar = null;
        if (type == PROGRESS_TYPE) {
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            setView(progressBar);
        }
        progressHelper = new ProgressHelper(progressBar);
    }

    public KAlertDialog setTitleText(String text) {
        setTitle(text);
        return this;
    }

    public KAlertDialog setContentText(String text) {
        setMessage(text);
        return this;
    }

    public KAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public KAlertDialog setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public KAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public void dismissWithAnimation() {
        // No animation here, unlike the library.
        dismiss();
    }

    @Override
    public void show() {
        //a progress dialog has no buttons
        if (type != PROGRESS_TYPE) {
            setButton(BUTTON_POSITIVE, confirmText != null ? confirmText : "OK", (DialogInterface.OnClickListener) null);
            if (cancelText != null) {
                setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
            }
        }
        super.show();
        if (type != PROGRESS_TYPE) {
            //replace the dialog's own handler, which always dismisses
            getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onClick(this);
                } else {
                    dismiss();
                }
            });
        }
    }

    public static class ProgressHelper {

        private final ProgressBar progressBar;

        ProgressHelper(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setBarColor(int color) {
            if (progressBar != null) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
            }
        }
    }
}

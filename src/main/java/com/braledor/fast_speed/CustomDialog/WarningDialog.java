package com.braledor.fast_speed.CustomDialog;

import android.app.Activity;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.R;

public class WarningDialog {
    Activity activity;

    public WarningDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The one-argument form uses the "something went wrong" string as the title.
     */
    public void showDialog(String message) {
        showDialog(activity.getString(R.string.something_went_wrong), message);
    }

    public void showDialog(String title, String message) {
        new KAlertDialog(activity, KAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }
}

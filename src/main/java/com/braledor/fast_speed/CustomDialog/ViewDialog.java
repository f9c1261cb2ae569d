package com.braledor.fast_speed.CustomDialog;

import android.app.Activity;

/**
 * Holds only the activity it is given and has no other behavior.
 */
public class ViewDialog {
    Activity activity;

    public ViewDialog(Activity activity) {
        this.activity = activity;
    }
}

package com.braledor.fast_speed.CustomDialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.R;

/**
 * Warning dialog offering an update. Only the confirm button has a listener set here.
 */
public class UpdateDialoge {
    Activity activity;

    public UpdateDialoge(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        new KAlertDialog(activity, KAlertDialog.WARNING_TYPE)
                .setTitleText(activity.getString(R.string.new_version))
                .setContentText(activity.getString(R.string.new_version_message))
                .setConfirmText(activity.getString(R.string.update))
                .setCancelText(activity.getString(R.string.cancel))
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog kAlertDialog) {
                        kAlertDialog.dismissWithAnimation();
                        // The store link is built from getPackageName, so it follows whichever
                        // package id the app is built with.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                })
                .show();
    }
}

/*
 * Shows a non-cancelable dialog over the given activity whose three buttons go to the home screen,
 * log out, or just close it. The shown flag tracks the dialog for isShown, and showDialog must run
 * before dimiss, which uses the mDialog it creates. Logout cancels the alarm held in
 * SplashScreen's static fields, posts a brief notification, calls both logout methods with
 * MainFragment.ID, clears the "data" preferences and swaps this activity for the login screen.
 */
package com.braledor.fast_speed.CustomDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.braledor.fast_speed.Activities.Fragments.MainFragment;
import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.NotificationReciver.MyFirebaseInstanceIDService;
import com.braledor.fast_speed.NotificationReciver.MyService;
import com.braledor.fast_speed.R;

public class ExitDialog {
    private NotificationManagerCompat notificationManager;
    Activity activity;
    Dialog mDialog;
    private boolean shown = false;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean isShown() {
        return shown;
    }

    public void dimiss() {
        shown = false;
        mDialog.dismiss();
    }

    public void showDialog() {
        shown = true;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close it, so one of the three buttons must.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.exit_dialoge);
        Button btn_exit, btn_logout, btn_cancel;
        btn_exit = mDialog.findViewById(R.id.btn_exit);
        btn_logout = mDialog.findViewById(R.id.btn_logout);
        btn_cancel = mDialog.findViewById(R.id.btn_cancel);

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launching the home screen moves the app to the background without finishing the
                // activity; NEW_TASK is set because the home activity runs in its own task.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(startMain);
                dimiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
                logout();
            }
        });


        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            shown = false;
        }
    }

    // ---------------------------logout----------------------------------------------
    public void logout() {
        //stop alarm manager
        SplashScreen.ALARM_MANAGER.cancel(SplashScreen.PENDING_INTENT);
        //add speed notification here & it should be last one
        notificationManager = NotificationManagerCompat.from(SplashScreen.M_CONTEXT);
        RemoteViews collapsedView = new RemoteViews("com.braledor.fast_speed", R.layout.notification_collapsed);
        RemoteViews expandedView = new RemoteViews("com.braledor.fast_speed", R.layout.notification_expanded);
        Intent clickIntet = new Intent(SplashScreen.M_CONTEXT, SplashScreen.class);

        // FLAG_UPDATE_CURRENT reuses any existing pending intent with request code 0 and refreshes
        // it, so a tap on any of the bound layouts opens SplashScreen.
        PendingIntent clickPending = PendingIntent.getActivities(SplashScreen.M_CONTEXT, 0, new Intent[]{clickIntet}, PendingIntent.FLAG_UPDATE_CURRENT);

        collapsedView.setOnClickPendingIntent(R.id.lay_main, clickPending);
        expandedView.setOnClickPendingIntent(R.id.lay1, clickPending);
        expandedView.setOnClickPendingIntent(R.id.lay2, clickPending);
        expandedView.setOnClickPendingIntent(R.id.lay3, clickPending);


        // Posted on the low-importance channel and removed after 1000 ms by setTimeoutAfter;
        // notify with id 1 replaces any earlier notification this app posted with id 1.
        Notification notification = new NotificationCompat.Builder(SplashScreen.M_CONTEXT, App.CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setCustomContentView(collapsedView)

                .setCustomBigContentView(expandedView)

                .setTimeoutAfter(1000)
                .build();


        //start notification
        notificationManager.notify(1, notification);

        // Both Id2 fields are set to "all" before each class's logout is called with the current
        // MainFragment.ID.
        MyFirebaseInstanceIDService.Id2 = "all";
        MyService.Id2 = "all";
        MyFirebaseInstanceIDService.logout(MainFragment.ID);
        MyService.logout(MainFragment.ID);

        //clear user's details from shared pref...
        SharedPreferences sharedPref = activity.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Clearing the whole "data" file removes every key stored there; apply writes the change
        // in the background.
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();
        // The login activity is started first, then finish removes this activity so the back
        // button does not return to it.
        activity.startActivity(new Intent(activity, LoginActivity2.class));
        activity.finish();
    }
}

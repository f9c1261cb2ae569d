/*
 * Registers two notification channels when the application process starts, before any activity
 * runs: CHANNEL_ID at low importance and CHANNEL_ID2 at high importance. Other classes post
 * notifications against these public IDs, as ExitDialog does with CHANNEL_ID.
 */
package com.braledor.fast_speed.CustomDialog;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class App extends Application {

    public static final String CHANNEL_ID = "exampleChannel";
    public static final String CHANNEL_ID2 = "exampleChannel2";
    @Override
    public void onCreate() {
        super.onCreate();

        createNotificationChannel();
        createNotificationChannel2();
    }

    private void createNotificationChannel() {


        // Channels exist only from Android 8.0 (API 26); on older versions this block is skipped
        // and notifications are posted without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Example Channel",
                    NotificationManager.IMPORTANCE_LOW
            );
            // Registering an ID that already exists on a later start does not create a second
            // channel; the system keeps one channel per ID.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);


        }
    }

    private void createNotificationChannel2() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID2,
                    "Example Channel2",
                    NotificationManager.IMPORTANCE_HIGH
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);


        }
    }
}

/*
 * Shows a system notification for each incoming data message. onMessageReceived picks the Arabic
 * or English title and text from the data map by the app's "local" string resource, ensures the
 * channel exists on Android 8 and newer through setupChannels, and posts a notification whose tap
 * opens ActivityLogs with the message's "id" value.
 */
package com.braledor.fast_speed.NotificationReciver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.braledor.fast_speed.Activities.ActivityLogs;
import com.braledor.fast_speed.R;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private final String ADMIN_CHANNEL_ID="Message_4U_Receiver";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("Messssss",remoteMessage.getMessageId());
        Intent intent = new Intent(this, ActivityLogs.class);
        intent.putExtra("id",remoteMessage.getData().get("id"));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The random value in 0–2999 is both the PendingIntent request code and the notification
        // id, so messages stay separate unless two draw the same number, in which case the later
        // replaces the earlier.
        int notificationId = new Random().nextInt(3000);

        //all version above 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //create Notification channel
            setupChannels(notificationManager);

        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent fire once; the "id" extra is fixed at creation.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        String notification_message="";
        String title="";
     // Only an exact "ar" selects the _ar keys; any other value uses the _en keys, and a missing
     // key leaves the title or text null.
     if(getApplication().getResources().getString(R.string.local).equals("ar")){
       notification_message  =remoteMessage.getData().get("message_ar");
         title = remoteMessage.getData().get("title_ar");
        }
        else{
         notification_message =remoteMessage.getData().get("message_en");
         title = remoteMessage.getData().get("title_en");
     }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(notification_message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        //set color if sdk more than lolipop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        //notify
        notificationManager.notify(notificationId, noBuilder.build());


    }
    /**
     * Defines ADMIN_CHANNEL_ID with high importance, red lights and vibration; it runs on every
     * message received on Android 8 and newer.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels(NotificationManager notificationManager) {
        //set title for channel
        CharSequence adminChannleName = "New notification";
        //set descripption for channel
        String adminChannelDescription = "Device to devie notification";
        //set importance
        int adminImportance = NotificationManager.IMPORTANCE_HIGH;
        //create channel
        NotificationChannel adminCahnnel;
        adminCahnnel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannleName, adminImportance);
        //set description
        adminCahnnel.setDescription(adminChannelDescription);
        //set light
        adminCahnnel.enableLights(true);
        //set color of cahnnel
        adminCahnnel.setLightColor(Color.RED);
        //set vibration
        adminCahnnel.enableVibration(true);
        //if notification mnager not null
        if (notificationManager != null) {
            // Must happen before the notify in onMessageReceived, since on Android 8 and newer a
            // notification posted to a channel that does not exist is not displayed.
            notificationManager.createNotificationChannel(adminCahnnel);
        }

    }

}

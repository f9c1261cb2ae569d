/*
 * Dismisses notification 2, the id AlarmTriggerBroadcastReceiverMessages posts under, and forwards
 * the received intent as an activity launch. URI grant flags are stripped, the launch happens only
 * for an exported target, and cancel(2) runs regardless.
 */
package com.braledor.fast_speed.NotificationItems;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.core.app.NotificationManagerCompat;

public class NotificationReceiverMessages  extends BroadcastReceiver {
   @Override
   public void onReceive(Context context, Intent intent) {
      intent.setFlags(intent.getFlags()
              & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
      ActivityInfo target = intent.resolveActivityInfo(context.getPackageManager(), 0);
      if (target != null && target.exported) {
         context.startActivity(intent);
      }
      NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
      notificationManager.cancel(2);
   }
}

/*
 * Fetches a chat message list when a broadcast arrives and posts a custom notification with the
 * newest message text once the list has grown past the last count seen. onReceive reads the bearer
 * key and the "ticket" extra, may seed the static counters from the "new" and "old" extras, then
 * calls getMessagesList. That method queries ApiUtils.BASE_URL, and only on a transport failure
 * getMessagesListOut repeats the same query and comparison against ApiUtils.BASE_URL_OUT. Both
 * callbacks read and write new_new_messages and new_old_messages, so counts carry over between
 * broadcasts while the process lives.
 */
package com.braledor.fast_speed.NotificationItems;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.ChatItems.MessagesModel;
import com.braledor.fast_speed.CustomDialog.App;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class  AlarmTriggerBroadcastReceiverMessages extends BroadcastReceiver {
    private NotificationManagerCompat notificationManager;
    /**
     * Static so the values outlive each receiver instance. new_new_messages holds the latest
     * fetched list size and new_old_messages the size already notified about; both at zero means
     * no baseline has been taken yet.
     */
    public static int new_messages,old_messages,new_new_messages,new_old_messages;
    /**
     * Package handed to RemoteViews so the notification layouts are inflated from this app's
     * resources.
     */
    public static String PACKAGE="com.braledor.fast_speed";

    @Override
    public void onReceive(Context context, Intent intent) {
            Log.d("Alarmoo2", PACKAGE);
        String key = intent.getStringExtra("KEY");
        // Without a TiCKET_ID nothing is fetched and only a log line is written.
        if (intent.getStringExtra("ticket") != null) {
            String TiCKET_ID = intent.getStringExtra("ticket");
            if (intent.getStringExtra("new") != null) {
                // Once "new" is present, both "new" and "old" must be decimal integer strings,
                // because Integer.valueOf throws NumberFormatException on null or non-numeric
                // text.
                new_messages = Integer.valueOf(intent.getStringExtra("new"));
                old_messages = Integer.valueOf(intent.getStringExtra("old"));
                // Seeds the baseline only when none exists, so later extras never overwrite
                // tracked counts. Example: extras new=5 and old=3 with both counters at zero give
                // new_new_messages=5 and new_old_messages=3; a fetched list of 6 then exceeds 3
                // and posts a notification.
                if (new_new_messages == 0 && new_old_messages == 0) {
                    new_new_messages = new_messages;
                    new_old_messages = old_messages;
                }

                Log.d("messsss_newIf", new_messages + "");
                Log.d("messsss_oldIf", old_messages + "");
            }
            Log.d("messsss_new", new_messages + "");
            Log.d("messsss_old", old_messages + "");

            getMessagesList(context, TiCKET_ID, key);
        } else
            Log.d("messsss", "NULL TICKET");
    }


    private void getMessagesList(final Context context, String TiCKET_ID, String key) {
        Log.d("messsss3","Getting From In");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final APIService myAPI = retrofit.create(APIService.class);
        // The request runs asynchronously, so onReceive has already returned when either callback
        // runs.
        myAPI.getChatList("Bearer " + key, TiCKET_ID).enqueue(new Callback<MessagesModel>() {
            @Override
            public void onResponse(@NonNull Call<MessagesModel> call, @NonNull Response<MessagesModel> response) {
                // An HTTP error status ends here with no retry; only onFailure falls back to the
                // second server.
                if (!response.isSuccessful()) {
                    return;
                }
                MessagesModel messagesModel = response.body();
                Log.d("messsss10", "new " + new_new_messages);
                Log.d("messsss11", "old " + new_new_messages);
                // With no baseline the first response only records the list size in both counters,
                // so messages that already existed never raise a notification; a list of 4 sets
                // both to 4.
                if (new_new_messages == 0 && new_old_messages == 0) {
                    new_new_messages = messagesModel.getData().getMessages().size();
                    new_old_messages = new_new_messages;
                    Log.d("messsss8", "new " + new_new_messages);
                    Log.d("messsss9", "old " + new_old_messages);
                } else {
                    new_new_messages = messagesModel.getData().getMessages().size();
                    // Strictly greater: an equal or shorter list posts nothing and leaves
                    // new_old_messages as it was. With a non-negative baseline a passing check
                    // also means the list has at least one element, so the get below stays in
                    // range.
                    if (new_new_messages > new_old_messages) {
                        Log.d("messsss6", "iam In");
                        // Stored before posting so the same count does not trigger again on the
                        // next broadcast.
                        new_old_messages = new_new_messages;
                        // The last list element is taken as the newest message; only its text is
                        // shown, even if several arrived since the last check.
                        String data = messagesModel.getData().getMessages().get(new_new_messages - 1).getMessage();
                        notificationManager = NotificationManagerCompat.from(context);

                        RemoteViews notificationlayout = new RemoteViews(PACKAGE, R.layout.notification_collapsed_message);
                        RemoteViews notificationlayout_big = new RemoteViews(PACKAGE, R.layout.notification_expanded_message);
                        Intent resultIntent = new Intent(context, SplashScreen.class);

                        // With CLEAR_TOP and SINGLE_TOP, a SplashScreen already in the task has
                        // the activities above it cleared and receives this intent instead of
                        // being stacked again.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        resultIntent.putExtra("start", "1");
                        resultIntent.setAction(Intent.ACTION_MAIN);
                        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // Request code 2 matches the notification id; FLAG_UPDATE_CURRENT replaces
                        // the extras of an existing PendingIntent with that code.
                        int notificationId = 2;
                        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationlayout_big.setTextViewText(R.id.txt_manager_message_pig, data);
                        notificationlayout.setTextViewText(R.id.txt_manager_message, data);
                        Notification customNotification = new NotificationCompat.Builder(context, App.CHANNEL_ID2)
                                .setSmallIcon(R.drawable.logo)
                                .setCustomContentView(notificationlayout)

                                .setCustomBigContentView(notificationlayout_big)
                                .setContentIntent(resultPendingIntent)
                                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                .setAutoCancel(true)
                                .build();
                        // Fixed id 2 replaces any earlier message notification, so at most one is
                        // visible; NotificationReceiverMessages cancels this same id.
                        notificationManager.notify(2, customNotification);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MessagesModel> call, @NonNull Throwable t) {
             // A transport or conversion failure retries once against the second base URL with the
             // same key and TiCKET_ID.
             getMessagesListOut(context, TiCKET_ID, key);
            }
        });
    }

        /**
         * Same fetch and counter logic against ApiUtils.BASE_URL_OUT, reached only from
         * getMessagesList's onFailure; it has no further fallback.
         */
        private void getMessagesListOut(final Context context, String TiCKET_ID, String key) {
            Log.d("messsss3","Getting From Out");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUtils.BASE_URL_OUT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            final APIService myAPI = retrofit.create(APIService.class);
            myAPI.getChatList("Bearer " + key, TiCKET_ID).enqueue(new Callback<MessagesModel>() {
                @Override
                public void onResponse(@NonNull Call<MessagesModel> call, @NonNull Response<MessagesModel> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    MessagesModel messagesModel = response.body();
                    Log.d("messsss10", "new " + new_new_messages);
                    Log.d("messsss11", "old " + new_new_messages);
                    // Uses the same static counters, so a baseline taken from either server
                    // applies to both.
                    if (new_new_messages == 0 && new_old_messages == 0) {
                        new_new_messages = messagesModel.getData().getMessages().size();
                        new_old_messages = new_new_messages;
                        Log.d("messsss8", "new " + new_new_messages);
                        Log.d("messsss9", "old " + new_old_messages);
                    } else {
                        new_new_messages = messagesModel.getData().getMessages().size();
                        if (new_new_messages > new_old_messages) {
                            Log.d("messsss6", "iam In");
                            new_old_messages = new_new_messages;
                            String data = messagesModel.getData().getMessages().get(new_new_messages - 1).getMessage();
                            notificationManager = NotificationManagerCompat.from(context);

                            RemoteViews notificationlayout = new RemoteViews(PACKAGE, R.layout.notification_collapsed_message);
                            RemoteViews notificationlayout_big = new RemoteViews(PACKAGE, R.layout.notification_expanded_message);
                            Intent resultIntent = new Intent(context, SplashScreen.class);

                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            resultIntent.putExtra("start", "1");
                            resultIntent.setAction(Intent.ACTION_MAIN);
                            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            int notificationId = 2;
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            notificationlayout_big.setTextViewText(R.id.txt_manager_message_pig, data);
                            notificationlayout.setTextViewText(R.id.txt_manager_message, data);
                            Notification customNotification = new NotificationCompat.Builder(context, App.CHANNEL_ID2)
                                    .setSmallIcon(R.drawable.logo)
                                    .setCustomContentView(notificationlayout)

                                    .setCustomBigContentView(notificationlayout_big)
                                    .setContentIntent(resultPendingIntent)
                                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                                    .setAutoCancel(true)
                                    .build();
                            notificationManager.notify(2, customNotification);

                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MessagesModel> call, @NonNull Throwable t) {
                    // A failure here ends the attempt; the counters keep their values until the
                    // next broadcast.
                    Log.d("messsss5Err", t.getMessage());
                }
            });
    }
}

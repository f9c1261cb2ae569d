/*
 * Fetches the subscriber's service data when an alarm broadcast arrives, then posts a custom
 * notification showing traffic quota and the time left until the service expires. The token from
 * the intent goes to getExpirationDateInside, which queries ApiUtils.BASE_URL; only a network
 * failure there switches the whole chain to ApiUtils.BASE_URL_OUT. Each chain makes two requests
 * in sequence. The first stores the expiration string and the date format in static fields, and
 * its success callback starts the second. The second reads those fields, converts byte counts to
 * MB or GB, fills collapsed and expanded RemoteViews and posts notification id 1. An unsuccessful
 * HTTP response ends a chain silently, with no notification and no fallback.
 */
package com.braledor.fast_speed.NotificationItems;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.CustomDialog.App;
import com.braledor.fast_speed.Models.ServiceDataModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AlarmTriggerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reassigned from the context in each successful service-data callback just before notify, so
     * it is never read before being set.
     */
    private NotificationManagerCompat notificationManager;
    public static int old_messages;
    public static int new_old_messages;
    public static int new_messages;
    public static int new_new_messages;
    /**
     * Holds quota minus used traffic, in MB and then possibly in GB. It is shown beside the
     * you_used label, and its MB value drives the progress bar and the percentage.
     */
    public static double my_used_quota;
    /**
     * Unit labels for the quota, the my_used_quota figure and the my_available figure. Each is set
     * from string resources on every successful service-data response.
     */
    public static String unitSAS_QUOTA;
    public static String unitMe;
    public static String unitAvilable;

    /**
     * Remaining time split into parts; second is computed but no text view receives it.
     */
    public static long second, minute, hours;
    /**
     * Starts at one minute (1 × 60000 ms) and is overwritten with the real remaining milliseconds
     * whenever the expiration is in the future.
     */
    public static long timeCountInMilliSeconds = 1*60000;
    /**
     * Static state shared between the two request stages: getExpirationDate* writes ExpirationTime
     * and dateFormat, and getServiceData* reads them. They must be set before the second request's
     * callback parses the date.
     */
    public static Date currentDate ,Expiration;
    public static String ExpirationTime;
    /**
     * Package name passed to RemoteViews. The notification layouts are inflated from this package,
     * so it has to match the app that owns R.layout.
     */
    public static String PACKAGE = "com.braledor.fast_speed";
    public static int day;
    /**
     * Whole seconds from now until expiration, truncated from the millisecond difference.
     */
    public static long diffInSec;
    public static SimpleDateFormat dateFormat;

    /**
     * Quota in MB (bytes / 1048576). Because it is static, a failed read in the no-usage branch
     * leaves the value from an earlier run in place.
     */
    public static double sasquota;
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Alarmoo2",PACKAGE);
        // The bearer token arrives as the "KEY" extra; a missing extra yields null, which is sent
        // as "Bearer null".
        String my_token = intent.getStringExtra("KEY");
        getExpirationDateInside(context,my_token);
    }




    /**
     * First stage of the primary chain. It fetches service data only to capture the expiration
     * string, then hands off to getServiceDataInside, which issues the same request again.
     */
    private void getExpirationDateInside(Context context,String custom_token) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        APIService
                apiService = retrofit.create(APIService.class);
        // Same endpoint and token as the service-data stage; only the base URL differs between the
        // Inside and Outside variants.
        Call<ServiceDataModel> call = apiService.getServiceData("Bearer " + custom_token);
        call.enqueue(new Callback<ServiceDataModel>() {

            @Override
            public void onResponse(Call<ServiceDataModel> call, Response<ServiceDataModel> response) {

                // A non-2xx reply stops here. Unlike onFailure, it does not try BASE_URL_OUT.
                if (!response.isSuccessful()) {
                    return;
                }

                // Stored before the second request starts, so the later callback can parse it. The
                // pattern below expects text such as "2024-05-01 13:45:00".
                ExpirationTime = response.body().getData().getExpiration();
                // Locale.US keeps digit parsing independent of the device locale. Parsing uses the
                // device's default time zone.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                // Runs only after ExpirationTime and dateFormat are set, which keeps the required
                // order for the date parse in the next stage.
                getServiceDataInside(context,custom_token);

                Log.d("dateee1" , ExpirationTime);
            }

            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {

                // Only transport-level failures (no connection, timeout, unparsable body) reach
                // here and switch to the outside server chain.
                getExpirationDateOutside(context,custom_token);
            }
        });
    }


    /**
     * Second stage: turns byte counters into MB, picks units, fills both notification layouts,
     * computes days, hours and minutes to expiration and posts the notification.
     */
    private void getServiceDataInside(Context context,String custom_token) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        APIService
                apiService = retrofit.create(APIService.class);
        Call<ServiceDataModel> call = apiService.getServiceData("Bearer " + custom_token);
        call.enqueue(new Callback<ServiceDataModel>() {

            @Override
            public void onResponse(Call<ServiceDataModel> call, Response<ServiceDataModel> response) {

                if (!response.isSuccessful()) {
                    return;
                }



                // The model is read through both serviceDataModel and response.body(); they are
                // the same object.
                ServiceDataModel serviceDataModel=response.body();
                double my_used;


                // With neither rxtx nor rx counter present, usage is taken as 0 MB. The quota then
                // comes from traffic_limit, or from download_limit when traffic_limit is null.
                if (( response.body().getData().getLimits().getRxtxBytes() == null) && (response.body().getData().getLimits().getRxBytes() == null))
                {
                    my_used = 0.0;

                    try {

                        if (serviceDataModel.getData().getTrafficLimit() == null) {
                            // The division by 1048576 turns bytes into MB. Any exception here is
                            // printed and swallowed, so sasquota keeps its prior static value.
                            sasquota = (serviceDataModel.getData().getDownload_limit())/ 1048576L;
                        } else {
                            sasquota = serviceDataModel.getData().getTrafficLimit() / 1048576L ;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                else {
                    // Prefers the combined rxtx counter and falls back to rx only when rxtx is
                    // null. This branch has no try, so a null download_limit with a null
                    // traffic_limit throws out of the callback.
                    my_used = serviceDataModel.getData().getLimits().getRxtxBytes() == null ?
                            serviceDataModel.getData().getLimits().getRxBytes() / 1048576L :
                            serviceDataModel.getData().getLimits().getRxtxBytes() / 1048576L;

                    if (serviceDataModel.getData().getTrafficLimit() == null) {
                        sasquota = (serviceDataModel.getData().getDownload_limit()) / 1048576L;
                    } else {
                        sasquota = serviceDataModel.getData().getTrafficLimit() / 1048576L;
                    }

                }

                // Example: a quota of 10240 MB with 3000 MB used gives 7240 MB.
                my_used_quota = sasquota - my_used ;

                // values in MB, kept before any conversion to GB
                double mbSaQuota = sasquota;
                // Snapshot taken before the GB conversion below, so the progress bar and
                // percentage always work in MB.
                double mbUsedQuota = my_used_quota;


                // Cleared here; every path below assigns both units again.
                unitMe=""; unitAvilable= "";


                // Example: 7240 MB > 1024 becomes 7.0703125 GB; 900 MB stays in MB.
                if (my_used_quota>1024) {
                    my_used_quota /= 1024;
                    unitMe = context.getString(R.string.gb);

                } else {

                    unitMe = context.getString(R.string.mb);

                }

                // Only the unit is chosen here. sasquota itself is divided by 1024 later, and only
                // in the over-quota branch.
                if (sasquota>1024)
                {
                    unitSAS_QUOTA = context.getString(R.string.gb);

                }
                else
                {
                    unitSAS_QUOTA = context.getString(R.string.mb);
                }



                // Starts from the used amount, not the remaining one. Example: 3000 MB becomes
                // 2.9296875 GB.
                double my_available = my_used;
                if (my_available>1024) {
                    my_available /= 1024;
                    unitAvilable = context.getString(R.string.gb);
                } else {
                    unitAvilable = context.getString(R.string.mb);
                }

                // Truncates to two decimals rather than rounding: 7.0703125 becomes 7.07 and
                // 2.9296875 becomes 2.92.
                my_used_quota = Math.floor(my_used_quota * 100) / 100;
                my_available = Math.floor(my_available * 100) / 100;
                // Fresh RemoteViews are built on each run, so no view state carries over from a
                // previous notification.
                notificationManager = NotificationManagerCompat.from(context);

                RemoteViews collapsedView = new RemoteViews(PACKAGE,R.layout.notification_collapsed);
                RemoteViews expandedView = new RemoteViews(PACKAGE,R.layout.notification_expanded);

                expandedView.setTextViewText(R.id.txt_above_day, context.getString(R.string.days));
                expandedView.setTextViewText(R.id.txt_above_hour, context.getString(R.string.hours));
                expandedView.setTextViewText(R.id.txt_above_minutes, context.getString(R.string.minutes));
                expandedView.setTextViewText(R.id.txt_you_still_have, context.getString(R.string.you_still_have));
                expandedView.setTextViewText(R.id.text_view_expanded, context.getString(R.string.used_package2));
                expandedView.setTextViewText(R.id.txt_time_left, context.getString(R.string.time_left));


                // Compares MB against MB; neither value has been converted to GB yet.
                if (my_used <= sasquota ) {
                    // Progress max is the MB quota and the current value is the remaining MB.
                    // Example: max 10240, progress 7240.
                    collapsedView.setProgressBar(R.id.progress, (int) mbSaQuota, (int) mbUsedQuota, false);
                    // Remaining share as a truncated integer. Example: 7240 / 10240 × 100 = 70.7
                    // gives "70 %". A quota of 0 with 0 used gives NaN, which the cast turns into
                    // 0.
                    collapsedView.setTextViewText(R.id.used_persent, (int) ((mbUsedQuota / mbSaQuota) * 100) + " %");

                    expandedView.setTextViewText(R.id.txt_giga_used, my_used_quota + unitMe);
                    expandedView.setTextViewText(R.id.txt_giga_ledft, my_available + unitAvilable);
                    expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.you_used));
                    collapsedView.setTextViewText(R.id.text_view_collapsed_1, context.getString(R.string.used_from_main_package));
                } else {
                    // Over quota: the bar is emptied and labelled 0 %, and the expanded view shows
                    // the package size instead of the remaining amount.
                    collapsedView.setTextViewText(R.id.text_view_collapsed_1, context.getString(R.string.used_from_main_package));
                    collapsedView.setProgressBar(R.id.progress, (int) sasquota, 0, false);
                    collapsedView.setTextViewText(R.id.used_persent, "0 %");

                    // Converts the static quota to GB for display. Example: 2048 MB becomes 2.0,
                    // matching unitSAS_QUOTA chosen above.
                    if (sasquota >1024) {
                        sasquota = sasquota / 1024;
                        expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.main_package));
                        expandedView.setTextViewText(R.id.txt_giga_used, sasquota + unitSAS_QUOTA);
                    } else {
                        expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.main_package));
                        expandedView.setTextViewText(R.id.txt_giga_used, sasquota + unitSAS_QUOTA);
                    }
                    expandedView.setTextViewText(R.id.txt_giga_ledft, my_available + unitAvilable);

                }

                try
                {

                    //time left until expiration

                    Log.d("dateee2",ExpirationTime);

                    currentDate = new Date();
                    // A ParseException skips every timer text view, but the notification is still
                    // built and posted below.
                    Expiration = dateFormat.parse(ExpirationTime);

                    // An expiration now or in the past shows 0 days, 0 hours and 0 minutes instead
                    // of negative values.
                    if (Expiration.after(currentDate))
                    {
                        timeCountInMilliSeconds = Expiration.getTime() - currentDate.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(timeCountInMilliSeconds);

                        // Example: 2 d 3 h 15 min 40 s ahead gives diffInSec = 184540, so day = 2.
                        day = (int) TimeUnit.SECONDS.toDays(diffInSec);
                        // Total hours 51 minus 2 × 24 gives 3.
                        hours = TimeUnit.SECONDS.toHours(diffInSec) - (day * 24);
                        // Total minutes 3075 minus 51 × 60 gives 15. The seconds line then gives
                        // 184540 − 3075 × 60 = 40.
                        minute = TimeUnit.SECONDS.toMinutes(diffInSec) - (TimeUnit.SECONDS.toHours(diffInSec) * 60);
                        second = TimeUnit.SECONDS.toSeconds(diffInSec) - (TimeUnit.SECONDS.toMinutes(diffInSec) * 60);


                        expandedView.setTextViewText(R.id.txt_dayes,  String.valueOf(day));
                        expandedView.setTextViewText(R.id.txt_hour,  String.valueOf(hours));
                        expandedView.setTextViewText(R.id.txt_minutes,  String.valueOf(minute));

                    }
                    else
                    {

                        expandedView.setTextViewText(R.id.txt_dayes,  String.valueOf(0));
                        expandedView.setTextViewText(R.id.txt_hour,  String.valueOf(0));
                        expandedView.setTextViewText(R.id.txt_minutes,  String.valueOf(0));

                    }

                }

                catch (ParseException e)

                {
                    e.printStackTrace();
                }


                //دوس بالاشعار
                Intent destinationIntent = new Intent(context, SplashScreen.class);
                // CLEAR_TOP removes activities above an existing splash screen, and SINGLE_TOP
                // reuses it when it is already on top. MAIN/LAUNCHER makes the intent look like a
                // launcher start.
                destinationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                destinationIntent.setAction(Intent.ACTION_MAIN);
                destinationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs and
                // refreshes its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, destinationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);

                // DecoratedCustomViewStyle keeps the system header around the custom views.
                // Auto-cancel removes the notification when it is tapped.
                android.app.Notification notification = new NotificationCompat.Builder(context, App.CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo)
                        .setCustomContentView(collapsedView)
                        .setCustomBigContentView(expandedView)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setAutoCancel(true)
                        .build();

                // The fixed id 1 replaces the previous quota notification instead of stacking new
                // ones; the Outside chain uses the same id.
                notificationManager.notify(1, notification);
            }

            // No retry or fallback: a network failure in this second stage leaves no notification.
            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {

            }
        });
    }





    /**
     * Fallback first stage against BASE_URL_OUT. It mirrors getExpirationDateInside but has
     * nowhere further to fall back to.
     */
    private void getExpirationDateOutside(Context context,String custom_token) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL_OUT)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        APIService
                apiService = retrofit.create(APIService.class);
        Call<ServiceDataModel> call = apiService.getServiceData("Bearer " + custom_token);
        call.enqueue(new Callback<ServiceDataModel>() {

            @Override
            public void onResponse(Call<ServiceDataModel> call, Response<ServiceDataModel> response) {

                if (!response.isSuccessful()) {
                    return;
                }

                // Overwrites the shared static expiration state exactly as the primary chain does.
                ExpirationTime = response.body().getData().getExpiration();
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                // Again started only after the static date fields are set.
                getServiceDataOutside(context,custom_token);
                Log.d("dateee1" , ExpirationTime);
            }

            // A failure here ends the alarm's work with nothing posted.
            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {
            }
        });
    }


    /**
     * Fallback second stage. Its quota, unit, progress and timer logic matches
     * getServiceDataInside step for step; only the base URL and the tap intent differ.
     */
    private void getServiceDataOutside(Context context,String custom_token) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL_OUT)
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        APIService
                apiService = retrofit.create(APIService.class);
        Call<ServiceDataModel> call = apiService.getServiceData("Bearer " + custom_token);
        call.enqueue(new Callback<ServiceDataModel>() {

            @Override
            public void onResponse(Call<ServiceDataModel> call, Response<ServiceDataModel> response) {

                if (!response.isSuccessful()) {
                    return;
                }



                ServiceDataModel serviceDataModel=response.body();
                double my_used;


                // Same rule as the primary chain: no counters means 0 MB used, and the quota comes
                // from traffic_limit or download_limit.
                if (( response.body().getData().getLimits().getRxtxBytes() == null) && (response.body().getData().getLimits().getRxBytes() == null))
                {
                    my_used = 0.0;

                    try {

                        if (serviceDataModel.getData().getTrafficLimit() == null) {
                            sasquota = (serviceDataModel.getData().getDownload_limit())/ 1048576L;
                        } else {
                            sasquota = serviceDataModel.getData().getTrafficLimit() / 1048576L ;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                else {
                    my_used = serviceDataModel.getData().getLimits().getRxtxBytes() == null ?
                            serviceDataModel.getData().getLimits().getRxBytes() / 1048576L :
                            serviceDataModel.getData().getLimits().getRxtxBytes() / 1048576L;

                    if (serviceDataModel.getData().getTrafficLimit() == null) {
                        sasquota = (serviceDataModel.getData().getDownload_limit()) / 1048576L;
                    } else {
                        sasquota = serviceDataModel.getData().getTrafficLimit() / 1048576L;
                    }

                }

                // Quota minus used, in MB, before any unit conversion.
                my_used_quota = sasquota - my_used ;

                // values in MB, kept before any conversion to GB
                double mbSaQuota = sasquota;
                double mbUsedQuota = my_used_quota;


                unitMe=""; unitAvilable= "";


                if (my_used_quota>1024) {
                    my_used_quota /= 1024;
                    unitMe = context.getString(R.string.gb);

                } else {

                    unitMe = context.getString(R.string.mb);

                }

                if (sasquota>1024)
                {
                    unitSAS_QUOTA = context.getString(R.string.gb);

                }
                else
                {
                    unitSAS_QUOTA = context.getString(R.string.mb);
                }



                double my_available = my_used;
                if (my_available>1024) {
                    my_available /= 1024;
                    unitAvilable = context.getString(R.string.gb);
                } else {
                    unitAvilable = context.getString(R.string.mb);
                }

                my_used_quota = Math.floor(my_used_quota * 100) / 100;
                my_available = Math.floor(my_available * 100) / 100;
                notificationManager = NotificationManagerCompat.from(context);

                RemoteViews collapsedView = new RemoteViews(PACKAGE,R.layout.notification_collapsed);
                RemoteViews expandedView = new RemoteViews(PACKAGE,R.layout.notification_expanded);

                expandedView.setTextViewText(R.id.txt_above_day, context.getString(R.string.days));
                expandedView.setTextViewText(R.id.txt_above_hour, context.getString(R.string.hours));
                expandedView.setTextViewText(R.id.txt_above_minutes, context.getString(R.string.minutes));
                expandedView.setTextViewText(R.id.txt_you_still_have, context.getString(R.string.you_still_have));
                expandedView.setTextViewText(R.id.text_view_expanded, context.getString(R.string.used_package2));
                expandedView.setTextViewText(R.id.txt_time_left, context.getString(R.string.time_left));


                // Branch choice and view contents match the primary chain. Example: 10240 MB quota
                // and 3000 MB used give a 7.07 GB my_used_quota, 2.92 GB my_available and 70 %.
                if (my_used <= sasquota ) {
                    collapsedView.setProgressBar(R.id.progress, (int) mbSaQuota, (int) mbUsedQuota, false);
                    collapsedView.setTextViewText(R.id.used_persent, (int) ((mbUsedQuota / mbSaQuota) * 100) + " %");

                    expandedView.setTextViewText(R.id.txt_giga_used, my_used_quota + unitMe);
                    expandedView.setTextViewText(R.id.txt_giga_ledft, my_available + unitAvilable);
                    expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.you_used));
                    collapsedView.setTextViewText(R.id.text_view_collapsed_1, context.getString(R.string.used_from_main_package));
                } else {
                    collapsedView.setTextViewText(R.id.text_view_collapsed_1, context.getString(R.string.used_from_main_package));
                    collapsedView.setProgressBar(R.id.progress, (int) sasquota, 0, false);
                    collapsedView.setTextViewText(R.id.used_persent, "0 %");

                    // Mutates the static sasquota to GB only when it exceeds 1024 MB and usage is
                    // over the quota.
                    if (sasquota >1024) {
                        sasquota = sasquota / 1024;
                        expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.main_package));
                        expandedView.setTextViewText(R.id.txt_giga_used, sasquota + unitSAS_QUOTA);
                    } else {
                        expandedView.setTextViewText(R.id.used_or_sasQuota, context.getString(R.string.main_package));
                        expandedView.setTextViewText(R.id.txt_giga_used, sasquota + unitSAS_QUOTA);
                    }
                    expandedView.setTextViewText(R.id.txt_giga_ledft, my_available + unitAvilable);

                }

                try
                {

                    //time left until expiration

                    Log.d("dateee2",ExpirationTime);

                    currentDate = new Date();
                    // Uses the dateFormat set by getExpirationDateOutside in this same chain.
                    Expiration = dateFormat.parse(ExpirationTime);

                    if (Expiration.after(currentDate))
                    {
                        timeCountInMilliSeconds = Expiration.getTime() - currentDate.getTime();
                        diffInSec = TimeUnit.MILLISECONDS.toSeconds(timeCountInMilliSeconds);

                        // Same breakdown as the primary chain: whole days, then hours and minutes
                        // left over after removing larger units.
                        day = (int) TimeUnit.SECONDS.toDays(diffInSec);
                        hours = TimeUnit.SECONDS.toHours(diffInSec) - (day * 24);
                        minute = TimeUnit.SECONDS.toMinutes(diffInSec) - (TimeUnit.SECONDS.toHours(diffInSec) * 60);
                        second = TimeUnit.SECONDS.toSeconds(diffInSec) - (TimeUnit.SECONDS.toMinutes(diffInSec) * 60);


                        expandedView.setTextViewText(R.id.txt_dayes,  String.valueOf(day));
                        expandedView.setTextViewText(R.id.txt_hour,  String.valueOf(hours));
                        expandedView.setTextViewText(R.id.txt_minutes,  String.valueOf(minute));

                    }
                    else
                    {

                        expandedView.setTextViewText(R.id.txt_dayes,  String.valueOf(0));
                        expandedView.setTextViewText(R.id.txt_hour,  String.valueOf(0));
                        expandedView.setTextViewText(R.id.txt_minutes,  String.valueOf(0));

                    }

                }

                catch (ParseException e)

                {
                    e.printStackTrace();
                }



                // A plain explicit intent with no flags, action or category, unlike the
                // launcher-style intent in the primary chain.
                Intent destinationIntent = new Intent(context, SplashScreen.class);
                // Request code 0 keeps this PendingIntent apart from the primary chain's request
                // code 1. FLAG_UPDATE_CURRENT refreshes it on each run.
                PendingIntent pendingIntent = PendingIntent.getActivities(context, 0,
                        new Intent[] {destinationIntent}, PendingIntent.FLAG_UPDATE_CURRENT);

                android.app.Notification notification = new NotificationCompat.Builder(context, App.CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo)
                        .setCustomContentView(collapsedView)
                        .setCustomBigContentView(expandedView)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setAutoCancel(true)
                        .build();

                // Posts under the same id as the primary chain, so whichever chain finishes last
                // is the notification shown.
                notificationManager.notify(1, notification);
            }

            // Nothing happens when the fallback's second request fails.
            @Override
            public void onFailure(Call<ServiceDataModel> call, Throwable t) {

            }
        });
    }



}

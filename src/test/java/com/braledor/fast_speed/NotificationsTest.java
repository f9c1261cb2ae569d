package com.braledor.fast_speed;

import static com.braledor.fast_speed.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.braledor.fast_speed.Activities.ActivityLogs;
import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Activities.MainActivity;
import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.Activities.Fragments.MainFragment;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NotificationItems.AlarmTriggerBroadcastReceiver;
import com.braledor.fast_speed.NotificationItems.AlarmTriggerBroadcastReceiverMessages;
import com.braledor.fast_speed.NotificationItems.NotificationReceiver;
import com.braledor.fast_speed.NotificationItems.NotificationReceiverMessages;
import com.braledor.fast_speed.NotificationReciver.MyFirebaseInstanceIDService;
import com.braledor.fast_speed.NotificationReciver.MyFirebaseMessagingService;
import com.braledor.fast_speed.NotificationReciver.MyService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sas.SasServer;

/** Usage and reply notifications, push messages, topics, notification actions, channels, logout. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    SasServer server;
    NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Inflates RemoteViews into a throwaway parent so their texts can be read.
     */
    private View shown(RemoteViews views) {
        return views.apply(app(), new FrameLayout(app()));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        idleUntil(() -> shadowOf(notifications).getNotification(id) != null);
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void usageNotificationEveryMinuteAfterLogin() throws Exception {
        autoLogin();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        // Fires the alarm scheduled at login. It posts the usage notification with id 1.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();

        Notification usage = awaitNotification(1);
        View expanded = shown(usage.bigContentView), collapsed = shown(usage.contentView);
        // 45 GB used and 55 GB left of the 100 GB package. The collapsed view shows 45 %.
        assertEquals("45.0GB", text(expanded, R.id.txt_giga_used));
        assertEquals("55.0GB", text(expanded, R.id.txt_giga_ledft));
        assertEquals(app().getString(R.string.you_used), text(expanded, R.id.used_or_sasQuota));
        assertEquals("11", text(expanded, R.id.txt_dayes));
        assertEquals("45 %", text(collapsed, R.id.used_persent));
    }

    @Test
    public void usagePastTheQuotaOfAnExpiredSubscriptionFromOutside() throws Exception {
        autoLogin();
        // 200 GiB used against a 100 GiB package with an expiry in the past. The amount left must
        // clamp at 0.0MB, usage at 100 % and the remaining time at zeros.
        user().addProperty("used_traffic", 200L << 30);
        user().addProperty("expiration", "2020-01-01 00:00:00");
        ApiUtils.BASE_URL = "http://127.0.0.1:1/";

        app().sendBroadcast(new Intent(app(), AlarmTriggerBroadcastReceiver.class).putExtra("KEY", ApiUtils.KEY));

        Notification usage = awaitNotification(1);
        View expanded = shown(usage.bigContentView), collapsed = shown(usage.contentView);
        assertEquals("0.0MB", text(expanded, R.id.txt_giga_ledft));
        assertEquals("100 %", text(collapsed, R.id.used_persent));
        assertEquals("0", text(expanded, R.id.txt_dayes));
        assertEquals("0", text(expanded, R.id.txt_hour));
        assertEquals("0", text(expanded, R.id.txt_minutes));
    }

    @Test
    public void replyNotificationOnlyForANewMessage() throws Exception {
        autoLogin();
        // Static counters persist across tests, so both are reset.
        AlarmTriggerBroadcastReceiverMessages.new_new_messages = AlarmTriggerBroadcastReceiverMessages.new_old_messages = 0;
        // With new and old both 2 there is no new message, so no notification with id 2 may
        // appear.
        Intent watch = new Intent(app(), AlarmTriggerBroadcastReceiverMessages.class)
                .putExtra("ticket", "7").putExtra("KEY", ApiUtils.KEY).putExtra("new", "2").putExtra("old", "2");

        app().sendBroadcast(watch);
        settle();
        assertNull(shadowOf(notifications).getNotification(2));

        // A reply on ticket 7 raises the count, so the next check posts notification 2 with its
        // text.
        server.addReply(7, "The line was repaired");
        app().sendBroadcast(watch);
        Notification reply = awaitNotification(2);
        assertEquals("The line was repaired", text(shown(reply.contentView), R.id.txt_manager_message));
    }

    @Test
    public void pushMessageNotificationOpensTheLog() throws Exception {
        Bundle data = new Bundle();
        data.putString("google.message_id", "m1");
        data.putString("id", "1001");
        data.putString("title_en", "New offer");
        data.putString("message_en", "Double quota this weekend");
        data.putString("title_ar", "عرض جديد");
        data.putString("message_ar", "ضعف الباقة");

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // A second message with another id must add its own notification, not replace the first.
        data.putString("id", "1002");
        service.onMessageReceived(new RemoteMessage(data));

        // Under the default test locale the _en title and text are shown.
        Notification push = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New offer", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double quota this weekend", push.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(ActivityLogs.class.getName(), open.getComponent().getClassName());
        assertEquals(Set.of("1001", "1002"), shadowOf(notifications).getAllNotifications().stream()
                .map(n -> shadowOf(n.contentIntent).getSavedIntent().getStringExtra("id")).collect(Collectors.toSet()));
    }

    @Test
    public void tokenRefreshSubscribesTheTopics() {
        // Both services are driven so that either one's subscription is checked.
        MyFirebaseInstanceIDService.start_service_again("77");
        MyService.start_service_again("77");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        Robolectric.buildService(MyService.class).create().get().onTokenRefresh();

        Set<String> topics = FirebaseMessaging.getInstance().getTopics();
        // Topic names are the package with dots turned into underscores, followed by "all" or the
        // id. "speedcom_" would mean the prefix was doubled.
        assertTrue(topics.contains("com_braledor_fast_speedall"));
        assertTrue(topics.contains("com_braledor_fast_speed77"));
        assertFalse(topics.toString().contains("speedcom_"));
    }

    @Test
    public void notificationActionsCancelAndOpenOnlyAnExportedTarget() {
        Notification any = new Notification.Builder(app(), "exampleChannel").setSmallIcon(R.drawable.logo).build();
        notifications.notify(1, any);
        notifications.notify(2, any);

        // Cancels notification 1 and starts the given activity.
        new NotificationReceiver().onReceive(app(), new Intent(app(), SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(SplashScreen.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Cancels notification 2 but must not start MainActivity, since it is not an exported
        // target.
        new NotificationReceiverMessages().onReceive(app(), new Intent(app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNull(shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void channelsAreMadeAtApplicationStart() {
        // No activity was started, so these channels must be created when the application starts.
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("exampleChannel").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("exampleChannel2").getImportance());
    }

    @Test
    public void logoutStopsTheAlarmLeavesTheTopicAndClearsTheSession() throws Exception {
        // A stored username gives logout something to remove.
        app().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("username", "fastuser").commit();
        MainFragment.ID = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, autoLogin()).setup().get();
        // Waiting for the id ensures the topic for 1001 has been subscribed.
        idleUntil(() -> "1001".equals(MainFragment.ID));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("com_braledor_fast_speed1001"));

        activity.findViewById(R.id.lay_logout).performClick();
        confirm(awaitDialog(activity.getString(R.string.logout)));

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // Logout stops the alarm but leaves the posted usage notification in place.
        assertNotNull(shadowOf(notifications).getNotification(1));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("com_braledor_fast_speed1001"));
        assertFalse(app().getSharedPreferences("data", Context.MODE_PRIVATE).contains("username"));
        assertEquals(LoginActivity2.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

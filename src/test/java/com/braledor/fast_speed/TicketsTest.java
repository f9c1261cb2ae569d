package com.braledor.fast_speed;

import static com.braledor.fast_speed.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braledor.fast_speed.Activities.ActivityLogs;
import com.braledor.fast_speed.Activities.ChatActivity;
import com.braledor.fast_speed.Activities.NewTicketActivity;
import com.braledor.fast_speed.Activities.TicketsActivity;
import com.braledor.fast_speed.Models.LogModel;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NotificationItems.AlarmTriggerBroadcastReceiverMessages;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import sas.SasServer;

/** Tickets, a new ticket, a ticket's chat, the operations log. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {
    SasServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // Each test starts logged in, so ApiUtils.KEY is set.
        autoLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView loaded(android.app.Activity activity, int id, int count) throws InterruptedException {
        ListView list = activity.findViewById(id);
        // Waits for exactly count rows; any other count times out after 10 s.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private String itemText(ListView list, int position, int id) {
        // Builds the row fresh from the adapter, without a recycled view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void ticketsListOpensAnOpenTicketAndOnlyToastsAClosedOne() throws Exception {
        TicketsActivity activity = Robolectric.buildActivity(TicketsActivity.class).setup().get();
        ListView list = loaded(activity, R.id.list_tickets, 2);
        assertEquals("Change of address", itemText(list, 0, R.id.txt_ticket_subject));
        assertEquals(activity.getString(R.string.ticket_closed), itemText(list, 0, R.id.txt_ticket_state));

        shadowOf(list).performItemClick(0);
        assertEquals(activity.getString(R.string.closed_ticket), ShadowToast.getTextOfLatestToast());
        // A closed ticket only toasts and opens nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        shadowOf(list).performItemClick(1);
        Intent chat = nextActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the ticket's id as a string extra.
        assertEquals("7", chat.getStringExtra("ticket"));
    }

    @Test
    public void newTicketReachesTheList() throws Exception {
        NewTicketActivity activity = Robolectric.buildActivity(NewTicketActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_subject)).setText("No internet");
        activity.findViewById(R.id.btn_send_ticket).performClick();
        // With the body empty, nothing is loaded, so no ticket is sent.
        assertNull(shadowOf(webEncode(activity)).getLastLoadedUrl());

        ((EditText) activity.findViewById(R.id.edt_body)).setText("Since this morning");
        activity.findViewById(R.id.btn_send_ticket).performClick();
        makePayload(webEncode(activity));

        assertEquals(TicketsActivity.class.getName(), nextActivity().getComponent().getClassName());
        // A new list screen fetches again; the new ticket is the third and last row.
        ListView list = loaded(Robolectric.buildActivity(TicketsActivity.class).setup().get(), R.id.list_tickets, 3);
        assertEquals("No internet", itemText(list, 2, R.id.txt_ticket_subject));
    }

    @Test
    public void chatShowsBothSidesSendsAndWatchesForReplies() throws Exception {
        Intent intent = new Intent(app(), ChatActivity.class).putExtra("ticket", "7");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ListView list = loaded(activity, R.id.list_messages, 2);
        assertEquals("The speed drops every evening after 8 pm.", itemText(list, 0, R.id.txt_user_message));
        assertEquals("We are checking the line, please restart the router.", itemText(list, 1, R.id.txt_admin_message));

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Intent watch = null;
        // Automatic login scheduled an alarm too, so the watch is found by its receiver class.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (saved.getComponent().getClassName().equals(AlarmTriggerBroadcastReceiverMessages.class.getName())) watch = saved;
        }
        assertEquals("7", watch.getStringExtra("ticket"));
        assertEquals(ApiUtils.KEY, watch.getStringExtra("KEY"));
        // Equals the two messages already loaded.
        assertEquals("2", watch.getStringExtra("new"));

        ((EditText) activity.findViewById(R.id.edt_message)).setText("It's \"fine\" now \\ thanks");
        activity.findViewById(R.id.btn_send_message).performClick();
        makePayload(webEncode(activity));
        // Same activity: the list reloads to three after sending.
        list = loaded(activity, R.id.list_messages, 3);
        assertEquals("It's \"fine\" now \\ thanks", itemText(list, 2, R.id.txt_user_message));
    }

    @Test
    public void logShowsTheOperatorsEntriesNewestFirst() throws Exception {
        // The "id" extra picks the child under this path.
        DatabaseReference log = FirebaseDatabase.getInstance().getReference("messages").child("com_braledor_fast_speed").child("4242");
        log.child("a").setValue(new LogModel("-", "Older", "first text", "-", "a", "2026-11-20 09:30:00"));
        log.child("b").setValue(new LogModel("-", "Newer", "second text", "-", "b", "2026-11-20 12:20:00"));
        // Both entries exist before the screen opens.
        ActivityLogs activity = Robolectric.buildActivity(ActivityLogs.class,
                new Intent(app(), ActivityLogs.class).putExtra("id", "4242")).setup().get();
        ListView list = loaded(activity, R.id.list_data, 2);
        assertEquals("Newer", itemText(list, 0, R.id.txt_log_title));
        assertEquals("second text", itemText(list, 0, R.id.txt_log_message));

        // Added while the screen is open; the list must update to three without reopening.
        log.child("c").setValue(new LogModel("-", "Newest", "third text", "-", "c", "2026-12-01 08:00:00"));
        list = loaded(activity, R.id.list_data, 3);
        assertEquals("Newest", itemText(list, 0, R.id.txt_log_title));
        assertEquals("Older", itemText(list, 2, R.id.txt_log_title));
    }
}

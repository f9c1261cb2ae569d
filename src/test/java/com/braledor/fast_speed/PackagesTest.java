package com.braledor.fast_speed;

import static com.braledor.fast_speed.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braledor.fast_speed.Activities.ActivityProfilesList;
import com.braledor.fast_speed.Activities.ChargeActivity;
import com.braledor.fast_speed.Activities.ExtensionsActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sas.SasServer;

/** Change the package, recharge with a card, buy an extension. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {
    SasServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        autoLogin();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * A list counts as loaded once the server reply has set its adapter.
     */
    private ListView loadedList(View list) throws InterruptedException {
        ListView listView = (ListView) list;
        idleUntil(() -> listView.getAdapter() != null);
        return listView;
    }

    private String itemText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * One purchase round: tap the item, confirm, run the request through web_encode, then wait for
     * the dialog titled result.
     */
    private AlertDialog choose(android.app.Activity activity, ListView list, int position, String result) throws Exception {
        shadowOf(list).performItemClick(position);
        confirm(awaitDialog(activity.getString(R.string.are_you_sure)));
        makePayload(webEncode(activity));
        return awaitDialog(result);
    }

    @Test
    public void packageChangeIsRefusedWhileActiveAndMadeOnceExpired() throws Exception {
        ActivityProfilesList activity = Robolectric.buildActivity(ActivityProfilesList.class).setup().get();
        ListView list = loadedList(activity.findViewById(R.id.list_profiles));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Basic 50 GB", itemText(list, 0, R.id.txt_item_name));
        assertEquals("100 L.E", itemText(list, 0, R.id.txt_item_price));

        // Package 1 is refused while package 2 is active, and the account stays on 2.
        AlertDialog refused = choose(activity, list, 0, activity.getString(R.string.something_went_wrong));
        assertEquals(activity.getString(R.string.cant_change_active_profile_message), message(refused));
        assertEquals(2, user().get("package_id").getAsInt());

        refused.dismiss();
        // An expiry in the past lets the same change through.
        user().addProperty("expiration", "2020-01-01 00:00:00");
        choose(activity, list, 0, activity.getString(R.string.success_operation));
        assertEquals(1, user().get("package_id").getAsInt());
    }

    private ChargeActivity charge(String pin) throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_card)).setText(pin);
        activity.findViewById(R.id.btn_charge).performClick();
        return activity;
    }

    @Test
    public void cardAddsItsValueOnceAndAnEmptyNumberIsRefused() throws Exception {
        // An empty number must set a field error and load nothing into the web view.
        ChargeActivity activity = charge("");
        assertNotNull(((EditText) activity.findViewById(R.id.edt_card)).getError());
        assertNull(shadowOf(webEncode(activity)).getLastLoadedUrl());

        // A valid card adds 100: 180 becomes 280.
        makePayload(webEncode(charge("1234567890123")));
        awaitDialog(activity.getString(R.string.nice));
        assertEquals(280, user().get("balance").getAsInt());

        // The same number again is refused as invalid, and the balance stays at 280.
        makePayload(webEncode(activity = charge("1234567890123")));
        AlertDialog refused = awaitDialog(activity.getString(R.string.something_went_wrong));
        assertEquals(activity.getString(R.string.invalid_card), message(refused));
        assertEquals(280, user().get("balance").getAsInt());
    }

    @Test
    public void extensionIsBoughtFromTheBalanceAndRefusedWithoutIt() throws Exception {
        long traffic = user().get("traffic_limit").getAsLong();
        ExtensionsActivity activity = Robolectric.buildActivity(ExtensionsActivity.class).setup().get();
        ListView list = loadedList(activity.findViewById(R.id.list_extensions));
        assertEquals("Extra 10 GB", itemText(list, 0, R.id.txt_item_name));

        // Extra 10 GB costs 20, so 180 becomes 160. The limit grows by 10 GiB, which is
        // 10737418240 bytes.
        choose(activity, list, 0, activity.getString(R.string.success_operation)).dismiss();
        assertEquals(160, user().get("balance").getAsInt());
        assertEquals(traffic + 10737418240L, user().get("traffic_limit").getAsLong());

        // 10 is less than the second extension's price, so it must be refused without charging.
        user().addProperty("balance", 10);
        AlertDialog refused = choose(activity, list, 1, activity.getString(R.string.something_went_wrong));
        assertEquals(activity.getString(R.string.no_enough_balance), message(refused));
        assertEquals(10, user().get("balance").getAsInt());
    }
}

package com.braledor.fast_speed;

import static android.os.Looper.getMainLooper;
import static com.braledor.fast_speed.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braledor.fast_speed.Activities.ActivityLogs;
import com.braledor.fast_speed.Activities.ActivityProfilesList;
import com.braledor.fast_speed.Activities.ChargeActivity;
import com.braledor.fast_speed.Activities.ExtensionsActivity;
import com.braledor.fast_speed.Activities.Fragments.DialyUsageFragment;
import com.braledor.fast_speed.Activities.Fragments.MainFragment;
import com.braledor.fast_speed.Activities.Fragments.PaymentsFragment;
import com.braledor.fast_speed.Activities.Fragments.ProgressBalanceFragment;
import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Activities.MainActivity;
import com.braledor.fast_speed.Activities.TicketsActivity;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mikepenz.materialdrawer.Drawer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import sas.SasServer;

/** Licence, drawer, exit dialog, home, renewal, usage, payments, profile, portal, update. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    SasServer server;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // MainFragment.ID is static and survives between tests. Clearing it makes this screen load
        // the id afresh.
        MainFragment.ID = null;
        activity = Robolectric.buildActivity(MainActivity.class, autoLogin()).setup().get();
        TextView days = activity.findViewById(R.id.txt_days), id = activity.findViewById(R.id.txt_id);
        TextView name = activity.findViewById(R.id.txt_profile_name);
        // Waits for days, id and package name, so every test starts on a fully loaded home screen.
        idleUntil(() -> days.getText().length() > 0 && id.getText().length() > 0 && name.getText().length() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The first account in the server's live state. Changes made here alter what the next request
     * returns.
     */
    private JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The drawer is read by reflection from the private field "result". Renaming that field breaks
     * every drawer-driven test.
     */
    private Drawer drawer() throws Exception {
        Field result = MainActivity.class.getDeclaredField("result");
        result.setAccessible(true);
        return (Drawer) result.get(activity);
    }

    @Test
    public void homeShowsThePackageQuotaBalanceAndAccount() throws Exception {
        View home = current().getView();
        Fragment balance = current().getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProgressBalanceFragment).findFirst().get();
        CircularProgressIndicator balanceGauge = balance.getView().findViewById(R.id.circular_progress);
        ArcProgress quotaGauge = home.findViewById(R.id.arc_progress);
        // Both gauges fill after the server replies, so the test waits for them before reading
        // values.
        idleUntil(() -> balanceGauge.getText().toString().equals("180 L.E") && quotaGauge.getProgress() > 0);

        assertEquals("Plus 100 GB", text(home, R.id.txt_profile_name));
        assertEquals("150 L.E", text(home, R.id.txt_profile_price));
        assertEquals("100.0", text(home, R.id.txt_sas_package));
        assertEquals("55.0", text(home, R.id.txt_available_package));
        assertEquals("GB", text(home, R.id.txt_available_size_name));
        assertEquals("180 L.E", text(home, R.id.txt_profile_balance));
        assertEquals("Sami Nasser", text(home, R.id.txt_name));
        assertEquals("1001", text(home, R.id.txt_id));
        assertEquals("11", text(home, R.id.txt_days));
        assertEquals("Online", text(home, R.id.txt_online));
        // 55 GB left of a 100 GB package gives progress 55.
        assertEquals(55, quotaGauge.getProgress());
        assertEquals("55.0 GB", quotaGauge.getBottomText());

        // Tapping the code card draws the QR image. Decoding it with ZXing must yield the account
        // id 1001.
        home.findViewById(R.id.card_code).performClick();
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("1001", new QRCodeReader().decode(image).getText());

        // Used traffic becomes 100 GiB less 512 MiB (107374182400 - 536870912), leaving 512 MiB.
        // The remainder then shows as 512.0 MB while the package size stays in GB.
        user().addProperty("used_traffic", (100L << 30) - (512L << 20));
        home.findViewById(R.id.lay112).performClick();
        // The click on lay112 must fetch the changed usage from the server.
        idleUntil(() -> text(home, R.id.txt_available_package).equals("512.0"));
        assertEquals("MB", text(home, R.id.txt_available_size_name));
        assertEquals("GB", text(home, R.id.txt_package_size_name));
    }

    @Test
    public void renewalTakesThePriceFromTheBalanceThenLogsInAgain() throws Exception {
        View home = current().getView();
        home.findViewById(R.id.btn_extend_main).performClick();
        confirm(awaitDialog(activity.getString(R.string.are_you_sure)));
        // The request is carried by the web_encode view, and makePayload runs it.
        makePayload(home.findViewById(R.id.web_encode));

        awaitDialog(activity.getString(R.string.nice));
        // The second payload is the new login after the success dialog. Only then do balance and
        // days change: 180 - 150 = 30 L.E and 11 + 30 = 41 days.
        makePayload(home.findViewById(R.id.web_encode));
        idleUntil(() -> text(home, R.id.txt_profile_balance).equals("30 L.E") && text(home, R.id.txt_days).equals("41"));
    }

    @Test
    public void renewalByHardwareAddressLogsInAgainWithTheBuiltInPassword() throws Exception {
        String mac = "0A:1B:2C:3D:4E:5F";
        // validate must accept the colon-separated hardware address form.
        assertTrue(activity.validate(mac));
        idleUntil(() -> ApiUtils.USERNAME != null);
        ApiUtils.USERNAME = mac; // inside the network the account is named by the device's address
        View home = current().getView();
        home.findViewById(R.id.btn_extend_main).performClick();
        confirm(awaitDialog(activity.getString(R.string.are_you_sure)));
        makePayload(home.findViewById(R.id.web_encode));

        awaitDialog(activity.getString(R.string.nice));
        // Before the second payload the server account takes the address as its username and
        // ApiUtils.FAST_PASS as its password. The login only succeeds if the app uses that
        // built-in password.
        user().addProperty("username", mac);
        user().addProperty("password", ApiUtils.FAST_PASS);
        makePayload(home.findViewById(R.id.web_encode));
        idleUntil(() -> text(home, R.id.txt_profile_balance).equals("30 L.E"));
    }

    @Test
    public void renewalWaitsForThePackage() throws Exception {
        synchronized (server) { // the server holds its answers
            // Drawer item 1 reloads the home screen, whose package request the held server leaves
            // unanswered.
            drawer().setSelection(1, true);
            shadowOf(getMainLooper()).idle();
            int dialogs = ShadowDialog.getShownDialogs().size();
            current().getView().findViewById(R.id.btn_extend_main).performClick();
            // Tapping renew before the package has arrived must not open any dialog.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void answersAfterTheScreenWasLeftAreDropped() throws Exception {
        openUsage();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View payments = usageTab(PaymentsFragment.class).getView();
        String key = ApiUtils.KEY;
        // The payments request goes out with an expired key. The real key is restored before the
        // held answer arrives.
        ApiUtils.KEY = "expired";
        synchronized (server) { // the server holds its answers while the user moves on
            makePayload(payments.findViewById(R.id.webView));
            ApiUtils.KEY = key;
            // Items 3, 1 and 2 move away from the usage screen, so the answer lands after its
            // fragment is gone.
            for (int item : new int[]{3, 1, 2}) {
                drawer().setSelection(item, true);
                shadowOf(getMainLooper()).idle();
            }
        }
        // Lets the held answers arrive. Handling them on a left screen must throw nothing.
        settle();
    }

    @Test
    public void renewalIsRefusedForWantOfBalance() throws Exception {
        // A balance of 10 is below the 150 L.E package price.
        user().addProperty("balance", 10);
        View home = current().getView();
        home.findViewById(R.id.btn_extend_main).performClick();
        confirm(awaitDialog(activity.getString(R.string.are_you_sure)));
        makePayload(home.findViewById(R.id.web_encode));

        AlertDialog dialog = awaitDialog(activity.getString(R.string.something_went_wrong));
        assertEquals(activity.getString(R.string.no_enough_balance), message(dialog));
        // A refused renewal must leave the balance untouched.
        assertEquals(10, user().get("balance").getAsInt());
    }

    private Fragment usageTab(Class<?> type) {
        return current().getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private void openUsage() throws Exception {
        // Static flag that persists across tests. It is reset so the usage fragment loads its data
        // again.
        DialyUsageFragment.DIALY_USAGE_PALOAD_FINISHED = false;
        drawer().setSelection(2, true);
        shadowOf(getMainLooper()).idle();
        makePayload(usageTab(DialyUsageFragment.class).getView().findViewById(R.id.webView));
    }

    @Test
    @Config(qualifiers = "de-rDE") // a comma before the decimals
    public void dailyUsageHoldsTheMonthsDaysUpToToday() throws Exception {
        openUsage();
        View usage = usageTab(DialyUsageFragment.class).getView();
        ListView list = usage.findViewById(R.id.list_dialy_usage);
        idleUntil(() -> list.getAdapter() != null);

        LocalDate today = LocalDate.now();
        // One row per day from the 1st up to today, with today first, formatted day/zero-padded
        // month/year.
        assertEquals(today.getDayOfMonth(), list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(String.format("%d/%02d/%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear()), text(first, R.id.txt_date));
        // Under the German locale the amount must still use a dot.
        assertEquals("1.43 GB", text(first, R.id.txt_amount));
        LineChart chart = usage.findViewById(R.id.lineChart);
        // The chart holds an entry for every day of the month, not only up to today.
        assertEquals(today.lengthOfMonth(), chart.getData().getDataSetByIndex(0).getEntryCount());
        // X value 3 is labelled day/zero-padded month.
        assertEquals(String.format("3/%02d", today.getMonthValue()), chart.getXAxis().getValueFormatter().getFormattedValue(3f));
    }

    @Test
    public void paymentsListNewestFirst() throws Exception {
        openUsage();
        // Idles half a second of main-looper time so the payments tab exists before its view is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        View payments = usageTab(PaymentsFragment.class).getView();
        makePayload(payments.findViewById(R.id.webView));
        ListView list = payments.findViewById(R.id.list_payments);
        idleUntil(() -> list.getAdapter() != null);

        // Three payments. Newest first puts the 20 L.E extend entry on top.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("extend", text(first, R.id.txt_type));
        assertEquals("20 L.E", text(first, R.id.txt_amount));
    }

    @Test
    public void profileShowsTheSubscriptionAndOpensChangeAndMore() throws Exception {
        drawer().setSelection(3, true);
        shadowOf(getMainLooper()).idle();
        View profile = current().getView();
        idleUntil(() -> text(profile, R.id.txt_username).length() > 0 && text(profile, R.id.txt_expression_status).length() > 0);

        assertEquals("fastuser", text(profile, R.id.txt_username));
        assertEquals("1001", text(profile, R.id.txt_main_id));
        assertEquals("180 L.E", text(profile, R.id.txt_balance));
        assertEquals("Plus 100 GB", text(profile, R.id.txt_profile_name));
        assertEquals(activity.getString(R.string.active), text(profile, R.id.txt_expression_status));
        assertEquals(user().get("expiration").getAsString(), text(profile, R.id.txt_expression_date));
        profile.findViewById(R.id.btn_change_profile).performClick();
        // Each button must start its screen. nextActivity takes the started intent.
        assertEquals(ActivityProfilesList.class.getName(), nextActivity().getComponent().getClassName());
        profile.findViewById(R.id.btn_moreStatus).performClick();
        assertEquals(WebViewer.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLicenceShowsItsErrorThenLogsOutAndExits() throws Exception {
        // The server refuses the licence requested during setup with code 3, which appears in the
        // dialog title.
        AlertDialog dialog = awaitDialog(activity.getString(R.string.error) + " 3");
        assertTrue(message(dialog).startsWith(activity.getString(R.string.unable_to_get_licence)));
        assertFalse(MainActivity.LICENCE_CHECKED);

        // The exit follows within five seconds of the dialog. Here System.exit surfaces as a
        // SecurityException with the message "System.exit(0)".
        SecurityException exit = assertThrows(SecurityException.class,
                () -> shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5)));
        assertEquals("System.exit(0)", exit.getMessage());
        assertEquals(LoginActivity2.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        Class<?>[] screens = {ChargeActivity.class, ActivityProfilesList.class, ExtensionsActivity.class,
                TicketsActivity.class, ActivityLogs.class};
        Intent next = null;
        // Drawer items 4 to 8 map in order onto the five screens, so item - 4 indexes the expected
        // one.
        for (int item = 4; item <= 8; item++) {
            drawer().setSelection(item, true);
            next = nextActivity();
            assertEquals(screens[item - 4].getName(), next.getComponent().getClassName());
        }
        // Only the last intent, for the logs screen, is checked for the account id extra.
        assertEquals("1001", next.getStringExtra("id"));
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        drawer().getDrawerLayout().closeDrawer(drawer().getSlider(), false); // no animation frames here
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        // Exit sends the user to the home screen.
        assertTrue(nextActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void webViewerLoadsThePortal() {
        WebViewer viewer = Robolectric.buildActivity(WebViewer.class).setup().get();
        WebView web = viewer.findViewById(R.id.webView);
        // The portal address is BASE_URL followed by "user".
        assertEquals(ApiUtils.BASE_URL + "user", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void updateDialogOpensTheStorePage() throws Exception {
        activity.update();
        // Confirming the dialog fires a VIEW intent for this package's store page.
        confirm(awaitDialog(activity.getString(R.string.new_version)));
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.braledor.fast_speed", store.getDataString());
    }
}

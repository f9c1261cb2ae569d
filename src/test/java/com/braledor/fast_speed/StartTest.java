package com.braledor.fast_speed;

import static com.braledor.fast_speed.TestHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.braledor.fast_speed.Activities.LoginActivity2;
import com.braledor.fast_speed.Activities.MainActivity;
import com.braledor.fast_speed.Activities.SignUpActivity;
import com.braledor.fast_speed.NetworkService.ApiUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sas.SasServer;

/** The start, the sign-in / sign-up choice, login, saved accounts, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    SasServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also clears ApiUtils' key, payload and username, so no test begins with an
        // earlier test's session.
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashLogsInAutomaticallyInsideTheNetwork() throws Exception {
        Intent next = autoLogin();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ApiUtils.BASE_URL_IN, ApiUtils.BASE_URL);
        assertNotNull(ApiUtils.KEY);
        // The automatic login leaves a repeating alarm; 60000 ms is a one-minute interval.
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().interval);
    }

    @Test
    public void splashOffersSignInOutsideTheNetwork() throws Exception {
        // With another ip on the first user, the automatic login must fail: no key, and BASE_URL
        // stays on the outside address.
        server.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("ip", "10.1.2.3");

        Intent next = autoLogin();

        assertEquals(LoginOrSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ApiUtils.KEY);
        assertEquals(ApiUtils.BASE_URL_OUT, ApiUtils.BASE_URL);
    }

    @Test
    public void choiceOpensSignInOrSignUpAndForwardsASavedSession() throws Exception {
        Robolectric.buildActivity(LoginOrSignUpActivity.class).setup().get().findViewById(R.id.btn_sign_in).performClick();
        // nextActivity takes the started intent off the queue, so the next assertion sees only the
        // following start.
        assertEquals(LoginActivity2.class.getName(), nextActivity().getComponent().getClassName());
        Robolectric.buildActivity(LoginOrSignUpActivity.class).setup().get().findViewById(R.id.btn_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), nextActivity().getComponent().getClassName());

        // "Password" with a capital P is the key the login writes. With both values saved, the
        // choice screen forwards to login without a click.
        app().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("username", "fastuser").putString("Password", "fastuser").commit();
        Robolectric.buildActivity(LoginOrSignUpActivity.class).setup();
        assertEquals(LoginActivity2.class.getName(), nextActivity().getComponent().getClassName());
    }

    /**
     * Fills the form and clicks, but sends nothing itself: the caller runs makePayload on the page
     * the click loaded.
     */
    private LoginActivity2 login(String username, String password) throws Exception {
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        LoginActivity2.txt_user.setText(username);
        LoginActivity2.txt_pass.setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginSavesTheSessionAndTheAccount() throws Exception {
        LoginActivity2 activity = login("fastuser", "fastuser");
        makePayload(webEncode(activity));

        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNotNull(ApiUtils.KEY);
        assertEquals("fastuser", app().getSharedPreferences("data", Context.MODE_PRIVATE).getString("Password", null));
        assertTrue(app().getSharedPreferences("saved_users", Context.MODE_PRIVATE).getString("users", "").contains("fastuser"));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void wrongPasswordGivesAnErrorAndEmptyFieldsNoRequest() throws Exception {
        // An empty password only toasts; nothing is loaded into the web view, so no request goes
        // out.
        LoginActivity2 activity = login("fastuser", "");
        assertEquals(app().getString(R.string.enter_username_and_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webEncode(activity)).getLastLoadedUrl());

        // A fresh activity, so the empty-field attempt leaves nothing behind.
        activity = login("fastuser", "wrong");
        makePayload(webEncode(activity));

        AlertDialog dialog = awaitDialog(app().getString(R.string.something_went_wrong));
        assertEquals(app().getString(R.string.wrong_username_or_password), message(dialog));
        // A refused login starts no activity and leaves the key null.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(ApiUtils.KEY);
    }

    @Test
    public void savedAccountFillsTheLoginForm() throws Exception {
        // Two saved accounts; position 1 below picks the second.
        app().getSharedPreferences("saved_users", Context.MODE_PRIVATE).edit()
                .putString("users", "[{\"username\":\"a\",\"password\":\"pa\"},{\"username\":\"guest2\",\"password\":\"guest2pass\"}]").commit();
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class).setup().get();

        activity.findViewById(R.id.btn_saved_users).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView users = dialog.findViewById(R.id.list_users);
        shadowOf(users).performItemClick(1);

        assertEquals("guest2", LoginActivity2.txt_user.getText().toString());
        assertEquals("guest2pass", LoginActivity2.txt_pass.getText().toString());
        // Choosing an account must also close the list dialog.
        assertFalse(dialog.isShowing());
    }

    private SignUpActivity signUp(String username) throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_first_name)).setText("Omar");
        ((EditText) activity.findViewById(R.id.txt_last_name)).setText("Fathy");
        ((EditText) activity.findViewById(R.id.txt_username)).setText(username);
        ((EditText) activity.findViewById(R.id.txt_password)).setText("secret");
        ((EditText) activity.findViewById(R.id.txt_phone)).setText("0100000009");
        activity.findViewById(R.id.btn_sign_up).performClick();
        makePayload(webEncode(activity));
        return activity;
    }

    @Test
    public void signUpCreatesTheAccountThenOpensLogin() throws Exception {
        signUp("omar");

        confirm(awaitDialog(app().getString(R.string.success_operation)));
        assertEquals(LoginActivity2.class.getName(), nextActivity().getComponent().getClassName());
        // The new account must reach the server's state, not only the success dialog.
        assertTrue(server.state().toString().contains("\"username\":\"omar\""));
    }

    @Test
    public void signUpWithATakenUsernameShowsTheServersMessage() throws Exception {
        // "fastuser" is the account the login tests use, so the server already has it.
        signUp("fastuser");

        AlertDialog dialog = awaitDialog(app().getString(R.string.something_went_wrong));
        assertEquals("username already taken", message(dialog));
    }
}

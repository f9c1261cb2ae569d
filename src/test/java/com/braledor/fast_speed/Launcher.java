package com.braledor.fast_speed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledor.fast_speed.Activities.MainActivity;
import com.braledor.fast_speed.Activities.SplashScreen;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sas.SasServer;

/**
 * The start (README): the back-end stand-in on 127.0.0.1, then the app from its launcher, SplashScreen,
 * following each activity that is started; prints each one's screen and draws the last to target/launcher.png.
 * Not part of the plain test run (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        SasServer server = TestHelpers.startServer();
        try {
            Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Each pass prints the current screen, waits for it to start the next activity and
            // builds that one. This relies on every screen before MainActivity starting another.
            while (!(activity instanceof MainActivity)) {
                print(activity);
                // Peek only, so the wait does not consume the intent that the next line takes.
                TestHelpers.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The intent is handed to buildActivity so its extras reach the new screen.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            TextView id = activity.findViewById(R.id.txt_id);
            // The id arrives from the server after setup, so printing earlier would show an empty
            // field.
            TestHelpers.idleUntil(() -> id.getText().length() > 0);
            print(activity);
            File png = new File("target/launcher.png");
            TestHelpers.renderToPng(activity.getWindow().getDecorView(), png);
            System.out.println("drawn: " + png.getAbsolutePath());
        } finally {
            // Stopped in finally so a failing step does not leave the server running.
            server.stop();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n   ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }
}

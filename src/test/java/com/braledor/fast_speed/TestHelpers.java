package com.braledor.fast_speed;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.braledor.fast_speed.Activities.SplashScreen;
import com.braledor.fast_speed.NetworkService.ApiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import sas.SasServer;

/** Test helpers: the back-end stand-in, the WebView engine's part, the main looper, System.exit. */
public final class TestHelpers {

    /** Starts the back-end stand-in and points all four addresses of the app at it. */
    public static SasServer startServer() throws IOException {
        // The exit trap goes in first, because a refused licence can end the JVM during any later
        // step.
        trapExit();
        SasServer server = SasServer.start();
        // The inside and outside addresses both point at the server, so either branch of the app
        // reaches it.
        ApiUtils.BASE_URL_IN = ApiUtils.BASE_URL_OUT = ApiUtils.BASE_URL_WATCH = ApiUtils.BASE_URL = server.url();
        ApiUtils.KEY = null;
        ApiUtils.PAYLOAD = null;
        ApiUtils.USERNAME = null;
        return server;
    }

    /** MainActivity's refused licence ends in System.exit(0): it must not end the test JVM. */
    static void trapExit() {
        // Installed once per JVM; later calls keep the first manager. Newer JVMs refuse
        // setSecurityManager unless java.security.manager=allow is set.
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Only an exit called from the app's Activities package is refused, so the
                    // test runner can still end the JVM.
                    for (StackTraceElement e : Thread.currentThread().getStackTrace())
                        if (e.getClassName().startsWith("com.braledor.fast_speed.Activities"))
                            throw new SecurityException("System.exit(" + status + ")");
                }
            });
        }
    }

    /** Runs the main looper (without moving its clock) until done, while OkHttp's threads post to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall clock, not looper time, because OkHttp answers on real threads.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timeout");
            shadowOf(getMainLooper()).idle();
            // The sleep gives OkHttp's threads time to post before the next idle.
            Thread.sleep(10);
        }
        // Runs whatever the last post queued after done turned true.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets OkHttp's threads answer and the main looper run what they post. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Plays the engine for the page the screen loaded into webView, then lets the screen's 1 s wait see the payload. */
    public static void makePayload(WebView webView) throws IOException {
        runPageScripts(webView, webView.getContext().getAssets());
        // Moves the looper clock by 1 s so the screen's delayed check runs now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The WebView engine: page-load callbacks, then the page's scripts and the "javascript:" URL in Rhino. */
    static String runPageScripts(WebView webView, AssetManager assets) throws IOException {
        ShadowWebView sw = shadowOf(webView);
        String pageUrl = sw.getLastLoadedUrl();
        sw.performSuccessfulPageLoadClientCallbacks();    // only arms: the next loadUrl posts the callbacks
        webView.loadUrl(pageUrl);
        sw.performNoPageLoadClientCallbacks();            // disarm, else loadUrl("javascript:..") re-fires
        // Runs the posted page callbacks; these are where the screen loads its javascript: URL.
        shadowOf(getMainLooper()).idle();
        String jsUrl = sw.getLastLoadedUrl();
        if (!jsUrl.startsWith("javascript:")) throw new AssertionError("no javascript: URL, got " + jsUrl);
        String path = pageUrl.substring("file:///android_asset/".length());
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        Context cx = Context.enter();
        try {
            // Level -1 is Rhino's interpreted mode: no classes are generated, so large scripts
            // avoid the JVM's 64 KB method limit.
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            // The scripts call into the app through the object registered as "Android", as in a
            // real WebView.
            ScriptableObject.putProperty(scope, "Android", Context.javaToJS(sw.getJavascriptInterface("Android"), scope));
            // Scripts run in page order. Only a bare <script> or one with a double-quoted src as
            // its sole attribute matches; any other tag is skipped.
            Matcher m = Pattern.compile("<script(?:\\s+src=\"([^\"]+)\")?\\s*>(.*?)</script>", Pattern.DOTALL)
                    .matcher(readAsset(assets, path));
            while (m.find()) {
                String src = m.group(1);
                cx.evaluateString(scope, src != null ? readAsset(assets, dir + src) : m.group(2), pageUrl, 1, null);
            }
            // The javascript: URL runs last, after every page script has defined what it calls.
            cx.evaluateString(scope, jsUrl.substring("javascript:".length()), jsUrl, 1, null);
        } finally {
            // Exit must pair with enter on the same thread.
            Context.exit();
        }
        return jsUrl;
    }

    static String readAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** The hidden WebView a screen makes its payload with. */
    public static WebView webEncode(Activity activity) {
        return activity.findViewById(R.id.web_encode);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the app does inside the network: SplashScreen's automatic login; returns the intent it started. */
    public static Intent autoLogin() throws InterruptedException {
        Robolectric.buildActivity(SplashScreen.class).setup();
        return nextActivity();
    }

    /** Waits for the next activity that the app starts. */
    public static Intent nextActivity() throws InterruptedException {
        // Peeking does not consume; only the returned intent is taken off the queue.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for a dialog with this title to be shown. */
    public static AlertDialog awaitDialog(String title) throws InterruptedException {
        // The title is a CharSequence; String.valueOf makes a missing title "null", which never
        // equals a real title.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    public static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Draws a laid-out view into a PNG (@GraphicsMode(NATIVE)). */
    static void renderToPng(View view, File out) throws IOException {
        // The view must be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // out must have a parent directory, or getParentFile gives null.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }
}

/*
 * Hosts the main screen: a toolbar, a navigation drawer that swaps fragments or opens other
 * activities, and a logout button. On creation it starts a licence check against the server, which
 * closes the app after five seconds if the check fails. It also scrapes the store page for a newer
 * version. The balance-charge and key-refresh flows share one pattern: fill playloadMap, encode it
 * to JSON, pass it to a script in a hidden WebView, poll once a second until ApiUtils.PAYLOAD is
 * set, then post it with Retrofit. State moves between steps through instance fields and static
 * ApiUtils fields rather than return values.
 */
package com.braledor.fast_speed.Activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.kinda.alert.KAlertDialog;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.braledor.fast_speed.Activities.Fragments.DataUsageFragment;
import com.braledor.fast_speed.Activities.Fragments.MainFragment;
import com.braledor.fast_speed.Activities.Fragments.ProfileFragment;
import com.braledor.fast_speed.CustomDialog.ExitDialog;
import com.braledor.fast_speed.CustomDialog.UpdateDialoge;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.Models.ChargeModel;
import com.braledor.fast_speed.Models.Licence.LicenceModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.UserKeyModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {
    /**
     * Becomes true only when getLicence gets a successful reply whose adjusted id equals
     * ApiUtils.PORT. It is never reset to false here.
     */
    public static boolean LICENCE_CHECKED = false;

    /**
     * Built at the end of onCreate. onSaveInstanceState and onBackPressed call it directly, so
     * they rely on that build having run.
     */
    private Drawer result = null;

  /**
   * Static, so other classes can reach the toolbar of the most recently created instance.
   */
  public static Toolbar toolbar;
    ViewPager ultraViewPager;
    ExitDialog exitDialog;
    LinearLayout lay_logout;

    JsonEncoder jsonEncoder;
    WebView webView;
    /**
     * Shared by the charge flow and the key flow; each clears it before adding its own entries.
     * Only one of these requests should be in flight at a time, because both also overwrite
     * jsonEncoder and ApiUtils.PAYLOAD.
     */
    HashMap<String, String> playloadMap = new HashMap<>();

    KAlertDialog pDialog;
    WarningDialog dialog;

    private NotificationManagerCompat notificationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // Runs asynchronously, so the layout below is set up while the licence request is pending.
       getLicence();

        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        lay_logout = findViewById(R.id.lay_logout);
        setSupportActionBar(toolbar);
        exitDialog = new ExitDialog(this);
        webView = findViewById(R.id.web_encode);
        // The hidden WebView runs the bundled index2.html script that turns the JSON into a
        // payload, so JavaScript must be enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes WebAppInterface to page scripts as the global object named Android, which gives
        // the page a way to call back into Java.
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        dialog = new WarningDialog(this);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeButtonEnabled(false);

        // Logout asks for confirmation first. Only the confirm button calls ExitDialog.logout;
        // cancel just closes the dialog.
        lay_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KAlertDialog(MainActivity.this, -2)
                        .setTitleText(getString(R.string.logout))
                        .setContentText(getString(R.string.do_you_wany_to_logout))
                        .setConfirmText(getString(R.string.logout))
                        .setCancelText(getString(R.string.cancel))
                        .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(KAlertDialog sDialog) {
                                new ExitDialog(MainActivity.this).logout();
                            }
                        })
                        .show();
            }
        });


        // currentVersion must be set before GetVersionCode starts, because onPostExecute parses it
        // as a float. If the lookup fails, the field stays null.
        try {
            currentVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs the store-page scrape off the main thread. The result comes back in onPostExecute
        // on the main thread.
        new GetVersionCode().execute();


        //create the drawer and remember the `Drawer` result object
        result = new DrawerBuilder(this)
                .withRootView(R.id.drawer_container)
                .withToolbar(toolbar)
                .withDisplayBelowStatusBar(false)
                .withActionBarDrawerToggleAnimated(true)
                .withHeader(R.layout.header)
                .withSliderBackgroundColor(getResources().getColor(R.color.white))
                .addDrawerItems(

                        new PrimaryDrawerItem()
                                .withName(R.string.home)
                                .withIcon(FontAwesome.Icon.faw_home).withIdentifier(1).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black)),

                        new PrimaryDrawerItem()
                                .withName(R.string.data_usage)
                                .withIcon(FontAwesome.Icon.faw_chart_pie).withIdentifier(2).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))
                        ,
                        new PrimaryDrawerItem()
                                .withName(R.string.tab_profile)
                                .withIcon(FontAwesome.Icon.faw_user).withIdentifier(3).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))

                        ,
                        new PrimaryDrawerItem()
                                .withName(R.string.charge)
                                .withIcon(FontAwesome.Icon.faw_credit_card).withIdentifier(4).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))

                       ,

                        new PrimaryDrawerItem()
                                .withName(R.string.change_service)
                                .withIcon(FontAwesome.Icon.faw_download).withIdentifier(5).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))

                      ,

                        new PrimaryDrawerItem()
                                .withName(R.string.extension_packages)
                                .withIcon(FontAwesome.Icon.faw_puzzle_piece).withIdentifier(6).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))
                ,

                        new PrimaryDrawerItem()
                                .withName(getString(R.string.technical_support))
                                .withIcon(FontAwesome.Icon.faw_facebook_messenger).withIdentifier(7).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))
                        ,

                        new PrimaryDrawerItem()
                                .withName(getString(R.string.operations_log))
                                .withIcon(FontAwesome.Icon.faw_history).withIdentifier(8).withIconColor(getResources().getColor(R.color.grey_icon))
                                .withTextColor(getResources().getColor(R.color.black))
                        ,

                        new DividerDrawerItem()

                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    // Branches on the click position, not on the item identifier. Positions 1 to 8
                    // follow the order of the eight items added above. Positions 1 to 3 replace
                    // the fragment in R.id.container; the others start activities.
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        if (position == 1) {

                            MainFragment mainFragment = new MainFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.container, mainFragment);
                            fragmentTransaction.commit();


                        } else if (position == 2) {

                            DataUsageFragment dataUsageFragment = new DataUsageFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.container, dataUsageFragment);
                            fragmentTransaction.commit();


                        } else if (position == 3) {

                            /**Start Profile Fragment*/
                            ProfileFragment profileFragment = new ProfileFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, profileFragment);
                            fragmentTransaction.commit();

                        } else if (position == 4) {

                            /**Start Charge Activity*/
                            if (MainFragment.EXPIRED) {
                                startActivity(new Intent(MainActivity.this, ChargeActivity.class));
                            } else {
                                startActivity(new Intent(MainActivity.this, ChargeActivity.class));
                            }


                        } else if (position == 5) {
                            Intent i = new Intent(MainActivity.this, ActivityProfilesList.class);
                            startActivity(i);
                        } else if (position == 6) {

                            startActivity(new Intent(MainActivity.this, ExtensionsActivity.class));

                        } else if (position == 7) {

                            startActivity(new Intent(MainActivity.this, TicketsActivity.class));

                        }else if (position == 8) {

                            // The log screen needs the id that MainFragment stores in its static
                            // ID. If ID is null, a toast is shown and nothing opens.
                            Intent intent = new Intent(MainActivity.this, ActivityLogs.class);
                            if (MainFragment.ID == null) {
                                Toast.makeText(MainActivity.this, "No id detected", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                            intent.putExtra("id", MainFragment.ID);
                            startActivity(intent);
                        }
                        // Returning false keeps the library's default click handling, which closes
                        // the drawer after the selection.
                        return false;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .withShowDrawerOnFirstLaunch(true)
                .build();

        // Loads MainFragment as the first content, after the drawer has been built.
        getFragments();

    }


    /**
     * Replaces whatever is in R.id.container with a new MainFragment. It is used at startup and
     * again after a successful charge when no new key is fetched.
     */
    private void getFragments() {
        MainFragment mainFragment = new MainFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, mainFragment);
        fragmentTransaction.commit();
    }

    /**
     * Adds the drawer's selection and open state to outState before the superclass saves it.
     * withSavedInstance in onCreate then restores that state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        super.onSaveInstanceState(result.saveInstanceState(outState));

    }


    /**
     * Back is handled in steps: first it closes an open drawer, then it returns to position 1
     * (home), and only then it toggles the exit dialog. For example, a press while on the profile
     * item with the drawer closed selects home instead of exiting.
     */
    @Override
    public void onBackPressed() {


        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        } else if (result.getCurrentSelectedPosition() != 1) {
            result.setSelection(1);
        } else {
            if (exitDialog.isShown()) {
                exitDialog.dimiss();
            } else {
                exitDialog.showDialog();
            }
        }

    }


    /**
     * Waits 5000 ms so the error dialog shown just before stays visible. It then logs out,
     * finishes this activity and ends the process with System.exit(0).
     */
    private void finish1() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ExitDialog exitDialog = new ExitDialog(MainActivity.this);
                exitDialog.logout();
                finish();
                System.exit(0);
            }
        }, 5000);
    }


    /**
     * check the licence id against the port
     */
    private void getLicence() {
        // A new Retrofit client is built for this call from ApiUtils.BASE_URL with a Gson
        // converter. The other posts below repeat this same setup.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Call<LicenceModel> call = apiService.getLicence();
        call.enqueue(new Callback<LicenceModel>() {
            @Override
            public void onResponse(Call<LicenceModel> call, Response<LicenceModel> response) {
                // An HTTP error status shows error dialog 3 with the response message. A network
                // failure, handled in onFailure, shows error dialog 4. Both schedule finish1.
                if (!response.isSuccessful()) {

                    new KAlertDialog(MainActivity.this, 1)
                            .setTitleText(getString(R.string.error) + " 3")
                            .setContentText(getString(R.string.unable_to_get_licence) + response.message())
                            .show();
                    finish1();

                    return;
                }

                // The server's lid is reduced by 512 before the comparison. For example, a lid of
                // 1000 gives 488, and only a match with ApiUtils.PORT passes the check.
                long id = response.body().getData().getLid() - 512L;
                if (id == ApiUtils.PORT) {
                    LICENCE_CHECKED = true;
                } else {
                    KAlertDialog kAlertDialog = new KAlertDialog(MainActivity.this, 1)
                            .setTitleText(getString(R.string.error))
                            .setContentText(getString(R.string.wrong_licence));
                    kAlertDialog.show();
                    finish1();
                }
            }

            @Override
            public void onFailure(Call<LicenceModel> call, Throwable t) {
                new KAlertDialog(MainActivity.this, 1)
                        .setTitleText(getString(R.string.error) + " 4")
                        .setContentText(getString(R.string.unable_to_get_licence) + t.getMessage())
                        .show();
                finish1();
            }
        });
    }


    /**
     * ask before charging the service from the user's balance
     */
    private void charge_by_balance() {
        // Shows a warning dialog. Only the confirm button dismisses it and starts chargeNow2;
        // cancel does nothing more.
        new KAlertDialog(MainActivity.this, KAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.are_you_sure))
                .setContentText(getString(R.string.charge_your_ser_with_balance))
                .setConfirmText(getString(R.string.yes_iam_sure))
                .setCancelText(getString(R.string.no_thanks))
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        chargeNow2();
                    }
                }).show();
    }

    /**
     * Returns the hex form of 7 random bytes, up to 14 digits. BigInteger with signum 1 treats the
     * bytes as positive, and toString(16) drops leading zeros, so a first byte of 0x00 gives at
     * most 12 digits.
     */
    private String GeneratingRandomString() {
        byte[] array = new byte[7]; // length is bounded by 7
        new SecureRandom().nextBytes(array);
        String generatedString = new BigInteger(1, array).toString(16);
        System.out.println("gggggggg" + generatedString);

        return generatedString;
    }


    /**
     * create request to charge balance into user account
     */
    private void chargeNow2() {
        // Shows a progress dialog that can't be cancelled. It is dismissed in both of
        // post_the_data2's callbacks.
        pDialog = new KAlertDialog(MainActivity.this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.loading));
        pDialog.setCancelable(false);
        pDialog.show();

        // The charge request carries only a random uuid field, which gives each charge a different
        // payload.
        playloadMap.clear();
        playloadMap.put("uuid", GeneratingRandomString());

        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data2();
    }

    /**
     * read playload
     */
    private void getPlayload_and_post_Data2() {
        // Clears any earlier payload so the polling below waits for the one produced by this page
        // load, not a stale value.
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        // The client is set right after loadUrl. Once the page finishes loading, the JSON is
        // passed to the page's key function as a single-quoted string, and polling starts.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad2();
            }
        });
    }

    /**
     * Checks every 1000 ms whether ApiUtils.PAYLOAD has been set, and schedules itself again until
     * it is. The isDestroyed check ends the loop once the activity is gone, so no post runs on a
     * dead activity.
     */
    private void waitForPlayLoad2() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat In Main Fragment", "to get Playload");
                    waitForPlayLoad2();
                    return;
                }

                post_the_data2();
            }
        }, 1000);
    }

    /**
     * post playload
     */
    private void post_the_data2() {
        // Posts the payload together with the current ApiUtils.KEY to charge the balance. The
        // outcome decides between a success dialog and an error dialog.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Call<ChargeModel> call = apiService.charge_balance2(new PayloadBody(ApiUtils.PAYLOAD), ApiUtils.KEY);
        call.enqueue(new Callback<ChargeModel>() {
            @Override
            public void onResponse(Call<ChargeModel> call, Response<ChargeModel> response) {
                pDialog.dismiss();
                // An HTTP error status sends the user back to SplashScreen and closes this
                // activity. No dialog is shown.
                if (!response.isSuccessful()) {
                    startActivity(new Intent(MainActivity.this, SplashScreen.class));
                    finish();
                    return;
                }

                // Success depends on the status field in the body, not the HTTP code. Any value
                // other than 200 is shown as not enough balance.
                if (response.body().getStatus() == 200) {
                    new KAlertDialog(MainActivity.this, KAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.nice))
                            .setContentText(getString(R.string.successfull_balance_charge))
                            .show();
                    // When the client is using BASE_URL_IN, a new key is fetched after charging.
                    // Otherwise the main fragment is reloaded to show the new state.
                    if (ApiUtils.BASE_URL_IN.equals(ApiUtils.BASE_URL)) {
                        startGettingKeyAgain();
                    } else {
                        getFragments();
                    }
                } else {
                    new KAlertDialog(MainActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(getString(R.string.no_enough_balance))
                            .show();
                }

            }

            @Override
            public void onFailure(Call<ChargeModel> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(MainActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
                Log.d("Errorrr", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * DownLoad key again
     */
    private void startGettingKeyAgain() {
        // Chooses the password by the username's shape. A username that matches validate uses
        // ApiUtils.FAST_PASS; any other username is sent as its own password.
        if (validate(ApiUtils.USERNAME)) {
            getKey(ApiUtils.USERNAME, ApiUtils.FAST_PASS);
        } else {
            getKey(ApiUtils.USERNAME, ApiUtils.USERNAME);
        }
    }

    /**
     * Fills the shared map with the credentials and starts the same WebView encoding step that the
     * charge flow uses.
     */
    private void getKey(String user_name, String password) {
        playloadMap.clear();
        playloadMap.put("username", user_name);
        playloadMap.put("password", password);

        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data();
    }

    /**
     * Same steps as getPlayload_and_post_Data2, but it ends in post_the_data, which fetches a key
     * instead of charging.
     */
    private void getPlayload_and_post_Data() {
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad();
            }
        });
    }

    /**
     * Polls once a second, like waitForPlayLoad2, and stops if the activity is destroyed.
     */
    private void waitForPlayLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat In Main Fragment", "to get Playload");
                    waitForPlayLoad();
                    return;
                }

                post_the_data();
            }
        }, 1000);
    }

    /**
     * Posts the encoded credentials without a key and stores the returned token in ApiUtils.KEY,
     * which later charge requests send.
     */
    private void post_the_data() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        Call<UserKeyModel> call = apiService.getKey(new PayloadBody(ApiUtils.PAYLOAD));
        call.enqueue(new Callback<UserKeyModel>() {
            @Override
            public void onResponse(Call<UserKeyModel> call, Response<UserKeyModel> response) {

                // Both an HTTP error and a network failure return the user to SplashScreen and
                // finish this activity.
                if (!response.isSuccessful()) {
                    Intent i = new Intent(MainActivity.this, SplashScreen.class);
                    startActivity(i);
                    finish();
                    return;
                }

                // Overwrites the static key used by later calls. Nothing else is updated on screen
                // here.
                ApiUtils.KEY = response.body().getToken();

            }

            @Override
            public void onFailure(Call<UserKeyModel> call, Throwable t) {
                Intent i = new Intent(MainActivity.this, SplashScreen.class);
                startActivity(i);
                finish();

                Log.d("Errorrr", String.valueOf(t.getMessage()));
            }
        });

    }


    /**
     * True when the text is six pairs of hex digits, each of the first five followed by a colon or
     * hyphen. Each separator is matched on its own, so "aa:BB-01:23:45:67" also matches.
     */
    public boolean validate(String address) {
        Pattern pattern = Pattern.compile("^([a-fA-F0-9]{2}[:-]){5}[a-fA-F0-9]{2}$");
        return pattern.matcher(address).find();
    }


    /**
     * The night-mode bits are cleared only when the SDK level is at least LOLLIPOP and below
     * N_MR1. Other levels pass the configuration through unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        /**
         On API 21 to 24 the night mode bits are cleared from the override configuration.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Version name of the installed package, read in onCreate and compared in
     * GetVersionCode.onPostExecute.
     */
    String currentVersion;

    /**
     * Scrapes the store listing in the background and passes the text it finds to onPostExecute.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            try {
                // Loads the listing for this package with a 30-second timeout, takes the eighth
                // element matching ".hAyfc .htlgb" (zero-based index 7), and returns its own text.
                return Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName())
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();
            } catch (Exception e) {
                // Any exception, including a network error or fewer than eight matches, gives
                // null, which onPostExecute ignores.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            Log.d("updateeee", "Current version " + currentVersion + "playstore version " + onlineVersion);
            // The check is skipped for a null or empty result, so a failed scrape never shows the
            // update dialog.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                // Both versions are compared as floats. For example, "1.2" installed and "1.3"
                // online gives 1.2 < 1.3, so the update dialog is shown.
                if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                    update();
                } else {
                    Log.d("updateeee3", "Current version " + currentVersion + "playstore version " + onlineVersion);

                }
            }
        }


    }

    /**
     * Called only when the online version is greater. It shows UpdateDialoge.
     */
    public void update() {
        UpdateDialoge updateDialoge = new UpdateDialoge(this);
        updateDialoge.showDialog();
    }


}

package com.braledor.fast_speed.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Adapters.CustomAdapterProfiles;
import com.braledor.fast_speed.CustomDialog.WarningDialog;
import com.braledor.fast_speed.Models.ChangeProfileResponse;
import com.braledor.fast_speed.Models.DataProfiles;
import com.braledor.fast_speed.Models.Datum;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the server's profiles; picking one asks for confirmation, gets a payload from the local
 * JavaScript page, then posts the change.
 */
public class ActivityProfilesList extends AppCompatActivity {
    ListView list_profiles;
    WebView webView;
    List<Datum> mydata = new ArrayList<Datum>();
    HashMap<String, String> playloadMap = new HashMap<>();
    JsonEncoder jsonEncoder;
    KAlertDialog pDialog;
     WarningDialog dialog;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //// Set status bar and navigation bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.primary_dark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.primary_dark));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles_list);
        list_profiles = findViewById(R.id.list_profiles);
        toolbar = findViewById(R.id.toolbar1);
        dialog = new WarningDialog(this);
        ////////// JavaScript webView
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // Expose WebAppInterface to JavaScript
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Only whether "charge" is present matters: it changes the title and, after a success,
        // opens ChargeActivity.
        String charge = getIntent().getStringExtra("charge");
        if(charge!=null){
            toolbar.setTitle(getString(R.string.choose_the_package_you_want_to_charge));
        }
        //////// Start get profiles list
        getProfilesList();

        list_profiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The id is read when the item is clicked, so mydata must be the same list the
                // adapter shows.
                final long myId=mydata.get(position).getId();
                KAlertDialog alertDialog = new KAlertDialog(ActivityProfilesList.this, KAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.are_you_sure))
                        .setContentText(getString(R.string.service_will_change_to) + mydata.get(position).getName())
                        .setConfirmText(getString(R.string.yes_iam_sure))
                        .setCancelText(getString(R.string.no_thanks))
                        .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(KAlertDialog kAlertDialog) {
                                kAlertDialog.dismissWithAnimation();
                                pDialog = new KAlertDialog(ActivityProfilesList.this, KAlertDialog.PROGRESS_TYPE);
                                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                pDialog.setTitleText(getString(R.string.loading));
                                pDialog.setCancelable(false);
                                pDialog.show();
                                // Clearing first makes "new_service" the only key in the JSON sent
                                // to the page.
                                playloadMap.clear();
                                playloadMap.put("new_service", String.valueOf(myId));
                                jsonEncoder = new JsonEncoder(playloadMap);
                                getPlayload_and_post_Data();
                            }
                        });
                alertDialog.show();
            }
        });

    }

    private void getPlayload_and_post_Data() {
        // First set null ,To make sure that the old playload is not used
        ApiUtils.PAYLOAD = null;
        // key() can only be called once the page has loaded, so the call waits for onPageFinished.
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The JSON goes inside a single-quoted JavaScript string, so it must not contain a
                // single quote.
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad();
            }
        });
    }

    /**
     * Checks once a second with no limit, until PAYLOAD is set or the activity is destroyed.
     */
    private void waitForPlayLoad() {
        // Repeat untill get the playload
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the polling chain so nothing is posted for a destroyed activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in ProfileList", "to get Playload");
                    waitForPlayLoad();
                } else {
                    post_the_data();

                }
            }
        }, 1000);
    }

    private void post_the_data() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        APIService service = retrofit.create(APIService.class);

        // ApiUtils.KEY is sent as the bearer token.
        Call<ChangeProfileResponse> request = service.changeProfile(new PayloadBody(ApiUtils.PAYLOAD), "Bearer " + ApiUtils.KEY);

        request.enqueue(new Callback<ChangeProfileResponse>() {
            @Override
            public void onResponse(Call<ChangeProfileResponse> call, Response<ChangeProfileResponse> response) {
                // The progress dialog is dismissed on every outcome, including failure below.
                pDialog.dismiss();
                if (!response.isSuccessful()) {
                    new KAlertDialog(ActivityProfilesList.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();

                } else if (response.body().getStatus() == 200) {
                    ////// Display Success dialog
                    KAlertDialog dialog = new KAlertDialog(ActivityProfilesList.this, KAlertDialog.SUCCESS_TYPE);
                    dialog.setTitleText(getString(R.string.success_operation))
                            .setContentText(getString(R.string.chance_suceess_service))
                            .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(KAlertDialog kAlertDialog) {
                                    // With "charge" present, ChargeActivity is opened and this
                                    // dialog is not dismissed.
                                    String charge = getIntent().getStringExtra("charge");

                                    if(charge!=null){
                                        startActivity(new Intent(ActivityProfilesList.this, ChargeActivity.class));
                                    }
                                    else
                                        kAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    new KAlertDialog(ActivityProfilesList.this, KAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(getString(R.string.cant_change_active_profile_message))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ChangeProfileResponse> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(ActivityProfilesList.this, KAlertDialog.ERROR_TYPE).setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
                // String.valueOf turns a null message into the text "null" for the log.
                Log.d("Errorrr",String.valueOf(t.getMessage()));
            }
        });
    }
    ///////////// Method to get Profiles from server
    private void getProfilesList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APIService service = retrofit.create(APIService.class);
        Call<DataProfiles> request = service.getProfilesList("Bearer " + ApiUtils.KEY);
        request.enqueue(new Callback<DataProfiles>() {
            @Override
            public void onResponse(Call<DataProfiles> call, Response<DataProfiles> response) {
                if (!response.isSuccessful()) {
                    dialog.showDialog(getString(R.string.something_went_wrong));
                } else {
                    ///// response of profiles
                    DataProfiles profiles = response.body();
                    mydata.clear();
                    // mydata now points at the server's list, which the new adapter and the click
                    // handler both use.
                    mydata = profiles.getData();
                    CustomAdapterProfiles adapter = new CustomAdapterProfiles(ActivityProfilesList.this, R.layout.custom_profile_item, mydata);
                    list_profiles.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(Call<DataProfiles> call, Throwable t) {
                dialog.showDialog(getString(R.string.err_to_connect));
            }
            });
        }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    ///// Clear the night mode bits of the uiMode on API 21 to 24
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            // Only the night bits are cleared; the rest of uiMode is kept.
            configuration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;

        }
        super.applyOverrideConfiguration(configuration);
    }
}

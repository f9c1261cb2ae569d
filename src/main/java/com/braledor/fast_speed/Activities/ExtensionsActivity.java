package com.braledor.fast_speed.Activities;

import android.graphics.Color;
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

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Adapters.CustomAdapterProfiles;
import com.braledor.fast_speed.Models.ChangeProfileResponse;
import com.braledor.fast_speed.Models.Datum;
import com.braledor.fast_speed.Models.ExtensionsModel;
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
 * Lists extension packages. After confirmation, it requests the chosen one by profile id through
 * the encode-then-post chain.
 */
public class ExtensionsActivity extends AppCompatActivity {
    ListView list_extensions;
    WebView webView;
    /**
     * Replaced by the server list once it arrives. Clicks read it by position, so it must stay the
     * same list the adapter shows.
     */
    List<Datum> mydata = new ArrayList<Datum>();
    HashMap<String, String> playloadMap = new HashMap<>();
    JsonEncoder jsonEncoder;
    KAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extensions);
        list_extensions = findViewById(R.id.list_extensions);
        ////////// JavaScript webView
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        // Empty until this answers, so no item can be clicked before then.
        getExtensionsList();

        list_extensions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read before the dialog opens and held in a final local. The confirm click then
                // uses the tapped package even if mydata is replaced meanwhile.
                final long myId = mydata.get(position).getId();
                new KAlertDialog(ExtensionsActivity.this, KAlertDialog.WARNING_TYPE)
                        .setTitleText(getString(R.string.are_you_sure))
                        .setContentText(getString(R.string.extension_will_be_added) + mydata.get(position).getName())
                        .setConfirmText(getString(R.string.yes_iam_sure))
                        .setCancelText(getString(R.string.no_thanks))
                        .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(KAlertDialog kAlertDialog) {
                                // The question closes before the progress dialog opens, so only
                                // one dialog is on screen.
                                kAlertDialog.dismissWithAnimation();
                                pDialog = new KAlertDialog(ExtensionsActivity.this, KAlertDialog.PROGRESS_TYPE);
                                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                                pDialog.setTitleText(getString(R.string.loading));
                                // Not cancelable, so no second request can start until a callback
                                // dismisses it.
                                pDialog.setCancelable(false);
                                pDialog.show();
                                playloadMap.clear();
                                // The id is sent as decimal text; for example, 12 becomes "12".
                                playloadMap.put("profile_id", String.valueOf(myId));
                                jsonEncoder = new JsonEncoder(playloadMap);
                                getPlayload_and_post_Data();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Loads the encoding page. When the page finishes, it gets the JSON and polling for
     * ApiUtils.PAYLOAD starts.
     */
    private void getPlayload_and_post_Data() {
        // First set null ,To make sure that the old playload is not used
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        // The page loads asynchronously, so this client is already in place when onPageFinished
        // runs.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad();
            }
        });
    }

    /**
     * Polls once a second with no retry limit, until the payload appears or the activity is
     * destroyed.
     */
    private void waitForPlayLoad() {
        // Repeat untill get the playload
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain once the screen is gone, so nothing is posted from a destroyed
                // activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in Extensions", "to get Playload");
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
        Call<ChangeProfileResponse> request = service.extendService(new PayloadBody(ApiUtils.PAYLOAD), "Bearer " + ApiUtils.KEY);
        request.enqueue(new Callback<ChangeProfileResponse>() {
            @Override
            public void onResponse(Call<ChangeProfileResponse> call, Response<ChangeProfileResponse> response) {
                pDialog.dismiss();
                // The HTTP status is checked first, and only then is the body status read.
                if (!response.isSuccessful()) {
                    new KAlertDialog(ExtensionsActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();
                } else if (response.body().getStatus() == 200) {
                    new KAlertDialog(ExtensionsActivity.this, KAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success_operation))
                            .setContentText(getString(R.string.extension_added))
                            .show();
                } else {
                    // Every body status other than 200 is shown as not enough balance, whatever
                    // the server's reason.
                    new KAlertDialog(ExtensionsActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(getString(R.string.no_enough_balance))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ChangeProfileResponse> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(ExtensionsActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }

    ///////////// Method to get the extension packages from server
    private void getExtensionsList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);
        Call<ExtensionsModel> request = service.get_extensions("Bearer " + ApiUtils.KEY);
        request.enqueue(new Callback<ExtensionsModel>() {
            @Override
            public void onResponse(Call<ExtensionsModel> call, Response<ExtensionsModel> response) {
                if (!response.isSuccessful()) {
                    new KAlertDialog(ExtensionsActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();
                    return;
                }
                // Must be assigned before the adapter is set, so positions map to the same list.
                mydata = response.body().getData();
                list_extensions.setAdapter(new CustomAdapterProfiles(ExtensionsActivity.this, R.layout.custom_profile_item, mydata));
            }

            @Override
            public void onFailure(Call<ExtensionsModel> call, Throwable t) {
                new KAlertDialog(ExtensionsActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }
}

package com.braledor.fast_speed.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Models.ChargeModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Sends a card number as "pin" through the encode-then-post chain. The progress dialog covers the
 * screen from the tap until the server answers.
 */
public class ChargeActivity extends AppCompatActivity {
    EditText edt_card;
    WebView webView;
    HashMap<String, String> playloadMap = new HashMap<>();
    JsonEncoder jsonEncoder;
    KAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        edt_card = findViewById(R.id.edt_card);
        ////////// JavaScript webView
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        Button btn_charge = findViewById(R.id.btn_charge);
        btn_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped before the empty check, so an entry of only
                // spaces counts as empty.
                String card = edt_card.getText().toString().trim();
                if (card.isEmpty()) {
                    edt_card.setError(getString(R.string.enter_card_number));
                    return;
                }
                pDialog = new KAlertDialog(ChargeActivity.this, KAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText(getString(R.string.loading));
                // Not cancelable, so charge cannot be tapped again while a request is pending.
                // Both callbacks dismiss it.
                pDialog.setCancelable(false);
                pDialog.show();
                // The map is reused on every tap, so it is cleared first. The encoded JSON then
                // holds only this request's keys.
                playloadMap.clear();
                playloadMap.put("pin", card);
                jsonEncoder = new JsonEncoder(playloadMap);
                getPlayload_and_post_Data();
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
     * Polls once a second with no retry limit. The chain ends only when the payload appears or the
     * activity is destroyed. The Handler uses the main looper because the first call comes from
     * onPageFinished.
     */
    private void waitForPlayLoad() {
        // Repeat untill get the playload
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain once the screen is gone, so nothing is posted and no dialog is
                // shown on a destroyed activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in Charge", "to get Playload");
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
        // ApiUtils.KEY is the token stored at login.
        Call<ChargeModel> request = service.charge(new PayloadBody(ApiUtils.PAYLOAD), "Bearer " + ApiUtils.KEY);
        request.enqueue(new Callback<ChargeModel>() {
            @Override
            public void onResponse(Call<ChargeModel> call, Response<ChargeModel> response) {
                pDialog.dismiss();
                // A charge succeeds only with a 2xx HTTP status, a parsed body and a body status
                // of 200. Anything else is shown as an invalid card.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {
                    // Cleared only on success, so a rejected number stays in the field for
                    // correction.
                    edt_card.setText("");
                    new KAlertDialog(ChargeActivity.this, KAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.nice))
                            .setContentText(getString(R.string.card_charged))
                            .show();
                } else {
                    new KAlertDialog(ChargeActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(getString(R.string.invalid_card))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ChargeModel> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(ChargeActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }
}

package com.braledor.fast_speed.Activities;

import android.content.Intent;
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
import com.braledor.fast_speed.ChatItems.CreateTicketModel;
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
 * Creates a support ticket from a subject and body through the encode-then-post chain. It then
 * returns to the ticket list.
 */
public class NewTicketActivity extends AppCompatActivity {
    EditText edt_subject, edt_body;
    WebView webView;
    HashMap<String, String> playloadMap = new HashMap<>();
    JsonEncoder jsonEncoder;
    KAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ticket);
        edt_subject = findViewById(R.id.edt_subject);
        edt_body = findViewById(R.id.edt_body);
        ////////// JavaScript webView
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        Button btn_send = findViewById(R.id.btn_send_ticket);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = edt_subject.getText().toString().trim();
                String body = edt_body.getText().toString().trim();
                // The subject is checked first, so only the first empty field is marked.
                if (subject.isEmpty()) {
                    edt_subject.setError(getString(R.string.required_field));
                    return;
                }
                if (body.isEmpty()) {
                    edt_body.setError(getString(R.string.required_field));
                    return;
                }
                pDialog = new KAlertDialog(NewTicketActivity.this, KAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText(getString(R.string.loading));
                pDialog.setCancelable(false);
                // Not cancelable, so no second ticket can be sent until a callback dismisses it.
                pDialog.show();
                // Cleared so the encoded JSON holds only subject and body.
                playloadMap.clear();
                playloadMap.put("subject", subject);
                playloadMap.put("body", body);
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
                // Stops the chain once the screen is gone, so no ticket is posted from a destroyed
                // activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in NewTicket", "to get Playload");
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
        Call<CreateTicketModel> request = service.createTecket(new PayloadBody(ApiUtils.PAYLOAD), "Bearer " + ApiUtils.KEY);
        request.enqueue(new Callback<CreateTicketModel>() {
            @Override
            public void onResponse(Call<CreateTicketModel> call, Response<CreateTicketModel> response) {
                pDialog.dismiss();
                // Success needs a 2xx status, a body and a body status of 200.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {
                    // Goes through the overridden onBackPressed, which opens the ticket list and
                    // closes this screen.
                    onBackPressed();
                } else {
                    // Shows the body's message if there is one, otherwise the HTTP reason phrase.
                    new KAlertDialog(NewTicketActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.body() != null && response.body().getMessage() != null
                                    ? response.body().getMessage() : response.message())
                            .show();
                }
            }

            @Override
            public void onFailure(Call<CreateTicketModel> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(NewTicketActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always opens the ticket list and closes this screen, whatever is below it in the
        // stack.
        startActivity(new Intent(NewTicketActivity.this, TicketsActivity.class));
        finish();
    }
}

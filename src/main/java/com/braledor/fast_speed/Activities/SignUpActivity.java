package com.braledor.fast_speed.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.SignUpModel;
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
 * Collects the sign-up fields and has the page in the WebView turn them into a payload. Only that
 * payload is posted to the server.
 */
public class SignUpActivity extends AppCompatActivity {

    EditText txt_first_name, txt_last_name, txt_username, txt_password, txt_phone;
    Button btn_sign_up;
    WebView webView;
    JsonEncoder jsonEncoder;
    HashMap<String, String> playloadMap = new HashMap<>();
    KAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        txt_first_name = findViewById(R.id.txt_first_name);
        txt_last_name = findViewById(R.id.txt_last_name);
        txt_username = findViewById(R.id.txt_username);
        txt_password = findViewById(R.id.txt_password);
        txt_phone = findViewById(R.id.txt_phone);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        webView = findViewById(R.id.web_encode);
        // JavaScript must be on because the payload is produced by the page's key() function and
        // handed back through the "Android" interface.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    /**
     * Every field must be non-blank after trimming. The first blank field shows a toast and
     * nothing is sent.
     */
    private void signUp() {
        EditText[] fields = {txt_first_name, txt_last_name, txt_username, txt_password, txt_phone};
        for (EditText field : fields) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        pDialog = new KAlertDialog(this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.loading));
        pDialog.setCancelable(false);
        pDialog.show();
        // Cleared so that a second attempt never carries values left over from the first.
        playloadMap.clear();
        playloadMap.put("firstname", txt_first_name.getText().toString().trim());
        playloadMap.put("lastname", txt_last_name.getText().toString().trim());
        playloadMap.put("username", txt_username.getText().toString().trim());
        // The password is the only field not trimmed, so leading or trailing spaces stay part of
        // it.
        playloadMap.put("password", txt_password.getText().toString());
        playloadMap.put("phone", txt_phone.getText().toString().trim());
        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data();
    }

    private void getPlayload_and_post_Data() {
        // Reset first so that the poll below only posts once a new value has been stored for this
        // attempt.
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after the page has loaded, since key() is defined by it. The JSON is
                // placed inside single quotes in the script.
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad();
            }
        });
    }

    /**
     * Checks once a second until ApiUtils.PAYLOAD is set. There is no limit on attempts, and it
     * stops only when the activity is destroyed.
     */
    private void waitForPlayLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the polling once the screen is gone, so no request is made for a closed
                // activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in SignUp", "to get Playload");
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
        APIService apiService = retrofit.create(APIService.class);
        apiService.signUp(new PayloadBody(ApiUtils.PAYLOAD)).enqueue(new Callback<SignUpModel>() {
            @Override
            public void onResponse(Call<SignUpModel> call, Response<SignUpModel> response) {
                pDialog.dismiss();
                // An HTTP error shows the transport message. A successful reply still needs status
                // 200 in its body to count as a created account.
                if (!response.isSuccessful()) {
                    new KAlertDialog(SignUpActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();
                } else if (response.body().getStatus() == 200) {
                    new KAlertDialog(SignUpActivity.this, KAlertDialog.SUCCESS_TYPE)
                            .setTitleText(getString(R.string.success_operation))
                            .setContentText(getString(R.string.account_created))
                            .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(KAlertDialog kAlertDialog) {
                                    kAlertDialog.dismissWithAnimation();
                                    // The login screen opens only after the user confirms the
                                    // success dialog.
                                    startActivity(new Intent(SignUpActivity.this, LoginActivity2.class));
                                    finish();
                                }
                            })
                            .show();
                } else {
                    new KAlertDialog(SignUpActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.body().getMessage())
                            .show();
                }
            }

            @Override
            public void onFailure(Call<SignUpModel> call, Throwable t) {
                // A network failure also closes the non-cancelable progress dialog, so the screen
                // is not left blocked.
                pDialog.dismiss();
                new KAlertDialog(SignUpActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }
}

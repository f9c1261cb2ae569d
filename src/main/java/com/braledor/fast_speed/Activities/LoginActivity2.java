package com.braledor.fast_speed.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.CustomDialog.SavedUsersDialog;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.Models.SavedUsersModel;
import com.braledor.fast_speed.Models.UserKeyModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Logs in with username and password. On success it stores the token in ApiUtils.KEY and keeps the
 * credentials for automatic login and in the saved users list. Then it opens MainActivity.
 */
public class LoginActivity2 extends AppCompatActivity {

    /**
     * Static, so these always point to the views of the latest instance.
     */
    public static EditText txt_user, txt_pass;
    Button btn_login, btn_saved_users;
    WebView webView;
    JsonEncoder jsonEncoder;
    HashMap<String, String> playloadMap = new HashMap<>();
    KAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        txt_user = findViewById(R.id.txt_user);
        txt_pass = findViewById(R.id.txt_pass);
        btn_login = findViewById(R.id.btn_login);
        btn_saved_users = findViewById(R.id.btn_saved_users);
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        btn_saved_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SavedUsersDialog(LoginActivity2.this).showDialog(getSavedUsers());
            }
        });

        //// a session that was not logged out logs in again
        SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The text "null" marks a missing value. A stored username or password that is literally
        // "null" is therefore treated as missing too.
        String username = sharedPreferences.getString("username", "null");
        String password = sharedPreferences.getString("Password", "null");
        if (!username.equals("null") && !password.equals("null")) {
            txt_user.setText(username);
            txt_pass.setText(password);
            // Runs after the listeners and the web view are set up, since login() needs both.
            login();
        }
    }

    private void login() {
        // The username is trimmed and the password is not, so spaces in a password are kept.
        String username = txt_user.getText().toString().trim();
        String password = txt_pass.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.enter_username_and_password, Toast.LENGTH_SHORT).show();
            return;
        }
        pDialog = new KAlertDialog(this, KAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(getString(R.string.loading));
        pDialog.setCancelable(false);
        // Not cancelable, so no second login can start until a callback dismisses it.
        pDialog.show();
        // Cleared so the encoded JSON holds only these two keys.
        playloadMap.clear();
        playloadMap.put("username", username);
        playloadMap.put("password", password);
        jsonEncoder = new JsonEncoder(playloadMap);
        getPlayload_and_post_Data(username, password);
    }

    /**
     * Unlike the other screens, the credentials travel along the chain so the callback stores
     * exactly what was sent.
     */
    private void getPlayload_and_post_Data(final String username, final String password) {
        ApiUtils.PAYLOAD = null;
        webView.loadUrl("file:///android_asset/WWW/index2.html");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                webView.loadUrl("javascript:key('" + jsonEncoder.getJson() + "')");
                waitForPlayLoad(username, password);
            }
        });
    }

    /**
     * Polls once a second with no retry limit, until the payload appears or the activity is
     * destroyed.
     */
    private void waitForPlayLoad(final String username, final String password) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in Login", "to get Playload");
                    waitForPlayLoad(username, password);
                } else {
                    post_the_data(username, password);
                }
            }
        }, 1000);
    }

    private void post_the_data(final String username, final String password) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        // No bearer header here. This call obtains the token the other requests send.
        apiService.getKey(new PayloadBody(ApiUtils.PAYLOAD)).enqueue(new Callback<UserKeyModel>() {
            @Override
            public void onResponse(Call<UserKeyModel> call, Response<UserKeyModel> response) {
                pDialog.dismiss();
                // Every non-2xx answer is shown as a wrong username or password.
                if (!response.isSuccessful()) {
                    new KAlertDialog(LoginActivity2.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(getString(R.string.wrong_username_or_password))
                            .show();
                    return;
                }
                ApiUtils.KEY = response.body().getToken();
                ApiUtils.USERNAME = username;
                ApiUtils.PASSWORD = password;
                // The keys "username" and "Password" (capital P) must match what onCreate reads
                // back for automatic login.
                getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                        .putString("username", username).putString("Password", password).apply();
                // Saved only after a successful login.
                saveUser(username, password);
                SplashScreen.startAlarm(LoginActivity2.this);
                startActivity(new Intent(LoginActivity2.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<UserKeyModel> call, Throwable t) {
                pDialog.dismiss();
                new KAlertDialog(LoginActivity2.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }

    ///// the saved accounts are kept apart from "data", which a logout clears
    private ArrayList<SavedUsersModel> getSavedUsers() {
        // The "[]" default gives an empty list when nothing is stored yet.
        String json = getSharedPreferences("saved_users", Context.MODE_PRIVATE).getString("users", "[]");
        return new Gson().fromJson(json, new TypeToken<ArrayList<SavedUsersModel>>() {}.getType());
    }

    private void saveUser(String username, String password) {
        ArrayList<SavedUsersModel> users = getSavedUsers();
        // Walks backwards, so a removal does not shift entries not yet checked. Every entry with
        // this username is dropped.
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getUsername().equals(username)) users.remove(i);
        }
        // Appended at the end. A repeat login moves the account to the end, and the list keeps one
        // entry per username.
        users.add(new SavedUsersModel(username, password));
        getSharedPreferences("saved_users", Context.MODE_PRIVATE).edit().putString("users", new Gson().toJson(users)).apply();
    }
}

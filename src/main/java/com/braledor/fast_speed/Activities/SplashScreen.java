package com.braledor.fast_speed.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braledor.fast_speed.LoginOrSignUpActivity;
import com.braledor.fast_speed.Models.UserKeyModel;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NotificationItems.AlarmTriggerBroadcastReceiver;
import com.braledor.fast_speed.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry screen. It tries the in-network key endpoint and chooses the base URL the rest of the app
 * uses.
 */
public class SplashScreen extends AppCompatActivity {

    /**
     * Filled by prepareAlarm with the application context rather than the activity, so these
     * statics do not keep the splash screen alive.
     */
    public static Context M_CONTEXT;
    public static AlarmManager ALARM_MANAGER;
    public static PendingIntent PENDING_INTENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        //// set at once, so that a logout can always cancel the usage alarm
        prepareAlarm(this);
        getKey();
    }

    ///// the usage notification alarm, with the key that AlarmTriggerBroadcastReceiver reads
    private static void prepareAlarm(Context context) {
        M_CONTEXT = context.getApplicationContext();
        ALARM_MANAGER = (AlarmManager) M_CONTEXT.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(M_CONTEXT, AlarmTriggerBroadcastReceiver.class);
        intent.putExtra("KEY", ApiUtils.KEY);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the KEY extra instead of creating a second one.
        PENDING_INTENT = PendingIntent.getBroadcast(M_CONTEXT, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void startAlarm(Context context) {
        prepareAlarm(context);
        // First fires one minute from now, then every 60000 ms. setRepeating replaces any alarm
        // already set for the same PendingIntent.
        ALARM_MANAGER.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000, PENDING_INTENT);
    }

    ///// automatic login inside the ISP's network
    private void getKey() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL_IN)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        // An HTTP error and a network failure both fall back to signIn with the outside base URL.
        apiService.getKey().enqueue(new Callback<UserKeyModel>() {
            @Override
            public void onResponse(Call<UserKeyModel> call, Response<UserKeyModel> response) {
                if (!response.isSuccessful()) {
                    signIn();
                    return;
                }
                // KEY must be set before startAlarm, because prepareAlarm copies its current value
                // into the intent extra.
                ApiUtils.BASE_URL = ApiUtils.BASE_URL_IN;
                ApiUtils.KEY = response.body().getToken();
                startAlarm(SplashScreen.this);
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<UserKeyModel> call, Throwable t) {
                signIn();
            }
        });
    }

    private void signIn() {
        ApiUtils.BASE_URL = ApiUtils.BASE_URL_OUT;
        startActivity(new Intent(SplashScreen.this, LoginOrSignUpActivity.class));
        finish();
    }
}

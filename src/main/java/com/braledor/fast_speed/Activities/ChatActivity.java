package com.braledor.fast_speed.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.kinda.alert.KAlertDialog;
import com.braledor.fast_speed.ChatItems.CustomAdapterChat;
import com.braledor.fast_speed.ChatItems.Message;
import com.braledor.fast_speed.ChatItems.MessagesModel;
import com.braledor.fast_speed.ChatItems.SendMessageModel;
import com.braledor.fast_speed.Models.PayloadBody;
import com.braledor.fast_speed.NetworkService.APIService;
import com.braledor.fast_speed.NetworkService.ApiUtils;
import com.braledor.fast_speed.NetworkService.JsonEncoder;
import com.braledor.fast_speed.NetworkService.WebAppInterface;
import com.braledor.fast_speed.NotificationItems.AlarmTriggerBroadcastReceiverMessages;
import com.braledor.fast_speed.R;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the messages of one ticket, whose id comes from the "ticket" extra. Replies go through the
 * encode-then-post chain.
 */
public class ChatActivity extends AppCompatActivity {
    ListView list_messages;
    EditText edt_message;
    WebView webView;
    String TICKET_ID;
    HashMap<String, String> playloadMap = new HashMap<>();
    JsonEncoder jsonEncoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Null if the extra is missing. The value goes unchanged to every request and to the
        // alarm.
        TICKET_ID = getIntent().getStringExtra("ticket");
        list_messages = findViewById(R.id.list_messages);
        edt_message = findViewById(R.id.edt_message);
        ////////// JavaScript webView
        webView = findViewById(R.id.web_encode);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        // Loads the thread at start. Each successful load also re-arms the reply check alarm with
        // the new message count.
        getMessagesList();

        Button btn_send = findViewById(R.id.btn_send_message);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = edt_message.getText().toString().trim();
                if (message.isEmpty()) {
                    edt_message.setError(getString(R.string.required_field));
                    return;
                }
                // Cleared so the encoded JSON holds only this message.
                playloadMap.clear();
                playloadMap.put("message", message);
                jsonEncoder = new JsonEncoder(playloadMap);
                //one message at a time: the button waits for the answer
                v.setEnabled(false);
                getPlayload_and_post_Data();
            }
        });
    }

    //////// Check every minute for a new reply on this ticket
    private void setMessagesAlarm(int count) {
        // The receiver gets the ticket id, the current token and the message count as text.
        Intent intent = new Intent(this, AlarmTriggerBroadcastReceiverMessages.class);
        intent.putExtra("ticket", TICKET_ID);
        intent.putExtra("KEY", ApiUtils.KEY);
        // "new" and "old" carry the same count at arming time.
        intent.putExtra("new", String.valueOf(count));
        intent.putExtra("old", String.valueOf(count));
        // Request code 2 is fixed and FLAG_UPDATE_CURRENT is set. Every call matches the same
        // PendingIntent and refreshes its extras, and setRepeating with an equal PendingIntent
        // replaces the earlier alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // First fires 60000 ms from now, then every 60000 ms (one minute). RTC_WAKEUP lets it wake
        // the device.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, 60000, pendingIntent);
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
                // Stops the chain once the screen is gone, so no message is posted from a
                // destroyed activity.
                if (isDestroyed()) return;
                if (ApiUtils.PAYLOAD == null) {
                    Log.d("Repeat in Chat", "to get Playload");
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
        // The ticket id is sent with the payload, so the reply goes to the thread on screen.
        Call<SendMessageModel> request = service.sendMessage(new PayloadBody(ApiUtils.PAYLOAD), "Bearer " + ApiUtils.KEY, TICKET_ID);
        request.enqueue(new Callback<SendMessageModel>() {
            @Override
            public void onResponse(Call<SendMessageModel> call, Response<SendMessageModel> response) {
                // Looked up again instead of using the clicked view. Both callbacks re-enable it,
                // so it never stays disabled after an answer.
                findViewById(R.id.btn_send_message).setEnabled(true);
                // Sending counts as done only with a 2xx status, a body and a body status of 200.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus() == 200) {
                    edt_message.setText("");
                    // Reloading redraws the list and re-arms the alarm with the larger count.
                    getMessagesList();
                } else {
                    new KAlertDialog(ChatActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();
                }
            }

            @Override
            public void onFailure(Call<SendMessageModel> call, Throwable t) {
                findViewById(R.id.btn_send_message).setEnabled(true);
                new KAlertDialog(ChatActivity.this, KAlertDialog.ERROR_TYPE)
                        .setTitleText(getString(R.string.something_went_wrong))
                        .setContentText(getString(R.string.err_to_connect))
                        .show();
            }
        });
    }

    ///////////// Method to get the ticket's messages from server
    private void getMessagesList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUtils.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);
        Call<MessagesModel> request = service.getChatList("Bearer " + ApiUtils.KEY, TICKET_ID);
        request.enqueue(new Callback<MessagesModel>() {
            @Override
            public void onResponse(Call<MessagesModel> call, Response<MessagesModel> response) {
                if (!response.isSuccessful()) {
                    new KAlertDialog(ChatActivity.this, KAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.something_went_wrong))
                            .setContentText(response.message())
                            .show();
                    return;
                }
                // Relies on a successful response always carrying a body with data.
                List<Message> messages = response.body().getData().getMessages();
                list_messages.setAdapter(new CustomAdapterChat(ChatActivity.this, messages,
                        R.layout.custom_admin_message_item, R.layout.custom_user_message_item));
                // Scrolls to the last item, the newest message.
                list_messages.setSelection(messages.size() - 1);
                // The alarm starts from the count just shown.
                setMessagesAlarm(messages.size());
            }

            @Override
            public void onFailure(Call<MessagesModel> call, Throwable t) {
                new KAlertDialog(ChatActivity.this, KAlertDialog.ERROR_TYPE)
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
        startActivity(new Intent(ChatActivity.this, TicketsActivity.class));
        finish();
    }
}

// Stand-in for com.google.firebase:firebase-messaging (no Firebase here): only the members Fast Speed calls, and getTopics for tests.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String MESSAGE_ID = "google.message_id";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString(MESSAGE_ID);
    }

    //the message's other string entries
    public Map<String, String> getData() {
        // Firebase also leaves out its reserved keys, such as from and collapse_key.
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (!key.equals(MESSAGE_ID) && value != null) {
                data.put(key, value);
            }
        }
        return data;
    }
}

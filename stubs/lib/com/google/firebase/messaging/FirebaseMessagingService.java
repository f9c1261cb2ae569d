// Stand-in for com.google.firebase:firebase-messaging (no Firebase here): only the members Fast Speed calls, and getTopics for tests.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Never called here, whereas Firebase calls it for each incoming message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}

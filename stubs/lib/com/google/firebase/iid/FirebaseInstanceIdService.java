// Stand-in for com.google.firebase:firebase-iid (no Firebase here): only the members Fast Speed calls.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Never called here, unlike in Firebase.
     */
    public void onTokenRefresh() {
    }
}

/*
 * Maintains messaging topic subscriptions named ApiUtils.GET_PACKAGE() plus a suffix, using its
 * own static Id and Id2. A token refresh subscribes to the Id topic, "all" by default, then to
 * Id2's. start_service_again records its argument in Id2 so later refreshes repeat that
 * subscription, and logout unsubscribes from the named topic. The fetched token appears only in
 * logs.
 */
package com.braledor.fast_speed.NotificationReciver;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.braledor.fast_speed.NetworkService.ApiUtils;

public class MyService extends FirebaseInstanceIdService {
    public static final String TAG = "mFirebaseIIDService";

    public static String Id = "all";
    public static String Id2 = "all";

    public MyService() {
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        FirebaseMessaging.getInstance().subscribeToTopic(ApiUtils.GET_PACKAGE() + Id);
        Log.i(TAG, "onTokenRefresh completed with token: " + refreshedToken);
        start_service_again(Id2);

    }

    public static void start_service_again(String Idd) {
        Id2 = Idd;

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().subscribeToTopic(ApiUtils.GET_PACKAGE() + Idd);
        Log.i(TAG, "onTokenRefresh completed with token: " + refreshedToken);
    }

    public static void logout(String Idd) {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        FirebaseMessaging.getInstance().unsubscribeFromTopic(ApiUtils.GET_PACKAGE() + Idd);
        Log.i(TAG, "onTokenRefresh completed with token: " + refreshedToken);
    }
}

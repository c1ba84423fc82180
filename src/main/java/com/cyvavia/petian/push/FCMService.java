/*
 * Keeps the device's Firebase push token in shared preferences. Creating the service and
 * refreshing the token both read the current token from FirebaseInstanceId. When the token is
 * non-empty it goes through registerToken to storeRegistrationId, which writes it with
 * SharedPreferenceManager.
 */
package com.cyvavia.petian.push;

import android.util.Log;

import com.cyvavia.petian.manager.SharedPreferenceManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMService extends FirebaseInstanceIdService {

    public FCMService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FCM", "FCMService is started!");

        // 토큰을 가지고 온다.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // A null or empty token is only logged, so whatever value was stored before stays in
        // place.
        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            // 토큰 등록 요청을 한다.
            Log.d("FCM", "Refreshed Token received");
            registerToken(refreshedToken);
        } else {
            Log.d("FCM", "Token is not exist");
        }
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // 토큰을 가지고 온다.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // This is the same check as in onCreate; this callback is where a replaced token reaches
        // preferences.
        if (refreshedToken != null && !refreshedToken.isEmpty()) {
            // 토큰 등록 요청을 한다.
            Log.d("FCM", "Refreshed Token received");
            registerToken(refreshedToken);
        } else {
            Log.d("FCM", "Token is not exist");
        }
    }

    private void registerToken(String regId) {
        //토큰을 preference에 저장한다.
        storeRegistrationId(regId);
    }

    private void storeRegistrationId(String regId) {
        // A new manager is built from this service's context on every store.
        SharedPreferenceManager prefManager = new SharedPreferenceManager(this);
        prefManager.setRegistrationId(regId);
    }
}

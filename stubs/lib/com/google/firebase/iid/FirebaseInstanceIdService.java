/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid), which no registry
 * serves. A Service told about a token refresh: each start calls onTokenRefresh on the main thread
 * and then stops the service.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

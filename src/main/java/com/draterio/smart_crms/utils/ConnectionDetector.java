package com.draterio.smart_crms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draterio.smart_crms.application.MyApplication;

/**
 * Tells whether a network connection is up. The constructor only keeps the context (it may be an
 * activity that is not attached yet); the checks run later, statically, against the last context
 * kept, or the application when none was kept.
 */
public class ConnectionDetector {

    private static Context context;

    public ConnectionDetector(Context context) {
        ConnectionDetector.context = context;
    }

    public static boolean isConnectintoInternet() {
        return hasActiveNetworkConnection(context != null ? context : MyApplication.getInstance());
    }

    public static boolean hasActiveNetworkConnection(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

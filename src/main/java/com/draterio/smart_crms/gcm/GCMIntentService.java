/*
 * Redirects each received broadcast intent to GCMMessageHandler in this app's package and starts
 * it as a wakeful service.
 */
package com.draterio.smart_crms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GCMIntentService extends WakefulBroadcastReceiver {
    private static final String TAG = "GCM Tutorial::Service";
    public static final String senderId = "YOUR_GCM_SENDER_ID";// Place here your Google project id
    @Override
    public void onReceive(Context context, Intent intent)
    {
       intent.getExtras();

            ComponentName comName = new ComponentName(context.getPackageName(),
                    GCMMessageHandler.class.getName());

            // startWakefulService holds a wake lock until completeWakefulIntent is called with
            // this same intent, so the device stays awake while the handler works.
            startWakefulService(context, (intent.setComponent(comName)));

    }
}

package com.draterio.smart_crms.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.LatLngService;

public class StartLatLngService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("LocationActivity", "Called");
        if (Preferences.getInstance(context).getString("userType").equalsIgnoreCase("E")) {
            Log.d("LocationActivity", "Starting Service");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, LatLngService.class));
            } else context.startService(new Intent(context, LatLngService.class));
        }
    }
}

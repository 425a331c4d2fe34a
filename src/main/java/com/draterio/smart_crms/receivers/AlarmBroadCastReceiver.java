package com.draterio.smart_crms.receivers;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.draterio.smart_crms.services.LatLngService;

public class AlarmBroadCastReceiver extends BroadcastReceiver {
    private PowerManager.WakeLock screenWakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("first1", "called");
        if (screenWakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            screenWakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, "ScreenLock tag from AlarmListener");
            screenWakeLock.acquire();
        }

        if (!isServiceRunning(LatLngService.class, context)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(context, LatLngService.class);
                context.startForegroundService(serviceIntent);
                Log.e("service-->>", "service runnings");
            } else {
                context.startService(new Intent(context, LatLngService.class));
            }
        } else {
            Log.e("service-->>", "service already runnings");
        }

        // Schedule the next run of this receiver in three minutes
        try {
            AlarmManager alarmMgr;
            alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent alarmReceiverIntent = new Intent(context, AlarmBroadCastReceiver.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1540, alarmReceiverIntent, PendingIntent.FLAG_IMMUTABLE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000, alarmIntent);
                Log.e("service-->>", "AlarmStart");
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000, alarmIntent);
            } else {
                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 180000, alarmIntent);
            }
        } catch (Exception e) {
            Log.i("error", e.getLocalizedMessage());
        } finally {
            if (screenWakeLock != null && screenWakeLock.isHeld()) {
                screenWakeLock.release();
            }
        }
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

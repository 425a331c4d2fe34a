/*
 * WorkManager worker that sets the same exact wake-up alarm as JobDispatcherService, with a longer
 * delay of 980000 ms (980 s) and the same request code, so it replaces any alarm already pending.
 * It holds a partial wake lock only while the alarm is set. It then returns retry, so WorkManager
 * runs it again after its backoff and the work never ends as successful.
 */
package com.draterio.smart_crms.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.receivers.AlarmBroadCastReceiver;

public class LatLngWorkService extends Worker {
    /**
     * Context from the constructor, used to reach the power and alarm system services.
     */
    private Context mcontext;
    private MyDatabase myDatabase;
    private PowerManager.WakeLock wl;


    public LatLngWorkService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mcontext=context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Lifts every StrictMode check on the WorkManager background thread running doWork.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

         PowerManager pm = (PowerManager) mcontext.getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "whatever");
        wl.acquire();

        AlarmManager alarmMgr = (AlarmManager) mcontext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mcontext, AlarmBroadCastReceiver.class);
        // This yields the same PendingIntent as in JobDispatcherService, so this alarm replaces
        // any pending one set there.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(mcontext, 1650, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 980000, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 980000, alarmIntent);
        } else {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 980000, alarmIntent);
        }
        wl.release();
        // retry makes WorkManager run this worker again after its backoff delay, which repeats the
        // alarm setup.
        return Result.retry();

    }

}

/*
 * Firebase JobDispatcher job that sets a one-shot exact wake-up alarm 280000 ms (280 s) ahead,
 * broadcasting to AlarmBroadCastReceiver, and then reports the job as finished. A partial wake
 * lock is held only while the alarm is being set. The alarm uses the same request code and target
 * as LatLngWorkService, so whichever of the two runs last decides when the broadcast fires.
 */
package com.draterio.smart_crms.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.StrictMode;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.draterio.smart_crms.receivers.AlarmBroadCastReceiver;

public class JobDispatcherService extends JobService {
   private PowerManager.WakeLock wl;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        // Lifts every StrictMode thread check for whichever thread runs this job.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
       // The lock is held only between acquire and the release below, so the CPU stays awake just
       // long enough to hand the alarm to AlarmManager.
       wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "whatever");
       wl.acquire();
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmBroadCastReceiver.class);
        // Request code 1650 and the receiver intent match those in LatLngWorkService, so both
        // yield the same PendingIntent and setting an alarm replaces whichever one is pending.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 1650, intent, PendingIntent.FLAG_IMMUTABLE);

        // From API 23, setExactAndAllowWhileIdle lets the alarm fire during Doze; the two older
        // branches both use plain setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() +  280000, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 280000, alarmIntent);
        } else {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 280000, alarmIntent);
        }
        wl.release();
                return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i("Job","Stopped " );
        return false; // Answers the question: "Should this job be retried?"
    }



}

/*
 * Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher), which no
 * registry serves. Instead of Google Play services it hands the job to the platform AlarmManager:
 * an alarm starts the job's JobService (with the job's tag) at the start of its execution window,
 * again every window length if the job recurs. The alarm's PendingIntent is keyed on the service
 * and tag, so scheduling the same job again replaces the earlier alarm, or, without
 * setReplaceCurrent(true), leaves a pending one alone. Lifetime, retry strategy and constraints
 * are not acted on; alarms do not survive a reboot.
 */
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void schedule(Job job) {
        Intent intent = new Intent(context, job.service);
        intent.setAction(JobService.ACTION_EXECUTE + ":" + job.tag);
        intent.putExtra(JobService.EXTRA_TAG, job.tag);
        int immutable = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        if (!job.replaceCurrent
                && PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE | immutable) != null) {
            return;
        }
        PendingIntent pending = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long start = SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L;
        long length = (job.trigger.windowEnd - job.trigger.windowStart) * 1000L;
        if (job.recurring) {
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start,
                    job.trigger.windowEnd * 1000L, pending);
        } else {
            alarms.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, length, pending);
        }
    }
}

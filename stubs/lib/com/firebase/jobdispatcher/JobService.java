/*
 * Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher), which no registry
 * serves. A Service that GooglePlayDriver's alarm starts: each start runs onStartJob on the main
 * thread with the job's tag. A job that returns false is done, and the service stops unless an
 * earlier job is still running; jobs that returned true and are still running when the service is
 * destroyed get onStopJob.
 */
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";

    private final List<JobParameters> running = new ArrayList<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobParameters job = new JobParameters(intent == null ? null : intent.getStringExtra(EXTRA_TAG));
        if (onStartJob(job)) {
            running.add(job);
        } else if (running.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : running) {
            onStopJob(job);
        }
        running.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

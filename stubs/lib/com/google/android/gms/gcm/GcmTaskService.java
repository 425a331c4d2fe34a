/*
 * Stand-in for com.google.android.gms.gcm.GcmTaskService (play-services-gcm), which no registry
 * serves. A Service that runs its task when started: onRunTask is called on a worker thread with
 * the tag from the start intent (extra "tag"), then the service stops itself. The result code is
 * not acted on (no rescheduling here).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    private static final String EXTRA_TAG = "tag";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final TaskParams params = new TaskParams(intent == null ? null : intent.getStringExtra(EXTRA_TAG));
        new Thread(new Runnable() {
            @Override
            public void run() {
                onRunTask(params);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

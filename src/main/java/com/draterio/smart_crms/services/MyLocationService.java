/*
 * GCM Network Manager task service whose task does no work and reports success each time it runs.
 */
package com.draterio.smart_crms.services;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

public class MyLocationService extends GcmTaskService {
    @Override
    public int onRunTask(TaskParams taskParams) {
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}

/*
 * Stand-in for com.google.android.gms.gcm.GcmNetworkManager (play-services-gcm), which no registry
 * serves. The app only uses the result code a GcmTaskService returns when its task is done.
 */
package com.google.android.gms.gcm;

public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
}

/*
 * Stand-in for com.google.android.gms.gcm.TaskParams (play-services-gcm), which no registry
 * serves: what GcmTaskService hands to onRunTask, here the task's tag.
 */
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    public TaskParams(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

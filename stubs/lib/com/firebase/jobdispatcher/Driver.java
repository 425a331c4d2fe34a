/*
 * Stand-in for com.firebase.jobdispatcher.Driver (firebase-jobdispatcher), which no registry
 * serves: what FirebaseJobDispatcher hands its jobs to for scheduling.
 */
package com.firebase.jobdispatcher;

public interface Driver {

    void schedule(Job job);
}

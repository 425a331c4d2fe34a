/*
 * Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher), which no
 * registry serves: builds jobs and hands them to its Driver (here GooglePlayDriver, which uses the
 * platform AlarmManager).
 */
package com.firebase.jobdispatcher;

public class FirebaseJobDispatcher {

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        driver.schedule(job);
    }
}

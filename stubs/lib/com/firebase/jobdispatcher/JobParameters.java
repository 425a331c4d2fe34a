/*
 * Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher), which no registry
 * serves: what a JobService is given for one run of a job, here the job's tag.
 */
package com.firebase.jobdispatcher;

public class JobParameters {

    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}

/*
 * Stand-in for com.firebase.jobdispatcher.RetryStrategy (firebase-jobdispatcher), which no registry
 * serves: the back-off for a job that asks to be retried. The alarm-based driver does not retry.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();

    private RetryStrategy() {
    }
}

/*
 * Stand-in for com.firebase.jobdispatcher.Trigger (firebase-jobdispatcher), which no registry
 * serves: when a job may run, as a window in seconds from the time it is scheduled.
 */
package com.firebase.jobdispatcher;

public final class Trigger {

    static final Trigger NOW = new Trigger(0, 0);

    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}

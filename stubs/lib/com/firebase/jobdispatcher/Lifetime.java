/*
 * Stand-in for com.firebase.jobdispatcher.Lifetime (firebase-jobdispatcher), which no registry
 * serves: how long a scheduled job should last.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {

    public static final int FOREVER = 2;

    private Lifetime() {
    }
}

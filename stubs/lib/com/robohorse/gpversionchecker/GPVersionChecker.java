/*
 * Stand-in for com.robohorse.gpversionchecker.GPVersionChecker, which no registry serves. The
 * library compares the installed version with the app's Play Store page. Here there is no store to
 * ask (no network): the version found is the installed one, so nothing newer is ever reported and
 * no update dialog is shown. A listener, if set, is told that result on the main thread; with
 * CheckingStrategy.ONE_PER_DAY at most once a day (the last check time is kept in
 * SharedPreferences).
 */
package com.robohorse.gpversionchecker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.robohorse.gpversionchecker.base.CheckingStrategy;
import com.robohorse.gpversionchecker.base.VersionInfoListener;
import com.robohorse.gpversionchecker.domain.Version;

public class GPVersionChecker {

    private static final String PREFS = "com.robohorse.gpversionchecker.stand_in";
    private static final String LAST_CHECK = "last_check";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private GPVersionChecker(final Activity activity, final VersionInfoListener listener,
                             CheckingStrategy strategy) {
        if (listener == null) {
            return;
        }
        if (strategy == CheckingStrategy.ONE_PER_DAY) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            if (now - prefs.getLong(LAST_CHECK, 0) < DAY_MS) {
                return;
            }
            prefs.edit().putLong(LAST_CHECK, now).apply();
        }
        String installed;
        try {
            installed = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        final Version version = new Version(installed, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResulted(version);
            }
        });
    }

    public static class Builder {

        private final Activity activity;
        private VersionInfoListener listener;
        private CheckingStrategy strategy;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setVersionInfoListener(VersionInfoListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCheckingStrategy(CheckingStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public GPVersionChecker create() {
            return new GPVersionChecker(activity, listener, strategy);
        }
    }
}

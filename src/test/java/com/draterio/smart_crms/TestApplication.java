package com.draterio.smart_crms;

import android.os.AsyncTask;

import com.draterio.smart_crms.application.MyApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The app's Application for tests: each test creates a new Application in the same JVM, while WorkManager keeps
 * the one instance that the first Application initialised, so it is forgotten before MyApplication starts.
 * After a test, the app's background calls still running (AsyncTasks, OkHttp calls) are let finish, so that their
 * results land on this test's main looper, which Robolectric then clears, and not on the next test's.
 */
public class TestApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            Class<?> impl = Class.forName("androidx.work.impl.WorkManagerImpl");
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field f = impl.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ThreadPoolExecutor asyncTasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (asyncTasks.getActiveCount() > 0 || okHttpCallRunning())) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** OkHttp names a dispatcher thread "OkHttp " + the URL while it runs a call. */
    private static boolean okHttpCallRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }
}

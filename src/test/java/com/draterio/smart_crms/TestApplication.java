package com.draterio.smart_crms;

import com.draterio.smart_crms.application.MyApplication;

import java.lang.reflect.Field;

/**
 * The app's Application for tests: each test creates a new Application in the same JVM, while WorkManager keeps
 * the one instance that the first Application initialised, so it is forgotten before MyApplication starts.
 */
public class TestApplication extends MyApplication {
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
}

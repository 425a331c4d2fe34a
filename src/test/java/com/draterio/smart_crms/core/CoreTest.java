package com.draterio.smart_crms.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.prefrences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import crmserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the core tests: the stand-in server, the app's preferences and local tables, screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class CoreTest {
    protected CrmServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Intent login(String user, String password) {
        return AppTestSupport.login(server, user, password);
    }

    /** Logs in and starts the screen the login opens (MainActivityLoginTest checks which one it is). */
    <T extends Activity> T loginTo(String user, String password, Class<T> screen) {
        return Robolectric.buildActivity(screen, login(user, password)).setup().get();
    }

    static Preferences prefs() {
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    private static SQLiteDatabase db() {
        return new MyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    static long rows(String table, String where, String... args) {
        return DatabaseUtils.queryNumEntries(db(), table, where, args);
    }

    static long rows(String table) {
        return rows(table, null);
    }

    static String first(String sql, String... args) {
        return DatabaseUtils.stringForQuery(db(), sql, args);
    }

    static void waitFor(BooleanSupplier condition) {
        AppTestSupport.waitFor(condition);
    }

    /** Waits for a start-up screen's sync to end (its progress dialog closes). */
    static void waitForSync() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static Intent nextStarted(Activity activity) {
        return AppTestSupport.nextStarted(activity);
    }

    /** The class name of the next screen started by the activity. */
    static String nextScreen(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /** Whether the activity started a screen of this app (permission requests not counted). */
    static boolean startedAScreen(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the services started so far (the login starts the tracker). */
    static void forgetStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drained
        }
    }
}

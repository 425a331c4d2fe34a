package com.draterio.smart_crms;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.prefrences.Preferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import crmserver.CrmServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the app's tests: the stand-in server, granted permissions, a clean Preferences. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the stand-in server on a free loopback port and readies the app to talk to it. */
    public static CrmServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Preferences keeps the SharedPreferences of the first Application in a static field; each test has its own.
        for (String name : new String[]{"preferences", "shaPreferences"}) {
            Field f = Preferences.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        return new CrmServer().start(0);
    }

    /** Logs in through the login screen as a user would; returns the intent of the screen the login opens. */
    public static Intent login(CrmServer server, String user, String password) {
        // a logout in progress finishes first, or the login screen would open the stored session
        waitFor(() -> !Preferences.getInstance(RuntimeEnvironment.getApplication()).getBoolean("checkdata"));
        Activity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUrl)).setText(server.getHost());
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return nextStarted(login);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** The next screen of this app started by {@code activity} (permission requests skipped), waiting for it. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** The latest toast's text, waiting for one. */
    public static String nextToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** POSTs a form body to the URL, as a browser or another device would, and answers the reply's text. */
    public static String post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Ends emp1's (login 101) session on the server, as a logout from another device would, keeping the app's login. */
    public static void endSession(CrmServer server) throws Exception {
        post("http://" + server.getHost() + "/logout.php", "login_id=MTAx");
    }
}

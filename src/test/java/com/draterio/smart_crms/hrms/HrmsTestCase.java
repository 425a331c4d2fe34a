/*
 * Base for the HRMS tests under Robolectric. A CrmServer is started before each test and stopped
 * after it, and its JSON data under hrms serves both as the fixture the tests edit and as the
 * record they check. Static helpers drive screens, the main looper and dialogs, while instance
 * helpers read or add leaves and attendance days on the running server. Tests log in first so that
 * SplashEmployee has stored the start-up lookups.
 */
package com.draterio.smart_crms.hrms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The HRMS tests' set-up (the stand-in server) and helpers for the app's screens and the server's HRMS state. */
@RunWith(RobolectricTestRunner.class)
public abstract class HrmsTestCase {
    protected CrmServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in and lets SplashEmployee store the start-up lookups (leave names, types, offices). */
    void logIn(String user, String password) {
        // Builds SplashEmployee from the login intent, then waits until the latest dialog is no
        // longer showing.
        Robolectric.buildActivity(SplashEmployee.class, AppTestSupport.login(server, user, password)).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Starts a screen with the intent the app made (null: as the app's menus start it, no extras). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent becomes an empty Intent, so buildActivity is always given one.
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    static String next(Activity activity) {
        // Returns the class name of the next intent the activity started, which shows which screen
        // a click opened.
        return AppTestSupport.nextStarted(activity).getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Runs the main looper on (past the drawers' delays, a dialog button's message). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitForLoads() {
        // Polls until none of the shown ProgressDialogs is still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    static String alert() {
        // ProgressDialog extends android.app.AlertDialog, so it is excluded in order to wait for a
        // message dialog. The method then returns that dialog's message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** The device's location fix: 28.58, 77.31. */
    static void deviceHere() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns on the GPS provider and sets its last known fix, so both an enabled provider and a
        // location are available.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.58);
        here.setLongitude(77.31);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    JsonObject hrms() {
        return server.data().getAsJsonObject("hrms");
    }

    /** The stored applied leave with this id. */
    JsonObject leave(String id) {
        // Searches linearly by the leaveId string and returns null when no leave has that id.
        for (JsonElement e : hrms().getAsJsonArray("applied_leaves")) {
            if (e.getAsJsonObject().get("leaveId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String status(String leaveId) {
        // The id must be stored, because leave() returns null otherwise.
        return leave(leaveId).get("status").getAsString();
    }

    /** Stores an attendance day with one closed punch; returns its day_details_id. */
    String addDay(String loginId, String date, String start, String close) {
        // The new id is the number of days plus one, so the first day added gets "1" and the
        // second "2".
        String id = String.valueOf(hrms().getAsJsonArray("days").size() + 1);
        // Gson's lenient parser accepts the single-quoted strings and unquoted keys. The punch's
        // own coordinates are fixed at 28.5, 77.3, separate from the device fix.
        hrms().getAsJsonArray("days").add(JsonParser.parseString(String.format("{day_details_id:'%s',login_id:'%s',"
                + "date:'%s',delay:'',late_reason:'',punches:[{start_time:'%s',close_time:'%s',lat:'28.5',lon:'77.3',"
                + "close_lat:'28.5',close_lon:'77.3'}]}", id, loginId, date, start, close)));
        return id;
    }

}

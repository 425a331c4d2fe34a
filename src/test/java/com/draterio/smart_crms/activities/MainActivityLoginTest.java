/*
 * Drives the login screen against a fresh CrmServer that is started before each test and stopped
 * after it. The login helper builds MainActivity, fills url, user and password, and clicks login.
 * Each test then checks the screen opened next, the values saved in Preferences and whether the
 * server records login 101 as logged in. The cases are an employee, a customer, a wrong password
 * and an empty URL.
 */
package com.draterio.smart_crms.activities;

import android.content.Intent;
import android.widget.EditText;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.SplashCustomer;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.draterio.smart_crms.prefrences.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityLoginTest {
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns right after the click; the server's reply arrives later, so callers wait through
     * nextStarted or nextToast before checking results.
     */
    private MainActivity login(String url, String user, String password) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtUrl)).setText(url);
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    @Test
    public void employeeLoginStoresTheSessionAndOpensSplashEmployee() {
        MainActivity activity = login(server.getHost(), "emp1", "emp123");

        // nextStarted polls the main looper until a screen of this app is started, skipping
        // permission requests.
        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(SplashEmployee.class.getName(), next.getComponent().getClassName());
        Preferences preferences = Preferences.getInstance(activity);
        assertTrue(preferences.getBoolean("checkdata"));
        assertEquals("101", preferences.getString("login_id"));
        assertEquals("E", preferences.getString("userType"));
        assertEquals("2,3,7", preferences.getString("module_id"));
        // The expected URLs embed the server's host, so they match whatever free port the server
        // took.
        assertEquals("http://" + server.getHost() + "/hrms/hrms_app/", preferences.getString("hrms"));
        assertEquals("hrms_api.php", preferences.getString("hrms_php_file"));
        assertEquals("http://" + server.getHost() + "/helpdesk/helpdesk_app/helpdesk_api.php", preferences.getString("helpdeskComplete"));
        assertTrue(server.isLoggedIn("101"));
    }

    @Test
    public void customerLoginOpensSplashCustomer() {
        MainActivity activity = login(server.getHost(), "cust1", "cust123");

        Intent next = AppTestSupport.nextStarted(activity);
        assertEquals(SplashCustomer.class.getName(), next.getComponent().getClassName());
        assertEquals("C", Preferences.getInstance(activity).getString("userType"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithTheServersMessage() {
        MainActivity activity = login(server.getHost(), "emp1", "nope");

        // nextToast waits for the reply; the text is the server's message, and the activity stays
        // open.
        assertEquals("Invalid username or password failure", AppTestSupport.nextToast());
        assertFalse(activity.isFinishing());
        // checkdata stays false and the server has no session for 101, so a failed login stores
        // nothing.
        assertFalse(Preferences.getInstance(activity).getBoolean("checkdata"));
        assertFalse(server.isLoggedIn("101"));
    }

    @Test
    public void emptyUrlIsRefusedBeforeAnythingIsSent() {
        MainActivity activity = login("", "emp1", "emp123");

        // Read without waiting, because the empty URL is refused inside the click before any
        // request is sent.
        assertEquals("Domain URL is required.", ShadowToast.getTextOfLatestToast());
        // url is still empty in Preferences, so nothing from the refused form was saved.
        assertEquals("", Preferences.getInstance(activity).getString("url"));
        assertFalse(server.isLoggedIn("101"));
    }
}

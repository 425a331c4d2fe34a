/*
 * Tests of start-up after login: employees and customers get their masters synced into local
 * tables and preferences, then Skip opens the home that fits the user's modules. A stored session
 * makes MainActivity skip login and the sliders. Without a network the splash hands over to
 * NoInternet, whose retry reopens the splash only once a network is active, and which just closes
 * when no activity extra was passed. waitForSync waits for the splash's progress dialog to close.
 */
package com.draterio.smart_crms.core;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.activities.ticketingportal.SplashCustomer;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.db.MyDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 4 and 6: the start-up sync of employees and customers, starting again logged in, no network. */
public class StartUpTest extends CoreTest {

    @Test
    public void employeeStartUpStoresEveryModulesMastersThenSkipOpensTheModuleHome() {
        // On a first start the splash shows the promotion sliders while it syncs.
        SplashEmployee splash = loginTo("emp1", "emp123", SplashEmployee.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.promotionsSliders).getVisibility());

        waitForSync();
        // Attendance rows arrive after the dialog closes, so the test waits for both.
        waitFor(() -> rows(MyDatabase.Attendance_table) == 2);
        // Helpdesk (module 2), DAR (3) and HRMS (7) masters, and DAR's tracking times and offices.
        assertEquals(7, rows(MyDatabase.Category_table));
        // emp1 is login 101; 3 services are stored under that id.
        assertEquals(3, rows(MyDatabase.Service_table, "loginid = ?", "101"));
        assertEquals(3, rows("calltype_table"));
        assertEquals(15, rows(MyDatabase.Leave_table));
        assertEquals(2, rows(MyDatabase.Project_Table));
        // Ordering by latitude makes the check pick the same one of the two stored rows whatever
        // order they were inserted in.
        assertEquals("28.535517", first("select latitute from attendance_table order by latitute"));
        assertEquals("23:59", prefs().getString("end_time"));
        // The logo URL is built from the server's host, so it matches whatever host the test
        // server runs on.
        assertEquals("http://" + server.getHost() + "/hrms/images/company_logo.png", prefs().getString("key_company_logo"));

        // emp1 has several modules, so Skip opens the module home rather than one module.
        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(DashBoardActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void singleModuleEmployeeGoesStraightToThatModulesHome() {
        // hr1 has only the HRMS module, so Helpdesk categories stay empty while project rows are
        // stored.
        SplashEmployee splash = loginTo("hr1", "hr123", SplashEmployee.class);
        waitForSync();
        assertEquals(2, rows(MyDatabase.Project_Table));
        assertEquals(0, rows(MyDatabase.Category_table));

        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(DashBoardHrmsActivity.class.getName(), nextScreen(splash));
        // The single-module path stores "7" under key_manage_backpress, as the check asserts.
        assertEquals("7", prefs().getString("key_manage_backpress"));
    }

    @Test
    public void customerStartUpStoresItsCategoriesAndServicesThenOpensTheCustomerHome() {
        SplashCustomer splash = loginTo("cust1", "cust123", SplashCustomer.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.promotionsSliders).getVisibility());

        waitForSync();
        assertEquals(7, rows(MyDatabase.Category_table));
        // Only the services registered to this customer.
        assertEquals(2, rows(MyDatabase.Service_table, "loginid = ?", "201"));
        // The total matching the customer's own count shows no other user's services were stored.
        assertEquals(2, rows(MyDatabase.Service_table));

        // Next is clicked before Skip; Skip then opens the customer home.
        splash.findViewById(R.id.btn_next).performClick();
        splash.findViewById(R.id.btn_skip).performClick();
        assertEquals(TabActivityCustomer.class.getName(), nextScreen(splash));
    }

    @Test
    public void startingAgainWithAStoredSessionSkipsLoginAndTheSliders() {
        // The first run stores the customer's session and masters.
        loginTo("cust1", "cust123", SplashCustomer.class);
        waitForSync();

        // MainActivity is built with no intent; with a stored session it starts SplashCustomer
        // directly instead of the login form.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        SplashCustomer splash = Robolectric.buildActivity(SplashCustomer.class, nextStarted(start)).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.promotionsSliders).getVisibility());
        // Without the sliders the home opens as soon as the customer's masters are stored.
        assertEquals(TabActivityCustomer.class.getName(), nextScreen(splash));
    }

    /**
     * A null active network info means no connection; otherwise a connected Wi-Fi network is
     * reported.
     */
    private void setOnline(boolean online) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void startUpWithoutNetworkWaitsOnNoInternetAndRetryReopensItOnceOnline() {
        // Login happens before going offline so the login itself can reach the server.
        Intent splashIntent = login("emp1", "emp123");
        setOnline(false);
        SplashEmployee splash = Robolectric.buildActivity(SplashEmployee.class, splashIntent).setup().get();
        Intent noInternetIntent = nextStarted(splash);
        assertEquals(NoInternet.class.getName(), noInternetIntent.getComponent().getClassName());
        // The splash finishes, so NoInternet replaces it rather than stacking above it.
        assertTrue(splash.isFinishing());

        NoInternet noInternet = Robolectric.buildActivity(NoInternet.class, noInternetIntent).setup().get();
        noInternet.findViewById(R.id.retry).performClick();
        // While offline, retry shows the retry button again and starts nothing; startedAScreen
        // skips intents without a component, such as permission requests.
        waitFor(() -> noInternet.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE);
        assertFalse(startedAScreen(noInternet));

        setOnline(true);
        noInternet.findViewById(R.id.retry).performClick();
        assertEquals(SplashEmployee.class.getName(), nextScreen(noInternet));
        assertTrue(noInternet.isFinishing());
    }

    @Test
    public void retryWithoutTheActivityExtraJustClosesTheScreen() {
        // No intent means no activity extra for retry to reopen.
        NoInternet noInternet = Robolectric.buildActivity(NoInternet.class).setup().get();
        noInternet.findViewById(R.id.retry).performClick();

        // Closing can happen after the click returns, so the test waits for isFinishing.
        waitFor(noInternet::isFinishing);
        assertFalse(startedAScreen(noInternet));
    }
}

/*
 * Tests of the module home screen, its drawer's Logout and Config rows, and the Logout task, each
 * against the server that CoreTest starts before and stops after every test. Each test logs in
 * before building the home, so the preferences and server session it checks exist. The two logout
 * tests first run the employee start-up sync and wait for a local table to fill, so finding it
 * empty afterwards shows the logout cleared it.
 */
package com.draterio.smart_crms.core;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.Configuratiion.Config;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.ticketingportal.Logout;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.draterio.smart_crms.adapters.DashboardItem;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.fragments.Config.FragmentLogo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 5 and 9: the module home, logging out both ways, and Config. */
public class HomeTest extends CoreTest {

    /**
     * setup() runs create, start and resume, so the grid and drawer are filled when this returns;
     * the "flag" extra is passed as 0.
     */
    private static DashBoardActivity home() {
        return Robolectric.buildActivity(DashBoardActivity.class, new Intent().putExtra("flag", 0)).setup().get();
    }

    @Test
    public void homeHasATilePerModuleOfTheUserAndATileOpensItsModule() {
        login("emp1", "emp123");
        DashBoardActivity home = home();

        GridView grid = home.findViewById(R.id.grid_dashboard);
        // Labels are collected in adapter order, so an index in this list is also the grid
        // position of that tile.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((DashboardItem) grid.getAdapter().getItem(i)).getlabel());
        }
        // containsAll checks presence only, not order or that no other tiles exist; the message
        // prints every label if one is absent.
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Smart Helpdesk", "DAR", "HRMS")));
        // A module that emp1 is not given must have no tile.
        assertFalse(labels.contains("Parametrique"));

        // The view argument is null and the id 0, so this relies on the grid's click listener
        // using only the position.
        grid.performItemClick(null, labels.indexOf("HRMS"), 0);
        // nextScreen takes the next intent the home started and returns its target class name.
        assertEquals(DashBoardHrmsActivity.class.getName(), nextScreen(home));
    }

    @Test
    public void logoutFromTheHomesDrawerEndsTheSessionAndClearsTheDevice() {
        loginTo("emp1", "emp123", SplashEmployee.class);
        waitForSync();
        // Waiting for the two attendance rows makes sure the sync has written its tables before
        // logout is expected to clear them.
        waitFor(() -> rows(MyDatabase.Attendance_table) == 2);
        DashBoardActivity home = home();

        ListView drawer = home.findViewById(R.id.list_slider_dashboard);
        // Logout is the drawer's last row.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);

        assertEquals(MainActivity.class.getName(), nextScreen(home));
        // emp1's session on the server is keyed by 101, the same login id the tracker tests store.
        assertFalse(server.isLoggedIn("101"));
        assertFalse(prefs().getBoolean("checkdata"));
        assertEquals("", prefs().getString("login_id"));
        // The category table holds 7 rows after emp1's sync, so 0 here shows logout emptied it.
        assertEquals(0, rows(MyDatabase.Category_table));
    }

    @Test
    public void logoutTaskEndsTheSessionClearsThePreferencesAndOpensLogin() {
        loginTo("hr1", "hr123", SplashEmployee.class);
        waitForSync();
        waitFor(() -> rows(MyDatabase.Leave_table) > 0);
        DashBoardActivity home = home();

        // Building the Logout object is enough to run the logout, since the checks follow the
        // constructor directly; "7" is passed as the fourth argument as it stands.
        new Logout(home, prefs().getString("reg_id"), prefs().getString("login_id"), prefs().getString("cat_id"), "7",
                prefs().getString("url"));

        assertEquals(MainActivity.class.getName(), nextScreen(home));
        assertFalse(server.isLoggedIn("102"));
        assertEquals("", prefs().getString("login_id"));
        assertEquals("", prefs().getString("hrmsComplete"));
        assertEquals(0, rows(MyDatabase.Leave_table));
        // The home must finish, so Back cannot return to it after logout.
        assertTrue(home.isFinishing());
    }

    @Test
    public void configOpensFromTheHomesDrawerAndShowsTheLogoScreen() {
        login("emp1", "emp123");
        DashBoardActivity home = home();

        ListView drawer = home.findViewById(R.id.list_slider_dashboard);
        // Config is the drawer row just above Logout.
        drawer.performItemClick(null, drawer.getCount() - 2, 0);
        Intent next = nextStarted(home);
        assertEquals(Config.class.getName(), next.getComponent().getClassName());

        Config config = Robolectric.buildActivity(Config.class, next).setup().get();
        config.findViewById(R.id.ac_config_logo).performClick();
        // Idling the main looper lets the fragment transaction from the click commit before the
        // container is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(config.getSupportFragmentManager().findFragmentById(R.id.ll_container) instanceof FragmentLogo);
    }
}

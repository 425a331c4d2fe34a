/*
 * Drives the helpdesk home, TABActivity, through the inherited HelpdeskTest helpers and checks
 * what each action shows or stores: the My Tickets and Other Tickets pages, claiming a ticket by
 * long press, paging the Other Tickets list, the drawer's status lists, the module entries and
 * logout, and the notification bell. Each test starts from openHelpdesk(). The screens that follow
 * are taken with next() and the class expected. Server-side effects are read back through stored()
 * or the server's login state.
 */
package com.draterio.smart_crms.helpdesk;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.dar.DARListActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;
import com.draterio.smart_crms.activities.ticketingportal.AssignedTickets;
import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.activities.ticketingportal.ClosedTickets;
import com.draterio.smart_crms.activities.ticketingportal.Notification;
import com.draterio.smart_crms.activities.ticketingportal.OpenTickets;
import com.draterio.smart_crms.activities.ticketingportal.Resolved_tickets;
import com.draterio.smart_crms.activities.ticketingportal.TABActivity;
import com.draterio.smart_crms.db.MyConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 3 and 8 on the helpdesk home: "My Tickets" and "Other Tickets" (a long press claims), the drawer's status
 * lists (pages of 10), module entries and logout, and the notification bell.
 */
public class HomeTest extends HelpdeskTest {

    /**
     * ViewPager page index 1 holds the Other Tickets list, so it is selected before its ListView
     * is looked up.
     */
    private ListView otherTickets(TABActivity tab) {
        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(1);
        return (ListView) tab.findViewById(R.id.listView_pending_tickets);
    }

    @Test
    public void myTicketsListsTheTicketsAssignedToTheEmployee() {
        ListView list = (ListView) openHelpdesk().findViewById(R.id.listView1);

        assertEquals(Arrays.asList("TKT1017", "TKT1015", "TKT1013"), tickets(list, 3));
        assertEquals(Arrays.asList("No internet", "Laptop screen broken", "No internet"), rows(list, R.id.textproblemcategory));
    }

    @Test
    public void longPressOnAnOtherTicketClaimsItAndOpensItsChat() {
        TABActivity tab = openHelpdesk();
        ListView list = otherTickets(tab);
        // Rows 0 and 1 are TKT1014 and TKT1012, so the long press at position 1 below claims
        // TKT1012.
        assertEquals(Arrays.asList("TKT1014", "TKT1012"), tickets(list, 10).subList(0, 2));

        // Calls the long-press listener directly at position 1; no row view is passed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);

        assertEquals("TKT1012", next(tab, ChatActivity.class).getIntent().getStringExtra("TicketID"));
        // The claim is polled for rather than read at once. It is done when the ticket's assign_id
        // on the server is the employee's id 101, and only then is its status checked for 2.
        AppTestSupport.waitFor(() -> stored("TKT1012", "assign_id").equals("101"));
        assertEquals("2", stored("TKT1012", "status"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTenUntilTheServerHasNoMore() {
        ListView list = otherTickets(openHelpdesk());
        // Waits for the first page of 10 rows so that the scroll below starts from a full page.
        tickets(list, 10);

        // The first scroll to the end brings the three remaining tickets, 13 rows in all. The
        // second finds none, toasts and leaves the count at 13.
        scrollToEnd(list);
        assertEquals(Arrays.asList("TKT1003", "TKT1002", "TKT1001"), tickets(list, 13).subList(10, 13));
        scrollToEnd(list);
        assertEquals("No more tickets", AppTestSupport.nextToast());
        assertEquals(13, rows(list, R.id.ticketnumber).size());
    }

    /** What a fling to the end reports. */
    private static void scrollToEnd(ListView list) {
        // The listener is held in AbsListView's private mOnScrollListener field, which is read
        // here by reflection.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        int total = list.getAdapter().getCount();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Reports a touch scroll, then a window whose first visible row plus its visible count
        // equals the total. With 10 rows this is first 6 and 4 visible, so the last row is on
        // screen.
        listener.onScroll(list, total - 4, 4, total);
    }

    /**
     * Picks a drawer entry, takes the screen of the given class and returns its list's ticket
     * numbers, passing the row count on to tickets().
     */
    private static List<String> browse(TABActivity tab, String entry, Class<? extends Activity> screen, int list, int rows) {
        drawer(tab, entry);
        return tickets((ListView) next(tab, screen).findViewById(list), rows);
    }

    @Test
    public void eachDrawerEntryListsTheTicketsOfItsStatus() {
        TABActivity tab = openHelpdesk();

        // The Open list shows a first page of 10, and only its first and tenth entries are
        // checked.
        List<String> open = browse(tab, "Open Tickets", OpenTickets.class, R.id.listView_open_tickets, 10);
        assertEquals(Arrays.asList("TKT1012", "TKT1003"), Arrays.asList(open.get(0), open.get(9)));
        assertEquals(Collections.singletonList("TKT1013"),
                browse(tab, "Assigned Tickets", AssignedTickets.class, R.id.listView_assigned_tickets, 1));
        assertEquals(Collections.singletonList("TKT1015"),
                browse(tab, "Resolved Tickets", Resolved_tickets.class, R.id.listView_ressolveds_tickets, 1));
        assertEquals(Collections.singletonList("TKT1016"),
                browse(tab, "Closed Tickets", ClosedTickets.class, R.id.listView_closed_tickets, 1));
    }

    /**
     * Runs the main looper for 350 ms after picking the entry so that a delayed start has happened
     * before the next started intent is read.
     */
    private static String open(TABActivity tab, String entry) {
        drawer(tab, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        return AppTestSupport.nextStarted(tab).getComponent().getClassName();
    }

    /**
     * Builds a home without openHelpdesk(), for the entries checked after the first home has
     * finished.
     */
    private static TABActivity home() {
        return Robolectric.buildActivity(TABActivity.class).setup().get();
    }

    @Test
    public void theModuleEntriesOpenTheirScreensAndLogoutEndsTheSession() {
        TABActivity tab = openHelpdesk();
        assertEquals(DARListActivity.class.getName(), open(tab, "DAR"));
        // Opening DAR also finishes the home, which is why each later entry uses a fresh home().
        assertTrue(tab.isFinishing());
        assertEquals(AttendanceSplash.class.getName(), open(home(), "Attendance"));
        assertEquals(ProfileInfo.class.getName(), open(home(), "Profile"));

        TABActivity last = home();
        drawer(last, "Logout");
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(last).getComponent().getClassName());
        // Logout must end employee 101's session on the server as well as return to MainActivity.
        assertFalse(server.isLoggedIn("101"));
    }

    @Test
    public void theBellOpensTheStoredNotifications() {
        TABActivity tab = openHelpdesk();
        // Stores one notification in the app's local database before the bell is pressed, so the
        // Notification screen has exactly one message to list.
        new MyConnection(tab).notification_insert("101", "TKT1013", "Neha Kapoor", "Router is back", "2024-05-14", "12:00");

        // The bell is the menu_hotlist menu item.
        shadowOf(tab).clickMenuItem(R.id.menu_hotlist);
        ListView list = (ListView) next(tab, Notification.class).findViewById(R.id.listView_notification);
        assertEquals(Collections.singletonList("Router is back"), rows(list, R.id.textview_message));
    }
}

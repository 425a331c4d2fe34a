/*
 * Drives the customer's helpdesk screens end to end under Robolectric against an in-process
 * CrmServer. setUp starts the server, logs in as cust1, copies the server's helpdesk categories
 * and login 201's services into the local MyConnection database, and only then builds
 * TabActivityCustomer. Every test then reaches that activity through page, for a fragment's view,
 * or drawer, for a drawer entry's started intent. List contents are read by inflating adapter
 * rows, and polling with waitFor covers loads that finish asynchronously. Results are checked both
 * on screen and in server.data(), and tearDown stops the server after each test.
 */
package com.draterio.smart_crms.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.customerportal.Invoices;
import com.draterio.smart_crms.activities.ticketingportal.AssignedTickets;
import com.draterio.smart_crms.activities.ticketingportal.ChatActivity;
import com.draterio.smart_crms.activities.ticketingportal.ClosedTickets;
import com.draterio.smart_crms.activities.ticketingportal.OpenTickets;
import com.draterio.smart_crms.activities.ticketingportal.Resolved_tickets;
import com.draterio.smart_crms.activities.ticketingportal.TabActivityCustomer;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.fragments.ticketingportal.CreateTicketFragment;
import com.draterio.smart_crms.fragments.ticketingportal.PendingTickets;
import com.draterio.smart_crms.fragments.ticketingportal.TicketListFargment;
import com.draterio.smart_crms.helpdesk.RealTabHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The customer's helpdesk (cust1 = login 201, services 21 and 22): tickets, raising one, its chat, the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HelpdeskTest {
    // A fresh server per test, started in setUp and stopped in tearDown. ticket() reads its live
    // JSON to check what the app actually sent.
    private CrmServer server;
    // The tab activity built at the end of setUp; page and drawer search it. The drawer test
    // replaces it with a new instance before trying Logout.
    private TabActivityCustomer tab;

    @Before
    public void setUp() throws Exception {
        // Started before login, which is handed this server to sign cust1 in against.
        server = AppTestSupport.startServer();
        AppTestSupport.login(server, "cust1", "cust123");
        // what SplashCustomer's start-up sync stores: the categories and the customer's services
        MyConnection db = new MyConnection(RuntimeEnvironment.getApplication());
        JsonObject core = server.data().getAsJsonObject("core");
        // Every category is copied whatever its parent value, so the local database holds the same
        // category rows as the server's core data.
        for (JsonElement e : core.getAsJsonArray("helpdesk_categories")) {
            JsonObject c = e.getAsJsonObject();
            db.insertCategoryData(c.get("cat_id").getAsString(), c.get("cat_name").getAsString(), c.get("parent").getAsInt());
        }
        for (JsonElement e : core.getAsJsonArray("helpdesk_services")) {
            JsonObject s = e.getAsJsonObject();
            // Only services whose login_id is 201 are stored, matching the customer logged in
            // above; services of other logins are skipped.
            if (s.get("login_id").getAsString().equals("201")) {
                db.service_insertdata("201", s.get("service_id").getAsString(), s.get("name").getAsString());
            }
        }
        // Built only after seeding, so anything the tabs read from the local database during setup
        // is already present.
        tab = Robolectric.buildActivity(TabActivityCustomer.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Returns the root view of the first fragment in the tab's fragment manager that is an
    // instance of type, so a subclass also matches. Fails the test with an AssertionError naming
    // the type when none matches.
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // Reads the ticketnumber text of each adapter row, leaving out footer views. For example, with
    // 11 adapter items and 1 footer, positions 0 to 9 are read. A null adapter gives an empty
    // list, which lets callers poll before the list is filled.
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // The footer count is subtracted from the end because footer items follow the data rows,
        // and footer views have no ticketnumber field.
        for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.ticketnumber)).getText().toString());
        }
        return out;
    }

    // Polls until exactly count rows are present, then returns a fresh read of them rather than
    // the list seen inside the poll.
    private static List<String> waitForRows(ListView list, int count) {
        waitFor(() -> rows(list).size() == count);
        return rows(list);
    }

    // Clicks position using a newly inflated view for that row; the row id passed is the position
    // itself.
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // Clicks the drawer entry whose title matches exactly, then returns the next intent the tab
    // started. Fails if no entry carries that title.
    private Intent drawer(String title) {
        ListView list = (ListView) tab.findViewById(R.id.list_slider);
        DrawerListSeparator items = (DrawerListSeparator) list.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(items.getTitle(i))) {
                list.performItemClick(items.getView(i, null, list), i, i);
                // Advances the main looper by 200 ms, so work the click posts with a delay up to
                // that long runs before the started intent is read.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return nextStarted(tab);
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    @Test
    public void allAndPendingListTheCustomersTicketsTheFilterNarrowsAndATapOpensTheChat() {
        // The All tab must settle at the customer's 10 tickets. Only the first (TKT1017) and the
        // last (TKT1004) are checked.
        ListView all = (ListView) page(TicketListFargment.class).findViewById(R.id.listView1);
        List<String> mine = waitForRows(all, 10);
        assertEquals(Arrays.asList("TKT1017", "TKT1004"), Arrays.asList(mine.get(0), mine.get(9)));
        ((EditText) page(TicketListFargment.class).findViewById(R.id.editsearch)).setText("TKT1015");
        assertEquals(Collections.singletonList("TKT1015"), rows(all));

        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(1);
        ListView pending = (ListView) page(PendingTickets.class).findViewById(R.id.listView_pending_tickets);
        assertEquals("TKT1013", waitForRows(pending, 9).get(0));
        // Tapping the first pending ticket must start ChatActivity with that ticket number in the
        // TicketID extra.
        tap(pending, 0);
        Intent chat = nextStarted(tab);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("TKT1013", chat.getStringExtra("TicketID"));
    }

    @Test
    public void aRaisedTicketIsStoredForTheCustomersServiceAndItsNumberShown() {
        ((ViewPager) tab.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Item 2 of the pager holds the create form. Each button opens a picker dialog, which
        // pick() answers in turn: service, then problem, then subcategory.
        View form = page(CreateTicketFragment.class);
        form.findViewById(R.id.button_service_customer).performClick();
        pick("Managed Network");
        form.findViewById(R.id.button_problem).performClick();
        pick("Network");
        form.findViewById(R.id.Button_sub_category).performClick();
        pick("No internet");
        ((EditText) form.findViewById(R.id.edit_desc)).setText("The office line is down since morning");
        form.findViewById(R.id.button_create).performClick();

        // Both conditions must hold together: an alert exists and its message names the new
        // ticket, TKT1018.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Ticket number is TKT1018".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The stored ticket is checked in the server's data rather than on screen: its client,
        // service and fault values.
        JsonObject ticket = ticket("TKT1018");
        assertEquals("201", ticket.get("client_id").getAsString());
        assertEquals("22", ticket.get("service_id").getAsString());
        assertEquals("17", ticket.get("fault").getAsString());
        // The neutral button of the confirmation alert must lead on to OpenTickets.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(OpenTickets.class.getName(), nextStarted(tab).getComponent().getClassName());
    }

    @Test
    public void aReplyInTheChatIsStoredAndShown() {
        ListView all = (ListView) page(TicketListFargment.class).findViewById(R.id.listView1);
        waitForRows(all, 10);
        // Row 3 of the All list is the ticket that the TicketID assertion below pins as TKT1013.
        tap(all, 3);
        // The chat is built from the exact intent the tap started, so it gets the same extras.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted(tab)).setup().get();
        assertEquals("TKT1013", chat.getIntent().getStringExtra("TicketID"));
        // Messages are read only after the compose bar turns visible.
        waitFor(() -> chat.findViewById(R.id.llMsgCompose).getVisibility() == View.VISIBLE);
        ListView shown = (ListView) chat.findViewById(R.id.list_view_messages);
        // Two stored messages are expected before a reply is sent. Row 1, the engineer's reply,
        // must show its time.
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        // the engineer's reply shows its time, as every other message does
        assertEquals("11:30", ((TextView) shown.getAdapter().getView(1, null, shown).findViewById(R.id.txtTimeLeft)).getText().toString());

        ((EditText) chat.findViewById(R.id.input_message)).setText("Still no signal on floor 2");
        chat.findViewById(R.id.btnSend).performClick();
        // The reply must first reach the server's ticket messages, and then appear in some row of
        // the chat list. Each poll re-inflates every row because the adapter can change between
        // polls.
        waitFor(() -> messages(ticket("TKT1013")).contains("Still no signal on floor 2"));
        waitFor(() -> {
            for (int i = 0; shown.getAdapter() != null && i < shown.getAdapter().getCount(); i++) {
                View row = shown.getAdapter().getView(i, null, shown);
                if ("Still no signal on floor 2".equals(((TextView) row.findViewById(R.id.txtMsg)).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theDrawerBrowsesTicketsByStatusOpensInvoicesAndLogsOut() {
        // Each status entry's intent is used to build that status list. The expected counts are 8
        // open, and one each for assigned, resolved and closed, each with its ticket number.
        Intent open = drawer("Open Tickets");
        assertEquals(8, waitForRows((ListView) start(OpenTickets.class, open).findViewById(R.id.listView_open_tickets), 8).size());
        assertEquals(Collections.singletonList("TKT1013"),
                waitForRows((ListView) start(AssignedTickets.class, drawer("Assigned Tickets")).findViewById(R.id.listView_assigned_tickets), 1));
        assertEquals(Collections.singletonList("TKT1015"),
                waitForRows((ListView) start(Resolved_tickets.class, drawer("Resolved Tickets")).findViewById(R.id.listView_ressolveds_tickets), 1));
        assertEquals(Collections.singletonList("TKT1016"),
                waitForRows((ListView) start(ClosedTickets.class, drawer("Closed Tickets")).findViewById(R.id.listView_closed_tickets), 1));
        assertEquals(Invoices.class.getName(), drawer("Invoice").getComponent().getClassName());

        // Logout is tried from a newly built tab. It must start MainActivity and end login 201's
        // session on the server.
        tab = Robolectric.buildActivity(TabActivityCustomer.class).setup().get();
        assertEquals(MainActivity.class.getName(), drawer("Logout").getComponent().getClassName());
        assertFalse(server.isLoggedIn("201"));
    }

    // Builds the activity and runs it through setup with the given intent.
    private static android.app.Activity start(Class<? extends android.app.Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Linear search of the server's stored tickets by ticket_number; returns null when no ticket
    // has that number.
    private JsonObject ticket(String number) {
        for (JsonElement e : server.data().getAsJsonObject("helpdesk").getAsJsonArray("tickets")) {
            if (e.getAsJsonObject().get("ticket_number").getAsString().equals(number)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // Collects the ticket_message texts in stored order; the ticket passed must be non-null and
    // have a messages array.
    private static List<String> messages(JsonObject ticket) {
        List<String> out = new ArrayList<>();
        for (JsonElement m : ticket.getAsJsonArray("messages")) {
            out.add(m.getAsJsonObject().get("ticket_message").getAsString());
        }
        return out;
    }

    /** Taps the item named {@code item} in the showing picker dialog (AlertDialogManager). */
    private static void pick(String item) {
        // A one-element array lets the lambda hand out the dialog it finds. When several support
        // AlertDialogs are showing, the last one in the shown list wins.
        android.support.v7.app.AlertDialog[] dialog = new android.support.v7.app.AlertDialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                    dialog[0] = (android.support.v7.app.AlertDialog) d;
                }
            }
            return dialog[0] != null;
        });
        // Rows are matched when any TextView inside them carries the item text, so nested row
        // layouts still match. Only the first matching row is clicked.
        ListView list = dialog[0].getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(item)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    // Collects the text of every TextView under view, depth first in child order; views that are
    // neither TextViews nor ViewGroups add nothing.
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

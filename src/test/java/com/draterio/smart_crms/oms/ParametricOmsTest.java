/*
 * Drives the module 4 AllLead activity under Robolectric against a local CrmServer, signed in as
 * admin, and checks its screens, lists and the data the server stores. Every test starts on the my
 * work screen; helpers read the fragment shown in the body container, wait for RecyclerView rows,
 * open drawer entries and scroll lists to their end. The lead_listing route is wrapped so that
 * each page number asked for is recorded in pages, which the paging and search checks use to tell
 * that a request went out. PostingWebView keeps the URL and body that the installation step posts,
 * so the test can send them itself.
 */
package com.draterio.smart_crms.oms;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.parametric_oms.AllLead;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.fragments.oms.AllOmsLead;
import com.draterio.smart_crms.fragments.oms.CancelLeadFragment;
import com.draterio.smart_crms.fragments.oms.CancelRemark;
import com.draterio.smart_crms.fragments.oms.FragmentRemark;
import com.draterio.smart_crms.fragments.oms.HoldProcessLead;
import com.draterio.smart_crms.fragments.oms.Installation_webview;
import com.draterio.smart_crms.fragments.oms.MyWorkLead;
import com.draterio.smart_crms.fragments.oms.SearchFragment;
import com.draterio.smart_crms.fragments.oms.ViewProcessFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import crmserver.CrmServer;
import crmserver.OmsCalls;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.oms.OmsTests.idle;
import static com.draterio.smart_crms.oms.OmsTests.row;
import static com.draterio.smart_crms.oms.OmsTests.text;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Parametric OMS (module 4, AllLead): my work, the lead lists, search, remarks, cancelling, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParametricOmsTest.PostingWebView.class)
public class ParametricOmsTest {
    private CrmServer server;
    /**
     * Built anew in setUp; every helper reads its fragment container and its drawer.
     */
    private AllLead home;
    /** num_page of every lead_listing call, in order. */
    private final List<String> pages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The route still answers through OmsCalls.leadListing, so the app gets its usual pages;
        // only num_page is recorded on the way.
        server.route("para_api.php", "lead_listing", r -> {
            pages.add(r.param("num_page"));
            return OmsCalls.leadListing(server, r);
        });
        AppTestSupport.login(server, "admin", "admin123");
        // Built after login so the activity starts with a session; its first screen is MyWorkLead.
        home = Robolectric.buildActivity(AllLead.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment shown() {
        // Idling first lets pending fragment transactions run, so the lookup sees the latest
        // screen.
        idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container_bodys);
    }

    /** View `id` of the shown screen. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast follows the caller's type argument, so a wrong T fails only where the view is
        // used.
        return (T) shown().getView().findViewById(id);
    }

    /** The rows of list `id` of the shown screen, once `count` are there. */
    private RecyclerView rows(int id, int count) {
        // Both the adapter and its exact count are polled, since the adapter is set and filled
        // after a request; a list that ends up with a different count keeps the wait going.
        waitFor(() -> this.<RecyclerView>view(id).getAdapter() != null && this.<RecyclerView>view(id).getAdapter().getItemCount() == count);
        return view(id);
    }

    private static View cell(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a row on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void drawer(String title) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout_dar)).openDrawer(Gravity.START, false);
        ListView menu = home.findViewById(R.id.list_slider_dar);
        // Entries are matched by title, not position, so reordering the drawer keeps the tests
        // working.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((DrawerListSeparator) menu.getAdapter()).getTitle(i))) {
                menu.performItemClick(null, i, i);
            }
        }
        // Advancing the looper by 400 ms lets delayed work posted by the click run before the
        // caller checks the shown screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Scrolls the list to its end, once more after it if the last page is in; pages asked for so far. */
    private int scrollToEnd(RecyclerView list, int pagesAsked, boolean again) {
        // A scroll far past any list height reaches the last row, which asks for the next page;
        // the wait ends once pagesAsked lead_listing calls have been recorded in all.
        list.scrollBy(0, 100000);
        waitFor(() -> pages.size() == pagesAsked);
        // When again is set, the list is scrolled up and back down so the end is reached a second
        // time; only idle follows, so the returned count shows whether that asked for yet another
        // page.
        if (again) {
            list.scrollBy(0, -100000);
            list.scrollBy(0, 100000);
            idle();
        }
        return pages.size();
    }

    /** Records what Installation_webview posts: Robolectric's WebView loads nothing. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so the test reads what the last WebView posted; the values stay from one test to
         * the next.
         */
        static String url;
        static byte[] data;

        @Implementation
        protected void postUrl(String postedTo, byte[] postData) {
            // Recording instead of loading means the WebView fetches nothing itself.
            url = postedTo;
            data = postData;
        }
    }

    @Test
    public void myWorkIsPagedUntilTheServerHasNoMore() {
        // Opening AllLead shows MyWorkLead first.
        assertTrue(shown() instanceof MyWorkLead);
        RecyclerView list = rows(R.id.recycler_myWork, 10);
        assertEquals("Orion Systems", text(cell(list, 0, R.id.lead_number)));
        // The first scroll asks for page 2; with the three rows it brings the list holds 13,
        // scrolling asks for page 3, and the extra scroll after it asks for nothing, so pages ends
        // as 1, 2, 3.
        scrollToEnd(list, 2, false);
        scrollToEnd(rows(R.id.recycler_myWork, 13), 3, true);
        assertEquals("[1, 2, 3]", pages.toString());
    }

    @Test
    public void myWorkRowsOpenTheProcessStepAndTheHistory() throws Exception {
        RecyclerView list = rows(R.id.recycler_myWork, 10);
        // The installation link of row 0 opens the step in Installation_webview.
        cell(list, 0, R.id.tvInstallation).performClick();
        assertTrue(shown() instanceof Installation_webview);
        assertEquals("Installation", text(view(R.id.tv_process_name)));
        // The step's page as the WebView posts for it, and its form submitted with a remark.
        String page = AppTestSupport.post(PostingWebView.url, new String(PostingWebView.data, StandardCharsets.UTF_8));
        assertTrue(page.contains("Orion Systems"));
        // The form is rebuilt from the page: the remark first, then each name and value pair the
        // regex finds, with values URL-encoded.
        StringBuilder form = new StringBuilder("remark=Installed");
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (field.find()) {
            form.append('&').append(field.group(1)).append('=').append(URLEncoder.encode(field.group(2), "UTF-8"));
        }
        // Posting the form to the same URL completes the step; the stored lead then names the next
        // process, and its last history entry holds the remark.
        assertTrue(AppTestSupport.post(PostingWebView.url, form.toString()).contains("Installation completed."));
        JsonObject lead = row(server, "para_leads", "lead_id", "501");
        JsonArray done = lead.getAsJsonArray("history");
        assertEquals("Training Installed", str(lead, "process_name") + " " + str(done.get(done.size() - 1).getAsJsonObject(), "option_value"));

        // Back returns to my work, which shows its first ten rows again.
        home.onBackPressed();
        list = rows(R.id.recycler_myWork, 10);
        // The view link of row 1 opens that lead's history, which has one entry.
        cell(list, 1, R.id.tvView).performClick();
        assertTrue(shown() instanceof ViewProcessFragment);
        RecyclerView history = rows(R.id.viewProcess, 1);
        assertEquals("Lead entered for Pioneer Mills", text(cell(history, 0, R.id.remark)));
    }

    @Test
    public void allOnHoldAndCancelledLeadsFromTheDrawer() {
        // Waiting for the my work page first puts its request into pages, so the All Leads
        // requests count from 2.
        rows(R.id.recycler_myWork, 10);
        drawer("All Leads");
        assertTrue(shown() instanceof AllOmsLead);
        // All Leads' first page is call 2 and scrolling asks for call 3; at 15 rows the next
        // scroll asks for call 4, and the extra scroll after it asks for none, so 4 is returned.
        scrollToEnd(rows(R.id.recycler_allLead, 10), 3, false);
        assertEquals(4, scrollToEnd(rows(R.id.recycler_allLead, 15), 4, true));

        drawer("On Hold Process");
        assertTrue(shown() instanceof HoldProcessLead);
        assertEquals("Quartz Media", text(cell(rows(R.id.holdProcess, 2), 0, R.id.lead_number)));
        drawer("Cancel Leads");
        assertTrue(shown() instanceof CancelLeadFragment);
        assertEquals("Beacon Schools", text(cell(rows(R.id.cancel_rec, 1), 0, R.id.lead_number)));
    }

    private void pickDate(int field, int day) {
        view(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 is June, as DatePicker months count from 0, so day 3 is stored as 2024-06-03.
        picker.updateDate(2024, 5, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void select(int spinner, int position) {
        this.<Spinner>view(spinner).setSelection(position);
        // Idling lets the spinner's selection listener run, which may fill or change the form
        // before the next step.
        idle();
    }

    /** Clicks Search lead; the number of rows found. */
    private int search() {
        // The count taken before the click lets the wait tell that this search sent a lead_listing
        // call of its own.
        int asked = pages.size();
        view(R.id.search_lead).performClick();
        waitFor(() -> pages.size() > asked);
        // An empty result leaves the adapter unset and shows a No data found toast instead, so
        // either one ends the wait.
        waitFor(() -> this.<RecyclerView>view(R.id.searchrec).getAdapter() != null
                || "No data found".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = view(R.id.searchrec);
        // The toast is reset so that the next search cannot end its wait on this search's toast.
        ShadowToast.reset();
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void searchByLocationDatesCompanyLeadNumberAndHoldModes() {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        assertTrue(shown() instanceof SearchFragment);
        waitFor(() -> this.<Spinner>view(R.id.search_state).getAdapter() != null);
        // Search type 4 takes a state and a city; the city spinner is filled only after a state is
        // chosen, hence the wait.
        select(R.id.search_type, 4);
        select(R.id.search_state, 1);
        waitFor(() -> this.<Spinner>view(R.id.search_city).getAdapter() != null);
        select(R.id.search_city, 2);
        assertEquals(5, search());
        // Type 1 searches a date range, here the 10th to the 12th of June, and finds 3 leads.
        select(R.id.search_type, 1);
        pickDate(R.id.from_date, 10);
        pickDate(R.id.to_date, 12);
        assertEquals(3, search());
        // Type 3 matches on the typed company text, type 2 on a lead number.
        select(R.id.search_type, 3);
        this.<EditText>view(R.id.lead_company).setText("summit");
        assertEquals(1, search());
        select(R.id.search_type, 2);
        this.<EditText>view(R.id.lead_param).setText("512");
        assertEquals(1, search());
        assertEquals("Zenith Motors", text(cell(rows(R.id.searchrec, 1), 0, R.id.lead_number)));
        // a date search after a lead number search is not sent as one
        select(R.id.search_type, 1);
        pickDate(R.id.from_date, 10);
        pickDate(R.id.to_date, 12);
        assertEquals(3, search());
        // Types 5 and 7 take no further input and find 2 and 10 rows.
        select(R.id.search_type, 5);
        assertEquals(2, search());
        select(R.id.search_type, 7);
        assertEquals(10, search());
        // A found lead's process link opens that lead's step.
        select(R.id.search_type, 2);
        this.<EditText>view(R.id.lead_param).setText("512");
        assertEquals(1, search());
        cell(rows(R.id.searchrec, 1), 0, R.id.tvInstallation).performClick();
        // The found lead's process link opens its step with the lead number 512 in the fragment's
        // arguments.
        assertEquals("512", shown().getArguments().getString("Leaad_number"));
    }

    @Test
    public void remarkEscalatedWithADateRangeIsStored() {
        cell(rows(R.id.recycler_myWork, 10), 0, R.id.tvComment).performClick();
        assertTrue(shown() instanceof FragmentRemark);
        View form = shown().getView();
        // Submitting with no remark is refused with a toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please fill remark", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.remark)).setText("Site not ready, customer asks for a week");
        // The checkbox makes the remark an escalation, sent with the from and to dates picked
        // after it.
        form.findViewById(R.id.settings_notification_checkbox).performClick();
        pickDate(R.id.from_date, 3);
        pickDate(R.id.to_date, 9);
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> "Remark added and escalated".equals(ShadowToast.getTextOfLatestToast()));
        // After the submit the app returns to the my work screen.
        assertTrue(shown() instanceof MyWorkLead);
        JsonArray history = row(server, "para_leads", "lead_id", "501").getAsJsonArray("history");
        JsonObject entry = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("Escalation", str(entry, "option_name"));
        assertEquals("2024-06-03", str(entry, "creation_frm"));
        assertEquals("2024-06-09", str(entry, "creation_to"));
    }

    @Test
    public void cancelledLeadListsUnderCancelLeads() {
        cell(rows(R.id.recycler_myWork, 10), 0, R.id.tvCancel).performClick();
        assertTrue(shown() instanceof CancelRemark);
        View form = shown().getView();
        // The reason spinner is filled after a request, so the wait comes before choosing from it.
        waitFor(() -> ((Spinner) form.findViewById(R.id.my_reason)).getAdapter() != null);
        select(R.id.my_reason, 2);
        ((EditText) form.findViewById(R.id.lead_edit)).setText("Budget moved to next year");
        form.findViewById(R.id.cancel_reaon).performClick();
        waitFor(() -> "Lead cancelled".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject lead = row(server, "para_leads", "lead_id", "501");
        assertEquals("Cancelled", str(lead, "lead_status"));
        // The stored text joins the chosen reason and the typed remark with a colon.
        assertTrue(lead.toString().contains("Budget not approved: Budget moved to next year"));

        drawer("Cancel Leads");
        // Cancel Leads now lists two rows, one more than before this lead was cancelled.
        rows(R.id.cancel_rec, 2);
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() {
        // The session of user 1 is open before logout and closed after it, and the app starts
        // MainActivity.
        assertTrue(server.isLoggedIn("1"));
        drawer("Logout");
        assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(home).getComponent().getClassName());
        assertTrue(!server.isLoggedIn("1"));
    }
}

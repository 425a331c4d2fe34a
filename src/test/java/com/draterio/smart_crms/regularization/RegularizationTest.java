/*
 * Drives RegularizationActivity through its screens under Robolectric against a CrmServer that
 * setUp gets from AppTestSupport.startServer before each test and tearDown stops afterwards. Each
 * test logs in and opens one screen by its Open_fragment value. It then works the widgets through
 * the shared helpers pick, pickDate, pickTime, tap and rowWith, and checks both what the lists
 * show and what the server stored, reading requests by regulazed_id. The drawer test reaches the
 * screen the way a user would: the HRMS home tile, then AttendanceSplash, then
 * AttendanceMainActivity, then a drawer item.
 */
package com.draterio.smart_crms.regularization;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceMainActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.regularization.RegularizationTestSupport.*;
import static crmserver.CrmServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The four regularization jobs, each from the screen the attendance drawer opens. */
@RunWith(RobolectricTestRunner.class)
public class RegularizationTest {
    /**
     * Server for the current test; the helpers read its stored data and its login state through
     * it.
     */
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theAttendanceDrawerOpensTheRegularizationScreensItsRightsAllow() {
        // The expected titles leave out the adapter's first item because entries starts counting
        // at position 1.
        AttendanceMainActivity emp1 = attendance("emp1", "emp123");
        assertEquals(Arrays.asList("Attendance", "Leave Apply", "Applied Leave", "Leave Approval", "Regularization",
                "Team Regularization", "Division Regularization", "Add Regularization"), entries(emp1));
        ListView drawer = emp1.findViewById(R.id.left_drawer_aatndance);
        // Adds 1 because entries skips adapter position 0. For example, "Team Regularization" is
        // at index 5 of the title list, so it sits at adapter position 6.
        int team = entries(emp1).indexOf("Team Regularization") + 1;
        drawer.performItemClick(drawer.getAdapter().getView(team, null, drawer), team, team);
        // Advances the main looper 400 ms so that work the click posts with a delay has run before
        // nextStarted reads the started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = nextStarted(emp1);
        assertEquals(RegularizationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("my_team_regularization", next.getStringExtra("Open_fragment"));
        // The llGrid4 tile on a fresh HRMS home logs the current user out. The wait holds until
        // the server no longer counts login 101, which is emp1 as the add test shows, and only
        // then does the hr1 login start.
        Robolectric.buildActivity(DashBoardHrmsActivity.class).setup().get().findViewById(R.id.llGrid4).performClick();
        waitFor(() -> !server.isLoggedIn("101"));

        // hr1 sees only four entries, none of the team, division or own regularization lists.
        assertEquals(Arrays.asList("Attendance", "Leave Apply", "Applied Leave", "Add Regularization"), entries(attendance("hr1", "hr123")));
    }

    @Test
    public void myRegularizationsAreListedSearchedOpenedAndAPendingOneCancelledWithAReason() {
        RegularizationActivity a = open(server, "emp1", "emp123", "regularization");
        View leave = rowWith(a, R.id.rv_regularization, "Family function");
        // find matches the whole text of a TextView, so each of these strings must be exactly one
        // label in the row.
        for (String shown : new String[]{"Leave", "Casual Leave", "Full Day", "Final approval", "12-02-2025"}) {
            assertNotNull(shown, find(leave, shown));
        }

        // The search icon opens the filter fields, and each pick first waits until no progress
        // dialog shows.
        tap(a, R.id.iv_search);
        pick(a.findViewById(R.id.ll_regularization_type), "Attendance");
        pick(a.findViewById(R.id.ll_duration_type), "Day Based");
        pick(a.findViewById(R.id.ll_category_type), "Missed Punch");
        pick(a.findViewById(R.id.li_statuss), "Pending");
        // pickDate takes months 1-12, so 3 here means March.
        pickDate(a.findViewById(R.id.tv_from_date), 2025, 3, 1);
        pickDate(a.findViewById(R.id.tv_to_date), 2025, 3, 31);
        tap(a, R.id.search_regularisation);
        View found = rowWith(a, R.id.rv_regularization, "Forgot to punch out");
        // rows counts adapter items, not visible children, so the filter must leave exactly one
        // request in the list.
        assertEquals(1, rows(a, R.id.rv_regularization));

        // A long click on the card is what brings up the details list checked next.
        found.findViewById(R.id.layout_card).performLongClick();
        View applied = rowWith(a, R.id.rv_regularization_details, "Pending");
        assertNotNull(find(applied, "Asha Verma"));
        assertNotNull(find(applied, "Attendance"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cancels).getVisibility());
        // The typed reason must be in place before the cancel tap; the server stores it as the
        // remark of the request's latest action.
        type(a, R.id.reason_id, "Punch fixed by the office");
        tap(a, R.id.cancels);
        assertEquals("Regularization cancelled successfully", answer());
        // After a cancellation by the employee, the stored status is "1" and the list row reads
        // "Cancelled by self".
        assertEquals("1", str(request(server, "1"), "status"));
        assertEquals("Punch fixed by the office", str(lastAction(server, "1"), "remark"));
        assertNotNull(find(rowWith(a, R.id.rv_regularization, "Forgot to punch out"), "Cancelled by self"));
    }

    @Test
    public void aTimeBasedAttendanceRegularizationIsAddedAndListed() {
        RegularizationActivity a = open(server, "emp1", "emp123", "add_regularization");
        pick(a.findViewById(R.id.ll_add_reg_type), "Attendance");
        pick(a.findViewById(R.id.ll_add_reg_duration), "Time Based");
        pick(a.findViewById(R.id.ll_add_reg_category), "On Duty");
        pickDate(a.findViewById(R.id.tv_add_reg_from_date), 2025, 3, 10);
        pickDate(a.findViewById(R.id.tv_add_reg_to_date), 2025, 3, 10);
        // Times are in 24-hour form, so 14:00 and 17:30 are stored as "14:00" and "17:30".
        pickTime(a.findViewById(R.id.tv_add_reg_from_time), 14, 0);
        pickTime(a.findViewById(R.id.tv_add_reg_to_time), 17, 30);
        type(a, R.id.et_add_reg_reason, "Vendor audit at the warehouse");
        tap(a, R.id.btn_add_regularization);

        // The new request is the one stored with id "6". The save runs asynchronously, so the test
        // waits for it before reading.
        waitFor(() -> request(server, "6") != null);
        JsonObject stored = request(server, "6");
        // values returns the fields in key order. Attendance is stored as "0", Time Based as "1"
        // and On Duty as "2", and a new request starts at status "0".
        assertEquals(Arrays.asList("101", "0", "1", "2", "2025-03-10", "14:00", "2025-03-10", "17:30", "0"),
                values(stored, "login_id", "regulazed_type", "duration_type", "category_id", "from_date", "from_time", "to_date", "to_time", "status"));
        // The requested field holds the current day in ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), str(stored, "requested"));
        assertEquals("Regularization request added successfully", nextToast());
        View row = rowWith(a, R.id.rv_regularization, "Vendor audit at the warehouse");
        assertNotNull(find(row, "On Duty"));
        assertNotNull(find(row, "Time Based"));
    }

    @Test
    public void aManagerSearchesTheTeamsRequestsAndRejectsAPendingOneWithAReason() {
        RegularizationActivity a = open(server, "emp1", "emp123", "my_team_regularization");
        assertNotNull(find(rowWith(a, R.id.rv_myteam_regularization, "Campus hiring drive"), "Ravi Mehta"));
        // Before any filter, the team list holds two requests.
        assertEquals(2, rows(a, R.id.rv_myteam_regularization));

        tap(a, R.id.iv_search);
        pick(a.findViewById(R.id.ll_employee_type), "Ravi Mehta");
        pick(a.findViewById(R.id.ll_regularization_type), "Leave");
        pick(a.findViewById(R.id.ll_duration_type), "Half Day");
        tap(a, R.id.search_regularisation);
        View row = rowWith(a, R.id.rv_myteam_regularization, "Doctor appointment");
        assertEquals(1, rows(a, R.id.rv_myteam_regularization));

        // On the team list a plain click, not a long click, opens the details.
        row.findViewById(R.id.layout_card).performClick();
        rowWith(a, R.id.rv_myteam_regularization_details, "Doctor appointment");
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_approval).getVisibility());
        type(a, R.id.reason_text, "Please apply through the leave screen");
        tap(a, R.id.reject_reg_btn);
        assertEquals("Regularization rejected successfully", answer());
        // A rejection stores status "3", records 101 as the acting user, and shows "Cancelled by
        // reporting" on the row.
        assertEquals("3", str(request(server, "5"), "status"));
        assertEquals(Arrays.asList("101", "Please apply through the leave screen"), values(lastAction(server, "5"), "by", "remark"));
        assertNotNull(find(rowWith(a, R.id.rv_myteam_regularization, "Doctor appointment"), "Cancelled by reporting"));
    }

    @Test
    public void theDivisionListOpensARequestsHistoryAndItsSearchListsThePeriodsRequests() {
        RegularizationActivity a = open(server, "emp1", "emp123", "my_division_regularization");
        rowWith(a, R.id.rv_my_division_regularization, "Family function");
        // The unfiltered division list holds five requests.
        assertEquals(5, rows(a, R.id.rv_my_division_regularization));
        tap(a, R.id.iv_search);
        pickDate(a.findViewById(R.id.ll_from_period), 2025, 2, 1);
        pickDate(a.findViewById(R.id.ll_to_period), 2025, 2, 28);
        // The period labels show d/M/yyyy without padding, so 1 February reads "1/2/2025". The
        // to-date label has the id tv_to_product.
        assertEquals("1/2/2025", ((TextView) a.findViewById(R.id.tv_from_period)).getText().toString());
        assertEquals("28/2/2025", ((TextView) a.findViewById(R.id.tv_to_product)).getText().toString());
        tap(a, R.id.btn_search_regularization);
        rowWith(a, R.id.rv_my_division_regularization, "Doctor appointment");
        // The period from 1 to 28 February keeps two of the five requests.
        assertEquals(2, rows(a, R.id.rv_my_division_regularization));

        // Opens the screen again instead of clearing the search, so the full list of five is back
        // before a card is clicked.
        a = screen("my_division_regularization");
        rowWith(a, R.id.rv_my_division_regularization, "Family function").findViewById(R.id.layout_card).performClick();
        View approved = rowWith(a, R.id.rv_division_regularization_details, "Final approval");
        assertNotNull(find(approved, "Site Administrator"));
        assertNotNull(find(approved, "Leave regularized"));
        // The history of the "Family function" request has three entries.
        assertEquals(3, rows(a, R.id.rv_division_regularization_details));
    }

    /** Logs in, taps the Attendance tile of the HRMS home and opens the screen it leads to, once its drawer is built. */
    private AttendanceMainActivity attendance(String user, String password) {
        AppTestSupport.login(server, user, password);
        DashBoardHrmsActivity home = Robolectric.buildActivity(DashBoardHrmsActivity.class).setup().get();
        home.findViewById(R.id.llGrid1).performClick();
        // Builds each activity from the intent its predecessor started, so the extras pass along
        // the chain as they would on a device.
        AttendanceSplash splash = Robolectric.buildActivity(AttendanceSplash.class, nextStarted(home)).setup().get();
        AttendanceMainActivity main = Robolectric.buildActivity(AttendanceMainActivity.class, nextStarted(splash)).setup().get();
        ListView drawer = main.findViewById(R.id.left_drawer_aatndance);
        // The drawer's adapter is set asynchronously; entries casts it, so it must exist first.
        waitFor(() -> drawer.getAdapter() != null);
        return main;
    }

    /**
     * Reads titles from adapter position 1 up to the last item, so an adapter of nine items gives
     * eight titles.
     */
    private static List<String> entries(AttendanceMainActivity main) {
        AttendanceLeftDrawerAdapter adapter = (AttendanceLeftDrawerAdapter) ((ListView) main.findViewById(R.id.left_drawer_aatndance)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 1; i < adapter.getCount(); i++) {
            titles.add(adapter.getTitle(i));
        }
        return titles;
    }

    /**
     * Maps each key to its string value in the order given, so several stored fields can be
     * compared in one assertEquals.
     */
    static List<String> values(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) {
            out.add(str(o, k));
        }
        return out;
    }
}

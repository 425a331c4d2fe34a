/*
 * Checks the attendance month screen, opened the way the home's attendance tile opens it. The
 * attendance_type preference is set to attendance, and AttendanceMainActivity is started from the
 * intent that AttendanceSplash produces. Days are written straight into the server's HRMS data
 * with addDay. The tests then step through months with the previous and next buttons, open a day's
 * punches, check in and out with the floating button, and walk the drawer's leave entries. Each
 * test runs logged in as emp1.
 */
package com.draterio.smart_crms.hrms;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.AppliedLeave;
import com.draterio.smart_crms.activities.hrms.AttendanceMainActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.AttendanceTransDetail;
import com.draterio.smart_crms.activities.hrms.AttndanceLeaveApprovedSwipeActivity;
import com.draterio.smart_crms.activities.hrms.LeaveApply;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.draterio.smart_crms.model.hrms.AttendanceListItem;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3 (the month's attendance, a day's punches) and the attendance drawer of job 8. */
public class AttendanceMonthTest extends HrmsTestCase {
    /**
     * Formats the month label the way the screen shows it: the full English month name, then the
     * year.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    private AttendanceMainActivity screen;

    @Before
    public void logInAsEmployee() {
        logIn("emp1", "emp123");
    }

    /** The home's attendance tile: AttendanceSplash opens the month screen. */
    private void openAttendance() {
        Preferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putString("attendance_type", "attendance");
        screen = open(AttendanceMainActivity.class, nextStarted(Robolectric.buildActivity(AttendanceSplash.class).setup().get()));
    }

    /** Waits for the list to show just this day, and the month's label. */
    private void shows(String dayId, LocalDate month) {
        // Polls until the list has exactly one row carrying this day's id, then compares the label
        // with the expected month.
        ListView list = screen.findViewById(R.id.listview_previous_attndance);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && ((AttendanceListItem) list.getAdapter().getItem(0)).getDay_id().equals(dayId));
        assertEquals(month.format(MONTH), text(screen, R.id.textView_date_employee_attendance));
    }

    @Test
    public void theMonthListsTheStoredDaysStepsBackAndForthAndADayShowsItsPunches() {
        LocalDate today = LocalDate.now();
        // Stores one day on the 1st of this month, 09:00 to 17:30, and one on the 3rd of last
        // month, so each month lists a single day.
        String thisMonth = addDay("101", today.withDayOfMonth(1).toString(), "09:00:00", "17:30:00");
        String lastMonth = addDay("101", today.minusMonths(1).withDayOfMonth(3).toString(), "10:00:00", "12:15:00");
        openAttendance();
        shows(thisMonth, today);
        // Previous shows last month's day alone, and next returns to this month's.
        click(screen, R.id.button_previuos_attendance);
        shows(lastMonth, today.minusMonths(1));
        click(screen, R.id.button_next_attendance);
        shows(thisMonth, today);

        ((ListView) screen.findViewById(R.id.listview_previous_attndance)).performItemClick(null, 0, 0);
        Intent day = nextStarted(screen);
        assertEquals(AttendanceTransDetail.class.getName(), day.getComponent().getClassName());
        AttendanceTransDetail detail = open(AttendanceTransDetail.class, day);
        // The total time is close minus start: 17:30 less 09:00 gives 08:30.
        waitFor(() -> text(detail, R.id.total_time).equals("08:30"));
        assertEquals("09:00:00", text(detail, R.id.edit_start_time));
    }

    @Test
    public void theScreensButtonChecksInWithTheSameCodeAsTheHome() {
        // With the office start at the last millisecond of the day, the check-in counts as on
        // time, so no late-reason dialog interrupts it.
        hrms().addProperty("office_start", "23:59:59.999");
        deviceHere();
        openAttendance();
        click(screen, R.id.fabbutton);
        waitFor(() -> hrms().getAsJsonArray("days").size() == 1);
        JsonObject punch = hrms().getAsJsonArray("days").get(0).getAsJsonObject().getAsJsonArray("punches").get(0).getAsJsonObject();
        // The punch stores the device latitude 28.58 and an empty close_time, which is why the
        // joined string ends in a space.
        assertEquals("28.58 ", punch.get("lat").getAsString() + " " + punch.get("close_time").getAsString());
        waitFor(() -> text(screen, R.id.txt_starttime).equals(punch.get("start_time").getAsString()));

        // a check-out that fails offers a retry
        server.route("hrms_api.php", "attendance_start_close", r -> {
            throw new IllegalStateException("down");
        });
        click(screen, R.id.fabbutton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void todaysStartTimeShowsOnOpening() {
        // Stores an open punch for today with no close time, whose start time must show as soon as
        // the screen opens.
        addDay("101", LocalDate.now().toString(), "09:00:00", "");
        openAttendance();
        waitFor(() -> text(screen, R.id.txt_starttime).equals("09:00:00"));
    }

    @Test
    public void monthsNeverGoPastTheCurrentOne() {
        openAttendance();
        String current = text(screen, R.id.textView_date_employee_attendance);
        // Next starts disabled on the current month, turns on after one step back and goes off
        // again on return. The label therefore never passes the current month.
        assertFalse(screen.findViewById(R.id.button_next_attendance).isEnabled());
        click(screen, R.id.button_previuos_attendance);
        assertTrue(screen.findViewById(R.id.button_next_attendance).isEnabled());
        click(screen, R.id.button_next_attendance);
        assertEquals(current, text(screen, R.id.textView_date_employee_attendance));
        assertFalse(screen.findViewById(R.id.button_next_attendance).isEnabled());
    }

    @Test
    public void theDrawerOffersTheLeaveScreensTheUsersRightsAllow() {
        openAttendance();
        ListView drawer = screen.findViewById(R.id.left_drawer_aatndance);
        waitFor(() -> drawer.getAdapter() != null);
        // Titles are read from the drawer's adapter, and only the first five are checked.
        AttendanceLeftDrawerAdapter menu = (AttendanceLeftDrawerAdapter) drawer.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(menu.getTitle(i));
        }
        assertEquals("[MENU, Attendance, Leave Apply, Applied Leave, Leave Approval]", titles.subList(0, 5).toString());

        Class<?>[] screens = {LeaveApply.class, AppliedLeave.class, AttndanceLeaveApprovedSwipeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Drawer positions 2, 3 and 4 are Leave Apply, Applied Leave and Leave Approval. The
            // 400 ms idle lets each delayed start happen before next() reads it.
            drawer.performItemClick(null, i + 2, 0);
            idleFor(400);
            assertEquals(screens[i].getName(), next(screen));
        }
    }
}

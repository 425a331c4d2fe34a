/*
 * Checks DashBoardHrmsActivity, the HRMS home, as emp1. It covers today's times and the
 * leave-balance pie chart, the four tiles, checking in and out with the device's location, the
 * server's refusals and failures, and the late-reason dialog. at() sets the server's office_start
 * and the device fix, opens the home and presses CHECK IN. The punch is then read back through
 * today(), which returns the first stored day, the one the check-in created.
 */
package com.draterio.smart_crms.hrms;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardHrmsActivity;
import com.draterio.smart_crms.activities.hrms.AttendanceSplash;
import com.draterio.smart_crms.activities.hrms.ProfileInfo;
import com.draterio.smart_crms.prefrences.Preferences;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2 and the logout of 8: the HRMS home, checking in and out, the late reason. */
public class HrmsHomeTest extends HrmsTestCase {
    private DashBoardHrmsActivity home;

    @Before
    public void logInAsEmployee() {
        logIn("emp1", "emp123");
    }

    /**
     * Opens the home and waits until no progress dialog is showing, so that its loads have
     * finished.
     */
    private void openHome() {
        home = open(DashBoardHrmsActivity.class, null);
        waitForLoads();
    }

    /** The day's first check-in is late after office_start; the device is at 28.58, 77.31. */
    private void at(String officeStart) {
        // Set before the home opens so that the check-in is judged against it. The label must
        // still read CHECK IN before the click.
        hrms().addProperty("office_start", officeStart);
        deviceHere();
        openHome();
        assertEquals("CHECK IN", text(home, R.id.tvLogin));
        click(home, R.id.tvLogin);
    }

    private JsonObject today() {
        return hrms().getAsJsonArray("days").get(0).getAsJsonObject();
    }

    @Test
    public void homeShowsTodaysTimesAndTheLeaveBalanceChartAndItsTilesOpenTheirScreens() throws Exception {
        addDay("101", LocalDate.now().toString(), "09:05:00", "18:10:00");
        openHome();
        assertEquals("09:05:00", text(home, R.id.txt_starttime));
        assertEquals("18:10:00", text(home, R.id.txt_closetime));
        // The chart's entries are read through the private data field, giving the slice values in
        // chart order.
        Field data = PieChart.class.getDeclaredField("data");
        data.setAccessible(true);
        List<Float> slices = new ArrayList<>();
        for (Entry e : ((PieData) data.get(home.findViewById(R.id.piechart))).entries()) {
            slices.add(e.getVal());
        }
        // Opening + alloted + carried forward - approved days: casual 2+8-2, sick 0+6, earned 3+12+3.
        assertEquals("[8.0, 6.0, 18.0]", slices.toString());

        // Tiles 1 and 2 both open AttendanceSplash and are told apart by the attendance_type
        // preference they store, attendance or expense. Tile 3 opens ProfileInfo.
        String[] opens = {"attendance", "expense", ProfileInfo.class.getName()};
        int[] tiles = {R.id.llGrid1, R.id.llGrid2, R.id.llGrid3};
        for (int i = 0; i < 3; i++) {
            // Each tile is tried on a freshly opened home.
            openHome();
            click(home, tiles[i]);
            String screen = next(home);
            assertEquals(opens[i], i < 2 && screen.equals(AttendanceSplash.class.getName())
                    ? Preferences.getInstance(home).getString("attendance_type") : screen);
        }
        // Tile 4 logs out, and the test waits for the server session of 101 to end.
        click(home, R.id.llGrid4);
        waitFor(() -> !server.isLoggedIn("101"));
    }

    @Test
    public void checkInAndOutSendTheDeviceLocationAndTheServerRecordsThePunch() {
        at("23:59:59.999");
        // The check-in succeeds: the label flips to CHECK OUT and the stored punch holds the fix
        // 28.58, 77.31 that deviceHere set.
        waitFor(() -> text(home, R.id.tvLogin).equals("CHECK OUT"));
        JsonObject punch = today().getAsJsonArray("punches").get(0).getAsJsonObject();
        assertEquals("28.58,77.31", punch.get("lat").getAsString() + "," + punch.get("lon").getAsString());
        assertEquals(punch.get("start_time").getAsString(), text(home, R.id.txt_starttime));

        // The check-out fills the same punch's close_time, which the home then shows, and the
        // label returns to CHECK IN.
        click(home, R.id.tvLogin);
        waitFor(() -> text(home, R.id.tvLogin).equals("CHECK IN"));
        assertFalse(punch.get("close_time").getAsString().isEmpty());
        assertEquals(punch.get("close_time").getAsString(), text(home, R.id.txt_closetime));

        // checked in again: a refused check-out (flag 0) keeps CHECK OUT, a failed one offers a retry
        click(home, R.id.tvLogin);
        waitFor(() -> text(home, R.id.tvLogin).equals("CHECK OUT"));
        // A reply with flag 0 is a refusal: its msg is shown as a toast and the label stays CHECK
        // OUT.
        server.route("hrms_api.php", "attendance_start_close",
                r -> JsonParser.parseString("{attendance_status:{flag:'0',msg:'Outside the office'}}"));
        // Clears the recorded toasts so that the next one read is the refusal's.
        ShadowToast.reset();
        click(home, R.id.tvLogin);
        assertEquals("Outside the office", AppTestSupport.nextToast());
        assertEquals("CHECK OUT", text(home, R.id.tvLogin));
        // A thrown error makes the request fail, and the home then shows an AlertDialog whose
        // positive button reads Retry.
        server.route("hrms_api.php", "attendance_start_close", r -> {
            throw new IllegalStateException("down");
        });
        click(home, R.id.tvLogin);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Retry", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // a closed home no longer takes location updates
        ActivityController<DashBoardHrmsActivity> closed = Robolectric.buildActivity(DashBoardHrmsActivity.class).setup();
        Object tracker = ReflectionHelpers.getField(closed.get(), "gpsTracker");
        closed.destroy();
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(tracker));
    }

    @Test
    public void aLateCheckInIsRefusedWithFlag3UntilAReasonFromTheServersListIsGiven() {
        // An office start of 00:00 makes the check-in late.
        at("00:00");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Nothing is stored while the check-in is refused.
        assertEquals(0, hrms().getAsJsonArray("days").size());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner reasons = dialog.findViewById(R.id.spinnerLatereason);
        // The spinner holds three reasons. Position 1 is Client visit, which is sent with the
        // neutral button.
        assertEquals(3, reasons.getCount());
        reasons.setSelection(1);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> text(home, R.id.tvLogin).equals("CHECK OUT"));
        assertEquals("Client visit", today().get("late_reason").getAsString());
        // The accepted late check-in stores both the chosen reason and a non-empty delay on the
        // day.
        assertFalse(today().get("delay").getAsString().isEmpty());
    }
}

/*
 * Tests the tracking day-history screen for reportee 102, shown as Ravi Mehta, as seen by emp1.
 * dayOfRavi stores three location fixes for 102 through the inherited fix. It then opens tracking,
 * taps the single tracked person's detail button and builds DetailLocationWithTimeFrameActivity
 * from the intent that tap starts. The tests read the segment rows, tap a segment or the whole-day
 * button to get an "Array" extra of points, and hand the map screen a FakeMap so they can count
 * the markers and polylines it draws.
 */
package com.draterio.smart_crms.tracking;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.tracking.DetailLocationWithTimeFrameActivity;
import com.draterio.smart_crms.activities.tracking.EmployeeDetailLocation;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: a reportee's day in segments, other days, and a segment's or the day's route on the map. */
public class DayHistoryTest extends TrackingTest {

    /**
     * The two default latitudes are 0.018 degrees apart, about 2.00 km along a meridian, which the
     * traveling row reports.
     */
    private DetailLocationWithTimeFrameActivity dayOfRavi() {
        return dayOfRavi(28.5700, 28.5880);
    }

    private DetailLocationWithTimeFrameActivity dayOfRavi(double from, double to) {
        // Ravi waits at Sector 18, then drives 2 km to Sector 27 in a minute
        fix("102", from, 77.3200, "Sector 18, Noida", 0.6);
        fix("102", from, 77.3200, "Sector 18, Noida", 0.4);
        fix("102", to, 77.3200, "Sector 27, Noida", 0.2);
        SettingsPublicTracker tracker = openTracking("emp1", "emp123");
        RecyclerView people = tracker.findViewById(R.id.listView_whom_tracking);
        // Exactly one tracked person must be listed, because the tap below goes to child 0.
        AppTestSupport.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        rows(people);
        people.getChildAt(0).findViewById(R.id.detail).performClick();
        // Opens the day screen from the intent that the detail tap started.
        return open(DetailLocationWithTimeFrameActivity.class, AppTestSupport.nextStarted(tracker));
    }

    private static ListView segments(DetailLocationWithTimeFrameActivity day) {
        return day.findViewById(R.id.listView_detail_latlng);
    }

    @Test
    public void theDaysSegmentsAndASegmentsRouteOnTheMap() throws Exception {
        DetailLocationWithTimeFrameActivity day = dayOfRavi();
        AppTestSupport.waitFor(() -> segments(day).getAdapter() != null);
        List<String> rows = rows(segments(day));
        assertEquals(2, rows.size());
        // Rows are joined with "|". The idle segment at Sector 18 comes first, then the drive from
        // Sector 18 to Sector 27.
        assertTrue(rows.get(0), rows.get(0).startsWith("idle|Ravi Mehta|Sector 18, Noida|Sector 18, Noida|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("traveling|Ravi Mehta|Sector 18, Noida|Sector 27, Noida|"));
        assertTrue(rows.get(1), rows.get(1).contains("|2.00 km|"));

        // Position 1 is the traveling segment; no row view is passed.
        segments(day).performItemClick(null, 1, 0);
        Intent route = AppTestSupport.nextStarted(day);
        // The segment's route carries its two end points.
        assertEquals(2, new JSONArray(route.getStringExtra("Array")).length());
        EmployeeDetailLocation map = open(EmployeeDetailLocation.class, route);
        FakeMap fake = new FakeMap();
        // Calls onMapReady by hand, since no real map fragment reports readiness here.
        map.onMapReady(fake.map);
        // the screen adds an empty polyline of its own, then the route between each pair of points
        AppTestSupport.waitFor(() -> fake.polylines.size() == 2);
        assertEquals(2, fake.markers.size());
        // Polyline 1 is the route, and its second point is the Sector 27 fix at 28.588.
        assertEquals(2, fake.polylines.get(1).getPoints().size());
        assertEquals(28.588, fake.polylines.get(1).getPoints().get(1).latitude, 1e-5);
        ListView points = map.findViewById(R.id.listView_employee_icon);
        // The message carries the adapter's toString so that a failure shows which adapter was in
        // place.
        assertEquals("adapter " + points.getAdapter(), 2, rows(points).size());

        // This button sends the whole day, so all three fixes are passed.
        day.findViewById(R.id.angry_btn).performClick();
        assertEquals(3, new JSONArray(AppTestSupport.nextStarted(day).getStringExtra("Array")).length());
    }

    @Test
    public void aRouteSouthOfTheEquatorGetsItsMarkers() {
        // Negative latitudes, still 0.018 degrees apart, check that a southern route still gets
        // both markers.
        DetailLocationWithTimeFrameActivity day = dayOfRavi(-23.5500, -23.5320);
        AppTestSupport.waitFor(() -> segments(day).getAdapter() != null);
        segments(day).performItemClick(null, 1, 0);
        EmployeeDetailLocation map = open(EmployeeDetailLocation.class, AppTestSupport.nextStarted(day));
        FakeMap fake = new FakeMap();
        map.onMapReady(fake.map);
        AppTestSupport.waitFor(() -> fake.polylines.size() == 2);
        assertEquals(2, fake.markers.size());
    }

    @Test
    public void theNextDayIsBlockedPastToday() {
        DetailLocationWithTimeFrameActivity day = dayOfRavi();
        TextView date = day.findViewById(R.id.textView_date_employee_detail_latlng);
        AppTestSupport.waitFor(() -> segments(day).getAdapter() != null);
        // The day opens on today, so moving forward is disabled.
        assertFalse(day.findViewById(R.id.button_next_detail_latlng).isEnabled());

        day.findViewById(R.id.button_previuos_detail_latlng).performClick();
        // The previous day has no fixes, so the screen shows its no-records text.
        AppTestSupport.waitFor(() -> day.findViewById(R.id.textNoRecords).getVisibility() == android.view.View.VISIBLE);
        assertFalse(date.getText().toString().equals("Today"));
        assertTrue(day.findViewById(R.id.button_next_detail_latlng).isEnabled());

        // Going forward again returns to "Today", disables the button once more and shows the
        // segment list again.
        day.findViewById(R.id.button_next_detail_latlng).performClick();
        assertEquals("Today", date.getText().toString());
        assertFalse(day.findViewById(R.id.button_next_detail_latlng).isEnabled());
        AppTestSupport.waitFor(() -> segments(day).getVisibility() == android.view.View.VISIBLE);
    }
}

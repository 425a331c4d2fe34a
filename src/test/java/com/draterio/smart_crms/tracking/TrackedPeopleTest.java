package com.draterio.smart_crms.tracking;

import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.tracking.FilterScreen;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.model.tracking.WhomTrackingList;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the tracked people, their status counts, search and the filter screen. */
public class TrackedPeopleTest extends TrackingTest {

    /** Asha (101) stood still, Ravi (102) drove about 3 km in 5 minutes; both report to admin. */
    private void twoReportees() {
        fix("101", 28.6270, 77.3720, "Sector 62, Noida", 10);
        fix("101", 28.6270, 77.3721, "Sector 62, Noida", 2);
        fix("102", 28.5700, 77.3200, "Sector 18, Noida", 6);
        fix("102", 28.5970, 77.3200, "Sector 27, Noida", 1);
    }

    private static RecyclerView list(SettingsPublicTracker tracker) {
        return tracker.findViewById(R.id.listView_whom_tracking);
    }

    @Test
    public void statusCountsAndReporteesWithTheirLastFixSearchNarrowsIt() {
        twoReportees();
        SettingsPublicTracker tracker = openTracking("admin", "admin123");
        assertTrue(shown(tracker) instanceof WhomTrackingList);
        AppTestSupport.waitFor(() -> list(tracker).getAdapter() != null && list(tracker).getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) tracker.findViewById(R.id.ideal)).getText().toString());
        assertEquals("1", ((TextView) tracker.findViewById(R.id.travelling)).getText().toString());
        assertEquals("0", ((TextView) tracker.findViewById(R.id.moving)).getText().toString());
        assertEquals("0", ((TextView) tracker.findViewById(R.id.inactive)).getText().toString());

        List<String> rows = rows(list(tracker));
        assertTrue(rows.get(0), rows.get(0).startsWith("Asha Verma|Sector 62, Noida|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Ravi Mehta|Sector 27, Noida|" + time(1).substring(0, 13)));
        assertTrue(rows.get(1), rows.get(1).contains("1 min  ago"));
        // the row's status icon is the travelling one
        TextView status = list(tracker).getChildAt(1).findViewById(R.id.checkBox_tag_people);
        assertEquals(R.drawable.travelling, shadowOf(status.getCompoundDrawables()[0]).getCreatedFromResId());

        ((AutoCompleteTextView) tracker.findViewById(R.id.searcbyUser)).setText("ravi");
        AppTestSupport.waitFor(() -> list(tracker).getAdapter().getItemCount() == 1);
        assertTrue(rows(list(tracker)).get(0).startsWith("Ravi Mehta|"));
    }

    @Test
    public void aStatusTileAndTheFilterScreenNarrowTheList() {
        twoReportees();
        SettingsPublicTracker tracker = openTracking("admin", "admin123");
        AppTestSupport.waitFor(() -> list(tracker).getAdapter() != null && list(tracker).getAdapter().getItemCount() == 2);

        tracker.findViewById(R.id.lay_idle).performClick();
        AppTestSupport.waitFor(() -> list(tracker).getAdapter() != null && list(tracker).getAdapter().getItemCount() == 1);
        assertTrue(rows(list(tracker)).get(0).startsWith("Asha Verma|"));

        tracker.findViewById(R.id.iv_filter).performClick();
        assertTrue(shown(tracker) instanceof FilterScreen);
        ((CheckBox) tracker.findViewById(R.id.travel)).setChecked(true);
        tracker.findViewById(R.id.filter).performClick();
        assertTrue(shown(tracker) instanceof WhomTrackingList);
        AppTestSupport.waitFor(() -> list(tracker).getAdapter() != null && list(tracker).getAdapter().getItemCount() == 1);
        assertTrue(rows(list(tracker)).get(0).startsWith("Ravi Mehta|"));
        // a tile still narrows the list that the filter screen opened
        tracker.findViewById(R.id.lay_idle).performClick();
        AppTestSupport.waitFor(() -> list(tracker).getAdapter() != null && list(tracker).getAdapter().getItemCount() == 1
                && rows(list(tracker)).get(0).startsWith("Asha Verma|"));

        // an empty answer that comes after the screen was turned (the list it was for is gone): no failure
        CountDownLatch answer = new CountDownLatch(1);
        server.route("dar_api.php", "DAR_fetch_lat_lon_accuracy", r -> {
            answer.await();
            return JsonParser.parseString("{success:true,msg:'Success',data:[]}");
        });
        tracker.findViewById(R.id.lay_moving).performClick();
        tracker.recreate();
        answer.countDown();
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.waitFor(() -> tracker.isDestroyed() && System.currentTimeMillis() > end);
    }
}

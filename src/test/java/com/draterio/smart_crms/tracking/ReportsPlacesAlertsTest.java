package com.draterio.smart_crms.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.GeoTagging.GeotagedPlace;
import com.draterio.smart_crms.fragments.tracking.Pickplace;
import com.draterio.smart_crms.fragments.tracking.Report_Fragment;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.fragments.tracking.SimChangeAlert;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6 and 7: the call log and mileage reports, adding a place and reaching GeoFence, and the alerts. */
public class ReportsPlacesAlertsTest extends TrackingTest {

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        idle();
    }

    private static RecyclerView report(SettingsPublicTracker tracker) {
        return tracker.findViewById(R.id.record);
    }

    @Test
    public void callLogShowsTheTotalsFirstThenTheCallsNewestFirst() {
        SettingsPublicTracker tracker = openTracking("emp1", "emp123");
        drawer(tracker, "Report");
        assertTrue(shown(tracker) instanceof Report_Fragment);
        choose(tracker.findViewById(R.id.call_type), 1);
        ((TextView) tracker.findViewById(R.id.from_d)).setText("2024-5-2");
        ((TextView) tracker.findViewById(R.id.to_d)).setText("2024-5-3");
        tracker.findViewById(R.id.search).performClick();
        AppTestSupport.waitFor(() -> report(tracker).getAdapter() != null);
        List<String> rows = rows(report(tracker));
        assertEquals(4, rows.size());
        // 125 + 3725 + 0 s of talk; the server sends the totals last, the screen shows them first
        assertTrue(rows.get(0), rows.get(0).startsWith("1H: 4Min:10 Sec|1H: 2Min:  5 Sec|0H: 2Min:  5Sec|0H: 0Min:  0 Sec|0H: 0Min:  0Sec"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Missed|2024-05-03 09:05:00|"));
        assertTrue(rows.get(3), rows.get(3).startsWith("Outgoing|2024-05-02 10:15:00|0 Hour 2 Minute  5 Second|O|9810000001"));
    }

    @Test
    public void mileageOfAReporteeChosenFromTheUsers() {
        fix("102", 28.5700, 77.3200, "Sector 18, Noida", 0.6);
        fix("102", 28.5880, 77.3200, "Sector 27, Noida", 0.2);
        SettingsPublicTracker tracker = openTracking("emp1", "emp123");
        drawer(tracker, "Report");
        assertTrue(shown(tracker) instanceof Report_Fragment);
        Spinner user = tracker.findViewById(R.id.spinner_search);
        AppTestSupport.waitFor(() -> user.getAdapter().getCount() == 2);
        assertEquals("Ravi Mehta", user.getAdapter().getItem(1));
        choose(user, 1);
        choose(tracker.findViewById(R.id.call_type), 2);
        tracker.findViewById(R.id.search).performClick();
        AppTestSupport.waitFor(() -> report(tracker).getAdapter() != null);
        List<String> rows = rows(report(tracker));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("2.002 km|0minute:0second|0minute:"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Sector 18, Noida|Sector 27, Noida|00:00|2.00 km|T|traveling|"));
    }

    @Test
    public void aPlaceTaggedForAnEmployeeIsStoredAndShownAsAGeotaggedPlace() {
        SettingsPublicTracker tracker = openTracking("emp1", "emp123");
        drawer(tracker, "Add Places");
        assertTrue(shown(tracker) instanceof Pickplace);
        choose(tracker.findViewById(R.id.Client_type), 1);
        AppTestSupport.waitFor(() -> ((Spinner) tracker.findViewById(R.id.selectuser)).getAdapter() != null);
        choose(tracker.findViewById(R.id.selectuser), 1);
        choose(tracker.findViewById(R.id.addresstype), 1);

        // Play services' place picker answers with the place picked
        Intent pick = new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.android.gms", "PlacePickerActivity"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.google.android.gms", "PlacePickerActivity"), new IntentFilter(pick.getAction()));
        tracker.findViewById(R.id.pick_place).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(tracker).getNextStartedActivityForResult();
        shadowOf(tracker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("place_latitude", 28.5355)
                .putExtra("place_longitude", 77.3910).putExtra("place_address", "B-12, Sector 18, Noida"));
        assertEquals("lat=28.5355\nlon=77.391", ((EditText) tracker.findViewById(R.id.pickPlace)).getText().toString());

        tracker.findViewById(R.id.submit_place).performClick();
        AppTestSupport.waitFor(() -> "Location saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = server.data().getAsJsonObject("tracking").getAsJsonArray("places").get(1).getAsJsonObject();
        assertEquals("102", stored.get("emp_id").getAsString());
        assertEquals("Home Address", stored.get("location_address_type").getAsString());

        GeotagedPlace fence = open(GeotagedPlace.class, new Intent(RuntimeEnvironment.getApplication(), GeotagedPlace.class));
        ListView places = fence.findViewById(R.id.list_geotag);
        AppTestSupport.waitFor(() -> places.getAdapter() != null);
        assertEquals("Ravi Mehta (Home Address)\nB-12, Sector 18, Noida", rows(places).get(0));
    }

    @Test
    public void aUserWhoseReportToStatusIsNoReachesGeoFenceFromTheDrawer() {
        SettingsPublicTracker tracker = openTracking("emp2", "emp234");
        drawer(tracker, "GeoFence");
        open(GeotagedPlace.class, AppTestSupport.nextStarted(tracker));
    }

    @Test
    public void simChangeAlertListsTheAlertsOfTheUsersTeamNewestFirst() {
        SettingsPublicTracker tracker = openTracking("emp1", "emp123");
        drawer(tracker, "SimChangeAlert");
        SimChangeAlert alerts = open(SimChangeAlert.class, AppTestSupport.nextStarted(tracker));
        RecyclerView list = alerts.findViewById(R.id.recyclerview_data);
        AppTestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("GPS Off|2024-05-04 17:45:00|Ravi Mehta: Location switched off", rows.get(0));
        assertEquals("SIM Changed|2024-05-03 08:10:00|Ravi Mehta: SIM card changed on the device", rows.get(1));
    }
}

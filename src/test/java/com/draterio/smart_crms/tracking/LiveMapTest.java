package com.draterio.smart_crms.tracking;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.tracking.EmployeeCurrentLocation;
import com.draterio.smart_crms.activities.tracking.NearbyPeople;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.draterio.smart_crms.model.tracking.NearBy;
import com.draterio.smart_crms.model.tracking.TrackingUser;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 and 3: the live map of the reportees' last fixes, and the people and places nearby. */
public class LiveMapTest extends TrackingTest {

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    @Test
    public void viewMapShowsEachReporteesLastFixAsAMarker() {
        fix("101", 28.6270, 77.3720, "Sector 62, Noida", 40);
        fix("101", 28.6280, 77.3730, "Sector 63, Noida", 3);
        fix("102", 28.4595, 77.0266, "Cyber City, Gurugram", 4);
        SettingsPublicTracker tracker = openTracking("admin", "admin123");
        drawer(tracker, "View Map");
        EmployeeCurrentLocation live = open(EmployeeCurrentLocation.class, AppTestSupport.nextStarted(tracker));
        FakeMap map = giveMap(live);

        AppTestSupport.waitFor(() -> map.visibleTitles().size() == 2);
        assertTrue(map.visibleTitles().containsAll(java.util.Arrays.asList("Asha Verma", "Ravi Mehta")));
        List<String> snippets = new ArrayList<>();
        for (MarkerOptions m : map.markers) {
            snippets.add(m.getSnippet());
        }
        assertTrue(snippets.toString(), snippets.contains("Sector 63, Noida") && snippets.contains("Cyber City, Gurugram"));
        assertTrue(map.camera.toString(), map.camera.get(map.camera.size() - 1).startsWith("newLatLngBounds"));
    }

    @Test
    public void markersAreColouredByTheAgeOfTheFix() {
        fix("101", 28.6270, 77.3720, "Sector 62, Noida", 0.5);
        fix("102", 28.4595, 77.0266, "Cyber City, Gurugram", 5.2);
        fix("1", 28.5355, 77.3910, "Sector 18, Noida", 20.2);
        AppTestSupport.login(server, "admin", "admin123");
        EmployeeCurrentLocation all = open(EmployeeCurrentLocation.class, new Intent(RuntimeEnvironment.getApplication(), EmployeeCurrentLocation.class));
        giveMap(all);
        List<TrackingUser> users = field(all, "personMarkerList");
        AppTestSupport.waitFor(() -> users.size() == 2);
        for (TrackingUser user : users) {
            if (user.getName().equals("Asha Verma")) {
                assertEquals(color(R.color.green), user.getColor());
                assertTrue(user.getTimeString(), user.getTimeString().endsWith("second(s) ago"));
            } else {
                assertEquals(color(R.color.yellow), user.getColor());
                assertEquals("5 minute(s) ago", user.getTimeString());
            }
        }

        // a reportee picked in the list stays the one shown when the map refreshes; the route buttons lead to them
        Spinner pick = all.findViewById(R.id.spinner_searchs);
        AppTestSupport.waitFor(() -> pick.getCount() > 1);
        int ravi = ((ArrayAdapter<String>) pick.getAdapter()).getPosition("Ravi Mehta");
        pick.getOnItemSelectedListener().onItemSelected(pick, null, ravi, ravi);
        AppTestSupport.waitFor(() -> users.size() == 1 && users.get(0).getName().equals("Ravi Mehta"));
        fix("102", 28.5800, 77.3300, "Sector 50, Noida", 0.2);
        all.callApiToGetUsers();
        AppTestSupport.waitFor(() -> users.size() == 1 && users.get(0).getAddress().equals("Sector 50, Noida"));
        all.onClusterItemClick(users.get(0));
        all.findViewById(R.id.byCar).performClick();
        assertTrue(shadowOf(all).getNextStartedActivity().getDataString().endsWith("=28.58,77.33&travelmode=driving"));

        // one employee, as the list's View button opens it
        EmployeeCurrentLocation one = open(EmployeeCurrentLocation.class,
                new Intent(RuntimeEnvironment.getApplication(), EmployeeCurrentLocation.class).putExtra("emp_id", "1"));
        FakeMap map = giveMap(one);
        List<TrackingUser> single = field(one, "personMarkerList");
        AppTestSupport.waitFor(() -> single.size() == 1);
        assertEquals(color(R.color.red), single.get(0).getColor());
        assertEquals("20 minute(s) ago", single.get(0).getTimeString());
        assertTrue(map.camera.toString(), map.camera.contains("zoomTo[15.0]"));
    }

    @Test
    public void nearbyShowsPeopleAndPlacesOnceEachAndTheFilterNarrowsThem() {
        fix("1", 28.6200, 77.3700, "Sector 62, Noida", 2);
        fix("101", 28.6270, 77.3720, "Sector 62, Noida", 3);
        fix("102", 28.5700, 77.3200, "Sector 18, Noida", 4);
        fix("102", 19.0760, 72.8777, "Mumbai", 1);
        SettingsPublicTracker tracker = openTracking("admin", "admin123");
        drawer(tracker, "nearby");
        NearbyPeople nearby = open(NearbyPeople.class, AppTestSupport.nextStarted(tracker));
        FakeMap map = giveMap(nearby);
        List<NearBy> shown = field(nearby, "personMarkerList");
        // the customer's office and Asha; Ravi is now far away
        AppTestSupport.waitFor(() -> shown.size() == 2);
        List<String> names = new ArrayList<>();
        for (NearBy n : shown) {
            names.add(n.getUsername() + "/" + n.getLocationType());
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("Acme Traders/Customer", "Asha Verma/user")));

        // a person's info window, then the walking and cycling routes to them
        nearby.onClusterItemInfoWindowClick(shown.get(0));
        nearby.findViewById(R.id.byWalk).performClick();
        assertTrue(shadowOf(nearby).getNextStartedActivity().getDataString().endsWith("&travelmode=walking"));
        nearby.findViewById(R.id.byBike).performClick();
        assertTrue(shadowOf(nearby).getNextStartedActivity().getDataString().endsWith("&travelmode=bicycling"));

        ((RadioButton) nearby.findViewById(R.id.user_radio).findViewById(R.id.customer_radio_option)).setChecked(true);
        AppTestSupport.waitFor(() -> shown.size() == 1 && shown.get(0).getUsername().equals("Acme Traders"));
        AppTestSupport.waitFor(() -> map.visibleTitles().contains("Acme Traders"));
        // an error reply with no body
        server.route("dar_api.php", "near_by_place", r -> {
            throw new IllegalStateException("down");
        });
        ShadowToast.reset();
        ((RadioButton) nearby.findViewById(R.id.user_radio).findViewById(R.id.employee_radio_option)).setChecked(true);
        assertEquals("No User found", AppTestSupport.nextToast());

        ((SeekBar) nearby.findViewById(R.id.verticalSeekBar)).setProgress(3);
        assertEquals("zoomTo[13.1]", map.camera.get(map.camera.size() - 1));
    }
}

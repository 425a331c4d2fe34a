/*
 * Tests of the location tracker: LatLngService records a fix with battery level and cell signal
 * into a local table and starts LatLngBulkUploadService, which sends the rows to the server and
 * deletes only those the server confirms. Login arms alarms and queues work, and the job service
 * and alarm receiver re-arm alarms and restart the tracker. The app runs as AppInItsOwnProcess so
 * its process name equals the package, as WorkManager needs. Fixes and alarms are checked through
 * Robolectric's shadows, and server side effects through the server's core tracker_points list.
 */
package com.draterio.smart_crms.core;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.draterio.smart_crms.TestApplication;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.model.tracking.TrackerModel;
import com.draterio.smart_crms.services.JobDispatcherService;
import com.draterio.smart_crms.services.LatLngBulkUploadService;
import com.draterio.smart_crms.services.LatLngService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import crmserver.CoreCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the tracker records fixes and uploads them, and alarms, job and work keep it running. */
@Config(application = TrackerTest.AppInItsOwnProcess.class)
public class TrackerTest extends CoreTest {
    /** As on a device, the process is named after the package (else WorkManager runs no work). */
    public static class AppInItsOwnProcess extends TestApplication {
        @Override
        public void onCreate() {
            // The process name is set before super.onCreate so anything initialised there already
            // sees it.
            getApplicationInfo().processName = getPackageName();
            super.onCreate();
        }
    }

    /**
     * The server's stored tracker points, read from its data on each call.
     */
    private JsonArray storedPoints() {
        return server.data().getAsJsonObject("core").getAsJsonArray("tracker_points");
    }

    /**
     * Inserts a fix for login 101 directly through MyConnection, without the service; only the
     * latitude differs between calls.
     */
    private static void storeFix(String lat) {
        TrackerModel fix = new TrackerModel();
        fix.setLoginId(101);
        fix.setLat(lat);
        fix.setLng("77.39");
        fix.setAddress("Sector 62, Noida");
        new MyConnection(RuntimeEnvironment.getApplication()).insertLocation(fix);
    }

    /** The alarm whose PendingIntent has this request code, or null. */
    private ScheduledAlarm alarm(int requestCode) {
        // Alarms are matched by their PendingIntent's request code; the first match is returned.
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aFixIsRecordedWithBatteryAndSignalThenUploadedAndRemoved() {
        login("emp1", "emp123");
        // A registered LTE cell with RSRP -90 and RSRQ -10; the expected signal is taken from the
        // cell's own getLevel rather than a fixed number.
        CellInfoLte cell = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRsrq(-10).build()).build();
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Collections.<CellInfo>singletonList(cell));
        // A sticky broadcast stays available to later readers, so the service can read battery
        // level 42 of scale 100 when it runs.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Draining the services login started makes the next started service the upload.
        forgetStartedServices();

        ServiceController<LatLngService> tracker = Robolectric.buildService(LatLngService.class).create();
        // Idling after create lets work posted by onCreate run before the start command.
        shadowOf(Looper.getMainLooper()).idle();
        tracker.startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.5355);
        fix.setLongitude(77.391);
        fix.setTime(System.currentTimeMillis());
        // The simulated GPS fix goes to the listeners the service registered; the idle delivers
        // it.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("28.5355", first("select lld_lat from LatLngDetail where lld_login_Id = 101"));
        assertEquals("42", first("select lld_battery_strength from LatLngDetail"));
        assertEquals(String.valueOf(cell.getCellSignalStrength().getLevel()), first("select lld_signal_strength from LatLngDetail"));

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(LatLngBulkUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildIntentService(LatLngBulkUploadService.class, upload).create().handleIntent();

        // Confirmed rows are deleted, so the table ends empty.
        assertEquals(0, rows(MyDatabase.KEY_TRACER_TABLE));
        assertEquals(1, storedPoints().size());
        JsonObject point = storedPoints().get(0).getAsJsonObject();
        assertEquals("28.5355", point.get("lat").getAsString());
        assertEquals("101", point.get("login_id").getAsString());
    }

    @Test
    public void uploadDeletesOnlyTheRowsTheServerConfirmed() {
        login("emp1", "emp123");
        storeFix("28.1");
        storeFix("28.2");
        // A fix recorded while the first batch is on its way is not in that batch's answer.
        AtomicBoolean firstCall = new AtomicBoolean(true);
        // The first upload call stores a third fix while the request is in flight, then answers as
        // the normal route does.
        server.route("dar_api.php", "DAR_lat_lon_detail", r -> {
            if (firstCall.getAndSet(false)) {
                storeFix("28.3");
            }
            return CoreCalls.storeLatLon(server, r);
        });

        Robolectric.buildIntentService(LatLngBulkUploadService.class).create().handleIntent();

        // 28.3 reaches the server third, so the service sent it in a later batch after the first
        // was confirmed.
        assertEquals(3, storedPoints().size());
        assertEquals("28.3", storedPoints().get(2).getAsJsonObject().get("lat").getAsString());
        assertEquals(0, rows(MyDatabase.KEY_TRACER_TABLE));

        // a batch the server does not confirm stays stored, and the upload ends without resending it
        storeFix("28.4");
        AtomicInteger calls = new AtomicInteger();
        // The first call answers with an empty object, confirming nothing; later calls would
        // answer normally.
        server.route("dar_api.php", "DAR_lat_lon_detail", r -> calls.incrementAndGet() == 1 ? new JsonObject() : CoreCalls.storeLatLon(server, r));
        Robolectric.buildIntentService(LatLngBulkUploadService.class).create().handleIntent();
        // One call shows the upload stopped after the unconfirmed batch instead of resending it.
        assertEquals(1, calls.get());
        assertEquals(1, rows(MyDatabase.KEY_TRACER_TABLE));
    }

    @Test
    public void loginArmsAlarmJobAndWorkThatRestartTheTracker() throws Exception {
        // The time is taken before login, so it is a lower bound for the alarm login arms.
        long start = System.currentTimeMillis();
        login("emp1", "emp123");

        // The login's alarm goes off in 15 minutes; the work it queued arms the 1650 alarm, as the job does.
        assertTrue(alarm(1000).triggerAtTime >= start + 15 * 60 * 1000);
        // The 1650 alarm is armed by work the login queued, which may run later, so the test waits
        // for it.
        waitFor(() -> alarm(1650) != null);
        Robolectric.buildService(JobDispatcherService.class).create().startCommand(0, 1);
        long jobRan = System.currentTimeMillis();
        // The job re-arms alarm 1650 about 280000 ms (280 s) after it ran, within 5000 ms.
        assertTrue(Math.abs(alarm(1650).triggerAtTime - (jobRan + 280000)) < 5000);

        // The alarm fires: the receiver starts the tracker and re-arms itself in three minutes.
        forgetStartedServices();
        alarm(1650).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LatLngService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 170000 ms leaves a 10 s margin under the three minutes.
        assertTrue(alarm(1540).triggerAtTime > jobRan + 170000);
    }

    @Test
    public void switchingThePhoneOffIsRecordedForTheLoggedInUser() {
        login("emp1", "emp123");
        // The shutdown broadcast is recorded for the logged-in user emp1, login 101.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();

        // The exact stored address text is compared.
        assertEquals("Phone has been swicthed off", first("select lld_address from LatLngDetail where lld_login_Id = 101"));
    }
}

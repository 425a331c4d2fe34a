package com.draterio.smart_crms.tracking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.DashBoardActivity;
import com.draterio.smart_crms.activities.tracking.BaseMap;
import com.draterio.smart_crms.adapters.DashboardItem;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeftDrawerAdapter;
import com.draterio.smart_crms.fragments.tracking.SettingsPublicTracker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import crmserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tracking tests: the stand-in server with uploaded fixes, the way into Tracking. */
@RunWith(RobolectricTestRunner.class)
public abstract class TrackingTest {
    protected CrmServer server;
    private int fixId;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A fix as the tracker uploads it (CoreCalls stores it so), taken minutesAgo minutes ago. */
    void fix(String loginId, double lat, double lng, String address, double minutesAgo) {
        JsonObject row = new JsonObject();
        row.addProperty("address", address);
        row.addProperty("lat", String.valueOf(lat));
        row.addProperty("lng", String.valueOf(lng));
        row.addProperty("signal", "3");
        row.addProperty("battery", 64);
        row.addProperty("TimeStamp", time(minutesAgo));
        row.addProperty("accuracy", "12.0");
        row.addProperty("id", ++fixId);
        row.addProperty("login_id", loginId);
        row.addProperty("company_id", "1");
        server.data().getAsJsonObject("core").getAsJsonArray("tracker_points").add(row);
    }

    static String time(double minutesAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - (long) (minutesAgo * 60000)));
    }

    /** Logs in, opens the home the start-up opens and its Tracking tile: the tracking screen. */
    SettingsPublicTracker openTracking(String user, String password) {
        AppTestSupport.login(server, user, password);
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        GridView grid = home.findViewById(R.id.grid_dashboard);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DashboardItem) grid.getAdapter().getItem(i)).getlabel().equals("Tracking")) {
                grid.performItemClick(null, i, 0);
            }
        }
        return open(SettingsPublicTracker.class, AppTestSupport.nextStarted(home));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Fragment shown(AppCompatActivity activity) {
        AppTestSupport.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.Navigation_container);
    }

    /** The tracking drawer's entry with this title, clicked. */
    static void drawer(SettingsPublicTracker tracker, String title) {
        ListView list = tracker.findViewById(R.id.tracking_drawer_list);
        AttendanceLeftDrawerAdapter adapter = (AttendanceLeftDrawerAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getTitle(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** The texts of a RecyclerView's rows (each row's TextViews joined by "|"), laid out. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The texts of a ListView's rows. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String t = texts(group.getChildAt(i));
                if (!t.isEmpty()) {
                    out.append(out.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return out.toString();
    }

    /** Hands a map screen the test map, as Play services would once the map is ready. */
    static FakeMap giveMap(BaseMap screen) {
        FakeMap map = new FakeMap();
        try {
            Field f = BaseMap.class.getDeclaredField("googleMap");
            f.setAccessible(true);
            f.set(screen, map.map);
            Method start = BaseMap.class.getDeclaredMethod("startDemo");
            start.setAccessible(true);
            start.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

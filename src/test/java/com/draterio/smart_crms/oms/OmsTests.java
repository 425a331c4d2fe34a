package com.draterio.smart_crms.oms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import crmserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the OMS tests: the stand-in server's OMS state, starting screens, picking from dialogs. */
final class OmsTests {
    private OmsTests() {
    }

    /**
     * The stand-in server on port 80 of this machine: the old OMS screens post to fixed host names without a
     * port, which the test JVM's hosts file (stubs/server/hosts, see pom.xml) maps to 127.0.0.1.
     */
    static CrmServer serverOnPort80() throws Exception {
        CrmServer server = AppTestSupport.startServer();
        server.stop();
        return server.start(80);
    }

    /** The screen started next by the activity, started. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = AppTestSupport.nextStarted(from);
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps item i of the list in the latest dialog (framework or support AlertDialog). */
    static void pick(int i) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        list.performItemClick(null, i, i);
        idle();
    }

    /** The stored row of oms.KEY whose field equals value. */
    static JsonObject row(CrmServer server, String key, String field, String value) {
        for (JsonElement e : server.data().getAsJsonObject("oms").getAsJsonArray(key)) {
            if (CrmServer.str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + key + " with " + field + " " + value);
    }
}

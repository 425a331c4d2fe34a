/*
 * Starts the local CrmServer, launches MainActivity under Robolectric and prints the visible views
 * of the screen that opens. When the system property login is set as user:password, it fills the
 * login form with the server's host and those credentials and clicks login. It then waits through
 * AppTestSupport.nextStarted for the next screen's intent and prints that activity too. The print
 * overloads walk the view tree depth first, adding two spaces of indent per level.
 */
package com.draterio.smart_crms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draterio.smart_crms.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import crmserver.CrmServer;

/**
 * The README's start command: the stand-in server on loopback and the launcher activity under Robolectric,
 * printing the screen that opens. Not a test (its name keeps it out of the normal run).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        CrmServer server = AppTestSupport.startServer();
        System.out.println("Stand-in server: http://" + server.getHost() + "/centralize_server/");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity);
        // The value must hold a colon: emp1:emp123 gives user emp1 and password emp123.
        String login = System.getProperty("login");
        if (login != null) {
            ((EditText) activity.findViewById(R.id.edtUrl)).setText(server.getHost());
            ((EditText) activity.findViewById(R.id.edtUserName)).setText(login.split(":")[0]);
            ((EditText) activity.findViewById(R.id.edtPassword)).setText(login.split(":")[1]);
            activity.findViewById(R.id.btnLogin).performClick();
            Intent next = AppTestSupport.nextStarted(activity);
            // The intent names the screen only as a class-name string, so the class is loaded and
            // narrowed to an Activity subclass before Robolectric can build it.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(screen, next).setup().get());
        }
        server.stop();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Only views with an id that are VISIBLE are printed, but children are still visited, so a
        // visible view inside a hidden or id-less parent still appears.
        if (view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                    + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
            // The short resource name, for example edtUrl, without package or type.
            String id = view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + id + " (" + view.getClass().getSimpleName() + ")" + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Entry screen for attendance: it makes sure the local attendance table holds at least one
 * location row, then routes by network state. When attendance_table is empty it inserts one
 * latitude/longitude pair with both flags set to false. Without a network it opens NoInternet and
 * stays in the back stack. With a network it starts LatLngService, opens AttendanceMainActivity
 * and finishes itself.
 */
package com.draterio.smart_crms.activities.hrms;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.ticketingportal.NoInternet;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.LatLngService;
import com.draterio.smart_crms.utils.Utils;

public class AttendanceSplash extends BaseActivity
{
    private int height;
    private String loginid;
    private String[] lati = {"28.582778"};
    private String[] longi = {"77.313888"};
    private SQLiteDatabase sqLiteDatabase;
    private MyDatabase myDatabase;
    private SQLiteDatabase sqdb;
    private MyConnection connection;
    private Preferences preferences;
    private String URL;
    private String response;
    private String gcm_id;
    private String attendanceType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dar_splash__dar);
        preferences = Preferences.getInstance(this);
        loginid = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        URL = preferences.getString("url");
        myDatabase = new MyDatabase(this);
        sqLiteDatabase = myDatabase.getWritableDatabase();
        connection = new MyConnection(this);
        height = getResources().getDisplayMetrics().heightPixels;
        sqdb = myDatabase.getReadableDatabase();
        // The row count is read before seeding so that existing rows are never duplicated on later
        // launches.
        long count = DatabaseUtils.queryNumEntries(sqdb, "attendance_table");
        myDatabase.close();
        if (count == 0) {
            for (int i = 0; i < lati.length; i++) {
                // String.valueOf(false) stores the text "false" for both flag columns.
                connection.Attendance_insertLatlng(lati[i], longi[i], String.valueOf(false), String.valueOf(false));
            }
        }
        // finish() is not called on this path, so returning from NoInternet comes back to this
        // splash.
        if (!Utils.isNetworkAvailable(this)) {
            Intent it = new Intent(this, NoInternet.class);
            startActivity(it);
        } else {
            Intent intent = new Intent(AttendanceSplash.this, LatLngService.class);
            startService(intent);
            Intent intentType = new Intent(AttendanceSplash.this, AttendanceMainActivity.class);
            startActivity(intentType);
            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
            // Finishing here removes the splash from the back stack, so back from the main screen
            // doesn't return to it.
            finish();
        }
    }
}

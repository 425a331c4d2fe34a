package com.draterio.smart_crms.services;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.model.tracking.TrackerModel;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Background tracker of the logged-in employee. Runs in the foreground (it is started with
 * startForegroundService on O and later), listens to the GPS and network providers and stores one
 * LatLngDetail row (TrackerModel) per fix, at most one a minute, with the battery level and the
 * signal strength. Rows are only recorded while the user's tracking is on (pref "user_active" not
 * "0") and inside the tracking hours (prefs "start_time" / "end_time", "HH:mm", from
 * SplashEmployee). Whenever rows are waiting and a network is up it starts LatLngBulkUploadService,
 * which uploads and deletes them. It also keeps the int pref "batteryStrength" current.
 */
public class LatLngService extends Service implements LocationListener {

    private static final long MIN_TIME_MS = 60 * 1000;
    private static final int NOTIFICATION_ID = 11;
    private static final String CHANNEL_ID = "com.draterio.smart_crms.TRACKING";
    private static final String CHANNEL_NAME = "Location tracking";

    private Preferences preferences;
    private MyConnection connection;
    private LocationManager locationManager;
    /**
     * Fix time of the last stored row; fixes less than MIN_TIME_MS after it are skipped, which
     * also keeps the two providers from storing the same minute twice.
     */
    private long lastFixTime;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                preferences.putInt("batteryStrength", level * 100 / scale);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = Preferences.getInstance(this);
        connection = new MyConnection(this);
        // ACTION_BATTERY_CHANGED is sticky: the receiver runs at once with the current level.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        requestUpdates(LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION);
        requestUpdates(LocationManager.NETWORK_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every startForegroundService call must be answered by startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        if (TextUtils.isEmpty(preferences.getString("login_id"))) {
            stopSelf();
            return START_NOT_STICKY;
        }
        record(lastKnownLocation());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        unregisterReceiver(batteryReceiver);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        record(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void requestUpdates(String provider, String permission) {
        if (locationManager.getAllProviders().contains(provider) && hasPermission(permission)) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, 0, this);
        }
    }

    private boolean hasPermission(String permission) {
        // Fine location also covers the network provider.
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newer of the GPS and network providers' last fixes, or null when neither has one.
     */
    private Location lastKnownLocation() {
        Location best = null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (int i = 0; i < providers.length; i++) {
            if (locationManager.getAllProviders().contains(providers[i]) && hasPermission(permissions[i])) {
                Location location = locationManager.getLastKnownLocation(providers[i]);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best;
    }

    private void record(Location location) {
        if (location == null || location.getTime() - lastFixTime < MIN_TIME_MS) {
            return;
        }
        String loginId = preferences.getString("login_id");
        if (TextUtils.isEmpty(loginId)) {
            stopSelf();
            return;
        }
        if (!isTrackingOn()) {
            return;
        }
        TrackerModel model = new TrackerModel();
        model.setLat(String.valueOf(location.getLatitude()));
        model.setLng(String.valueOf(location.getLongitude()));
        model.setAccuracy(String.valueOf(location.getAccuracy()));
        // LatLngBulkUploadService looks the address up before uploading.
        model.setAddress("");
        model.setIsUploaded(0);
        model.setBatteryStrength(preferences.getInt("batteryStrength"));
        model.setSignalStregth(Utils.getSignalSregth(this));
        model.setTimeStamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        model.setLoginId(Integer.valueOf(loginId));
        connection.insertLocation(model);
        lastFixTime = location.getTime();

        if (Utils.isNetworkAvailable(this) && connection.getTrackerRowCount(loginId) > 0) {
            startService(new Intent(this, LatLngBulkUploadService.class));
        }
    }

    /**
     * Off when "user_active" is "0". Otherwise on inside start_time..end_time (a window past
     * midnight when end is before start), and on all day while either time is unset or unreadable.
     */
    private boolean isTrackingOn() {
        if ("0".equals(preferences.getString("user_active").trim())) {
            return false;
        }
        int start = minuteOfDay(preferences.getString("start_time"));
        int end = minuteOfDay(preferences.getString("end_time"));
        if (start < 0 || end < 0) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (start <= end) {
            return current >= start && current <= end;
        }
        return current >= start || current <= end;
    }

    /**
     * "HH:mm" (seconds after it are ignored) as minutes since midnight, or -1.
     */
    private static int minuteOfDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("HH:mm", Locale.US).parse(time.trim()));
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch (ParseException e) {
            return -1;
        }
    }

    private android.app.Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.crmapp)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Tracking location")
                .setOngoing(true)
                .build();
    }
}

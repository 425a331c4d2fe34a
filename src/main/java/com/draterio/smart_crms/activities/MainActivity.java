/*
 * Runs a login screen that first decides whether it is needed at all. onCreate asks for
 * permissions and loads saved preferences. If an earlier login saved the checkdata flag,
 * isUserLoggedIn schedules background location work, an alarm and a recurring job, then hands off
 * to the customer or employee splash screen without ever setting a layout. Otherwise createView
 * builds the login form. A tap on the login button runs field checks, a connectivity check and
 * location checks before hitLoginApi, which first fetches a messaging token through getregid when
 * none is stored. A successful response is split into per-module base URLs and session values in
 * Preferences, and the next launch reads them back.
 */
package com.draterio.smart_crms.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.robohorse.gpversionchecker.GPVersionChecker;
import com.robohorse.gpversionchecker.base.CheckingStrategy;
import com.robohorse.gpversionchecker.base.VersionInfoListener;
import com.robohorse.gpversionchecker.domain.Version;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.ticketingportal.SplashCustomer;
import com.draterio.smart_crms.activities.ticketingportal.SplashEmployee;
import com.draterio.smart_crms.activities.tracking.GPSTracker;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.db.MyDatabase;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.LoginLogoutModel;
import com.draterio.smart_crms.model.pos.ModuleId;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.receivers.AlarmBroadCastReceiver;
import com.draterio.smart_crms.services.JobDispatcherService;
import com.draterio.smart_crms.services.LatLngService;
import com.draterio.smart_crms.services.LatLngWorkService;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ConvertBitmapToString;
import com.draterio.smart_crms.view.CustomButton;
import com.draterio.smart_crms.view.CustomEditText;

import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Handles its own clicks: onClick is registered on the login button in createView and acts only on
 * that view's id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves both as the WorkManager tag and as the unique work name. With
     * ExistingPeriodicWorkPolicy.KEEP, a request enqueued under it is dropped while work of that
     * name already exists, so the 30-minute request in isUserLoggedIn does not replace a 5-minute
     * one saved at login.
     */
    private static final String LOCATION_WORK_TAG = "Location_Tag";
    /**
     * Request code shared by checkPermission, onClick and onRequestPermissionsResult; a
     * fine-location grant reported under this code sets isLocationActivated.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;
    /**
     * Both alarm sites build the same broadcast intent with this code, so the PendingIntents match
     * and a newly set alarm replaces any pending one instead of adding a second.
     */
    private static final int ALARM_REQUEST_CODE = 1000;

    /**
     * onActivityResult handles results with this code only. On OK the login check runs again;
     * otherwise the session is logged out or the activity closes.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Used by RequestPermission. Its array order, fine location then phone state, is what
     * onRequestPermissionsResult relies on when it reads indices 0 and 1.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;
    private CustomButton btnLogin;
    private CustomEditText edtPassword;
    private String userType;
    private String strModuleId;
    private String moduleIdd;
    private MyDatabase myDatabase;
    private MyConnection myConnection;
    private SQLiteDatabase sqLiteDatabase;
    private ConvertBitmapToString convertBitmapToString;
    private String status;
    private TelephonyManager telephonyManager;
    private int statusCode;
    /**
     * deviceToken starts empty and is replaced in onCreate by the saved reg_id value. onClick
     * treats an empty token as the signal to fetch one through getregid before logging in.
     */
    private String deviceToken = "", message, clientName, loginID, reportTo, catID, email, name, designation;
    private String response = "";
    private boolean flag;
    private AlertDialog.Builder dialogUpdate;
    private AlertDialog updatedialog;
    /**
     * Sent through getBase64EncodedString as the notify parameter of the login request.
     */
    private String yes = "Y";
    private String no = "N";
    private String projectNumber = "h";

    private GoogleCloudMessaging gcm = null;
    private CustomEditText edtUrl;
    private String password;
    private String url;
    private int permissionCheck;
    private Preferences preferences;
    private GPSTracker gpsTracker;
    private Object json;
    /**
     * Reset to null at the start of attendanceLeaveSplash, so a failed call leaves null instead of
     * the result of an earlier call.
     */
    private String[] responseArray;
    /**
     * Set from the login response and kept across attempts. If a later response omits the details,
     * the loop in hitLoginApi still sees the earlier value.
     */
    private ModuleId moduleId;
    /**
     * Comma-split module list from the login response; like moduleId, it keeps its value between
     * attempts while this activity lives.
     */
    private String[] module_id_array;
    private DevicePolicyManager devicePolicyManager;
    private ComponentName componentName;
    private String singleMultiModule;
    /**
     * Mirrors the checkdata preference, which is written true after a successful login. It chooses
     * between the logged-in path and the login form in isUserLoggedIn, and between logout and
     * finish in onActivityResult.
     */
    private boolean checkData = false;
    private ConnectionDetector connectionDetector = null;
    private CustomEditText edtUserName;

    /**
     * 10 seconds. Used both as the location request interval and as the linear backoff delay of
     * every WorkManager request built here.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private String image;

    /**
     * 5 seconds. Caps how often location updates are delivered to this activity, even when fixes
     * arrive faster.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Passed to startResolutionForResult for the location settings dialog. onActivityResult only
     * acts on REQUEST_CODE, so this result is not processed there.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;

    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LocationCallback mLocationCallback;

    private LocationRequest mLocationRequest;

    /**
     * Written by the callback from initLocation with the newest fix; together with mLastUpdateTime
     * it holds the latest sample while updates run.
     */
    private Location mCurrentLocation;

    private String mLastUpdateTime;

    private SettingsClient mSettingsClient;

    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Set false whenever initLocation runs, and true once fine location is granted in
     * startLocationButtonClick, just before updates are requested.
     */
    private Boolean mRequestingLocationUpdates = false;

    private Boolean setFirstTimeLocation = true;

    /**
     * Runtime class name, used as the log tag for location and token messages.
     */
    private String TAG = getClass().getName();

    private boolean isLocationActivated = false;

    /**
     * Holds the IMEI sent at login, or an empty string on API 27 and up or when phone-state
     * permission is missing.
     */
    public String str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Created first so that onDestroy can call stopUsingGPS on it, including when
        // isUserLoggedIn finishes the activity straight away.
        gpsTracker = new GPSTracker(MainActivity.this);
        // check Permission
        checkForTelephonePermission();

        // Preferences must be loaded before isUserLoggedIn, which reads checkData and userType
        // from these values and writes flags through the same instance.
        preferences = Preferences.getInstance(this);
        deviceToken = preferences.getString("reg_id");
        userType = preferences.getString("userType");
        checkData = preferences.getBoolean("checkdata");
        // Asks for nine runtime permissions in one batch. Both branches of the report listener are
        // empty, so the outcome does not gate anything that follows in onCreate.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted or not
                if (report.areAllPermissionsGranted()) {

                }

                // check for permanent denial of permission
                if (report.isAnyPermissionPermanentlyDenied()) {

                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                // Continues straight to the system prompt without showing any explanation first.
                token.continuePermissionRequest();

            }
        }).onSameThread().check();


        Log.d("checkData: ", String.valueOf(checkData));


        permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // On API 23 and up this may open a location prompt or rationale dialog while the rest of
        // onCreate keeps running; its return value is ignored here.
        checkPermission();

        // Runs last, after permissions were requested and preferences read, because it may finish
        // this activity and start a splash screen.
        isUserLoggedIn();


    }

    // check if device is marshmallow then ask for runtime permission
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkPermission() {
        // Below API 23 permissions are granted at install, so the method reports true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED)) {
                // shouldShowRequestPermissionRationale is true when the user declined before
                // without choosing never ask again. In that case a non-cancelable dialog explains
                // the need, and its yes button asks for both location permissions.
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Location permission is necessary!!!");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
                // Returns false only when fine location is missing on API 23 or later. When only
                // coarse location is missing, the prompt is shown but the method still returns
                // true, so callers in onClick and hitLoginApi carry on.
                return false;
            } else if ((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED)) {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Location permission is necessary!!!");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only the fine-location check decides the result; phone-state permission is read into a local
     * but has no effect on it.
     */
    private Boolean permissionsGranted() {
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int PHONE_PERMISSION = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return false;
        } else {

            return true;
        }
    }

    /**
     * Asks for fine location and phone state under REQUEST_CODE_ASK_PERMISSIONS. onClick calls
     * this when fine location is not granted, and the tap must be repeated afterwards because the
     * result is only logged.
     */
    public void RequestPermission() {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                REQUEST_CODE_ASK_PERMISSIONS);
    }



    /**
     * Uses request code 1, which onRequestPermissionsResult sends to its default branch, so the
     * result of this prompt is not acted on here.
     */
    private void checkForTelephonePermission() {
        ActivityCompat.requestPermissions(
                MainActivity.this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                1);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // The length check covers an interrupted request, which delivers empty arrays.
                // Index 1 maps to READ_PHONE_STATE because RequestPermission lists it second.
                if (grantResults.length > 0) {
                    boolean ACCESS_FINE_LOCATION_PERMISSION = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_PHONE_STATE_PERMISSION = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (ACCESS_FINE_LOCATION_PERMISSION && READ_PHONE_STATE_PERMISSION) {

                        Log.e("PERMISSION ::", "Permission Granted");
                    } else {
                        Log.e("PERMISSION ::", "Permission Denied");

                    }
                }
                break;
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // Index 0 is fine location in every request made with this code, so coarse
                // location does not affect the flag.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        isLocationActivated = true;
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * Called only on the login-form path; the logged-in path in isUserLoggedIn leaves for a splash
     * screen without these helpers.
     */
    private void initUtilityClasses() {
        // Initialisation of Classes
        myDatabase = new MyDatabase(this);
        myConnection = new MyConnection(this);
        sqLiteDatabase = myDatabase.getWritableDatabase();
        convertBitmapToString = new ConvertBitmapToString();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        connectionDetector = new ConnectionDetector(this);

        // Both slider flags are reset to true whenever the login form is shown. The logged-in path
        // sets only the flag for the chosen user type to false before starting its splash screen.
        preferences.putBoolean("key_show_sliders_once_employee", true);
        preferences.putBoolean("key_show_sliders_once_customer", true);


    }

    private void isUserLoggedIn() {

        try {
            // checkData comes from the checkdata preference that hitLoginApi sets after a
            // successful login.
            if (checkData) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // setRequiresBatteryNotLow(false) lets the work run on low battery; no network
                    // constraint is added.
                    Constraints mConstraints = new Constraints.Builder()
                            .setRequiresBatteryNotLow(false)
                            .build();

                    // Runs LatLngWorkService every 30 minutes and retries a failed run with a
                    // linear backoff that starts at UPDATE_INTERVAL_IN_MILLISECONDS, 10 seconds.
                    PeriodicWorkRequest mRequest = new PeriodicWorkRequest.Builder(LatLngWorkService.class,
                            30L, TimeUnit.MINUTES
                    ).addTag(LOCATION_WORK_TAG).setConstraints(mConstraints).
                            setBackoffCriteria(BackoffPolicy.LINEAR,
                                    UPDATE_INTERVAL_IN_MILLISECONDS,
                                    TimeUnit.MILLISECONDS
                            )
                            .build();
                    WorkManager.getInstance().enqueueUniquePeriodicWork(LOCATION_WORK_TAG,
                            ExistingPeriodicWorkPolicy.KEEP,
                            mRequest);

                }

                // Started on every API level, including those where the WorkManager request above
                // is skipped.
                Intent myService = new Intent(MainActivity.this, LatLngService.class);
                startService(myService);


                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);


                // (long) 1000 * 60 * 5 is 300000 ms, so the broadcast fires five minutes from now.
                // The cast makes the product a long before it is added to the clock value.
                Intent intent = new Intent(MainActivity.this, AlarmBroadCastReceiver.class);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // setExactAndAllowWhileIdle still fires during Doze on API 23 and up. setExact is
                // used from API 19, where plain set became inexact, and set covers older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 5, pendingIntent);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 5, pendingIntent);
                } else {

                    mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 5, pendingIntent);
                }


                singleMultiModule = preferences.getString("num_of_module");
                moduleIdd = preferences.getString("module_id");

                // Any type other than "C" takes the employee route here, whereas hitLoginApi
                // routes only "E" and "SA" to the employee splash.
                if (userType.contentEquals("C")) {

                    preferences.putBoolean("key_show_sliders_once_customer", false);

                    Intent intent1 = new Intent(MainActivity.this, SplashCustomer.class);
                    startActivity(intent1);
                    // finish takes this screen off the back stack, so going back from the splash
                    // does not return to an empty login activity.
                    finish();

                } else {

                    // Employees also get the recurring dispatcher job and a second startService
                    // call; a running service receives another start command instead of a new
                    // instance being created.
                    FirebasePeriodicTask();

                    startService(new Intent(MainActivity.this, LatLngService.class));

                    preferences.putBoolean("key_show_sliders_once_employee", false);
                    Intent intent2 = new Intent(MainActivity.this, SplashEmployee.class);
                    startActivity(intent2);
                    finish();

                }


            } else {
                // Helpers are set up before the layout because createView and onClick use
                // preferences and the connection helpers prepared here.
                initUtilityClasses();
                createView();
            }

        } catch (Exception ex) {

            // Any exception on this path, for example from a missing saved user type, is only
            // printed; the activity then stays open with no layout set.
            ex.printStackTrace();

        }

    }


    private void initView() {
        createView();

    }

    private void createView() {
        // This is the only place the login layout is set, so every view lookup below depends on it
        // running first.
        setContentView(R.layout.login);

        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);


        IntentFilter intentFilter = new IntentFilter("APP_UPDATED_VERSION");
        registerReceiver(broadcastVersionUpdated, intentFilter);


        GPVersionChecker gpVersionChecker = new GPVersionChecker.Builder(this)
                .create();

        // The version listener is empty, so this activity does not react to the version result;
        // CheckingStrategy.ONE_PER_DAY is set only on this second builder.
        GPVersionChecker versionChecker = new GPVersionChecker.Builder(this)
                .setVersionInfoListener(new VersionInfoListener() {
                    @Override
                    public void onResulted(Version version) {
                    }
                })
                .setCheckingStrategy(CheckingStrategy.ONE_PER_DAY)
                .create();


        btnLogin = findViewById(R.id.btnLogin);
        edtUserName = findViewById(R.id.edtUserName);
        edtUrl = findViewById(R.id.edtUrl);
        edtPassword = findViewById(R.id.edtPassword);
        Drawable drawable;
        drawable = getDrawableWithApiCheck(R.drawable.user);
        Drawable drawable1;
        drawable1 = getDrawableWithApiCheck(R.drawable.password);
        Drawable drawable2;
        drawable2 = getDrawableWithApiCheck(R.drawable.world);
        // setCompoundDrawables draws using the bounds already on each drawable, so every icon is
        // given a 30-by-30 pixel box first; without bounds it would not show.
        drawable.setBounds(0, 0, 30, 30);
        edtUserName.setCompoundDrawablePadding(8);
        edtUserName.setCompoundDrawables(drawable, null, null, null);
        drawable1.setBounds(0, 0, 30, 30);
        edtPassword.setCompoundDrawablePadding(8);
        edtPassword.setCompoundDrawables(drawable1, null, null, null);
        drawable2.setBounds(0, 0, 30, 30);
        edtUrl.setCompoundDrawablePadding(8);
        edtUrl.setCompoundDrawables(drawable2, null, null, null);

        // restartInput resets the keyboard connection for the URL field, and the field is cleared
        // right after, so each build of the form starts with an empty domain.
        InputMethodManager inp = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inp.restartInput(edtUrl);
        // Repeats the location-permission check from onCreate once the form is visible.
        checkPermission();
        edtUrl.setText("");

        btnLogin.setOnClickListener(this);
    }


    /**
     * Its onReceive is empty, so APP_UPDATED_VERSION broadcasts are received and dropped; the
     * receiver is registered in onStart and unregistered in onStop.
     */
    BroadcastReceiver broadcastVersionUpdated = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnLogin:
                // Only the URL is trimmed, so a username or password made of spaces passes the
                // empty checks. A URL of "  " trims to "" and shows "Domain URL is required.".
                password = edtPassword.getText().toString();
                email = edtUserName.getText().toString();
                url = edtUrl.getText().toString().trim();

                // Checks run in the order URL, username, password, and only the first empty field
                // is reported.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getApplicationContext(), "Domain URL is required.", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "Email/user name is required.", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "Password is required", Toast.LENGTH_LONG).show();
                    showSnackBar("Password is required", btnLogin);
                } else {

                    // Saved before the connectivity check, so the entered domain is kept even when
                    // the device is offline.
                    preferences.putString("url", url);

                    if (ConnectionDetector.isConnectintoInternet()) {

                        // Built on each valid tap because startLocationButtonClick and
                        // startLocationUpdates need the client, settings request and callback
                        // created here.
                        initLocation();

                        if (permissionsGranted()) {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                            // With both providers off, the flow turns to enabling location and
                            // stops there. Login is not attempted on this tap, so the user taps
                            // again after switching location on.
                            if (!gps_enabled && !network_enabled) {

                                startLocationButtonClick();

                            } else {

                                // A stored token goes straight to hitLoginApi. An empty one goes
                                // through getregid, which calls hitLoginApi once the token fetch
                                // finishes, whether or not it succeeded.
                                if (checkPermission()) {
                                    if (deviceToken.contentEquals("")) {
                                        getregid();
                                    } else {
                                        hitLoginApi();
                                    }
                                } else {
                                    // Reached only when checkPermission returned false, which
                                    // means fine location is still missing.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                }

                            }

                        } else {
                            // Fine location is missing: permission is requested and login is left
                            // for a later tap.
                            RequestPermission();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
                break;

        }
    }

    /**
     * Asks for fine location through Dexter before starting updates. A permanent denial sends the
     * user to the app's system settings, while a plain denial does nothing.
     */
    public void startLocationButtonClick() {
        // Requesting ACCESS_FINE_LOCATION using Dexter library
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        mRequestingLocationUpdates = true;
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            openSettings();


                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();


    }

    /**
     * checkLocationSettings compares the device settings against mLocationSettingsRequest.
     * initLocation must have run first, or mSettingsClient and the request are still null.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(MainActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All Location setting are satisfied");

                        // Permission is checked again because this listener runs later and
                        // asynchronously, after the settings check completes.
                        if (ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Listeners registered with an activity run on the main thread, so
                            // Looper.myLooper() is the main looper and location results reach the
                            // callback on the UI thread.
                            mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        }
                    }
                })
                .addOnFailureListener(MainActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // The failure is read as an ApiException to get its status code; codes
                        // other than the two cases below are ignored.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            // RESOLUTION_REQUIRED carries a system dialog that lets the user turn
                            // location on; the answer comes back to onActivityResult under
                            // REQUEST_CHECK_SETTINGS.
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // SETTINGS_CHANGE_UNAVAILABLE means no dialog can fix the settings, so
                            // the user is told to change them manually.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);

                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                                break;
                        }
                    }
                });

    }

    /**
     * Opens this app's details page in system settings, where a permanently denied permission can
     * still be granted. The package name is written as a literal rather than read from the
     * context.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                "com.draterio.smart_crms", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Runs again on every valid login tap. The callback only records the newest fix and the local
     * time of its arrival as text.
     */
    private void initLocation() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            }
        };
        mRequestingLocationUpdates = false;

        mLocationRequest = new LocationRequest();
        // Asks for high-accuracy fixes about every 10 seconds and accepts them no faster than
        // every 5 seconds.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // The settings request is built from this location request, so the check in
        // startLocationUpdates asks whether the device meets high-accuracy needs.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CODE is handled; every other request code, including
        // REQUEST_CHECK_SETTINGS, falls through.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("DeviceAdmin", "done: ");
                // OK reruns the logged-in check, which either leaves for a splash screen or
                // rebuilds the login form.
                isUserLoggedIn();

            } else {
                if (checkData) {
                    // callLogOutApi is invoked with "2" when a session was saved; without a
                    // session the screen simply closes.
                    callLogOutApi("2");
                } else {
                    finish();
                }

                Log.d("DeviceAdmin", "cancel: ");
            }
        }
    }

    /**
     * Shows the progress dialog first; the response callback, the failure callback and the catch
     * block each hide it again.
     */
    private void hitLoginApi() {
        showDialog();
        checkPermission();
        //Get Device IMEI Number
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            str = "";
        } else {
            str = getIMEINumber();
        }
        try {

            Map<String, String> params = new HashMap<>();

            params.put("username", getBase64EncodedString(email));
            params.put("password", getBase64EncodedString(password));
            params.put("reg_id", getBase64EncodedString(deviceToken));
            params.put("notify", getBase64EncodedString(yes));
            params.put("imei_number", getBase64EncodedString(str));

            ApiInterface apiService;


            // onClick rejects an empty URL before any call, so on that path the custom client
            // built from the entered domain is used.
            if (TextUtils.isEmpty(url)) {
                apiService =
                        ApiClient.getTestingClient().create(ApiInterface.class);
            } else {
                apiService =
                        ApiClient.getCustomClient(url).create(ApiInterface.class);
            }

            Call<LoginLogoutModel> call = apiService.login(params);

            call.enqueue(new Callback<LoginLogoutModel>() {
                @Override
                public void onResponse(Call<LoginLogoutModel> call, Response<LoginLogoutModel> response) {
                    hideDialog();
                    // Retrofit returns a null body for a non-success HTTP status; that case is
                    // reported below as a wrong URL.
                    LoginLogoutModel loginModel = response.body();

                    if (loginModel != null) {

                        // Any other status shows the server's message and status text and leaves
                        // the form open for another try.
                        if (loginModel.getStatus().equalsIgnoreCase("success")) {

                            if (response.body().getModuleId() != null && !response.body().getModuleId().equals("")) {

                                strModuleId = response.body().getModuleId();
                                // Entries are not trimmed. "2,3,7" gives "2", "3" and "7", but "2,
                                // 3" gives "2" and " 3", and " 3" matches no branch below.
                                module_id_array = strModuleId.split(",");
                            }

                            if (response.body().getModuleIddetails() != null && !response.body().getModuleIddetails().equals("")) {

                                moduleId = response.body().getModuleIddetails();
                            }

                            // The loop runs only when both the id list and the details object are
                            // present; each id picks which URLs from the details are stored.
                            for (int i = 0; module_id_array != null && moduleId != null && i < module_id_array.length; i++) {

                                if (module_id_array[i].contentEquals("2")) {

                                    if (moduleId.getTwo().getHELPDESK() != null && !moduleId.getTwo().getHELPDESK().equals("")) {

                                        // Each module URL is split at its last slash into a base
                                        // ending in a slash and a .php name taken from the last
                                        // segment. For "a/b/page.html" the base is "a/b/", the
                                        // file is "page.php", and the full string is stored too.
                                        // The URL needs a slash and a dot after it, or substring
                                        // throws.
                                        String HELPDESK = moduleId.getTwo().getHELPDESK();
                                        int i1 = HELPDESK.lastIndexOf('/');
                                        String substrHelpdesk = HELPDESK.substring(0, i1) + "/";
                                        String phpFileNameForHelpdesk = HELPDESK.substring(HELPDESK.lastIndexOf('/') + 1, HELPDESK.lastIndexOf('.')) + ".php";
                                        preferences.putString("helpdesk", substrHelpdesk);
                                        preferences.putString("helpdeskComplete", HELPDESK);
                                        preferences.putString("Helpdesk", phpFileNameForHelpdesk);

                                    }

                                } else if (module_id_array[i].contentEquals("3")) {

                                    // The same split is applied to up to three URLs for id "3";
                                    // each one is stored under its own keys only when it is
                                    // non-empty.
                                    if (moduleId.getThree().getBMS() != null && !moduleId.getThree().getBMS().equals("")) {


                                        String BMS = moduleId.getThree().getBMS();
                                        int i1 = BMS.lastIndexOf('/');
                                        String substrBMS = BMS.substring(0, i1) + "/";
                                        String phpFileNameForBMS = BMS.substring(BMS.lastIndexOf('/') + 1, BMS.lastIndexOf('.')) + ".php";

                                        Log.d("URL BMS:: ", phpFileNameForBMS);
                                        preferences.putString("BMS_PHP_FILE", phpFileNameForBMS);

                                        preferences.putString("bms", substrBMS);
                                        preferences.putString("bmsComplete", BMS);
                                    }
                                    if (moduleId.getThree().getOMS() != null && !moduleId.getThree().getOMS().equals("")) {

                                        String OMS = moduleId.getThree().getOMS();
                                        int i1 = OMS.lastIndexOf('/');

                                        String substrOMS = OMS.substring(0, i1) + "/";

                                        String omsPhpFileName = OMS.substring(OMS.lastIndexOf('/') + 1, OMS.lastIndexOf('.')) + ".php";
                                        preferences.putString("oms_php_file", omsPhpFileName);

                                        preferences.putString("oms", substrOMS);
                                        preferences.putString("omsComplete", OMS);

                                    }
                                    if (moduleId.getThree().getDAR() != null && !moduleId.getThree().getDAR().equals("")) {

                                        String DAR = moduleId.getThree().getDAR();
                                        int i1 = DAR.lastIndexOf('/');

                                        String substrDAR = DAR.substring(0, i1) + "/";
                                        String darPhpFileName = DAR.substring(DAR.lastIndexOf('/') + 1, DAR.lastIndexOf('.')) + ".php";
                                        preferences.putString("dar_php_file", darPhpFileName);

                                        preferences.putString("dar", substrDAR);
                                        preferences.putString("darComplete", DAR);

                                    }

                                } else if (module_id_array[i].contentEquals("7")) {

                                    if (moduleId.getSeven().getHRMS() != null && !moduleId.getSeven().getHRMS().equals("")) {

                                        String HRMS = moduleId.getSeven().getHRMS();
                                        int i1 = HRMS.lastIndexOf('/');
                                        String substrDAR = HRMS.substring(0, i1) + "/";
                                        String phpFileName = HRMS.substring(HRMS.lastIndexOf('/') + 1, HRMS.lastIndexOf('.')) + ".php";

                                        Log.d("URL :: ", phpFileName);

                                        preferences.putString("hrms_php_file", phpFileName);
                                        preferences.putString("hrms", substrDAR);
                                        preferences.putString("hrmsComplete", HRMS);
                                    }
                                } else if (module_id_array[i].contentEquals("4")) {

                                    // Here the base keeps its slash through lastIndexOf('/') + 1,
                                    // so "a/b/page.html" again yields "a/b/" and "page.php".
                                    String Prm = moduleId.getFour().getPara();
                                    // This local url shadows the field only inside this branch;
                                    // the value saved under "url" after the loop is still the
                                    // entered domain.
                                    String url = Prm.substring(0, Prm.lastIndexOf('/') + 1);
                                    String baseParam = Prm.substring(Prm.lastIndexOf('/') + 1, Prm.lastIndexOf('.')) + ".php";

                                    preferences.putString("ParametriqueUrl", url);
                                    preferences.putString("base", baseParam);
                                    preferences.putString("parametriqueCompleteUrl", Prm);

                                       // A missing or empty menu_rights value is stored as an
                                       // empty string, so the key is written whenever this id is
                                       // present.
                                       if (loginModel.getMenu_rights() == null || loginModel.getMenu_rights().contentEquals("")){
                                           preferences.putString("menu_right", "");
                                       }else{
                                           preferences.putString("menu_right", loginModel.getMenu_rights());
                                       }

                                }
                            }

                            // checkdata set to true is what makes the next onCreate skip the form
                            // and take the logged-in path in isUserLoggedIn.
                            preferences.putBoolean("checkdata", true);
                            preferences.putString("Email", email);
                            preferences.putString("url", url);
                            preferences.putString("image", loginModel.getImageUrl());
                            preferences.putString("module_id", strModuleId);
                            preferences.putString("num_of_module", loginModel.getNumOfModule());
                            preferences.putString("Password", password);
                            preferences.putString("Client_name", loginModel.getUserName());
                            preferences.putString("centralize_key", loginModel.getCentralize());
                            preferences.putString("company_id", loginModel.getCompanyId());


                            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

                            // Both branches build the same request: LatLngWorkService every 5
                            // minutes, which WorkManager raises to its 15-minute minimum, retried
                            // with a linear backoff from 10 seconds. KEEP leaves existing work of
                            // this name in place.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                PeriodicWorkRequest mRequest = new PeriodicWorkRequest.Builder(LatLngWorkService.class,
                                        5, TimeUnit.MINUTES
                                ).addTag(LOCATION_WORK_TAG).setBackoffCriteria(BackoffPolicy.LINEAR,
                                        UPDATE_INTERVAL_IN_MILLISECONDS,
                                        TimeUnit.MILLISECONDS
                                )
                                        .build();
                                WorkManager.getInstance().enqueueUniquePeriodicWork(LOCATION_WORK_TAG,
                                        ExistingPeriodicWorkPolicy.KEEP,
                                        mRequest);
                            } else {
                                PeriodicWorkRequest mRequest = new PeriodicWorkRequest.Builder(LatLngWorkService.class,
                                        5, TimeUnit.MINUTES
                                ).addTag(LOCATION_WORK_TAG).setBackoffCriteria(BackoffPolicy.LINEAR,
                                        UPDATE_INTERVAL_IN_MILLISECONDS,
                                        TimeUnit.MILLISECONDS
                                )
                                        .build();
                                WorkManager.getInstance().enqueueUniquePeriodicWork(LOCATION_WORK_TAG,
                                        ExistingPeriodicWorkPolicy.KEEP,
                                        mRequest);
                            }

                            Intent intent = new Intent(MainActivity.this, AlarmBroadCastReceiver.class);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                // (long) 1000 * 60 * 15 is 900000 ms, so this first alarm is due
                                // 15 minutes after login, compared with 5 minutes on the
                                // saved-session path.
                                mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 15, pendingIntent);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                                mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 15, pendingIntent);
                            } else {

                                mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (long) 1000 * 60 * 15, pendingIntent);
                            }

                            // The recurring dispatcher job is scheduled on every successful login,
                            // before the user type is checked.
                            FirebasePeriodicTask();

                            preferences.putString("login_id", loginModel.getLoginId());
                            preferences.putString("cat_id", loginModel.getCatId());
                            // Saves the token used for this request, which getregid may have just
                            // fetched, so later taps and launches skip the fetch unless the token
                            // is empty.
                            preferences.putString("reg_id", deviceToken);
                            preferences.putString("report_to_status", loginModel.getReportToStatus());
                            preferences.putString("userType", loginModel.getUserType());
                            preferences.putString("designation", loginModel.getDesignationName());
                            preferences.putBoolean("manage_userid_change", false);

                            // "C" stops the location service and opens the customer splash; "E"
                            // and "SA" start the service and open the employee splash. Any other
                            // type stays on this screen with the dialog hidden and no message.
                            if (loginModel.getUserType().contentEquals("C")) {

                                stopService(new Intent(MainActivity.this, LatLngService.class));

                                Intent it = new Intent(MainActivity.this,
                                        SplashCustomer.class);
                                startActivity(it);
                                finish();
                                // Called after finish so that the custom animation replaces the
                                // default exit transition.
                                overridePendingTransition(R.anim.right_in, R.anim.zoomout);


                            } else if (loginModel.getUserType().contentEquals("E") || loginModel.getUserType().contentEquals("SA")) {

                                Intent it = new Intent(MainActivity.this,
                                        SplashEmployee.class);

                                startService(new Intent(MainActivity.this, LatLngService.class));
                                startActivity(it);
                                finish();
                                overridePendingTransition(R.anim.right_in, R.anim.zoomout);

                            }
                        } else {
                            Toast.makeText(MainActivity.this, loginModel.getMessage() + " " + loginModel.getStatus(), Toast.LENGTH_SHORT).show();
                        }


                    } else {

                        Toast.makeText(MainActivity.this, "Please Enter Correct URL", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<LoginLogoutModel> call, Throwable t) {
                    hideDialog();
                    // Network errors and response conversion failures land here, and the
                    // throwable's message is shown.
                    Toast.makeText(MainActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }

            });
        } catch (Exception e) {
            // Catches exceptions raised while the request is being built or queued, before any
            // callback can run.
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            hideDialog();
        }

    }


    @NonNull
    private String getIMEINumber() {
        //Get Device IMEI Number
        String IMEINumber = "";
        // Without phone-state permission the method returns the empty string and never touches
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyMgr = (TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE);

            // getImei exists from API 26; older versions use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                IMEINumber = telephonyMgr.getImei();
            } else {
                IMEINumber = telephonyMgr.getDeviceId();
            }

        }

        return IMEINumber;
    }


    /**
     * Tries to open a manufacturer's auto-start settings screen by explicit component. The match
     * on Build.MANUFACTURER is exact and case-sensitive, so any other value leaves the intent
     * without a component.
     */
    private void enableAutoStart() {
        Intent intent = new Intent();
        String manufacturer = Build.MANUFACTURER;
        switch (manufacturer) {
            case "xiaomi":
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                break;
            case "oppo":
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                break;
            case "vivo":
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                break;
        }

        // The activity starts only if the package manager resolves the intent, so devices without
        // that screen are left alone.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            startActivity(intent);
        }
    }


    /**
     * Schedules JobDispatcherService as a recurring job through the Google Play services driver.
     */
    private void FirebasePeriodicTask() {
        //Instance of Scheduler Jobs...
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(MainActivity.this));
        // executionWindow(0, 15 * 60) lets each run happen 0 to 900 seconds after its window
        // opens, and FOREVER keeps the job across reboots. setReplaceCurrent with the fixed tag
        // "Service" makes repeated calls, as on each login and launch, replace the job instead of
        // stacking copies.
        Job myJob = dispatcher
                .newJobBuilder()
                .setService(JobDispatcherService.class) // the JobService that will be called
                .setTag("Service")
                .setRecurring(true)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(0, 15 * 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                // job constraint flags as a bit mask
                .setConstraints(8)
                .build();
        // mustSchedule throws instead of returning a result code when scheduling fails; in
        // isUserLoggedIn that exception is caught by the surrounding try.
        dispatcher.mustSchedule(myJob);
    }

    /**
     * Builds WorkManager constraints that require any connected network.
     */
    private Constraints constraints() {

        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        return constraints;
    }


    /**
     * Posts four base64-encoded fields to the hrms base URL stored at login plus
     * common_api_function.php; the hrms key exists only after a login whose module list included
     * "7".
     */
    private void attendanceLeaveSplash() {

        try {

            //Preparing post params
            ApiCallingclass newapi;
            responseArray = null;


            String login_base64 = null, catBase64 = null, funBase64 = null, moduleBase64 = null;
            byte[] data = new byte[0];
            // Each value is encoded from its UTF-8 bytes, and the module id is sent as the fixed
            // string "7".
            data = preferences.getString("login_id").getBytes("UTF-8");
            login_base64 = Base64.encode(data);

            catBase64 = Base64.encode(preferences.getString("cat_id").getBytes("UTF-8"));
            // The function name comes from the Leave_search string resource.
            funBase64 = Base64.encode(getResources().getString(R.string.Leave_search).getBytes("UTF-8"));
            moduleBase64 = Base64.encode("7".getBytes("UTF-8"));

            URL uri = new URL(preferences.getString("hrms") + "common_api_function.php");
            List<NameValuePair> lisValuePairs = new ArrayList<>();

            lisValuePairs.add(new BasicNameValuePair("login_id", login_base64));
            lisValuePairs.add(new BasicNameValuePair("function", funBase64));
            lisValuePairs.add(new BasicNameValuePair("cat_id", catBase64));
            lisValuePairs.add(new BasicNameValuePair("module_id", moduleBase64));


            newapi = new ApiCallingclass();
            responseArray = newapi.callApi(lisValuePairs, uri);

        } catch (final ConnectTimeoutException e) {

            // Timeouts and unknown hosts both show the no-connection message. Toasts go through
            // runOnUiThread so they display even when this runs on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });

        } catch (final UnknownHostException e) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(getString(R.string.no_internet_connection));
                }
            });

        } catch (Exception e) {

            // Other failures are only printed, and responseArray stays null.
            e.printStackTrace();
        }
    }


    /**
     * Fetches an instance ID token on a background thread, then logs in on the main thread with
     * whatever token came back.
     */
    @SuppressLint("StaticFieldLeak")
    public void getregid() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String token = "";
                try {

                    InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
                    // Uses the gcm_defaultSenderId resource as the sender; on failure the
                    // exception is logged and the token stays empty.
                    token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE,
                            null);

                    Log.i(TAG, "GCM Registration Token received");

                } catch (Exception e) {
                    Log.d(TAG, "Failed to complete token refresh", e);

                }
                return token;
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the main thread after doInBackground, so hitLoginApi can show its
                // dialog; an empty result still goes on to log in with an empty reg_id.
                deviceToken = result;
                hitLoginApi();
            }
        }.execute(null, null, null);
    }




    /**
     * Inflates the success_dialog layout and puts the message into its textView_failure view; the
     * Ok button only cancels the dialog.
     */
    private void showErrorDialog(String msg) {
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.success_dialog, null);
        TextView txtSuccess = view.findViewById(R.id.textView_failure);
        AlertDialog.Builder suBuilder = new AlertDialog.Builder(MainActivity.this).setView(view);
        txtSuccess.setText(msg);
        suBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        AlertDialog al = suBuilder.create();
        al.show();
    }


    @Override
    public void onBackPressed() {
        // The explicit finish follows the default back handling, and the zoom animation replaces
        // the default exit transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This registration pairs with the unregisterReceiver call in onStop.
        IntentFilter intentFilter = new IntentFilter("APP_UPDATED_VERSION");
        registerReceiver(broadcastVersionUpdated, intentFilter);
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(broadcastVersionUpdated);
    }

    @Override
    protected void onDestroy() {
        // stopUsingGPS runs before super.onDestroy; gpsTracker was created at the top of onCreate.
        gpsTracker.stopUsingGPS();
        super.onDestroy();
    }
}

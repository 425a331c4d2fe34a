/*
 * Shared base screen that other activities extend for common UI helpers, connectivity checks,
 * Base64 encoding, runtime permissions, fragment swapping and logout. The two blocking dialogs are
 * built lazily and reused, so each show and hide pair works on the same instance. callLogOutApi is
 * the main flow: it checks connectivity, shows the progress dialog, posts Base64-encoded ids from
 * Preferences with Retrofit, and on a "success" or "failure" status clears stored session keys,
 * stops LatLngService and restarts at MainActivity. RequestPermission and
 * onRequestPermissionsResult share REQUEST_CODE_ASK_PERMISSIONS and the order of the requested
 * permission array.
 */
package com.draterio.smart_crms.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.LoginLogoutModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.services.LatLngService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Custom transparent dialog used by the DashBoard show and hide pair; created once on first
     * show and then reused.
     */
    private Dialog dialog;
    /**
     * Plain "Please Wait.." dialog shared by showDialog and hideDialog, also used around the
     * logout request.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned in callLogOutApi before the request is queued and read later inside its callback,
     * so the callback depends on that assignment having happened first.
     */
    private Preferences preferences;
    /**
     * Kept as fields but only set and used inside replaceFragment.
     */
    private FragmentManager fm;
    private FragmentTransaction ft;
    private MyConnection connection;

    /**
     * Must match the code passed by RequestPermission, or onRequestPermissionsResult ignores the
     * result.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 11;

    /**
     * Android calls this two-argument form only for activities declared to persist across reboots;
     * the usual onCreate(Bundle) is inherited unchanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    public void showDialogAtDashBoard() {
        // Every step is skipped while the activity is finishing, so no window is shown for a
        // screen that is going away.
        if (!BaseActivity.this.isFinishing()) {
            // Built only on the first call; later calls skip to the isShowing check and re-show
            // the same dialog if it was dismissed.
            if (dialog == null) {
                dialog = new Dialog(BaseActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_process, null);
                dialog.setContentView(view);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.dialog_progress);
                // Neither back nor an outside tap closes it, so only hideDialogAtDashBoard ends
                // it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            // Right after first creation the dialog is already showing, so this second show only
            // fires on later calls.
            if (!dialog.isShowing() && !BaseActivity.this.isFinishing())
                dialog.show();
        }
    }

    public void hideDialogAtDashBoard() {
        if (dialog != null && dialog.isShowing() && !BaseActivity.this.isFinishing()) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        // Lazy creation means a hideDialog before any showDialog finds null and does nothing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(BaseActivity.this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("Please Wait..");
        }
        // Skips a second show while already visible, so nested showDialog calls still need only
        // one hideDialog.
        if (!mProgressDialog.isShowing() && !BaseActivity.this.isFinishing()) {
            mProgressDialog.show();
        }

    }

    public void hideDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing() && !BaseActivity.this.isFinishing()) {

            mProgressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackBar(String message, View view) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void hideKeyBoard(View view) {
        // The view only supplies the window token; any view attached to the current window works.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean isConnectedToInternet() {
        // Side effect: on API 10 and up each call replaces the calling thread's StrictMode policy
        // with one that permits everything.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Returns true when an active network reports connected; this does not test that a
            // server is actually reachable.
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the encoded String for value passed using standard base 64 encoded
     *
     * @param value -The string value
     * @return encoded string
     */
    public String getBase64EncodedString(String value) {
        String encodeString = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below does not run
            // in practice; a null value throws NullPointerException, which is not caught.
            byte[] data = value.getBytes("UTF-8");
            // For example "abc" gives bytes 61 62 63, which encode to "YWJj".
            encodeString = Base64.encode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return (!TextUtils.isEmpty(encodeString) ? encodeString : "");
    }


    @SuppressWarnings("deprecation")
    public Drawable getDrawableWithApiCheck(int drawable) {
        // From Lollipop (API 21) the theme-aware overload is used with a null theme; older
        // versions fall back to the one-argument call.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getResources().getDrawable(drawable, null) : getResources().getDrawable(drawable));

    }

    /**
     * Email validation
     *
     * @param target -The string to validate as email
     * @return true if email is valid else false
     */
    public boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @SuppressWarnings("deprecation")
    public int getColorWithApiCheck(int color) {
        // From Marshmallow (API 23) the theme-aware overload is used with a null theme; older
        // versions use the deprecated form.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(color, null) : getResources().getColor(color));
    }


    public void callLogOutApi(String moduleId) {
        // Offline, only a toast is shown and no stored data changes.
        if (isConnectedToInternet()) {
            preferences = Preferences.getInstance(BaseActivity.this);
            connection = new MyConnection(BaseActivity.this);
            showDialog();
            HashMap<String, String> params = new HashMap<>();
            // Both ids are read from Preferences and sent Base64-encoded; the server base URL also
            // comes from the stored "url" value.
            params.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
            params.put("login_id", getBase64EncodedString(preferences.getString("login_id")));

            ApiInterface apiInterface = ApiClient.getCustomClient(preferences.getString("url")).create(ApiInterface.class);
            Call<LoginLogoutModel> callLogout = apiInterface.logoutUser(params);
            // Asynchronous: the call returns immediately and the progress dialog stays up until
            // one of the callbacks hides it.
            callLogout.enqueue(new Callback<LoginLogoutModel>() {
                @Override
                public void onResponse(Call<LoginLogoutModel> call, Response<LoginLogoutModel> response) {
                    // The dialog is hidden first so every later branch, including errors, leaves
                    // it closed.
                    hideDialog();
                    if (response.isSuccessful()) {
                        LoginLogoutModel jsonResponse = response.body();

                        // A "success" status also wipes the local database, deletes the Firebase
                        // instance id and clears "Geostore" and "reg_id"; the "failure" branch
                        // below leaves those four untouched but resets the rest of the session the
                        // same way.
                        if (jsonResponse.getStatus().equals("success")) {
                            connection.removeAll();
                            preferences.putBoolean("checkdata", false);
                            preferences.putString("Email", "");
                            preferences.putString("module_id", "");
                            preferences.putString("num_of_module", "");
                            preferences.putString("image", "");
                            preferences.putString("Password", "");
                            preferences.putString("login_id", "");
                            preferences.putString("userType", "");
                            preferences.putString("Geostore", "");
                            // Starts the instance-id deletion in the background; the key clearing
                            // below continues without waiting for it.
                            logOutUser();
                            //OMS
                            preferences.putString("oms", "");
                            preferences.putString("omsComplete", "");
                            preferences.putString("reg_id", "");
                            //BMS
                            preferences.putString("bms", "");
                            preferences.putString("bmsComplete", "");
                            //DAR
                            preferences.putString("dar", "");
                            preferences.putString("darComplete", "");
                            //HRMS
                            preferences.putString("hrms", "");
                            preferences.putString("hrmsComplete", "");
                            preferences.putString("hrms_php_file", "");
                            //HELPDESK
                            preferences.putString("helpdesk", "");
                            preferences.putString("helpdeskComplete", "");


                            preferences.putString("centralize_key", "");
                            preferences.putString("7", "");
                            preferences.putString("2", "");

                            preferences.putString("key_manage_backpress", "");
                            preferences.putString("hrms_php_file", "");
                            preferences.putString("oms_php_file", "");
                            preferences.putString("dar_php_file", "");

                            preferences.putBoolean("manage_userid_change", false);
                            //Common settings
                            preferences.putBoolean("key_show_profile", false);
                            preferences.putString("key_company_logo", "");
                            // Stops background location tracking so it does not continue after
                            // logout.
                            stopService(new Intent(BaseActivity.this, LatLngService.class));

                            // MainActivity is started before finishAffinity so the task still has
                            // a screen once this activity and those beneath it with the same
                            // affinity are closed.
                            Intent it = new Intent(BaseActivity.this, MainActivity.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);

                            finishAffinity();
                        } else if (jsonResponse.getStatus().equals("failure")) {
                            preferences.putBoolean("checkdata", false);
                            preferences.putString("Email", "");
                            preferences.putString("module_id", "");
                            preferences.putString("num_of_module", "");
                            preferences.putString("image", "");
                            preferences.putString("Password", "");
                            preferences.putString("login_id", "");
                            preferences.putString("userType", "");
                            //OMS
                            preferences.putString("oms", "");
                            preferences.putString("omsComplete", "");

                            //BMS
                            preferences.putString("bms", "");
                            preferences.putString("bmsComplete", "");
                            //DAR
                            preferences.putString("dar", "");
                            preferences.putString("darComplete", "");
                            //HRMS
                            preferences.putString("hrms", "");
                            preferences.putString("hrmsComplete", "");
                            preferences.putString("hrms_php_file", "");
                            //HELPDESK
                            preferences.putString("helpdesk", "");
                            preferences.putString("helpdeskComplete", "");


                            preferences.putString("centralize_key", "");
                            preferences.putString("7", "");
                            preferences.putString("2", "");

                            preferences.putString("key_manage_backpress", "");
                            preferences.putString("hrms_php_file", "");
                            preferences.putString("oms_php_file", "");
                            preferences.putString("dar_php_file", "");

                            preferences.putBoolean("manage_userid_change", false);
                            //Common settings
                            preferences.putBoolean("key_show_profile", false);
                            preferences.putString("key_company_logo", "");
                            stopService(new Intent(BaseActivity.this, LatLngService.class));

                            Intent it = new Intent(BaseActivity.this, MainActivity.class);
                            startActivity(it);
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);

                            finishAffinity();
                        } else {
                            // Any other status keeps the session and shows the server message, or
                            // the logout_error text when none is given.
                            String message = jsonResponse.getMessage() != null ? jsonResponse
                                    .getMessage() : getString(R.string.logout_error);
                            showToast(message);
                        }
                    } else {
                        String errorText;
                        try {
                            // For a non-2xx reply the raw error body is shown as the toast; if
                            // reading it fails, the generic logout_error text is used.
                            errorText = response.errorBody().string();
                        } catch (IOException e) {
                            errorText = getString(R.string.logout_error);
                        }
                        showToast(errorText);
                    }
                }

                @Override
                public void onFailure(Call<LoginLogoutModel> call, Throwable t) {
                    // Network or parsing failure: nothing is cleared and the user stays logged in.
                    hideDialog();
                    showToast(getString(R.string.logout_error));
                }
            });
        } else {
            showToast("No internet connection");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void logOutUser() {
        // deleteInstanceId is a blocking network call, so it runs on a background thread; the task
        // is fire-and-forget and its result is ignored.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

            }
        }.execute();
    }

    //
    // <!- :::::Runtime Permission:::>
    //

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkingPermissionIsEnabledOrNot() {

        // Only READ_EXTERNAL_STORAGE is checked; CAMERA, which RequestPermission also asks for, is
        // not part of this answer.
        int checkStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return checkStoragePermission == PackageManager.PERMISSION_GRANTED;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {

        // Results with any other request code fall through without action; this handler only logs
        // and changes no state.
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Android delivers an empty array when the request is cancelled, which is skipped
                // here.
                if (grantResults.length > 0) {
                    // Indexes follow the array order in RequestPermission: 0 is CAMERA, 1 is
                    // READ_EXTERNAL_STORAGE.
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadExternalStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (CameraPermission && ReadExternalStorage) {
                        Log.e("PERMISSION ::", "Permission Granted");
                    } else {
                        Log.e("PERMISSION ::", "Permission Denied");
                    }
                }
                break;

        }
    }

    public void RequestPermission(Activity mContext) {
        // The result goes to the given activity's onRequestPermissionsResult, so it reaches the
        // handler above only when that activity is a BaseActivity.
        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);

    }

    // <!- :::::Fragments loader:::>
    public void replaceFragment(Activity mContext, int layout, Fragment fragment, Bundle bundle, Boolean addTobackStack) {
        // Always uses this activity's fragment manager; mContext serves only to name the
        // back-stack entry.
        fm = this.getSupportFragmentManager();
        ft = fm.beginTransaction();
        // The bundle replaces the fragment's arguments, and a null bundle is passed through as is.
        fragment.setArguments(bundle);
        // A fragment that has never been added has no tag yet, so the replacement is then
        // untagged.
        ft.replace(layout, fragment, fragment.getTag());
        // A null Boolean throws NullPointerException when unboxed here; true lets back navigation
        // return to the previous fragment.
        if (addTobackStack)
            ft.addToBackStack(mContext.getLocalClassName());
        // commit is applied asynchronously and must run before the activity saves its state,
        // otherwise Android throws IllegalStateException.
        ft.commit();
    }


}

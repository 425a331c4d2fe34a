/*
 * Loads the leave balances once at start and submits a leave application, with both requests built
 * on the same set of shared parameters. The spinners map their positions onto parallel name and id
 * arrays read from the local database, with position 0 as a placeholder. The leave-type choice
 * decides which date block is visible, and isFullDay makes the same decision again in validation
 * and in the request, so the dates that were checked are the ones sent. ApplyLeave copies the form
 * when it is constructed, before its background work, and a success dialog leads on to
 * AppliedLeave.
 */
package com.draterio.smart_crms.activities.hrms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.hrms.AttendanceLeaveTypeAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.network.ApiCallingclass;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.ErrorDialog;
import com.draterio.smart_crms.utils.MySpinnerAdapter;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.kobjects.base64.Base64;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * "Leave Apply": the user's leave balances (attendance_leaveDetails) as a grid, and the form to
 * apply for a leave. Leave names and leave types come from the lookups stored at login (leave
 * table, parent "id_leave", and leave_Type_Table). A type whose name says "half" (e.g. "Half Day
 * Leave") takes one date and its half; any other type a date range. Reason, address and contact
 * number are required. A "Success" answer opens the applied-leave list.
 */
public class LeaveApply extends BaseActivity implements View.OnClickListener {

    /**
     * The positions match spinnerHalf; slot 0 is a placeholder, and its text is never sent.
     */
    private static final String[] HALVES = {"Select Half", "First Half", "Second Half"};
    /**
     * The colours are used in turn for each shown balance cell; a fifth cell reuses the first
     * colour.
     */
    private static final int[] CIRCLES = {R.drawable.bg_blue_circlr, R.drawable.bg_green_circle,
            R.drawable.bg_yellow_circle, R.drawable.bg_red_circle};

    private Preferences preferences;
    private ConnectionDetector connectionDetector;
    private String login_id, cat_id, centralizeKey, leaveURL, companyLogoUrl;
    private Typeface typeface;

    private GridView gridBalance;
    private AttendanceLeaveTypeAdapter balanceAdapter;
    private Spinner spinnerLeaveName, spinnerLeaveType, spinnerHalf;
    private LinearLayout llFullDay, llHalfDay;
    private TextView tvFromDate, tvToDate, tvHalfDate;
    private EditText etReason, etAddress, etContact;
    private Button btnApply;

    /**
     * Slot 0 of each array is the placeholder, with an empty id.
     */
    private String[] leaveNames, leaveIds, leaveTypeNames, leaveTypeIds;
    /**
     * The picked dates as d/m/yyyy, "" until picked. They are not cleared when the leave type
     * changes, so earlier picks survive a switch.
     */
    private String fromDate = "", toDate = "", halfDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attndance_leave_apply);
        preferences = Preferences.getInstance(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        companyLogoUrl = preferences.getString("key_company_logo");
        setToolBar();

        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        centralizeKey = preferences.getString("centralize_key");
        leaveURL = preferences.getString("hrmsComplete");
        connectionDetector = new ConnectionDetector(this);

        gridBalance = (GridView) findViewById(R.id.leave_apply_balance_grid);
        spinnerLeaveName = (Spinner) findViewById(R.id.spinner_apply_leave_name);
        spinnerLeaveType = (Spinner) findViewById(R.id.spinner_apply_leave_type);
        spinnerHalf = (Spinner) findViewById(R.id.spinner_apply_leave_half);
        llFullDay = (LinearLayout) findViewById(R.id.ll_apply_full_day);
        llHalfDay = (LinearLayout) findViewById(R.id.ll_apply_half_day);
        tvFromDate = (TextView) findViewById(R.id.tv_apply_from_date);
        tvToDate = (TextView) findViewById(R.id.tv_apply_to_date);
        tvHalfDate = (TextView) findViewById(R.id.tv_apply_half_date);
        etReason = (EditText) findViewById(R.id.et_apply_reason);
        etAddress = (EditText) findViewById(R.id.et_apply_address);
        etContact = (EditText) findViewById(R.id.et_apply_contact);
        btnApply = (Button) findViewById(R.id.btn_apply_leave);

        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvHalfDate.setOnClickListener(this);
        btnApply.setOnClickListener(this);

        balanceAdapter = new AttendanceLeaveTypeAdapter(this);
        gridBalance.setAdapter(balanceAdapter);

        // Each row returned is read as [0] the name and [1] the id.
        MyConnection myConnection = new MyConnection(this);
        String[][] names = myConnection.display_leave_search("id_leave");
        // One slot longer for the placeholder. For example, with 3 leave names stored, spinner
        // position 2 maps to leaveIds[2], which holds names[1][1].
        leaveNames = new String[names.length + 1];
        leaveIds = new String[names.length + 1];
        leaveNames[0] = "Select Leave Name";
        leaveIds[0] = "";
        for (int i = 0; i < names.length; i++) {
            leaveNames[i + 1] = names[i][0];
            leaveIds[i + 1] = names[i][1];
        }
        String[][] types = myConnection.display_leaveType();
        leaveTypeNames = new String[types.length + 1];
        leaveTypeIds = new String[types.length + 1];
        leaveTypeNames[0] = "Select Leave Type";
        leaveTypeIds[0] = "";
        for (int i = 0; i < types.length; i++) {
            leaveTypeNames[i + 1] = types[i][0];
            leaveTypeIds[i + 1] = types[i][1];
        }
        // The adapters are built on these same arrays, so a spinner position indexes the matching
        // id directly.
        spinnerLeaveName.setAdapter(new MySpinnerAdapter<String>(this, R.layout.spinner_item, Arrays.asList(leaveNames)));
        spinnerLeaveType.setAdapter(new MySpinnerAdapter<String>(this, R.layout.spinner_item, Arrays.asList(leaveTypeNames)));
        spinnerHalf.setAdapter(new MySpinnerAdapter<String>(this, R.layout.spinner_item, Arrays.asList(HALVES)));

        spinnerLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showDateFields(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called directly so that both date blocks start hidden, without waiting for the spinner's
        // first selection event.
        showDateFields(0);

        if (connectionDetector.isConnectintoInternet()) {
            // Balances are requested only at creation; going online later does not fetch them.
            new GetLeaveBalance().execute();
        } else {
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No type picked shows no dates; a half-day type one date and its half; any other type a
     * range.
     */
    private void showDateFields(int typePosition) {
        if (typePosition == 0) {
            llFullDay.setVisibility(View.GONE);
            llHalfDay.setVisibility(View.GONE);
        } else if (isFullDay(typePosition)) {
            llFullDay.setVisibility(View.VISIBLE);
            llHalfDay.setVisibility(View.GONE);
        } else {
            llFullDay.setVisibility(View.GONE);
            llHalfDay.setVisibility(View.VISIBLE);
        }
    }

    private boolean isFullDay(int typePosition) {
        // Locale.US keeps the lower-casing independent of the device language. For example, "Half
        // Day Leave" becomes "half day leave" and counts as half-day, while "Full Day" counts as
        // full. The placeholder would count as full, so callers test position 0 first.
        return !leaveTypeNames[typePosition].toLowerCase(Locale.US).contains("half");
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView title = (TextView) findViewById(R.id.tootlbar_title);
        title.setText("Leave Apply");
        title.setTypeface(typeface);

        ImageView ivLogo = (ImageView) findViewById(R.id.ivCompanyWiseLogo);
        ivLogo.setVisibility(View.VISIBLE);
        Glide.with(this).load(companyLogoUrl).fitCenter().into(ivLogo);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_from_date:
                showDatePicker(tvFromDate);
                break;
            case R.id.tv_apply_to_date:
                showDatePicker(tvToDate);
                break;
            case R.id.tv_apply_half_date:
                showDatePicker(tvHalfDate);
                break;
            case R.id.btn_apply_leave:
                hideKeyBoard(v);
                // The form is validated before connectivity is checked, so the user sees form
                // errors even while offline.
                if (validationCheck()) {
                    if (connectionDetector.isConnectintoInternet()) {
                        new ApplyLeave().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void showDatePicker(final TextView target) {
        // The picker always opens on today's date, not on the earlier pick.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // d/m/yyyy without padding, as the applied-leave search sends dates.
                String date = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                target.setText(date);
                // The clicked view is compared by identity to decide which date field to store.
                if (target == tvFromDate) {
                    fromDate = date;
                } else if (target == tvToDate) {
                    toDate = date;
                } else {
                    halfDate = date;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Checks the form in order and shows only the first problem.
     */
    private boolean validationCheck() {
        int typePosition = spinnerLeaveType.getSelectedItemPosition();
        // Checking <= 0 catches both the placeholder and -1, which means no selection.
        if (spinnerLeaveName.getSelectedItemPosition() <= 0) {
            showToast("Please select the leave name");
            return false;
        }
        if (typePosition <= 0) {
            showToast("Please select the leave type");
            return false;
        }
        if (isFullDay(typePosition)) {
            if (fromDate.equals("") || toDate.equals("")) {
                showToast("Please select the from and to dates");
                return false;
            }
            try {
                // The pattern d/M/yyyy reads the unpadded form the picker writes. The same day on
                // both sides passes, because before() is strict.
                SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy", Locale.US);
                if (format.parse(toDate).before(format.parse(fromDate))) {
                    showToast("The to date must not be before the from date");
                    return false;
                }
            } catch (ParseException e) {
                showToast("Please select the from and to dates");
                return false;
            }
        } else {
            if (halfDate.equals("")) {
                showToast("Please select the date");
                return false;
            }
            // The half is required only for a half-day type; full-day leaves ignore spinnerHalf.
            if (spinnerHalf.getSelectedItemPosition() <= 0) {
                showToast("Please select the half");
                return false;
            }
        }
        // The values are trimmed so that whitespace alone counts as empty; ApplyLeave sends the
        // same trimmed text.
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            showToast("Please enter the reason");
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            showToast("Please enter the address during leave");
            return false;
        }
        if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
            showToast("Please enter the contact number");
            return false;
        }
        return true;
    }

    private static String b64(String value) throws IOException {
        // UnsupportedEncodingException is an IOException, so callers handle it with their network
        // errors.
        return Base64.encode(value.getBytes("UTF-8"));
    }

    /**
     * These five parameters lead every request; the function is a string resource id resolved
     * here, and callers append their own fields after them.
     */
    private List<NameValuePair> commonParams(int function) throws IOException {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("login_id", b64(login_id)));
        nameValuePairs.add(new BasicNameValuePair("cat_id", b64(cat_id)));
        nameValuePairs.add(new BasicNameValuePair("function", b64(getResources().getString(function))));
        nameValuePairs.add(new BasicNameValuePair("module_id", b64("7")));
        nameValuePairs.add(new BasicNameValuePair("centralize", b64(centralizeKey)));
        return nameValuePairs;
    }

    /**
     * The dialog cannot be dismissed by the user; each task closes its own in onPostExecute.
     */
    private ProgressDialog showProgress() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * The user's leave balances: {"leaveDetails":[{"leaveName","leaveBalance","flag"}]}. Rows
     * flagged "There is no leave" are left out.
     */
    private class GetLeaveBalance extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response, error;
        private int statusCode;

        @Override
        protected void onPreExecute() {
            progressDialog = showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Only IOException is caught; response then stays null, and onPostExecute offers a
                // retry.
                String[] responseArray = new ApiCallingclass().callApi(commonParams(R.string.attendance_leaveDetails), new URL(leaveURL));
                response = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);
            } catch (IOException e) {
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (response == null) {
                // A fresh task is offered, because an AsyncTask cannot run twice.
                new ErrorDialog(LeaveApply.this).randoMessageDialog(LeaveApply.this, error, login_id, "", new GetLeaveBalance());
                return;
            }
            try {
                // A body that is not an object fails the cast, and the broad catch below handles
                // it.
                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                JSONArray details = jsonObject.getJSONArray("leaveDetails");
                // cell counts only the rows that are shown. For example, with rows A (flagged), B
                // and C, B gets the blue circle and C the green one.
                int cell = 0;
                for (int i = 0; i < details.length(); i++) {
                    JSONObject row = details.getJSONObject(i);
                    if (row.optString("flag").equalsIgnoreCase("There is no leave")) {
                        continue;
                    }
                    balanceAdapter.addElement(CIRCLES[cell % CIRCLES.length],
                            row.optString("leaveBalance").trim(), row.optString("leaveName").trim());
                    cell++;
                }
            } catch (Exception e) {
                // Any parse failure shows the status code and body, with a retry that requests the
                // balances again.
                new ErrorDialog(LeaveApply.this).Dialog(LeaveApply.this, statusCode, response, login_id, "", new GetLeaveBalance());
            }
        }
    }

    /**
     * Sends the application. Dates are d/m/yyyy; a half-day leave sends its date as both fromDate
     * and toDate, with leaveHalf "First Half" or "Second Half" ("" for a full-day leave). The
     * answer is {"0":{"status":"Success"}}, or another status text to show.
     */
    private class ApplyLeave extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private String response, error;
        private int statusCode;
        /**
         * These initialisers run when the task is constructed on the UI thread, so doInBackground
         * reads no views. A retry task built by the error dialog reads the form again as it stands
         * then.
         */
        private final String leaveId = leaveIds[spinnerLeaveName.getSelectedItemPosition()];
        private final int typePosition = spinnerLeaveType.getSelectedItemPosition();
        private final String reason = etReason.getText().toString().trim();
        private final String address = etAddress.getText().toString().trim();
        private final String contact = etContact.getText().toString().trim();
        /**
         * "" when no half is picked; it is sent only for half-day types.
         */
        private final String half = spinnerHalf.getSelectedItemPosition() > 0 ? HALVES[spinnerHalf.getSelectedItemPosition()] : "";

        @Override
        protected void onPreExecute() {
            progressDialog = showProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The type position captured at construction decides which dates go out, just as
                // it did in validation.
                boolean fullDay = isFullDay(typePosition);
                List<NameValuePair> nameValuePairs = commonParams(R.string.attendance_leave_apply);
                nameValuePairs.add(new BasicNameValuePair("id_leave", b64(leaveId)));
                nameValuePairs.add(new BasicNameValuePair("id_leave_type", b64(leaveTypeIds[typePosition])));
                // For example, a half-day leave with halfDate "5/3/Y" and "First Half" sends
                // fromDate and toDate both as "5/3/Y", with leaveHalf "First Half".
                nameValuePairs.add(new BasicNameValuePair("fromDate", b64(fullDay ? fromDate : halfDate)));
                nameValuePairs.add(new BasicNameValuePair("toDate", b64(fullDay ? toDate : halfDate)));
                nameValuePairs.add(new BasicNameValuePair("leaveHalf", b64(fullDay ? "" : half)));
                nameValuePairs.add(new BasicNameValuePair("leave_reason", b64(reason)));
                nameValuePairs.add(new BasicNameValuePair("leave_address", b64(address)));
                nameValuePairs.add(new BasicNameValuePair("contact_no", b64(contact)));

                String[] responseArray = new ApiCallingclass().callApi(nameValuePairs, new URL(leaveURL));
                response = responseArray[0];
                statusCode = Integer.valueOf(responseArray[1]);
            } catch (IOException e) {
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (response == null) {
                new ErrorDialog(LeaveApply.this).randoMessageDialog(LeaveApply.this, error, login_id, "", new ApplyLeave());
                return;
            }
            try {
                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                // A missing "0" or "status" throws into the catch below, and the error dialog is
                // shown.
                String status = jsonObject.getJSONObject("0").getString("status").trim();
                // The match is exact and case-sensitive; any other text, "success" included, goes
                // to the toast.
                if (status.contentEquals("Success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LeaveApply.this);
                    builder.setMessage("Leave Applied Successfully");
                    builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            startActivity(new Intent(LeaveApply.this, AppliedLeave.class));
                            finish();
                            overridePendingTransition(R.anim.right_in, R.anim.zoomout);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // The dialog cannot be cancelled, so Ok is the only way on; it opens
                    // AppliedLeave and closes this form.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // The server's status text is shown as it is, and the form stays filled for
                    // correction.
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // The retry builds a new ApplyLeave, which copies the form's current values.
                new ErrorDialog(LeaveApply.this).Dialog(LeaveApply.this, statusCode, response, login_id, "", new ApplyLeave());
            }
        }
    }
}

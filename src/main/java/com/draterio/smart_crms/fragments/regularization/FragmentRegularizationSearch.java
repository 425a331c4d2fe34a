/*
 * Provides a search form for regularization requests and hands the chosen criteria to
 * FragmentRegularization for display. The user picks a request type (attendance or leave), a
 * duration, a category, a status and up to three dates, using list dialogs and date pickers.
 * req_type is the shared switch: it decides which duration list is offered, which category
 * endpoint is called, and which selection fields go into the search. Category lists are fetched
 * from the HRMS endpoint with Retrofit each time the row is tapped, using Base64-encoded form
 * parameters. The type, duration and status lists are built in memory when the view is created.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.Add_Regularization.DurationType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.LeaveType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.RegularizationType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.StatusType;
import com.draterio.smart_crms.model.regularization.AttendanceCategory.AttendanceCategory;
import com.draterio.smart_crms.model.regularization.AttendanceCategory.Datum;
import com.draterio.smart_crms.model.regularization.LeaveCategory.LeaveCategory;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single View.OnClickListener for every clickable row and the search button,
 * dispatching on the view id in onClick.
 */
public class FragmentRegularizationSearch extends Fragment implements View.OnClickListener {

    private Button btnSearch;
    private LinearLayout llRegularization, llRequestDate, llFromPeriod, llToPeriod, llDurationType, li_category, li_status;
    private TextView tvRegulariztionType, tvRequestedDate, tvFromPeriod, tvToPeriod, tvDurationtype, tvCategry, tvSelectStatus, tvReason;
    private LinearLayout llSelectStatus, llReason;
    private RegularizationActivity mActivity;
    /**
     * date holds the most recent picker result; showDatedDialog writes it and showText copies it
     * into the matching TextView.
     */
    private String date = "", catID, loginID, url = "", moduleID;
    private int mYear, mMonth, mDay;
    private String TAG = getClass().getName();
    /**
     * req_type starts at "0", so Attendance is assumed until the user picks a type. The other
     * fields hold the codes chosen in the dialogs and start empty; any left empty is passed to the
     * search as an empty string.
     */
    private String req_type = "0",
            leave_type = "",
            duration_type = "", leave_from_date = "",
            leave_to_date = "", category_type = "",
            leave_name = "", reason = "",
            from_hr = "", to_date_hr = "",
            from_min = "", to_date_min = "";

    private String from_date, from_date_time, to_date, to_date_time;
    /**
     * Read from preferences in setVariable and used by both category calls to build the dynamic
     * base URL, the PHP path and the centralize parameter.
     */
    private String baseUrlHrm, basePhpFileName, centralizeKey;
    private Preferences mPreferences;
    private String leave_half_date, half_day_type;

    /**
     * Holds the list dialog currently on screen so its item-click handler can close it; each
     * showTypeList call replaces it with a new Dialog.
     */
    private Dialog mDialog;

    /**
     * The type, duration, status and leave-duration lists are filled with fixed entries in
     * setVariable. The two category lists start empty and are replaced wholesale by server
     * responses.
     */
    private ArrayList<RegularizationType> regularizationTypeArrayList;
    private ArrayList<Datum> attendanceCategoryArrayList;
    private ArrayList<DurationType> durationTypeArrayList;
    private ArrayList<com.draterio.smart_crms.model.regularization.LeaveCategory.Datum> leaveCategoryArrayList;
    private ArrayList<StatusType> statusTypeArrayList;
    private ArrayList<LeaveType> leaveTypeArrayList;


    /**
     * Order matters: setInitViews must find the views before setListener attaches handlers to
     * them, and setVariable sets mActivity and the lists. No click can arrive before this method
     * returns the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regularisation_search, container, false);
        setInitViews(view);
        setListener();
        setVariable();
        return view;
    }

    private void setVariable() {
        // Assumes the host activity is RegularizationActivity; any other host throws
        // ClassCastException here.
        mActivity = (RegularizationActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
        // The lists are created anew on every onCreateView, so the fixed entries below are not
        // appended twice when the view is recreated.
        regularizationTypeArrayList = new ArrayList<>();
        durationTypeArrayList = new ArrayList<>();
        attendanceCategoryArrayList = new ArrayList<>();
        statusTypeArrayList = new ArrayList<>();
        leaveTypeArrayList = new ArrayList<>();
        leaveCategoryArrayList = new ArrayList<>();
        // These must run after the lists above are created, or they would add to null references.
        insertStaticDataInRegularizationType();
        insertStaticDataInDurationType();
        insertStaticDataInLeaveDurationType();
        insertStaticDataInStatus();
    }

    /**
     * Offered as the duration choices when req_type is "1"; the selected code is stored in
     * leave_type.
     */
    private void insertStaticDataInLeaveDurationType() {
        LeaveType fullDay = new LeaveType("Full Day", "3");
        LeaveType halfDay = new LeaveType("Half Day", "1");
        leaveTypeArrayList.add(fullDay);
        leaveTypeArrayList.add(halfDay);
    }

    /**
     * Status choices; the selected code is stored in the reason field and sent to the results
     * fragment under the "status" key.
     */
    private void insertStaticDataInStatus() {
        StatusType pending = new StatusType("Pending", "0");
        StatusType approved = new StatusType("Approved", "4");
        StatusType cancelled = new StatusType("Cancelled", "5");
        statusTypeArrayList.add(pending);
        statusTypeArrayList.add(approved);
        statusTypeArrayList.add(cancelled);
    }

    /**
     * Only these eight views receive clicks, and onClick handles each of their ids.
     */
    private void setListener() {
        llDurationType.setOnClickListener(this);
        llRegularization.setOnClickListener(this);
        li_status.setOnClickListener(this);
        li_category.setOnClickListener(this);
        tvRequestedDate.setOnClickListener(this);
        tvFromPeriod.setOnClickListener(this);
        tvToPeriod.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    /**
     * Each id must exist in fragment_regularisation_search. Otherwise findViewById returns null
     * and setListener fails with a NullPointerException.
     */
    private void setInitViews(View view) {
        llRegularization = (LinearLayout) view.findViewById(R.id.ll_regularization_type);
        llRequestDate = (LinearLayout) view.findViewById(R.id.ll_request_date);
        llFromPeriod = (LinearLayout) view.findViewById(R.id.ll_from_dates);
        llSelectStatus = (LinearLayout) view.findViewById(R.id.ll_select_status);
        llReason = (LinearLayout) view.findViewById(R.id.ll_reason);
        llToPeriod = (LinearLayout) view.findViewById(R.id.ll_to_dates);
        li_category = (LinearLayout) view.findViewById(R.id.ll_category_type);
        llDurationType = (LinearLayout) view.findViewById(R.id.ll_duration_type);
        li_status = (LinearLayout) view.findViewById(R.id.li_statuss);

        tvRequestedDate = (TextView) view.findViewById(R.id.tv_request_date);
        tvFromPeriod = (TextView) view.findViewById(R.id.tv_from_date);
        tvToPeriod = (TextView) view.findViewById(R.id.tv_to_date);
        tvRegulariztionType = (TextView) view.findViewById(R.id.tv_regularization_type);
        tvDurationtype = (TextView) view.findViewById(R.id.tv_duration_type);
        tvSelectStatus = (TextView) view.findViewById(R.id.tvstatuss);
        tvReason = (TextView) view.findViewById(R.id.tv_reason);
        tvCategry = (TextView) view.findViewById(R.id.tv_category_type);
        btnSearch = (Button) view.findViewById(R.id.search_regularisation);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_regularization_type:
                showCustomRegularizationDialog("ll_regularization_type");
                break;

            // The duration row offers a list that depends on req_type: "0" shows Day Based/Time
            // Based, and "1" shows Full Day/Half Day. Any other value opens nothing, but the type
            // dialog only ever sets "0" or "1".
            case R.id.ll_duration_type:

                if (req_type.equalsIgnoreCase("0")) {
                    showCustomRegularizationDialog("ll_duration_type_attendance");

                } else if (req_type.equalsIgnoreCase("1")) {
                    showCustomRegularizationDialog("ll_duration_type_leave");

                }

                break;


            // Categories are not cached between taps. Each tap calls the server, and the list
            // dialog opens only from the success callback.
            case R.id.ll_category_type:
                if (Utils.isNetworkAvailable(mActivity)) {

                    if (req_type.equalsIgnoreCase("0")) {
                        hitAttendanceCategory();

                    } else if (req_type.equalsIgnoreCase("1")) {
                        hitLeaveCategory();

                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            // The key passed here is what showText later uses to decide which TextView receives
            // the picked date.
            case R.id.tv_from_date:

                showDatedDialog("ll_from_period");
                break;


            case R.id.tv_to_date:
                showDatedDialog("ll_to_period");
                break;

            case R.id.ll_reason:
                if (Utils.isNetworkAvailable(mActivity)) {

                    if (req_type.equalsIgnoreCase("0")) {
                        hitAttendanceCategory();

                    } else if (req_type.equalsIgnoreCase("1")) {
                        hitLeaveCategory();

                    }
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_request_date:
                showDatedDialog("ll_request_date");
                break;

            case R.id.ll_select_status:
                showCustomRegularizationDialog("ll_select_status");
                break;


            case R.id.li_statuss:
                showCustomRegularizationDialog("ll_select_status");
                break;

            // The network is checked here and again inside hitRegularizationSearchAPI, so the
            // offline toast appears from whichever check fails first.
            case R.id.search_regularisation:
                if (Utils.isNetworkAvailable(mActivity)) {
                    hitRegularizationSearchAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * Fetches leave categories. It shows the activity's progress dialog, Base64-encodes every form
     * value through the activity helper, and posts to basePhpFileName on the HRMS base URL. The
     * call runs asynchronously, so the method returns at once. On a status of "1", the callback
     * replaces leaveCategoryArrayList and opens the leave category dialog.
     */
    private void hitLeaveCategory() {
        mActivity.showDialog();

        final HashMap<String, String> parms = new HashMap<>();
        parms.put("function", mActivity.getBase64EncodedString("leave_name_list"));
        parms.put("login_id", mActivity.getBase64EncodedString(loginID));
        parms.put("cat_id", mActivity.getBase64EncodedString(catID));
        // Sends a fixed module_id value rather than the moduleID read from preferences.
        parms.put("module_id", mActivity.getBase64EncodedString("7"));
        parms.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<LeaveCategory> call = apiInterface.getLeaveCategory(basePhpFileName, parms);

        call.enqueue(
                new Callback<LeaveCategory>() {
                    @Override
                    public void onResponse(Call<LeaveCategory> call, Response<LeaveCategory> response) {

                        // The progress dialog is hidden before any branch, so every response path
                        // clears it, including the null-body case.
                        mActivity.hideDialog();
                        if (response.body() == null) {
                            mActivity.showToast(mActivity.getString(R.string.server_error));
                            return;
                        }
                        // Only a status of "1" counts as success. Any other status is shown as a
                        // raw toast and the previous list is kept.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            // Replaces the list reference instead of copying into it; the dialog
                            // and its click handler both index this same list by position.
                            leaveCategoryArrayList = response.body().getData();
                            showCustomRegularizationDialog("ll_category_type_leave");

                        } else {
                            Toast.makeText(mActivity, "" + response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LeaveCategory> call, Throwable t) {
                        mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                        Log.e("Failure :: ", t.toString());
                        mActivity.hideDialog();
                    }
                }
        );
    }

    /**
     * Same request and response flow as hitLeaveCategory, but it asks for the
     * "attendance_category" function and fills attendanceCategoryArrayList before opening the
     * attendance category dialog.
     */
    private void hitAttendanceCategory() {
        mActivity.showDialog();

        final HashMap<String, String> parms = new HashMap<>();
        parms.put("function", mActivity.getBase64EncodedString("attendance_category"));
        parms.put("login_id", mActivity.getBase64EncodedString(loginID));
        parms.put("cat_id", mActivity.getBase64EncodedString(catID));
        parms.put("cat_id", mActivity.getBase64EncodedString(catID));
        parms.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<AttendanceCategory> call = apiInterface.getAttendanceCategory(basePhpFileName, parms);

        call.enqueue(
                new Callback<AttendanceCategory>() {
                    @Override
                    public void onResponse(Call<AttendanceCategory> call, Response<AttendanceCategory> response) {

                        mActivity.hideDialog();
                        if (response.body() == null) {
                            mActivity.showToast(mActivity.getString(R.string.server_error));
                            return;
                        }
                        // On success, the new list is stored before the dialog is built, because
                        // showCustomRegularizationDialog reads the field and not the response.
                        if (response.body().getStatus().equalsIgnoreCase("1")) {
                            attendanceCategoryArrayList = response.body().getData();
                            showCustomRegularizationDialog("ll_category_type_attendance");

                        } else {
                            Toast.makeText(mActivity, "" + response.body().getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AttendanceCategory> call, Throwable t) {
                        mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                        Log.e("Failure :: ", t.toString());
                        mActivity.hideDialog();
                    }
                }
        );
    }


    /**
     * Attendance duration choices; the selected code goes into duration_type, which the search
     * sends only when req_type is "0".
     */
    private void insertStaticDataInDurationType() {
        DurationType dayBased = new DurationType("Day Based", "0");
        DurationType timeBased = new DurationType("Time Based", "1");
        durationTypeArrayList.add(dayBased);
        durationTypeArrayList.add(timeBased);
    }


    /**
     * The codes "0" and "1" become req_type, and every attendance/leave branch in this class
     * compares against exactly these two strings.
     */
    private void insertStaticDataInRegularizationType() {
        RegularizationType attendance = new RegularizationType("Attendance", "0");
        RegularizationType leave = new RegularizationType("Leave", "1");
        regularizationTypeArrayList.add(attendance);
        regularizationTypeArrayList.add(leave);
    }

    /**
     * Turns one of the backing lists into a String array of labels in list order, so array index i
     * matches list index i. showTypeList relies on that to map a clicked row back to its entry. A
     * key with no matching case shows no dialog.
     */
    private void showCustomRegularizationDialog(String requestType) {

        switch (requestType) {

            case "ll_regularization_type":
                String[] regularlization_list = new String[regularizationTypeArrayList.size()];
                for (int i = 0; i < regularizationTypeArrayList.size(); i++) {

                    regularlization_list[i] = regularizationTypeArrayList.get(i).getRegularizationType();

                }
                showTypeList(regularlization_list, "ll_regularization_type");
                break;


            case "ll_duration_type":
                String[] duration_list = new String[durationTypeArrayList.size()];
                for (int i = 0; i < durationTypeArrayList.size(); i++) {

                    duration_list[i] = durationTypeArrayList.get(i).getDurationType();

                }

                showTypeList(duration_list, "ll_duration_type");
                break;


            case "ll_duration_type_attendance":
                String[] attendance_duration_list = new String[durationTypeArrayList.size()];
                for (int i = 0; i < durationTypeArrayList.size(); i++) {

                    attendance_duration_list[i] = durationTypeArrayList.get(i).getDurationType();

                }

                showTypeList(attendance_duration_list, "ll_duration_type_attendance");
                break;


            case "ll_duration_type_leave":
                String[] leave_duration_list = new String[leaveTypeArrayList.size()];
                for (int i = 0; i < leaveTypeArrayList.size(); i++) {

                    leave_duration_list[i] = leaveTypeArrayList.get(i).getLeaveType();

                }

                showTypeList(leave_duration_list, "ll_duration_type_leave");
                break;


            case "ll_category_type":

                // Labels come from the current attendanceCategoryArrayList; an empty list produces
                // an empty array and an empty dialog.
                String[] category_list = new String[attendanceCategoryArrayList.size()];
                for (int i = 0; i < attendanceCategoryArrayList.size(); i++) {

                    category_list[i] = attendanceCategoryArrayList.get(i).getName();

                }

                showTypeList(category_list, "ll_category_type");
                break;

            case "ll_category_type_attendance":

                String[] attendance_category_list = new String[attendanceCategoryArrayList.size()];
                for (int i = 0; i < attendanceCategoryArrayList.size(); i++) {

                    attendance_category_list[i] = attendanceCategoryArrayList.get(i).getName();

                }

                showTypeList(attendance_category_list, "ll_category_type_attendance");
                break;

            case "ll_category_type_leave":

                // The leave list comes straight from the server response; if it has no entries,
                // the dialog opens empty.
                String[] leave_category_list = new String[leaveCategoryArrayList.size()];
                for (int i = 0; i < leaveCategoryArrayList.size(); i++) {

                    leave_category_list[i] = leaveCategoryArrayList.get(i).getLeaveName();

                }

                showTypeList(leave_category_list, "ll_category_type_leave");
                break;


            case "ll_select_status":

                String[] status = new String[statusTypeArrayList.size()];
                for (int i = 0; i < statusTypeArrayList.size(); i++) {

                    status[i] = statusTypeArrayList.get(i).getStatusType();

                }

                showTypeList(status, "ll_select_status");
                break;
        }

    }

    /**
     * Builds a fresh cancelable dialog with a ListView of the given labels. The type key tells the
     * item handler which backing list to read at the clicked position and which fields to update.
     * Tapping outside or pressing back closes the dialog with no change.
     */
    private void showTypeList(String[] list, final String type) {

        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_regularization_type);
        TextView tvClaimCategory = (TextView) mDialog.findViewById(R.id.tv_regularization_type);
        tvClaimCategory.setText(getResources().getString(R.string.select_claim_category));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        ListView lvRegularization = (ListView) mDialog.findViewById(R.id.lv_type);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, list);
        lvRegularization.setAdapter(arrayAdapter);

        lvRegularization.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Choosing a type sets req_type from the entry's code and clears only
                        // leave_type. Category, duration and status values and their labels keep
                        // whatever was chosen before.
                        if (type.equalsIgnoreCase("ll_regularization_type")) {
                            tvRegulariztionType.setText(
                                    regularizationTypeArrayList.get(position).getRegularizationType());
                            req_type = regularizationTypeArrayList.get(position).getRegularizationCode();
                            leave_type = "";
                            resetAllLabels(type, req_type);

                            tvRegulariztionType.setText(
                                    regularizationTypeArrayList.get(position).getRegularizationType());
                            req_type = regularizationTypeArrayList.get(position).getRegularizationCode();
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_duration_type")) {
                            leave_type = "";

                            tvDurationtype.setText(
                                    durationTypeArrayList.get(position).getDurationType());
                            duration_type = durationTypeArrayList.get(position).getDurationCode();

                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_category_type")) {
                            leave_type = "";
                            tvSelectStatus.setText(
                                    attendanceCategoryArrayList.get(position).getName());

                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_select_status")) {

                            // The status code, for example "4" for the Approved entry, is stored
                            // in reason, which the search sends as "status".
                            reason = statusTypeArrayList.get(position).getStatusCode();

                            tvSelectStatus.setText(
                                    statusTypeArrayList.get(position).getStatusType());
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_duration_type_attendance")) {
                            tvDurationtype.setText(
                                    durationTypeArrayList.get(position).getDurationType());
                            duration_type = durationTypeArrayList.get(position).getDurationCode();
                            resetAllLabels(type, req_type);
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_duration_type_leave")) {
                            tvDurationtype.setText(
                                    leaveTypeArrayList.get(position).getLeaveType());
                            leave_type = leaveTypeArrayList.get(position).getLeaveCode();
                            resetAllLabels(type, req_type);
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_category_type_attendance")) {
                            tvCategry.setText(
                                    attendanceCategoryArrayList.get(position).getName());
                            category_type = attendanceCategoryArrayList.get(position).getId();
                            leave_name = "";
                            leave_type = "";
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_category_type_leave")
                                && req_type.equalsIgnoreCase("1")) {
                            tvCategry.setText(
                                    leaveCategoryArrayList.get(position).getLeaveName());
                            leave_name = leaveCategoryArrayList.get(position).getLeaveId();
                            category_type = "";
                            mDialog.dismiss();
                        } else if (type.equalsIgnoreCase("ll_category_type_leave")
                                && req_type.equalsIgnoreCase("0")) {
                            tvCategry.setText(
                                    attendanceCategoryArrayList.get(position).getName());
                            category_type = attendanceCategoryArrayList.get(position).getId();
                            leave_type = "";
                            mDialog.dismiss();
                        }

                        // Runs after every branch, so the dialog closes even when no branch
                        // matched the key and req_type combination.
                        mDialog.cancel();
                    }
                }
        );
        mDialog.show();
    }

    private void resetAllLabels(String type, String req_type) {
    }


    /**
     * Builds the search request and opens FragmentRegularization in the activity's container with
     * the criteria as arguments. Dates are passed as the TextViews' current text. Category and
     * duration are chosen by req_type: with req_type "1" and Half Day picked, "duration" is "1"
     * and "category" is leave_name; with "0", they are duration_type and category_type.
     */
    private void hitRegularizationSearchAPI() {
        if (Utils.isNetworkAvailable(mActivity)) {
            FragmentRegularization fragmentRegularization = new FragmentRegularization();
            Bundle bundle = new Bundle();
            bundle.putString("from_date", tvFromPeriod.getText().toString());
            bundle.putString("to_date", tvToPeriod.getText().toString());
            bundle.putString("requested_date", tvRequestedDate.getText().toString());
            bundle.putString("status", reason);
            bundle.putString("category", (req_type.equalsIgnoreCase("0") ? category_type : leave_name));
            bundle.putString("duration", (req_type.equalsIgnoreCase("0") ? duration_type : leave_type));
            bundle.putString("regularisation_type", req_type);
            Utils.replaceFragment(
                    mActivity,
                    R.id.ll_regularization_container,
                    fragmentRegularization, false, bundle
            );
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Opens a date picker preset to the current day. mYear, mMonth and mDay are overwritten on
     * each call, so the picker never starts from a previous choice.
     */
    private void showDatedDialog(final String requestType) {

        final Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // Calendar months are zero-based, so 1 is added; no zero padding is applied. For
                // example, day 5 with month index 2 becomes "5/3/" followed by the year.
                date = dayOfMonth + "/" + (month + 1) + "/" + year;
                Log.d(TAG, date);
                showText(requestType);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Copies the shared date into the TextView for the given key. An unknown key leaves every
     * field unchanged while date keeps the new value.
     */
    private void showText(String requestType) {
        switch (requestType) {
            case "ll_request_date":
                tvRequestedDate.setText(date);
                break;
            case "ll_from_period":
                tvFromPeriod.setText(date);
                break;
            case "ll_to_period":
                tvToPeriod.setText(date);
                break;
        }
    }
}

/*
 * Fills in and sends a user's request to regularize their attendance or leave. The type, duration
 * and half-day pickers offer fixed label and code lists built in setVariable, while the attendance
 * categories and leave names are fetched from the server each time the category row is tapped.
 * Every pick goes through showTypeList, which stores the picked code in one of the string fields
 * and then calls showFieldsForDuration to show or hide the date, time and half-day rows. Submit
 * runs validationCheck over the same fields, and hitAddRegularization then turns them into a
 * Base64-encoded form. On status "1" the screen is replaced by FragmentRegularization.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.constants.AppConstants;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.AddRegularizationSuccess.AddRegularizationSuccess;
import com.draterio.smart_crms.model.regularization.Add_Regularization.DurationType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.HalfDayType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.LeaveType;
import com.draterio.smart_crms.model.regularization.Add_Regularization.RegularizationType;
import com.draterio.smart_crms.model.regularization.AttendanceCategory.AttendanceCategory;
import com.draterio.smart_crms.model.regularization.AttendanceCategory.Datum;
import com.draterio.smart_crms.model.regularization.LeaveCategory.LeaveCategory;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form to request a regularization of the user's own attendance or leave. Attendance (req_type
 * "0") is day based (a date range) or time based (a date and time range) with an attendance
 * category; leave (req_type "1") is full day (a date range) or half day (one date and its half)
 * with a leave name. A reason is required. Submit sends the request (function addRegularization)
 * and, on status "1", opens the user's regularization list. The host must be
 * RegularizationActivity.
 */
public class FragmentAddRegularization extends Fragment implements View.OnClickListener {

    /**
     * Log tag for the failure callbacks of the three network calls.
     */
    private static final String TAG = "FragmentAddRegularization";

    /**
     * Set in setVariable by casting the host activity. It supplies the progress dialog, toasts,
     * keyboard hiding and the Base64 helper for every request, so the fragment fails if its host
     * is any other activity.
     */
    private RegularizationActivity mActivity;
    private Preferences mPreferences;
    /**
     * Read once in setVariable from preferences: baseUrlHrm is the base URL given to ApiClient,
     * basePhpFileName is the path passed to each ApiInterface call, and centralizeKey is sent as
     * "centralize" in every request.
     */
    private String catID, loginID, baseUrlHrm, basePhpFileName, centralizeKey;

    /**
     * llRegularizationType, llDurationType and llCategoryType are tap targets. llDates, llTimes
     * and llHalfDay are only shown or hidden by showFieldsForDuration.
     */
    private LinearLayout llRegularizationType, llDurationType, llCategoryType, llDates, llTimes, llHalfDay;
    /**
     * These show the label of each pick; the date, time and half-day ones are also tap targets.
     * resetAfterType clears every one of them except tvRegularizationType.
     */
    private TextView tvRegularizationType, tvDurationType, tvCategoryType, tvFromDate, tvToDate,
            tvFromTime, tvToTime, tvHalfDate, tvHalfDayType;
    private EditText etReason;
    private Button btnSubmit;
    /**
     * The most recently opened picker; each showTypeList call reassigns it, and its item listener
     * dismisses it once a row is picked.
     */
    private Dialog mDialog;

    /**
     * Codes sent to the server; "" while not picked. duration_type is the attendance duration
     * ("0" day based, "1" time based) and leave_type the leave duration ("3" full day, "1" half
     * day); category_type is the attendance category id and leave_name the leave id.
     */
    private String req_type = "", duration_type = "", leave_type = "", category_type = "",
            leave_name = "", half_day_type = "";
    /**
     * Dates as d/m/yyyy, as picked; "" while not picked.
     */
    private String from_date = "", to_date = "", leave_half_date = "";
    /**
     * Hour and minute of a time-based request, 24-hour clock; -1 while not picked.
     */
    private int from_hr = -1, from_min = -1, to_hr = -1, to_min = -1;

    /**
     * A picker's tapped position indexes one of these lists directly, so the names shown must come
     * from the same list, in the same order.
     */
    private ArrayList<RegularizationType> regularizationTypeArrayList;
    private ArrayList<DurationType> durationTypeArrayList;
    private ArrayList<LeaveType> leaveTypeArrayList;
    private ArrayList<HalfDayType> halfDayTypeArrayList;
    private ArrayList<Datum> attendanceCategoryArrayList;
    private ArrayList<com.draterio.smart_crms.model.regularization.LeaveCategory.Datum> leaveCategoryArrayList;

    /**
     * The layout of this form is fixed by the three code-list fields above it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setInitViews has to run first because setListener and showFieldsForDuration both touch
        // the views. setVariable has to run before any tap, since onClick reads the lists and
        // mActivity.
        View view = inflater.inflate(R.layout.fragment_add_regularization, container, false);
        setInitViews(view);
        setVariable();
        setListener();
        // With every code still "", this hides the duration, category, date, time and half-day
        // rows, so only the type row shows at first.
        showFieldsForDuration();
        return view;
    }

    /**
     * Each model pairs a label shown in a picker with the code that gets stored and sent. For
     * example, picking "Leave" stores req_type "1".
     */
    private void setVariable() {
        mActivity = (RegularizationActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");

        regularizationTypeArrayList = new ArrayList<>();
        regularizationTypeArrayList.add(new RegularizationType("Attendance", "0"));
        regularizationTypeArrayList.add(new RegularizationType("Leave", "1"));

        // The code "1" means time based for an attendance duration but half day for a leave
        // duration. This is why the two are kept in separate fields (duration_type and
        // leave_type), which are read according to req_type.
        durationTypeArrayList = new ArrayList<>();
        durationTypeArrayList.add(new DurationType("Day Based", "0"));
        durationTypeArrayList.add(new DurationType("Time Based", "1"));

        leaveTypeArrayList = new ArrayList<>();
        leaveTypeArrayList.add(new LeaveType("Full Day", "3"));
        leaveTypeArrayList.add(new LeaveType("Half Day", "1"));

        halfDayTypeArrayList = new ArrayList<>();
        halfDayTypeArrayList.add(new HalfDayType("First Half", "1"));
        halfDayTypeArrayList.add(new HalfDayType("Second Half", "2"));

        // These stay empty until a category lookup succeeds; hitAttendanceCategory and
        // hitLeaveCategory then replace them outright.
        attendanceCategoryArrayList = new ArrayList<>();
        leaveCategoryArrayList = new ArrayList<>();
    }

    private void setInitViews(View view) {
        llRegularizationType = (LinearLayout) view.findViewById(R.id.ll_add_reg_type);
        llDurationType = (LinearLayout) view.findViewById(R.id.ll_add_reg_duration);
        llCategoryType = (LinearLayout) view.findViewById(R.id.ll_add_reg_category);
        llDates = (LinearLayout) view.findViewById(R.id.ll_add_reg_dates);
        llTimes = (LinearLayout) view.findViewById(R.id.ll_add_reg_times);
        llHalfDay = (LinearLayout) view.findViewById(R.id.ll_add_reg_half_day);

        tvRegularizationType = (TextView) view.findViewById(R.id.tv_add_reg_type);
        tvDurationType = (TextView) view.findViewById(R.id.tv_add_reg_duration);
        tvCategoryType = (TextView) view.findViewById(R.id.tv_add_reg_category);
        tvFromDate = (TextView) view.findViewById(R.id.tv_add_reg_from_date);
        tvToDate = (TextView) view.findViewById(R.id.tv_add_reg_to_date);
        tvFromTime = (TextView) view.findViewById(R.id.tv_add_reg_from_time);
        tvToTime = (TextView) view.findViewById(R.id.tv_add_reg_to_time);
        tvHalfDate = (TextView) view.findViewById(R.id.tv_add_reg_half_date);
        tvHalfDayType = (TextView) view.findViewById(R.id.tv_add_reg_half_type);
        etReason = (EditText) view.findViewById(R.id.et_add_reg_reason);
        btnSubmit = (Button) view.findViewById(R.id.btn_add_regularization);
    }

    /**
     * Every tap target is routed to onClick, which tells them apart by view id.
     */
    private void setListener() {
        llRegularizationType.setOnClickListener(this);
        llDurationType.setOnClickListener(this);
        llCategoryType.setOnClickListener(this);
        tvFromDate.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        tvHalfDate.setOnClickListener(this);
        tvHalfDayType.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the category lookup and the submit check the network. The other pickers work from
        // local lists or platform dialogs.
        switch (v.getId()) {
            case R.id.ll_add_reg_type:
                String[] types = new String[regularizationTypeArrayList.size()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = regularizationTypeArrayList.get(i).getRegularizationType();
                }
                showTypeList("Select Regularization Type", types, "type");
                break;
            case R.id.ll_add_reg_duration:
                // The duration list offered depends on the type already picked. Before a type is
                // picked, a toast asks for one instead.
                if (req_type.equals("0")) {
                    String[] durations = new String[durationTypeArrayList.size()];
                    for (int i = 0; i < durations.length; i++) {
                        durations[i] = durationTypeArrayList.get(i).getDurationType();
                    }
                    showTypeList("Select Duration Type", durations, "attendance_duration");
                } else if (req_type.equals("1")) {
                    String[] durations = new String[leaveTypeArrayList.size()];
                    for (int i = 0; i < durations.length; i++) {
                        durations[i] = leaveTypeArrayList.get(i).getLeaveType();
                    }
                    showTypeList("Select Duration Type", durations, "leave_duration");
                } else {
                    mActivity.showToast("Select the regularization type first");
                }
                break;
            case R.id.ll_add_reg_category:
                // The category list is fetched again on every tap and never cached. The picker
                // opens from the response callback, not here.
                if (req_type.equals("")) {
                    mActivity.showToast("Select the regularization type first");
                } else if (!Utils.isNetworkAvailable(mActivity)) {
                    mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                } else if (req_type.equals("0")) {
                    hitAttendanceCategory();
                } else {
                    hitLeaveCategory();
                }
                break;
            // The date and time taps are not guarded by type, but their rows stay hidden until
            // showFieldsForDuration shows them.
            case R.id.tv_add_reg_from_date:
                showDateDialog(tvFromDate);
                break;
            case R.id.tv_add_reg_to_date:
                showDateDialog(tvToDate);
                break;
            case R.id.tv_add_reg_half_date:
                showDateDialog(tvHalfDate);
                break;
            case R.id.tv_add_reg_from_time:
                showTimeDialog(true);
                break;
            case R.id.tv_add_reg_to_time:
                showTimeDialog(false);
                break;
            case R.id.tv_add_reg_half_type:
                String[] halves = new String[halfDayTypeArrayList.size()];
                for (int i = 0; i < halves.length; i++) {
                    halves[i] = halfDayTypeArrayList.get(i).getHalfDayType();
                }
                showTypeList("Select Half", halves, "half_day");
                break;
            case R.id.btn_add_regularization:
                // Field errors are reported before the network check, so they still show when
                // offline.
                mActivity.hideKeyBoard(v);
                if (validationCheck()) {
                    if (Utils.isNetworkAvailable(mActivity)) {
                        hitAddRegularization();
                    } else {
                        mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                    }
                }
                break;
        }
    }

    /**
     * A picker of names; the tapped position indexes the list the names were built from, picked
     * by kind.
     */
    private void showTypeList(String title, String[] list, final String kind) {
        // The dialog can be cancelled by Back or by a tap outside it; cancelling leaves every
        // field as it was.
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_regularization_type);
        TextView tvTitle = (TextView) mDialog.findViewById(R.id.tv_regularization_type);
        tvTitle.setText(title);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvType = (ListView) mDialog.findViewById(R.id.lv_type);
        lvType.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, list));
        lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // kind chooses which list the position indexes and which code field is written.
                // For the category kinds, the list has already been replaced by the response that
                // built these names.
                switch (kind) {
                    case "type":
                        String code = regularizationTypeArrayList.get(position).getRegularizationCode();
                        // Picking the type that is already set keeps everything entered so far.
                        // Switching, say, from Attendance with dates filled to Leave clears them
                        // all.
                        if (!code.equals(req_type)) {
                            // Another type: its duration, category and dates start over.
                            req_type = code;
                            resetAfterType();
                        }
                        tvRegularizationType.setText(regularizationTypeArrayList.get(position).getRegularizationType());
                        break;
                    case "attendance_duration":
                        duration_type = durationTypeArrayList.get(position).getDurationCode();
                        tvDurationType.setText(durationTypeArrayList.get(position).getDurationType());
                        break;
                    case "leave_duration":
                        leave_type = leaveTypeArrayList.get(position).getLeaveCode();
                        tvDurationType.setText(leaveTypeArrayList.get(position).getLeaveType());
                        break;
                    case "attendance_category":
                        category_type = attendanceCategoryArrayList.get(position).getId();
                        tvCategoryType.setText(attendanceCategoryArrayList.get(position).getName());
                        break;
                    case "leave_category":
                        leave_name = leaveCategoryArrayList.get(position).getLeaveId();
                        tvCategoryType.setText(leaveCategoryArrayList.get(position).getLeaveName());
                        break;
                    case "half_day":
                        half_day_type = halfDayTypeArrayList.get(position).getHalfDayCode();
                        tvHalfDayType.setText(halfDayTypeArrayList.get(position).getHalfDayType());
                        break;
                }
                // Run after every pick. For example, choosing "Half Day" shows the half-day row
                // and hides the date range.
                showFieldsForDuration();
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Clears every code, date and time, along with their labels, after a type change. req_type and
     * the reason text are left as they are.
     */
    private void resetAfterType() {
        duration_type = "";
        leave_type = "";
        category_type = "";
        leave_name = "";
        half_day_type = "";
        from_date = "";
        to_date = "";
        leave_half_date = "";
        from_hr = from_min = to_hr = to_min = -1;
        tvDurationType.setText("");
        tvCategoryType.setText("");
        tvFromDate.setText("");
        tvToDate.setText("");
        tvFromTime.setText("");
        tvToTime.setText("");
        tvHalfDate.setText("");
        tvHalfDayType.setText("");
        // The category row serves both types, so only its hint tells which list it holds.
        tvCategoryType.setHint(req_type.equals("0") ? "Attendance Category" : "Leave Name");
    }

    /**
     * Shows only the date fields the picked type and duration need: a date range for day-based
     * attendance and full-day leave, plus times for time-based attendance, one date and its half
     * for half-day leave.
     */
    private void showFieldsForDuration() {
        // Traced by case: attendance with duration "0" shows the dates only; attendance with "1"
        // shows the dates and the times; leave with "3" shows the dates; leave with "1" shows only
        // the half-day row; a type with no duration yet shows none of them. Hidden rows keep their
        // values, but validation and submit read only the fields that apply.
        boolean attendance = req_type.equals("0");
        boolean leave = req_type.equals("1");
        llDurationType.setVisibility(attendance || leave ? View.VISIBLE : View.GONE);
        llCategoryType.setVisibility(attendance || leave ? View.VISIBLE : View.GONE);
        boolean range = (attendance && !duration_type.equals("")) || (leave && leave_type.equals("3"));
        llDates.setVisibility(range ? View.VISIBLE : View.GONE);
        llTimes.setVisibility(attendance && duration_type.equals("1") ? View.VISIBLE : View.GONE);
        llHalfDay.setVisibility(leave && leave_type.equals("1") ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens on today's date. The identity of the target decides which field is written, and any
     * target other than the from and to views writes leave_half_date. For example, day 5 with
     * month index 2 becomes "5/3/" followed by the year.
     */
    private void showDateDialog(final TextView target) {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Month is 0-based; the text is d/m/yyyy without padding, as the other
                // regularization screens write dates.
                String date = dayOfMonth + "/" + (month + 1) + "/" + year;
                target.setText(date);
                if (target == tvFromDate) {
                    from_date = date;
                } else if (target == tvToDate) {
                    to_date = date;
                } else {
                    leave_half_date = date;
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * A 24-hour picker that opens on the current time. The label is zero-padded, so 9 and 5 show
     * as "09:05", while the raw hour and minute are what get sent.
     */
    private void showTimeDialog(final boolean from) {
        final Calendar c = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
                if (from) {
                    from_hr = hourOfDay;
                    from_min = minute;
                    tvFromTime.setText(time);
                } else {
                    to_hr = hourOfDay;
                    to_min = minute;
                    tvToTime.setText(time);
                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Checks the fields in form order and shows only the first problem. Returns true when the
     * request can be sent.
     */
    private boolean validationCheck() {
        if (req_type.equals("")) {
            mActivity.showToast("Please select the regularization type");
            return false;
        }
        boolean attendance = req_type.equals("0");
        // The duration field checked depends on the type: duration_type for attendance, leave_type
        // for leave.
        if (attendance ? duration_type.equals("") : leave_type.equals("")) {
            mActivity.showToast("Please select the duration type");
            return false;
        }
        if (attendance ? category_type.equals("") : leave_name.equals("")) {
            mActivity.showToast(attendance ? "Please select the attendance category" : "Please select the leave name");
            return false;
        }
        // Half-day leave needs only its date and its half. Every other case needs both a from date
        // and a to date.
        if (!attendance && leave_type.equals("1")) {
            if (leave_half_date.equals("")) {
                mActivity.showToast("Please select the date");
                return false;
            }
            if (half_day_type.equals("")) {
                mActivity.showToast("Please select the half");
                return false;
            }
        } else {
            if (from_date.equals("") || to_date.equals("")) {
                mActivity.showToast("Please select the from and to dates");
                return false;
            }
            boolean timeBased = attendance && duration_type.equals("1");
            // Only the hours are checked against -1. The hour and minute are always set together
            // by showTimeDialog, so the hour alone tells whether a time was picked.
            if (timeBased && (from_hr < 0 || to_hr < 0)) {
                mActivity.showToast("Please select the from and to times");
                return false;
            }
            // A time-based request compares date plus time, and the "to" moment must be strictly
            // later. Example: from 10:00 to 09:30 on the same date is rejected. The other cases
            // compare midnights, so an equal from and to date passes.
            Date from = parseDate(from_date, timeBased ? from_hr : 0, timeBased ? from_min : 0);
            Date to = parseDate(to_date, timeBased ? to_hr : 0, timeBased ? to_min : 0);
            // If either date string fails to parse, parseDate returns null, the order check is
            // skipped and validation goes on to the reason.
            if (from != null && to != null && (timeBased ? !to.after(from) : to.before(from))) {
                mActivity.showToast(timeBased ? "The to time must be after the from time" : "The to date must not be before the from date");
                return false;
            }
        }
        if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
            mActivity.showToast("Please enter the reason");
            return false;
        }
        return true;
    }

    /**
     * "d/M/yyyy" accepts the unpadded text that showDateDialog writes. The parsed day is at
     * midnight, so only the hour and minute are set on top of it; a ParseException gives null.
     */
    private Date parseDate(String date, int hour, int minute) {
        try {
            Date day = new SimpleDateFormat("d/M/yyyy", Locale.US).parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            return calendar.getTime();
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Every value goes Base64-encoded. Fields that do not apply to the picked type and duration
     * are sent as encoded "".
     */
    private void hitAddRegularization() {
        mActivity.showDialog();
        // These three flags decide which form fields carry values. Every field that does not apply
        // goes as encoded "" rather than being left out.
        boolean attendance = req_type.equals("0");
        boolean timeBased = attendance && duration_type.equals("1");
        boolean halfDay = !attendance && leave_type.equals("1");

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("addRegularization"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        hashMap.put(AppConstants.REQ_TYPE, mActivity.getBase64EncodedString(req_type));
        hashMap.put(AppConstants.DURATION_TYPE, mActivity.getBase64EncodedString(attendance ? duration_type : ""));
        hashMap.put(AppConstants.CATEGORY_TYPE, mActivity.getBase64EncodedString(attendance ? category_type : ""));
        // For day-based attendance, the picked dates go in FROM_DATE and TO_DATE. For time-based
        // attendance, the same two dates go in FROM_DATE_TIME and TO_DATE_TIME instead.
        hashMap.put(AppConstants.FROM_DATE, mActivity.getBase64EncodedString(attendance && !timeBased ? from_date : ""));
        hashMap.put(AppConstants.TO_DATE, mActivity.getBase64EncodedString(attendance && !timeBased ? to_date : ""));
        hashMap.put(AppConstants.FROM_DATE_TIME, mActivity.getBase64EncodedString(timeBased ? from_date : ""));
        hashMap.put(AppConstants.TO_DATE_TIME, mActivity.getBase64EncodedString(timeBased ? to_date : ""));
        // Hours and minutes are sent unpadded, so a from time of 09:05 goes as "9" and "5".
        hashMap.put(AppConstants.FROM_HR, mActivity.getBase64EncodedString(timeBased ? String.valueOf(from_hr) : ""));
        hashMap.put(AppConstants.FROM_MIN, mActivity.getBase64EncodedString(timeBased ? String.valueOf(from_min) : ""));
        hashMap.put(AppConstants.TO_DATE_HR, mActivity.getBase64EncodedString(timeBased ? String.valueOf(to_hr) : ""));
        hashMap.put(AppConstants.TO_DATE_MIN, mActivity.getBase64EncodedString(timeBased ? String.valueOf(to_min) : ""));
        hashMap.put(AppConstants.LEAVE_TYPE, mActivity.getBase64EncodedString(attendance ? "" : leave_type));
        hashMap.put(AppConstants.LEAVE_NAME, mActivity.getBase64EncodedString(attendance ? "" : leave_name));
        // Full-day leave sends the date range. Half-day leave sends only LEAVE_HALF_DATE and
        // HALF_DAY_TYPE.
        hashMap.put(AppConstants.LEAVE_FROM_DATE, mActivity.getBase64EncodedString(!attendance && !halfDay ? from_date : ""));
        hashMap.put(AppConstants.LEAVE_TO_DATE, mActivity.getBase64EncodedString(!attendance && !halfDay ? to_date : ""));
        hashMap.put(AppConstants.LEAVE_HALF_DATE, mActivity.getBase64EncodedString(halfDay ? leave_half_date : ""));
        hashMap.put(AppConstants.HALF_DAY_TYPE, mActivity.getBase64EncodedString(halfDay ? half_day_type : ""));
        // The reason is trimmed here in the same way as in validationCheck, so what was checked is
        // what gets sent.
        hashMap.put(AppConstants.REASON, mActivity.getBase64EncodedString(etReason.getText().toString().trim()));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<AddRegularizationSuccess> call = apiInterface.postAddRegularization(basePhpFileName, hashMap);
        call.enqueue(new Callback<AddRegularizationSuccess>() {
            @Override
            public void onResponse(Call<AddRegularizationSuccess> call, Response<AddRegularizationSuccess> response) {
                // The progress dialog is closed first so it goes away whatever the response holds.
                // A missing body is reported as a server error.
                mActivity.hideDialog();
                AddRegularizationSuccess body = response.body();
                if (body == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                // Any server message is shown, whatever the status. Only status "1" leaves the
                // form; any other status keeps it, with all values still filled in.
                if (body.getMsg() != null && !body.getMsg().equals("")) {
                    mActivity.showToast(body.getMsg());
                }
                if ("1".equals(body.getStatus())) {
                    // Sent: show the user's own list, which has a search.
                    FragmentRegularization fragmentRegularization = new FragmentRegularization();
                    Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentRegularization, false, null);
                    // ivSearch, a field of the host activity, is shown again for the list screen.
                    mActivity.ivSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AddRegularizationSuccess> call, Throwable t) {
                mActivity.hideDialog();
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e(TAG, "Failure :: " + t);
            }
        });
    }

    /**
     * These are the five fields shared by both lookups. hitAddRegularization puts the same five
     * into its own map before the form fields.
     */
    private HashMap<String, String> lookupParams(String function) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("function", mActivity.getBase64EncodedString(function));
        parms.put("login_id", mActivity.getBase64EncodedString(loginID));
        parms.put("cat_id", mActivity.getBase64EncodedString(catID));
        parms.put("module_id", mActivity.getBase64EncodedString("7"));
        parms.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        return parms;
    }

    private void hitAttendanceCategory() {
        mActivity.showDialog();
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<AttendanceCategory> call = apiInterface.getAttendanceCategory(basePhpFileName, lookupParams("attendance_category"));
        call.enqueue(new Callback<AttendanceCategory>() {
            @Override
            public void onResponse(Call<AttendanceCategory> call, Response<AttendanceCategory> response) {
                mActivity.hideDialog();
                AttendanceCategory body = response.body();
                // A lookup succeeds when the status is "1" (case ignored) and the data is
                // non-null; an empty data list opens a picker with no rows. Otherwise the toast
                // shows the status text, or the server error message when there is no body.
                if (body != null && "1".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                    // This replaces the earlier list, so the position picked in the dialog indexes
                    // exactly this response.
                    attendanceCategoryArrayList = body.getData();
                    String[] names = new String[attendanceCategoryArrayList.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = attendanceCategoryArrayList.get(i).getName();
                    }
                    showTypeList("Select Attendance Category", names, "attendance_category");
                } else {
                    mActivity.showToast(body == null ? mActivity.getResources().getString(R.string.server_error) : "" + body.getStatus());
                }
            }

            @Override
            public void onFailure(Call<AttendanceCategory> call, Throwable t) {
                mActivity.hideDialog();
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e(TAG, "Failure :: " + t);
            }
        });
    }

    private void hitLeaveCategory() {
        mActivity.showDialog();
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<LeaveCategory> call = apiInterface.getLeaveCategory(basePhpFileName, lookupParams("leave_name_list"));
        call.enqueue(new Callback<LeaveCategory>() {
            @Override
            public void onResponse(Call<LeaveCategory> call, Response<LeaveCategory> response) {
                mActivity.hideDialog();
                LeaveCategory body = response.body();
                if (body != null && "1".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                    // As with attendance, the list is replaced before the picker opens, so the
                    // position picked maps onto this response's leave ids.
                    leaveCategoryArrayList = body.getData();
                    String[] names = new String[leaveCategoryArrayList.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = leaveCategoryArrayList.get(i).getLeaveName();
                    }
                    showTypeList("Select Leave Name", names, "leave_category");
                } else {
                    mActivity.showToast(body == null ? mActivity.getResources().getString(R.string.server_error) : "" + body.getStatus());
                }
            }

            @Override
            public void onFailure(Call<LeaveCategory> call, Throwable t) {
                mActivity.hideDialog();
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e(TAG, "Failure :: " + t);
            }
        });
    }
}

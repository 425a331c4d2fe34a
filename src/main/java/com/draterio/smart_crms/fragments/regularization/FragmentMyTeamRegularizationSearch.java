/*
 * Builds the search form for team regularization requests and hands the chosen filters to
 * FragmentMyTeamRegularization. onCreateView binds views, wires clicks, loads request settings
 * from Preferences and fills fixed pick lists, then requests the employee list. Each tap on a
 * selector ends in showCustomRegularizationDialog, which turns one backing list into labels and
 * opens showTypeList; the item tapped there writes a label into a TextView and a code into a field
 * such as req_type, duration_type, category_type, reason or user. Category lists are fetched from
 * the server on demand, and req_type picks the attendance or leave variant. Search packs those
 * fields and the date texts into a Bundle and replaces the container fragment.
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
import com.draterio.smart_crms.model.regularization.userListModal.UserListResonse;
import com.draterio.smart_crms.model.regularization.userListModal.UserModal;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every selector registered in setListener, so onClick dispatches
 * on the view id instead of using one listener per view.
 */
public class FragmentMyTeamRegularizationSearch extends Fragment implements View.OnClickListener {
    private LinearLayout li_category;
    private LinearLayout llDurationType;
    private LinearLayout llRegularization;
    private TextView tvRegulariztionType;
    private TextView tvDurationtype;
    private TextView tvRequestedDate;
    private Button btnSearch;
    private LinearLayout llFromPeriod;
    private LinearLayout llToPeriod;
    private TextView tvFromPeriod;
    private TextView tvToPeriod;
    private LinearLayout llReason;
    private LinearLayout llSelectStatus;
    private LinearLayout llRequestDate;
    private Dialog mDialog;
    /**
     * Host activity, cast in onCreateView; the cast throws ClassCastException if the fragment sits
     * in any other activity. It supplies the progress dialog, the toasts and the
     * getBase64EncodedString step applied to every request value.
     */
    private RegularizationActivity mActivity;
    /**
     * Attendance categories; starts empty in setVariable and is replaced by the server list when
     * hitAttendanceCategory gets a status of "1".
     */
    private ArrayList<Datum> attendanceCategoryArrayList;
    private ArrayList<RegularizationType> regularizationTypeArrayList;
    private ArrayList<StatusType> statusTypeArrayList;
    private ArrayList<DurationType> durationTypeArrayList;
    private ArrayList<LeaveType> leaveTypeArrayList;
    /**
     * Leave categories; stays null until hitLeaveCategory gets a status of "1", which is also the
     * only path that opens the leave category picker.
     */
    private ArrayList<com.draterio.smart_crms.model.regularization.LeaveCategory.Datum> leaveCategoryArrayList;
    private TextView tvSelectStatus,user_type;
    private Preferences mPreferences;
    /**
     * Today's day, month and year, refreshed each time showDatedDialog runs and used only as the
     * picker's starting date.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    private TextView tvReason;
    private TextView tvCategry;
    /**
     * Last date picked, handed from onDateSet to showText; written as day/month/year with the
     * month counted from 1 and no zero padding.
     */
    private String date = "";
    /**
     * Employee name chosen in the user picker; this, not user_id, is what the search bundle
     * carries.
     */
    private String user = "";
    private String user_id = "";
    private String url = "";
    private String TAG = getClass().getName();
    /**
     * Null until the first EmployeeList response arrives; the user picker case skips opening while
     * it is null.
     */
    private List<UserModal> modal;
    private List<String> user_name = new ArrayList<>();
    /**
     * Regularization type code: "0" for Attendance, "1" for Leave, matching
     * insertStaticDataInRegularizationType. It starts at "0", so the duration and category pickers
     * follow the attendance path until Leave is chosen.
     */
    private String req_type = "0";
    private String leave_type = "";
    /**
     * Code of the chosen duration, taken from the attendance list ("0" or "1") or the leave list
     * ("3" or "1") depending on which picker set it.
     */
    private String duration_type = "";
    private String leave_from_date = "";
    private String leave_half_date;
    private String leave_to_date = "";
    private String from_date;
    private String to_date;
    private String from_date_time;
    private String to_date_time;
    /**
     * Id of the chosen attendance or leave category; stays empty until a category is picked.
     */
    private String category_type = "";
    private String half_day_type;
    /**
     * Holds the status code from the status picker ("0", "4" or "5") and is sent under the
     * "status" key of the search bundle.
     */
    private String reason = "";
    private String leave_name;

    /**
     * Request settings read from Preferences in setVariable; EmployeeList and both category calls
     * put them into every request, so setVariable must run before any request is built.
     */
    private String loginID, catID, centralizeKey, baseUrlHrm, basePhpFileName,moduleID;
    private Preferences preferences;
    private String from_hr="";
    private String to_date_hr="";
    private String from_min="";
    private String to_date_min="";

    /**
     * Order matters: preferences is set before setVariable reads it, views are bound before
     * setListener attaches to them, and setVariable fills loginID and the other request settings
     * before EmployeeList uses them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_team_regularization_search, container, false);
        mActivity = (RegularizationActivity) getActivity();
        preferences = Preferences.getInstance(mActivity);
        setInitViews(view);
        setListener();
        setVariable();
        EmployeeList();
        return view;
    }

    /**
     * Posts the userList function with login, category, module and centralize values to the HRMS
     * endpoint. The progress dialog shown here is hidden in both callbacks, and on success modal
     * holds the employees that feed the user picker.
     */
    private void EmployeeList()
    {

        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("userList"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // Base URL and PHP file name both come from Preferences, so the endpoint is chosen at
        // runtime rather than fixed in code.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getUserList(basePhpFileName,hashMap).enqueue(new Callback<UserListResonse>() {
            @Override
            public void onResponse(Call<UserListResonse> call, Response<UserListResonse> response) {
                mActivity.hideDialog();
                // A fresh list replaces any earlier one before the null check, so a response
                // without a body leaves modal empty rather than null and the user picker then
                // opens with no entries.
                modal = new ArrayList<>();
                modal.clear();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                modal.addAll(response.body().getData());
            }

            @Override
            public void onFailure(Call<UserListResonse> call, Throwable throwable) {
                throwable.getMessage();
                mActivity.showToast(mActivity.getString(R.string.server_error));
                mActivity.hideDialog();
            }
        });
    }

    /**
     * Fixed status choices; each label is paired with the code that the status picker stores in
     * reason, e.g. Approved stores "4".
     */
    private void insertStaticDataInStatus() {
        StatusType statusType = new StatusType("Pending","0");
        StatusType statusType1 = new StatusType("Approved","4");
        StatusType statusType2 = new StatusType("Cancelled","5");
        statusTypeArrayList.add(statusType);
        statusTypeArrayList.add(statusType1);
        statusTypeArrayList.add(statusType2);
    }

    /**
     * Leave durations offered when req_type is "1"; Full Day carries code "3" and Half Day code
     * "1", and the picked code becomes duration_type.
     */
    private void insertStaticDataInLeaveDurationType() {
        LeaveType leaveType = new LeaveType("Full Day","3");
        LeaveType leaveType1 = new LeaveType("Half Day","1");
        leaveTypeArrayList.add(leaveType);
        leaveTypeArrayList.add(leaveType1);
    }

    /**
     * Duration choices for the attendance path; Day Based maps to "0" and Time Based to "1".
     */
    private void insertStaticDataInDurationType() {
        DurationType durationType = new DurationType("Day Based","0");
        DurationType durationType1 = new DurationType("Time Based","1");
        durationTypeArrayList.add(durationType);
        durationTypeArrayList.add(durationType1);

    }

    /**
     * These codes drive req_type, which onClick compares with "0" and "1" to choose between the
     * attendance and leave lists.
     */
    private void insertStaticDataInRegularizationType() {
        RegularizationType regularizationType = new RegularizationType("Attendance","0");
        RegularizationType regularizationType2 = new RegularizationType("Leave","1");
        regularizationTypeArrayList.add(regularizationType);
        regularizationTypeArrayList.add(regularizationType2);
    }

    /**
     * Allocates new lists before the static inserts, so running it again for a new view does not
     * double the entries.
     */
    private void setVariable() {
        loginID = preferences.getString("login_id");
        catID = preferences.getString("cat_id");
        centralizeKey = preferences.getString("centralize_key");
        baseUrlHrm = preferences.getString("hrms");
        basePhpFileName = preferences.getString("hrms_php_file");
        moduleID = "7";

        mActivity = (RegularizationActivity) getActivity();
        regularizationTypeArrayList = new ArrayList<>();
        statusTypeArrayList = new ArrayList<>();
        durationTypeArrayList = new ArrayList<>();
        attendanceCategoryArrayList = new ArrayList<>();
        leaveTypeArrayList = new ArrayList<>();
        insertStaticDataInRegularizationType();
        insertStaticDataInDurationType();
        insertStaticDataInLeaveDurationType();
        insertStaticDataInStatus();
    }

    /**
     * Each of these nine views sends its taps to onClick in this fragment.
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
        li_useList.setOnClickListener(this);

    }

    /**
     * Status and employee rows; li_status is bound to R.id.li_statuss, whose tap opens the status
     * picker.
     */
    private LinearLayout li_status,li_useList;

    /**
     * Binds layout ids to fields; it must run before setListener, which dereferences these views.
     */
    private void setInitViews(View view) {
        llRegularization = view.findViewById(R.id.ll_regularization_type);
        li_useList = view.findViewById(R.id.ll_employee_type);
        llRequestDate = view.findViewById(R.id.ll_request_date);
        llFromPeriod = view.findViewById(R.id.ll_from_dates);
        llSelectStatus = view.findViewById(R.id.ll_select_status);
        llReason = view.findViewById(R.id.ll_reason);
        llToPeriod = view.findViewById(R.id.ll_to_dates);
        li_category = view.findViewById(R.id.ll_category_type);
        llDurationType = view.findViewById(R.id.ll_duration_type);
        li_status = view.findViewById(R.id.li_statuss);

        tvRequestedDate = view.findViewById(R.id.tv_request_date);
        tvFromPeriod = view.findViewById(R.id.tv_from_date);
        tvToPeriod = view.findViewById(R.id.tv_to_date);
        tvRegulariztionType = view.findViewById(R.id.tv_regularization_type);
        tvDurationtype = view.findViewById(R.id.tv_duration_type);
        tvSelectStatus = view.findViewById(R.id.tvstatuss);
        tvReason = view.findViewById(R.id.tv_reason);
        tvCategry = view.findViewById(R.id.tv_category_type);
        btnSearch = view.findViewById(R.id.search_regularisation);
        user_type = view.findViewById(R.id.tv_emp_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_regularization_type:
                showCustomRegularizationDialog("ll_regularization_type");
                break;
            case R.id.ll_duration_type:
                // With req_type "0" the attendance durations are listed, with "1" the leave
                // durations; any other value makes the tap do nothing.
                if (req_type.equalsIgnoreCase("0"))
                    showCustomRegularizationDialog("ll_duration_type_attendance");
                else if (req_type.equalsIgnoreCase("1"))
                    showCustomRegularizationDialog("ll_duration_type_leave");
                break;
            case R.id.ll_category_type:
                // The category list is fetched on every tap, so the picker opens only after the
                // matching request succeeds and always reflects the current req_type.
                if (Utils.isNetworkAvailable(mActivity)) {
                    if (req_type.equalsIgnoreCase("0"))
                        hitAttendanceCategory();
                    else if (req_type.equalsIgnoreCase("1"))
                        hitLeaveCategory();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_from_date:
                // Both period fields open a date picker; the key passed here tells showText which
                // TextView receives the result.
                showDatedDialog("ll_from_period");
                break;
            case R.id.tv_to_date:
                showDatedDialog("ll_to_period");
                break;
            case R.id.ll_reason:
                if (Utils.isNetworkAvailable(mActivity)) {
                    if (req_type.equalsIgnoreCase("0"))
                        hitAttendanceCategory();
                    else if (req_type.equalsIgnoreCase("1"))
                        hitLeaveCategory();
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
            case R.id.ll_employee_type:
                showCustomRegularizationDialog("ll_userList");
                break;
            case R.id.li_statuss:
                showCustomRegularizationDialog("ll_select_status");
                break;
            case R.id.search_regularisation:
                // Checks the network here and again inside hitRegularizationSearchAPI, which shows
                // its own toast when offline.
                if (Utils.isNetworkAvailable(mActivity)) {
                    hitRegularizationSearchAPI();
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Makes no server call itself: it copies the date texts and the selected codes into a Bundle
     * and replaces the container with FragmentMyTeamRegularization, which receives them as
     * arguments. Dates come straight from the TextViews, so an unpicked date sends whatever text
     * the layout shows.
     */
    private void hitRegularizationSearchAPI() {
        if (Utils.isNetworkAvailable(mActivity)) {
            FragmentMyTeamRegularization fragmentteamRegularization = new FragmentMyTeamRegularization();
            Bundle bundle = new Bundle();
            bundle.putString("from_date",tvFromPeriod.getText().toString());
            bundle.putString("to_date",tvToPeriod.getText().toString());
            bundle.putString("requested_date",tvRequestedDate.getText().toString());
            // The "status" key carries reason, which the status picker filled with a status code.
            bundle.putString("status",reason);
            bundle.putString("category",category_type);
            bundle.putString("duration", duration_type);
            bundle.putString("regularisation_type", req_type);
            // The employee name, not the id, is passed under "user".
            bundle.putString("user", user);
            Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentteamRegularization, false, bundle);
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Requests leave_name_list with the same settings as EmployeeList; on a status of "1" the data
     * replaces leaveCategoryArrayList and the leave category picker opens, otherwise the status
     * value itself is toasted.
     */
    private void hitLeaveCategory() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("leave_name_list"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getLeaveCategory(basePhpFileName,hashMap).enqueue(new Callback<LeaveCategory>() {
            @Override
            public void onResponse(Call<LeaveCategory> call, Response<LeaveCategory> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Only status "1" counts as success; any other status is shown to the user as a
                // toast and no picker opens.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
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
        });
    }

    /**
     * Same flow as hitLeaveCategory with the attendance_category function; success replaces
     * attendanceCategoryArrayList and opens the attendance category picker.
     */
    private void hitAttendanceCategory() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("attendance_category"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getAttendanceCategory(basePhpFileName,hashMap).enqueue(new Callback<AttendanceCategory>() {
            @Override
            public void onResponse(Call<AttendanceCategory> call, Response<AttendanceCategory> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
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
        });
    }

    /**
     * Builds a label array from the list named by requestType and passes it, with the same key, to
     * showTypeList. Labels keep list order, so a tapped position indexes the backing list
     * directly; an unknown key opens nothing.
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
            // These labels match the ll_category_type_attendance case, but the key routes the tap
            // to a separate branch in showTypeList.
            case "ll_category_type":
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
                // leaveCategoryArrayList is non-null here because this key is reached only from
                // the hitLeaveCategory success path.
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

            case "ll_userList":
                // modal is set by the EmployeeList response; until then the picker does not open.
                if (modal == null)
                    break;
                // Employee names fill the array in modal's order, which the ll_userList branch
                // relies on when it reads modal by position.
                String[] user = new String[modal.size()];
                for (int i = 0; i < modal.size(); i++) {
                    user[i] = modal.get(i).getEmpName();
                }
                showTypeList(user, "ll_userList");
                break;



        }
    }

    /**
     * Opens a cancelable dialog listing the labels; the item listener branches on type and reads
     * the label and code for the tapped position from the list that produced the labels. The same
     * title string is shown for every type.
     */
    private void showTypeList(String[] list, String type) {
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_regularization_type);
        TextView tvClaimCategory = mDialog.findViewById(R.id.tv_regularization_type);
        tvClaimCategory.setText(getResources().getString(R.string.select_claim_category));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvRegularization = mDialog.findViewById(R.id.lv_type);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, list);
        lvRegularization.setAdapter(arrayAdapter);
        lvRegularization.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position lines up with regularizationTypeArrayList, e.g. position 1 gives label
                // Leave and sets req_type to "1", so later duration and category taps follow the
                // leave path.
                if (type.equalsIgnoreCase("ll_regularization_type")) {
                    tvRegulariztionType.setText(regularizationTypeArrayList.get(position).getRegularizationType());
                    req_type = regularizationTypeArrayList.get(position).getRegularizationCode();


                    tvRegulariztionType.setText(regularizationTypeArrayList.get(position).getRegularizationType());
                    req_type = regularizationTypeArrayList.get(position).getRegularizationCode();
                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_duration_type")) {
                    tvDurationtype.setText(durationTypeArrayList.get(position).getDurationType());
                    duration_type = durationTypeArrayList.get(position).getDurationCode();
                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_category_type")) {
                    tvSelectStatus.setText(attendanceCategoryArrayList.get(position).getName());

                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_select_status")) {
                    // The status code goes into reason and the label into the status TextView;
                    // e.g. position 2 gives Cancelled and code "5".
                    reason = statusTypeArrayList.get(position).getStatusCode();
                    tvSelectStatus.setText(statusTypeArrayList.get(position).getStatusType());

                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_duration_type_attendance")) {
                    tvDurationtype.setText(durationTypeArrayList.get(position).getDurationType());
                    duration_type = durationTypeArrayList.get(position).getDurationCode();
                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_duration_type_leave")) {
                    tvDurationtype.setText(leaveTypeArrayList.get(position).getLeaveType());
                    duration_type = leaveTypeArrayList.get(position).getLeaveCode();
                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_category_type_attendance")) {
                    tvCategry.setText(attendanceCategoryArrayList.get(position).getName());
                    // The attendance category id becomes category_type; the name only fills the
                    // visible text.
                    category_type = attendanceCategoryArrayList.get(position).getId();

                    mDialog.dismiss();
                } else if (type.equalsIgnoreCase("ll_category_type_leave")) {
                    // A leave category is stored only while req_type is "1"; otherwise the tap
                    // changes nothing and the dialog still closes at the cancel below.
                    if (req_type.equalsIgnoreCase("1")) {
                        tvCategry.setText(leaveCategoryArrayList.get(position).getLeaveName());
                        category_type = leaveCategoryArrayList.get(position).getLeaveId();

                        mDialog.dismiss();
                    }
                }
                else if (type.equalsIgnoreCase("ll_userList")) {
                    user_type.setText(modal.get(position).getEmpName());
                    // user is read back from the TextView, so it equals the employee name just
                    // set.
                    user = user_type.getText().toString();
                    user_id = modal.get(position).getLoginMastId();
                    mDialog.dismiss();
                }
                // Runs after every branch, so any tap closes the dialog even where no branch
                // matched.
                mDialog.cancel();
            }
        });
        mDialog.show();
    }

    /**
     * Opens a date picker starting at today; the chosen date passes through the shared date field
     * to showText, which writes it into the TextView named by requestType.
     */
    private void showDatedDialog(final String requestType) {
        final Calendar c = Calendar.getInstance();
        // Today's values are read again on each call, so the picker does not open on a previously
        // chosen date.
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(mActivity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        date = dayOfMonth + "/" + (monthOfYear + 1)
                                + "/" + year;
                        Log.d(TAG, date);
                        // requestType is captured from the enclosing call, so the result lands in
                        // the field whose tap opened this picker.
                        showText(requestType);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Writes date into the requested, from or to TextView; any other key leaves the form
     * unchanged.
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

/*
 * Fetches and lists either a call-log report or a mileage report for one employee over an optional
 * date range. On creation it fills three spinners and reads identity and server values from
 * Preferences. It then asks the server for the reportee list, which replaces the single name first
 * shown in the user spinner. The spinner listeners write into shared fields (emp_id,
 * function_type, callHistory), and the search click reads them later to build a request whose
 * values are mostly Base64-encoded. The host activity's progress dialog is shown before each
 * report request and hidden in its callback.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.adapters.tracking.CallLogAdaper;
import com.draterio.smart_crms.adapters.tracking.MilageAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.tracking.CallDetail;
import com.draterio.smart_crms.model.tracking.CallReportList;
import com.draterio.smart_crms.model.tracking.MilageReport;
import com.draterio.smart_crms.model.tracking.Mileage;
import com.draterio.smart_crms.model.tracking.ReportingList;
import com.draterio.smart_crms.model.tracking.ReportingUser;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a SettingsPublicTracker, because onCreateView casts getActivity() to
 * it and both report requests call its showDialog and hideDialog.
 */
public class Report_Fragment extends Fragment implements View.OnClickListener {
    private TextView user, calllog, milage;
    CallLogAdaper adaper;
    MilageAdapter milageAdapter;
    private Spinner Usertype, calltypes, callrecord;
    private List<String> username = new ArrayList<>();
    private List<String> calltype = new ArrayList<>();
    private List<String> callRecordType = new ArrayList<>();
    private List<ReportingUser> reportingUsers;
    private Preferences preferences;
    /**
     * emp_id is the login id whose report is requested; when it is null, both report methods send
     * login_id instead. users holds the name passed in the fragment arguments, if any.
     */
    private String login_id, gcm_id, cat_id,userName, baseUrl, urlFileName, users, emp_id, company_id, url, DARurl;
    private LinearLayout call, milages;
    private Button search;
    private TextView from_d, to_d;
    /**
     * Overwritten with the current date each time a date picker opens, so a picker never starts
     * from a previously chosen date.
     */
    private int mYear, mMonth, mDay;
    private RecyclerView recyclerView;
    /**
     * Holds the chosen call-type label, or empty while the placeholder is selected; it is sent as
     * the "key" field of the call-log request only.
     */
    private String callHistory = "";
    private TextView norecord;
    List<CallDetail> getCallDetails;
    /**
     * Set by the report-type spinner to "call_log", "milage" or empty; onClick reads it to decide
     * which request the search button makes.
     */
    public String function_type="";
    List<Mileage> getMileage;
    SettingsPublicTracker activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_, container, false);
        activity = (SettingsPublicTracker) getActivity();
        preferences = Preferences.getInstance(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.record);
        norecord = (TextView) view.findViewById(R.id.norecord);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        //----------------------Text View-----------------------//
        calllog = (TextView) view.findViewById(R.id.call_logs);
        milage = (TextView) view.findViewById(R.id.milage);
        search = (Button) view.findViewById(R.id.search);
        from_d = (TextView) view.findViewById(R.id.from_d);
        to_d = (TextView) view.findViewById(R.id.to_d);
        from_d.setOnClickListener(this);
        to_d.setOnClickListener(this);
        // When no arguments are passed, users stays null and the branch further down falls back to
        // the logged-in user's own id and name.
        if (getArguments() != null) {
            users = getArguments().getString("emp_name");
            emp_id = getArguments().getString("emp_id");
        }
        //-----------------------Spinner-------------------------//
        Usertype = (Spinner) view.findViewById(R.id.spinner_search);
        calltypes = (Spinner) view.findViewById(R.id.call_type);
        callrecord = (Spinner) view.findViewById(R.id.Choose_call_record);
//--------------------adding report types
        calltype.add("Select Report");
        calltype.add("Call Log");
        calltype.add("Mileage");
        getCallDetails = new ArrayList<>();
//--------------------adding call types
        callRecordType.add("Select CallType");
        callRecordType.add("Incoming");
        callRecordType.add("Missed");
        callRecordType.add("Outgoing");
        callRecordType.add("Reject");
        //------------------------sharedprefrences--------------//
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        baseUrl = preferences.getString("dar");
        urlFileName = preferences.getString("dar_php_file");
        url = preferences.getString("url");
        DARurl = preferences.getString("darComplete");
        company_id = preferences.getString("company_id");
        adaper = new CallLogAdaper(getActivity(), getCallDetails);
        milageAdapter = new MilageAdapter(getActivity(), getMileage);
        reportingUsers = new ArrayList<>();
        getMileage = new ArrayList<>();
        // Until the reportee list arrives, the user spinner has one entry at position 0. The
        // Usertype listener ignores it while reportingUsers is empty, so emp_id keeps the value
        // set here or taken from the arguments.
        if (users == null) {
            emp_id = preferences.getString("login_id");
            userName = preferences.getString("Client_name");
            username.add(userName);
        } else {
            username.add(users);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_texts, username);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Usertype.setAdapter(adapter);

        ArrayAdapter<String> calladapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_texts, calltype);
        calladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        calltypes.setAdapter(calladapter);

        ArrayAdapter<String> callRecord_adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_texts, callRecordType);
        callRecord_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        callrecord.setAdapter(callRecord_adapter);

        callrecord.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "Select CallType"; choosing it resets callHistory so an empty key
                // is sent.
                if (position >0) {
                    callHistory = parent.getItemAtPosition(position).toString();
                } else {
                    callHistory = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                callHistory = "";
            }
        });
        calltypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >0) {
                    // Switching the report type swaps which control is visible: the call-type
                    // spinner for call logs, the mileage text view for mileage.
                    if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Call Log")) {
                        function_type="call_log";
                        callrecord.setVisibility(View.VISIBLE);
                        milage.setVisibility(View.GONE);
                    } else if (parent.getItemAtPosition(position).toString().equalsIgnoreCase("Mileage")) {
                        function_type="milage";
                        callrecord.setVisibility(View.GONE);
                        milage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Returning to the placeholder clears function_type, so pressing search shows
                    // the "Please Select Report type" toast instead of sending a request.
                    function_type ="";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Usertype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >0) {
                    // Entry 0 is the "select user" placeholder once the reportee list has loaded,
                    // so spinner position n maps to reportingUsers index n - 1. Choosing position
                    // 0 after that clears emp_id, and the report calls then fall back to login_id.
                    emp_id = reportingUsers.get(position - 1).getLoginId();
                } else if (!reportingUsers.isEmpty()) {
                    emp_id=null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing emp_id here makes later reports use login_id.
                emp_id=null;
            }
        });
        //-------------------onclick listners-------------//
        search.setOnClickListener(this);
        // The request is asynchronous, so the user spinner shows its single initial entry until
        // the response replaces it.
        callApiToGetDetail();

        return view;
    }

//--------------------------base64 encoding of string----------------------------//
    private String getBase64EncodedString(String text) {
        String encoded = "";
        try {
            byte[] data = text.getBytes("UTF-8");
            encoded = Base64.encode(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty is true for null as well as empty, so a null result from the encoder
        // is returned as an empty string.
        if (TextUtils.isEmpty(encoded)) {
            encoded = "";
        }
        return encoded;
    }

    //------------------------------calling api to get the reportee list------------------//
    private void callApiToGetDetail() {
        // Every value in the map is Base64-encoded, including the fixed function name that tells
        // the server which list to return.
        HashMap<String, String> map = new HashMap<>();
        map.put("login_id", getBase64EncodedString(login_id));
        map.put("cat_id", getBase64EncodedString(cat_id));
        map.put("company_id", getBase64EncodedString(company_id));
        map.put("function", getBase64EncodedString("fetch_all_user_list"));
        // A Retrofit client is built for each call against the "dar" preference URL, and
        // urlFileName is passed along with the map to the interface method.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getReportee(urlFileName, map).enqueue(new Callback<ReportingList>() {
            @Override
            public void onResponse(Call<ReportingList> call, Response<ReportingList> response) {
                // A non-successful response or null data leaves the user spinner unchanged.
                if (response.isSuccessful()) {
                    if (response.body().getData() != null) {
                        reportingUsers = response.body().getData();
                        // The spinner's ArrayAdapter was built on this same username list, so
                        // clearing and refilling it in place and then calling notifyDataSetChanged
                        // updates the spinner. With the "select user" entry at the front, three
                        // reportees give four entries, and spinner position n maps to
                        // reportingUsers index n - 1.
                        username.clear();
                        username.add("select user");
                        for (ReportingUser reportingUser : reportingUsers) {
                            username.add(reportingUser.getName());
                        }
                        ((ArrayAdapter) Usertype.getAdapter()).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ReportingList> call, Throwable t) {
                // On failure only a toast is shown, and the user spinner keeps its initial single
                // entry.
                Toast.makeText(activity, "no user found", Toast.LENGTH_LONG).show();
            }
        });
    }
//--------------------------click for searching--------------------------------------//

    @Override
    public void onClick(View view) {

        // Registered for the search button and both date fields in onCreateView; other views never
        // reach this switch.
        switch (view.getId()) {
            case R.id.search:
                if(function_type.equalsIgnoreCase("call_log")){
                    norecord.setVisibility(View.GONE);
                    // Removing the old adapter first clears the previous results, so old rows are
                    // not on screen while the new request runs or after it fails.
                    recyclerView.setAdapter(null);
                    getReportDetail();
                }else if(function_type.equalsIgnoreCase("milage")){
                    norecord.setVisibility(View.GONE);
                    recyclerView.setAdapter(null);
                    getMilageReport();
                }else{
                    Toast.makeText(getActivity(),"Please Select Report type",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.from_d:
                initDate();
                break;
            case R.id.to_d:
                lastDate();
                break;
        }
    }

    /**
     * Opens a picker at today's date and writes the choice into to_d as year-month-day. The month
     * is converted from zero-based and nothing is zero-padded, so day 5 of the third month (month
     * index 2) is written as "<year>-3-5".
     */
    private void lastDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                to_d.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Same as lastDate, but the chosen date is written into from_d.
     */
    private void initDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                from_d.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }

        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

//------method to find Milage details-------------//

    private void getMilageReport() {
        activity.showDialog();
        HashMap<String, String> map = new HashMap<>();
        // Text still equal to "From Date" or "To Date" is treated as no date chosen, and an empty
        // value is encoded instead; any other text is sent as shown.
        String from_date = (!from_d.getText().toString().equalsIgnoreCase("From Date")) ? from_d.getText().toString() : "";
        String to_dates = (!to_d.getText().toString().equalsIgnoreCase("To Date")) ? to_d.getText().toString() : "";
        // The mileage request names the user field "user_login_id", whereas the call-log request
        // uses "login_id".
        if (emp_id != null) {
            map.put("user_login_id", getBase64EncodedString(emp_id));
        } else {
            map.put("user_login_id", getBase64EncodedString(login_id));
        }
        map.put("function", getBase64EncodedString("mileage_report"));
        map.put("from_date", getBase64EncodedString(from_date));
        map.put("to_date", getBase64EncodedString(to_dates));
        map.put("cat_id", getBase64EncodedString(cat_id));
        map.put("company_id", getBase64EncodedString(company_id));
        // Unlike every other field, "key" is put into the map as a raw empty string without Base64
        // encoding.
        map.put("key", "");
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getMilageReport(urlFileName, map).enqueue(new Callback<MilageReport>() {
            @Override
            public void onResponse(Call<MilageReport> call, Response<MilageReport> response) {
                // Hiding the dialog before any branch means it is closed on every response path;
                // the later hideDialog calls repeat this.
                activity.hideDialog();
                // Retrofit gives a null body for non-2xx responses, so those show only the
                // no-record view, with no toast.
                if (response.body() == null) {
                    norecord.setVisibility(View.VISIBLE);
                } else if (response.body().getSuccess()) {
                    if (response.body().getData().getMileage()!=null) {
                        activity.hideDialog();
                        getMileage = response.body().getData().getMileage();
                        // Collections.reverse works in place on the list from the response, so the
                        // last item sent by the server is shown first.
                        Collections.reverse(getMileage);
                        // A new adapter is created for each response because getMileage now refers
                        // to a different list; it replaces the null adapter set when search was
                        // pressed.
                        milageAdapter = new MilageAdapter(activity, getMileage);
                        recyclerView.setAdapter(milageAdapter);
                } else {
                    // The server reported success but sent no mileage list, so its message is
                    // shown along with the no-record view.
                    activity.hideDialog();
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    norecord.setVisibility(View.VISIBLE);
                } }else {
                    activity.hideDialog();
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    norecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MilageReport> call, Throwable throwable) {
                // A network or parsing failure hides the dialog and shows the no-record view,
                // without a toast.
                activity.hideDialog();
                norecord.setVisibility(View.VISIBLE);
            }
        });
    }

//------------------------------method to get the call details of person--------------------------//

    private void getReportDetail() {
        activity.showDialog();
        HashMap<String, String> map = new HashMap<>();

        // The date fields are read the same way as in getMilageReport, so the placeholder texts
        // become empty values.
        String from_date = (!from_d.getText().toString().equalsIgnoreCase("From Date")) ? from_d.getText().toString() : "";
        String to_dates = (!to_d.getText().toString().equalsIgnoreCase("To Date")) ? to_d.getText().toString() : "";
        if (emp_id != null) {
            map.put("login_id", getBase64EncodedString(emp_id));
        } else {
            map.put("login_id", getBase64EncodedString(login_id));
        }
        map.put("function", getBase64EncodedString("calllogsdetails"));
        map.put("from_date", getBase64EncodedString(from_date));
        map.put("cat_id", getBase64EncodedString(cat_id));
        map.put("company_id", getBase64EncodedString(company_id));
        map.put("to_date", getBase64EncodedString(to_dates));
        // The chosen call-type label is the only filter sent beyond the user, dates, category and
        // company.
        map.put("key", getBase64EncodedString(callHistory));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrl).create(ApiInterface.class);
        apiInterface.getCallReport(urlFileName, map).enqueue(new Callback<CallReportList>() {
            @Override
            public void onResponse(Call<CallReportList> call, Response<CallReportList> response) {
                activity.hideDialog();
                if (response.body() == null) {
                    norecord.setVisibility(View.VISIBLE);
                } else if (response.body().getSuccess()) {
                    // Same branching as the mileage callback, but this model exposes its server
                    // message through getMsg instead of getMessage.
                    if (response.body().getData().getCallDetails()!= null) {
                        getCallDetails = response.body().getData().getCallDetails();
                        // The call list is reversed in place before display, so the server's last
                        // entry appears at the top.
                        Collections.reverse(getCallDetails);
                        adaper = new CallLogAdaper(activity, getCallDetails);
                        recyclerView.setAdapter(adaper);
                    } else {
                        Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        norecord.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    norecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CallReportList> call, Throwable throwable) {
                activity.hideDialog();
                norecord.setVisibility(View.VISIBLE);
                // Unlike the mileage failure path, a call-log failure also shows a "Record not
                // found" toast.
                Toast.makeText(activity, "Record not found", Toast.LENGTH_LONG).show();
            }
        });
    }
}

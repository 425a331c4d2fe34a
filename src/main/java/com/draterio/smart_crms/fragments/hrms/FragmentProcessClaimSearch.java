/*
 * Collects search filters (claim name, employee and claim date) and opens
 * FragmentProcessExpenseClaim with them. When online at creation it fetches the company employee
 * list and attaches it to an auto-complete field, so an employee name can be typed or picked from
 * suggestions. On search, the typed name is matched exactly against that list to find the
 * employee's ESN. The ESN travels in the bundle under "claim_category". Dates come from a
 * DateFragment whose callback writes day/month/year into the date view.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.SearchEmployeeAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.ProcessEmployeeList.ProcessEmployeeData;
import com.draterio.smart_crms.model.hrms.ProcessEmployeeList.ProcessEmployeeList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProcessClaimSearch extends Fragment implements View.OnClickListener {

    private EditText etClaimName;
    private TextView tvDate;
    private Button btnSearch;
    private AutoCompleteTextView autoEmployeeName;

    private LinearLayout llEmployeeName;
    private String loginId, moduleId, catId;
    private ExpenseActivity mActivity;
    private Preferences mPreferences;
    private String TAG = getClass().getSimpleName();
    /**
     * ESN of the matched employee. It is overwritten only on a match, so it keeps its earlier
     * value when a later search matches no one.
     */
    private String esn = "";
    private Dialog mDialog;
    private String url = "";
    private String leaveURL;
    /**
     * Set to an empty list in initViews, so a search before the response arrives simply finds no
     * match. The response then replaces it.
     */
    private ArrayList<ProcessEmployeeData> processEmployeeLists;
    private String baseUrlHrm, basePhpFileName, centralizeKey;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_process_search, container, false);
        // initViews must come before setListener, and initVariable sets mActivity, which the
        // network check and the request need.
        initViews(view);
        initVariable();
        setListener();
        if (Utils.isNetworkAvailable(mActivity)) {
            hitGetEmployeeList();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void setListener() {
        btnSearch.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    private void hitGetEmployeeList() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Asks for the company employee list, with each value Base64-encoded and module_id fixed
        // at "7".
        hashMap.put("function", mActivity.getBase64EncodedString("companyEmployeeList"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<ProcessEmployeeList> call = apiInterface.getAllEmployeeList(basePhpFileName, hashMap);
        call.enqueue(new Callback<ProcessEmployeeList>() {
            @Override
            public void onResponse(Call<ProcessEmployeeList> call, Response<ProcessEmployeeList> response) {
                // A null body only closes the loading dialog, without the server-error toast that
                // onFailure shows.
                if (response.body() == null) {
                    mActivity.hideDialog();
                    return;
                }
                Log.e(TAG + " RESPONSE ::", response.body().toString());
                processEmployeeLists = response.body().getEmployeeList();
                // Suggestions come from SearchEmployeeAdapter over the loaded list. They are
                // attached to the auto-complete field only once the list arrives.
                SearchEmployeeAdapter searchEmployeeAdapter = new SearchEmployeeAdapter(mActivity,
                        R.layout.fragment_process_search, R.id.auto_employee_name, processEmployeeLists);
                autoEmployeeName.setAdapter(searchEmployeeAdapter);
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ProcessEmployeeList> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e(TAG + " FAILURE :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    private void initVariable() {
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        // Hides the activity's search icon while this filter screen is shown.
        mActivity.ivSearch.setVisibility(View.GONE);
        leaveURL = mPreferences.getString("hrms");

        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
    }

    private void initViews(View view) {
        etClaimName = (EditText) view.findViewById(R.id.et_claim_name);
        tvDate = (TextView) view.findViewById(R.id.tv_date);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        llEmployeeName = (LinearLayout) view.findViewById(R.id.ll_employee_name);

        processEmployeeLists = new ArrayList<>();
        // Forces the employee-name row visible, since this screen filters by employee through the
        // auto-complete field.
        llEmployeeName.setVisibility(View.VISIBLE);

        autoEmployeeName = (AutoCompleteTextView) view.findViewById(R.id.auto_employee_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (Utils.isNetworkAvailable(mActivity)) {
                    FragmentProcessExpenseClaim fragmentProcessExpenseClaim = new FragmentProcessExpenseClaim();
                    Bundle bundle = new Bundle();
                    bundle.putString("process_expense_search", "1");
                    String claimName = etClaimName.getText().toString();
                    String claimDate = tvDate.getText().toString();

                    // Refreshes esn from the typed employee name before it is read.
                    getEmployeeESN(processEmployeeLists);
                    String employeeESN = esn;
                    // If the date view still shows the "Claim Date:" placeholder (in any letter
                    // case), no date was picked, so an empty date is sent.
                    if (claimDate.equalsIgnoreCase("Claim Date:")){
                        claimDate = "";
                    }
                    bundle.putString("claim_name", claimName);
                    // The ESN is sent under the "claim_category" key, whereas the team search
                    // screen uses "claim_employee".
                    bundle.putString("claim_category", employeeESN);
                    bundle.putString("claim_date", claimDate);

                    // Replaces this screen in the expense container with the claim list, which
                    // receives the filters through the bundle.
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentProcessExpenseClaim, false, bundle);
                } else {
                    mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.tv_date:
                mActivity.hideKeyBoard(v);
                DateFragment d = new DateFragment();
                d.setCallBack(onDate);
                d.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
        }
    }

    private void getEmployeeESN(ArrayList<ProcessEmployeeData> processEmployeeLists) {
        // The typed text must equal an emp_name exactly, including case and spacing. For example,
        // "asha" does not match an employee named "Asha". Empty text or no match leaves esn
        // unchanged, and with duplicate names the last match wins.
        for (int i = 0; i < processEmployeeLists.size(); i++) {
            if (!autoEmployeeName.getText().toString().equals("")) {
                if (processEmployeeLists.get(i).getEmp_name().equals(autoEmployeeName.getText().toString())) {
                    esn = processEmployeeLists.get(i).getEmp_esn();
                }
            }
        }
    }

    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at 0, so 1 is added, with no zero padding. For example, day
            // 5 with monthOfYear 0 gives "5/1/" followed by the year.
            tvDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
        }
    };
}

/*
 * Collects filters for a claim search (claim name, employee and claim date) and opens
 * FragmentMyTeamExpenseClaim with them. At creation it reads login and server settings from
 * Preferences and, when online, fetches the reporting-employee list into employeeList. The
 * employee button opens a pick list built from that list as "name(code)" labels. On search, the
 * picked label is cut back to the name and matched to an employee ESN. The name, ESN and date then
 * travel in a Bundle to the claim list fragment, which replaces this one.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.MyTeamEmployee.EmployeeData;
import com.draterio.smart_crms.model.hrms.MyTeamEmployee.EmployeeList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyTeamExpenseSearch extends Fragment implements View.OnClickListener {


    private EditText etClaimName;
    private TextView tvDate;
    private Button btnCategory, btnSearch;

    private String loginId, moduleId, catId;
    private ExpenseActivity mActivity;
    private Preferences mPreferences;
    private String TAG = getClass().getSimpleName();
    /**
     * ESN of the chosen employee. It starts empty and is overwritten only when a name matches, so
     * a later search with no match reuses the earlier value.
     */
    private String esn = "";
    private Dialog mDialog;
    private String url = "";
    private String leaveURL;
    private String baseUrlHrm, basePhpFileName, centralizeKey;

    /**
     * Filled by the listing response and null until it arrives, which is why the employee picker
     * checks it before opening.
     */
    private ArrayList<EmployeeData> employeeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myteam_search, container, false);
        // initViews must run before setListener, which attaches to its views. initVariable sets
        // mActivity, which the network check and the request both use.
        initViews(view);
        initVariable();
        setListener();
        if (Utils.isNetworkAvailable(mActivity)) {
            hitEmployeeListingApi();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void setListener() {
        btnCategory.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    private void hitEmployeeListingApi() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Each parameter value is Base64-encoded by the activity before sending. module_id is sent
        // as the fixed "7", not as the stored moduleId.
        hashMap.put("function", mActivity.getBase64EncodedString("employeeListReporting"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // The Retrofit service is built on the HRMS base URL from preferences, and the call also
        // gets the HRMS PHP file name.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<EmployeeList> call = apiInterface.getEmployeeList(basePhpFileName, hashMap);
        // enqueue runs asynchronously and Retrofit delivers the callbacks on Android's main
        // thread, so the loading dialog stays up until one of them hides it.
        call.enqueue(new Callback<EmployeeList>() {
            @Override
            public void onResponse(Call<EmployeeList> call, Response<EmployeeList> response) {
                // A null body, which Retrofit gives for a non-2xx response, leaves employeeList
                // unchanged and only reports a server error.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }
                Log.e(TAG + " RESPONSE ::", response.body().toString());
                employeeList = response.body().getEmployeeList();
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<EmployeeList> call, Throwable t) {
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
        btnCategory = (Button) view.findViewById(R.id.btn_claim_categorys);
        // Only a hint is set, so the button's text stays empty until an employee is picked.
        // getEmployeeESN relies on that empty text to skip the lookup.
        btnCategory.setHint(getResources().getString(R.string.employee_name_));
        btnSearch = (Button) view.findViewById(R.id.btn_search);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                if (Utils.isNetworkAvailable(mActivity)) {
                    FragmentMyTeamExpenseClaim fragmentProcessExpenseClaim = new FragmentMyTeamExpenseClaim();
                    Bundle bundle = new Bundle();
                    bundle.putString("myteam_expense_search", "1");
                    String claimName = etClaimName.getText().toString();
                    // Refreshes esn from the picked employee label before it is read on the next
                    // line.
                    getEmployeeESN(employeeList);
                    String claimEmployee = esn;
                    String claimDate = tvDate.getText().toString();

                    // If the date view still shows its placeholder "Claim Date:" (in any letter
                    // case), no date was picked, so an empty date is sent.
                    if (claimDate.equalsIgnoreCase("Claim Date:")) {
                        claimDate = "";
                    }
                    bundle.putString("claim_name", claimName);
                    bundle.putString("claim_employee", claimEmployee);
                    bundle.putString("claim_date", claimDate);

                    // Swaps this screen in the activity's expense container for the claim list,
                    // which receives the filters through the bundle.
                    Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentProcessExpenseClaim, false, bundle);
                } else {
                    mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                }
                break;
            case R.id.btn_claim_categorys:
                // The picker needs the loaded list, so a tap before the response arrives does
                // nothing.
                if (employeeList != null) {
                    getAllCategoryFromList(employeeList);
                }
                break;
            case R.id.tv_date:
                mActivity.hideKeyBoard(v);
                // The date is chosen through DateFragment, whose callback onDate writes the result
                // into tvDate.
                DateFragment d = new DateFragment();
                d.setCallBack(onDate);
                d.show(getActivity().getSupportFragmentManager(), "DatePicker");
                break;
        }
    }

    private void getEmployeeESN(ArrayList<EmployeeData> employeeList) {
        // Parses the label built by getAllCategoryFromList, where the name is everything before
        // the first "(". For example, "Name(E104)" gives "Name". That name is compared exactly
        // with each emp_name, and when two employees share a name, the last one in the list wins.
        if (!btnCategory.getText().toString().equals("")) {
            int startIndex = 0;
            int endIndex = btnCategory.getText().toString().indexOf("(");
            String name = btnCategory.getText().toString().substring(startIndex, endIndex);
            String emplayeeName = btnCategory.getText().toString().substring(startIndex, endIndex);
            for (int i = 0; i < employeeList.size(); i++) {
                if (employeeList.get(i).getEmp_name().equals(emplayeeName)) {
                    esn = employeeList.get(i).getEmp_esn();
                }
            }
        }
    }

    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months start at 0, so 1 is added, and nothing is zero-padded. For
            // example, day 5 with monthOfYear 0 gives "5/1/" followed by the year.
            tvDate.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
        }
    };

    private void getAllCategoryFromList(ArrayList<EmployeeData> clameCategoryLists) {
        String str[] = new String[clameCategoryLists.size()];
        for (int i = 0; i < clameCategoryLists.size(); i++) {
            // Labels have the form "name(code)" with no space, and getEmployeeESN depends on that
            // "(" to recover the name.
            String emp = clameCategoryLists.get(i).getEmp_name() + "(" + clameCategoryLists.get(i).getEmp_code() + ")";
            str[i] = emp;
        }
        setCustomDialog(str);
    }

    private void setCustomDialog(final String[] clameCategoryLists) {
        // A new dialog is built on each open and kept in mDialog so the item click can close it.
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.custom_category_list);
        TextView tvClaimCategory = (TextView) mDialog.findViewById(R.id.tv_claim_category);
        tvClaimCategory.setText(getResources().getString(R.string.select_employee));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        ListView lvCategory = (ListView) mDialog.findViewById(R.id.lv_claim_category);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, clameCategoryLists);
        lvCategory.setAdapter(arrayAdapter);
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row stores its label as the button text, which getEmployeeESN later
                // parses.
                btnCategory.setText(clameCategoryLists[position]);
                mDialog.cancel();
            }
        });
        mDialog.show();
    }
}

/*
 * Lists expense claims for HR processing and lets the user open a claim or process it with a
 * payment mode and a remark. onCreateView picks one of three loads: a search from fragment
 * arguments, a rerun of the search stored in ExpenseSearchSingleton, or the full listing. Either
 * load builds a ProcessClaimAdapter whose row clicks open FragmentProcessClaimDetailList and whose
 * submit clicks open processDialog. The dialog shares claimId, paymentMode and validation with
 * hitProcessClaimApi, which reloads the full listing after a successful process. Swipe-to-refresh
 * reloads the listing unless the arguments asked for a search.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.ExpenseSearchSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.ProcessClaimAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseClaim;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;
import com.draterio.smart_crms.model.hrms.ProcessClaim.ProcessClaim;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment shown inside ExpenseActivity, which supplies the progress dialog, toasts, the search
 * icon and the string encoder used for every request value.
 */
public class FragmentProcessExpenseClaim extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rvClaimProcess;
    /**
     * claimId is set by a row's submit or item click, and paymentMode by the radio choice;
     * hitProcessClaimApi reads both when Process is tapped.
     */
    private String loginID, moduleID, url, catID, paymentMode = "", claimId = "";
    /**
     * True only after a recognised radio button is chosen in the current process dialog; together
     * with a non-empty remark it gates the Process button.
     */
    private boolean validation = false;
    /**
     * Holds whichever dialog was built last, the process dialog or the error dialog;
     * hitProcessClaimApi dismisses this reference when a response arrives.
     */
    private Dialog mDialog;
    private ArrayList<ExpenseModel> claimArrayList;
    private String TAG = getClass().getSimpleName();
    private String leaveURL, baseUrlHrm, basePhpFileName;
    private ExpenseActivity mActivity;
    private Preferences mPreferences;
    private Bundle bundleSearch;
    /**
     * Search criteria read from arguments when process_expense_search is "1"; otherwise they stay
     * empty and the singleton's stored values are used.
     */
    private String searchType = "", claimName = "", claimCategory = "", claimDate = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private String centralizeKey;
    /**
     * Keeps the last search criteria and an isSearching flag outside this fragment, so a recreated
     * view can rerun the same search.
     */
    private ExpenseSearchSingleton expenseSearchSingleton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_process_expense_claim, container, false);
        initViews(view);
        initVariable();
        setClicklistener();
        mActivity.ivSearch.setVisibility(View.VISIBLE);
        bundleSearch = getArguments();
        if (bundleSearch != null)
            searchType = bundleSearch.getString("process_expense_search");

        // A search request in the arguments wins: its criteria are stored in the singleton with
        // isSearching "1", then sent to the search API.
        if (searchType.equalsIgnoreCase("1")) {
            claimName = bundleSearch.getString("claim_name");
            claimCategory = bundleSearch.getString("claim_category");
            claimDate = bundleSearch.getString("claim_date");
            expenseSearchSingleton.setClaimDate(claimDate);
            expenseSearchSingleton.setClaimName(claimName);
            expenseSearchSingleton.setClaimCategory(claimCategory);
            expenseSearchSingleton.setIsSearching("1");
            if (Utils.isNetworkAvailable(mActivity))
                hitSearchApi(claimName, claimCategory, claimDate);
            else mActivity.showToast(getResources().getString(R.string.no_internet_connection));

        } else if (expenseSearchSingleton.getIsSearching().equalsIgnoreCase("1")) {
            if (Utils.isNetworkAvailable(mActivity))
                hitSearchApi(expenseSearchSingleton.getClaimName(), expenseSearchSingleton.getClaimCategory(), expenseSearchSingleton.getClaimDate());
            else {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        } else {
            if (Utils.isNetworkAvailable(mActivity))
                hitProcessExpenseClaimApi();
            else mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    /**
     * Empty: all click handling is wired on the adapter and the dialogs when they are built.
     */
    private void setClicklistener() {

    }

    /**
     * Reads session values from Preferences; baseUrlHrm and basePhpFileName pick the host and
     * script that every request below is sent to.
     */
    private void initVariable() {
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        claimArrayList = new ArrayList<>();
        expenseSearchSingleton = ExpenseSearchSingleton.getInstance();

        // set baseHrmsUrl file
        leaveURL = mPreferences.getString("hrms");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");

    }

    private void initViews(View view) {
        rvClaimProcess = (RecyclerView) view.findViewById(R.id.rv_process_claim);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.process_expense_swipe_refresh_layout);
        // This fragment is the refresh listener, so a swipe calls onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    // hit searching api in process api
    private void hitSearchApi(String claimName, String claimCategory, String claimDate) {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        // Each value passes through getBase64EncodedString before it is sent; module_id is the
        // fixed "7", not the stored moduleID.
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimSearching"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("claimName", mActivity.getBase64EncodedString(claimName));
        hashMap.put("claimCat", mActivity.getBase64EncodedString(claimCategory));
        hashMap.put("claimDate", mActivity.getBase64EncodedString(claimDate));
        // recordLimit "0" and selfReporting "hr" are the same fixed values the full listing sends.
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("hr"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);

        // getClaimSearch receives the script name and the field map; enqueue runs the call off the
        // main thread and delivers the callbacks on it.
        Call<ExpenseClaim> call = apiInterface.getClaimSearch(basePhpFileName, hashMap);
        call.enqueue(new Callback<ExpenseClaim>() {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response) {

                mActivity.hideDialog();
                // A null body, such as an error status or an unparseable reply, gives a server
                // error toast and leaves the current list on screen.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                Log.e(TAG + " RESPONSE ::", response.body().toString());

                // The search reply's status is compared ignoring case, so "no record found" in any
                // casing shows that text as a toast instead of a list.
                if (!response.body().getStatus().equalsIgnoreCase("No Record Found")) {
                    // The adapter and both click handlers index into the same reply list, so a row
                    // position maps straight to its claim.
                    claimArrayList = response.body().getExpenseModelArrayList();

                    ProcessClaimAdapter processClaimAdapter = new ProcessClaimAdapter(mActivity, claimArrayList);
                    processClaimAdapter.SetOnItemClickListener(new ProcessClaimAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FragmentProcessClaimDetailList fragmentProcessClaimDetailList = new FragmentProcessClaimDetailList();
                            mActivity.ivSearch.setVisibility(View.GONE);
                            Bundle bundleClaimId = new Bundle();
                            claimId = response.body().getExpenseModelArrayList().get(position).getClaim_id();
                            bundleClaimId.putString("claim_id", response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            // The replacement is added to the back stack, so Back returns to this
                            // list and onCreateView runs again.
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentProcessClaimDetailList, true, bundleClaimId);
                        }
                    });
                    processClaimAdapter.SetOnSubmitClickListener(new ProcessClaimAdapter.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick(int position) {
                            claimId = response.body().getExpenseModelArrayList().get(position).getClaim_id();
                            // The dialog opens even when offline; the toast below only warns, and
                            // the Process button checks the network again before sending.
                            processDialog();
                            if (!Utils.isNetworkAvailable(mActivity)) {
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });
                    rvClaimProcess.setAdapter(processClaimAdapter);
                    rvClaimProcess.setItemAnimator(new DefaultItemAnimator());
                    // A new adapter and layout manager are set on each response, so the whole list
                    // is replaced rather than updated.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvClaimProcess.setLayoutManager(mLayoutManager);
                } else {
                    mActivity.showToast(response.body().getStatus());
                }
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaim> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });

    }

    // hit process expense claim listing api
    private void hitProcessExpenseClaimApi() {

        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimListing"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("hr"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);

        Call<ExpenseClaim> call = apiInterface.getExpenseClaimList(basePhpFileName, hashMap);
        call.enqueue(new Callback<ExpenseClaim>() {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response) {
                // The refresh spinner is stopped first, so it stops even when the body is null and
                // the method returns early.
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() == null) {
                    mActivity.hideDialog();
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                Log.e("TAG Expense ::", response.body().toString());
                // Unlike the search path, the list is assigned before the status check, so an
                // empty reply still replaces claimArrayList.
                claimArrayList = response.body().getExpenseModelArrayList();

                // This reply is checked through getFound_status rather than getStatus, again
                // ignoring case.
                if (!response.body().getFound_status().equalsIgnoreCase("No record Found")) {

                    ProcessClaimAdapter processClaimAdapter = new ProcessClaimAdapter(mActivity, claimArrayList);
                    processClaimAdapter.SetOnItemClickListener(new ProcessClaimAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FragmentProcessClaimDetailList fragmentProcessClaimDetailList = new FragmentProcessClaimDetailList();
                            mActivity.ivSearch.setVisibility(View.GONE);
                            Bundle bundleClaimId = new Bundle();
                            claimId = response.body().getExpenseModelArrayList().get(position).getClaim_id();
                            bundleClaimId.putString("claim_id", response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentProcessClaimDetailList, true, bundleClaimId);
                        }
                    });
                    processClaimAdapter.SetOnSubmitClickListener(new ProcessClaimAdapter.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick(int position) {
                            claimId = response.body().getExpenseModelArrayList().get(position).getClaim_id();
                            // Submitting a row only opens the dialog; the claim is processed only
                            // when its Process button passes validation.
                            processDialog();
                        }
                    });
                    swipeRefreshLayout.setRefreshing(false);
                    rvClaimProcess.setAdapter(processClaimAdapter);
                    rvClaimProcess.setItemAnimator(new DefaultItemAnimator());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvClaimProcess.setLayoutManager(mLayoutManager);
                } else {
                    // The empty-string prefix makes a null status show the text "null" instead of
                    // throwing.
                    Toast.makeText(mActivity, "" + response.body().getFound_status(), Toast.LENGTH_SHORT).show();
                }
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaim> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });

    }

    // show error dialog from server
    private void showErrorDialog(String error_msg) {
        mDialog = new Dialog(getActivity());
        mDialog.setContentView(R.layout.error_dialog);
        TextView tvErrorDialog = (TextView) mDialog.findViewById(R.id.tv_errror_dialog);
        tvErrorDialog.setText(error_msg);
        Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    // process claim dialog
    private void processDialog() {
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.dialog_process_claim);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        Button btnProcess = (Button) mDialog.findViewById(R.id.btn_process_claim);
        RadioGroup rgClaimType = (RadioGroup) mDialog.findViewById(R.id.radio_group);
        final EditText etRemark = (EditText) mDialog.findViewById(R.id.et_remark);

        rgClaimType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // RadioGroup reports -1 when the selection is cleared, and the button lookup can
                // return null, so both are checked before reading the text.
                if (null != rb && checkedId > -1) {
                    // The mode comes from matching the button text against string resources:
                    // with_salary gives "1" and without_salary gives "2". Any other text leaves
                    // paymentMode and validation unchanged.
                    if (getResources().getString(R.string.with_salary).equalsIgnoreCase(rb.getText().toString())) {
                        paymentMode = "1";
                        validation = true;
                    } else if (getResources().getString(R.string.without_salary).equalsIgnoreCase(rb.getText().toString())) {
                        paymentMode = "2";
                        validation = true;
                    }
                }
            }
        });

        // A new dialog starts with no payment mode chosen; the radio choice sets validation, and
        // the remark is checked when Process is tapped.
        validation = false;

        // paymentMode is not reset here and keeps its last value, but because validation is false
        // a radio choice is still needed before Process works.
        btnProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "with salary" chosen and remark "ok" sends payment_mode "1"; the same
                // choice with an empty remark shows please_enter_all_fields and sends nothing.
                if (validation && !TextUtils.isEmpty(etRemark.getText().toString())) {
                    if (Utils.isNetworkAvailable(mActivity)) {
                        hitProcessClaimApi(etRemark.getText().toString());
                    } else {
                        mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                    }
                } else {
                    mActivity.showToast(getResources().getString(R.string.please_enter_all_fields));
                }
            }
        });
        mDialog.show();
    }

    // hit process claim api
    private void hitProcessClaimApi(String remark) {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("processClaim"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        // claimId and paymentMode are read when the request is built, so they belong to the last
        // submitted row and the last radio choice.
        hashMap.put("claimId", mActivity.getBase64EncodedString(claimId));
        hashMap.put("payment_mode", mActivity.getBase64EncodedString(paymentMode));
        hashMap.put("remark", mActivity.getBase64EncodedString(remark));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);

        Call<ProcessClaim> call = apiInterface.getClaimProcess(basePhpFileName, hashMap);
        call.enqueue(new Callback<ProcessClaim>() {
            @Override
            public void onResponse(Call<ProcessClaim> call, final Response<ProcessClaim> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                Log.e(TAG + " RESPONSE :: ", response.body().toString());
                // Only the status "Successfully Processed.", in any casing, counts as success; any
                // other status text is shown as a toast.
                if (response.body().getProcessStatus().getStatus().equalsIgnoreCase("Successfully Processed.")) {
                    if (Utils.isNetworkAvailable(mActivity))
                        hitProcessExpenseClaimApi();
                    else mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                } else mActivity.showToast(response.body().getProcessStatus().getStatus());

                // Dismissed after either outcome. On network failure the dialog stays open and
                // only the progress dialog is hidden.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ProcessClaim> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        // Only searchType from the arguments is checked here. A search rerun from
                        // the singleton therefore refreshes into the full listing, while an
                        // argument search just stops the spinner.
                        if (!searchType.equalsIgnoreCase("1")) {
                            if (Utils.isNetworkAvailable(mActivity))
                                hitProcessExpenseClaimApi();
                            else {
                                swipeRefreshLayout.setRefreshing(false);
                                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }


}

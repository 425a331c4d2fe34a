/*
 * Shows the expense claims of the logged-in user's reporting team in a RecyclerView and lets the
 * user open, submit or cancel a claim. onCreateView reads the fragment arguments and the
 * ExpenseSearchSingleton to choose between the search request and the plain listing request. Both
 * requests go through Retrofit to the HRMS base URL and PHP file held in Preferences, and each
 * response builds a new MyTeamExpenseClaimAdapter. Submit and cancel clicks call
 * hitSubmitCancelApi, which reloads the listing once the server returns a status. initViews and
 * initVariable must run before any request, because the callbacks use the views, the activity and
 * the stored login values.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.ExpenseSearchSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter;
import com.draterio.smart_crms.adapters.hrms.MyTeamExpenseClaimAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.ApproveReject.ApproveReject;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseClaim;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Swipe-to-refresh is handled by this class itself, so onRefresh below repeats the listing request
 * unless the fragment was opened for a search.
 */
public class FragmentMyTeamExpenseClaim extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Cast from getActivity in initVariable; every request relies on its showDialog, hideDialog,
     * showToast and getBase64EncodedString methods, and on its ivSearch view.
     */
    private ExpenseActivity mActivity; // Activity

    private Preferences mPreferences; // Preference

    private RecyclerView rvMyTeamExpenseClaim; // Expense Claim RecyclerView

    /**
     * Replaced with the server's list on each successful response; click handlers index into
     * response.body() instead of this field.
     */
    private ArrayList<ExpenseModel> claimArrayList;

    private Dialog mDialog;

    /**
     * Filled from the "url" preference in initVariable.
     */
    private String url = "";
    private String moduleID;
    private String loginID;
    private String catID;

    /**
     * Read from the "centralize_key" preference and sent as the "centralize" parameter in all
     * three requests.
     */
    private String centralizeKey;
    /**
     * Passed as the path argument of each ApiInterface call, together with baseUrlHrm as the
     * Retrofit base URL.
     */
    private String basePhpFileName;
    private String baseUrlHrm;

    /**
     * Built from the runtime class name, so log tags follow a subclass if one exists.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Process-wide search state that outlives this fragment, so a search made earlier is repeated
     * when the fragment is rebuilt without search arguments.
     */
    private ExpenseSearchSingleton expenseSearchSingleton;

    /**
     * Starts as an empty string so the equalsIgnoreCase checks work when no arguments are
     * supplied; "1" marks a search launch.
     */
    private String searchType = "";
    private String claimName = "";
    private String claimCategory = "";
    private String claimDate = "";

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Holds the id of the last claim whose submit or cancel button was pressed, taken from the
     * response list at click time.
     */
    private String claimID = "";

    private String empId = "";

    private String leaveURL;


    /**
     * Kept in a field because the search branch of onCreateView reads the claim values from it
     * after searchType is set.
     */
    private Bundle bundleSearch;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflating comes first because initViews looks up the RecyclerView and SwipeRefreshLayout
        // inside this view.
        View view = inflater.inflate(R.layout.fragment_my_team_expense_claim, container, false);

        // initViews runs before the arguments are read below, so searchType is still "" at that
        // point and the refresh listener gets attached.
        initViews(view);
        initVariable();

        // A caller starts a search by passing "myteam_expense_search" = "1" plus claim_name,
        // claim_employee and claim_date.
        bundleSearch = getArguments();
        if (bundleSearch != null)
        {
            searchType = bundleSearch.getString("myteam_expense_search");
        }

        if (searchType.equalsIgnoreCase("1"))
        {
            claimName = bundleSearch.getString("claim_name");
            empId = bundleSearch.getString("claim_employee");
            claimDate = bundleSearch.getString("claim_date");

            // Saves the search so later recreations take the second branch; the employee id goes
            // into the claim-category slot, and the search request later sends it as "claimCat".
            expenseSearchSingleton.setClaimDate(claimDate);
            expenseSearchSingleton.setClaimName(claimName);
            expenseSearchSingleton.setClaimCategory(empId);
            expenseSearchSingleton.setIsSearching("1");

            if (Utils.isNetworkAvailable(mActivity))
            {
                hitSearchApi(claimName,empId,claimDate);
            }
            else
            {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        }
        else if(expenseSearchSingleton.getIsSearching().equalsIgnoreCase("1"))
        {
            if (Utils.isNetworkAvailable(mActivity))
            {
                hitSearchApi(expenseSearchSingleton.getClaimName(),expenseSearchSingleton.getClaimCategory(),expenseSearchSingleton.getClaimDate());
            }
            else
            {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }

        }
        else
        {
            // The default path loads the full team listing.
            if (Utils.isNetworkAvailable(mActivity))
            {
                hitMyTeamExpenseApi();
            }
            else
            {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        }
        return view;

    }

    /**
     * Sends the "expenseClaimSearching" request with the given filters and, on success, binds the
     * results to the RecyclerView through a new adapter.
     */
    private void hitSearchApi(String name, String categoryName, String claimDate)
    {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        // Each value goes through getBase64EncodedString on the activity; module_id is always the
        // literal "7", recordLimit "0" and selfReporting "reporting", matching the listing
        // request.
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimSearching"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("claimName", mActivity.getBase64EncodedString(name));
        hashMap.put("claimCat", mActivity.getBase64EncodedString(categoryName));
        hashMap.put("claimDate", mActivity.getBase64EncodedString(claimDate));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("reporting"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getClaimSearch(basePhpFileName, hashMap).enqueue(new Callback<ExpenseClaim>()
        {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response)
            {
                // The progress dialog is closed before the null check so it does not stay open
                // when the body is missing.
                mActivity.hideDialog();
                if (response.body() == null)
                {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                Log.e(TAG + " RESPONSE ::", response.body().toString());

                // The search endpoint reports an empty result through getStatus; equalsIgnoreCase
                // means "NO RECORD FOUND" would also take the toast branch.
                if (!response.body().getStatus().equalsIgnoreCase("No Record Found"))
                {
                    claimArrayList = response.body().getExpenseModelArrayList();

                    MyTeamExpenseClaimAdapter expenseClaimAdapter = new MyTeamExpenseClaimAdapter(mActivity, claimArrayList);
                    // Tapping a row hides the activity's search icon and swaps in
                    // FragmentMyTeamDetailClaimList in ll_expense_container with the row's
                    // claim_id.
                    expenseClaimAdapter.SetOnItemClickListener(new ExpenseClaimAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, int position)
                        {
                            mActivity.ivSearch.setVisibility(View.GONE);

                            FragmentMyTeamDetailClaimList fragmentDetailClaimList = new FragmentMyTeamDetailClaimList();
                            Bundle bundleClaimId = new Bundle();
                            // The id is read from this response's list at click time, so the
                            // position matches the adapter built from that same list.
                            bundleClaimId.putString("claim_id", response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentDetailClaimList, true, bundleClaimId);
                        }
                    });

                    // Submit sends claim status "3" for the clicked claim; an empty claim id falls
                    // to the else branch and shows the no-internet toast.
                    expenseClaimAdapter.SetOnSubmitClickListener(new ExpenseClaimAdapter.OnSubmitClickListener()
                    {
                        @Override
                        public void onSubmitClick(int position)
                        {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if (Utils.isNetworkAvailable(mActivity) && !claimID.equals(""))
                            {
                                String status = "3";
                                hitSubmitCancelApi(claimID, status);
                            }
                            else
                            {
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    // Cancel follows the same path as submit but sends status "4".
                    expenseClaimAdapter.SetOnCancelClickListener(new ExpenseClaimAdapter.OnCancelClickListener()
                    {
                        @Override
                        public void onCancelClick(int position)
                        {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if (Utils.isNetworkAvailable(mActivity) && !claimID.equals(""))
                            {
                                String status = "4";
                                hitSubmitCancelApi(claimID, status);
                            }
                            else
                            {
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    // A new adapter, animator and LinearLayoutManager are set on every response,
                    // replacing whatever list was shown before.
                    rvMyTeamExpenseClaim.setAdapter(expenseClaimAdapter);
                    rvMyTeamExpenseClaim.setItemAnimator(new DefaultItemAnimator());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamExpenseClaim.setLayoutManager(mLayoutManager);
                }
                else
                {
                    // Shows the server's own status text, not a string resource.
                    Toast.makeText(mActivity, response.body().getStatus(), Toast.LENGTH_SHORT).show();
                }
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaim> call, Throwable t)
            {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /**
     * Must run before any request, since it sets mActivity and reads the login, category, URL and
     * key values that fill every request map.
     */
    private void initVariable()
    {
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        moduleID = mPreferences.getString("module_id");
        url = mPreferences.getString("url");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        // Shows the search icon each time the list is built; the item click handlers hide it again
        // when the detail fragment opens.
        mActivity.ivSearch.setVisibility(View.VISIBLE);

        expenseSearchSingleton = ExpenseSearchSingleton.getInstance();

        // leaveURL and baseUrlHrm come from the same "hrms" preference; only baseUrlHrm is passed
        // to ApiClient.
        leaveURL= mPreferences.getString("hrms");
        baseUrlHrm= mPreferences.getString("hrms");

        basePhpFileName=mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
    }

    /**
     * Looks up the list and refresh views from the inflated layout.
     */
    private void initViews(View view)
    {

        rvMyTeamExpenseClaim = (RecyclerView) view.findViewById(R.id.rv_myteam_expense_claim);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.myteam_expense_claim_swipe_refresh);

        // Compares the searchType field, which onCreateView has not yet set from the arguments
        // when this runs.
        if (!searchType.equalsIgnoreCase("1"))
        {
            swipeRefreshLayout.setOnRefreshListener(this);
        }


    }

    /**
     * Sends the "expenseClaimListing" request for the team's claims and binds the result the same
     * way hitSearchApi does.
     */
    private void hitMyTeamExpenseApi()
    {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimListing"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("reporting"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getExpenseClaimList(basePhpFileName, hashMap).enqueue(new Callback<ExpenseClaim>()
        {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response)
            {
                // Stops the refresh spinner first, so both a swipe refresh and the initial load
                // end with it hidden whatever the body holds.
                swipeRefreshLayout.setRefreshing(false);
                if (response.body() == null)
                {
                    mActivity.hideDialog();
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                Log.e("TAG Expense ::", response.body().toString());

                // Unlike the search response, the listing response signals an empty result through
                // getFound_status, compared case-insensitively with "No record Found".
                if (!response.body().getFound_status().equalsIgnoreCase("No record Found"))
                {
                    claimArrayList = response.body().getExpenseModelArrayList();

                    MyTeamExpenseClaimAdapter expenseClaimAdapter = new MyTeamExpenseClaimAdapter(mActivity, claimArrayList);

                    expenseClaimAdapter.SetOnItemClickListener(new ExpenseClaimAdapter.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(View view, int position)
                        {
                            mActivity.ivSearch.setVisibility(View.GONE);

                            FragmentMyTeamDetailClaimList fragmentDetailClaimList = new FragmentMyTeamDetailClaimList();
                            Bundle bundleClaimId =new Bundle();
                            bundleClaimId.putString("claim_id",response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentDetailClaimList, true,bundleClaimId);
                        }
                    });

                    // Same submit wiring as the search adapter: status "3" for the clicked claim
                    // via hitSubmitCancelApi.
                    expenseClaimAdapter.SetOnSubmitClickListener(new ExpenseClaimAdapter.OnSubmitClickListener()
                    {
                        @Override
                        public void onSubmitClick(int position)
                        {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if (Utils.isNetworkAvailable(mActivity) && !claimID.equals(""))
                            {
                                String status = "3";
                                hitSubmitCancelApi(claimID, status);
                            }
                            else
                            {
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    // Cancel sends status "4"; both handlers overwrite the shared claimID field
                    // before calling the API.
                    expenseClaimAdapter.SetOnCancelClickListener(new ExpenseClaimAdapter.OnCancelClickListener()
                    {
                        @Override
                        public void onCancelClick(int position)
                        {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if (Utils.isNetworkAvailable(mActivity) && !claimID.equals(""))
                            {
                                String status = "4";
                                hitSubmitCancelApi(claimID, status);
                            }
                            else
                            {
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });



                    swipeRefreshLayout.setRefreshing(false);

                    rvMyTeamExpenseClaim.setAdapter(expenseClaimAdapter);
                    rvMyTeamExpenseClaim.setItemAnimator(new DefaultItemAnimator());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamExpenseClaim.setLayoutManager(mLayoutManager);
                }
                else
                {
                    // The empty-string concatenation turns a null found status into the text
                    // "null" instead of throwing inside Toast.makeText.
                    Toast.makeText(mActivity, "" + response.body().getFound_status(), Toast.LENGTH_SHORT).show();
                }
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaim> call, Throwable t)
            {
                swipeRefreshLayout.setRefreshing(false);
                mActivity.showToast(mActivity.getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }





    /**
     * Shows error_msg in the error_dialog layout; the OK button dismisses the dialog kept in
     * mDialog.
     */
    private void showErrorDialog(String error_msg)
    {
        mDialog = new Dialog(getActivity());
        mDialog.setContentView(R.layout.error_dialog);

        TextView tvErrorDialog = (TextView) mDialog.findViewById(R.id.tv_errror_dialog);
        tvErrorDialog.setText(error_msg);
        Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Sends "approveRejectClaim" with the claim id and the status code chosen by the caller ("3"
     * from submit, "4" from cancel), then reloads the list.
     */
    private void hitSubmitCancelApi(String claimId, String submit)
    {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("approveRejectClaim"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("claimId", mActivity.getBase64EncodedString(claimId));
        hashMap.put("claimStatus", mActivity.getBase64EncodedString(submit));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getApproveReject(basePhpFileName, hashMap).enqueue(new Callback<ApproveReject>()
        {
            @Override
            public void onResponse(Call<ApproveReject> call, Response<ApproveReject> response)
            {
                mActivity.hideDialog();
                // A missing data object is treated like a missing body, because
                // getData().getStatus() is used below.
                if (response.body() == null || response.body().getData() == null)
                {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                Log.d(TAG + " RESPONSE ::", "" + response.body().getData().getStatus());
                // Only a non-empty status shows a toast and reloads; an empty status leaves the
                // list as it is without any message.
                if (!response.body().getData().getStatus().equals(""))
                {
                    mActivity.showToast(response.body().getData().getStatus());
                    if (Utils.isNetworkAvailable(mActivity))
                    {
                        // Reloads the full team listing, not the search results, so any filter in
                        // use is not applied to the refreshed list.
                        hitMyTeamExpenseApi();
                    }
                    else
                    {
                        mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApproveReject> call, Throwable t)
            {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                // Forces the spinner on; hitMyTeamExpenseApi or the branches below turn it off
                // again.
                swipeRefreshLayout.setRefreshing(true);

                // In search mode a pull only stops the spinner, so the filtered results are not
                // replaced by the full listing.
                if (!searchType.equalsIgnoreCase("1"))
                {
                    if (Utils.isNetworkAvailable(mActivity))
                    {
                        hitMyTeamExpenseApi();
                    }
                    else
                    {
                        mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                        // Without a network no request is made, so the spinner has to be stopped
                        // here.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                else
                {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        });
    }
}

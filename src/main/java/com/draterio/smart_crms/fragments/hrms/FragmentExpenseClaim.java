/*
 * Shows the signed-in user's expense claims in a list that can be searched, refreshed by swiping,
 * and opened for detail. Lists can also be submitted or cancelled from a row. onCreateView picks
 * one of three loads: a new search from the arguments, a search remembered in
 * ExpenseSearchSingleton, or the plain listing. Each load builds a form map, posts it
 * asynchronously to the HRMS base URL and PHP file read from Preferences, and shows progress
 * through the host ExpenseActivity's dialog. Responses rebuild the RecyclerView adapter. Submit
 * and cancel clicks go through hitSubmitCancelApi, which reloads the plain listing when the server
 * returns a non-empty status.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.ExpenseSearchSingleton;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.ExpenseClaimAdapter;
import com.draterio.smart_crms.databinding.FragmentExpenseClaimBinding;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.ApproveReject.ApproveReject;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseClaim;
import com.draterio.smart_crms.model.hrms.ExpenseClaim.ExpenseModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as click listener for the add button and as refresh listener for the swipe layout, so
 * onClick and onRefresh are the entry points for user actions besides row clicks.
 */
public class FragmentExpenseClaim extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView rvExpenseClaim;
    private FloatingActionButton fabAddClaim;
    private FragmentExpenseClaimBinding fragmentExpenseClaimBinding;
    private ExpenseActivity mActivity;
    private Preferences mPreferences;
    /**
     * Filled from Preferences in setVariable; every request below reads loginID, catID,
     * centralizeKey, baseUrlHrm and basePhpFileName, so setVariable must run before any request.
     */
    private String moduleID, loginID, catID, leaveURL, baseUrlHrm, basePhpFileName,centralizeKey;
    /**
     * Last claim id taken from a submit or cancel click, shared by both click handlers; starts
     * empty so a click before any list arrives cannot pass the non-empty check.
     */
    private String claimID = "";
    /**
     * Replaced wholesale by each listing or search response and handed to a freshly built adapter.
     */
    private ArrayList<ExpenseModel> claimArrayList;
    private String TAG=getClass().getSimpleName();
    private Dialog mDialog;
    /**
     * Only the value "1" is treated as a new search from the arguments; it also decides whether
     * onRefresh reloads.
     */
    private String searchType="";
    private String claimName="",claimCategory="",claimDate="";
    private String url="";
    private Bundle bundleSearch;
    /**
     * Holds the last search criteria and an is-searching flag outside this fragment, so a later
     * instance created without search arguments repeats the same search.
     */
    private ExpenseSearchSingleton expenseSearchSingleton;
    private ImageView ivSearch;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through data binding; the root view is then searched with findViewById for the
        // list and the add button.
        fragmentExpenseClaimBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_expense_claim, container, false);

        View view = fragmentExpenseClaimBinding.getRoot();
        rvExpenseClaim = view.findViewById(R.id.rv_expense_claim);
        fabAddClaim = view.findViewById(R.id.fab_add_claim);

        fabAddClaim.setOnClickListener(this);
        // initViews must come before setVariable, because setVariable registers the refresh
        // listener on swipeRefreshLayout, which is null until initViews sets it.
        initViews(view);
        setVariable();

        // mActivity is assigned in setVariable, so this line depends on the call just above; the
        // search icon is shown here and hidden again when a row opens the detail screen.
        mActivity.ivSearch.setVisibility(View.VISIBLE);

        bundleSearch = getArguments();
        if (bundleSearch != null) {
            searchType = bundleSearch.getString("expense_search");
        }

        // New search from arguments, else a remembered search, else the plain listing
        if (searchType.equalsIgnoreCase("1")) {
            // The three criteria are copied into the singleton before the request, and the
            // is-searching flag is set to "1", so later instances take the second branch even if
            // this request fails.
            claimName = bundleSearch.getString("claim_name");
            claimCategory = bundleSearch.getString("claim_category");
            claimDate = bundleSearch.getString("claim_date");

            expenseSearchSingleton.setClaimDate(claimDate);
            expenseSearchSingleton.setClaimName(claimName);
            expenseSearchSingleton.setClaimCategory(claimCategory);
            expenseSearchSingleton.setIsSearching("1");

            if (Utils.isNetworkAvailable(mActivity)) {

                hitSearchApi(claimName, claimCategory, claimDate);
            } else {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        } else if (expenseSearchSingleton.getIsSearching().equalsIgnoreCase("1")) {
            if (Utils.isNetworkAvailable(mActivity)) {
                hitSearchApi(expenseSearchSingleton.getClaimName(), expenseSearchSingleton.getClaimCategory(), expenseSearchSingleton.getClaimDate());
            } else {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        } else {
            if (Utils.isNetworkAvailable(mActivity)) {

                hitExpenseApi();
            } else {
                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
            }
        }
        return view;
    }

    /**
     * Posts the listing form to the base URL and file name stored under "hrms" and
     * "hrms_php_file", then toasts the raw response text instead of binding it to the list.
     */
    private void hitDynamicURL() {

        String url = mPreferences.getString("hrms_php_file");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimListing"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("self"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        // No converter factory is added, so the call can only return ResponseBody, which is why
        // the callback reads the body as a string.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mPreferences.getString("hrms"))
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.getUserDynamicURL(url, hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // string() reads the whole body and can throw IOException, which is caught and
                    // only printed.
                    if (response.body() != null) Toast.makeText(mActivity, response.body().string(), Toast.LENGTH_LONG).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.expense_claim_swipe_refresh);
    }

    /**
     * Sends the listing filters together with the fixed module id "7", record limit "0" and the
     * "self" reporting flag. Each value goes through the activity's encoding helper. On success it
     * binds the results the same way hitExpenseApi does.
     */
    private void hitSearchApi(final String claim_name, final String claim_category, final String claim_date) {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimSearching"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("claimName", mActivity.getBase64EncodedString(claim_name));
        hashMap.put("claimCat", mActivity.getBase64EncodedString(claim_category));
        hashMap.put("claimDate", mActivity.getBase64EncodedString(claim_date));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("self"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));



        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<ExpenseClaim> responseCall = apiInterface.getClaimSearch(basePhpFileName, hashMap);

        responseCall.enqueue(new Callback<ExpenseClaim>() {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response) {
              // The dialog is hidden before the null check so an empty body still clears the
              // progress dialog before the error toast.
              mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                Log.e(TAG+" RESPONSE ::", response.body().toString());

                // The match is case-insensitive, so a status of "no record found" also counts as
                // empty; any other status, including an unexpected one, is treated as a result
                // list.
                if (!response.body().getStatus().equalsIgnoreCase("No Record Found")) {
                    claimArrayList = response.body().getExpenseModelArrayList();

                    // A new adapter is built for every response, and the click handlers below are
                    // bound to it, so the old adapter's handlers stop firing once it is replaced.
                    ExpenseClaimAdapter expenseClaimAdapter = new ExpenseClaimAdapter(mActivity, claimArrayList);
                    expenseClaimAdapter.SetOnItemClickListener(new ExpenseClaimAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            FragmentDetailClaimList fragmentDetailClaimList = new FragmentDetailClaimList();
                            mActivity.ivSearch.setVisibility(View.GONE);
                            Bundle bundleClaimId = new Bundle();
                            // The position is looked up in the list from the same response the
                            // adapter was built from. For example, tapping the third row sends the
                            // claim_id of element 2 to the detail fragment.
                            bundleClaimId.putString("claim_id", response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentDetailClaimList, true, bundleClaimId);
                        }
                    });

                    expenseClaimAdapter.SetOnSubmitClickListener(new ExpenseClaimAdapter.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick(int position) {
                            // Submit sends claimStatus "1". The request goes out only when the
                            // network is up and the claim id is non-empty; otherwise the
                            // no-internet toast is shown.
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if(Utils.isNetworkAvailable(mActivity) && !claimID.equals("") ){
                                hitSubmitCancelApi(claimID,"1");
                            }else{
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    expenseClaimAdapter.SetOnCancelClickListener(new ExpenseClaimAdapter.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(int position) {
                            // Cancel uses the same lookup and checks as submit but sends
                            // claimStatus "2".
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if(Utils.isNetworkAvailable(mActivity) && !claimID.equals("") ){

                                hitSubmitCancelApi(claimID,"2");
                            }else{
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    rvExpenseClaim.setAdapter(expenseClaimAdapter);
                    // Animator and a vertical LinearLayoutManager are reattached on each response
                    // along with the new adapter.
                    rvExpenseClaim.setItemAnimator(new DefaultItemAnimator());

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvExpenseClaim.setLayoutManager(mLayoutManager);
                } else {
                    // The server's status text is shown as-is when it reports no records, and the
                    // list keeps whatever adapter it had before.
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

    /**
     * Caches the host activity, the preference values and the search singleton. The cast assumes
     * the fragment is hosted by ExpenseActivity; any other host throws ClassCastException here.
     */
    private void setVariable() {

        mActivity = (ExpenseActivity) getActivity();

        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        // Concatenates the HRMS base URL and PHP file name into one string; the requests below
        // pass the two parts separately instead.
        leaveURL = mPreferences.getString("hrms") + mPreferences.getString("hrms_php_file");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey=mPreferences.getString("centralize_key");
        // Needs swipeRefreshLayout already set by initViews, otherwise this call throws
        // NullPointerException.
        swipeRefreshLayout.setOnRefreshListener(this);
        expenseSearchSingleton = ExpenseSearchSingleton.getInstance();
    }

    /**
     * Loads the user's own claims without filters, using the same fixed module id, record limit
     * and reporting flag as the search. It is used for the first load, for swipe refresh, and
     * after every submit or cancel that returns a status.
     */
    private void hitExpenseApi() {
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("function", mActivity.getBase64EncodedString("expenseClaimListing"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("recordLimit", mActivity.getBase64EncodedString("0"));
        hashMap.put("selfReporting", mActivity.getBase64EncodedString("self"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));



        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<ExpenseClaim> responseCall = apiInterface.getExpenseClaimList(basePhpFileName, hashMap);

        responseCall.enqueue(new Callback<ExpenseClaim>() {
            @Override
            public void onResponse(Call<ExpenseClaim> call, final Response<ExpenseClaim> response) {
                // Every exit path here stops the refresh spinner and hides the dialog, because
                // this method can be started either from onRefresh or from a plain load.
                if (response.body() == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }
                Log.e("TAG Expense ::", response.body().toString());
                // The list is stored before the status check, so claimArrayList also holds
                // whatever the empty response carried.
                claimArrayList = response.body().getExpenseModelArrayList();

                // Unlike the search, this reads getFound_status. The case-insensitive compare also
                // matches the search's "No Record Found" wording.
                if (!response.body().getFound_status().equalsIgnoreCase("No record Found")) {
                    ExpenseClaimAdapter expenseClaimAdapter = new ExpenseClaimAdapter(mActivity, claimArrayList);
                    expenseClaimAdapter.SetOnItemClickListener(new ExpenseClaimAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            FragmentDetailClaimList fragmentDetailClaimList = new FragmentDetailClaimList();
                            mActivity.ivSearch.setVisibility(View.GONE);
                            Bundle bundleClaimId = new Bundle();
                            bundleClaimId.putString("claim_id", response.body().getExpenseModelArrayList().get(position).getClaim_id());
                            Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentDetailClaimList, true, bundleClaimId);
                        }
                    });

                    expenseClaimAdapter.SetOnSubmitClickListener(new ExpenseClaimAdapter.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick(int position) {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if(Utils.isNetworkAvailable(mActivity) && !claimID.equals("") ){

                                hitSubmitCancelApi(claimID,"1");
                            }else{
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    expenseClaimAdapter.SetOnCancelClickListener(new ExpenseClaimAdapter.OnCancelClickListener() {
                        @Override
                        public void onCancelClick(int position) {
                            claimID = response.body().getExpenseModelArrayList().get(position).getClaim_id();

                            if(Utils.isNetworkAvailable(mActivity) && !claimID.equals("") ){

                                hitSubmitCancelApi(claimID,"2");
                            }else{
                                mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                            }
                        }
                    });

                    // The refresh spinner is stopped here and in the empty-result branch.
                    swipeRefreshLayout.setRefreshing(false);
                    rvExpenseClaim.setAdapter(expenseClaimAdapter);
                    rvExpenseClaim.setItemAnimator(new DefaultItemAnimator());

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvExpenseClaim.setLayoutManager(mLayoutManager);
                } else {
                    // The empty-string prefix turns a null status into the text "null" instead of
                    // throwing in makeText.
                    Toast.makeText(mActivity, "" + response.body().getFound_status(), Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }

                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaim> call, Throwable t) {
                // Network or parsing failures land here; the spinner is stopped so a swipe refresh
                // does not spin forever.
                swipeRefreshLayout.setRefreshing(false);
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });

    }

    /**
     * Builds a new dialog on each call and keeps it in mDialog; the OK button dismisses whatever
     * mDialog refers to when it is pressed.
     */
    private void showErrorDialog(String error_msg) {
        mDialog = new Dialog(getActivity());
        mDialog.setContentView(R.layout.error_dialog);

        TextView tvErrorDialog = mDialog.findViewById(R.id.tv_errror_dialog);
        tvErrorDialog.setText(error_msg);
        Button btnOk = mDialog.findViewById(R.id.btn_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }
    // claimStatus "1" submits the claim, "2" cancels it
    private void hitSubmitCancelApi(String claimId,String submit) {
        // The dialog is hidden in both callbacks; after a status comes back, hitExpenseApi shows
        // it again for the reload.
        mActivity.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("approveRejectClaim"));
        hashMap.put("login_id",mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        // The claim id and the status flag are both passed through the activity's encoding helper
        // like every other field in the map.
        hashMap.put("claimId", mActivity.getBase64EncodedString(claimId));
        hashMap.put("claimStatus", mActivity.getBase64EncodedString(submit));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));



        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<ApproveReject> call = apiInterface.getApproveReject(basePhpFileName,hashMap);
        call.enqueue(new Callback<ApproveReject>() {
            @Override
            public void onResponse(Call<ApproveReject> call, Response<ApproveReject> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    return;
                }
                Log.d(TAG + " RESPOSNE ::", "" + response.body().getData().getStatus());
                // An empty status shows nothing and skips the reload, so the list stays as it was.
                // Any non-empty text is shown and triggers hitExpenseApi, which loads the plain
                // listing even if a search result was on screen.
                if (!response.body().getData().getStatus().equals(""))
                {
                    mActivity.showToast(response.body().getData().getStatus());
                    if(Utils.isNetworkAvailable(mActivity)) {
                        hitExpenseApi();
                    }else{
                        mActivity.showToast(mActivity.getResources().getString(R.string.no_internet_connection));
                    }
                }
            }

            @Override
            public void onFailure(Call<ApproveReject> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so the switch has one case and
        // other ids fall through with no action.
        switch (v.getId()) {
            case R.id.fab_add_claim:
                FragmentAddClaim fragmentAddClaim = new FragmentAddClaim();
                // Passes false and no bundle, while opening the detail screen passes true with the
                // claim id bundle.
                Utils.replaceFragment(mActivity, R.id.ll_expense_container, fragmentAddClaim, false, null);
                break;
        }
    }

    @Override
    public void onRefresh() {

        // post runs the block after the current message on the layout's queue, so
        // setRefreshing(true) is applied once the view is ready.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

        // Only searchType from this fragment's arguments is checked, not the singleton's flag.
        // When it is "1", the spinner is just stopped and no request is sent. Otherwise the plain
        // listing is reloaded, and hitExpenseApi stops the spinner in its callbacks.
        if(!searchType.equalsIgnoreCase("1")) {
            if (Utils.isNetworkAvailable(mActivity)) {

                hitExpenseApi();

            } else {

                mActivity.showToast(getResources().getString(R.string.no_internet_connection));
                // Without network no request is made, so the spinner is stopped here instead of in
                // a callback.
                swipeRefreshLayout.setRefreshing(false);
            }
        }else{
            swipeRefreshLayout.setRefreshing(false);
        }
            }
        });
    }

}

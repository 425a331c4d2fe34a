/*
 * Fetches the opportunity list through Retrofit and shows it in a ListView, either unfiltered or
 * filtered by search criteria. The search criteria travel through Preferences rather than fields.
 * The host's search callback stores them with a searchBoolean flag, and onResume reads that flag
 * back to choose between getOpportunityList and getOpportunitySearchList. Both requests send every
 * parameter as Base64 of its UTF-8 bytes and replace the list adapter with a new
 * OpportunityLeadAdapter on success. The progress field controls whether the host's modal dialog
 * is shown while a request is in flight; swipe-to-refresh and the adapter's convert callback both
 * reload the unfiltered list.
 */
package com.draterio.smart_crms.fragments.lead;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.OpportunityExistingCustomerActivity;
import com.draterio.smart_crms.activities.lead.OpportunityNewCompany;
import com.draterio.smart_crms.adapters.lead.OpportunityLeadAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.OpportunitySearchListener;
import com.draterio.smart_crms.model.lead.LeadDataModel;
import com.draterio.smart_crms.model.lead.OpportunityListModel;
import com.draterio.smart_crms.model.lead.OpportunityModel;
import com.draterio.smart_crms.model.lead.Response;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;
import com.draterio.smart_crms.utils.Utils;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionButton;
import com.draterio.smart_crms.view.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as its own click, swipe-refresh and convert-to-lead listener, so the adapter and layout
 * call straight back into this fragment.
 */
public class LeadAllOpportunityFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        OpportunityLeadAdapter.ConvertToLeadListener {

    private Typeface typeface;
    private View v;
    private Preferences preferences;
    private Dialog dialog;
    private boolean lodinmore = false;
    private boolean userscrolled = false;
    private String response;
    private ConnectionDetector connectionDetector;
    private ArrayList<OpportunityModel> arrayList;
    private boolean havedata = true;
    private boolean progress = true;
    private boolean Search_API = false;
    private FloatingActionsMenu floatingActionsMenu;
    private FloatingActionButton newCustomer, existingCustomer;
    private LeadAllListActivity context;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView title1;
    private String url;
    private OpportunityLeadAdapter oms_All_leadss_adapter, aadapter, aadapterSearchList;
    private ListView listView;
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Hold the Response rows of the last successful unfiltered and filtered requests; each is
     * replaced, not appended, on the next success.
     */
    private List<Response> responseOpportunityList, responseSearchList;
    private static final int DIRECTION_CHANGE_THRESHOLD = 1;
    private int mPrevPosition;
    private int mPrevTop;
    private boolean mUpdated;
    private String[] Usertype = {"Existing Customer", "New Customer"};
    private String login_id, cat_id, type, leadUrl, basePhpFileName, city, datee, strSearchBy, strSearchText, Status, SearchBy, srSearchBy, strSearchDate, strSearchCity, strSearchStatus,
            strtext;
    private String gcm_id = "1";
    private TextView tvtext;
    private Object json = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<OpportunityListModel> lOpportunityList;
    /**
     * Copied from the "searchBoolean" preference in onResume; onRefresh reads only this field, not
     * the preference.
     */
    private boolean searchBoolean;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.lead_all_opportunity_list, null);
        // The cast throws ClassCastException unless the host is LeadAllListActivity, which also
        // supplies the dialog, logout and search hooks used below.
        context = (LeadAllListActivity) getActivity();
        initViews();
        initVariables();
        setListeners();
        // Registers with the host for search events; the numeric criteria arrive as ints and are
        // turned into strings so they can be stored as preference text.
        context.passVal(new OpportunitySearchListener() {
            @Override
            public void OpportunitySearch(int iSearchBy, String strSearchBy,
                                          int iStatus, String ciy, String date) {

                SearchBy = iSearchBy + "";
                srSearchBy = strSearchBy;
                Status = iStatus + "";
                city = ciy;
                datee = date;
                // Criteria are saved before searchDrawer runs, because a non-empty search is not
                // executed here; getOpportunitySearchList reads it back from preferences on the
                // next onResume.
                setPreferences();
                searchDrawer();


            }
        });

        return v;
    }

    private void setPreferences() {
        preferences.putString("opportunitySearchBy", SearchBy);
        preferences.putString("opportunitySearchText", srSearchBy);
        preferences.putString("opportunitySearchStatus", Status);
        preferences.putString("opportunitySearchCity", city);
        preferences.putString("opportunitySearchDate", datee);
        // Set to true even for an empty search, so after the host reports SearchBy 0, empty text,
        // Status 0 and an empty date, the next onResume still takes the search branch with those
        // empty values.
        preferences.putBoolean("searchBoolean", true);
    }


    @Override
    public void onStop() {

        super.onStop();
    }

    private void searchDrawer() {

        // Only an empty search reloads the full list
        if (SearchBy.contentEquals("0") && srSearchBy.contentEquals("") && Status.contentEquals("0") &&
                datee.contentEquals("")) {
            getOpportunityList();
        }

    }


    /**
     * Only the swipe listener is set here; the two floating buttons get their click listeners in
     * initViews.
     */
    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initVariables() {
        connectionDetector = new ConnectionDetector(getActivity());
        arrayList = new ArrayList<>();
        lOpportunityList = new ArrayList<>();
        // All request inputs come from preferences: "oms" is the base URL, "oms_php_file" the
        // endpoint path, and login_id and cat_id identify the user and category.
        preferences = Preferences.getInstance(getActivity());
        url = preferences.getString("url");
        leadUrl = preferences.getString("oms");
        login_id = preferences.getString("login_id");
        gcm_id = preferences.getString("reg_id");
        cat_id = preferences.getString("cat_id");
        basePhpFileName = preferences.getString("oms_php_file");


    }

    private void initViews() {
        listView = (ListView) v.findViewById(R.id.listView_all_leads);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar_Lead);
        floatingActionsMenu = (FloatingActionsMenu) v.findViewById(R.id.fabbutton);
        floatingActionsMenu.setClickable(false);

        newCustomer = (FloatingActionButton) v.findViewById(R.id.action_new_customer);
        newCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_new_customer));
        // Clicks on both buttons land in onClick, which switches on the view id.
        newCustomer.setOnClickListener(this);

        existingCustomer = (FloatingActionButton) v.findViewById(R.id.action_existng_customer);
        existingCustomer.setOnClickListener(this);
        existingCustomer.setIconDrawable(getResources().getDrawable(R.drawable.ic_action_users));
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        tvtext = (TextView) v.findViewById(R.id.tvtext);


    }

    @Override
    public void onResume() {
        super.onResume();


        // The request is made only when the network check passes; otherwise just a toast is shown
        // and the current list stays as it is.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Runs on every resume, so returning from another screen re-fetches whichever list the
            // stored flag selects.
            searchBoolean = preferences.getBoolean("searchBoolean");

            if (!searchBoolean) {
                getOpportunityList();
            } else {
                getOpportunitySearchList();
            }
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Both branches start the next screen with a "customerType" extra and finish the host,
            // so Back does not return here.
            case R.id.action_new_customer:
                Intent iNewCustomer = new Intent(getActivity(), OpportunityNewCompany.class);
                iNewCustomer.putExtra("customerType", "newCustomer");
                startActivity(iNewCustomer);
                context.finish();
                break;
            case R.id.action_existng_customer:
                Intent iExistingCustomer = new Intent(getActivity(), OpportunityExistingCustomerActivity.class);
                iExistingCustomer.putExtra("customerType", "existingCustomer");
                startActivity(iExistingCustomer);
                context.finish();
                break;
        }

    }


    /**
     * Public so that callback and the host's empty search can trigger an unfiltered reload as well
     * as onResume and onRefresh.
     */
    public void getOpportunityList() {
        // progress is false only while onRefresh starts the request, so a swipe refresh skips the
        // modal dialog.
        if (progress)
            context.showDialog();
        // getBytes("UTF-8") declares UnsupportedEncodingException; this catch covers it and any
        // other exception while building the request, and on any of them no call is made.
        try {

            byte[] data = login_id.getBytes("UTF-8");
            String base64_login = Base64.encode(data);

            byte[] dataCat = cat_id.getBytes("UTF-8");
            String base64_catId = Base64.encode(dataCat);

            // module_id is the literal 3 as text, encoded like the other values.
            byte[] dataModuleId = String.valueOf(3).getBytes("UTF-8");
            String base64_moduleId = Base64.encode(dataModuleId);

            byte[] datafunctionName = getString(R.string.function_name_opportunity_list).getBytes("UTF-8");
            String base64_functionName = Base64.encode(datafunctionName);


            List<LeadDataModel> l = new ArrayList<>();
            int i1 = l.size() - 1;

            Map<String, String> params = new HashMap<>();


            // The server receives four keys, each holding the Base64 of a UTF-8 string rather than
            // the plain value.
            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);


            // A Retrofit service is built on each call from the stored base URL, and
            // basePhpFileName is passed as the endpoint path.
            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<OpportunityListModel>> opportunityList = apiInterface.getOpportunityList(basePhpFileName, params);

            // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the
            // main thread, so the list view can be updated directly.
            opportunityList.enqueue(new Callback<List<OpportunityListModel>>() {


                @Override
                public void onResponse(Call<List<OpportunityListModel>> call, retrofit2.Response<List<OpportunityListModel>> response) {

                    if (progress)
                        context.hideDialog();

                    if (response != null && response.body() != null) {
                        lOpportunityList.clear();
                        lOpportunityList = response.body();
                        int j = response.body().size() - 1;

                        for (int i = 0; i < j; i++) {
                            // A token-rejection message makes the host call its logout API with
                            // "2"; the loop still goes on to the following entries.
                            if ((lOpportunityList.get(i).getIsSuccess()).equalsIgnoreCase("You have not authorsied access token")) {

                                context.callLogOutApi("2");
                            } else {

                                // Each entry reporting "true" builds a fresh adapter from its
                                // rows, so if several succeed the last one is what the list shows.
                                if ((lOpportunityList.get(i).getIsSuccess()).equalsIgnoreCase("true")) {

                                    responseOpportunityList = lOpportunityList.get(i).getResponse();

                                    aadapter = new OpportunityLeadAdapter(context, LeadAllOpportunityFragment.class.getSimpleName(), responseOpportunityList, LeadAllOpportunityFragment.this);
                                    // The existing-customer button is made visible only after a
                                    // successful response.
                                    existingCustomer.setVisibility(View.VISIBLE);
                                    // The fragment is passed to the adapter both in the
                                    // constructor and as convertToLeadListener, so convert actions
                                    // reach callback.
                                    aadapter.convertToLeadListener = LeadAllOpportunityFragment.this;
                                    listView.setAdapter(aadapter);
                                    aadapter.notifyDataSetChanged();
                                } else {

                                    // A non-success entry shows only its server message as a toast
                                    // and leaves the current adapter in place.
                                    Toast.makeText(context, lOpportunityList.get(i).getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<OpportunityListModel>> call, Throwable t) {
                    // Failures are only logged; the list keeps whatever it showed before.
                    Log.e("FAILUREMESSAGE", t.toString());

                    if (progress)
                        context.hideDialog();
                }
            });


        } catch (Exception e) {
        }

    }

    private void getPreferences() {
        strSearchBy = preferences.getString("opportunitySearchBy");
        strSearchText = preferences.getString("opportunitySearchText");
        strSearchStatus = preferences.getString("opportunitySearchStatus");
        // A stored status of "0" is replaced by an empty string, so that status is sent as an
        // empty value instead of "0".
        if(strSearchStatus.equalsIgnoreCase("0")){
            strSearchStatus="";
        }
        strSearchCity = preferences.getString("opportunitySearchCity");
        strSearchDate = preferences.getString("opportunitySearchDate");
    }

    /**
     * Runs when onResume finds the searchBoolean preference true; unlike getOpportunityList it
     * adds the five stored search values to the request.
     */
    public void getOpportunitySearchList() {
        // Re-marks search mode, so later resumes keep running the filtered request.
        preferences.putBoolean("searchBoolean", true);
        if (progress)
            context.showDialog();
        try {
            // Must run before encoding, because it fills the strSearch* fields that the next lines
            // turn into bytes.
            getPreferences();

            byte[] data = login_id.getBytes("UTF-8");
            String base64_login = Base64.encode(data);

            byte[] dataCat = cat_id.getBytes("UTF-8");
            String base64_catId = Base64.encode(dataCat);

            byte[] dataModuleId = String.valueOf(3).getBytes("UTF-8");
            String base64_moduleId = Base64.encode(dataModuleId);

            byte[] datafunctionName = getString(R.string.function_name_opportunity_list).getBytes("UTF-8");
            String base64_functionName = Base64.encode(datafunctionName);

            byte[] dataSearchByType = (strSearchBy).getBytes("UTF-8");
            String base64_SearchByType = Base64.encode(dataSearchByType);

            byte[] dataSearchByText = (strSearchText).getBytes("UTF-8");
            String base64_SearchByText = Base64.encode(dataSearchByText);

            byte[] dataStatus = (strSearchStatus).getBytes("UTF-8");
            String base64_Status = Base64.encode(dataStatus);

            byte[] dataCity = (strSearchCity).getBytes("UTF-8");
            String base64_city = Base64.encode(dataCity);

            byte[] dataDate = (strSearchDate).getBytes("UTF-8");
            String base64_date = Base64.encode(dataDate);


            List<LeadDataModel> l = new ArrayList<>();
            int i1 = l.size() - 1;

            Map<String, String> params = new HashMap<>();


            params.put("function", base64_functionName);
            params.put("cat_id", base64_catId);
            params.put("id", base64_login);
            params.put("module_id", base64_moduleId);
            // Keys pair with the stored criteria: text, search type, status, follow-up date and
            // city, all Base64-encoded like the base parameters.
            params.put("search_text", base64_SearchByText);
            params.put("type_search", base64_SearchByType);
            params.put("status", base64_Status);
            params.put("followup_date", base64_date);
            params.put("city", base64_city);

            ApiInterface apiInterface = ApiClient.getDynamicURL(leadUrl).create(ApiInterface.class);
            Call<List<OpportunityListModel>> opportunitySearch = apiInterface.getOpportunityList(basePhpFileName, params);

            opportunitySearch.enqueue(new Callback<List<OpportunityListModel>>() {


                @Override
                public void onResponse(Call<List<OpportunityListModel>> call, retrofit2.Response<List<OpportunityListModel>> response) {

                    // The dialog is hidden here without checking progress.
                    context.hideDialog();

                    // Unlike the unfiltered list, this loop does not check for the token-rejection
                    // message; any entry not reporting "true" just shows its message.
                    if (response != null && response.body() != null) {
                        lOpportunityList.clear();
                        lOpportunityList = response.body();
                        int iSearchist = response.body().size() - 1;
                        for (int i = 0; i < iSearchist; i++) {
                            if ((lOpportunityList.get(i).getIsSuccess()).equalsIgnoreCase("true")) {

                                responseSearchList = lOpportunityList.get(i).getResponse();


                                // The filtered rows get their own adapter field, so the unfiltered
                                // adapter is kept but no longer attached to the list.
                                aadapterSearchList = new OpportunityLeadAdapter(context, LeadAllOpportunityFragment.class.getSimpleName(), responseSearchList, LeadAllOpportunityFragment.this);
                                aadapterSearchList.convertToLeadListener = LeadAllOpportunityFragment.this;
                                listView.setAdapter(aadapterSearchList);
                                Log.d("list", listView.toString());
                                aadapterSearchList.notifyDataSetChanged();
                                // A "complete" toast is shown for each successful entry.
                                Toast.makeText(context, "complete", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, lOpportunityList.get(i).getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<OpportunityListModel>> call, Throwable t) {
                    Log.e("FAILUREMESSAGE", t.toString());

                    if (progress)
                        context.hideDialog();
                }
            });


        } catch (Exception e) {
        }

    }

    @Override
    public void onRefresh() {
        if (Utils.isNetworkAvailable(getActivity())) {
            // Cleared only while getOpportunityList starts its request; it is set back to true
            // before the asynchronous response arrives.
            progress = false;
            if (!searchBoolean) {
                getOpportunityList();
            }
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // The spinner is stopped as soon as the request is queued, not when its response comes
        // back.
        swipeRefreshLayout.setRefreshing(false);
        progress = true;
    }

    @Override
    public void callback(int position) {
        getOpportunityList();
    }
}

/*
 * Fetches and lists the regularization requests of the logged-in user's team in a RecyclerView,
 * using Retrofit against an HRMS server whose address comes from Preferences. onCreateView binds
 * the views and loads the stored settings, then, if a network is available, picks one of two
 * request builders: a filtered search when the fragment was given arguments, or the plain
 * reporting list otherwise. Both callbacks hide the progress dialog and handle a missing body the
 * same way. On status "1" they fill the list with an adapter whose item clicks open a details
 * fragment; otherwise they show a no-record background and the server's message.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.adapters.regularization.MyTeamRegularizationAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.myteam_regularization.Datum;
import com.draterio.smart_crms.model.regularization.myteam_regularization.MyTeamRegularization;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyTeamRegularization extends Fragment {
    private RecyclerView rvMyTeamRegularization;
    private RegularizationActivity mActivity;
    private Preferences mPreferences;
    private String moduleID, loginID, centralizeKey;
    private String catID;
    private String url = "";
    private String TAG = getClass().getName();
    private String baseUrlHrm;
    private String basePhpFileName;
    private ArrayList<Datum> datumArrayList;
    /**
     * Search filters: empty strings until filled from the fragment arguments, where a missing key
     * gives null. They are sent in the search map as they are, without the Base64 encoding applied
     * to the identity fields.
     */
    private String from_date = "", to_date = "", status = "", categorys = "", duration = "", regularisation_type = "", rquested_date = "", emp_name = "";
    /**
     * One Bundle, created in setVariable, is reused by every item click. Each click overwrites the
     * same three keys and hands this same instance to the details fragment.
     */
    private Bundle bundle;
    /**
     * Container whose background switches between the no-record drawable and none, depending on
     * whether the last response had status "1".
     */
    private LinearLayout myTeam_reg_lay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myteam_regularization, container, false);
        // Views must be bound before any response arrives, and setVariable must set mActivity
        // before the network check and toast below use it.
        setInitViews(view);
        setVariable();
        if (Utils.isNetworkAvailable(mActivity)) {
            // This local shadows the field of the same name, so the field stays the Bundle used
            // for item clicks and is not the incoming argument Bundle.
            Bundle bundle = getArguments();
            if (bundle != null) {
                from_date = getArguments().getString("from_date");
                to_date = getArguments().getString("to_date");
                status = getArguments().getString("status");
                duration = getArguments().getString("duration");
                categorys = getArguments().getString("category");
                regularisation_type = getArguments().getString("regularisation_type");
                rquested_date = getArguments().getString("requested_date");
                emp_name = getArguments().getString("user");

                // Arguments follow the method's parameter order, with the employee name placed
                // before the requested date.
                hitMyTeamRegularizationAPI(from_date, to_date, status, categorys, duration, regularisation_type, emp_name,rquested_date);
            } else {

                hitMyTeamRegularizationAPI();
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Builds the search request: function, login, category and centralize values are Base64
     * encoded by the activity, while the eight filter values go in raw under the ser_, rec_type
     * and emp_search_name keys. The map is posted together with basePhpFileName through
     * getMyTeamRegularizationList.
     */
    private void hitMyTeamRegularizationAPI(String from_date, String to_date, String status, String categorys, String duration, String regularisation_type, String emp_name,String requested_date) {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("function", mActivity.getBase64EncodedString("teamRegulizationSearch"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        hashMap.put("rec_type", regularisation_type);
        hashMap.put("ser_duration_type", duration);
        hashMap.put("ser_request_date", requested_date);
        hashMap.put("ser_category_type", categorys);
        hashMap.put("ser_from_period", from_date);
        hashMap.put("ser_to_period", to_date);
        hashMap.put("ser_status", status);
        hashMap.put("emp_search_name", emp_name);

        // A Retrofit service is created for the stored HRMS base URL on each call instead of being
        // cached in a field.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);

        apiInterface.getMyTeamRegularizationList(basePhpFileName, hashMap).enqueue(new Callback<MyTeamRegularization>() {
            @Override
            public void onResponse(Call<MyTeamRegularization> call, final Response<MyTeamRegularization> response) {
                // The dialog is hidden before anything else, so it also closes when the body is
                // null and the method returns early.
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Only the string "1", compared ignoring case, counts as success; any other status
                // takes the no-record branch.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    datumArrayList = response.body().getData();
                    myTeam_reg_lay.setBackground(null);
                    MyTeamRegularizationAdapter regularizationAdapter = new MyTeamRegularizationAdapter(mActivity, datumArrayList);
                    regularizationAdapter.setOnClickListener(new MyTeamRegularizationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            FragmentMyTeamRegularizationDetails fragmentMyTeamRegularizationDetails = new FragmentMyTeamRegularizationDetails();
                            // The clicked position indexes the same data list that was handed to
                            // the adapter. The id, type and status of that row are therefore read
                            // from the captured final response.
                            bundle.putString("reg_id", response.body().getData().get(position).getRegulazedId());
                            bundle.putString("type", response.body().getData().get(position).getRegulazedType());
                            bundle.putString("status", response.body().getData().get(position).getStatusText());
                            Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentMyTeamRegularizationDetails, false, bundle);
                            // The search icon on the host activity is hidden once the details
                            // fragment replaces this list in the container.
                            mActivity.ivSearch.setVisibility(View.GONE);
                        }
                    });
                    // Each successful response installs a new adapter, layout manager and
                    // animator, replacing whatever list was shown before.
                    rvMyTeamRegularization.setAdapter(regularizationAdapter);
                    rvMyTeamRegularization.setItemAnimator(new DefaultItemAnimator());
                    rvMyTeamRegularization.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamRegularization.setLayoutManager(mLayoutManager);
                } else {
                    // A non-success status shows the no-record drawable as the background and
                    // toasts the server's found-status message.
                    myTeam_reg_lay.setBackgroundResource(R.drawable.no_record_found);
                    Toast.makeText(mActivity, response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }
                // The whole response body is logged at error level after either branch.
                Log.e(TAG, response.body().toString());
            }

            @Override
            public void onFailure(Call<MyTeamRegularization> call, Throwable t) {
                // Called for transport or conversion failures, where no response body exists. The
                // toast is shown before the dialog is hidden.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /**
     * Default listing used when the fragment has no arguments: every value, including the fixed
     * "reporting" listing type, is Base64 encoded. No search filters are sent.
     */
    private void hitMyTeamRegularizationAPI() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("regulaization_list"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("listing_type", mActivity.getBase64EncodedString("reporting"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);

        apiInterface.getMyTeamRegularizationList(basePhpFileName, hashMap).enqueue(new Callback<MyTeamRegularization>() {
            @Override
            public void onResponse(Call<MyTeamRegularization> call, final Response<MyTeamRegularization> response) {

                // The response handling below matches the search variant: dialog hidden first,
                // null-body guard, status "1" check, and the same click wiring into the shared
                // Bundle.
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // With status "1", the returned data list replaces datumArrayList and becomes the
                // adapter's backing list.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    datumArrayList = response.body().getData();
                    myTeam_reg_lay.setBackground(null);
                    MyTeamRegularizationAdapter regularizationAdapter = new MyTeamRegularizationAdapter(mActivity, datumArrayList);
                    regularizationAdapter.setOnClickListener(new MyTeamRegularizationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            FragmentMyTeamRegularizationDetails fragmentMyTeamRegularizationDetails = new FragmentMyTeamRegularizationDetails();
                            bundle.putString("reg_id", response.body().getData().get(position).getRegulazedId());
                            bundle.putString("type", response.body().getData().get(position).getRegulazedType());
                            bundle.putString("status", response.body().getData().get(position).getStatusText());
                            Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentMyTeamRegularizationDetails, false, bundle);
                            mActivity.ivSearch.setVisibility(View.GONE);
                        }
                    });


                    rvMyTeamRegularization.setAdapter(regularizationAdapter);
                    rvMyTeamRegularization.setItemAnimator(new DefaultItemAnimator());
                    rvMyTeamRegularization.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamRegularization.setLayoutManager(mLayoutManager);
                } else {
                    // The drawable doubles as the empty-state message, so the old list is not
                    // cleared here.
                    myTeam_reg_lay.setBackgroundResource(R.drawable.no_record_found);
                    Toast.makeText(mActivity, response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }
                Log.e(TAG, response.body().toString());
            }

            @Override
            public void onFailure(Call<MyTeamRegularization> call, Throwable t) {
                // A failure shows the generic server-error text, not a message from the server.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /**
     * * set all variable programmatically
     */
    private void setVariable() {
        // The host must be a RegularizationActivity. The cast throws otherwise, and both API
        // methods rely on its dialog, encoding and toast helpers.
        mActivity = (RegularizationActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        // Each value is read by key from the shared Preferences singleton. Only loginID, catID,
        // centralizeKey, baseUrlHrm and basePhpFileName are used by the requests here.
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        // A fresh click Bundle is made each time the view is created, so keys from an earlier view
        // do not carry over.
        bundle = new Bundle();

    }

    /**
     * bind all view from xml
     */
    private void setInitViews(View view) {
        // Both lookups must match ids in fragment_myteam_regularization, or the later calls on
        // these fields fail with null views.
        rvMyTeamRegularization = view.findViewById(R.id.rv_myteam_regularization);
        myTeam_reg_lay = view.findViewById(R.id.team_regularisation);
    }
}

/*
 * Lists the signed-in user's own regularization requests, either as the full list or as a filtered
 * search. onCreateView binds the views and reads session values from Preferences. It then picks
 * the search request when arguments were passed, and the plain list request otherwise. Both
 * responses set up the same adapter, where a tapped row opens FragmentRegularizationDetails with
 * that row's reg_id, type and status and hides the activity's search icon. When a request finds
 * nothing, the list background changes to the no-record drawable and the server's found-status
 * text is toasted.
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
import com.draterio.smart_crms.adapters.regularization.RegularizationAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.Regularisation_Search.RegularisationData;
import com.draterio.smart_crms.model.regularization.regularization_self.Datum;
import com.draterio.smart_crms.model.regularization.regularization_self.Regularization;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRegularization extends Fragment {

    /**
     * Host activity; besides the dialogs, toasts and encoding, its ivSearch icon is hidden when a
     * row is opened.
     */
    private RegularizationActivity mActivity;
    private RecyclerView rvRegularization;
    private Preferences mPreferences;
    private String url = "";
    private String TAG = this.getClass().getName();
    private String moduleID, loginID, catID, baseUrlHrm, basePhpFileName;
    private String centralizeKey;
    /**
     * Rows of the latest response; it starts empty and each response replaces it.
     */
    private ArrayList<Datum> datumArrayList;
    private LinearLayout regularization_lay;
    /**
     * The filters start as empty strings and are overwritten from the arguments, where a missing
     * key gives null instead.
     */
    private String from_date = "", to_date = "", status = "", category = "", duration = "", regularisation_type = "";
    private List<RegularisationData> data_regularisation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with container only as the source of layout params, because
        // attachToRoot is false.
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.fragment_regularisation, container, false);
        setInitViews(view);
        // setVariable must run before the network check, which needs mActivity, and before either
        // request, which needs the session values.
        setVariable();
        if (Utils.isNetworkAvailable(mActivity)) {
            Bundle bundle = this.getArguments();
            // Any bundle at all selects the filtered search. The values are not checked, so a
            // bundle with some keys missing still searches, using null for those keys.
            if (bundle != null) {
                from_date = bundle.getString("from_date");
                to_date = bundle.getString("to_date");
                status = bundle.getString("status");
                category = bundle.getString("category");
                duration = bundle.getString("duration");
                regularisation_type = bundle.getString("regularisation_type");
                hitRegularizationAPI(from_date, to_date, status, category, duration, regularisation_type);
            } else {
                hitRegularizationAPI();
            }

        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /*
    This API is used to get the search data using the filter
     */
    private void hitRegularizationAPI(String from_date, String to_date, String status, String category, String duration, String regularisation_type) {
        // The search posts the searchRegularization function; the shown dialog is hidden in both
        // callbacks.
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("searchRegularization"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        // A fixed module_id is encoded here; the moduleID read from Preferences is not sent.
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // Only the two dates go through getBase64EncodedString; the type, status, duration and
        // category filters are put in as received.
        hashMap.put("ser_to_period", mActivity.getBase64EncodedString(to_date));
        hashMap.put("ser_from_period", mActivity.getBase64EncodedString(from_date));
        hashMap.put("rec_type", regularisation_type);
        hashMap.put("ser_status", status);
        hashMap.put("ser_duration_type", duration);
        hashMap.put("Search_Categoyr_Type", category);
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<Regularization> call = apiInterface.getRegularizationSearch(basePhpFileName, hashMap);
        call.enqueue(new Callback<Regularization>() {
            @Override
            public void onResponse(Call<Regularization> call, final Response<Regularization> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Unlike the plain list, the search judges success by the data alone: a null or
                // empty list goes to the no-record branch whatever the status field says.
                datumArrayList = response.body().getData();

                if ((datumArrayList != null) && (datumArrayList.size() > 0)) {
                    RegularizationAdapter regularizationAdapter = new RegularizationAdapter(mActivity, datumArrayList);
                    // The tapped position indexes response.body().getData() from this response,
                    // which the final parameter keeps available when the tap happens.
                    regularizationAdapter.setOnItemClickListener(new RegularizationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FragmentRegularizationDetails fragmentRegularizationDetails = new FragmentRegularizationDetails();
                            Bundle bundle = new Bundle();
                            bundle.putString("reg_id", response.body().getData().get(position).getRegulazedId());
                            bundle.putString("type", response.body().getData().get(position).getRegulazedType());
                            bundle.putString("status",response.body().getData().get(position).getStatus());

                            // The details screen takes the same container that holds this list,
                            // and the search icon is hidden while it is shown.
                            Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentRegularizationDetails, false, bundle);
                            mActivity.ivSearch.setVisibility(View.GONE);
                        }
                    });
                    rvRegularization.setAdapter(regularizationAdapter);
                    rvRegularization.setItemAnimator(new DefaultItemAnimator());
                    rvRegularization.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvRegularization.setLayoutManager(mLayoutManager);
                } else {
                    // For an empty result the layout background becomes the no-record image; any
                    // adapter set earlier stays on the RecyclerView.
                    regularization_lay.setBackgroundResource(R.drawable.no_record_found);
                    Toast.makeText(mActivity, response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Regularization> call, Throwable t) {
                // Failures show the server error toast, log the throwable under a fixed tag and
                // then hide the dialog.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /*
   This method is used to get the regularisation list
    */
    private void hitRegularizationAPI() {

        // The plain list posts the regulaization_list function with listing_type "self", and every
        // field is Base64-encoded, including the same fixed module_id.
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("regulaization_list"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("listing_type", mActivity.getBase64EncodedString("self"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<Regularization> call = apiInterface.getRegularizationList(basePhpFileName, hashMap);
        call.enqueue(new Callback<Regularization>() {
            @Override
            public void onResponse(Call<Regularization> call, final Response<Regularization> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Here the status field alone picks the branch: "1" builds the list, and any other
                // value shows the no-record background and the found-status toast.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    datumArrayList = response.body().getData();
                    RegularizationAdapter regularizationAdapter = new RegularizationAdapter(mActivity, datumArrayList);
                    // The click handling matches the search path, so a row opens the same details
                    // fragment with the same three keys.
                    regularizationAdapter.setOnItemClickListener(new RegularizationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FragmentRegularizationDetails fragmentRegularizationDetails = new FragmentRegularizationDetails();
                            Bundle bundle = new Bundle();
                            bundle.putString("reg_id", response.body().getData().get(position).getRegulazedId());
                            bundle.putString("type", response.body().getData().get(position).getRegulazedType());
                            bundle.putString("status",response.body().getData().get(position).getStatus());

                            Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentRegularizationDetails, false, bundle);
                            mActivity.ivSearch.setVisibility(View.GONE);
                        }
                    });
                    rvRegularization.setAdapter(regularizationAdapter);
                    rvRegularization.setItemAnimator(new DefaultItemAnimator());
                    rvRegularization.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvRegularization.setLayoutManager(mLayoutManager);
                } else {
                    regularization_lay.setBackgroundResource(R.drawable.no_record_found);
                    Toast.makeText(mActivity, response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }
                // This runs after either branch; the early return on a null body ensures the body
                // exists here.
                Log.e(TAG, response.body().toString());

            }

            @Override
            public void onFailure(Call<Regularization> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    /**
     * Reads the session values stored in Preferences. Both requests depend on loginID, catID,
     * centralizeKey, baseUrlHrm and basePhpFileName being set here, and the lists start empty.
     */
    private void setVariable() {
        mActivity = (RegularizationActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
        datumArrayList = new ArrayList<>();
        data_regularisation = new ArrayList<>();
    }

    /**
     * fr_regularisation is the layout whose background changes to the no-record image when a
     * request finds nothing.
     */
    private void setInitViews(View view) {
        rvRegularization = view.findViewById(R.id.rv_regularization);
        regularization_lay = view.findViewById(R.id.fr_regularisation);
    }
}

/*
 * Fetches a regularization list from the HRMS server (function "regulaization_list", listing type
 * "hr") and shows it in a RecyclerView. Tapping a row opens FragmentDivisionRegularizationDetails
 * for that row. onCreateView finds the views, loads login and server settings from Preferences,
 * and posts the request only if a network is available. The progress dialog shown before the call
 * is hidden by both the response and failure callbacks. When opened from the search form, the
 * fragment's arguments carry the picked dates as search filters.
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
import com.draterio.smart_crms.adapters.regularization.DivisionRegularizationAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.MyDivisionRegularization.Datum;
import com.draterio.smart_crms.model.regularization.MyDivisionRegularization.MyDivisionRegularization;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDivisionRegularization extends Fragment {
    /**
     * Log tag built from the full class name; used when logging the reply body.
     */
    private String TAG = this.getClass().getName();
    private RecyclerView rvDivisionRegularization;
    private RegularizationActivity mActivity;
    /**
     * A single Bundle, created in setVariable and reused for every row tap; each tap overwrites
     * "reg_id" and "type" before handing it to the details fragment.
     */
    private Bundle bundle;
    /**
     * Container whose background becomes the no-record image when the reply's status is not "1",
     * and is cleared on a successful reply.
     */
    private LinearLayout devision_reg;

    /*Common Api Parameter*/
    private String url = "";
    /**
     * Filled from Preferences in setVariable; baseUrlHrm is the server base and basePhpFileName
     * the path used for the request.
     */
    private String moduleID,loginID,catID,centralizeKey,baseUrlHrm,basePhpFileName;
    private ArrayList<Datum> datumArrayList;
    private Preferences mPreferences;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_division_regularization, container, false);
        setInitViews(view);
        // setVariable has to run before the API call, since the call needs mActivity and the
        // preference values; setInitViews runs first because the callback writes into the views it
        // finds.
        setVariable();
        if (Utils.isNetworkAvailable(mActivity)) {
            hitDivisionRegularizationAPI();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Call Division Regularization Api
     */
    private void hitDivisionRegularizationAPI(){
        // The dialog shown here is hidden as the first step of both callbacks, so it does not stay
        // up after an empty body or a failure.
        mActivity.showDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        // Each fixed value and each preference value is Base64-encoded by the activity before it
        // goes out as a form field.
        hashMap.put("function", mActivity.getBase64EncodedString("regulaization_list"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("listing_type", mActivity.getBase64EncodedString("hr"));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // A search hands on its dates, which go out as given, as the team search sends them.
        if (getArguments() != null) {
            hashMap.put("ser_request_date", getArguments().getString("requested_date"));
            hashMap.put("ser_from_period", getArguments().getString("from_date"));
            hashMap.put("ser_to_period", getArguments().getString("to_date"));
        }
        // Retrofit service built for the HRMS base URL; the PHP file name is passed to the call as
        // its path argument.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<MyDivisionRegularization> call = apiInterface.getMyDivisionRegularizationList(basePhpFileName, hashMap);
        call.enqueue(new Callback<MyDivisionRegularization>() {
            @Override
            public void onResponse(Call<MyDivisionRegularization> call, final Response<MyDivisionRegularization> response) {
                mActivity.hideDialog();
                // Retrofit gives a null body for unsuccessful or unreadable replies; this shows
                // the server-error toast and returns, so getStatus and the log call below never
                // see null.
                if(response.body() == null){
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // A status of "1" (compared ignoring case) marks success; any other status shows
                // the no-record image and the server's found-status text.
                if(response.body().getStatus().equalsIgnoreCase("1")){
                    datumArrayList = response.body().getData();
                    devision_reg.setBackground(null);
                    DivisionRegularizationAdapter regularizationAdapter = new DivisionRegularizationAdapter(mActivity,datumArrayList);
                    regularizationAdapter.setOnClickListener(new DivisionRegularizationAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            FragmentDivisionRegularizationDetails fragmentDivisionRegularizationDetails = new FragmentDivisionRegularizationDetails();
                            // The ids are read from the response held by the final parameter at
                            // the tapped position, so they match the rows the adapter was built
                            // from.
                            bundle.putString("reg_id",response.body().getData().get(position).getRegulazedId());
                            bundle.putString("type",response.body().getData().get(position).getRegulazedType());
                            Utils.replaceFragment(mActivity,R.id.ll_regularization_container,fragmentDivisionRegularizationDetails,false,bundle);
                            // The activity's search icon is hidden while the details fragment is
                            // shown.
                            mActivity.ivSearch.setVisibility(View.GONE);
                        }
                    });
                    rvDivisionRegularization.setAdapter(regularizationAdapter);
                    rvDivisionRegularization.setItemAnimator(new DefaultItemAnimator());
                    // Decoration, animator and layout manager are set after the adapter, once for
                    // each successful reply.
                    rvDivisionRegularization.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvDivisionRegularization.setLayoutManager(mLayoutManager);
                }else{
                    devision_reg.setBackgroundResource(R.drawable.no_record_found);
                    Toast.makeText(mActivity, response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }
                // Runs for both success and no-record replies; the null-body case has already
                // returned.
                Log.e(TAG, response.body().toString());
            }

            @Override
            public void onFailure(Call<MyDivisionRegularization> call, Throwable t) {
                // Network or parsing failures show the same server-error toast as an empty body.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    private void setVariable(){
        // The host must be a RegularizationActivity, since its dialog, toast, Base64 helper and
        // ivSearch are used directly.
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
        bundle = new Bundle();
    }

    private void setInitViews(View view){
        rvDivisionRegularization = (RecyclerView) view.findViewById(R.id.rv_my_division_regularization);
        devision_reg = (LinearLayout) view.findViewById(R.id.devision_reg);
    }
}

/*
 * Shows the detail rows of one regularization, identified by the "reg_id" and "type" arguments
 * that FragmentDivisionRegularization places in its Bundle when a row is tapped. onCreateView
 * finds the list view and loads user and HRMS settings from Preferences. It then reads the two ids
 * and, if a network is available, posts a "regularizationDetails" request. On status "1", the
 * reply's data list and its own type value go to DivisionRegularizationDetailAdapter; on any other
 * status, its found-status text is shown as a toast.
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
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.adapters.regularization.DivisionRegularizationDetailAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails.Datum;
import com.draterio.smart_crms.model.regularization.DivisonRegularizationDetails.DivisionRegularizationDetail;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDivisionRegularizationDetails extends Fragment{
    private String TAG = this.getClass().getName();
    private RecyclerView rvMyTeamRegularizationDetails;
    private RegularizationActivity mActivity;

    /*Common Api Parameter*/
    private String url = "";
    private String moduleID,loginID,catID,centralizeKey,baseUrlHrm,basePhpFileName;
    /**
     * Holds the fragment's arguments; the two ids are copied out of it into reg_id and type.
     */
    private Bundle bundleRegId;
    /**
     * Set only from the arguments; they stay null when the fragment is created without arguments,
     * and are sent Base64-encoded as they are.
     */
    private String reg_id,type;
    private ArrayList<Datum> datumArrayList;
    private Preferences mPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_division_regularization_detail, container, false);
        setInitViews(view);
        setVariable();
        bundleRegId = new Bundle();
        bundleRegId = getArguments();
        // getArguments() returns null when no arguments were set, hence the check before reading
        // the ids.
        if(bundleRegId!=null){
            reg_id = bundleRegId.getString("reg_id");
            type = bundleRegId.getString("type");

        }

        // The request needs mActivity, the preference values and both ids, so it runs only after
        // setVariable and the argument read.
        if (Utils.isNetworkAvailable(mActivity)) {
            hitDivisionRegularizationDetailApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /* Initialize views*/
    private void setInitViews(View view){
        rvMyTeamRegularizationDetails = (RecyclerView) view.findViewById(R.id.rv_division_regularization_details);
    }

    /* Initialize Variables*/
    private void setVariable(){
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
    }

    private void hitDivisionRegularizationDetailApi(){
        // Hidden again as the first step of both callbacks.
        mActivity.showDialog();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("regularizationDetails"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        // Row identifiers handed over by the list fragment, encoded like every other field.
        hashMap.put("reg_id", mActivity.getBase64EncodedString(reg_id));
        hashMap.put("type", mActivity.getBase64EncodedString(type));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        // Same server and path as the list request: base URL from the "hrms" preference, PHP file
        // name from "hrms_php_file".
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<DivisionRegularizationDetail> call = apiInterface.postDivisionRegularizationDetails(basePhpFileName, hashMap);
        call.enqueue(new Callback<DivisionRegularizationDetail >() {
            @Override
            public void onResponse(Call<DivisionRegularizationDetail > call, final Response<DivisionRegularizationDetail > response) {
                mActivity.hideDialog();
                // A null body (unsuccessful or unreadable reply) shows the server-error toast and
                // returns before getStatus is called.
                if(response.body() == null){
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                if(response.body().getStatus().equalsIgnoreCase("1")){
                    datumArrayList = response.body().getData();
                    // The adapter receives the reply's top-level type, not the type argument that
                    // was sent.
                    DivisionRegularizationDetailAdapter divisionRegularizationDetailAdapter = new DivisionRegularizationDetailAdapter(mActivity, datumArrayList,response.body().getType());
                    rvMyTeamRegularizationDetails.setAdapter(divisionRegularizationDetailAdapter);
                    rvMyTeamRegularizationDetails.setItemAnimator(new DefaultItemAnimator());
                    // Divider, animator and layout manager are added after the adapter for each
                    // successful reply.
                    rvMyTeamRegularizationDetails.addItemDecoration(new ListDividerDecoration(mActivity));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamRegularizationDetails.setLayoutManager(mLayoutManager);
                }else{
                    // Concatenating with the empty string turns a null found-status into the text
                    // "null" instead of passing null to makeText.
                    Toast.makeText(mActivity,""+response.body().getFoundStatus(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DivisionRegularizationDetail > call, Throwable t) {
                // Network or parsing failures show the same server-error toast as an empty body.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }
}

/*
 * Shows the details of one regularization request and lets the user cancel it if it is still
 * pending. When the view is created, the fragment reads the request id, type and status from its
 * arguments and the session values from Preferences. It then posts a Base64-encoded details
 * request and fills the list from the reply. The cancel button sends a second request with the
 * typed reason. Confirming the reply dialog swaps the container back to the regularization list.
 * The host activity supplies the progress dialog, the toasts and the Base64 helper.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.adapters.regularization.RegularizationDetailAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.CancelResponse;
import com.draterio.smart_crms.model.regularization.RegularizationDetails.Datum;
import com.draterio.smart_crms.model.regularization.RegularizationDetails.RegularizationDetail;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRegularizationDetails extends Fragment implements View.OnClickListener {

    /**
     * Gets its adapter and layout manager only after a details reply with status "1"; until then
     * the list has no adapter.
     */
    private RecyclerView rvRegularizationDetails;
    private RegularizationActivity mActivity;
    private Preferences mPreferences;
    private String url = "";
    private String moduleID;
    private String loginID;
    private String catID;
    private ArrayList<Datum> datumArrayList;
    private String baseUrlHrm;
    private String basePhpFileName;
    private Typeface typeface;
    /**
     * The reg_id, type and status fields are read from the fragment arguments, so each stays null
     * when no arguments were passed.
     */
    private String reg_id;
    private Bundle bundleRegId;
    private String centralizeKey;
    private EditText reason_text;
    private Button cancel;
    private String type;
    private String status;

    /**
     * Log tag built from the runtime class name.
     */
    private String TAG = getClass().getName();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regularization_detail, container, false);
        // The typeface must exist before setInitViews runs, because that method applies it to the
        // cancel button.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        setInitViews(view);
        // Must run before the network check and the API call, since both use mActivity and the
        // session values that setVariable loads.
        setVariable();
        bundleRegId = new Bundle();
        // The new Bundle is replaced straight away by the arguments, so a fragment created without
        // arguments gets null here.
        bundleRegId = getArguments();
        if (bundleRegId != null) {
            reg_id = bundleRegId.getString("reg_id");
            type = bundleRegId.getString("type");
            status = bundleRegId.getString("status");
        }
        // Without a connection only a toast is shown, so the list stays empty and the cancel
        // controls keep their layout visibility.
        if (Utils.isNetworkAvailable(mActivity)) {
            hitRegularizationDetailApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void setInitViews(View view) {
        rvRegularizationDetails = view.findViewById(R.id.rv_regularization_details);
        reason_text = view.findViewById(R.id.reason_id);
        cancel = view.findViewById(R.id.cancels);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(this);
    }

    private void hitRegularizationDetailApi() {
        // The progress dialog shown here is hidden in both onResponse and onFailure, whichever way
        // the call ends.
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Every value, including the function name, goes through the activity's Base64 helper
        // before being posted.
        hashMap.put("function", mActivity.getBase64EncodedString("regularizationDetails"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("reg_id", mActivity.getBase64EncodedString(reg_id));
        hashMap.put("type", mActivity.getBase64EncodedString(type));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        // The base URL comes from the "hrms" preference and the endpoint file from
        // "hrms_php_file", so both must be set before this runs.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<RegularizationDetail> call = apiInterface.postRegularizationDetails(basePhpFileName, hashMap);
        call.enqueue(new Callback<RegularizationDetail>() {
            @Override
            public void onResponse(Call<RegularizationDetail> call, Response<RegularizationDetail> response) {
                mActivity.hideDialog();
                // A null body (for example a non-2xx reply or one that could not be parsed) is
                // treated as a server error and nothing else on screen changes.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Status "1" means the details were found; any other value shows the reply's
                // found-status text instead.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    datumArrayList = response.body().getData();
                    // The adapter also receives the type string returned by the server, not the
                    // type from the arguments.
                    RegularizationDetailAdapter regularizationDetailAdapter = new RegularizationDetailAdapter(mActivity, datumArrayList, response.body().getType());
                    rvRegularizationDetails.setAdapter(regularizationDetailAdapter);
                    rvRegularizationDetails.setItemAnimator(new DefaultItemAnimator());
                    RecyclerView.LayoutManager mLayoutManager;
                    mLayoutManager = new LinearLayoutManager(mActivity);
                    rvRegularizationDetails.addItemDecoration(new ListDividerDecoration(mActivity));
                    rvRegularizationDetails.setLayoutManager(mLayoutManager);
                    // Only pending regularizations can be cancelled
                    if (status.equalsIgnoreCase("0")) {
                        cancel.setVisibility(View.VISIBLE);
                        reason_text.setVisibility(View.VISIBLE);
                    } else {
                        cancel.setVisibility(View.GONE);
                    }
                } else {
                    // Concatenating with an empty string turns a null found-status into the text
                    // "null" rather than throwing.
                    Toast.makeText(mActivity, "" + response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegularizationDetail> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    private void setVariable() {
        // The cast requires the fragment to be hosted by RegularizationActivity; any other host
        // throws ClassCastException.
        mActivity = (RegularizationActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        // Each preference is read by key once per view creation. The details and cancel requests
        // later reuse these cached strings.
        url = mPreferences.getString("url");
        moduleID = mPreferences.getString("module_id");
        loginID = mPreferences.getString("login_id");
        catID = mPreferences.getString("cat_id");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
        datumArrayList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener in setInitViews, so it is the
        // only id handled.
        switch (v.getId()) {
            case R.id.cancels:
                cancelRegularisation();
        }
    }

    private void cancelRegularisation() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Unlike the other fields, reg_id and the trimmed reason are put in the map as-is, without
        // Base64 encoding.
        hashMap.put("function", mActivity.getBase64EncodedString("cancelRegulization"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("reg_id", reg_id);
        // The reason is trimmed, so surrounding spaces are dropped and a blank entry is sent as an
        // empty string.
        hashMap.put("reasion", reason_text.getText().toString().trim());
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));


        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<CancelResponse> call = apiInterface.cancelRegularisation(basePhpFileName, hashMap);
        call.enqueue(new Callback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
                mActivity.hideDialog();
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Whatever message the server returns is shown, whether the cancel succeeded or
                // not.
                final String msg = response.body().getMsg();
                AlertDialog.Builder response_dialog = new AlertDialog.Builder(mActivity);
                response_dialog.setMessage(msg);
                // Pressing OK replaces the container content with a new regularization list, so
                // the user leaves this details screen once they confirm.
                response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentRegularization fragmentRegularization = new FragmentRegularization();
                        Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentRegularization, false, null);
                        dialog.cancel();
                    }
                });

                AlertDialog create_dialog = response_dialog.create();
                // The dialog cannot be dismissed with back or an outside tap, so the OK button is
                // the only way out and the list screen is always loaded.
                create_dialog.setCancelable(false);
                create_dialog.show();
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });

    }


}

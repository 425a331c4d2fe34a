/*
 * Shows the details of one team member's regularization request and lets the reviewer approve or
 * reject it. onCreateView binds the views, reads session values from Preferences, takes reg_id,
 * type and status from the fragment arguments, and requests the details when a network is
 * available. A detail response with status "1" fills datumArrayList and the RecyclerView, and
 * reveals the approval controls only for a single entry whose status is "0". Each action button
 * sends the first entry's emp_id with the typed reason. After the server's message is
 * acknowledged, the container is replaced with the team list fragment.
 */
package com.draterio.smart_crms.fragments.regularization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.regularization.RegularizationActivity;
import com.draterio.smart_crms.adapters.regularization.MyTeamRegularizationDetailAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.regularization.CancelResponse;
import com.draterio.smart_crms.model.regularization.MyTeamRegularizationDetails.Datum;
import com.draterio.smart_crms.model.regularization.MyTeamRegularizationDetails.MyTeamRegularizationDetail;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for both action buttons, so onClick picks the action by view
 * id.
 */
public class FragmentMyTeamRegularizationDetails extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in setVariable; it supplies the progress dialog, toasts and Base64
     * encoding that every request here uses.
     */
    private RegularizationActivity mActivity;
    private RecyclerView rvMyTeamRegularizationDetails;
    private Preferences mPreferences;
    private String url = "";
    private String TAG = this.getClass().getName();
    private Button approve,reject;
    private LinearLayout layout_approval;
    /**
     * Session values are read from Preferences in setVariable, and reg_id, type and status come
     * from the arguments; each stays null until those steps run.
     */
    private String moduleID,loginID,catID,baseUrlHrm,basePhpFileName, reg_id,type,status,centralizeKey;
    /**
     * Entries from the detail response; it starts empty and is replaced, not appended to, when the
     * response has status "1". Both action requests read emp_id from index 0.
     */
    private ArrayList<Datum> datumArrayList;
    /**
     * Free text typed by the reviewer; both action requests send it unencoded under the key
     * "reasion".
     */
    private EditText reason;
    private Bundle bundleRegId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be bound and mActivity set before the network check, because the check,
        // the request and its callbacks all use mActivity and the bound views.
        View view = inflater.inflate(R.layout.fragment_myteam_regularization_detail, container, false);
        setInitViews(view);
        // setVariable must run before the request so that loginID, catID, centralizeKey,
        // baseUrlHrm and basePhpFileName are filled.
        setVariable();
        setListener();

        bundleRegId = new Bundle();
        bundleRegId = getArguments();
        // The arguments carry the identifiers of the entry tapped in the list; a missing key gives
        // null for that field.
        if (bundleRegId != null) {
            reg_id = bundleRegId.getString("reg_id");
            type = bundleRegId.getString("type");
            status = bundleRegId.getString("status");
        }

        // With no connection only a toast is shown, so the list stays empty and the approval
        // controls never appear.
        if (Utils.isNetworkAvailable(mActivity)){
            hitMyTeamRegularizationDetailApi();
        }else {
            Toast.makeText(mActivity, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void setListener() {
        approve.setOnClickListener(this);
        reject.setOnClickListener(this);
    }

    private void setInitViews(View view) {
        rvMyTeamRegularizationDetails = view.findViewById(R.id.rv_myteam_regularization_details);
        layout_approval = view.findViewById(R.id.layout_approval);
        reason = view.findViewById(R.id.reason_text);
        approve = view.findViewById(R.id.approve_rgb_btn);
        reject = view.findViewById(R.id.reject_reg_btn);
    }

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
    }

    /**
     * Posts the regularizationDetails function with every field Base64-encoded to the HRMS base
     * URL and PHP file name stored in Preferences. The progress dialog shown here is hidden in
     * both callbacks, so it closes on success, on an empty body and on failure.
     */
    private void hitMyTeamRegularizationDetailApi(){
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("regularizationDetails"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("reg_id", mActivity.getBase64EncodedString(reg_id));
        hashMap.put("type", mActivity.getBase64EncodedString(type));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<MyTeamRegularizationDetail> call = apiInterface.postMyTeamRegularizationDetails(basePhpFileName, hashMap);
        call.enqueue(new Callback<MyTeamRegularizationDetail>() {
            @Override
            public void onResponse(Call<MyTeamRegularizationDetail> call, Response<MyTeamRegularizationDetail> response) {
                mActivity.hideDialog();
                // Retrofit gives a null body for an unsuccessful HTTP response; that case shows
                // the server error toast and stops before the status is read.
                if (response.body() == null) {
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                // Status "1" means the data is present; the adapter also receives the response's
                // type along with the entries.
                if (response.body().getStatus().equalsIgnoreCase("1")) {
                    datumArrayList = response.body().getData();
                    MyTeamRegularizationDetailAdapter regularizationDetailAdapter = new MyTeamRegularizationDetailAdapter(mActivity, datumArrayList,response.body().getType());
                    rvMyTeamRegularizationDetails.setAdapter(regularizationDetailAdapter);
                    rvMyTeamRegularizationDetails.setItemAnimator(new DefaultItemAnimator());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                    rvMyTeamRegularizationDetails.setLayoutManager(mLayoutManager);
                    rvMyTeamRegularizationDetails.addItemDecoration(new ListDividerDecoration(mActivity));

                    // Approval controls are shown only for a single pending entry
                    if (datumArrayList.size() == 1 && datumArrayList.get(0).getStatus().equalsIgnoreCase("0")) {
                        // Both the button row and the reason box are revealed together. With two
                        // entries, or with one entry whose status is "1", they keep the visibility
                        // set by the layout.
                        layout_approval.setVisibility(View.VISIBLE);
                        reason.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The empty-string prefix turns a null found-status into the text "null"
                    // instead of passing null to makeText.
                    Toast.makeText(mActivity, "" + response.body().getFoundStatus(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<MyTeamRegularizationDetail> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                mActivity.hideDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the two action buttons are registered, so any other id matches no case and does
        // nothing.
        switch (v.getId()) {
            case R.id.approve_rgb_btn:
                regularisationApprove();
                break;
            case R.id.reject_reg_btn:
                regularisationReject();
                break;
        }
    }

       /*
   This method is used to reject the regularisation
    */

    private void regularisationReject(){
        // Requires a prior successful detail response, because emp_id is taken from index 0 of
        // datumArrayList, which is empty until then.
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("RegulizationCancelByReportee"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        // reg_id and emp_id are sent as received, while the other fields go through
        // getBase64EncodedString.
        hashMap.put("reg_id", reg_id);
        hashMap.put("emp_id", datumArrayList.get(0).getEmpId());
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        hashMap.put("reasion",reason.getText().toString());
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
                // The server's message is shown in a dialog that back and outside touches cannot
                // dismiss, so pressing Ok is the only way out.
                String msg = response.body().getMsg();
                AlertDialog.Builder response_dialog = new AlertDialog.Builder(mActivity);
                response_dialog.setMessage(msg);
                response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok puts a new FragmentMyTeamRegularization in the regularization
                        // container, leaving this details screen, and then closes the dialog.
                        FragmentMyTeamRegularization fragmentMyTeamRegularization = new FragmentMyTeamRegularization();
                        Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentMyTeamRegularization, false, null);
                        dialog.cancel();
                    }
                });
                AlertDialog create_dialog = response_dialog.create();
                create_dialog.setCancelable(false);
                create_dialog.show();
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable throwable) {
                mActivity.hideDialog();
            }

        });
    }
    /**
     * Builds the same request as regularisationReject except for the RegulizationApproveByReportee
     * function name, and sends it through the same cancelRegularisation call with the same
     * CancelResponse model. It also reads emp_id from index 0, so it has the same requirement of a
     * loaded detail response.
     */
    private void regularisationApprove(){
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function", mActivity.getBase64EncodedString("RegulizationApproveByReportee"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catID));
        hashMap.put("reg_id", reg_id);
        hashMap.put("emp_id", datumArrayList.get(0).getEmpId());
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        hashMap.put("reasion",reason.getText().toString());
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<CancelResponse> call = apiInterface.cancelRegularisation(basePhpFileName, hashMap);
        call.enqueue(new Callback<CancelResponse>() {
            @Override
            public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
                // Here the dialog is hidden inside each branch rather than first, which gives the
                // same result on both paths.
                if (response.body() == null) {
                    mActivity.hideDialog();
                    mActivity.showToast(mActivity.getString(R.string.server_error));
                    return;
                }
                String msg = response.body().getMsg();
                mActivity.hideDialog();
                AlertDialog.Builder response_dialog = new AlertDialog.Builder(mActivity);
                response_dialog.setMessage(msg);
                response_dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentMyTeamRegularization fragmentMyTeamRegularization = new FragmentMyTeamRegularization();
                        Utils.replaceFragment(mActivity, R.id.ll_regularization_container, fragmentMyTeamRegularization, false, null);
                        dialog.cancel();
                    }
                });
                AlertDialog create_dialog = response_dialog.create();
                create_dialog.setCancelable(false);
                create_dialog.show();
            }

            @Override
            public void onFailure(Call<CancelResponse> call, Throwable throwable) {
                // As with rejection, a failure only closes the progress dialog and shows no
                // message.
                mActivity.hideDialog();
            }

        });
    }
}

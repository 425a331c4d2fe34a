/*
 * Lists regular billing records in a RecyclerView and reloads them from the server each time the
 * fragment becomes visible to the user. init() reads the server base URL and script name from
 * preferences. setUserVisibleHint shows the host activity's progress dialog and starts the
 * request, and the Retrofit callback fills a new RegularBillingAdapter and hides the dialog. The
 * host must be Billing, which supplies encoding, dialogs, toasts and logout.
 */
package com.draterio.smart_crms.fragments.billing;

import android.app.ProgressDialog;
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
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.adapters.billing.RegularBillingAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.billing.RegularBillingDataModel;
import com.draterio.smart_crms.model.billing.RegularBillingModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegularBilling extends Fragment {
    RecyclerView recyclerView;
    private View v;
    private RegularBillingAdapter regularBillingAdapter;
    private ArrayList<RegularBillingDataModel> regularBillingDataModels;
    private Preferences preferences;
    private String bmsUrl, basePhpFileName;
    private Billing activityContext;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.biiling_regular, null);
        init(v);


        return v;
    }

    private void init(View view) {
        // The cast requires the hosting activity to be Billing.
        activityContext = (Billing) getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.regular_bill_recycler_view);
        regularBillingDataModels = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(9));
        preferences = Preferences.getInstance(activityContext);
        // Both values are read once here; getRegularBilling uses bmsUrl as the Retrofit base URL
        // and passes basePhpFileName as the script argument of the call.
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            activityContext.showDialog();
            getRegularBilling();
        }
    }

    /**
     * Every parameter, including the fixed module id "3" and the function name from resources, is
     * Base64-encoded by the activity before the call is queued asynchronously.
     */
    private void getRegularBilling() {

        try {
            ApiInterface apiInterface = ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);
            String loginId = activityContext.getBase64EncodedString(preferences.getString("login_id"));
            String catId = activityContext.getBase64EncodedString(preferences.getString("cat_id"));
            String moduleId = activityContext.getBase64EncodedString("3");
            String company_id = activityContext.getBase64EncodedString(preferences.getString("company_id"));
            String function = activityContext.getBase64EncodedString(getString(R.string.regular_billing_detail_api));
            Call<RegularBillingModel> regularBillingModelCall = apiInterface.getRegularBillingDetail(basePhpFileName, loginId, catId, moduleId, function, company_id);
            regularBillingModelCall.enqueue(new Callback<RegularBillingModel>() {
                @Override
                public void onResponse(Call<RegularBillingModel> call, Response<RegularBillingModel> response) {
                    Log.d("logging url", call.request().url() + "");
                    Log.d("response", response.message());
                    // A missing body, as Retrofit gives for a non-2xx reply, only hides the dialog
                    // and leaves the current list in place.
                    if (response.body() == null) {
                        activityContext.hideDialog();
                        return;
                    }
                    // This exact message, compared ignoring case, triggers the activity's logout
                    // with "2", and handling then continues below.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        activityContext.callLogOutApi("2");
                    }
                    // Error code 0 means success: the list is replaced and a fresh adapter tagged
                    // "Regular" is set. Any other code only shows the server's message.
                    if (response != null && response.body().getErrorCode() == 0) {
                        activityContext.showToast(response.body().getMsg());
                        regularBillingDataModels = response.body().getData();
                        regularBillingAdapter = new RegularBillingAdapter(regularBillingDataModels, "Regular");
                        recyclerView.setAdapter(regularBillingAdapter);
                    } else {
                        activityContext.showToast(response.body().getMsg());
                    }
                    activityContext.hideDialog();
                }

                @Override
                public void onFailure(Call<RegularBillingModel> call, Throwable t) {
                    // A network or parsing failure shows the throwable's message and hides the
                    // dialog.
                    Toast.makeText(activityContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("response", t.toString());
                    activityContext.hideDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

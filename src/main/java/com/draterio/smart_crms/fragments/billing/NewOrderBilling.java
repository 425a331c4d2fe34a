/*
 * Shows a list of new-order billing records fetched from the billing server and opens a detail
 * screen for a tapped row. onCreateView reads the login, category and company ids, the server URL
 * and the script name from Preferences into fields, sets up the RecyclerView, and then calls
 * getNewOrdersList, which needs those fields already set. The request runs asynchronously. Its
 * callback replaces orderDataModels and installs a fresh BillingAdapter over that list, and the
 * touch listener reads rows from the same field, so a tapped position maps to the row shown there.
 */
package com.draterio.smart_crms.fragments.billing;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.draterio.smart_crms.activities.billing.BillingDetails;
import com.draterio.smart_crms.adapters.billing.BillingAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.RecyclerViewClickListener;
import com.draterio.smart_crms.model.billing.BillingModel;
import com.draterio.smart_crms.model.billing.NewOrderDataModel;
import com.draterio.smart_crms.model.billing.NewOrderModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.RecyclerTouchListener;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewOrderBilling extends Fragment {

    RecyclerView recyclerView;
    View v;
    BillingAdapter adapter;
    /**
     * Host activity, used for toasts and for the logout call on an unauthorised reply; the cast in
     * onCreateView throws ClassCastException if the fragment sits in any other activity.
     */
    public Billing activityContext;
    private List<BillingModel> itemList = new ArrayList<>();
    /**
     * Rows currently shown; it is empty until the first successful response and is then replaced
     * as a whole by each later one.
     */
    private List<NewOrderDataModel> orderDataModels;
    private ProgressDialog progressDialog;

    private Preferences preferences;
    private String loginId;
    private String bmsUrl;
    private String basePhpFileName;
    private String catId;
    private String company_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.billing_neworder, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.neworder_recycler_view);
        orderDataModels = new ArrayList<>();
        activityContext = (Billing) getActivity();
        progressDialog = new ProgressDialog(getActivity());
        preferences = Preferences.getInstance(getActivity());
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(9));

        // Runs after the preference fields and layout manager are set, because the request reads
        // those fields and its callback attaches the adapter to this RecyclerView.
        getNewOrdersList();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position indexes orderDataModels, the same list the current adapter was built
                // from, so the tapped row and the row handed on match.
                NewOrderDataModel model = orderDataModels.get(position);
                Toast.makeText(getActivity(), model.getBillingCycle() + " is selected!", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity(), BillingDetails.class);
                // The whole row object travels to BillingDetails as the list_item extra.
                i.putExtra("list_item", model);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return v;
    }


    private void getNewOrdersList() {
        try {


            // Every parameter goes out as Base64 of its UTF-8 bytes, including the fixed module id
            // "3" and the function name.
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("new_order_billing_detail_api".getBytes("UTF-8"));
            String company_base64 = Base64.encode(company_id.getBytes("UTF-8"));

            // A Retrofit client is built for the stored server URL on every call, and the script
            // name from preferences is passed as the first argument.
            final ApiInterface apiService =
                    ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);

            Call<NewOrderModel> productList = apiService.getNewOrderBills(basePhpFileName, cat_base64,
                    func_base64, moduleBAse64, login_base_64, company_base64);

            productList.enqueue(new Callback<NewOrderModel>() {
                @Override
                public void onResponse(Call<NewOrderModel> call, Response<NewOrderModel> response) {
                    Log.d("response", response.message());
                    // Retrofit gives a null body for a non-2xx reply, so the HTTP status message
                    // is shown instead and nothing else changes.
                    if (response.body() == null) {
                        Toast.makeText(activityContext, response.message(), Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        return;
                    }
                    // This exact message text means the token was rejected; the host activity is
                    // asked to log out with code "2" and the list is left as it was.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        activityContext.callLogOutApi("2");
                    } else if (response.body().getErrorCode() == 0) {
                        // The request carries no paging values, so each successful reply replaces
                        // the list rather than adding to it.
                        orderDataModels = response.body().getData();
                        adapter = new BillingAdapter(orderDataModels, "New Order");
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(activityContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<NewOrderModel> call, Throwable t) {
                    Toast.makeText(activityContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d("response", t.toString());
                    progressDialog.dismiss();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}

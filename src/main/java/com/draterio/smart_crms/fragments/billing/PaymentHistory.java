/*
 * Shows the payment history from the billing server as a list that grows page by page while the
 * user scrolls. onCreateView loads the login, category and company ids, configures a modal spinner
 * dialog and the RecyclerView, attaches an endless-scroll listener, and then requests the first
 * page. Each request sends the field page with a fixed 10. A successful reply appends its rows to
 * paymentHistoryDataModels, creates the adapter on the first page or announces the inserted range
 * afterwards, and advances page by one. The dialog is shown before each request and dismissed on
 * every callback path.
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
import android.view.Window;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.adapters.billing.PaymentHistoryAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.billing.PaymentHistoryDataModel;
import com.draterio.smart_crms.model.billing.PaymentHistoryModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.EndlessRecyclerViewScrollListener;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentHistory extends Fragment {
    View v;
    private Preferences preferences;
    private String loginId;
    private String bmsUrl;
    private String basePhpFileName;
    private String catId;
    private ProgressDialog progressDialog;
    private String company_id;
    /**
     * Host activity, used for toasts and the logout call; the cast in onCreateView throws
     * ClassCastException under any other activity.
     */
    private Billing activityContext;
    private EndlessRecyclerViewScrollListener scrollListener;
    RecyclerView recyclerView;
    /**
     * All rows loaded so far, in the order the pages arrived.
     */
    private ArrayList<PaymentHistoryDataModel> paymentHistoryDataModels;
    private PaymentHistoryAdapter paymentHistoryAdapter;
    /**
     * Counter of the next page to request; it starts at 0 and only a reply with error code 0
     * increments it, so a failed or rejected request asks for the same page again next time.
     */
    int page =0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.payment_history, null);
        preferences = Preferences.getInstance(getActivity());
        activityContext = (Billing)getActivity();
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id = preferences.getString("company_id");
        progressDialog = new ProgressDialog(getActivity());
        // requestFeature has to run before the dialog is first shown, so the title bar is removed
        // here, while the dialog is being built.
        progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, even by an outside touch, so the spinner stays up until a callback
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        recyclerView = (RecyclerView) v.findViewById(R.id.pay_his_recycler_view);
        paymentHistoryDataModels = new ArrayList<>();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new SimpleItemDecoration(9));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

        // Loads the next page when the list is scrolled to its end
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                progressDialog.show();
                getPaymentHistory();
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

        // Shown before the first request. bmsUrl and basePhpFileName are read next and must be set
        // before getPaymentHistory builds the client.
        progressDialog.show();
        bmsUrl = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        getPaymentHistory();
        return v;
    }

    private void getPaymentHistory() {
        try {
            byte[] data = loginId.getBytes("UTF-8");
            String login_base_64 = Base64.encode(data);
            String cat_base64 = Base64.encode(catId.getBytes("UTF-8"));
            String moduleBAse64 = Base64.encode("3".getBytes("UTF-8"));
            String func_base64 = Base64.encode("payment_report_api".getBytes("UTF-8"));
            String base64_companyId = Base64.encode(company_id.getBytes("UTF-8"));
            final ApiInterface apiService =
                    ApiClient.getDynamicURL(bmsUrl).create(ApiInterface.class);
            // Besides the encoded ids, the call passes the number 10 and the page counter, which
            // is 0 on the first call and 1 after one successful reply.
            Call<PaymentHistoryModel> paymentHistoryModelCall = apiService.getPaymentHistory(basePhpFileName,
                    func_base64, login_base_64, cat_base64, moduleBAse64, 10, page, base64_companyId);

            paymentHistoryModelCall.enqueue(new Callback<PaymentHistoryModel>() {
                @Override
                public void onResponse(Call<PaymentHistoryModel> call, Response<PaymentHistoryModel> response) {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    // No return follows the logout call, so the error-code check below still runs
                    // on the same body.
                    if (response.body().getMsg()
                            .equalsIgnoreCase("You have not authorsied access token")) {
                        activityContext.callLogOutApi("2");
                    }
                    if (response.body().getErrorCode() == 0) {
                        ArrayList<PaymentHistoryDataModel> paymentHistoryDataModel = response.body().getData();
                        // Each page is appended, so earlier pages stay. The adapter is created
                        // once and told about the rows each later page inserts.
                        int start = paymentHistoryDataModels.size();
                        paymentHistoryDataModels.addAll(paymentHistoryDataModel);
                        if (paymentHistoryAdapter == null) {
                            paymentHistoryAdapter = new PaymentHistoryAdapter(activityContext, paymentHistoryDataModels, "Payment History");
                            recyclerView.setAdapter(paymentHistoryAdapter);
                        } else {
                            paymentHistoryAdapter.notifyItemRangeInserted(start, paymentHistoryDataModel.size());
                        }
                        progressDialog.dismiss();
                        page = page + 1;
                    } else {
                        // The server reported an error: its message is shown, and page keeps its
                        // value.
                        Toast.makeText(activityContext, response.body().getMsg(), Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<PaymentHistoryModel> call, Throwable t) {
                    // A network or parsing failure shows the exception message and leaves page
                    // unchanged, so the next scroll to the end asks for the same page.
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

/*
 * Lists the company's invoices and filters them by the text typed into the invoice-number box.
 * onCreateView inflates the layout, binds the views and loads the session values. If the network
 * is up it calls hitInvoiceList, and it then attaches a TextWatcher to the search box.
 * hitInvoiceList sends an encoded form through Retrofit, and a successful reply creates the
 * InvoiceAdapter that the watcher filters on each edit. The host activity must be
 * ActivityPosDrawer for the cast in initVariable.
 */
package com.draterio.smart_crms.fragments.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.InvoiceAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.InvoiceList.Datum;
import com.draterio.smart_crms.model.pos.InvoiceList.InvoiceList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentInVoiceList extends Fragment {

    private RecyclerView rvInvoiceList;
    private ActivityPosDrawer mContext;
    private InvoiceAdapter invoiceAdapter;
    private AutoCompleteTextView etInvoiceNo;
    private List<Datum> invoiceDataList;
    private Preferences preferences;
    /**
     * Session values read in initVariable. The request uses loginId, catId, company_id, baseUrlBms
     * and basePhpFileName.
     */
    private String loginId,catId,company_id,moduleID,posUrl,baseUrlBms,basePhpFileName;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_invoice_list,container,false);
        initViews(view);
        // initVariable must run before the network check below, because mContext is assigned only
        // there and both the check and the request use it.
        initVariable();
        if(Utils.isNetworkAvailable(mContext)){
            hitInvoiceList();
        }else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

        etInvoiceNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The adapter only exists once the invoice list has loaded
                if (invoiceAdapter == null) {
                    return;
                }
                // Reads the whole field instead of the Editable argument and lower-cases it with
                // the default locale. For example, typing INV12 passes inv12 to the adapter's
                // filter.
                String s = etInvoiceNo.getText().toString().toLowerCase(Locale.getDefault());
                invoiceAdapter.filter(s);
            }
        });

        return view;
    }



    private void initViews(View view){
        rvInvoiceList = view.findViewById(R.id.rv_invoice_list);
        etInvoiceNo = view.findViewById(R.id.ed_invoice_no);
    }

    private void initVariable(){
        mContext = (ActivityPosDrawer) getActivity();
        preferences = Preferences.getInstance(mContext);
        loginId = preferences.getString("login_id");
        moduleID =  preferences.getString("module_id");
        catId = preferences.getString("cat_id");
        posUrl = preferences.getString("bms");
        baseUrlBms = preferences.getString("bms");
        company_id = preferences.getString("company_id");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
    }

    private void hitInvoiceList(){
        mContext.showDialog();
        HashMap<String,String> hashMap =new HashMap<>();
        // All values pass through getBase64EncodedString. loginId fills both login_id and id, and
        // module_id is always sent as 3.
        hashMap.put("function_name",mContext.getBase64EncodedString("get_invoice_list"));
        hashMap.put("function",mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id",mContext.getBase64EncodedString(loginId));
        hashMap.put("id",mContext.getBase64EncodedString(loginId));
        hashMap.put("module_id",mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id",mContext.getBase64EncodedString(catId));
        hashMap.put("company_id",mContext.getBase64EncodedString(company_id));
        // Endpoint built at run time from the bms preference, with the PHP file name from
        // BMS_PHP_FILE passed to getInvoiceList.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        Call<InvoiceList> call = apiInterface.getInvoiceList(basePhpFileName,hashMap);
        call.enqueue(new Callback<InvoiceList>() {
            @Override
            public void onResponse(Call<InvoiceList> call, Response<InvoiceList> response) {
                // A missing body is treated like a server error. The method toasts, hides the
                // dialog and returns before getErrorCode could be called on null.
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0){
                    // The unauthorised-token message triggers the activity's logout call with "2",
                    // yet the returned data is still bound below.
                    if(response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
                        mContext.callLogOutApi("2");
                    }
                    invoiceDataList = response.body().getData();
                    // The adapter, decoration and layout manager are set only here. Until the
                    // first successful reply the list shows nothing and the search watcher returns
                    // early.
                    invoiceAdapter = new InvoiceAdapter(mContext,invoiceDataList);
                    rvInvoiceList.setAdapter(invoiceAdapter);
                    rvInvoiceList.setItemAnimator(new DefaultItemAnimator());
                    rvInvoiceList.addItemDecoration(new ListDividerDecoration(mContext));
                    RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(mContext);
                    rvInvoiceList.setLayoutManager(mLayoutManager);
                }else {
                    // A non-zero error code shows the server's message and leaves the list
                    // unbound.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<InvoiceList> call, Throwable t) {
                // On failure the callback logs the throwable, toasts the server-error string and
                // hides the dialog, so the progress indicator never stays up.
                Toast.makeText(mContext, mContext.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailure ::",t.toString());
                mContext.hideDialog();
            }
        });
    }
}

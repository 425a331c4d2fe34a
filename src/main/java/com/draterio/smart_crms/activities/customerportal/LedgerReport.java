/*
 * Shows the customer's ledger as a list fetched from the helpdesk service. onCreate sets up the
 * list, the toolbar and the service addresses from Preferences, then calls loadRecyclerViewData if
 * the device is online and otherwise shows a reload button. The reload button and swipe-to-refresh
 * both call that same method. It encodes the login, category, module, company and function
 * identifiers and makes an asynchronous Retrofit call, and the callback branches on the response.
 * An authorisation message triggers logout, success "0" rebuilds the list under a made-up header
 * row, "1" shows the server's message, and any other result or an empty body shows "Server error".
 * A network failure brings back the reload button.
 */
package com.draterio.smart_crms.activities.customerportal;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.customerportal.LedgerAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.customerportal.LedgerReports;
import com.draterio.smart_crms.model.customerportal.LedgerRow;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LedgerReport extends BaseActivity{
    private List<LedgerRow> ledgerRows;
    private ConnectionDetector connectionDetector;
    private RecyclerView recyclerView;
    private Preferences preferences;
    private LedgerAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    String login_id, cat_id, gcm_id, url,helpdeskURL,helpdesk,loginId,catIds,company_id,function_name,moduleId;
    private Toolbar toolbar;
    private TextView title1;
    private LinearLayout custom;
    private ImageView reload;
    LinearLayoutManager linearLayoutManager;
    private int statusCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_report);
        recyclerView = (RecyclerView) findViewById(R.id.LedgerReport);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setHasFixedSize(true);
        preferences = Preferences.getInstance(LedgerReport.this);
        // Two different keys are read: "helpdesk" becomes the base address of the Retrofit client,
        // and "Helpdesk" is passed as the first argument of the call.
        helpdeskURL = preferences.getString("helpdesk");
        helpdesk = preferences.getString("Helpdesk");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        custom = (LinearLayout) findViewById(R.id.custom);
        reload = (ImageView) findViewById(R.id.reload);
        ledgerRows = new ArrayList<>();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,android.R.color.holo_blue_dark);
        custom.setVisibility(View.VISIBLE);
        toolbar.setLogo(R.drawable.toolbar_logo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            toolbar.setNavigationIcon(R.drawable.ic_ab_up_compat);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");
        title1 = (TextView) findViewById(R.id.tootlbar_title);
        title1.setTypeface(face);
        title1.setText("Ledger Report");
        title1.setGravity(Gravity.CENTER);
        title1.setTextColor(getColor(R.color.white));
        // This adapter is not attached to the list; the list stays empty until a successful
        // response attaches a new adapter.
        adapter = new LedgerAdapter(LedgerReport.this,ledgerRows);
        connectionDetector = new ConnectionDetector(LedgerReport.this);
        /*get network connection status
         * */
        if(isConnectedToInternet()){
            loadRecyclerViewData();
        }else{
            reload.setVisibility(View.VISIBLE);
        }
        // The reload listener is always set, so the button works whether it was shown here
        // because the screen started offline or later by onFailure.
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecyclerViewData();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posting to the layout runs the block on the UI thread after the current gesture,
                // where it shows the spinner, detaches the old adapter so the stale rows
                // disappear, and reloads.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        recyclerView.setAdapter(null);
                        loadRecyclerViewData();
                    }
                });
            }
        });
        // loadRecyclerViewData reads these preferences again itself, so setting these fields after
        // the first load call does not change that request.
        login_id = preferences.getString("login_id");
        cat_id = preferences.getString("cat_id");
        gcm_id = preferences.getString("reg_id");
        url = preferences.getString("url");

    }

    /*device hard back button*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.zoom_in, R.anim.right_out);
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loadRecyclerViewData() {
        // Every parameter is Base64-encoded before the call; the module id "3" marks the customer
        // portal.
        loginId = getBase64EncodedString(preferences.getString("login_id"));
        catIds = getBase64EncodedString(preferences.getString("cat_id"));
        moduleId = getBase64EncodedString("3");/*Customer portal*/
        company_id = getBase64EncodedString(preferences.getString("company_id"));
        function_name = getBase64EncodedString("get_ledger_detail");
        ApiInterface apiService = ApiClient.getDynamicURL(helpdeskURL).create(ApiInterface.class);
        Call<LedgerReports> call = apiService.getCustomerInvoice(helpdesk, moduleId, catIds, loginId, function_name, company_id);
        call.enqueue(new Callback<LedgerReports>() {
            @Override
            public void onResponse(Call<LedgerReports> call, Response<LedgerReports> response) {
                Log.i("ledger Report",""+call.request().url());
                // Retrofit gives a null body for unsuccessful HTTP responses. The reload button is
                // hidden here, but swipe-to-refresh stays enabled, so the user can still retry.
                if (response.body() == null){
                    reload.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(LedgerReport.this, "Server error",Toast.LENGTH_LONG).show();
                    return;
                }
                // The text is compared ignoring case against this exact server phrase, and a match
                // logs the user out instead of showing data.
                if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
                    callLogOutApi("2");
                }else if(response.body().getSuccess().contentEquals("0")){
                    // The list is cleared first so repeated loads do not pile up rows. A header
                    // row made from placeholder labels then goes at index 0, so 5 ledger entries
                    // from the server give 6 items in the list.
                    ledgerRows.clear();
                    /*Adding Customized Header Column*/
                    LedgerRow ledgerRow = new LedgerRow();
                    ledgerRow.setBAmount("Amount");
                    ledgerRow.setAmtTypeDrCr("");
                    ledgerRow.setEntryType("Entry Type");
                    ledgerRow.setEntryTypeDrCr("");
                    ledgerRow.setBVdatetime("Date/Time");
                    ledgerRow.setBNarration("Narration");
                    ledgerRow.setBcCurrencyCode("");
                    ledgerRow.setCustClosingBalAmt("Closing Balance");
                    ledgerRows.add(ledgerRow);
                    ledgerRows.addAll(response.body().getData());
                    reload.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // After a successful load, swipe-to-refresh is turned off, and the "1" branch
                    // does the same, so the screen cannot be refreshed again from then on.
                    mSwipeRefreshLayout.setEnabled(false);
                    // A new adapter is built on the same list and attached each time, which
                    // replaces the one removed during a refresh.
                    adapter = new LedgerAdapter(LedgerReport.this, ledgerRows);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }else if (response.body().getSuccess() .contentEquals("1")){
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(false);
                    reload.setVisibility(View.GONE);
                    Toast.makeText(LedgerReport.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                }else{
                    reload.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(LedgerReport.this, "Server error",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LedgerReports> call, Throwable t) {
                // A failed request only brings back the reload button and stops the spinner, with
                // no message to the user.
                reload.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                t.getMessage();
            }
        });
    }


}

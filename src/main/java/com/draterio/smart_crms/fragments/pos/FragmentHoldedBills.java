/*
 * Shows the held bills for the logged-in user and opens one of them in FragmentSubHoldBill when it
 * is tapped. onViewCreated passes the inflated view to initView. initView sets up the
 * RecyclerView, reads the session values from Preferences and calls hitHoldBill only when the
 * network is available. hitHoldBill posts an encoded form through Retrofit, and its callback
 * either builds HoldedBillAdapter over the returned data or shows the no-data text. The host
 * activity must be ActivityPosDrawer, because its dialog, encoding, logout, toolbar and drawer
 * members are used throughout.
 */
package com.draterio.smart_crms.fragments.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.HoldedBillAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.HoldBillList.Datum;
import com.draterio.smart_crms.model.pos.HoldBillList.HoldBillList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.SimpleItemDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHoldedBills extends Fragment {

    private RecyclerView rvHoldedBills;
    private HoldedBillAdapter holdedBillAdapter;
    /**
     * Host activity, cast in initView. It supplies the progress dialog, the value encoding, the
     * logout call, and the toolbar and drawer views that change on an item click.
     */
    private ActivityPosDrawer mContext;
    private TextView tvNoData;
    /**
     * Replaced by the server's data list on each successful response. Item clicks index into it by
     * adapter position, so it must stay the same list the current adapter was built from.
     */
    private List<Datum> spotBillListModels;
    private BillingSingleton billingSingleton;
    private Preferences preferences;
    /**
     * Session values read once in initView. The request uses loginId, catId, company_id,
     * mobile_no, baseUrlBms and basePhpFileName.
     */
    private String loginId,catId,moduleId,mobile_no,posUrl,baseUrlBms,basePhpFileName,company_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_holded_bills,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here, once the layout returned by onCreateView exists, so findViewById can
        // resolve the RecyclerView and the no-data text.
        initView(view);
    }

    private void initView(View view) {
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than ActivityPosDrawer.
        mContext = (ActivityPosDrawer) getActivity();
        rvHoldedBills = view.findViewById(R.id.rv_holded_bills);
        RecyclerView.LayoutManager mLayoutManager =new LinearLayoutManager(getActivity());
        rvHoldedBills.setLayoutManager(mLayoutManager);
        rvHoldedBills.setItemAnimator(new DefaultItemAnimator());
        rvHoldedBills.addItemDecoration(new ListDividerDecoration(getActivity()));
        // Two decorations are stacked on the list: a divider from ListDividerDecoration and
        // spacing from SimpleItemDecoration built with 9.
        rvHoldedBills.addItemDecoration(new SimpleItemDecoration(9));
        spotBillListModels = new ArrayList<>();
        preferences = Preferences.getInstance(getActivity());
        loginId =  preferences.getString("login_id");
        catId =  preferences.getString("cat_id");
        moduleId =  preferences.getString("module_id");
        mobile_no = preferences.getString("customer_mobile");
        posUrl = preferences.getString("bms");
        company_id = preferences.getString("company_id");
        tvNoData = view.findViewById(R.id.no_data);
        billingSingleton = BillingSingleton.getInstance();
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");

        // Without a connection no request is made and only a toast appears. The list stays empty,
        // and the no-data text is not revealed in this case.
        if(Utils.isNetworkAvailable(mContext)){
            hitHoldBill();
        }else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /*To  Hit Hold Bill url*/
    private void hitHoldBill(){
        // The dialog is shown before the call and hidden on every path of onResponse and
        // onFailure, so any new exit from those callbacks needs its own hideDialog call.
        mContext.showDialog();
        HashMap<String,String> hashMap =new HashMap<>();
        // Every value, including the fixed function names, passes through the activity's
        // getBase64EncodedString before it goes into the form map. loginId is sent both as
        // login_id and as id.
        hashMap.put("function_name",mContext.getBase64EncodedString("get_hold_list"));
        hashMap.put("function",mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id",mContext.getBase64EncodedString(loginId));
        hashMap.put("id",mContext.getBase64EncodedString(loginId));
        hashMap.put("company_id",mContext.getBase64EncodedString(company_id));
        hashMap.put("cat_id",mContext.getBase64EncodedString(catId));
        hashMap.put("module_id",mContext.getBase64EncodedString("3"));
        hashMap.put("mobile_no",mContext.getBase64EncodedString(mobile_no));

        // The base URL comes from the bms preference and the PHP file name from BMS_PHP_FILE, so
        // the endpoint is chosen at run time rather than fixed in code.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        Call<HoldBillList> call = apiInterface.getHoldBill(basePhpFileName,hashMap);
        call.enqueue(new Callback<HoldBillList>() {
            @Override
            public void onResponse(Call<HoldBillList> call, Response<HoldBillList> response) {
                // Success needs a non-null body with error code 0. An empty body or any other code
                // falls to the else branch, which only reveals the no-data text.
                if (response.body() != null && response.body().getErrorCode() == 0){
                    Log.e("TAG RESPONSE :: ",response.body().toString());
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // When the message equals the unauthorised-token text, the activity's logout
                    // call runs with "2". The adapter is still built and bound afterwards.
                    if(response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
                        mContext.callLogOutApi("2");
                    }
                    spotBillListModels = response.body().getData();
                    /* TO SEND RECYCLERVIEW ADAPTER */
                    holdedBillAdapter = new HoldedBillAdapter(spotBillListModels,"Holded Bills");
                    holdedBillAdapter.SetOnItemClickListener(new HoldedBillAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Passes the tapped customer's held entries as a Serializable list,
                            // together with the time of the first entry, the customer name and the
                            // mobile number. Reading get(0) needs at least one held entry.
                            Fragment fragment = new FragmentSubHoldBill();
                            Bundle b =new Bundle();
                            b.putSerializable("bill_data",  (Serializable)spotBillListModels.get(position).getCustDetail().getHoldBill());
                            b.putString("time",spotBillListModels.get(position).getCustDetail().getHoldBill().get(0).getTime());
                            b.putString("customer_name",spotBillListModels.get(position).getCustDetail().getName());
                            b.putString("customer_mobile",spotBillListModels.get(position).getCustDetail().getMobile());
                            fragment.setArguments(b);
                            mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[2]);
                            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                            String backStateName = fragment.getClass().getName();
                            // Replacing content_frame and adding the transaction to the back stack
                            // under the fragment's class name lets back navigation return to this
                            // list.
                            fragmentManager.beginTransaction().replace( R.id.content_frame,fragment).addToBackStack(backStateName).commit();
                            // The drawer icon becomes a left arrow whose click calls
                            // onBackPressed, which pops the transaction added just above.
                            mContext.mDrawerToggle.setDrawerIndicatorEnabled(false);
                            mContext.mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
                            mContext.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.onBackPressed();
                                }
                            });
                            mContext.ivAddToCart.setVisibility(View.GONE);


                        }
                    });


                    rvHoldedBills.setAdapter(holdedBillAdapter);
                }else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<HoldBillList> call, Throwable t) {
                // Network or conversion failures only toast the server-error string; the list
                // keeps whatever it showed before.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailure ::",t.toString());
                mContext.hideDialog();
            }
        });
    }
}

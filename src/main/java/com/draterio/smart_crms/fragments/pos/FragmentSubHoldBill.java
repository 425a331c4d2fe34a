/*
 * Lists the held bills passed in its arguments. Tapping one bill's view action shows its products;
 * selecting a bill moves that bill's products into the shared billing session and opens checkout.
 * onCreateView reads the bill list, time and customer details from the arguments, and builds
 * SubHoldedBillAdapter only when arguments exist. On selection, the shared BillingSingleton is
 * checked first: if it already holds a phone number, a warning dialog is shown. The bill is loaded
 * only while userSelection is true. Loading appends the bill's products to the singleton, saves
 * the singleton through Preferences, and replaces the screen with FragmentCheckoutCreateBill.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.HoldedBillAdapter;
import com.draterio.smart_crms.adapters.pos.SubHoldedBillAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;
import com.draterio.smart_crms.model.pos.HoldBillList.Datum;
import com.draterio.smart_crms.model.pos.HoldBillList.HoldBill;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentSubHoldBill extends Fragment
{
    private ActivityPosDrawer mContext;
    private RecyclerView rvHoldedBills;
    private MyConnection mConnection;
    private List<Datum> spotBillListModels;
    private Preferences preferences;
    private String loginId;
    /**
     * Starts as an empty string, but Bundle.getString returns null if the arguments lack "time".
     */
    private String time = "";
    private BillingSingleton billingSingleton;
    private Dialog mDialog;
    private String customer_name;
    private String customer_mobile;

    private DialogCallBack dialogCallBack;
    private String mobile_no;
    /**
     * Keeps its value between clicks. It becomes true only when the singleton has no phone number,
     * and false only when the dialog's cancel is tapped. So with a phone number present, a bill is
     * loaded only if an earlier click had already set it true.
     */
    private boolean userSelection;
    private String catId;
    private String data;
    private Bundle bundle;

    private List<HoldBill> holdBillList;
    private HoldedBillAdapter holdedBillAdapter;

    //Empty constructor
    public FragmentSubHoldBill() {

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_holded_bills, container, false);
        // Kept in a field so that onDestroy can remove "bill_data" from the same arguments bundle.
        bundle = getArguments();
        initViews(v); //initialise all views
        initVariable(); //initialise all variables
        // Without arguments no adapter is set, and the list stays empty.
        if(bundle!=null){
            // An unchecked cast: the caller must have stored a List of HoldBill under "bill_data".
            holdBillList = (List<HoldBill>) bundle.getSerializable("bill_data");
            time = bundle.getString("time");
            customer_name = bundle.getString("customer_name");
            customer_mobile = bundle.getString("customer_mobile");
        initAdapter(); //initialise adapter

        }

        return v;
    }

    /**
     * Runs after initViews because MyConnection and Preferences are built from the mContext
     * assigned there.
     */
    private void initVariable() {
        mConnection = new MyConnection(mContext);
        billingSingleton = BillingSingleton.getInstance();
        preferences = Preferences.getInstance(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy::","removed");
        // Only "bill_data" is removed; the time and customer entries stay in the arguments.
        if (bundle != null) {
            bundle.remove("bill_data");
        }
    }
    private void initViews(View view)
    {
        mContext = (ActivityPosDrawer) getActivity();
        rvHoldedBills = (RecyclerView) view.findViewById(R.id.rv_holded_bills);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvHoldedBills.setLayoutManager(mLayoutManager);
        rvHoldedBills.setItemAnimator(new DefaultItemAnimator());
        rvHoldedBills.addItemDecoration(new SimpleItemDecoration(9));
        preferences =   Preferences.getInstance(getActivity());
        loginId =   preferences.getString("login_id");
        spotBillListModels = new ArrayList<>();
    }

    private void initAdapter() {
        SubHoldedBillAdapter subHoldedBillAdapter = new SubHoldedBillAdapter(mContext, holdBillList,"416");
        subHoldedBillAdapter.SetOnItemClickListner(new SubHoldedBillAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // When the singleton has a null or empty phone number, the selection goes ahead
                // without the dialog.
                if (billingSingleton.getPhoneNumber()!=null&&!billingSingleton.getPhoneNumber().equalsIgnoreCase(""))
                {
                    alertUser(); //allert user
                }else
                {
                    userSelection = true;
                }

                if (userSelection)
                {
                    // The clicked held bill's products are added to whatever the singleton
                    // already holds.
                    for (int i=0;i<holdBillList.get(position).getProducts().size();i++)
                    {
                        Data data1 = holdBillList.get(position).getProducts().get(i);
                        billingSingleton.addProduct(data1);
                    }

                    // The customer from this fragment's arguments replaces whatever customer the
                    // singleton held.
                    billingSingleton.setCustomerName(customer_name);
                    billingSingleton.setPhoneNumber(customer_mobile);
                    // Stored, as the checkout shows and changes the stored bill.
                    preferences.putBillingModel(billingSingleton);

                    openFragment();
                }
            }
        });


        // The whole holdBillList is passed, not the clicked bill; FragmentSubHoldViewProduct shows
        // the products of its first entry.
        subHoldedBillAdapter.setOnViewClickListener(new SubHoldedBillAdapter.OnViewClickListener() {
            @Override
            public void onViewClick(View v, int position) {
                Fragment fragment = new FragmentSubHoldViewProduct();
                Bundle b = new Bundle();
                b.putSerializable("ViewSubProduct",(Serializable) holdBillList);
                fragment.setArguments(b);
                mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[2]);
                FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                // Getting tag name of Fragment
                String backStateName = fragment.getClass().getName();
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(backStateName)
                        .commit();
                // The back arrow's click only pops the back stack; the drawer indicator stays
                // disabled.
                mContext.mDrawerToggle.setDrawerIndicatorEnabled(false);
                mContext.mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);

                mContext.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.onBackPressed();
                    }
                });
            }
        });

        rvHoldedBills.setAdapter(subHoldedBillAdapter);
        rvHoldedBills.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvHoldedBills.setLayoutManager(mLayoutManager);
    }

    /**
     * Reuses the add-customer dialog layout with its hold and clear buttons hidden, so cancel is
     * the only action. Cancel sets userSelection to false, and the dialog itself never loads the
     * bill.
     */
    private void alertUser()
    {
        //alert dialog to warn the user
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.custom_add_customer_dialog);
        Button btnHoldBill = (Button) mDialog.findViewById(R.id.btn_hold);
        ImageView ivCancel = (ImageView) mDialog.findViewById(R.id.btn_cancel);
        Button btnClearBill = (Button) mDialog.findViewById(R.id.btn_clear_bill);
        btnHoldBill.setVisibility(View.GONE);
        btnClearBill.setVisibility(View.GONE);
        TextView tvTextHeading = (TextView) mDialog.findViewById(R.id.tv_text);
        tvTextHeading.setText(getResources().getString(R.string.alert_to_user));

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSelection = false;
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Replaces the content without addToBackStack, so pressing back from checkout does not return
     * here. It also turns the drawer indicator back on, sets the title at index 0 and unlocks the
     * drawer.
     */
    private void openFragment()
    {
        Fragment fragment = new FragmentCheckoutCreateBill();
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("CHECKOUT_LIST" , "1");
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[0]);
        mContext.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}

/*
 * Shows a claim's transaction items, passed in through the fragment arguments as a parcelable list
 * under Item.TYPE, using ClaimDetailAdapter. onCreateView finds the list view, reads preferences,
 * takes the items from the arguments and then binds the adapter. The lifecycle overrides only log.
 */
package com.draterio.smart_crms.fragments.hrms;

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

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.adapters.hrms.ClaimDetailAdapter;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Item;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;

public class FragmentTransactionDetail extends Fragment {
    private Bundle bundleClaimID;
    private RecyclerView rvTranscantionDetail;
    private ArrayList<Item> itemArrayList;
    private ClaimDetailAdapter claimDetailAdapter;
    private Preferences mPreferences;
    /**
     * claimID and the preference values are stored but not used by the list shown here.
     */
    private String loginId, catId, moduleId, claimID = "";
    private ExpenseActivity mActivity;
    private Bundle bundleItem;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_detail, container, false);
        initViews(view);
        // setVariable must run before initList, because the adapter is built with mActivity.
        setVariable();

        bundleClaimID = getArguments();
        if (bundleClaimID != null) claimID = bundleClaimID.getString("claim_id");
        // Starts empty, so without arguments the adapter gets an empty list; with arguments the
        // list is replaced by the parcelable list from the bundle.
        itemArrayList = new ArrayList<>();
        bundleItem = getArguments();
        if (bundleItem != null) {
            itemArrayList = bundleItem.getParcelableArrayList(Item.TYPE);
            Log.e("Item ArrayList ::", "" + itemArrayList.size());
        }
        // Runs after itemArrayList is final for this view, so the adapter is built once with the
        // received items.
        initList();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("OnStart", "TransactionDetail");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("OnResume", "TransactionDetail");
    }


    private void initList() {
        // A new adapter and a linear layout manager are attached each time the view is created.
        claimDetailAdapter = new ClaimDetailAdapter(mActivity, itemArrayList);
        rvTranscantionDetail.setAdapter(claimDetailAdapter);
        rvTranscantionDetail.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvTranscantionDetail.setLayoutManager(layoutManager);
    }


    private void setVariable() {
        // The cast assumes the host is ExpenseActivity.
        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
    }

    private void initViews(View view) {
        rvTranscantionDetail = (RecyclerView) view.findViewById(R.id.rv_transaction_detail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("onDestroyView", " Transaction onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", " Transaction onDestroy");
    }
}

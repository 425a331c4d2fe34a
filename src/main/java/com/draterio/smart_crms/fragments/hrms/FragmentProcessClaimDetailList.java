/*
 * Shows one expense claim's details in two tabs, transaction detail and approval detail.
 * onCreateView reads the claim id from the fragment arguments, loads settings from Preferences
 * and, when online, requests that claim's details. The response's items and actions are packed
 * into bundleItem, and only then is the ViewPager built, handing that same bundle to both tab
 * fragments. The tabs are therefore built only after a response passes every check.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.hrms.ExpenseActivity;
import com.draterio.smart_crms.activities.hrms.ViewPagerAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Action;
import com.draterio.smart_crms.model.hrms.ClaimDetail.ExpenseClaimDetail;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Item;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProcessClaimDetailList extends Fragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * These start as empty lists and are replaced by the response lists, which are cast to
     * ArrayList when bundled.
     */
    private List<Item> detailArrayList;
    private List<Action> actionArrayList;
    /**
     * claimID stays "" when no arguments are given, and that empty value is still sent as claimId.
     */
    private String loginId, moduleId, catId, claimID = "",url = "";
    private Preferences mPreferences;
    private ExpenseActivity mActivity;
    private Bundle bundleClaimID;
    private String leaveURL;
    private String baseUrlHrm, basePhpFileName,centralizeKey;

    private RecyclerView rvClaimDetail;
    /**
     * Holds both lists for the tab fragments. It is null until the detail response succeeds.
     */
    private Bundle bundleItem;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_claim_list, container, false);

        Log.e("onCreateView", "onCreateView");

        // The caller passes the claim to show under "claim_id".
        bundleClaimID = getArguments();
        if (bundleClaimID != null) {
            claimID = bundleClaimID.getString("claim_id");
        }
        initViews(view);
        setVariable();
        if (Utils.isNetworkAvailable(mActivity)) {
            hitDetailClaimApi();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }
        return view;
    }

    private void initViewPager() {
        setupViewPager(viewPager);
        // The adapter is set first so the tab layout has the pager's pages to build its tabs from.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the tab fragments live inside this fragment's
        // view.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Both tabs receive the same bundleItem, which holds the items under Item.TYPE and the
        // actions under Action.ACTION.
        adapter.addFragment(new FragmentTransactionDetail(), getString(R.string.transaction_detail), bundleItem);
        adapter.addFragment(new FragmentApprovalDetail(), getString(R.string.approval_detail), bundleItem);

        viewPager.setAdapter(adapter);
    }

    private void setVariable() {
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        mActivity = (ExpenseActivity) getActivity();
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        detailArrayList = new ArrayList<>();
        actionArrayList = new ArrayList<>();
        leaveURL = mPreferences.getString("hrms");

        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");
    }

    private void hitDetailClaimApi() {
        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Values are Base64-encoded like the other HRMS calls, module_id is fixed at "7", and
        // claimId names the claim to load.
        hashMap.put("function", mActivity.getBase64EncodedString("claimDetails"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("claimId", mActivity.getBase64EncodedString(claimID));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        Call<ExpenseClaimDetail> call = apiInterface.getDetailClaim(basePhpFileName, hashMap);
        call.enqueue(new Callback<ExpenseClaimDetail>() {
            @Override
            public void onResponse(Call<ExpenseClaimDetail> call, Response<ExpenseClaimDetail> response) {
                // A failed HTTP status, an empty body or a missing claim detail each count as a
                // server error, and no tabs are built.
                if (!response.isSuccessful() || response.body() == null || response.body().getClaimDetail() == null) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                    mActivity.hideDialog();
                    return;
                }
                Log.e("TAg ::", response.body().toString());
                Log.e("TAG ::", "Claim Detail");
                detailArrayList = response.body().getClaimDetail().getItems();
                actionArrayList = response.body().getClaimDetail().getActions();
                bundleItem = new Bundle();
                // putParcelableArrayList takes only an ArrayList, so these casts need the model to
                // return ArrayList instances.
                bundleItem.putParcelableArrayList(Item.TYPE, (ArrayList<? extends Parcelable>) detailArrayList);
                bundleItem.putParcelableArrayList(Action.ACTION, (ArrayList<? extends Parcelable>) actionArrayList);
                // Builds the tabs only after bundleItem is filled, and only while this screen is
                // still shown.
                if (isAdded()) initViewPager();
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaimDetail> call, Throwable t) {
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();

            }
        });
    }

    @Override
    public void onDestroyView() {
        // These lifecycle overrides only log before or after the normal Fragment teardown.
        super.onDestroyView();
        Log.e("onDestroyView", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }
}

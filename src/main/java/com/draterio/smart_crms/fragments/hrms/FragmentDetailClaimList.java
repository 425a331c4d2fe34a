/*
 * Loads the detail of one expense claim and shows it in two tabs. The claim id arrives in the
 * arguments under "claim_id"; when the device is online, claimDetails is requested through
 * Retrofit and the returned items and actions are packed into one Bundle. Only after that reply is
 * the ViewPager built, and FragmentTransactionDetail and FragmentApprovalDetail each receive that
 * same Bundle. Offline or after a failed request the pager is never given an adapter.
 */
package com.draterio.smart_crms.fragments.hrms;

import android.os.Bundle;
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

/**
 * Must be hosted by ExpenseActivity, since setVariable casts the host to it.
 */
public class FragmentDetailClaimList extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RecyclerView rvClaimDetail;
    private ExpenseActivity mActivity;
    private String loginId, catId, moduleId;
    private String leaveURL, baseUrlHrm, basePhpFileName, centralizeKey;
    private Preferences mPreferences;
    private List<Item> detailArrayList;
    private List<Action> actionArrayList;
    /**
     * bundleItem stays null until a successful reply, and setupViewPager relies on it having been
     * filled by then.
     */
    private Bundle bundleItem, bundleClaimID;
    /**
     * Stays empty when no arguments are given.
     */
    private String claimID = "";
    private String url = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_claim_list, container, false);

        Log.e("onCreateView", "onCreateView");

        bundleClaimID = getArguments();

        if (bundleClaimID != null) {
            claimID = bundleClaimID.getString("claim_id");
        }

        // Both must run before the request, which uses mActivity and the preference values.
        initViews(view);
        setVariable();

        // The network is checked only here, at the start; offline, the tabs are never set up.
        if (Utils.isNetworkAvailable(mActivity)) {
            hitDetailClaimApi();
        } else {
            mActivity.showToast(getResources().getString(R.string.no_internet_connection));
        }

        return view;
    }

    private void initViewPager() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Both tabs get the one bundleItem holding the items and the actions.
        adapter.addFragment(new FragmentTransactionDetail(), getString(R.string.transaction_detail), bundleItem);
        adapter.addFragment(new FragmentApprovalDetail(), getString(R.string.approval_detail), bundleItem);
        viewPager.setAdapter(adapter);
    }

    private void setVariable() {

        mActivity = (ExpenseActivity) getActivity();
        mPreferences = Preferences.getInstance(mActivity);
        url = mPreferences.getString("url");
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        leaveURL = mPreferences.getString("hrms");
        baseUrlHrm = mPreferences.getString("hrms");
        basePhpFileName = mPreferences.getString("hrms_php_file");
        centralizeKey = mPreferences.getString("centralize_key");

        detailArrayList = new ArrayList<>();
        actionArrayList = new ArrayList<>();
    }

    private void hitDetailClaimApi() {

        mActivity.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();

        // Each value passes through the activity's getBase64EncodedString before it is sent.
        hashMap.put("function", mActivity.getBase64EncodedString("claimDetails"));
        hashMap.put("login_id", mActivity.getBase64EncodedString(loginId));
        // module_id here is the fixed value "7", not the module_id preference read in setVariable.
        hashMap.put("module_id", mActivity.getBase64EncodedString("7"));
        hashMap.put("cat_id", mActivity.getBase64EncodedString(catId));
        hashMap.put("claimId", mActivity.getBase64EncodedString(claimID));
        hashMap.put("centralize", mActivity.getBase64EncodedString(centralizeKey));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlHrm).create(ApiInterface.class);
        apiInterface.getDetailClaim(basePhpFileName, hashMap).enqueue(new Callback<ExpenseClaimDetail>() {
            @Override
            public void onResponse(Call<ExpenseClaimDetail> call, Response<ExpenseClaimDetail> response) {
                // Any of these cases ends the call with a server error toast and no tabs.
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
                // putParcelableArrayList takes an ArrayList, hence the raw casts of the lists
                // returned by the model.
                bundleItem.putParcelableArrayList(Item.TYPE, (ArrayList) detailArrayList);
                bundleItem.putParcelableArrayList(Action.ACTION, (ArrayList) actionArrayList);

                // The reply can arrive after the fragment has left its activity; isAdded then
                // skips the pager, since getChildFragmentManager and getString need an attached
                // fragment.
                if (isAdded()) initViewPager();
                // The dialog is closed whether or not the pager was built.
                mActivity.hideDialog();
            }

            @Override
            public void onFailure(Call<ExpenseClaimDetail> call, Throwable t) {
                // Failures leave the tabs unbuilt.
                mActivity.showToast(mActivity.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                mActivity.hideDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.e("onDestroyView", "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("onDestroy", "onDestroy");
    }
}

/*
 * Shows the approval actions of a claim in a vertical list. The Action list is read from the
 * fragment arguments under Action.ACTION and handed to ClaimApprovalAdapter on a RecyclerView.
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
import com.draterio.smart_crms.adapters.hrms.ClaimApprovalAdapter;
import com.draterio.smart_crms.model.hrms.ClaimDetail.Action;

import java.util.ArrayList;

public class FragmentApprovalDetail extends Fragment {

    private RecyclerView rvClaimApproval;
    private ClaimApprovalAdapter claimApprovalAdapter;
    private ArrayList<Action> actionArrayList;
    private Bundle bundleAction;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_detail, container, false);

        bundleAction = getArguments();
        // Without arguments, actionArrayList stays null and the adapter is given null.
        if(bundleAction != null){
            actionArrayList = bundleAction.getParcelableArrayList(Action.ACTION);
            Log.e("Action ::", ""+actionArrayList.size());
        }

        // Runs after the arguments are read, so the adapter receives the list.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        rvClaimApproval = (RecyclerView)view.findViewById(R.id.rv_approval_detail);
        claimApprovalAdapter = new ClaimApprovalAdapter(getActivity(), actionArrayList);
        rvClaimApproval.setAdapter(claimApprovalAdapter);
        rvClaimApproval.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvClaimApproval.setLayoutManager(layoutManager);
    }
}

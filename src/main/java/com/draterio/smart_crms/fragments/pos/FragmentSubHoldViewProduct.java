/*
 * Shows, in a list, the products of the first held bill in the "ViewSubProduct" list passed as
 * arguments. onCreateView sets up the RecyclerView through initViews, then builds the adapter only
 * when arguments exist; without them the list stays empty.
 */
package com.draterio.smart_crms.fragments.pos;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.ViewSubHoldedProductAdapter;
import com.draterio.smart_crms.model.pos.HoldBillList.HoldBill;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.util.List;

public class FragmentSubHoldViewProduct extends Fragment {
    /**
     * Only the first element's products are ever displayed.
     */
    private List<HoldBill> dataArrayList;
    private Context mContext;
    private RecyclerView rvHoldedBills;

    public FragmentSubHoldViewProduct(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_holded_bills, container, false);
        Bundle bundle = getArguments();
        initViews(v);
        if(bundle!=null){
            // An unchecked cast: the caller must have stored a List of HoldBill under
            // "ViewSubProduct".
            dataArrayList = (List<HoldBill>) bundle.getSerializable("ViewSubProduct");

        initAdapter();
        }
        return v;
    }

    private void initAdapter(){
        // Requires a non-empty list; with no bills, get(0) throws IndexOutOfBoundsException.
        ViewSubHoldedProductAdapter viewSubHoldedProduct = new ViewSubHoldedProductAdapter(mContext , dataArrayList.get(0).getProducts());
        rvHoldedBills.setAdapter(viewSubHoldedProduct);
        rvHoldedBills.setItemAnimator(new DefaultItemAnimator());
        // Replaces the layout manager set in initViews with a new one.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvHoldedBills.setLayoutManager(mLayoutManager);
    }

    private void initViews(View view)
    {
        // The host must be ActivityPosDrawer or this cast throws, even though the field is only
        // typed as Context.
        mContext = (ActivityPosDrawer) getActivity();
        rvHoldedBills = (RecyclerView) view.findViewById(R.id.rv_holded_bills);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvHoldedBills.setLayoutManager(mLayoutManager);
        rvHoldedBills.setItemAnimator(new DefaultItemAnimator());
        rvHoldedBills.addItemDecoration(new SimpleItemDecoration(9));
    }

}

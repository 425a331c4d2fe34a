/*
 * Shows a product's sub-stock entries in a vertical RecyclerView. The entries come from the
 * "sub_stock" Serializable argument. onCreateView finds and sets up the list view, then stores the
 * hosting activity and an empty list. It replaces that list with the argument when arguments
 * exist, and last binds a PosStockSubListAdapter to the result.
 */
package com.draterio.smart_crms.fragments.pos;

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
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.pos.PosStockSubListAdapter;
import com.draterio.smart_crms.model.pos.ProductStockList.Stock;
import com.draterio.smart_crms.utils.SimpleItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Name   : Fragment Sub Stock List
 * @Desc   : Stock list of product in sub stocklist
 */
public class FragmentSubStockList extends Fragment{
    private RecyclerView rvSubStockList;
    private BaseActivity mContext;
    private List<Stock> stockList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_stock_list,container,false);
        initViews(view);
        // initVariable must run before the arguments are read, because it assigns a fresh empty
        // list that would otherwise overwrite the passed stock list.
        initVariable();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast, so the argument must hold a List of Stock objects or a
            // ClassCastException follows when the list is used; with no arguments at all, the
            // empty list from initVariable stays and the adapter shows no rows.
            stockList = (List<Stock>) bundle.getSerializable("sub_stock");
        }
        initAdapter();
        return view;
    }

    private void initVariable() {
        // The host must be a BaseActivity, otherwise this cast throws a ClassCastException when
        // the view is created.
        mContext = (BaseActivity) getActivity();
        stockList = new ArrayList<>();
    }

    private void initViews(View view) {
        rvSubStockList = (RecyclerView) view.findViewById(R.id.rv_sub_stock_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvSubStockList.setLayoutManager(mLayoutManager);
        rvSubStockList.setItemAnimator(new DefaultItemAnimator());
        rvSubStockList.addItemDecoration(new SimpleItemDecoration(9));
    }

    private void initAdapter() {
        // The adapter reads mContext and stockList, so it is built only after initVariable and the
        // argument read have filled them.
        PosStockSubListAdapter posStockSubListAdapter = new PosStockSubListAdapter(mContext, stockList);
        rvSubStockList.setAdapter(posStockSubListAdapter);
        rvSubStockList.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvSubStockList.setLayoutManager(mLayoutManager);
    }
}

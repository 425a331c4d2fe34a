/*
 * Fills the rows of a dialog list: each position inflates dialog_list_item and shows the text of
 * the matching DialogItemModel entry, and the row count and items are read straight from the list
 * given to the constructor.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.ticketingportal.DialogItemModel;

import java.util.ArrayList;

public class DialogItemAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it show up
     * here.
     */
    private ArrayList<DialogItemModel> domain_name; //Get the list from Data Model Adapter

    public DialogItemAdapter(Context c,ArrayList<DialogItemModel> dn)
    {
        this.domain_name = dn;
        this.context = c;

    }

    // BaseAdapter OVERRIDEN methods

    @Override
    public int getCount() {

        return domain_name.size(); // return list count
    }

    @Override
    public Object getItem(int i) {

        return  domain_name.get(i); //Return the Item from the Data set
    }

    @Override
    public long getItemId(int i) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on each call; the recycled view passed in is not reused.
        View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_list_item, null);

        Holder h=new Holder();
        h.textView = view1.findViewById(R.id.dialog_list_item_text);
        h.textView.setText(domain_name.get(i).getItem());

        return view1;
    }
    class Holder
    {
        TextView textView;
    }
}

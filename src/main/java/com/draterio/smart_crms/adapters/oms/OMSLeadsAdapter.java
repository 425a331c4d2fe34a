/*
 * Lists leads as rows of text fields and makes each row's button open the next step for that lead.
 * getView inflates oms_list_item only when no row is recycled, keeps its views in a ViewHolder_OMS
 * tag, copies the DARListItem's fields into them, and sets the button text from the item's action.
 * The click handler reads that button text back to choose which activity to start. putLead then
 * writes the lead's identifiers into the intent.
 */
package com.draterio.smart_crms.adapters.oms;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.oms.Lead_CustomerStatusCheck;
import com.draterio.smart_crms.activities.oms.Order;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

public class OMSLeadsAdapter extends BaseAdapter {

    /**
     * Holds one row's views so recycled rows reuse them; it is stored as the row's tag.
     */
    public static class ViewHolder_OMS {
        TextView lead_no;
        TextView comapny_name;
        TextView customer_type;
        TextView cr_type;
        TextView city;
        TextView services;
        TextView status;
        TextView approval_status;

        TextView created_date;
        TextView created_by;

        Button action;

        TextView text_company_name;
        TextView text_customer_type;
        TextView text_city;
        TextView text_cr_type;
        TextView text_status;
        TextView text_service;
        TextView text_approval_status;
        TextView text_created_date;
        TextView text_created_by;

    }

    /**
     * Used both to inflate rows and to start activities from the row button.
     */
    private Context activity;
    /**
     * The caller's list object, read on every bind, so changes the caller makes show up on the
     * next redraw.
     */
    private ArrayList<DARListItem> arrayList;

    public OMSLeadsAdapter(Context activity, ArrayList<DARListItem> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder_OMS viewHolder = null;
        // No recycled row: inflate and look up every view once, then keep the holder in the tag
        // for later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder_OMS();

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.oms_list_item, null);

            viewHolder.action = (Button) convertView.findViewById(R.id.button_lead_action);
            viewHolder.approval_status = (TextView) convertView.findViewById(R.id.lead_approval_status);
            viewHolder.city = (TextView) convertView.findViewById(R.id.lead_city);
            viewHolder.comapny_name = (TextView) convertView.findViewById(R.id.lead_company_name);
            viewHolder.cr_type = (TextView) convertView.findViewById(R.id.lead_CR_type);
            viewHolder.created_by = (TextView) convertView.findViewById(R.id.lead_created_by);
            viewHolder.created_date = (TextView) convertView.findViewById(R.id.lead_created_date);
            viewHolder.customer_type = (TextView) convertView.findViewById(R.id.lead_customer_type);
            viewHolder.lead_no = (TextView) convertView.findViewById(R.id.lead_no);
            viewHolder.services = (TextView) convertView.findViewById(R.id.lead_services);
            viewHolder.status = (TextView) convertView.findViewById(R.id.lead_status);

            viewHolder.text_approval_status = (TextView) convertView.findViewById(R.id.text_lead_approval_status);
            viewHolder.text_city = (TextView) convertView.findViewById(R.id.text_lead_City);
            viewHolder.text_company_name = (TextView) convertView.findViewById(R.id.text_lead_company_name);
            viewHolder.text_cr_type = (TextView) convertView.findViewById(R.id.text_lead_CR_Type);
            viewHolder.text_created_by = (TextView) convertView.findViewById(R.id.text_lead_created_by);
            viewHolder.text_created_date = (TextView) convertView.findViewById(R.id.text_lead_created_date);
            viewHolder.text_customer_type = (TextView) convertView.findViewById(R.id.text_lead_customer_type);
            viewHolder.text_service = (TextView) convertView.findViewById(R.id.text_lead_services);
            viewHolder.text_status = (TextView) convertView.findViewById(R.id.text_lead_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder_OMS) convertView.getTag();
        }

        // The button label comes from the item's action, and the click handler switches on that
        // label, so the button only acts when the action equals one of the two case strings.
        viewHolder.action.setText(arrayList.get(position).getAction());
        viewHolder.approval_status.setText(arrayList.get(position).getApprovalStatus());
        viewHolder.city.setText(arrayList.get(position).getStartLocation());
        viewHolder.comapny_name.setText(arrayList.get(position).getCompanyName());
        viewHolder.cr_type.setText(arrayList.get(position).getCrType());
        viewHolder.created_by.setText(arrayList.get(position).getCreatedby());
        viewHolder.created_date.setText(arrayList.get(position).getCreated_date());
        viewHolder.customer_type.setText(arrayList.get(position).getCustomerType());
        viewHolder.lead_no.setText(arrayList.get(position).getLeadNo());
        viewHolder.services.setText(arrayList.get(position).getServices());
        viewHolder.status.setText(arrayList.get(position).getStatus());

        // Final copies let the anonymous listener use them. The lead is captured at bind time, so
        // each rebind gives a recycled row a listener tied to the lead it now shows.
        final ViewHolder_OMS oms = viewHolder;
        final DARListItem lead = arrayList.get(position);

        // Setting the listener again on every bind replaces the one left from the row's earlier
        // lead.
        viewHolder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Customer Status Check" opens Lead_CustomerStatusCheck and "Order Entry" opens
                // Order. Any other label, including an empty one, does nothing. Both intents carry
                // the lead bound with this listener (lead_id, process_id, lead_number,
                // company_name).
                switch (oms.action.getText().toString()){
                    case "Customer Status Check":
                        Intent it = new Intent(activity, Lead_CustomerStatusCheck.class);
                        putLead(it, lead);
                        activity.startActivity(it);
                        break;

                    case "Order Entry":
                        Intent intent = new Intent(activity, Order.class);
                        putLead(intent, lead);
                        activity.startActivity(intent);
                        break;

                    default:break;
                }
            }
        });

        return convertView;
    }

    /**
     * Shared by both click branches so the two intents carry the same keys; process_id is filled
     * from the item's action ID.
     */
    private static void putLead(Intent intent, DARListItem lead) {
        intent.putExtra("lead_id", lead.getLeadID());
        intent.putExtra("process_id", lead.getActionID());
        intent.putExtra("lead_number", lead.getLeadNo());
        intent.putExtra("company_name", lead.getCompanyName());
    }
}

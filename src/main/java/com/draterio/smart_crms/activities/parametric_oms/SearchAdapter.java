/*
 * Shows a list of SearchParam records in a RecyclerView, one all_lead row per record with customer
 * name, location, SLA and process name. Three text views on each row act as links. Each click
 * builds a fragment and passes the row's lead id in a Bundle, plus process data for two of the
 * three screens. It then replaces whatever is in container_bodys and pushes the transaction onto
 * the back stack under the MyWorkLead class name, so Back returns to the list. The Context given
 * to the constructor must be an AppCompatActivity, because every click handler casts it to reach
 * the support fragment manager.
 */
package com.draterio.smart_crms.activities.parametric_oms;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.oms.FragmentRemark;
import com.draterio.smart_crms.fragments.oms.Installation_webview;
import com.draterio.smart_crms.fragments.oms.MyWorkLead;
import com.draterio.smart_crms.fragments.oms.ViewProcessFragment;
import com.draterio.smart_crms.model.parametrique.SearchParam;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolders> {

    /**
     * Backing list: getItemCount and onBindViewHolder both read it directly, so an adapter
     * position indexes it one to one.
     */
    private List<SearchParam> omsList;
    /**
     * Each click handler casts this to AppCompatActivity, so any other kind of Context throws
     * ClassCastException on the first click.
     */
    private Context mContext;
    AllLead allLead;


    /**
     * Holds one row's views, found once when the row is inflated so that rebinding a recycled row
     * skips the findViewById lookups.
     */
    public class MyViewHolders extends RecyclerView.ViewHolder {
        public TextView leadnumber, location,slaTime,tvhidden,cancel,tvComment,tvView;
        public MyViewHolders(View view) {
            super(view);
            leadnumber = (TextView) view.findViewById(R.id.lead_number);
            location = (TextView) view.findViewById(R.id.location_id);
            slaTime = (TextView) view.findViewById(R.id.sla_time);
            tvhidden=(TextView) view.findViewById(R.id.tvInstallation);
            tvComment=(TextView) view.findViewById(R.id.tvComment);
            tvView=(TextView) view.findViewById(R.id.tvView);
        }
    }


    /**
     * Keeps the list reference it is given, so later changes to that list reach the screen only
     * after the adapter is notified.
     */
    public SearchAdapter(List<SearchParam> moviesList, Context mcontext) {
        this.omsList = moviesList;
        this.mContext = mcontext;
    }

    @Override
    public SearchAdapter.MyViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_lead, parent, false);

        return new SearchAdapter.MyViewHolders(itemView);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.MyViewHolders holder, int position) {
        // Declared final so the anonymous listeners below can capture the record. A recycled row
        // gets fresh listeners on its next bind, so a click acts on the record currently shown in
        // that row.
        final SearchParam oms = omsList.get(position);
        holder.leadnumber.setText(oms.getCustomerName());
        holder.location.setText(oms.getLocation());
        holder.slaTime.setText(oms.getSLA());
        // The process name view doubles as the link to the installation screen.
        holder.tvhidden.setText(oms.getProcess_name());
        holder.tvhidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Installation_webview installationDetails= new Installation_webview();
                Bundle arguments = new Bundle();
                // Four values go to the installation fragment under these keys, and the receiver
                // must read the same spellings, including "Leaad_number".
                arguments.putString("Leaad_number",oms.getLeadId());
                arguments.putString("process_id",oms.getProcess_id());
                arguments.putString("status",oms.getLeadStatus());
                arguments.putString("process_name",oms.getProcess_name());
                installationDetails.setArguments(arguments);
                FragmentManager fm7 = ((AppCompatActivity)mContext).getSupportFragmentManager();
                // replace removes the fragment now in container_bodys; addToBackStack lets Back
                // pop this transaction and restore it.
                fm7.beginTransaction().replace(R.id.container_bodys, installationDetails)
                        .addToBackStack(MyWorkLead.class.getName()).commit();
            }
        });

        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view screen receives only the lead id.
                ViewProcessFragment view_process= new ViewProcessFragment();
                Bundle arguments = new Bundle();
                arguments.putString("Leaad_number",oms.getLeadId());
                view_process.setArguments(arguments);
                FragmentManager fm02 = ((AppCompatActivity)mContext).getSupportFragmentManager();
                fm02.beginTransaction().replace(R.id.container_bodys,view_process)
                        .addToBackStack(MyWorkLead.class.getName()).commit();
            }
        });

        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remark screen receives the lead id and process id, but not status or process
                // name.
                FragmentRemark view_process= new FragmentRemark();
                Bundle arguments = new Bundle();
                arguments.putString("Leaad_number",oms.getLeadId());
                arguments.putString("process_id",oms.getProcess_id());
                view_process.setArguments(arguments);
                FragmentManager fm02 = ((AppCompatActivity)mContext).getSupportFragmentManager();
                fm02.beginTransaction().replace(R.id.container_bodys,view_process)
                        .addToBackStack(MyWorkLead.class.getName()).commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return omsList.size();
    }
}

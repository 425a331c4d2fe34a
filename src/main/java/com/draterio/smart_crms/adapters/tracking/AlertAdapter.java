package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.Alerts;

import java.util.List;

/**
 * Shows one alert_layout row per entry in the list, binding each alert's status, date and message.
 */
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertHolder>{

    private List<Alerts> alertsList; //Model for Location Alerts from the Database
    private Context mcontext; //Context for the current activity

    //Constructor for Location Alerts
    public AlertAdapter(Context mcontext, List<Alerts> alertsList) {
        this.mcontext = mcontext;
        // Only the reference is stored, so later changes to the caller's list appear on the next
        // bind once the adapter is notified.
        this.alertsList = alertsList;
    }

    @Override
    public AlertHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // infalte the item Layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alert_layout, viewGroup, false);
        AlertHolder vh = new AlertHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(AlertHolder alertHolder, int position) {
        //Get all the Location Alerts
        Alerts alerts = alertsList.get(position);
        //Show Location Alert Details
        alertHolder.title.setText(alerts.getAlertStatus());
        alertHolder.time.setText(alerts.getAlertDate());
        alertHolder.message.setText(alerts.getAlertMessage());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return alertsList.size();
    }

    // Stores and recycles views as they are scrolled off screen currently showing a Location alert
    public class AlertHolder extends RecyclerView.ViewHolder{
        /**
         * These fields are looked up once per holder and reused for every alert bound to it.
         */
        TextView title, time, message;
        public AlertHolder(View itemView) {
            super(itemView);
            // initialize views
            title = itemView.findViewById(R.id.titles);
            time = itemView.findViewById(R.id.event_times);
            message= itemView.findViewById(R.id.msg);
        }
    }

}

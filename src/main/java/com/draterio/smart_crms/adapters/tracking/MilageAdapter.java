/*
 * Shows a mileage report in a RecyclerView: position 0 is a header with total distance and total
 * idle, travel and movement times, and every later position is one trip with start and end
 * address, distance, duration, status, date and speed. getItemViewType picks the type from the
 * position, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it by
 * checking the holder's class. The header reads its totals from the first Mileage entry, so that
 * entry is never shown as a trip row.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.Mileage;

import java.util.List;

public class MilageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only TYPE_ITEM is checked in onCreateViewHolder, so any other view type gets the header
     * layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    Context mContext;
    /**
     * Backs both view types: index 0 feeds the header and indexes from 1 on feed trip rows.
     */
    List<Mileage> getMileage;

    public MilageAdapter(Context mContext, List<Mileage> getMileage) {

        this.mContext = mContext;
        this.getMileage = getMileage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.milage_adapter, viewGroup, false);
            vh = new MilageHolder(itemView);

        } else {
            View itemViews = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_mileage_report, viewGroup, false);
            vh = new TravelHolder(itemViews);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header, so an empty list shows nothing and a one-entry list shows
        // the header alone.
        return isPositionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The holder's class decides how it is bound; it always matches the type getItemViewType
        // gave for that position.
        if (viewHolder instanceof MilageAdapter.MilageHolder) {

            final Mileage milage = getMileage.get(position);

            ((MilageAdapter.MilageHolder) viewHolder).source.setText(milage.getStartAddress() != null ? milage.getStartAddress() : "Unknown");
            ((MilageAdapter.MilageHolder) viewHolder).destination.setText(milage.getEndAddress() != null ? milage.getEndAddress() : "Unknown");
            ((MilageAdapter.MilageHolder) viewHolder).distance.setText(milage.getDistance() != null ? milage.getDistance() : "0 km");
            ((MilageAdapter.MilageHolder) viewHolder).time.setText(milage.getDuration() != null ? milage.getDuration() : "00:00");
            ((MilageHolder) viewHolder).status.setText(milage.getStatus() != null ? milage.getStatus() : "Unknown");
            ((MilageHolder) viewHolder).dates.setText(milage.getDate() != null ? milage.getDate() : "unknown");
            ((MilageHolder) viewHolder).diff_time.setText(milage.getSpeed());
            // A one-letter badge from the status, compared ignoring case; unmatched statuses set
            // an empty badge so a recycled row drops its old letter.
            if ("idle".equalsIgnoreCase(milage.getStatus())) {
                ((MilageHolder) viewHolder).txt_logos.setText("I");


            } else if ("traveling".equalsIgnoreCase(milage.getStatus())) {


                ((MilageHolder) viewHolder).txt_logos.setText("T");

            } else if ("movement".equalsIgnoreCase(milage.getStatus())) {
                ((MilageHolder) viewHolder).txt_logos.setText("M");
            } else {
                ((MilageHolder) viewHolder).txt_logos.setText("");
            }


        } else if (viewHolder instanceof TravelHolder) {

            // The header reads entry 0 too, so the totals must come on the first item of the list.
            final Mileage milage = getMileage.get(position);

            ((TravelHolder) viewHolder).total_distance.setText(String.valueOf(convert(milage.getTotal_distance())+" km"));
            // Each total time is split on ':' and its first two parts are shown: "12:30" becomes
            // "12minute:30second". A value without ':' has no second part, and indexing it throws.
            String s_time = milage.getTotal_idealTime();
            String[] separated = s_time.split(":"); //split the string.
            ((TravelHolder) viewHolder).ideal_timep_number.setText(separated[0]+"minute:"+separated[1]+"second");
            String s_travel = milage.getTotal_travel_time();
            String[] separated_t = s_travel.split(":"); //split the string.
            ((TravelHolder) viewHolder).travel_time.setText(separated_t[0]+"minute:"+separated_t[1]+"second");
            String s_movement = milage.getTotal_movement_time();
            String[] separated_m = s_movement.split(":"); //split the string.
            ((TravelHolder) viewHolder).movement_p_call.setText(separated_m[0]+"minute:"+separated_m[1]+"second");


        }

    }

    /**
     * Parses the total distance and divides it by 1000: "2500" gives 2.5, shown as "2.5 km". A
     * non-numeric or null value makes parseDouble throw.
     */
    private double convert(String total_distance) {
        double dis_km=0.0;
        dis_km= Double.parseDouble(total_distance)/1000;
        return dis_km;
    }

    @Override
    public int getItemCount() {
        // Includes the header position, so this equals the number of Mileage entries.
        return getMileage.size();
    }

    public class MilageHolder extends RecyclerView.ViewHolder {
        TextView source, destination, time, distance, txt_logos, status, dates, diff_time;

        public MilageHolder(View itemView) {
            super(itemView);
            source = (TextView) itemView.findViewById(R.id.source);
            destination = (TextView) itemView.findViewById(R.id.destination);
            time = (TextView) itemView.findViewById(R.id.time);
            distance = (TextView) itemView.findViewById(R.id.distance);
            txt_logos = (TextView) itemView.findViewById(R.id.txt_logos);
            status = (TextView) itemView.findViewById(R.id.statuse);
            dates = (TextView) itemView.findViewById(R.id.dates);
            diff_time = (TextView) itemView.findViewById(R.id.diff_speed);

        }

    }

    public class TravelHolder extends RecyclerView.ViewHolder {
        TextView total_distance, ideal_timep_number, travel_time, movement_p_call;

        public TravelHolder(View itemView) {
            super(itemView);
            total_distance = (TextView) itemView.findViewById(R.id.total_distance);
            ideal_timep_number = (TextView) itemView.findViewById(R.id.ideal_timep_number);
            travel_time = (TextView) itemView.findViewById(R.id.travel_time);
            movement_p_call = (TextView) itemView.findViewById(R.id.movement_p_call);
        }

    }
}

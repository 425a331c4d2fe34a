/*
 * Shows one row per TimeFrameLocation summarising a tracked span: user, distance, start and end
 * time, start and end address, and a status line. getView inflates summerized_latlng_adapter only
 * when no recycled view is given, applies a font from assets to four text views, and keeps the
 * views in a viewholder tag. Addresses and status that are empty or match a location-off marker
 * are replaced by fixed string resources. The view-map button re-enters the list through
 * performItemClick, so the hosting ListView's item click listener handles both row taps and button
 * taps.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.TimeFrameLocation;

import java.util.ArrayList;

public class SummarizedLatLngAdapter extends BaseAdapter{
    public static class viewholder {
        TextView start_loctaion;
        TextView end_location;
        TextView duration;
        TextView distance;
        TextView status;
        Button viewmap;
        TextView user;
    }
    private Context activity;
    private ArrayList<TimeFrameLocation> locationList;

    public SummarizedLatLngAdapter(Context activity, ArrayList<TimeFrameLocation> locationList) {
        this.activity = activity;
        this.locationList = locationList;
    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public TimeFrameLocation getItem(int position) {
        return locationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the position passed to performItemClick is what identifies a
        // row.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        viewholder vholder;

        if (view == null) {
            // The font is loaded only for newly inflated rows; recycled rows keep the typeface
            // already set on their views.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");

            vholder = new viewholder();

            view = LayoutInflater.from(activity).inflate(R.layout.summerized_latlng_adapter, null);

            vholder.status = (TextView) view.findViewById(R.id.tvStatus);
            vholder.status.setTypeface(typeface);


            vholder.user=(TextView)view.findViewById(R.id.tvName);

            vholder.start_loctaion = (TextView) view.findViewById(R.id.tvStartLocation);
            vholder.start_loctaion.setTypeface(typeface);

            vholder.end_location = (TextView) view.findViewById(R.id.tvEndLocation);
            vholder.end_location.setTypeface(typeface);

            vholder.duration = (TextView) view.findViewById(R.id.tvTimeFrame);

            vholder.distance = (TextView) view.findViewById(R.id.tvDis);
            vholder.viewmap = (Button) view.findViewById(R.id.viewMap);
            // Overwritten with the current position on every bind below, so this value lasts only
            // until then.
            vholder.viewmap.setTag(position);
            vholder.duration.setTypeface(typeface);

            view.setTag(vholder);
        }
        else
            vholder=(viewholder)view.getTag();
        TimeFrameLocation model=locationList.get(position);
        vholder.distance.setText(model.getDistance());
        vholder.user.setText(model.getUsernames());
        // Reset on each bind because a recycled button may still carry the position of the row it
        // showed before.
        vholder.viewmap.setTag(Integer.valueOf(position));
        // forwards the button click to the list as an item click for this row
        vholder.viewmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read from the tag at click time, so it names the row the button
                // shows now; parent must be a ListView or the cast throws ClassCastException.
                int pos=(Integer)v.getTag();
                ((ListView)parent).performItemClick(v,pos,0);

            }
        });
        // Example: start 10:00 and end 10:30 display as 10:00-10:30; a null time appears as the
        // text null.
        vholder.duration.setText(model.getStartTime()+"-"+model.getEndTime());

        // An empty address, the literal LOCATION_MODE_OFF, or the text of the gps_off or
        // user_denied_location resources falls back to the unknown label; any other value is shown
        // as given.
        if (TextUtils.isEmpty(model.getStartAddress())||model.getStartAddress().equals("LOCATION_MODE_OFF")
                ||model.getStartAddress().equals(activity.getString(R.string.gps_off))||
                model.getStartAddress().equals(activity.getString(R.string.user_denied_location)))
            vholder.start_loctaion.setText(R.string.unkown);
        else
            vholder.start_loctaion.setText(model.getStartAddress());

        // Same fallback rule as the start address.
        if (TextUtils.isEmpty(model.getEndAddress())||model.getEndAddress().equals("LOCATION_MODE_OFF")
                ||model.getEndAddress().equals(activity.getString(R.string.gps_off))||
                model.getEndAddress().equals(activity.getString(R.string.user_denied_location)))
            vholder.end_location.setText(R.string.unkown);
        else
            vholder.end_location.setText(model.getEndAddress());

        // Status is checked against the same markers but falls back to the location_service_off
        // label instead.
        if (TextUtils.isEmpty(model.getStatus())||model.getStatus().equals("LOCATION_MODE_OFF")
                ||model.getStatus().equals(activity.getString(R.string.gps_off))||
                model.getStatus().equals(activity.getString(R.string.user_denied_location)))
            vholder.status.setText(R.string.location_service_off);
        else
            vholder.status.setText(model.getStatus());


        return view;
    }
}

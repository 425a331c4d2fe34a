package com.draterio.smart_crms.adapters.tracking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.NearBy;

import java.util.List;

/**
 * Row adapter for nearby locations: name, address type, location type, place and a
 * driving-directions link.
 */
public class CustomNearbyMarker extends BaseAdapter{

    List<NearBy> CustomMarkerListItems; //MODEL for near by user data
    private Activity activity; //Activity that displays the Adapter

    //Constructor for Near By user
    public CustomNearbyMarker(Activity activity, List<NearBy> CustomMarkerListItems) {
        this.activity = activity;
        this.CustomMarkerListItems = CustomMarkerListItems;
    }

    @Override
    public int getCount() {
        return CustomMarkerListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return CustomMarkerListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {

        viewhold view_hold;
        // Inflation and typeface setup happen only for new rows. Recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {

            //Typeface face used to style the fonts in the closest users on map page
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
            view_hold = new viewhold();

            //Now initialize all the fields/vies that is to be shown in this page
            view = LayoutInflater.from(activity).inflate(R.layout.customnearby, null);
            view_hold.text_name_info_window = view.findViewById(R.id.text_name_info_window);
            view_hold.text_name_info_window.setTypeface(face);

            view_hold.emplloyeetype = view.findViewById(R.id.emplloyeetype);
            view_hold.emplloyeetype.setTypeface(face);

            view_hold.address = view.findViewById(R.id.address);
            view_hold.address.setTypeface(face);

            view_hold.AddressDetail = view.findViewById(R.id.AddressDetail);
            view_hold.AddressDetail.setTypeface(face);

            view_hold.direction = view.findViewById(R.id.direction);

            view.setTag(view_hold);

        }else {
            view_hold = (viewhold) view.getTag();
        }

        // For the user's own location show "you" with its place
        if (CustomMarkerListItems.get(position).getLocationType().equalsIgnoreCase("user")){
            // The location type is compared ignoring case, and a null location type throws here.
            view_hold.text_name_info_window.setText("you");
            view_hold.AddressDetail.setText(CustomMarkerListItems.get(position).getLocationPlace());
        }

        // Now show the user name, employee type, location type and place to these fields/views
        view_hold.text_name_info_window.setText(CustomMarkerListItems.get(position).getUsername());
        view_hold.emplloyeetype.setText(CustomMarkerListItems.get(position).getLocationAddressType());
        // This view shows the location type; the place text goes to AddressDetail.
        view_hold.address.setText(CustomMarkerListItems.get(position).getLocationType());
        view_hold.AddressDetail.setText(CustomMarkerListItems.get(position).getLocationPlace());

        // on click Direction open the driving directions to this location in google maps
        view_hold.direction.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on every bind, so the click targets the position
            // last bound to this row.
            @Override
            public void onClick(View v) {

                //get the values of Latitude and longitude of destination point
                String Global_lat = CustomMarkerListItems.get(position).getLocationLat();
                String Global_lng = CustomMarkerListItems.get(position).getLocationLong();

                //Now set the values in the destination field and open the google map application using them
                String url = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=driving";
                // Coordinates are joined unencoded. If no app handles the view intent,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);

            }
        });

        return view;
    }

    public static class viewhold {
        TextView text_name_info_window;
        TextView emplloyeetype;
        TextView address;
        TextView AddressDetail;
        TextView direction;

        public viewhold() {
        }
    }
}

package com.draterio.smart_crms.adapters.tracking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.tracking.TrackingUser;

import java.util.ArrayList;

/**
 * Row adapter for tracked users: name, address, accuracy, time, battery, signal, active state and
 * a driving-directions link.
 */
public class CustomMarkerAdapter extends BaseAdapter{

    private ArrayList<TrackingUser> CustomMarkerListItems; //Model for all the User data that is to be shown in the Adapter
    private Activity activity; //Activity that is currently showing the Adapter

    //Constructor for Custom Marker Adater
    public CustomMarkerAdapter(Activity activity, ArrayList<TrackingUser> CustomMarkerListItems) {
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

        final viewhold view_hold;
        // Views and the typeface are built only when no recycled view is passed in. A recycled
        // view brings its holder back through the tag.
        if (view == null) {

            //Typeface face used to style the fonts in the closest users on map page
            Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

            //Now initialize all the fields/vies that is to be shown in this page
            view_hold = new viewhold();
            // With a null parent, the layout parameters on the row root are not applied by the
            // inflater.
            view = LayoutInflater.from(activity).inflate(R.layout.custom_info_window, null);

            view_hold.address = view.findViewById(R.id.text_address_info_windo);
            view_hold.address.setTypeface(face);

            view_hold.name = view.findViewById(R.id.text_name_info_window);
            view_hold.name.setTypeface(face);

            view_hold.directiom = view.findViewById(R.id.viewDirection);
            view_hold.directiom.setTypeface(face);

            view_hold.accuracy = view.findViewById(R.id.text_accuracy_info_window);
            view_hold.accuracy.setTypeface(face);

            view_hold.time = view.findViewById(R.id.text_time_info_window);
            view_hold.time.setTypeface(face);

            view_hold.batter_level = view.findViewById(R.id.battery_percentage);
            view_hold.batter_level.setTypeface(face);

            view_hold.text_battery = view.findViewById(R.id.text_battery);
            view_hold.text_battery.setTypeface(face);

            view_hold.text_signal = view.findViewById(R.id.text_signal);

            view_hold.button_battery = view.findViewById(R.id.button_battery);
            view_hold.button_signal = view.findViewById(R.id.button_signal);

            view_hold.local=view.findViewById(R.id.active_image);
            // The holder must be stored here, or the recycled branch below gets null from getTag.
            view.setTag(view_hold);
        }else {
            view_hold = (viewhold) view.getTag();
        }

        // Now show all the user data such as address, name, accuracy, time, battery strength etc that exists in database to these fields/views
        view_hold.address.setText(CustomMarkerListItems.get(position).getAddress());
        view_hold.name.setText(CustomMarkerListItems.get(position).getName());
        view_hold.accuracy.setText(CustomMarkerListItems.get(position).getAccuracy());
        view_hold.time.setText(CustomMarkerListItems.get(position).getTimeString());
        // Battery strength is shown with a percent sign, for example 80 becomes "80%".
        view_hold.batter_level.setText(CustomMarkerListItems.get(position).getBatteryStrength() + "%");

        //Show the battery strength and signal icon of the user using this fields/views
        view_hold.button_battery.setBackgroundResource(CustomMarkerListItems.get(position).getBatteryIcon());
        // These getters are used as drawable resource ids for the button backgrounds.
        view_hold.button_signal.setBackgroundResource(CustomMarkerListItems.get(position).getSignalIcon());

        //Now check the Status of the User if User is currently active or not using IF statements to set images accordingly
        // If true then user is active so show the active image in the field otherwise set the inactive image in the field
        if(CustomMarkerListItems.get(position).getUserStatus().equalsIgnoreCase("true")){
            // Only a status equal to "true" (case ignored) counts as active. Any other string
            // shows the inactive image, and a null status throws.
            Drawable img = activity.getResources().getDrawable(R.drawable.active);
            view_hold.local.setImageDrawable(img);
        } else {
            Drawable img = activity.getResources().getDrawable(R.drawable.inactive);
            view_hold.local.setImageDrawable(img);
        }

        // on click Direction open the driving directions to the user's location in google maps
        view_hold.directiom.setOnClickListener(new View.OnClickListener() {
            // A new listener replaces the old one on every bind, so a recycled row always opens
            // directions for the position it was last bound to.
            @Override
            public void onClick(View v) {

                //get the values of Latitude and longitude of destination point
                String Global_lat = CustomMarkerListItems.get(position).getLat();
                String Global_lng = CustomMarkerListItems.get(position).getLng();

                //Now set the values in the destination field and open the google map application using them
                String url = "https://www.google.com/maps/dir/?api=1&destination=" + Global_lat + "," + Global_lng + "&travelmode=driving";
                // Latitude and longitude are joined unencoded, for example "12.97" and "77.59"
                // give destination=12.97,77.59. If no app handles the view intent, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);

            }
        });

        return view;
    }

    /**
     * Cached in the row view's tag so recycled rows skip the lookups and the typeface setup.
     */
    public static class viewhold {
        TextView name;
        TextView address;
        TextView accuracy;
        TextView time, batter_level;
        TextView text_battery;
        TextView text_signal;
        TextView button_battery,button_signal;
        ImageView local;
        TextView directiom;

        public viewhold() {
        }
    }

}

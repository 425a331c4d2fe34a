/*
 * Lists DARListItem entries as rows of the dar_latlng_list layout, each showing the item's start
 * location and time in a font loaded from assets. getView inflates and styles a row only when no
 * recycled view is given, stores the two text views in a viewholder tag, and rebinds their text on
 * every call.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

public class TrackingLatLngAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<DARListItem> dar_List_Items;
    public static class viewholder {
        TextView address;
        TextView time;
    }
    public TrackingLatLngAdapter(Activity activity, ArrayList<DARListItem> dar_List_Items) {
        this.activity = activity;
        this.dar_List_Items=dar_List_Items;
    }

    @Override
    public int getCount() {
        return dar_List_Items.size();
    }

    @Override
    public Object getItem(int position) {
        return dar_List_Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        viewholder vholde;
        if (view==null){
            vholde=new viewholder();
            view= LayoutInflater.from(activity).inflate(R.layout.dar_latlng_list,null);
            // The typeface is created once per inflated row; recycled rows keep the font already
            // set on their views.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");
            vholde.address=(TextView)view.findViewById(R.id.text_address_latlng);
            vholde.time=(TextView)view.findViewById(R.id.text_time_latlng);
            vholde.address.setTypeface(typeface);
            vholde.time.setTypeface(typeface);
            view.setTag(vholde);
        }else {
            vholde=(viewholder)view.getTag();
        }
        // The address view shows getStartLocation, so each row gives where its entry began.
        vholde.address.setText(dar_List_Items.get(position).getStartLocation());
        vholde.time.setText(dar_List_Items.get(position).getTime());
        return view;
    }
}

/*
 * Supplies the map marker info window. One layout is inflated at construction and refilled for
 * each marker with a customer name and a distance, and it carries two buttons. The marker title
 * holds a list position and a name separated by "||", and the snippet holds the distance text.
 * getInfoWindow stores that position in a field, and onClick later passes it to the listener as a
 * remark or a payment, so a click acts on the marker shown last.
 */
package com.draterio.smart_crms.adapters.billing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.CollectionAddRemarkPayment;
import com.draterio.smart_crms.view.CustomTextView;

import java.util.regex.Pattern;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter, View.OnClickListener {
    private Context context;
    private View view;
    private CustomTextView tvCustomerName,tvDistance,tvTextDistance;
    private Button btnAddPayment,btnAddRemark;
    private int pos;
    private CollectionAddRemarkPayment listener;


    public CustomInfoWindowAdapter(Context context,CollectionAddRemarkPayment listener) {
        this.context = context;
        this.listener = listener;
        // Inflated once with no parent, so every call to getInfoWindow returns this same View
        // instance.
        view= LayoutInflater.from(context).inflate(R.layout.collection_info_window,null);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
        // Pattern.quote is needed because split takes a regex, and in a regex a bare "|" would
        // match the empty string. A title "3||Acme" splits into ["3", "Acme"].
        String[] dataArray=marker.getTitle().split(Pattern.quote("||"));
        String distance=marker.getSnippet();
        tvCustomerName=(CustomTextView)view.findViewById(R.id.tvCustomerName);
        tvDistance=(CustomTextView)view.findViewById(R.id.tvDistance);
        tvTextDistance=(CustomTextView)view.findViewById(R.id.tvTextDistance);
        btnAddPayment=(Button)view.findViewById(R.id.btnAddPayment);
        btnAddRemark=(Button)view.findViewById(R.id.btnAddRemark);
        btnAddPayment.setOnClickListener(this);
        btnAddRemark.setOnClickListener(this);
        // The part before "||" must be numeric, or parseInt throws NumberFormatException. A title
        // without "||" yields one element, so reading index 1 below throws.
        pos=Integer.parseInt(dataArray[0]); //0 is set int title for position
        tvCustomerName.setTypeface(face);
        tvTextDistance.setTypeface(face);
        tvDistance.setTypeface(face);
        tvCustomerName.setText(dataArray[1]);
        tvDistance.setText(distance);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
         switch(v.getId()){

             case R.id.btnAddRemark:
                 listener.addRemark(pos);
                 break;

             case R.id.btnAddPayment:
                  listener.addPayment(pos);
                 break;

         }
    }
}

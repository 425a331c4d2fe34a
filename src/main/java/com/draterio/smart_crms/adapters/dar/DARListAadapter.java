/*
 * Renders DAR entries for a swipe list: each row shows the client name, a one-letter avatar built
 * from its first character, the contacted person, contact type, dates and product, in a light
 * typeface loaded from assets. Rows follow the ViewHolder pattern, so views are looked up and
 * styled only when a row is inflated. The avatar's circle background cycles through four
 * drawables, chosen by the row position modulo the length of the dar_list_color resource array.
 */
package com.draterio.smart_crms.adapters.dar;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

/**
 * adapter has been created to show all the dar data in swipe list view
 *
 */

public class DARListAadapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<DARListItem> dar_List_Items;

    /**
     * Scratch values rewritten in every getView call; they carry no meaning from one row to the
     * next.
     */
    private char upperTemp;
    /**
     * Only its length is read; it sets how many positions one color cycle spans.
     */
    private int[] color_array;
    private int count = 0;

    public DARListAadapter(Activity activity,
                           ArrayList<DARListItem> dar_List_Items) {
        this.activity = activity;
        this.dar_List_Items = dar_List_Items;
        color_array = activity.getResources().getIntArray(R.array.dar_list_color);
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
        return 0;
    }

    /**
     * Views of one row, cached so getView avoids repeated findViewById calls; layout_color is the
     * container behind the avatar letter.
     */
    public static class ViewHolder {

        TextView clientname, client_initial, contactedpaerson, contacttype, createddate,
                requestdate, productname, status, text_contactedpaerson, text_contacttype, text_createddate,
                text_requestdate, text_productname, text_status;
        RelativeLayout layout_color;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The typeface is created from assets on every call, recycled rows included, though it is
        // applied only when a row is inflated.
        Typeface face = Typeface.createFromAsset(activity.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.dar_swipe_list_layout, null);

            holder.clientname = (TextView) convertView.findViewById(R.id.Client_name);
            holder.clientname.setTypeface(face);

            holder.client_initial = (TextView) convertView.findViewById(R.id.client_initial);
            holder.client_initial.setTypeface(face);

            holder.text_contactedpaerson = (TextView) convertView.findViewById(R.id.text_contacted);
            holder.text_contactedpaerson.setTypeface(face);

            holder.text_contacttype = (TextView) convertView.findViewById(R.id.text_contact_type);
            holder.text_contacttype.setTypeface(face);

            holder.text_createddate = (TextView) convertView.findViewById(R.id.text_Created_date);
            holder.text_createddate.setTypeface(face);

            holder.text_requestdate = (TextView) convertView.findViewById(R.id.tv_request);
            holder.text_requestdate.setTypeface(face);

            holder.text_productname = (TextView) convertView.findViewById(R.id.text_product);
            holder.text_productname.setTypeface(face);

            holder.contactedpaerson = (TextView) convertView.findViewById(R.id.contacted);
            holder.contactedpaerson.setTypeface(face);

            holder.contacttype = (TextView) convertView.findViewById(R.id.contact_type);
            holder.contacttype.setTypeface(face);

            holder.createddate = (TextView) convertView.findViewById(R.id.create_date);
            holder.createddate.setTypeface(face);

            holder.requestdate = (TextView) convertView.findViewById(R.id.request_date);
            holder.requestdate.setTypeface(face);

            holder.productname = (TextView) convertView.findViewById(R.id.product);
            holder.productname.setTypeface(face);

            holder.layout_color = (RelativeLayout) convertView.findViewById(R.id.client_initial_layout);

            // The holder is tagged onto the row so a recycled row skips the lookups and typeface
            // setup above.
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        holder.clientname.setText(dar_List_Items.get(position).getClient_name());
        // The initial is read back from the TextView; a null name is shown as empty text, so it
        // also ends up in the catch below.
        String s = holder.clientname.getText().toString();
        try {

            // An empty name makes charAt throw. The exception is caught and upperTemp is set to a
            // blank, so no earlier row's letter is shown.
            upperTemp = s.charAt(0);

        }catch (Exception e){
            upperTemp = ' ';
        }

        // Example: a client named acme yields the initial A; digits and symbols pass through
        // toUpperCase unchanged.
        holder.client_initial.setText("" + Character.toUpperCase(upperTemp));
        holder.contactedpaerson.setText(dar_List_Items.get(position).getContacted_person());
        holder.contacttype.setText(dar_List_Items.get(position).getContact_type());
        holder.createddate.setText(dar_List_Items.get(position).getCreated_date());
        holder.productname.setText(dar_List_Items.get(position).getproduct_name());
        holder.requestdate.setText(dar_List_Items.get(position).getRequest_date());

        // Example: if the resource array holds four colors, position 6 gives 6 % 4 = 2 and the
        // green circle. An empty array would make this modulo throw an ArithmeticException.
        count = position % color_array.length;

        switch (count) {

            case 0:

                holder.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_red_circle));
                break;

            case 1:

                holder.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_blue_circlr));
                break;

            case 2:

                holder.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_green_circle));

                break;

            case 3:

                holder.layout_color.setBackground(activity.getResources().getDrawable(R.drawable.bg_yellow_circle));

                break;
            // Remainders above 3 set no background, so such a row keeps the circle left from the
            // view it was recycled from, or the layout's default on a new row.
            default:

                break;
        }

        return convertView;
    }
}

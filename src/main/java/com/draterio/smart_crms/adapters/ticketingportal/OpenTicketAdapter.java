/*
 * Feeds a ListView with open-ticket rows built from OpenRowItems: status icon, ticket number,
 * date, problem text, and an optional escalation level, contact person and client name. getView
 * inflates a row only when none is recycled, and caches its views and their layout padding in a
 * Viewhold. On every call it rebinds the row, first restoring the cached padding and then hiding
 * the label and value pair of each optional field whose value is null. Each optional field sets
 * visibility in both branches, so a row reused from a different item shows the right pairs.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.ticketingportal.OpenRowItems;

import java.util.List;

public class OpenTicketAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, kept by reference; the positions passed to getItem and getView index into
     * it.
     */
    private List<OpenRowItems> rowitems;
    public OpenTicketAdapter(Context context, List<OpenRowItems> list_open_tickets)
    {
        this.context = context;
        this.rowitems = list_open_tickets;
    }
    @Override
    public int getCount() {
        return rowitems.size();
    }

    @Override
    public Object getItem(int position) {
        return  rowitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // List.indexOf gives the first index holding an equal item, so duplicate items share the
        // lowest id.
        return rowitems.indexOf(getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Viewhold holder;
        // No recycled view: inflate the row, look up its views and apply the asset typeface to
        // each text view.
        if (convertView == null)
        {
            convertView = layout.inflate(R.layout.open_list_items, null);
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
            holder = new Viewhold();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.ticketno = (TextView) convertView.findViewById(R.id.ticketnumber);
            holder.ticketno.setTypeface(type);
            holder.date_TextView = (TextView) convertView.findViewById(R.id.textDate);
            holder.date_TextView.setTypeface(type);
            holder.date_createTextview = (TextView)convertView.findViewById(R.id.textview_Date);
            holder.date_createTextview.setTypeface(type);
            holder. Problem_text = (TextView) convertView.findViewById(R.id.textproblem);
            holder.Problem_text.setTypeface(type);
            // Records the padding the layout gave this view before any binding changes it.
            // applyPadding can then undo the bottom padding of 15 set below when the row is reused
            // for an item that has the field.
            holder.problemPadding = paddingOf(holder.Problem_text);
            holder. specific_problem = (TextView) convertView.findViewById(R.id.textproblemcategory);
            holder.specific_problem.setTypeface(type);
            holder.specificPadding = paddingOf(holder.specific_problem);
            holder. txtview_escalate = (TextView) convertView.findViewById(R.id.txtview_escalation);
            holder. txtview_escalate.setTypeface(type);
            holder. txt_escalate = (TextView) convertView.findViewById(R.id.txtescalation);
            holder. txt_escalate.setTypeface(type);
            holder.txtview_clientname = (TextView) convertView.findViewById(R.id.textview_client_name);
            holder.txtview_clientname.setTypeface(type);
            holder.txt_client = (TextView) convertView.findViewById(R.id.textclient_name);
            holder.txt_client.setTypeface(type);
            holder.txtview_contact = (TextView)convertView.findViewById(R.id.txtview_contactname);
            holder.txtview_contact.setTypeface(type);
            holder.txt_contact = (TextView) convertView.findViewById(R.id.txt_contactname);
            holder.txt_contact.setTypeface(type);

        }
        else
        {
            // Recycled row: its holder was attached as the tag when the row was first built.
            holder = (Viewhold)convertView.getTag();
        }
        OpenRowItems row_item = rowitems.get(position);
        // Setting the tag here, after both branches, is what attaches the holder to a newly
        // inflated row; on a recycled row it sets the same holder again.
        convertView.setTag(holder);
        // The value from getstaus_pic_id is used directly as a drawable resource id.
        holder.imageView.setImageResource(row_item.getstaus_pic_id());
        holder.date_TextView.setText(row_item.getdate());
        holder.specific_problem.setText(row_item.getproblem());
        holder.ticketno.setText(row_item.getTicketno());
        // Restore the layout padding first, because the else branches below may set a bottom
        // padding of 15. Without this reset, a recycled row would keep that padding even when its
        // item has every field.
        applyPadding(holder.Problem_text, holder.problemPadding);
        applyPadding(holder.specific_problem, holder.specificPadding);
        // The escalation pair shows only when the level is non-null; an empty string still shows
        // the pair.
        if(row_item.getEscalate_level() != null)
        {
            holder.txt_escalate.setText(row_item.getEscalate_level());
            holder.txt_escalate.setVisibility(View.VISIBLE);
            holder.txtview_escalate.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txt_escalate.setVisibility(View.GONE);
            holder.txtview_escalate.setVisibility(View.GONE);
            // setPadding(0,0,0,15) zeroes left, top and right padding and sets bottom to 15 pixels
            // on both problem views. An item with no escalation and no contact gets it twice, with
            // the same result.
            holder.Problem_text.setPadding(0,0,0,15);
            holder.specific_problem.setPadding(0,0,0,15);
        }
        if(row_item.getContact_person() != null)
        {
            holder.txt_contact.setText(row_item.getContact_person());
            holder.txt_contact.setVisibility(View.VISIBLE);
            holder.txtview_contact.setVisibility(View.VISIBLE);
        }
        else{
            holder.txt_contact.setVisibility(View.GONE);
            holder.txtview_contact.setVisibility(View.GONE);
            holder.Problem_text.setPadding(0,0,0,15);
            holder.specific_problem.setPadding(0,0,0,15);
        }
        // The client name only toggles visibility and never changes the padding.
        if(row_item.getClientname() != null)
        {
            holder.txt_client.setText(row_item.getClientname());
            holder.txt_client.setVisibility(View.VISIBLE);
            holder.txtview_clientname.setVisibility(View.VISIBLE);
        }
        else{
            holder.txt_client.setVisibility(View.GONE);
            holder.txtview_clientname.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Snapshot order is left, top, right, bottom, matching the order of setPadding's arguments
     * that applyPadding relies on.
     */
    private static int[] paddingOf(TextView v) {
        return new int[]{v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()};
    }
    private static void applyPadding(TextView v, int[] p) {
        v.setPadding(p[0], p[1], p[2], p[3]);
    }
    /**
     * One instance per inflated row, held as that row's tag. The padding arrays are kept per row
     * because each row's views come from their own inflation.
     */
    public class Viewhold {
        int[] problemPadding;
        int[] specificPadding;
        TextView greater_sign;
        TextView txtview_escalate;
        TextView txt_escalate;
        TextView Problem_text;
        TextView specific_problem;
        TextView txt_contact;
        TextView txtview_contact;
        ImageView imageView;
        TextView ticketno;
        TextView date_TextView;
        TextView date_createTextview;
        TextView txt_client;
        TextView txtview_clientname;
    }
}

/*
 * Feeds a ListView with pending-ticket rows built from Rowitem objects. The constructor reads the
 * stored user type from Preferences once. getView then inflates employee_list_item when that type
 * is "E" or "SA" and list_item otherwise, so the layout choice is fixed for the adapter's life.
 * The same view ids are looked up in either layout. Each new row caches its views, with a typeface
 * from assets, in a Viewhold tag. Every call rebinds the icon, date, problem and ticket number,
 * then shows or hides the label and value pairs for recipient, contact, last update, escalation
 * level and client name.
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
import com.draterio.smart_crms.model.ticketingportal.Rowitem;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.List;

public class PendingAdapter extends BaseAdapter {
    private List<Rowitem> rowitems;
    private Context context;
    private String userType;
    private Preferences preferences;
    public PendingAdapter(Context context, List<Rowitem> rowitems) {
        this.context = context;
        this.rowitems = rowitems;
        // Preferences.getInstance(context) supplies stored values. The user type is read only
        // here, so a change to it affects only adapters created afterwards.
        preferences =Preferences.getInstance(context);
        // user type decides which row layout is used
        userType = preferences.getString("userType");
    }
    @Override
    public int getCount() {
        return rowitems.size();}

    @Override
    public Object getItem(int position) {
        return rowitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // List.indexOf returns the first index with an equal item, so for distinct items the id
        // equals the position.
        return rowitems.indexOf(getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView builds a row. A recycled row already has its holder attached,
        // from the setTag at the end of this block.
        if(convertView ==null)
        {
            Viewhold holder = new Viewhold();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The typeface is loaded from assets once per newly inflated row.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
            // contentEquals compares exact characters, so case matters. For example, "e" or "Sa"
            // falls through to list_item.
            if(userType.contentEquals("E") || userType.contentEquals("SA")) {
                convertView = layoutInflater.inflate(R.layout.employee_list_item, null);
            }
            else {
                convertView = layoutInflater.inflate(R.layout.list_item, null);
            }
            // These ids are read from whichever layout was inflated, so both layouts must define
            // each of them for the casts and setTypeface calls below.
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.ticketno = (TextView) convertView.findViewById(R.id.ticketnumber);
            holder.ticketno.setTypeface(type);
            holder.textView_createdate = (TextView) convertView.findViewById(R.id.textviewDate);
            holder.textView_createdate.setTypeface(type);
            holder.txt_createdate = (TextView) convertView.findViewById(R.id.textDate);
            holder.txt_createdate.setTypeface(type);
            holder.txtview_lastupdate = (TextView)convertView.findViewById(R.id.txt_lastupdate);
            holder.txtview_lastupdate.setTypeface(type);
            holder.txt_lastupdate = (TextView) convertView.findViewById(R.id.txt_update);
            holder.txt_lastupdate.setTypeface(type);
            holder.to = (TextView) convertView.findViewById(R.id.textView_to);
            holder.to.setTypeface(type);
            holder. Problem_text = (TextView) convertView.findViewById(R.id.textproblem);
            holder. Problem_text.setTypeface(type);
            holder. specific_problem = (TextView) convertView.findViewById(R.id.textproblemcategory);
            holder. specific_problem.setTypeface(type);
            holder.name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.name.setTypeface(type);
            holder.txt_escalatelevel = (TextView)convertView.findViewById(R.id.txtescalation);
            holder.txt_escalatelevel.setTypeface(type);
            holder.txtview_escalate = (TextView)convertView.findViewById(R.id.txtview_escalation);
            holder.txtview_escalate.setTypeface(type);
            holder.txt_clientname = (TextView)convertView.findViewById(R.id.textclient_name);
            holder.txt_clientname.setTypeface(type);
            holder.txtview_clientname = (TextView)convertView.findViewById(R.id.textview_client_name);
            holder.txtview_clientname.setTypeface(type);
            holder.txtview_contact = (TextView)convertView.findViewById(R.id.txtview_contactname);
            holder.txtview_contact.setTypeface(type);
            holder.txt_contact = (TextView) convertView.findViewById(R.id.txt_contactname);
            holder.txt_contact.setTypeface(type);
            convertView.setTag(holder);
        }
        // The holder is read from the tag on both paths: a new row had it set just above, and a
        // recycled row carries it from its first inflation.
        Viewhold holder = (Viewhold) convertView.getTag();
        Rowitem row_item = rowitems.get(position);
        // A zero id skips setImageResource and clears the image instead.
        if(row_item.getstaus_pic_id()!= 0)
        {
            holder.imageView.setImageResource(row_item.getstaus_pic_id());
        }
        else
        {
            // Clearing the drawable keeps a recycled row from showing the previous item's icon.
            holder.imageView.setImageDrawable(null);
        }
        holder.txt_createdate.setText(row_item.getdate());
        holder.specific_problem.setText(row_item.getproblem());
        holder.ticketno.setText(row_item.getTicketno());
        // The recipient and name pair share one check on getto(). When getto() is non-null, the
        // name is set and shown whatever getName() returns.
        if(row_item.getto() !=null)
        {
            holder.name.setVisibility(View.VISIBLE);
            holder.to.setVisibility(View.VISIBLE);
            holder.name.setText(row_item.getName());
            holder.to.setText(row_item.getto());
        }
        else
        {
            holder.name.setVisibility(View.GONE);
            holder.to.setVisibility(View.GONE);
        }
        if(row_item.getContact_person() != null)
        {
            holder.txt_contact.setText(row_item.getContact_person());
            holder.txt_contact.setVisibility(View.VISIBLE);
            holder.txtview_contact.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txt_contact.setVisibility(View.GONE);
            holder.txtview_contact.setVisibility(View.GONE);
        }
        // Unlike the other optional fields, last update is hidden when its text is empty rather
        // than when it is null. equalsIgnoreCase against "" is true only for the empty string.
        if(!row_item.getlast_update().toString().equalsIgnoreCase(""))
        {
            holder.txt_lastupdate.setText(row_item.getlast_update());
            holder.txt_lastupdate.setVisibility(View.VISIBLE);
            holder.txtview_lastupdate.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txt_lastupdate.setVisibility(View.GONE);
            holder.txtview_lastupdate.setVisibility(View.GONE);
        }
        // The escalation pair is shown for any non-null level, including an empty one.
        if(row_item.getEscalate_level() != null)
        {
            holder.txt_escalatelevel.setText(row_item.getEscalate_level());
            holder.txt_escalatelevel.setVisibility(View.VISIBLE);
            holder.txtview_escalate.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.txt_escalatelevel.setVisibility(View.GONE);
            holder.txtview_escalate.setVisibility(View.GONE);
        }
        // The client name pair follows the same null rule; both branches set visibility so
        // recycled rows are reset.
        if(row_item.getClientName() !=null)
        {
            holder.txt_clientname.setText(row_item.getClientName());
            holder.txt_clientname.setVisibility(View.VISIBLE);
            holder.txtview_clientname.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.txt_clientname.setVisibility(View.GONE);
            holder.txtview_clientname.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Cached views for one inflated row, stored as its tag and reused whenever the row is
     * recycled.
     */
    public class Viewhold {
        TextView greater_sign;
        ImageView imageView;
        TextView ticketno;
        TextView textView_createdate;
        TextView txt_createdate;
        TextView Problem_text;
        TextView specific_problem;
        TextView txt_contact;
        TextView txtview_contact;
        TextView name;
        TextView to;
        TextView txt_lastupdate;
        TextView txtview_lastupdate;
        TextView txtview_escalate;
        TextView txt_escalatelevel;
        TextView txtview_clientname;
        TextView txt_clientname;

    }

}

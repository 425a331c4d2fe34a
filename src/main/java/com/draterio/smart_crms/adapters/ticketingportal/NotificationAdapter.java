/*
 * Feeds a ListView with notification rows, each showing the name, date, ticket number and message
 * of one NotificationRowItem from the list given at construction. The list is kept by reference,
 * and getCount, getItem and getView all read it, so changes the caller makes to it show up once
 * the list view refreshes. A row is inflated only when no recycled view is passed in. Its four
 * text views are looked up, given a typeface from assets and cached in a Viewhold stored as the
 * view's tag. Later calls with a recycled view reuse that holder and only rebind the text.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.NotificationRowItem;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private Context context;
    private List<NotificationRowItem> lis_NotificationRowItems;
    public NotificationAdapter(Context context ,List<NotificationRowItem> lis_NotificationRowItems) {
        this.context = context;
        this.lis_NotificationRowItems = lis_NotificationRowItems;
    }
    @Override
    public int getCount() {
        return lis_NotificationRowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return lis_NotificationRowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // List.indexOf returns the first index whose element equals the item at this position. For
        // distinct items this is the position itself, but duplicate items share the lowest index.
        return lis_NotificationRowItems.indexOf(getItem(position));
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Viewhold holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder built. Otherwise the holder saved as the tag is reused.
        if(convertView == null)
        {
            // Inflated with a null parent, so layout params from the row layout's root are not
            // applied; the lint warning for that is suppressed above.
            convertView = layoutInflater.inflate(R.layout.notification_listitem, null);
            holder = new Viewhold();
            // The typeface is loaded from assets once per newly inflated row, never for recycled
            // rows.
            Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");
            holder.date = (TextView) convertView.findViewById(R.id.textView_date);
            holder.date.setTypeface(type);
            holder.ticketno = (TextView) convertView.findViewById(R.id.textView_ticketnumber);
            holder.ticketno.setTypeface(type);
            holder.name = (TextView) convertView.findViewById(R.id.textview_by);
            holder.name.setTypeface(type);
            holder.message = (TextView) convertView.findViewById(R.id.textview_message);
            holder.message.setTypeface(type);
            // The tag carries this holder to later calls that receive this view as convertView.
            convertView.setTag(holder);
        }
        else{
            holder = (Viewhold) convertView.getTag();

        }
        // Bind on every call so recycled rows show the current item
        NotificationRowItem notif_rowitem = lis_NotificationRowItems.get(position);
        holder.name.setText(notif_rowitem.getName());
        holder.date.setText(notif_rowitem.getDate());
        holder.ticketno.setText(notif_rowitem.getTicketno());
        holder.message.setText(notif_rowitem.getMessage());
        return convertView ;
    }
    /**
     * Cached view lookups for one inflated row, so recycled rows skip findViewById.
     */
    public class Viewhold
    {
        TextView ticketno ;
        TextView date ;
        TextView time ;
        TextView name ;
        TextView message ;
        TextView arrow ;
    }
    }

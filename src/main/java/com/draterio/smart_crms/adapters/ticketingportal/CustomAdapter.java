/*
 * Backs a list of support tickets with a text filter over ticket number and problem text. The
 * constructor copies the given tickets into two lists: rowitems is what getCount, getItem and
 * getView read, and rowitems2 keeps the full set. filterData rebuilds rowitems from rowitems2 and
 * notifies the view, so filtering never drops a ticket for good and an empty query restores them
 * all. getView reuses rows through a tag-stored holder and shows each optional field only when the
 * ticket has it.
 */
package com.draterio.smart_crms.adapters.ticketingportal;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.ticketingportal.Rowitem;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends BaseAdapter {

    private Context context;
    /**
     * rowitems is the visible, possibly filtered list; rowitems2 is the unfiltered copy it is
     * rebuilt from. Both are new lists, so adding or removing items in the caller's list later
     * does not reach the adapter.
     */
    private List<Rowitem> rowitems = null, rowitems2;
    private int lastPosition = -1;
    int count = 0;
    int[] color_array;

    public CustomAdapter(Context context, List<Rowitem> rowitems) {
        this.context = context;
        this.rowitems = new ArrayList<Rowitem>();
        this.rowitems.addAll(rowitems);
        this.rowitems2 = new ArrayList<Rowitem>();
        this.rowitems2.addAll(rowitems);
        color_array = context.getResources().getIntArray(R.array.dar_list_color);
    }

    /* view holder class */
    public class Viewholder {
        ImageView imageView;
        TextView date_TextView, to, name, text_date, Problem_text,
                ticketno, lastupdate, text_lastupdate, greater_sign,
                specific_problem, txt_escalatelevel, txtview_escalation,
                txt_clientname, txtview_clientname, txtview_contact,
                txt_contact;
    }

    @Override
    public int getCount() {
        return rowitems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to this row's item, so the id equals the
        // position unless an earlier element is equal to it.
        return rowitems.indexOf(getItem(position));
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        Viewholder holer = null;
        // The font is loaded and applied only when a new row is inflated; reused rows keep the
        // typefaces set here.
        if (converView == null) {

            holer = new Viewholder();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converView = mInflater.inflate(R.layout.list_item, null);

            Typeface face = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Humanst521_Lt_BT_Light.ttf");

            // set graphics
            holer.imageView = (ImageView) converView
                    .findViewById(R.id.imageView1);
            holer.ticketno = (TextView) converView
                    .findViewById(R.id.ticketnumber);
            holer.ticketno.setTypeface(face);
            holer.date_TextView = (TextView) converView
                    .findViewById(R.id.textDate);
            holer.date_TextView.setTypeface(face);
            holer.text_date = (TextView) converView
                    .findViewById(R.id.textviewDate);
            holer.text_date.setTypeface(face);
            holer.lastupdate = (TextView) converView.findViewById(R.id.txt_update);
            holer.lastupdate.setTypeface(face);
            holer.text_lastupdate = (TextView) converView
                    .findViewById(R.id.txt_lastupdate);
            holer.text_lastupdate.setTypeface(face);
            holer.Problem_text = (TextView) converView
                    .findViewById(R.id.textproblem);
            holer.Problem_text.setTypeface(face);
            holer.specific_problem = (TextView) converView
                    .findViewById(R.id.textproblemcategory);
            holer.specific_problem.setTypeface(face);
            holer.name = (TextView) converView.findViewById(R.id.textView_name);
            holer.name.setTypeface(face);
            holer.to = (TextView) converView.findViewById(R.id.textView_to);
            holer.to.setTypeface(face);
            holer.txt_escalatelevel = (TextView) converView
                    .findViewById(R.id.txtescalation);
            holer.txt_escalatelevel.setTypeface(face);
            holer.txtview_escalation = (TextView) converView
                    .findViewById(R.id.txtview_escalation);
            holer.txtview_escalation.setTypeface(face);
            holer.txt_clientname = (TextView) converView
                    .findViewById(R.id.textclient_name);
            holer.txt_clientname.setTypeface(face);
            holer.txtview_clientname = (TextView) converView
                    .findViewById(R.id.textview_client_name);
            holer.txtview_clientname.setTypeface(face);
            holer.txtview_contact = (TextView) converView
                    .findViewById(R.id.txtview_contactname);
            holer.txtview_contact.setTypeface(face);
            holer.txt_contact = (TextView) converView
                    .findViewById(R.id.txt_contactname);
            holer.txt_contact.setTypeface(face);

            converView.setTag(holer);
        }
        holer = (Viewholder) converView.getTag();
        Rowitem row_item = rowitems.get(position);

        holer.imageView.setImageResource(row_item.getstaus_pic_id());
        holer.date_TextView.setText(row_item.getdate());
        holer.specific_problem.setText(row_item.getproblem());
        holer.ticketno.setText(row_item.getTicketno());

        // Last update is shown only when it is not the empty string. Label and value are toggled
        // together, and both branches set visibility because rows are reused.
        if (!"".equals(row_item.getlast_update())) {
            holer.lastupdate.setText(row_item.getlast_update());
            holer.lastupdate.setVisibility(View.VISIBLE);
            holer.text_lastupdate.setVisibility(View.VISIBLE);
        } else {
            holer.lastupdate.setVisibility(View.GONE);
            holer.text_lastupdate.setVisibility(View.GONE);
        }

        // Sender name and recipient are shown as a pair, gated on the recipient being non-null
        // rather than the name.
        if (row_item.getto() != null) {
            holer.name.setText(row_item.getName());
            holer.to.setText(row_item.getto());
            holer.name.setVisibility(View.VISIBLE);
            holer.to.setVisibility(View.VISIBLE);
        } else {
            holer.name.setVisibility(View.GONE);
            holer.to.setVisibility(View.GONE);
        }

        // Contact, escalation level and client name follow the same rule: a null value hides both
        // the value and its label view.
        if (row_item.getContact_person() != null) {
            holer.txt_contact.setText(row_item.getContact_person());
            holer.txt_contact.setVisibility(View.VISIBLE);
            holer.txtview_contact.setVisibility(View.VISIBLE);
        } else {
            holer.txt_contact.setVisibility(View.GONE);
            holer.txtview_contact.setVisibility(View.GONE);
        }

        if (row_item.getEscalate_level() != null) {
            holer.txt_escalatelevel.setText(row_item.getEscalate_level());
            holer.txt_escalatelevel.setVisibility(View.VISIBLE);
            holer.txtview_escalation.setVisibility(View.VISIBLE);
        } else {
            holer.txt_escalatelevel.setVisibility(View.GONE);
            holer.txtview_escalation.setVisibility(View.GONE);
        }

        if (row_item.getClientName() != null) {
            holer.txt_clientname.setText(row_item.getClientName());
            holer.txt_clientname.setVisibility(View.VISIBLE);
            holer.txtview_clientname.setVisibility(View.VISIBLE);
        } else {
            holer.txt_clientname.setVisibility(View.GONE);
            holer.txtview_clientname.setVisibility(View.GONE);
        }

        return converView;
    }

    /**
     * query must be non-null, and every ticket's number and problem must be non-null, since each
     * is lowercased. Matching is a case-insensitive substring test: query "Net" becomes "net" and
     * keeps a ticket whose problem is "Network down".
     */
    public void filterData(String query) {

        query = query.toLowerCase();
        Log.v("MyListAdapter", String.valueOf(rowitems.size()));
        // Clearing first means the rebuilt list holds only the current query's matches, with
        // nothing left from an earlier query.
        rowitems.clear();

        // Both tests are true only for the empty query, which restores the full copy in its
        // original order.
        if (query.isEmpty() || query.contentEquals("")) {
            rowitems.addAll(rowitems2);

        } else {

            for (Rowitem list : rowitems2) {

                if (list.getTicketno().toLowerCase().contains(query)
                        || list.getproblem().toLowerCase().contains(query)) {
                    // Matches keep their order from the full list.
                    rowitems.add(list);

                }
            }

        }
        Log.v("MyListAdapter", String.valueOf(rowitems.size()));
        // Tells the attached list to redraw from the rebuilt rowitems.
        notifyDataSetChanged();
    }
}

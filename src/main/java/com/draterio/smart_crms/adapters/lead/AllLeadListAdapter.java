/*
 * Renders the lead list as swipeable rows for LeadAllListActivity. Each row shows a company name,
 * its capitalised first letter in a colored circle, and a back layer revealed by swiping. Rows
 * reuse a holder type from OpportunityLeadAdapter, stored in the view tag. Listeners are wired
 * once, when a row view is first inflated, while text, swipe mode and colors are set on every
 * call. Tapping the revealed layer opens OpportunityNextFollowUp and closes the list screen;
 * tapping the surface only shows a toast.
 */
package com.draterio.smart_crms.adapters.lead;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.lead.LeadAllListActivity;
import com.draterio.smart_crms.activities.lead.OpportunityNextFollowUp;
import com.draterio.smart_crms.model.lead.OpportunityModel;

import java.util.ArrayList;

public class AllLeadListAdapter extends BaseAdapter {

    /**
     * Typed as the activity rather than a plain Context because the swipe action calls finish on
     * it.
     */
    private LeadAllListActivity context;
    private ArrayList<OpportunityModel> alLeadList;
    private int count = 0;
    /**
     * Loaded once in the constructor; only its length is used, to cycle row colors.
     */
    private final int[] color_array;
    private View star;


    public AllLeadListAdapter(LeadAllListActivity context, ArrayList<OpportunityModel> alLeadList) {
        this.context = context;
        this.alLeadList = alLeadList;
        color_array= context.getResources().getIntArray(R.array.dar_list_color);
    }

    @Override
    public int getCount() {
        // Row count comes straight from the list, while getItem and getItemId carry no per-row
        // data, so the list view works with positions alone.
        return alLeadList.size();
    }

    @Override
    public Object getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int i) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OpportunityLeadAdapter.ViewHolder_OMS holder;
        // A new row is inflated and its holder filled. A recycled row brings its holder back
        // through the tag, which skips the lookups and the listener setup.
        if (convertView == null) {
            holder = new OpportunityLeadAdapter.ViewHolder_OMS();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_lead_list, null);
            holder.comapny_name = (TextView) convertView.findViewById(R.id.tvCompanyName);
           holder.customerType = (TextView) convertView.findViewById(R.id.tvCustomerType);
            holder.segmentType = (TextView) convertView.findViewById(R.id.tvSegmentType);
            holder.client_initial = (TextView) convertView.findViewById(R.id.client_initial);
            holder.layout_color = (RelativeLayout) convertView.findViewById(R.id.client_initial_layout);

            holder.item = (SwipeLayout) convertView.findViewById(R.id.swipe_item);
            // Attached once per row view, this handler passes no data about the row, so the next
            // screen gets no indication of which lead was swiped.
            holder.item.findViewById(R.id.bottom_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iShowDetails = new Intent(context, OpportunityNextFollowUp.class);
                    context.startActivity(iShowDetails);
                    // finish closes the list activity right after starting the next screen, so
                    // going back does not return to this list.
                    context.finish();
                }
            });
            holder.item.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Click on surface", Toast.LENGTH_SHORT).show();
                }
            });

            convertView.setTag(holder);
        } else {
           holder = (OpportunityLeadAdapter.ViewHolder_OMS) convertView.getTag();
        }

        holder.comapny_name.setText(alLeadList.get(position).getCompanyName());

        // The initial is read back from the text just set on the view, so it matches
        // getCompanyName.
        String companyName = holder.comapny_name.getText().toString();
        // Example: "acme traders" gives "A"; an empty name clears the initial instead of calling
        // charAt(0) on an empty string.
        if (!companyName.isEmpty()) {
            char companyAlphabet = companyName.charAt(0);
            holder.client_initial.setText("" + Character.toUpperCase(companyAlphabet));
        } else {
            holder.client_initial.setText("");
        }
        // PullOut mode moves the back layer along with the dragged surface.
        holder.item.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.item.addRevealListener(R.id.bottom_wrapper, new SwipeLayout.OnRevealListener() {
            @Override
            public void onReveal(View child, SwipeLayout.DragEdge edge, float fraction, int distance) {
                star = child.findViewById(R.id.tvHidden);
            }
        });

        //initial circle and swipe background color set
        count = position % (color_array.length);
        switch (count) {
            case 0:
                holder.layout_color.setBackground(context.getResources().getDrawable(R.drawable.bg_red_circle));

                // Every case sets both the circle and the back layer, so a recycled row takes the
                // colors for its new position.
                holder.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A6e54342"));

                break;
            case 1:
                holder.layout_color.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_circlr));
                holder.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A61f97e5"));

                break;
            case 2:
                holder.layout_color.setBackground(context.getResources().getDrawable(R.drawable.bg_green_circle));
                holder.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#C3689012"));
                break;
            case 3:
                holder.layout_color.setBackground(context.getResources().getDrawable(R.drawable.bg_yellow_circle));
                holder.item.findViewById(R.id.bottom_wrapper).setBackgroundColor(Color.parseColor("#A6f8be1c"));
                break;
        }

        return convertView;
    }

    public static class ViewHolder_OMS {
        TextView comapny_name, customerType, city, status, segmentType, action;
        TextView cr_type, approval_status, created_by, created_date, customer_type, text_cr_type, text_approval_status, text_created_by, text_created_date, text_customer_type, leadSource, services, text_service;
        TextView star, client_initial;
        RelativeLayout layout_color;
        SwipeLayout item;
        SwipeLayout swipeLayout;
    }

}

/*
 * Lists leads from a list of Datum in parametrique_all_lead rows and turns four texts in each row
 * into links to lead screens. Each click builds a fragment (Installation_webview,
 * ViewProcessFragment, FragmentRemark or CancelRemark) with the row's lead id and process data in
 * a Bundle, and puts it in the host activity's container_bodys, adding a back stack entry named
 * after MyWorkLead. The host Context must therefore be an AppCompatActivity that has that
 * container. addData appends to the same list the constructor received, so the caller's list grows
 * too.
 */
package com.draterio.smart_crms.activities.parametric_oms;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.oms.CancelRemark;
import com.draterio.smart_crms.fragments.oms.FragmentRemark;
import com.draterio.smart_crms.fragments.oms.Installation_webview;
import com.draterio.smart_crms.fragments.oms.MyWorkLead;
import com.draterio.smart_crms.fragments.oms.ViewProcessFragment;
import com.draterio.smart_crms.model.parametrique.Datum;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    private List<Datum> omsList;
    private Context mContext;

    /**
     * notifyDataSetChanged runs after each appended item, so the view redraws from the whole list;
     * an empty argument changes nothing.
     */
    public void addData(List<Datum> data) {
        for (Datum bean : data) {
            omsList.add(bean);
            notifyDataSetChanged();
        }
    }

    /**
     * Static, so it holds no reference to the adapter; the constructor finds all seven texts and
     * the card once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView leadnumber, location, slaTime, cancel, tvhidden, tvComment, tvView;
        public LinearLayout layoutFooter;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            leadnumber = (TextView) view.findViewById(R.id.lead_number);
            location = (TextView) view.findViewById(R.id.location_id);
            slaTime = (TextView) view.findViewById(R.id.sla_time);
            tvhidden = (TextView) view.findViewById(R.id.tvInstallation);
            tvComment = (TextView) view.findViewById(R.id.tvComment);
            tvView = (TextView) view.findViewById(R.id.tvView);
            cancel = (TextView) view.findViewById(R.id.tvCancel);
            cardView = (CardView) view.findViewById(R.id.card_view);

        }

    }

    /**
     * mcontex is later cast to AppCompatActivity in every click handler, so any other kind of
     * Context fails on the first click.
     */
    public MoviesAdapter(List<Datum> moviesList, Context mcontex) {
        mContext = mcontex;
        this.omsList = moviesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parametrique_all_lead, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final because the four click listeners below capture it; each listener uses the item
        // bound at that time, and rebinding a reused row replaces them.
        final Datum omss = omsList.get(position);

        // A row whose customer name is "Footer", in any case, gets no text or visibility change
        // but still gets all four listeners.
        if (!omss.getCustomerName().equalsIgnoreCase("Footer")) {
            try {

                holder.cardView.setVisibility(View.VISIBLE);
                holder.leadnumber.setText(omss.getCustomerName());
                holder.location.setText(omss.getLocation());
                holder.slaTime.setText(omss.getSLA());
                holder.tvhidden.setText(omss.getProcess_name());


            } catch (Exception e) {
                // Any exception while filling the row is logged, and the remaining fields keep
                // whatever the view last held.
                Log.i("error", e.getLocalizedMessage());
            }
        }


        holder.tvhidden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Installation_webview installationDetail = new Installation_webview();
                Bundle bundle = new Bundle();
                bundle.putString("Leaad_number", omss.getLeadId());
                bundle.putString("process_id", omss.getProcess_id());
                bundle.putString("status", omss.getLeadStatus());
                bundle.putString("process_name", omss.getProcess_name());
                installationDetail.setArguments(bundle);

                // The bundle is built either way, but the webview screen opens only when the
                // process name is non-empty.
                if (!omss.getProcess_name().equalsIgnoreCase("")) {
                    FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    // The back stack entry is named after MyWorkLead; all four handlers use that
                    // same name.
                    manager.beginTransaction().replace(R.id.container_bodys, installationDetail).addToBackStack(MyWorkLead.class.getName()).commit();
                }
            }


        });

        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewProcessFragment viewProcessFragment = new ViewProcessFragment();
                Bundle bundle = new Bundle();
                // Without a lead id the screen is not opened, and a toast tells the user instead.
                if (omss.getLeadId() != null) {

                    bundle.putString("Leaad_number", omss.getLeadId());
                    viewProcessFragment.setArguments(bundle);
                    FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    manager.beginTransaction().replace(R.id.container_bodys, viewProcessFragment).addToBackStack(MyWorkLead.class.getName()).commit();
                } else
                    Toast.makeText(mContext, "Lead id can not be empty", Toast.LENGTH_LONG).show();


            }
        });

        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentRemark fragmentRemark = new FragmentRemark();
                Bundle bundle = new Bundle();
                bundle.putString("Leaad_number", omss.getLeadId());
                bundle.putString("process_id", omss.getProcess_id());
                fragmentRemark.setArguments(bundle);
                FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                manager.beginTransaction().replace(R.id.container_bodys, fragmentRemark).addToBackStack(MyWorkLead.class.getName()).commit();
            }
        });

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cancel screen with the same arguments as the remark screen.
                CancelRemark cancelRemark = new CancelRemark();
                Bundle bundle = new Bundle();
                bundle.putString("Leaad_number", omss.getLeadId());
                bundle.putString("process_id", omss.getProcess_id());
                cancelRemark.setArguments(bundle);
                FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
                manager.beginTransaction().replace(R.id.container_bodys, cancelRemark).addToBackStack(MyWorkLead.class.getName()).commit();
            }
        });



    }

    @Override
    public int getItemCount() {

        return omsList.size();

    }
}

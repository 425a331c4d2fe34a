/*
 * Shows tracked employees in a RecyclerView and narrows the rows by name through a Filter. Each
 * row shows the name, the last address (or a GPS-off notice when it is empty), the insert time and
 * the last-login value, with an icon chosen from the active flag and the movement status. Two list
 * fields share the work: the constructor's list is the fixed source that filtering searches, and
 * the displayed list, read by getItemCount and onBindViewHolder, is swapped by updateList and by
 * published filter results. Row buttons open the live-location screen, the time-frame detail
 * screen, or a report fragment for that employee.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.tracking.DetailLocationWithTimeFrameActivity;
import com.draterio.smart_crms.activities.tracking.EmployeeCurrentLocation;
import com.draterio.smart_crms.fragments.tracking.Report_Fragment;
import com.draterio.smart_crms.model.tracking.TrackingList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class EmployeeTrackerAdapter extends RecyclerView.Adapter<EmployeeTrackerAdapter.EmpViewHolder> implements Filterable {
    /**
     * Rows currently shown; getItemCount and onBindViewHolder index into it, so each swap is
     * followed by notifyDataSetChanged, as both updateList and publishResults do.
     */
    private List<TrackingList> tracking_user;
    /**
     * Source list for filtering, set once in the constructor and never reassigned, so it holds the
     * unfiltered rows.
     */
    private List<TrackingList> contactListFiltered;
    /**
     * Used to inflate resources, load images and start activities; the report button also casts it
     * to AppCompatActivity, so it must be one.
     */
    private Context mContext;

    /**
     * Both list fields start as the same list instance, so an empty query brings back exactly the
     * rows shown at construction.
     */
    public EmployeeTrackerAdapter(List<TrackingList> dar_List_Items, Context context) {
        mContext = context;
        this.tracking_user = dar_List_Items;
        contactListFiltered = dar_List_Items;
    }

    @Override
    public EmployeeTrackerAdapter.EmpViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.employee_tracking_list, viewGroup, false);
        EmployeeTrackerAdapter.EmpViewHolder empviewHolder = new EmployeeTrackerAdapter.EmpViewHolder(itemView);
        return empviewHolder;
    }

    /**
     * Replaces only the displayed rows; the next filter run still searches the constructor's list,
     * so rows set here are replaced as soon as a query is typed or cleared.
     */
    public void updateList(List<TrackingList> list) {
        tracking_user = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final EmployeeTrackerAdapter.EmpViewHolder empViewHolder, final int position) {


        // position refers to the displayed, possibly filtered, list and not to the source list.
        final TrackingList trackingList = tracking_user.get(position);

        empViewHolder.username.setText(trackingList.getName());
        // contentEquals("") matches only a zero-length address, so an address of spaces is shown
        // as it is.
        empViewHolder.phone.setText(trackingList.getAddress().contentEquals("") ? "GPS is switched off" : trackingList.getAddress());
        empViewHolder.location.setText(trackingList.getInsertOn());
        empViewHolder.active.setText(trackingList.getRecentLoginMin() + "  ago");

        // Glide loads the image as a bitmap straight into this holder's image view, so a reused
        // view drops its earlier request.
        Glide.with(mContext).load(trackingList.getImage()).asBitmap().dontAnimate().into(empViewHolder.imageView);


        // The active flag is compared as the exact, case-sensitive string "true"; any other value,
        // such as "True", takes the inactive branch.
        if (trackingList.getActive().contentEquals("true")) {
            Drawable img = mContext.getResources().getDrawable(R.drawable.active);
            Drawable ideal = mContext.getResources().getDrawable(R.drawable.ideal);
            Drawable moving = mContext.getResources().getDrawable(R.drawable.moving);
            Drawable travelling = mContext.getResources().getDrawable(R.drawable.travelling);

            // Status is matched case-insensitively against "idle", "movement" and "traveling" (the
            // statuses the filters send). Any other status, including an empty one, falls back to
            // the generic active icon.
            if (trackingList.getEmp_status().equalsIgnoreCase("idle")) {
                empViewHolder.active.setCompoundDrawablesWithIntrinsicBounds(ideal, null, null, null);
            } else if (trackingList.getEmp_status().equalsIgnoreCase("movement")) {
                empViewHolder.active.setCompoundDrawablesWithIntrinsicBounds(moving, null, null, null);
            } else if (trackingList.getEmp_status().equalsIgnoreCase("traveling")) {
                empViewHolder.active.setCompoundDrawablesWithIntrinsicBounds(travelling, null, null, null);
            } else {
                empViewHolder.active.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
            // Padding is in pixels; both branches set the icon and padding so a recycled row never
            // keeps the previous row's icon.
            empViewHolder.active.setCompoundDrawablePadding(5);


        } else {
            Drawable img = mContext.getResources().getDrawable(R.drawable.inactive);
            empViewHolder.active.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            empViewHolder.active.setCompoundDrawablePadding(5);

        }
        // Listeners are set on every bind so each one captures this row's current item; a recycled
        // holder's old listener is replaced.
        empViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EmployeeCurrentLocation.class);
                intent.putExtra("emp_id", trackingList.getLoginId());
                mContext.startActivity(intent);
            }
        });


        empViewHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(mContext, DetailLocationWithTimeFrameActivity.class);
                intent.putExtra("emp_id", trackingList.getLoginId());
                intent.putExtra("emp_name", trackingList.getName());
                mContext.startActivity(intent);

            }
        });
        empViewHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The report fragment gets id and name as arguments, replaces the content of
                // Navigation_container, and is put on the back stack so Back returns to this list.
                Report_Fragment f = new Report_Fragment();
                Bundle b = new Bundle();
                b.putString("emp_id", trackingList.getLoginId());
                b.putString("emp_name", trackingList.getName());
                f.setArguments(b);
                ((AppCompatActivity) mContext).getSupportFragmentManager()
                        .beginTransaction().replace(R.id.Navigation_container, f)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after filtering only matching rows are counted.
        return tracking_user.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering runs on the Filter's worker thread
        // and publishResults on the UI thread, and only publishResults touches tracking_user.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<TrackingList> result;
                // An empty query returns the source list itself, not a copy.
                if (charString.isEmpty()) {
                    result = contactListFiltered;

                } else {
                    List<TrackingList> filteredList = new ArrayList<>();
                    // Each row is kept when its lowercased name contains the lowercased query:
                    // "AB" keeps a row named "xaby", because "xaby" contains "ab". Rows keep their
                    // source order.
                    for (TrackingList row : contactListFiltered) {
                        // name match condition
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The source list is left unchanged, so the next query again starts from all rows.
                tracking_user = (ArrayList<TrackingList>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class EmpViewHolder extends RecyclerView.ViewHolder {
        TextView username;
        TextView phone;
        TextView location, detail, active, report, view, map;
        CircleImageView imageView;

        /**
         * Views are looked up once per holder, so later binds only set their content.
         */
        public EmpViewHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.img_tag_people);
            username = (TextView) itemView.findViewById(R.id.text_tag_people_name);
            phone = (TextView) itemView.findViewById(R.id.text_people_phone_number);
            location = (TextView) itemView.findViewById(R.id.location);
            map = (TextView) itemView.findViewById(R.id.map);
            view = (TextView) itemView.findViewById(R.id.tvView);
            report = (TextView) itemView.findViewById(R.id.tvReport);
            detail = (TextView) itemView.findViewById(R.id.detail);
            active = (TextView) itemView.findViewById(R.id.checkBox_tag_people);

        }
    }
}

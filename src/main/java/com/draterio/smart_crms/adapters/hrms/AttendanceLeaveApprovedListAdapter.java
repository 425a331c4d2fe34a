/*
 * Binds a list of leave requests to rows of an Android ListView, showing employee name,
 * designation, leave name with a matching icon, dates and a colour-coded status. getView uses the
 * holder pattern: a row is inflated, its views looked up and styled once, and the holder is stored
 * as the view's tag for reuse when the list hands the row back. Because rows are recycled, each
 * bind resets every text, icon and colour it may have changed before, using defaults captured from
 * the freshly inflated layout.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.model.hrms.AttendanceLeaveApprovedModal;

import java.util.ArrayList;

public class AttendanceLeaveApprovedListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list is kept by reference; getCount and getView read it directly, so the
     * caller's changes appear once the list redraws, for example after notifyDataSetChanged.
     */
    private ArrayList<AttendanceLeaveApprovedModal> data;
    private ImageLoader imageLoader;
    public AttendanceLeaveApprovedListAdapter(Activity a, ArrayList<AttendanceLeaveApprovedModal> d) {
        activity = a;
        data = d;
        // One loader per adapter, shared by every row for the employee photos.
        imageLoader=new ImageLoader(activity);
    }
    public int getCount() {
        return data.size();
    }
    public Object getItem(int position) {
        return data.get(position);
    }
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.attndane_swipe_list_item_container_layout, null);
            holder.img_back = (RelativeLayout) convertView.findViewById(R.id.approval_emp_img_layout);
            // The font is loaded from assets only when a row is first inflated, not on each bind,
            // and is applied to every text view except status.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
            holder.text = (TextView) convertView.findViewById(R.id.approve_employee_name);
            holder.text.setTypeface(font);
            holder.image = (ImageView) convertView.findViewById(R.id.approve_employee_image);
            holder.leave_img = (ImageView)convertView.findViewById(R.id.approve_leavename_img);
            holder.design = (TextView) convertView.findViewById(R.id.approve_designation);
            holder.design.setTypeface(font);
            holder.date = (TextView) convertView.findViewById(R.id.approve_edit_time);
            holder.date.setTypeface(font);
            holder.days=(TextView)convertView.findViewById(R.id.days_date_leave);
            holder.days.setTypeface(font);
            // Captures the layout's own days label before any bind changes it, so a full-day row
            // can restore it after a half-day row wrote "Date : " into the same recycled view.
            holder.days_label=holder.days.getText();
            holder.to_date=(TextView)convertView.findViewById(R.id.edit_to_date);
            holder.to_date.setTypeface(font);
            holder.edit_days=(TextView)convertView.findViewById(R.id.edit_days_date_leave);
            holder.edit_days.setTypeface(font);
            holder.lname = (TextView) convertView.findViewById(R.id.approve_edit_leave_name);
            holder.lname.setTypeface(font);
            holder.status=(TextView)convertView.findViewById(R.id.edit_applied_status);
            // Remembers the layout's default status colour so that statuses other than the three
            // handled below fall back to it on a recycled row.
            holder.status_color=holder.status.getCurrentTextColor();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.design.setText(data.get(position).getDesig());
        // A null leave type would throw below. The match trims spaces and ignores case, so " full
        // day leave " counts as full day; any other value is shown as a half day.
        String type_of_halffull=data.get(position).getL_type();
        if(type_of_halffull.trim().equalsIgnoreCase("Full day leave")){
            holder.days.setText(holder.days_label);
            holder.edit_days.setText(data.get(position).getFrom());

            holder.date.setText("To :");
            holder.to_date.setVisibility(View.VISIBLE);
            holder.to_date.setText(data.get(position).getTo());
        }else{
            // Half day: the from-date goes under "Date : " and the getFirst_half value fills the
            // second slot after "Type : ".
            holder.date.setText("Type : ");
            holder.to_date.setVisibility(View.VISIBLE);
            holder.to_date.setText(data.get(position).getFirst_half());
            holder.edit_days.setText(data.get(position).getFrom());
            holder.days.setText("Date : ");
        }
        holder.lname.setText(data.get(position).getL_name());
        ImageView image = holder.image;
        // The photo string and the target view go to the shared loader, which fills the image
        // view.
        imageLoader.DisplayImage(data.get(position).getE_img(), image);

        holder.status.setText(data.get(position).getL_status());
        // Reset first, then at most one of the checks below overrides it; for example "Approved"
        // turns green, while "Rejected" keeps the default colour.
        holder.status.setTextColor(holder.status_color);
        if(data.get(position).getL_status().equalsIgnoreCase("pending")){
            holder.status.setTextColor(activity.getResources().getColor(R.color.yellow));
        }
        if(data.get(position).getL_status().equalsIgnoreCase("cancelled")||data.get(position).getL_status().equalsIgnoreCase("Cancelled By User")){
            holder.status.setTextColor(activity.getResources().getColor(R.color.red));
        }
        if(data.get(position).getL_status().equalsIgnoreCase("approved")){
            holder.status.setTextColor(activity.getResources().getColor(R.color.green));
        }
        holder.text.setText(data.get(position).getE_name());
        String leave_name=data.get(position).getL_name();
        // Names match case-insensitively but exactly, and the final else sets a fallback icon, so
        // every bind replaces the previous row's icon.
        if(leave_name.equalsIgnoreCase("Sick Leave")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.sick_leave));
        } else if(leave_name.equalsIgnoreCase("Earned Leave")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.earned_leave));
        }else if(leave_name.equalsIgnoreCase("Casual Leave")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.casual_leave));
        }else if(leave_name.equalsIgnoreCase("Paternity Leave")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.paternity_leave));
        }else if(leave_name.equalsIgnoreCase("Retainer Leave")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.retainer_leave));
        }else if(leave_name.equalsIgnoreCase("Leave without Pay")){
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.leave_without_pay));
        }else {
            holder.leave_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.other_leaves));
        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row and the defaults captured from it; stored as that row's
     * tag.
     */
    public static class ViewHolder {
        RelativeLayout img_back;
        TextView text, design,date,days,lname,to_date,edit_days, reason,status;
        ImageView image,leave_img;
        CharSequence days_label;
        int status_color;
    }
}

/*
 * Feeds leave-type items, each with a background icon, a leave figure and a type name, into
 * Android list views. Items are appended with either addElement overload, and each append
 * refreshes the attached views; getView reuses row views through a holder stored in the view's
 * tag.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.AttendanceLeaveTypeItem;

import java.util.ArrayList;

public class AttendanceLeaveTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AttendanceLeaveTypeItem> arrayList;
    private LayoutInflater inflater;
    public AttendanceLeaveTypeAdapter(Context context) {
        super();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list starts empty; items arrive only through addElement.
        arrayList = new ArrayList<>();
    }
    /**
     * Every add calls notifyDataSetChanged, so attached views rebuild after each element, not
     * once per batch.
     */
    public void addElement(Object icon, String label,String leave) {
        AttendanceLeaveTypeItem dashboard_item = new AttendanceLeaveTypeItem(icon, label,leave);
        arrayList.add(dashboard_item);
        notifyDataSetChanged();
    }
    /**
     * Adds a ready-made item, with the same refresh as the other overload.
     */
    public void addElement(AttendanceLeaveTypeItem dashboard_item) {
        arrayList.add(dashboard_item);
        notifyDataSetChanged();
    }
    public int getCount() {
        return arrayList.size();
    }
    public AttendanceLeaveTypeItem getItem(int position) {
        return arrayList.get(position);
    }
    public long getItemId(int arg0) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View vi, ViewGroup arg2) {
        ViewHolder holder;
        if (vi == null) {
            vi = inflater.inflate(R.layout.attendance_leave_type_item, null);
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout) vi.findViewById(R.id.attendance_leave_type_circle);
            holder.leave=(TextView)vi.findViewById(R.id.attendance_leave_left);
            holder.leaveType=(TextView)vi.findViewById(R.id.attendance_leave_type_name);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        AttendanceLeaveTypeItem dashboard_item = getItem(position);
        // The icon is untyped: an Integer is taken as a drawable resource id, a Drawable is set
        // directly, and any other value, including null, leaves whatever background the reused
        // view already had.
        if (dashboard_item.getIcon() instanceof Integer) {
            holder.relativeLayout.setBackgroundResource((Integer) dashboard_item.getIcon());
        } else if (dashboard_item.getIcon() instanceof Drawable) {
            holder.relativeLayout.setBackground((Drawable) dashboard_item.getIcon());
        }
        // getLeave fills the leave figure and getLeaveType fills the type name.
        holder.leave.setText(dashboard_item.getLeave());
        holder.leaveType.setText(dashboard_item.getLeaveType());
        return vi;
    }

    public static class ViewHolder {
        RelativeLayout relativeLayout;
        TextView leave,leaveType;
    }
}

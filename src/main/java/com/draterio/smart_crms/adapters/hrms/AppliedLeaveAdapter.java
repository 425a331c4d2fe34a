/*
 * Renders AppliedLeaveModel entries as leave-request rows. Each row shows the leave name with an
 * icon chosen by that name, a status colored by its text, the full-day or half-day type, and
 * either a date range or a half-day detail. getView inflates a row once, keeps its views in a
 * Holder stored as the tag, and rebinds every field from the model at the given position. The
 * single field h is overwritten by each call, so it refers to whichever row was bound last.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.AppliedLeaveModel;

import java.util.List;

public class AppliedLeaveAdapter  extends BaseAdapter{
	
	private Activity activity;
	private List<AppliedLeaveModel> applied_model;
	/**
	 * Reassigned at the start of every getView to the holder of the row being bound, so a call
	 * never depends on its earlier value.
	 */
	private Holder h =null;
	public AppliedLeaveAdapter(Activity activity, List<AppliedLeaveModel> leaveName) {
		this.activity=activity;
		applied_model=leaveName;
	}
	@Override
	public int getCount() {
		return applied_model.size();
	}

	@Override
	public Object getItem(int pos) {
		return applied_model.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	/**
	 * View references for one row, plus the saved text of the "to" label that half-day rows
	 * overwrite.
	 */
	class Holder {
		TextView leave_name,noPReview;
		TextView lfrom,lto;
		TextView lstatus,lFull_half;
		ImageView img;
		ProgressBar progressBar;
		ImageView applied_lay_circle;
		TextView from,to,leave_status;
		CharSequence toLabel;
		
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		if (v == null) {
			h = new Holder();
			v = LayoutInflater.from(activity).inflate(R.layout.attndance_applied_adapter, null);
			Typeface typeface=Typeface.createFromAsset(activity.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
			
			 h.applied_lay_circle=(ImageView)v.findViewById(R.id.applied_lay_circle);
			
				h.leave_name=(TextView) v.findViewById(R.id.applied_leave_name);
				h.leave_name.setTypeface(typeface);
				
				h.leave_status = (TextView) v.findViewById(R.id.status);
				h.leave_status.setTypeface(typeface);
				
				h.lto=(TextView) v.findViewById(R.id.applied_edit_to);
				h.lto.setTypeface(typeface);
				
				h.lfrom=(TextView) v.findViewById(R.id.applied_edit_from);
				h.lfrom.setTypeface(typeface);
				
				h.lFull_half=(TextView) v.findViewById(R.id.applied_leave_type);
				h.lFull_half.setTypeface(typeface);
				
				h.lto=(TextView) v.findViewById(R.id.applied_edit_to);
				h.lto.setTypeface(typeface);
				
				h.img=(ImageView) v.findViewById(R.id.applied_sick_img);
				
				h.from=(TextView) v.findViewById(R.id.applied_from);
				h.from.setTypeface(typeface);
				
				h.to=(TextView) v.findViewById(R.id.applied_to);
				h.to.setTypeface(typeface);
				// Captured once at inflation, before any bind changes the label, so it keeps the
				// layout's own text. Full-day rows use it to restore the label.
				h.toLabel=h.to.getText();
				
				h.lstatus=(TextView) v.findViewById(R.id.applied_status);
				h.lstatus.setTypeface(typeface);
				
			v.setTag(h);
		} else {
			h=(Holder) v.getTag();
		}
		
		h.leave_name.setText(applied_model.get(position).getLeaveName());
		// Names are matched case-insensitively against six known leave kinds. Any other name, such
		// as "Maternity Leave", falls to the other_leaves icon. getLeaveName must not be null, or
		// equalsIgnoreCase throws.
		if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Sick Leave")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.sick_leave));
			
		}else if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Casual Leave")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.casual_leave));
			}else if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Earned Leave")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.earned_leave));
			}else if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Paternity Leave")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.paternity_leave));
			}else if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Retainer Leave")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.retainer_leave));
			}else if(applied_model.get(position).getLeaveName().equalsIgnoreCase("Leave without Pay")){
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.leave_without_pay));
			}else{
			h.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.other_leaves));
			}
		
		
		h.leave_status.setText(applied_model.get(position).getStatus());
		// The color follows the status case-insensitively: "pending" is yellow, "cancelled" or
		// "cancelled by user" is red, and "approved" is green. Any other status sets no color, so
		// a reused row keeps the color its view already had.
		if(applied_model.get(position).getStatus().equalsIgnoreCase("pending")){
			h.leave_status.setTextColor(activity.getResources().getColor(R.color.yellow));
			}
			
			if(applied_model.get(position).getStatus().equalsIgnoreCase("cancelled")||applied_model.get(position).getStatus().equalsIgnoreCase("Cancelled By User")){
				h.leave_status.setTextColor(activity.getResources().getColor(R.color.red));
				}
			
			if(applied_model.get(position).getStatus().equalsIgnoreCase("approved")){
				h.leave_status.setTextColor(activity.getResources().getColor(R.color.green));
				}
		h.lFull_half.setText(applied_model.get(position).getType());
		// Full-day rows show the from and to dates and put back the original "to" label. The
		// half-day test reads the type just written to lFull_half, which is the same getType
		// value. It shows the half description where the end date goes, labelled "Type : ". A type
		// matching neither branch leaves these views as the reused row had them.
		if(applied_model.get(position).getType().equalsIgnoreCase("Full Day Leave")){
			h.lfrom.setText(applied_model.get(position).getFrom());
			h.lto.setVisibility(View.VISIBLE);
			h.lto.setVisibility(View.VISIBLE);
			h.lto.setText(applied_model.get(position).getTo());
			h.to.setText(h.toLabel);
			}else if(h.lFull_half.getText().toString().equalsIgnoreCase("Half Day Leave")){
			h.lfrom.setText(applied_model.get(position).getFrom());
			h.lto.setText(applied_model.get(position).getLeave_half());
			h.to.setText("Type : ");
			}
		
			// The status text now shown is checked against the same three groups and gets the same
			// colors as above.
			String status = h.leave_status.getText().toString();
			if(status.equalsIgnoreCase("cancelled")||status.equalsIgnoreCase("cancelled by user")){
				
				h.leave_status.setTextColor(activity.getResources().getColor(R.color.red));
			}
			if(status.equalsIgnoreCase("pending")){
				
				h.leave_status.setTextColor(activity.getResources().getColor(R.color.yellow));
				
			}
			if(status.equalsIgnoreCase("approved")){
				
				h.leave_status.setTextColor(activity.getResources().getColor(R.color.green));
			}
			
		return v;
	}

}

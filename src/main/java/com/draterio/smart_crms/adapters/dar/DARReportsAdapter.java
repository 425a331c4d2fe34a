/*
 * Binds a list of DARListItem records to rows of a list widget: getCount and getItem read straight
 * from the list passed in, and getView fills one row of the dar_report_list_item layout per call.
 * A row is inflated and styled only when no recycled view is offered. Its TextViews are cached in
 * a Viewholder kept as the row's tag. Every call then rewrites the values from the item at that
 * position. The report field scrolls inside its row, and a touch listener decides when the parent
 * list may take the drag.
 */
package com.draterio.smart_crms.adapters.dar;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

public class DARReportsAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Held by reference and not copied, so every count, lookup and bind reads the caller's current
	 * list, and positions are indexes into it.
	 */
	private ArrayList<DARListItem> dar_List_Items;

	public DARReportsAdapter(Activity activity, ArrayList<DARListItem> dar_List_Items) {
		this.activity = activity;
		this.dar_List_Items = dar_List_Items;
	}

	@Override
	public int getCount() {
		return dar_List_Items.size();
	}

	@Override
	public Object getItem(int position) {
		return dar_List_Items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Viewholder mBundle;
		View vi = convertView;
		// convertView is null only when the list has no recycled row to give. In that case the
		// layout is inflated and the lookups and font setup run once, and the holder is saved as
		// the tag so later reuse skips findViewById.
		if (convertView == null) {
			mBundle = new Viewholder();
			vi = LayoutInflater.from(activity).inflate(
					R.layout.dar_report_list_item, null);
			// The asset font is loaded for each newly inflated row and applied to every label and
			// value view looked up below.
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
					"fonts/Humanst521_Lt_BT_Light.ttf");
			mBundle.text_company_name = (TextView) vi.findViewById(R.id.text_company_name);
			mBundle.text_company_name.setTypeface(typeface);
			mBundle.text_product = (TextView) vi.findViewById(R.id.text_product_report);
			mBundle.text_product.setTypeface(typeface);
			mBundle.text_dar_status = (TextView) vi
					.findViewById(R.id.text_DAR_status_report);
			mBundle.text_dar_status.setTypeface(typeface);
			mBundle.text_call_type = (TextView) vi
					.findViewById(R.id.text_call_type);
			mBundle.text_call_type.setTypeface(typeface);
			mBundle.text_comm_type = (TextView) vi
					.findViewById(R.id.text_communication_type_report);
			mBundle.text_comm_type.setTypeface(typeface);
			mBundle.text_end_time = (TextView) vi
					.findViewById(R.id.text_end_time_report);
			mBundle.text_end_time.setTypeface(typeface);
			mBundle.text_dar_address = (TextView) vi
					.findViewById(R.id.text_current_Dar_address);
			mBundle.text_dar_address.setTypeface(typeface);
			mBundle.text_start_time = (TextView) vi
					.findViewById(R.id.text_start_time_report);
			mBundle.text_start_time.setTypeface(typeface);
			mBundle.dar_status = (TextView) vi
					.findViewById(R.id.DAR_status_report);
			mBundle.dar_status.setTypeface(typeface);
			mBundle.dar_address = (TextView) vi
					.findViewById(R.id.current_Dar_Address);
			mBundle.dar_address.setTypeface(typeface);
			mBundle.call_type = (TextView) vi.findViewById(R.id.call_type_report);
			mBundle.call_type.setTypeface(typeface);
			mBundle.comm_type = (TextView) vi
					.findViewById(R.id.comm_type_report);
			mBundle.comm_type.setTypeface(typeface);
			mBundle.date = (TextView) vi.findViewById(R.id.DAR_date_report);
			mBundle.date.setTypeface(typeface);
			mBundle.end_time = (TextView) vi
					.findViewById(R.id.End_time_report);
			mBundle.end_time.setTypeface(typeface);
			mBundle.start_time = (TextView) vi.findViewById(R.id.start_time_report);
			mBundle.start_time.setTypeface(typeface);
			mBundle.report = (TextView) vi
					.findViewById(R.id.report_report);
			mBundle.report.setTypeface(typeface);
			mBundle.created_by = (TextView) vi
					.findViewById(R.id.textView_create_by_report);
			mBundle.created_by.setTypeface(typeface);

			mBundle.product = (TextView) vi
					.findViewById(R.id.product_name_report);
			mBundle.product.setTypeface(typeface);
			mBundle.company_name = (TextView) vi
					.findViewById(R.id.Company_name_report);
			mBundle.company_name.setTypeface(typeface);
			vi.setTag(mBundle);
		} else {
			// The row is being reused, and its tag is the Viewholder stored when it was first
			// inflated, so the same views are rebound to a new position.
			mBundle = (Viewholder) vi.getTag();
		}

		// Each value is written on every call because a recycled row still shows the text of
		// whichever item it held before.
		mBundle.dar_status.setText(dar_List_Items.get(position).getdarstatus());
		mBundle.call_type.setText(dar_List_Items.get(position).getCall_type());
		mBundle.comm_type.setText(dar_List_Items.get(position).getCommunication_type());
		
		mBundle.date.setText(dar_List_Items.get(position).getCreated_date());
		mBundle.end_time.setText(dar_List_Items.get(position).getEnd_time());
		mBundle.start_time.setText(dar_List_Items.get(position).getstart_time());
		mBundle.report.setText(dar_List_Items.get(position).getReport());
		mBundle.created_by.setText(dar_List_Items.get(position).getCreatedby());
		mBundle.product.setText(dar_List_Items.get(position).getproduct_name());
		mBundle.company_name.setText(dar_List_Items.get(position).getcompanyname());
		
		// An empty current address hides both the value and its label. A non-empty one must make
		// them VISIBLE again, because a reused row may have been hidden for an earlier item.
		// getCurrentAddress must not return null, or contentEquals throws.
		if (dar_List_Items.get(position).getCurrentAddress().contentEquals("")) {
			mBundle.dar_address.setVisibility(View.GONE);
			mBundle.text_dar_address.setVisibility(View.GONE);
		} else {
			mBundle.dar_address.setVisibility(View.VISIBLE);
			mBundle.text_dar_address.setVisibility(View.VISIBLE);
			mBundle.dar_address.setText(dar_List_Items.get(position).getCurrentAddress());
		}
		
		
		
		// ScrollingMovementMethod lets the report TextView scroll its own text when that text has
		// more lines than fit in its height.
		mBundle.report.setMovementMethod(new ScrollingMovementMethod()); 
		mBundle.report.setSelected(true);
		
		
		// Let the report scroll inside the list when its text is taller than the view
		View.OnTouchListener mOntouch=new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isLarger = false;
				TextView mtextview = (TextView) v;
				 int lineCount = mtextview.getLineCount();
				 // The text counts as taller than the view when line count times line height
				 // exceeds the view height. For example, 8 lines of 20 px make 160 px, which is
				 // more than a 100 px view, so isLarger becomes true.
				 if (lineCount * mtextview.getLineHeight() > v.getHeight()) {
					 isLarger = true;
				 }
				        
				 // Only a move event over taller text stops the parent from intercepting, so the
				 // drag scrolls the report. Any other event clears the request, so the list can
				 // scroll again.
				 if (event.getAction() == MotionEvent.ACTION_MOVE && isLarger) {
					 v.getParent().requestDisallowInterceptTouchEvent(true);
				 } else {
					 v.getParent().requestDisallowInterceptTouchEvent(false);
				 }
				// Returning false leaves the event unconsumed, so the TextView and its movement
				// method still handle it and do the scrolling.
				return false;
			}
		};
		
		
				// A new listener is made and set on each bind, replacing the one from the row's
				// earlier use.
				mBundle.report.setOnTouchListener(mOntouch);
		return vi;
	}

	/**
	 * View references for one row. Fields starting with text_ are labels that only get the font
	 * (and, for the address, are shown or hidden), while the others receive item values in
	 * getView.
	 */
	static class Viewholder {
		TextView dar_status,product;
		TextView company_name;
		TextView dar_address;
		TextView call_type;
		TextView comm_type;
		TextView date;
		TextView end_time;
		TextView start_time;
		TextView report;
		TextView created_by;
		TextView text_company_name;
		TextView text_product;
		TextView text_dar_status;
		TextView text_call_type;
		TextView text_comm_type;
		TextView text_end_time;
		TextView text_start_time;
		TextView text_dar_address;
	}

}

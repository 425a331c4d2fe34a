/*
 * Shows DARListItem records in rows of the view_dar_listitem layout using a holder-based
 * BaseAdapter. On first inflation getView looks up and styles a row's views and stores a
 * viewHolder as the row's tag. On every call it writes the item's product, call and communication
 * types, created and request dates, report text and start and end times into that holder. The
 * report scrolls within its row, and a touch listener keeps the parent list from taking drags
 * while the report text is taller than its view.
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

public class ViewDARAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * The caller's list itself, not a copy, so positions index straight into it.
	 */
	private ArrayList<DARListItem> dar_List_Items;
	
	public ViewDARAdapter(Activity activity, ArrayList<DARListItem> dar_List_Items) {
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
		// indexOf returns the first index whose element equals this item. With distinct items that
		// is the position itself, but if entries at 2 and 5 are equal, position 5 reports 2.
		return dar_List_Items.indexOf(getItem(position));
	}
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final viewHolder holder;
		View vi = convertView;

		// Only a freshly inflated row loads the asset font and looks up its views. The holder
		// saved as the tag lets reused rows skip all of this.
		if (convertView == null) {
			Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Humanst521_Lt_BT_Light.ttf");
			holder = new viewHolder();
			vi = LayoutInflater.from(activity).inflate(R.layout.view_dar_listitem, null);
			
			holder.call_type = (TextView) vi.findViewById(R.id.Call_type_View_dar);
			holder.call_type.setTypeface(typeface);
		
			holder.comm_type = (TextView) vi.findViewById(R.id.Comm_type);
			holder.comm_type.setTypeface(typeface);
			
			holder.date = (TextView) vi.findViewById(R.id.Date);//created date
			holder.date.setTypeface(typeface);
			holder.end_time = (TextView) vi.findViewById(R.id.end_time_view_dar);
			holder.end_time.setTypeface(typeface);
			
			holder.start_time = (TextView) vi.findViewById(R.id.start_time_view_dar);
			holder.start_time.setTypeface(typeface);
			
			holder.report = (TextView) vi.findViewById(R.id.text_Report);
			holder.report.setTypeface(typeface);
			
			holder.requestdate = (TextView) vi.findViewById(R.id.request_date_view_dar);//request date
			holder.requestdate.setTypeface(typeface);
			
			holder.product = (TextView) vi.findViewById(R.id.Produc_view_dar);
			holder.product.setTypeface(typeface);
			
			// These text_ views are labels. They receive the font here but are never given values
			// in getView.
			holder.text_call_type = (TextView) vi.findViewById(R.id.text_Call_type_view_dar);
			holder.text_call_type.setTypeface(typeface);
			 holder.text_comm_type = (TextView) vi.findViewById(R.id.text_comm_type);
			 holder.text_comm_type.setTypeface(typeface);
			 holder.text_end_time = (TextView) vi.findViewById(R.id.text_end_time);
			 holder.text_end_time.setTypeface(typeface);
			 holder.text_requestdate = (TextView) vi.findViewById(R.id.text_request_date_view_dar);
			 holder.text_requestdate.setTypeface(typeface);
			 
			 holder.text_start_time = (TextView) vi.findViewById(R.id.text_start_time);
			 holder.text_start_time.setTypeface(typeface);
			 
		  vi.setTag(holder);
		} else {
			holder = (viewHolder) vi.getTag();
		}

       
		// Every value is rewritten for each position because a recycled row keeps the previous
		// item's text.
		holder.product.setText(dar_List_Items.get(position).getproduct_name());
		holder.call_type.setText(dar_List_Items.get(position).getCall_type());
		holder.comm_type.setText(dar_List_Items.get(position).getCommunication_type());
		holder.date.setText(dar_List_Items.get(position).getCreated_date());
		holder.requestdate.setText(dar_List_Items.get(position).getRequest_date());
		holder.report.setText(dar_List_Items.get(position).getReport());
		holder.start_time.setText(dar_List_Items.get(position).getstart_time());
		holder.end_time.setText(dar_List_Items.get(position).getEnd_time());
		// Gives the report view its own scrolling, so long text can move inside the fixed-height
		// row.
		holder.report.setMovementMethod(new ScrollingMovementMethod()); 
		holder.report.setSelected(true);
		
		
		
		// Let the report scroll inside the list when its text is taller than the view
		View.OnTouchListener mOntouch=new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isLarger = false;
				TextView mtextview = (TextView) v;
				 int lineCount = mtextview.getLineCount();
				 // Lines times line height is the full text height. For example, 6 lines at 30 px
				 // make 180 px, which is taller than a 120 px view, so the drag should belong to
				 // the report.
				 if (lineCount * mtextview.getLineHeight() > v.getHeight()) {
					 isLarger = true;
				 }
				        
				 // During a move over taller text the parent is told not to intercept, so the
				 // report scrolls instead of the list. Every other event releases that hold.
				 if (event.getAction() == MotionEvent.ACTION_MOVE && isLarger) {
					 v.getParent().requestDisallowInterceptTouchEvent(true);
				 } else {
					 v.getParent().requestDisallowInterceptTouchEvent(false);
				 }
				return false;
			}
		};
		
		
				// Set on each bind, replacing the listener left on a reused row.
				holder.report.setOnTouchListener(mOntouch);
				
		return vi;
	}

	public static class viewHolder {
		TextView product;
		TextView company_name;
		 TextView call_type;
		 TextView comm_type;
		 TextView date;
		 TextView end_time;
		 TextView start_time;
		 TextView report;
		 TextView requestdate;
		 TextView text_company;
		 TextView text_call_type;
		 TextView text_comm_type;
		 TextView text_end_time;
		 TextView text_start_time;
		 TextView text_requestdate;
	}
}

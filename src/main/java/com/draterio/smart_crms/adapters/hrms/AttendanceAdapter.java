/*
 * Binds AttendanceListItem records to rows of the attndance_list_item layout, showing the day,
 * working hours, check-in and check-out times and locations, and an optional delay. A row is
 * inflated once, and its views are reused through a Holder stored as the view tag. Each row's
 * circle background steps through four colored drawables by position. The step count is the length
 * of the dar_list_color integer array loaded in the constructor.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.AttendanceListItem;

import java.util.List;

public class AttendanceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the color slot of the row currently being bound and is rewritten before each use.
	 */
	private int count = 0;
	/**
	 * Only its length is read. It sets how many positions pass before the color slots repeat.
	 */
	private int[] color_array;

	private List<AttendanceListItem> attendanceListItems;

	public AttendanceAdapter(Context context,
			List<AttendanceListItem> attendanceListItems) {
		this.context = context;
		this.attendanceListItems = attendanceListItems;
		color_array = context.getResources().getIntArray(R.array.dar_list_color);
	}

	@Override
	public int getCount() {
		return attendanceListItems.size();
	}

	@Override
	public Object getItem(int location) {
		return attendanceListItems.get(location);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class Holder {
		TextView txt_date_day;
		TextView txt_workinghours;
		TextView weekofftxt;
		TextView txtview_dealy;
		TextView txt_delay;
		TextView txt_start_time;
		TextView txt_close_time; 
		LinearLayout close_layout;
		RelativeLayout circle;
		TextView tvLocationOut;
		TextView tvLocationIn;

	}

	@Override
	public View getView(int posistion, View convertview, ViewGroup parent) {
		// Only a new row is inflated and has its views looked up. A recycled row already carries
		// its Holder as the tag.
		if (convertview == null) {
			Holder holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = inflater.inflate(R.layout.attndance_list_item, null);
			holder.txt_date_day = (TextView) convertview.findViewById(R.id.txt_date_day);
			holder.txt_workinghours = (TextView) convertview.findViewById(R.id.working_hours);
			holder.txtview_dealy = (TextView) convertview   .findViewById(R.id.txtview_delay);
			holder.txt_delay = (TextView) convertview.findViewById(R.id.txt_delay);
			holder.txt_start_time = (TextView) convertview.findViewById(R.id.txt_start_time);
			holder.txt_close_time = (TextView) convertview.findViewById(R.id.txt_close_time);
			holder.close_layout = (LinearLayout) convertview .findViewById(R.id.close_layout);
			holder.tvLocationIn = (TextView) convertview.findViewById(R.id.txt_attndance_address);
			holder.tvLocationOut = (TextView) convertview.findViewById(R.id.txt_attndance_location_out);
			holder.circle = (RelativeLayout) convertview.findViewById(R.id.lay_circle);
			convertview.setTag(holder);
		}
		// Read from the tag in both cases, so new and reused rows are bound the same way.
		Holder holder = (Holder) convertview.getTag();

		holder.txt_date_day.setText(attendanceListItems.get(posistion).getDate());

		// Show only the first part of the date
		String[] date=attendanceListItems.get(posistion).getDate().split("-");
		// split always yields at least one element, so date[0] exists. "07-Tue" shows "07", and a
		// date with no '-' is shown whole.
		holder.txt_date_day.setText(date[0]);
		
		holder.txt_workinghours.setText(attendanceListItems.get(posistion).getWorking_hours());
		holder.txt_start_time.setText(attendanceListItems.get(posistion).getStart_time());
		holder.txt_close_time.setText(attendanceListItems.get(posistion).getClose_time());
		// Location values are shown with fixed "Check In:" and "Check Out: " prefixes.
		holder.tvLocationIn.setText("Check In:"+ attendanceListItems.get(posistion).getLocation_in());
		holder.tvLocationOut.setText("Check Out: "+ attendanceListItems.get(posistion).getLocation_out());

		// An empty close time hides the close layout as INVISIBLE, so it keeps its space in the
		// row. Any other value shows it again on a reused row.
		if (attendanceListItems.get(posistion).getClose_time().equalsIgnoreCase("")) {
			holder.close_layout.setVisibility(View.INVISIBLE);
		} else {
			holder.close_layout.setVisibility(View.VISIBLE);
		}

		// An empty delay hides both the delay value and its label with GONE, freeing their space.
		// Otherwise the value is set and both are made visible again.
		if (attendanceListItems.get(posistion).getDelay().contentEquals("")) {
			holder.txtview_dealy.setVisibility(View.GONE);
			holder.txt_delay.setVisibility(View.GONE);
		} else {
			holder.txt_delay.setText(attendanceListItems.get(posistion).getDelay());
			holder.txtview_dealy.setVisibility(View.VISIBLE);
			holder.txt_delay.setVisibility(View.VISIBLE);
		}
		// The position modulo the array length picks the slot. With four colors, position 5 gives
		// slot 1 and a blue circle. A slot above 3 reaches the default case and sets no
		// background.
		count = posistion % color_array.length;
		switch (count) {
		case 0:
			holder.circle.setBackground(context.getResources().getDrawable(R.drawable.bg_red_circle));
			break;
		case 1:
			holder.circle.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_circlr));
			break;
		case 2:
			holder.circle.setBackground(context.getResources().getDrawable(R.drawable.bg_green_circle));
			break;
		case 3:
			holder.circle.setBackground(context.getResources().getDrawable(R.drawable.bg_yellow_circle));
			break;
		default:
			break;
		}
		return convertview;
	}

}

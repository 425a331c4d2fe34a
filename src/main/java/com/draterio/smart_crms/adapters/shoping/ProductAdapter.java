/*
 * Feeds a fixed array of product names into an AdapterView, one text row per name, and animates
 * each row as it appears. getView reuses rows through a holder stored in the view's tag. It picks
 * the animation by comparing the position with the one drawn last.
 */
package com.draterio.smart_crms.adapters.shoping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;

public class ProductAdapter extends BaseAdapter {

	private String[] product_name;
	private Context activity;
	/**
	 * Starts at -1 so the first row drawn, position 0, counts as moving down the list.
	 */
	private int lastPosition = -1;

	public ProductAdapter(Context context, String[] productname) {
		this.product_name = productname;
		this.activity = context;
	}

	@Override
	public int getCount() {
		return product_name.length;
	}

	@Override
	public Object getItem(int position) {
		return product_name[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder holder = null;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = ((LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.product_list_item, null);
			holder.txtProduct_name = (TextView) convertView
					.findViewById(R.id.txt_productname);

			convertView.setTag(holder);
		}
		holder = (Viewholder) convertView.getTag();
		holder.txtProduct_name.setText(product_name[position]);
		// A larger position than last time slides the row up from the bottom; an equal or smaller
		// one slides it down from the top. Example: after row 7, row 8 uses up_from_bottom and row
		// 6 uses down_from_top.
		Animation animation = AnimationUtils.loadAnimation(activity,
				(position > lastPosition) ? R.anim.up_from_bottom
						: R.anim.down_from_top);
		convertView.startAnimation(animation);
		lastPosition = position;
		return convertView;
	}

	public class Viewholder {
		TextView txtProduct_name;

	}
}

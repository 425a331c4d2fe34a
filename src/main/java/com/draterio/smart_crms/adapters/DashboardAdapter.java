/*
 * Supplies the views for a list of icon-and-label dashboard tiles held in memory. Callers append
 * tiles through either addElement overload, and each call tells attached views to redraw. getView
 * then inflates a new row or reuses a recycled one, keeps its image and text views in a ViewHolder
 * stored as the row's tag, and fills them from the DashboardItem at that position.
 */
package com.draterio.smart_crms.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;

import java.util.ArrayList;

public class DashboardAdapter extends BaseAdapter {

	private Context context;
	
	private LayoutInflater inflater;
	private ArrayList<DashboardItem> arrayList;
	

	public DashboardAdapter(Context context) {
		super();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		arrayList = new ArrayList<DashboardItem>();
		
	}
	
	public void addElement(Object icon, String label, DashboardItem.OnClickListner clickListner)
	{
		DashboardItem dashboard_item = new DashboardItem(icon, label, clickListner);
		arrayList.add(dashboard_item);
		// This runs once per added tile, so adding ten tiles one after another sends ten refresh
		// notices.
		notifyDataSetChanged();
	}
	
	
	public void addElement(DashboardItem item)
	{
		arrayList.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public DashboardItem getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		
		// A non-null convertView was built here earlier, so its tag already holds the ViewHolder
		// and the findViewById lookups can be skipped.
		if(convertView == null)
		{
			vi = inflater.inflate(R.layout.dashboard_widget_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) vi.findViewById(R.id.imageView_dashboard);
			holder.textView	 = (TextView)  vi.findViewById(R.id.textView_dashboard);
			vi.setTag(holder);
		}
		else
			holder = (ViewHolder) vi.getTag();
		
		DashboardItem dashboard_item = getItem(position);
		
		// The setter is chosen by the icon's runtime type: an Integer is used as a drawable
		// resource id. Any other value, null included, sets nothing, so a reused row keeps the
		// image it showed before.
		if(dashboard_item.getIcon() instanceof Integer)
		{
			holder.imageView.setImageResource((Integer)dashboard_item.getIcon());
		}
		else if(dashboard_item.getIcon() instanceof Drawable)
		{
			holder.imageView.setImageDrawable((Drawable)dashboard_item.getIcon());
		}
		else if(dashboard_item.getIcon() instanceof Bitmap)
		{
			holder.imageView.setImageBitmap((Bitmap)dashboard_item.getIcon());
		}
		
		holder.textView.setText(dashboard_item.getlabel());
		
		return vi;
	}
	
	public static class ViewHolder
	{
		ImageView imageView;
		TextView textView;
	}
}

/*
 * Builds a navigation-drawer style list that mixes menu entries with section headers. Entries are
 * appended in order, and a header is also an entry, with icon 0, whose index is recorded in
 * sectionHeader. getView asks getItemViewType whether a position is a header and passes the work
 * to the private addItem or addSection. Each of these inflates its own layout, applies the bundled
 * font and fills a Viewholder cached in the row's tag.
 */
package com.draterio.smart_crms.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.DrawerMenuItems;

import java.util.ArrayList;
import java.util.TreeSet;

public class DrawerListSeparator extends BaseAdapter {

	private ArrayList<DrawerMenuItems> arrayList = new ArrayList<DrawerMenuItems>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater  layoutInflater;
	public Context context1;
	/**
	 * getItemViewType returns only these two values, and the 2 from getViewTypeCount must match
	 * them so the list reuses a row only for a position of the same type.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_SEPARATOR = 1;
	
	public DrawerListSeparator(Context context)
	{
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context1 = context;
		
	}
	
	public void addItem(final String item, final int icon)
	{
		arrayList.add(new DrawerMenuItems(item, icon));
		notifyDataSetChanged();
	}
	
	public void addSectionHeaderItem(final String item)
	{
		arrayList.add(new DrawerMenuItems(item, 0));
		// The new header sits in the last slot: after three entries it lands at index 3. Recorded
		// indices stay valid because this class only appends entries and never removes them.
		sectionHeader.add(arrayList.size() - 1);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}
	
	public String getTitle(int position)
	{
		return arrayList.get(position).gettitle();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View Convertview, ViewGroup parent) {
		return getItemViewType(position) == TYPE_ITEM ? addItem(position, Convertview, parent) : addSection(position, Convertview, parent);
	}
	
	private View addItem(int position, View Convertview, ViewGroup parent)
	{
		Viewholder viewholder = null;
		// The font is applied only when a row is inflated, because a recycled row keeps the
		// typeface it was given then.
		Typeface font = Typeface.createFromAsset(context1.getAssets(),
				"fonts/Humanst521_Lt_BT_Light.ttf");

		if (Convertview == null) {
			viewholder = new Viewholder();
			Convertview =  layoutInflater.inflate(R.layout.drawer_list_item , null);
			viewholder.textView_title = (TextView) Convertview
					.findViewById(R.id.text_drawer);
			viewholder.textView_title.setTypeface(font);
			viewholder.imageViewicon = (ImageView) Convertview
					.findViewById(R.id.image_drawer);
			Convertview.setTag(viewholder);

		} else {
			viewholder = (Viewholder) Convertview.getTag();
		}

		viewholder.textView_title.setText(arrayList.get(position)
				.gettitle());
		// The stored icon is used as a drawable resource id.
		viewholder.imageViewicon.setImageResource(arrayList.get(position)
				.geticon());
		return Convertview;
	}
	
	private View addSection(int position, View Convertview, ViewGroup parent)
	{
		Viewholder viewholder = null;
		if (Convertview == null) {
			viewholder = new Viewholder();
			Typeface font = Typeface.createFromAsset(context1
					.getAssets(), "fonts/Humanst521_Lt_BT_Light.ttf");
			Convertview = layoutInflater.inflate(
					R.layout.listseprator, null);
			viewholder.textView_title = (TextView) Convertview
					.findViewById(R.id.listseprator_textview);
			viewholder.textView_title.setTypeface(font);
			Convertview.setTag(viewholder);
		} else {
			viewholder = (Viewholder) Convertview.getTag();
		}
		
		// A header titled "MENU", in any letter case, is drawn green, and every other header is
		// drawn red.
		if(arrayList.get(position).gettitle().equalsIgnoreCase("MENU")){
			viewholder.textView_title.setTextColor(context1.getResources().getColor(R.color.green));
		}else {
			viewholder.textView_title.setTextColor(context1.getResources().getColor(R.color.red));
		}
		
		viewholder.textView_title.setText(arrayList.get(position)
				.gettitle());
		return Convertview;
	}
	
	private static class Viewholder
	{
		TextView textView_title,textcount;;
		ImageView imageViewicon;
	}

}

/*
 * List adapter for a tracker drawer that mixes plain menu rows with section-header rows. Items and
 * headers are appended in display order to one list. The positions of the headers are remembered
 * separately, and getView uses them to choose the row layout.
 */
package com.draterio.smart_crms.fragments.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.DrawerMenuItems;

import java.util.ArrayList;
import java.util.TreeSet;

public class DrawerListSepratorTracker extends BaseAdapter {
    /**
     * These two values must stay within 0 to getViewTypeCount() - 1, which is why that method
     * returns 2.
     */
    private final int TYPE_ITEM = 0, TYPE_SEPARATOR = 1;
    private ArrayList<DrawerMenuItems> arrayList = new ArrayList<>();
    /**
     * Holds the list indexes of header rows. For example, adding a header, two items and then
     * another header stores positions 0 and 3.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<>();
    private LayoutInflater layoutInflater;


    public DrawerListSepratorTracker(Context context) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(String item, int icon) {
        arrayList.add(new DrawerMenuItems(item, icon));
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(String item) {
        // Headers are stored with icon 0, and their index is recorded right after the add, so
        // size() - 1 is the new row's position.
        arrayList.add(new DrawerMenuItems(item, 0));
        sectionHeader.add(arrayList.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    public String getTitle(int postion) {
        return arrayList.get(postion).gettitle();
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
        // The position doubles as the id, so ids shift if rows are ever inserted before existing
        // ones.
        return position;
    }

    @Override
    public View getView(int position, View Convertview, ViewGroup parent) {
        // The ListView only hands back a recycled view of the same view type, so each builder can
        // safely cast the tag to its own holder.
        return (getItemViewType(position) == TYPE_ITEM) ? addItem(position, Convertview, parent) : addSection(position, Convertview, parent);
    }

    private View addItem(int position, View Convertview, ViewGroup parent) {
        Viewholder viewholder = null;
        if (Convertview == null) {
            viewholder = new Viewholder();
            // The row is inflated without a parent, so the root layout parameters from the XML are
            // not applied.
            Convertview = layoutInflater.inflate(R.layout.public_tracker_settings_list_item, null);
            viewholder.textView_title = Convertview.findViewById(R.id.text_drawer_tracker);
            Convertview.setTag(viewholder);
        } else {
            viewholder = (Viewholder) Convertview.getTag();
        }
        // Only the title is bound; the icon stored with the item is not shown by this row.
        viewholder.textView_title.setText(arrayList.get(position).gettitle());

        return Convertview;
    }

    private View addSection(int position, View Convertview, ViewGroup parent) {
        Viewholder viewholder;
        if (Convertview == null) {
            viewholder = new Viewholder();
            // Header rows use the separator layout and its own text view, but share the same
            // holder class as item rows.
            Convertview = layoutInflater.inflate(R.layout.listseprator, null);
            viewholder.textView_title = Convertview.findViewById(R.id.listseprator_textview);
            Convertview.setTag(viewholder);
        } else {
            viewholder = (Viewholder) Convertview.getTag();
        }
        viewholder.textView_title.setText(arrayList.get(position).gettitle());
        return Convertview;
    }

    private static class Viewholder {
        TextView textView_title;
    }
}

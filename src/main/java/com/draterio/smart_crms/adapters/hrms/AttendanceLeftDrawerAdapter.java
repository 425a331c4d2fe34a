/*
 * Builds a navigation drawer list with two kinds of row: menu entries with a title and icon, and
 * separator headings. Entries are appended with addItem or addSeprator. Each separator's position
 * goes into the header set, which getItemViewType checks so getView can pick the layout. A heading
 * titled MENU is shown green and any other heading red.
 */
package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.hrms.LeftDrawerModel;

import java.util.ArrayList;
import java.util.TreeSet;

public class AttendanceLeftDrawerAdapter extends BaseAdapter {
    private ArrayList<LeftDrawerModel> arraylist = new ArrayList<LeftDrawerModel>();
    private LayoutInflater inflater;
    /**
     * Positions of separator rows. They stay valid because entries are only appended, so a
     * recorded index never shifts.
     */
    private TreeSet<Integer> header = new TreeSet<Integer>();
    private int item_type = 0; //line of content
    private int item_seprator = 1; //line of heading
    private Context context;
    public AttendanceLeftDrawerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return arraylist.size();
    }
    public void addItem(String title, int icon) {
        arraylist.add(new LeftDrawerModel(title, icon));
        notifyDataSetChanged();
    }
    public void addSeprator(String title) {
        // Separators carry icon 0 and are told apart only through header. Adding size-1 after the
        // append records the new entry's index: with three entries already present, the separator
        // lands at 3.
        arraylist.add(new LeftDrawerModel(title, 0));
        header.add(arraylist.size() - 1);
        notifyDataSetChanged();
    }
    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 values from getItemViewType, so the list keeps separate
        // recycled views for items and headings.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        return header.contains(position) ? item_seprator : item_type;
    }
    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    public String getTitle(int position){return arraylist.get(position).gettitle();}
    @Override
    public long getItemId(int position) {
        // Returns the current list size for every position, not a per-row id.
        return arraylist.size();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row of the chosen kind; convertView is passed along but not
        // read.
        return getItemViewType(position) == item_type ? addItem(position, convertView, parent) : addItemSeprator(position,convertView,parent);
    }

    private View addItemSeprator(int position, View convertview, ViewGroup parent) {
        Holder holder = new Holder();
        Typeface face= Typeface.createFromAsset(context.getAssets(),  "fonts/Humanst521_Lt_BT_Light.ttf");
        View view = inflater.inflate(R.layout.header_with_items, null);
        holder.item_menu = (TextView) view.findViewById(R.id.attendance_listseprator);
        // Case-insensitive, so "Menu" and "menu" also turn green.
        if(arraylist.get(position).gettitle().equalsIgnoreCase("MENU")){
            holder.item_menu.setTextColor(context.getResources().getColor(R.color.green));}
        else{
            holder.item_menu.setTextColor(context.getResources().getColor(R.color.red));
        }holder.item_menu.setText(arraylist.get(position).gettitle());
        holder.item_menu.setTypeface(face);
        return view;
    }

    private View addItem(int position, View convertview, ViewGroup parent) {
        Holder holder = new Holder();
        Typeface face= Typeface.createFromAsset(context.getAssets(),  "fonts/Humanst521_Lt_BT_Light.ttf");
        View view = inflater.inflate(R.layout.items, null);
        holder.item_menu=(TextView)view.findViewById(R.id.text_drawer);
        holder.icon=(ImageView)view.findViewById(R.id.image_drawer);
        holder.item_menu.setText(arraylist.get(position).gettitle());
        holder.icon.setImageResource(arraylist.get(position).geticon());

        return view;
    }


    class Holder {
        TextView item_menu;
        ImageView icon;
    }
}

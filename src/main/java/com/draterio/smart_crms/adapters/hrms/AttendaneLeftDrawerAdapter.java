/*
 * Builds a navigation drawer list with two kinds of row: menu entries with a title and icon, and
 * separator headings. addItem and addSeprator append entries, and a separator's index is also
 * stored in the header set. getItemViewType checks that set so getView inflates either the item or
 * the heading layout. A heading titled MENU is coloured green and any other heading red.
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

public class AttendaneLeftDrawerAdapter extends BaseAdapter {

    ArrayList<LeftDrawerModel> arraylist = new ArrayList<LeftDrawerModel>();
    LayoutInflater inflater;
    /**
     * Indices of heading rows. They remain correct only because entries are appended and never
     * removed or inserted.
     */
    TreeSet<Integer> header = new TreeSet<Integer>();
    int item_type = 0; //line of content
    int item_seprator = 1; //line of heading
    Context context;

    public AttendaneLeftDrawerAdapter(Context context) {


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
        // Icon 0 marks the separator model, but the type is decided by header alone. The index is
        // size-1 taken after the add: a fifth entry is stored at 4.
        arraylist.add(new LeftDrawerModel(title, 0));
        header.add(arraylist.size() - 1);
        notifyDataSetChanged();

    }

    @Override
    public int getViewTypeCount() {

        // Matches the two values getItemViewType can return, so recycled heading and item views
        // are kept apart.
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

        // Every position gets the same value, the current entry count.
        return arraylist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Dispatches on the row type; each helper inflates a new view and does not read
        // convertView.
        return getItemViewType(position) == item_type ? addItem(position, convertView, parent) : addItemSeprator(position,convertView,parent);
    }

    private View addItemSeprator(int position, View convertview, ViewGroup parent) {
        Holder holder = new Holder();
        Typeface face= Typeface.createFromAsset(context.getAssets(),  "fonts/Humanst521_Lt_BT_Light.ttf");


        View view = inflater.inflate(R.layout.header_with_items, null);
        holder.item_menu = (TextView) view.findViewById(R.id.attendance_listseprator);


        // The title comparison ignores case, so any spelling of "menu" is green.
        if(arraylist.get(position).gettitle().equalsIgnoreCase("MENU")){
            holder.item_menu.setTextColor(context.getResources().getColor(R.color.green));}

        else{
            holder.item_menu.setTextColor(context.getResources().getColor(R.color.red));
        }


        holder.item_menu.setText(arraylist.get(position).gettitle());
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

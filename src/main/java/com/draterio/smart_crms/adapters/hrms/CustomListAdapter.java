package com.draterio.smart_crms.adapters.hrms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter for a picker of plain names, such as the claim categories. Each row is inflated
 * from the layout passed in and shows one name in its tv_list_item TextView, in array order, so
 * a row's position is the name's index.
 */
public class CustomListAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    private final int resource;
    private final String[] items;

    public CustomListAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        this.mContext = context;
        this.resource = resource;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.tvItem = (TextView) convertView.findViewById(com.draterio.smart_crms.R.id.tv_list_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvItem.setText(items[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvItem;
    }
}

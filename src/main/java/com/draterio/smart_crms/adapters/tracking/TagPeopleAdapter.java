/*
 * Backs a selectable list of DARListItem entries, each row showing image, company name, phone
 * number and a checkbox whose state is written back into the item through setChecked. getView
 * inflates tag_people_list_item only when no recycled view is given and attaches one check
 * listener per inflated row. That listener finds its item through the position stored in the
 * checkbox tag, which each bind refreshes. Because each item's checked flag drives the box, a
 * recycled row shows the right check state for whichever item it is bound to.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.List;

public class TagPeopleAdapter extends BaseAdapter {
    /**
     * Assigned at the start of every getView call before use, so its value between calls has no
     * meaning.
     */
    private ViewHolderTRacker viewHolderTRacker;
    private Context context;
    private List<DARListItem> dar_List_Items;

    public TagPeopleAdapter(Context context, List<DARListItem> dar_List_Items) {
        this.context = context;
        this.dar_List_Items = dar_List_Items;

    }

    @Override
    public int getCount() {
        return dar_List_Items.size();
    }

    @Override
    public DARListItem getItem(int postionition) {
        return dar_List_Items.get(postionition);
    }

    @Override
    public long getItemId(int postionition) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolderTRacker = new ViewHolderTRacker();

            convertView = LayoutInflater.from(context).inflate(R.layout.tag_people_list_item, null);
            viewHolderTRacker.imageView = (ImageView) convertView.findViewById(R.id.img_tag_people);
            viewHolderTRacker.name = (TextView) convertView.findViewById(R.id.text_tag_people_name);
            viewHolderTRacker.phone_number = (TextView) convertView.findViewById(R.id.text_people_phone_number);
            viewHolderTRacker.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_tag_people);

            // the checkbox tag holds the row position it currently represents
            viewHolderTRacker.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The tag is the Integer set by getView before setChecked, so the listener
                    // updates the item the row currently shows.
                    int getposition = (Integer) buttonView.getTag();

                    dar_List_Items.get(getposition).setChecked(buttonView.isChecked());

                }
            });
            convertView.setTag(viewHolderTRacker);
            // These keyed tags store single child views alongside the holder kept in the default
            // tag.
            convertView.setTag(R.id.text_tag_people_name, viewHolderTRacker.name);
            convertView.setTag(R.id.text_people_phone_number, viewHolderTRacker.phone_number);
            convertView.setTag(R.id.checkBox_tag_people, viewHolderTRacker.checkBox);

        } else {
            viewHolderTRacker = (ViewHolderTRacker) convertView.getTag();

        }

        // Must precede setChecked below: setChecked fires the listener when the state changes, and
        // the listener reads this tag, so in the reverse order a recycled row would copy the new
        // item's state into the item it showed before.
        viewHolderTRacker.checkBox.setTag(position);
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(dar_List_Items.get(position).getUrl(), viewHolderTRacker.imageView);
        viewHolderTRacker.name.setText(dar_List_Items.get(position).getcompanyname());
        viewHolderTRacker.phone_number.setText(dar_List_Items.get(position).getPhone());
        viewHolderTRacker.checkBox.setChecked(dar_List_Items.get(position).isChecked());
        return convertView;
    }

    /**
     * Caches the child views found once per inflated row.
     */
    private static class ViewHolderTRacker {
        ImageView imageView;
        TextView name;
        TextView phone_number;
        Button rippleView;
        CheckBox checkBox;
    }
}

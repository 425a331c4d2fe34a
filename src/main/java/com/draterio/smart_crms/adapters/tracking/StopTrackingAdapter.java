/*
 * Binds a list of DARListItem entries to rows of the tag_people_list_item layout for a ListView,
 * showing each entry's image, company name and phone number with the row checkbox hidden. getView
 * inflates a row and caches its child views in a ViewholderTracker stored as the view's tag, then
 * reads that holder back when the list passes in a recycled view. The constructor keeps the
 * caller's list reference, so getCount and getView see whatever that list holds at call time.
 */
package com.draterio.smart_crms.adapters.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.tracking.ImageLoader;
import com.draterio.smart_crms.model.dar.DARListItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StopTrackingAdapter extends BaseAdapter {

    private Context context;
    private List<DARListItem> dar_List_Items;

    public StopTrackingAdapter(Context context, List<DARListItem> dar_List_Items) {
        this.context = context;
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
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewholderTracker viewholderTracker;
        if (convertView==null){
            viewholderTracker=new ViewholderTracker();
            // Inflating with a null parent means the layout params on the row's root element are
            // not applied.
            convertView= LayoutInflater.from(context).inflate(R.layout.tag_people_list_item,null);
            viewholderTracker.circularImageView=(CircleImageView)convertView.findViewById(R.id.img_tag_people);
            viewholderTracker.name=(TextView)convertView.findViewById(R.id.text_tag_people_name);
            viewholderTracker.number=(TextView)convertView.findViewById(R.id.text_people_phone_number);
            viewholderTracker.checkBox=(CheckBox)convertView.findViewById(R.id.checkBox_tag_people);

            // The shared layout has a checkbox used for tagging; hiding it here is enough, because
            // recycled rows were all inflated through this branch.
            viewholderTracker.checkBox.setVisibility(View.GONE);
            // The default tag holds the holder that the else branch reads back; the keyed tags
            // store single child views beside it.
            convertView.setTag(viewholderTracker);
            convertView.setTag(R.id.img_tag_people,viewholderTracker.circularImageView);
            convertView.setTag(R.id.text_tag_people_name,viewholderTracker.name);
            convertView.setTag(R.id.text_people_phone_number,viewholderTracker.number);
        }else {
            viewholderTracker=(ViewholderTracker)convertView.getTag();
        }

        // A new ImageLoader is created on every bind and given the row's URL and its image view.
        ImageLoader imageLoader=new ImageLoader(context);
        ImageView imageView=viewholderTracker.circularImageView;
        imageLoader.DisplayImage(dar_List_Items.get(position).getUrl(),imageView);
        viewholderTracker.name.setText(dar_List_Items.get(position).getcompanyname());
        viewholderTracker.number.setText(dar_List_Items.get(position).getPhone());
        return convertView;
    }
    /**
     * Caches the child views found once per inflated row so later binds skip findViewById.
     */
    private static class ViewholderTracker{
        CircleImageView circularImageView;
        TextView name;
        TextView number;
        Button rippleView;
        CheckBox checkBox;
    }

}

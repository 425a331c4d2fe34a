/*
 * Lists countries for selection, showing each DARListItem's name and its ISD code with a leading
 * plus sign. Rows use a ViewHolder kept in the view's tag, so the layout is inflated and the
 * custom typeface applied only when no recycled row is supplied; recycled rows keep their typeface
 * and only get new text.
 */
package com.draterio.smart_crms.adapters.dar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.dar.DARListItem;

import java.util.ArrayList;

/*
*
* this is country list adapter used to load list of countrycode and name for choose
*
* */

public class CountryAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<DARListItem> darArrayList;

    public CountryAdapter(Activity activity, ArrayList<DARListItem> darArrayList){

        this.activity = activity;
        this.darArrayList =darArrayList;
    }

    @Override
    public int getCount() {
        return darArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return darArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and shift if items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;


        if (convertView == null){

            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.country_code_list_item, null);

            viewHolder = new ViewHolder();
            // The font is loaded from assets once for each newly inflated row; the path must match
            // a file bundled under assets/fonts or creation fails.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/Humanst521_Lt_BT_Light.ttf");

            viewHolder.country_code = (TextView)convertView.findViewById(R.id.textView_country_code);
            viewHolder.country_name = (TextView)convertView.findViewById(R.id.textView_country_name);

            viewHolder.country_code.setTypeface(typeface);
            viewHolder.country_name.setTypeface(typeface);

            convertView.setTag(viewHolder);

        }else {

            viewHolder = (ViewHolder)convertView.getTag();

        }

        viewHolder.country_name.setText(darArrayList.get(position).getCountryName());
        // Example: an item whose ISD value is 44 shows as +44; the value is concatenated exactly
        // as the getter returns it.
        viewHolder.country_code.setText("+"+darArrayList.get(position).getCountryISD());

        return convertView;
    }

    static class ViewHolder {

        TextView country_code,country_name;


    }
}

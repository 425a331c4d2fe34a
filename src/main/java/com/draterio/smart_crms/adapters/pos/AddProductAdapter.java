/*
 * Binds Category items to the closed view of a spinner. getView inflates R.layout.spinner_item
 * only when no view is recycled, caches its TextView in a CategoryHolder tag, and writes the
 * category name at the position.
 */
package com.draterio.smart_crms.adapters.pos;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.model.pos.CategoryList.Category;

import java.util.ArrayList;

/**
 * Spinner adapter that shows category names. Rows are read from the categories list given here,
 * which also backs ArrayAdapter's storage.
 */
public class AddProductAdapter extends ArrayAdapter<Category> {

    private Activity mContext;
    /**
     * Passed to ArrayAdapter, whose default drop-down rows use it, while getView below always
     * inflates spinner_item whatever value is given here.
     */
    private int resource;
    private ArrayList<Category> categories;

    public AddProductAdapter(@NonNull Activity context, @LayoutRes int resource, ArrayList<Category> categories) {
        super(context, resource, categories);
        this.mContext = context;
        this.resource = resource;
        this.categories = categories;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View view = convertView;
        CategoryHolder holder;

        if (view == null) {

            LayoutInflater inflater = mContext.getLayoutInflater();
            // Inflating against the parent with attachToRoot false gives the view the parent's
            // layout parameters without adding it; the spinner adds it itself.
            view = inflater.inflate(R.layout.spinner_item, parent, false);
            holder = new CategoryHolder();
            holder.tvCategory = (TextView) view.findViewById(R.id.text1);

            view.setTag(holder);
        } else {
            holder = (CategoryHolder) view.getTag();
        }

        String categoryName = categories.get(position).getCatName();
        holder.tvCategory.setText(categoryName);

        return view;
    }

    /**
     * Static so a holder keeps no reference to the adapter; it lives in the view's tag.
     */
    static class CategoryHolder {
        TextView tvCategory;
    }
}

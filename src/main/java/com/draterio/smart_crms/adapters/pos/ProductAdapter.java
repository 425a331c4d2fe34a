/*
 * Feeds a grid through a BaseAdapter with ProductBean items, showing price, quantity and name in
 * grid_item_products cells. getView reuses recycled cells through a Holder stored as the view tag.
 * On each bind it attaches a menu-icon listener that opens a popup from grid_context_menu.
 * Choosing the delete entry reports the cell's position to the ProductGridCallback passed to the
 * constructor, which carries out the action.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ProductGridCallback;
import com.draterio.smart_crms.model.pos.ProductBean;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflator;
    /**
     * Caller's list, read directly by every getter, so its size and order are what the grid shows.
     */
    private ArrayList<ProductBean> productBeanArrayList;
    private ProductGridCallback callback;

    public ProductAdapter(Context c, ArrayList<ProductBean> productBeanArrayList, ProductGridCallback callback) {
        context = c;
        layoutInflator = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productBeanArrayList = productBeanArrayList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return productBeanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        // A new cell is inflated only when no recycled view is offered. Its child views are looked
        // up once and cached in a Holder tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_products, null);
            holder.tvName = convertView.findViewById(R.id.tv_product_name);
            holder.tvPrice = convertView.findViewById(R.id.tv_product_price);
            holder.ivProduct = convertView.findViewById(R.id.iv_products);
            holder.ivGridMenu = convertView.findViewById(R.id.iv_grid_menu);
            holder.tvProductQuantity = convertView.findViewById(R.id.tv_product_quantity);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tvPrice.setText(productBeanArrayList.get(position).getProductPrice());
        // String.valueOf turns the quantity into text. If it is an int, setText(int) would instead
        // treat it as a string resource id.
        holder.tvProductQuantity.setText(String.valueOf(productBeanArrayList.get(position).getQuantity()));
        holder.tvName.setText(productBeanArrayList.get(position).getProductName());
        // The listener is replaced on every bind so a recycled cell reports its current position,
        // not the one it was first created for.
        holder.ivGridMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(holder.ivGridMenu, position);
            }
        });
        return convertView;
    }

    // show the popup menu
    private void showPopupMenu(View view, final int position) {
        // inflate menu
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.grid_context_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // Only the delete entry is handled and returns true. Any other entry returns
                    // false, leaving the click unconsumed.
                    case R.id.item_delete:
                        callback.callback(position);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    private static class Holder {
        TextView tvName, tvProductQuantity;
        TextView tvPrice;
        ImageView ivProduct, ivGridMenu;
    }
}

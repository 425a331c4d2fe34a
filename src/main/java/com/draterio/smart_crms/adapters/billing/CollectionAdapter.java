/*
 * Shows collection customers as flippable cards and lets the user mark them, open a detail screen
 * or filter them by address. list holds what the rows display, while listFiltered keeps the list
 * given at construction and is the source every filter runs against. A flip click stores the
 * checked flag on the model and reports the position to the ListItemSelection set through
 * initializeInterface. Binding restores the card's face and colour from that flag. A record named
 * "Footer" is drawn as the footer layout instead of a card.
 */
package com.draterio.smart_crms.adapters.billing;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.billing.CollectionDetail;
import com.draterio.smart_crms.interfaces.ListItemSelection;
import com.draterio.smart_crms.model.billing.CollectionDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionAdapter extends RecyclerView.Adapter<MyViewHolder> implements Filterable {

    private List<CollectionDataModel> list;
    private List<CollectionDataModel> listFiltered;
    private ListItemSelection listItemSelection;
    private String fragName;
    private boolean checked = false;
    private Context context;
    private int count=0;
    /**
     * Loaded from resources, but only its length is read, to choose which of four circle drawables
     * the initial gets.
     */
    private int[] colorArray;

    public CollectionAdapter(List<CollectionDataModel> list, String fragName, Context context) {
        this.list = list;
        this.listFiltered = list;
        this.fragName = fragName;
        this.context = context;
        colorArray = context.getResources().getIntArray(R.array.dar_list_color);
    }

    /**
     * This must be called before the user taps any flip view, because the click handler calls
     * listItemSelection directly and a null there is not caught.
     */
    public void initializeInterface(ListItemSelection listItemSelection){
        this.listItemSelection = listItemSelection;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_collections, parent, false);

        return new MyViewHolder(view, fragName);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CollectionDataModel model = list.get(position);
        // This check runs before the try block, so a null company name throws out of the method
        // here.
        if(model.getCompName().equalsIgnoreCase("Footer")){
            holder.cardView.setVisibility(View.GONE);
            holder.layoutFooter.setVisibility(View.VISIBLE);
        }
        else {

            // Null fields throw NPE, which is caught and logged, so the rest of that row stays
            // unbound and keeps its recycled values.
            try {

                holder.layoutFooter.setVisibility(View.GONE);
                holder.cardView.setVisibility(View.VISIBLE);

                holder.cus_name.setText(model.getCompName());
                holder.initialName.setText(model.getCompName().isEmpty() ? "" : model.getCompName().substring(0, 1));
                holder.amt.setText("Contact No. : " + model.getContact());
                holder.invoice.setText("Cust. Code : "+ model.getCustomerCode());
                holder.address.setText("Address : " + model.getAddress());

                Log.d("Status ", position + "  " + model.isChecked());
                // Binding sets the face from the model's flag, 1 when checked and 0 otherwise, so
                // recycled cards show the right state.
                if (model.isChecked()) {
                    holder.flipView.flipSilently(1);
                    holder.cardView.setBackgroundResource(R.color.cardview_dark_background);
                } else {
                    holder.flipView.flipSilently(0);
                    holder.cardView.setBackgroundResource(R.color.card_color);
                }

                holder.flipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The model's own flag decides the direction, so a second tap on the same
                        // card undoes the first and reports delItem with the same position.
                        if (!model.isChecked()) {
                            checked = true;
                            list.get(position).setChecked(checked);
                            holder.cardView.setBackgroundResource(R.color.cardview_dark_background);
                            listItemSelection.addItem(position);
                            holder.flipView.showNext();

                        } else {
                            checked = false;
                            list.get(position).setChecked(checked);
                            holder.cardView.setBackgroundResource(R.color.card_color);
                            listItemSelection.delItem(position);
                            holder.flipView.showPrevious();
                        }
                    }
                });

                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CollectionDataModel model = list.get(position);
                        Intent i = new Intent(context, CollectionDetail.class);
                        i.putExtra("model", model);
                        context.startActivity(i);
                    }
                });


                pickRandomColor(position, holder);
            }catch (StringIndexOutOfBoundsException e){
                Log.e("exception",""+e.getLocalizedMessage());
            }catch (NullPointerException e){
                Log.e("exception",""+e.getLocalizedMessage());
            }
        }
    }

    private void pickRandomColor(int position, MyViewHolder holder){

        // The position wraps around the array length: with four colours, position 6 gives 6 % 4 =
        // 2 and a green circle. A remainder of 4 or more matches no case and leaves the previous
        // background, and an empty array throws ArithmeticException.
        count=position%colorArray.length;
        switch (count){
            case 0:
                holder.initialName.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_red_circle));
                break;

            case 1:
                holder.initialName.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_blue_circlr));
                break;

            case 2:
                holder.initialName.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_green_circle));
                break;

            case 3:
                holder.initialName.setBackground(context.getResources().getDrawable(
                        R.drawable.bg_yellow_circle));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<CollectionDataModel> result;
                // An empty query returns the original list itself, not a copy.
                if (charString.isEmpty()) {
                    result = listFiltered;
                } else {
                    List<CollectionDataModel> filteredList = new ArrayList<>();
                    // A row with a null address throws inside performFiltering.
                    for (CollectionDataModel row : listFiltered) {

                        // address match, case-insensitive
                        if (row.getAddress().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    // Passing the matches through a HashSet drops rows that are equal by the
                    // model's equals and hashCode, and the result follows the set's iteration
                    // order instead of the list order.
                    Set<CollectionDataModel> filterList = new HashSet<>(filteredList);

                    filteredList.clear();
                    filteredList.addAll(filterList);
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // The cast needs an ArrayList. Filtered results always are one, but an empty query
                // returns the constructor's list, so that list must be an ArrayList too. From here
                // on, positions in binds and selection reports refer to the filtered list.
                list = (ArrayList<CollectionDataModel>) filterResults.values;

                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }
}

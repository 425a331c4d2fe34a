/*
 * Supplies lead name suggestions to an auto-complete field by querying JsonParserLead with the
 * typed text. performFiltering fetches the results off the UI thread. publishResults then rebuilds
 * two parallel lists of names and ids, where index i in both refers to the same result, and hands
 * both lists to MyApplication. getCount and getItem read the name list, so that list is what the
 * dropdown shows.
 */
package com.draterio.smart_crms.adapters.lead;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.draterio.smart_crms.activities.oms.JsonParserLead;
import com.draterio.smart_crms.application.MyApplication;
import com.draterio.smart_crms.model.AutoCompleteSearchModel;

import java.util.ArrayList;
import java.util.List;

    /**
     * This adapter is used for showing lead search suggestions
     */
    public class AutoSearchAdapterLEAD extends ArrayAdapter<String> {
          private List<String> customerName = new ArrayList<>();
          Activity activity;

       private List<String> userID =new ArrayList<>();
        /**
         * Nothing is passed to the superclass list; the overridden getCount and getItem supply the
         * rows instead.
         */
        public AutoSearchAdapterLEAD(Activity context, String Namefilter) {

            super(context, android.R.layout.simple_dropdown_item_1line);

            activity=context;

        }


        @Override
        public int getCount() { return customerName.size();
        }

        @Override
        public Filter getFilter() {
            Filter myFilter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // The lists are refilled here, on the UI thread that reads them.
                    if (results != null && results.values != null) {
                        List<AutoCompleteSearchModel> response_list = (List<AutoCompleteSearchModel>) results.values;
                          customerName.clear();
                         userID.clear();
                        for (int i = 0; i < response_list.size(); i++) {
                             customerName.add(response_list.get(i).getName());
                             userID.add(response_list.get(i).getId());

                        }

                        MyApplication.getInstance().setCustomerName(customerName);
                        MyApplication.getInstance().setUserID(userID);
                    }

                    if (results != null && results.count > 0) {
                        notifyDataSetChanged();
                    } else {
                        // When a search returns nothing, the names were just cleared, so this text
                        // becomes the only suggestion. No id is added for it, so the id list is
                        // one entry shorter than the names.
                        customerName.add("No Match found");
                          notifyDataSetInvalidated();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();


                    // A new parser is created for each filtering pass.
                    JsonParserLead jsonParser_Lead=new JsonParserLead(activity);

                    // A null constraint leaves values null and count 0, so publishResults skips
                    // the refill.
                    if (constraint != null) {
                        List<AutoCompleteSearchModel> response_list = jsonParser_Lead.getjsonResonse_Lead(constraint.toString());

                        filterResults.values = response_list;
                        filterResults.count = response_list.size();
                    }

                    return filterResults;

                }
            };
            return myFilter;
        }


        @Override
        public String getItem(int position) {
            return customerName.get(position);
        }

    }

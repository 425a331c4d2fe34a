/*
 * Suggests existing customers by mobile number for an autocomplete field, asking the server on
 * each typed query. The filter's performFiltering runs off the main thread, starts
 * GetProductFromApi and waits for its list. That task posts Base64-encoded form fields to the POS
 * URL taken from preferences and parses the JSON reply. publishResults then swaps in productList,
 * which getView, getCount and getItem read. convertResultToString puts the picked customer's
 * mobile number into the field.
 */
package com.draterio.smart_crms.adapters.pos;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.model.pos.ExistingCustListModel;
import com.draterio.smart_crms.model.pos.ExistingCustomerModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The items live in productList rather than in the ArrayAdapter's own storage, so getCount,
 * getItem and getView are overridden to read it.
 */
public class SearchExistingCustomerAdapter extends ArrayAdapter<ExistingCustListModel> {

    private  BaseActivity mContext;
    private  int resource;
    private  int textViewResourceId;
    private String loginId;
    private String moduleId;
    private String catId;
    private Preferences mPrefrences;
    private String posUrl;

    /**
     * Starts empty, so the dropdown has no rows until the first non-empty result is published.
     */
    private  ArrayList<ExistingCustListModel> productList =new ArrayList<>();

    public SearchExistingCustomerAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        mContext = (BaseActivity) context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        mPrefrences = Preferences.getInstance(mContext);
        loginId = mPrefrences.getString("login_id");
        catId = mPrefrences.getString("cat_id");
        moduleId = mPrefrences.getString("module_id");
        // The POS endpoint is read once here and passed to ApiClient to build each request URL.
        posUrl = mPrefrences.getString("bmsComplete");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_search_row, parent, false);
        }
        // Each row shows only the customer's mobile number.
        ExistingCustListModel productSearch = productList.get(position);
        if (productSearch != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textViewItem);
            if (lblName != null) {
                lblName.setText(productSearch.getMobNo());
            }
        }
        return view;
    }


    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((ExistingCustListModel) resultValue).getMobNo();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // This local shadows the field; the field changes only in publishResults on the main
            // thread.
            ArrayList<ExistingCustListModel> productList = new ArrayList<>();
            // An empty query skips the request and returns a count of 0, which publishResults
            // treats as no match.
            if (!TextUtils.isEmpty(constraint)) {
                try {
                    // get() blocks this filtering thread until doInBackground returns; if the wait
                    // is interrupted or fails, the local list stays empty.
                    productList = new GetProductFromApi().execute(constraint.toString()).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                filterResults.values = productList;
                filterResults.count = productList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches the old list is kept but the adapter is marked invalid, so the
            // dropdown stops showing stale rows.
            if (results != null && results.count > 0) {
                productList = (ArrayList<ExistingCustListModel>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    @Override
    public int getCount() {
        return productList == null ?0: productList.size();
    }
    @Nullable
    @Override
    public ExistingCustListModel getItem(int position) {
        return productList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    // AsyncTask that fetches customers matching the typed mobile number
    private class GetProductFromApi extends AsyncTask<String, Void, ArrayList<ExistingCustListModel>> {
        @Override
        protected ArrayList<ExistingCustListModel> doInBackground(String... params) {
            // Returned as is on any failure, since the catch below swallows every exception and
            // yields an empty suggestion list.
            ArrayList<ExistingCustListModel> dataList = new ArrayList<>();
            try {
                // Every value is Base64-encoded through the activity, module_id is fixed at "3",
                // and the login id is sent as both login_id and id.
                RequestBody formBody = new FormBody.Builder()
                        .add("function_name", mContext.getBase64EncodedString("get_customer_list"))
                        .add("login_id", mContext.getBase64EncodedString(loginId))
                        .add("mobile_no", mContext.getBase64EncodedString(params[0]))
                        .add("function", mContext.getBase64EncodedString("retail"))
                        .add("id", mContext.getBase64EncodedString(loginId))
                        .add("cat_id", mContext.getBase64EncodedString(catId))
                        .add("module_id", mContext.getBase64EncodedString("3"))
                        .build();

                // A new client is built for each query.
                OkHttpClient client = new OkHttpClient();

                Request request = new Request.Builder()
                        .url(ApiClient.getPosDynamicUrl(posUrl))
                        .post(formBody)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();

                Response response = client.newCall(request).execute();

                // Only status 200 is parsed; other codes just close the body, leaving the list
                // empty.
                if (response != null && response.code() == 200) {
                    ExistingCustomerModel productList = new Gson().fromJson(response.body().string(), ExistingCustomerModel.class);
                    // A non-zero error code in the reply gives no suggestions even when the call
                    // succeeded.
                    if (productList.getErrorCode() == 0) {
                        dataList.addAll(productList.getData());
                    }

                } else if (response != null) {
                    response.body().close();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return dataList;
        }



    }
}

/*
 * Supplies product search suggestions by querying the POS server each time the filter runs,
 * parsing replies as SearchProducts. performFiltering starts GetProductFromApi, waits for its list
 * and hands it to publishResults. publishResults replaces the shared productList field that
 * getView, getCount and getItem read. Login id, category id, company id and server URL come from
 * Preferences once, at construction.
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
import com.draterio.smart_crms.model.pos.SearchProducts.Datum;
import com.draterio.smart_crms.model.pos.SearchProducts.SearchProducts;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchStockAdapter extends ArrayAdapter<Datum> {
    private BaseActivity mContext;
    private Preferences mPreferences;
    private int resource;
    private int textViewResourceId;
    /**
     * These defaults are overwritten in the constructor by whatever Preferences returns.
     */
    private String loginId = "";
    private String catId = "";
    private String posUrl;
    private String company_id;
    /**
     * Current suggestions. It is replaced as a whole in publishResults and starts empty, so
     * getCount is 0 before the first search.
     */
    private ArrayList<Datum> productList = new ArrayList<>();

    public SearchStockAdapter(Context context,
                              int resource,
                              int textViewResourceId) {
        super(context, resource, textViewResourceId);
        // The context must be a BaseActivity, or this cast throws; the request builder uses its
        // getBase64EncodedString helper.
        mContext = (BaseActivity) context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        mPreferences = Preferences.getInstance(mContext);
        loginId = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        posUrl=mPreferences.getString("bmsComplete");
        // Read once here; the company id is sent with every search made by this adapter.
        company_id=mPreferences.getString("company_id");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates list_search_row whatever resource was given to the constructor; a recycled
            // convertView is reused as is.
            view = vi.inflate(R.layout.list_search_row, parent, false);
        }

        // Uses the adapter's own field, not ArrayAdapter's storage, so position must be below
        // getCount().
        Datum productSearch = productList.get(position);

        if (productSearch != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textViewItem);
            if (lblName != null) {
                lblName.setText(productSearch.getName());
            }
        }

        return view;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The item's name is the text returned for a picked result.
            String str = ((Datum) (resultValue)).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // This local list hides the field of the same name; the field only changes in
            // publishResults, on the thread that publishes.
            ArrayList<Datum> productList = new ArrayList<>();
            if (!TextUtils.isEmpty(constraint)) {
                try {
                    // Waits on the AsyncTask's result, so this filtering thread blocks until the
                    // HTTP call returns. On InterruptedException or ExecutionException the empty
                    // list is kept.
                    productList = new GetProductFromApi().execute(constraint.toString()).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                filterResults.values = productList;
                filterResults.count = productList.size();
            }
            // An empty or null constraint gives null values and count 0.
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When nothing is found, the old productList is left unchanged and observers are told
            // that the data set is invalid.
            if (results != null && results.count > 0) {
                productList = (ArrayList<Datum>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };


    @Override
    public int getCount() {
        // Returns 0 if results.values was null and got assigned.
        return productList == null ? 0 : productList.size();
    }

    @Nullable
    @Override
    public Datum getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not follow a product from one search to the next.
        return position;
    }

    /**
     * Performs one search: it builds a form from the search text and session fields, posts it,
     * parses a SearchProducts reply and returns its data.
     */
    private class GetProductFromApi extends AsyncTask<String, Void, ArrayList<Datum>> {

        @Override
        protected ArrayList<Datum> doInBackground(String... params) {
            ArrayList<Datum> dataList = new ArrayList<>();

                try {
                    // Every form field is encoded through getBase64EncodedString before posting.
                    // company_id takes the place of the previous adapter's approach and module_id
                    // is the literal "3".
                    final RequestBody formBody =
                            new FormBody.Builder()
                                    .add("function_name", mContext.getBase64EncodedString(mContext.getString(R.string.get_product_list)))
                                    .add("login_id", mContext.getBase64EncodedString(loginId))
                                    .add("id", mContext.getBase64EncodedString(loginId))
                                    .add("search_text", mContext.getBase64EncodedString(params[0]))
                                    .add("function", mContext.getBase64EncodedString("retail"))
                                    .add("company_id", mContext.getBase64EncodedString(company_id))
                                    .add("module_id", mContext.getBase64EncodedString("3"))
                                    .add("cat_id", mContext.getBase64EncodedString(catId))
                                    .build();

                    final OkHttpClient client = new OkHttpClient();
                    final Request request = new Request.Builder()
                            .url(ApiClient.getPosDynamicUrl(posUrl))
                            .post(formBody)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .build();
                    // A blocking call, allowed because doInBackground runs off the main thread.
                    final Response response = client.newCall(request).execute();
                    if (response != null) {
                        if (response.code() == 200) {
                            final Gson gson = new Gson();
                            final SearchProducts productList = gson.fromJson(response.body().string(), SearchProducts.class);
                            // Only errorCode 0 adds rows. A non-200 status, another error code or
                            // any exception returns the empty list.
                            if (productList.getErrorCode() == 0) {
                                dataList.addAll(productList.getData());
                            }
                        } else {
                            response.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            return dataList;
        }
    }
}

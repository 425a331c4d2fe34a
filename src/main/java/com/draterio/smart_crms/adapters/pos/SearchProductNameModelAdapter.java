/*
 * Supplies product-name suggestions by asking the POS server on each filter pass, rather than by
 * filtering a local list. When filtering runs, performFiltering starts GetProductFromApi and waits
 * for its list. publishResults then replaces the adapter's productList field and notifies
 * observers. getView, getCount and getItem all read that same field. Login id, category id and
 * server URL are read from Preferences once, in the constructor.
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
import com.draterio.smart_crms.model.pos.ProductList.Datum;
import com.draterio.smart_crms.model.pos.ProductList.ProductList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchProductNameModelAdapter extends ArrayAdapter<Datum> {
    private BaseActivity mContext;
    private int resource;
    private int textViewResourceId;
    private String loginId;
    private String catId;
    private String moduleId;
    private Preferences mPrefrences;
    private String posUrl;
    /**
     * Current suggestions. It starts empty, and publishResults replaces it as a whole; nothing
     * appends to it.
     */
    private ArrayList<Datum> productList = new ArrayList<>();

    public SearchProductNameModelAdapter(Context context,
                                         int resource,
                                         int textViewResourceId) {
        super(context, resource, textViewResourceId);
        // This cast throws ClassCastException unless the context is a BaseActivity, whose
        // getBase64EncodedString helper the request needs.
        mContext = (BaseActivity) context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        mPrefrences = Preferences.getInstance(mContext);
        loginId = mPrefrences.getString("login_id");
        catId = mPrefrences.getString("cat_id");
        moduleId = mPrefrences.getString("module_id");
        // These values are read only here, so a later change to the preferences reaches requests
        // only through a new adapter.
        posUrl = mPrefrences.getString("bmsComplete");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Always inflates list_search_row, not the resource passed to the constructor; a
            // recycled row skips this step.
            view = vi.inflate(R.layout.list_search_row, parent, false);
        }
        // Reads the adapter's own productList rather than ArrayAdapter's internal list, so
        // position must stay below getCount().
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
            // The product name becomes the text returned for a chosen result.
            String str = ((Datum) (resultValue)).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // This local list shadows the adapter field of the same name; only publishResults
            // changes the field.
            ArrayList<Datum> productList = new ArrayList<>();
            if (!TextUtils.isEmpty(constraint)) {
                try {
                    // get() blocks this filtering thread until the background request ends. If it
                    // is interrupted or fails, the empty list stays and the count is 0.
                    productList = new GetProductFromApi().execute(constraint.toString()).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                filterResults.values = productList;
                filterResults.count = productList.size();
            }
            // For a null or empty constraint, values stays null and count stays 0, which
            // publishResults treats as no results.
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With zero results, productList keeps its previous contents and only
            // notifyDataSetInvalidated is sent.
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
        // Guards against a null list coming back as results.values.
        return productList == null ? 0 : productList.size();
    }

    @Nullable
    @Override
    public Datum getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so the same id can point to different products after a new
        // search.
        return position;
    }

    /**
     * Performs one search: it posts the search text and session values as a form, parses the reply
     * as ProductList and returns its data.
     */
    private class GetProductFromApi extends AsyncTask<String, Void, ArrayList<Datum>> {

        @Override
        protected ArrayList<Datum> doInBackground(String... params) {
            ArrayList<Datum> dataList = new ArrayList<>();
            try {
                // Every value goes through getBase64EncodedString, including the fixed function
                // and module_id values; module_id is sent as the literal "3", not the stored
                // preference.
                final RequestBody formBody =
                        new FormBody.Builder()
                                .add("function_name", mContext.getBase64EncodedString(mContext.getString(R.string.get_product_list)))
                                .add("login_id", mContext.getBase64EncodedString(loginId))
                                .add("search_text", mContext.getBase64EncodedString(params[0]))
                                .add("function", mContext.getBase64EncodedString("retail"))
                                .add("id", mContext.getBase64EncodedString(loginId))
                                .add("cat_id", mContext.getBase64EncodedString(catId))
                                .add("module_id", mContext.getBase64EncodedString("3"))
                                .build();

                final OkHttpClient client = new OkHttpClient();
                final Request request = new Request.Builder()
                        .url(ApiClient.getPosDynamicUrl(posUrl))
                        .post(formBody)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .build();
                // This is a synchronous call; it is fine here because it runs on the AsyncTask's
                // background thread.
                final Response response = client.newCall(request).execute();
                if (response != null) {
                    if (response.code() == 200) {
                        final Gson gson = new Gson();
                        final ProductList productList = gson.fromJson(response.body().string(), ProductList.class);
                        // Only errorCode 0 adds data. Any other error code, a non-200 status or
                        // any exception leaves dataList empty.
                        if (productList.getErrorCode() == 0) {
                            dataList.addAll(productList.getData());
                        }
                    } else {
                        response.close();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return dataList;
        }
    }
}

package com.draterio.smart_crms.adapters.lead;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.lead.CompanyListModel;
import com.draterio.smart_crms.model.lead.ExistingCompanyResponse;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @breaf Class ExistingCompanyAdapter is used for show the list of existing companies matching the search text
 */

public class ExistingCompanyAdapter extends ArrayAdapter<CompanyListModel> {

    /**
     * Private variable Declaration
     */
    private List<CompanyListModel> alCompanyData;
    private List<String> customerName;
    private List<String> userID;
    private ArrayList<String> lCompanyName;
    private ArrayList<CompanyListModel> nameList;
    private String displayText;
    Context context;
    private String strExistingCompany;
    private Preferences mPrefrences;
    private String loginId, catId, moduleId;
    private String omsUrl, basePhpFileName;

    /**
     * @breaf Constructor of class  ExistingCompanyAdapter
     */
    public ExistingCompanyAdapter(Context context, int layout, String strExistingCompany) {
        // The base ArrayAdapter is given no item list. getCount, getItem and getView read nameList
        // instead, so the base storage stays empty.
        super(context, layout);
        this.context = context;
        lCompanyName = new ArrayList<>();
        this.strExistingCompany = strExistingCompany;

        // Preferences are read once, here. Later changes to these keys are not seen by this
        // adapter instance.
        mPrefrences = Preferences.getInstance(context);
        loginId = mPrefrences.getString("login_id");
        catId = mPrefrences.getString("cat_id");
        moduleId = mPrefrences.getString("module_id");
        omsUrl = mPrefrences.getString("oms");
        basePhpFileName = mPrefrences.getString("oms_php_file");

    }

    /**
     * @breaf method which return count of adapter
     * @return number of items in the adapter
     */
    @Override
    public int getCount() {
        // nameList is assigned in publishResults when a filter run returned at least one item,
        // and when a search answer arrives.
        return nameList.size();
    }

    /**
     * @breaf method which return view of list
     * @param position
     * @param convertView
     * @param parent
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.list_search_row, parent, false);


        }


        // Rows may arrive as recycled convertViews. Only the name text is rebound, so any other
        // state in the row layout is left from its earlier use.
        CompanyListModel productSearch = nameList.get(position);


        if (productSearch != null) {
            TextView lblName = (TextView) view.findViewById(R.id.textViewItem);
            // Text is set only when the inflated layout contains textViewItem.
            if (lblName != null) {
                lblName.setText(productSearch.getCompanyName());

            }

        }
        return view;
    }

    /**
     * @breaf method which get name Filter
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on every call, so all searches on this adapter
        // share nameFilter and the displayText field.
        return nameFilter;

    }

    /**
     * @breaf method which is used for select value of list
     * @param position
     * @return single Object of CompanyListModel
     */
    @Nullable
    @Override
    public CompanyListModel getItem(int position) {
        return nameList.get(position);
    }

    /**
     * @breaf Filter which is used for searching the data
     */
    private Filter nameFilter = new Filter() {

        /**
         * @breaf method which returns the text shown for the selected result
         * @param resultValue
         * @return text depending on the search type
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {

           // The text put into the field depends on strExistingCompany matching "company_name",
           // "cust_code" or "um_gl_code", ignoring case. For any other key, the value left in
           // displayText by the previous call is returned.
           if(strExistingCompany.equalsIgnoreCase("company_name"))
               displayText =((CompanyListModel) resultValue).getCompanyName();
            else if(strExistingCompany.equalsIgnoreCase("cust_code"))
               displayText = ((CompanyListModel) resultValue).getCustCode();
            else if(strExistingCompany.equalsIgnoreCase("um_gl_code"))
               displayText = ((CompanyListModel) resultValue).getUmGlCode();

            return displayText;
        }

        /**
         * @breaf method which is used for searching the entered text
         * @param constraint
         * @return object of Filter Result
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filter calls this on a worker thread. An empty constraint returns a result with
            // count 0 and null values, which publishResults treats as no match.
            FilterResults filterResults = new FilterResults();
            List<CompanyListModel> productList = new ArrayList<>();

            if (!TextUtils.isEmpty(constraint)) {
                // queries the web API for matching companies
                try {
                    // If the lookup throws, the exception is printed and productList stays the
                    // empty list created above.
                    productList = getSearchData(constraint.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (productList == null) {
                    productList = new ArrayList<>();
                }
                filterResults.values = productList;

                filterResults.count = productList.size();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread. nameList is replaced only when there is at least one
            // result; otherwise the previous list is kept and the view is invalidated.
            if (results != null && results.count > 0) {
                // we have filtered results then push them to our main
                // ArrayList which ListView uses
                nameList = (ArrayList<CompanyListModel>) results.values;
                notifyDataSetChanged();
            } else {
                // no filter matches
                notifyDataSetInvalidated();
            }
        }

    };

    //Api calling; the request runs asynchronously: the last received result is returned, and
    //the answer to this search replaces the list when it arrives
    private List<CompanyListModel> getSearchData(String search) {
        String base64, catId_base64, enter_value_base64, search_text, module_id_base64, function_name_base64;
        try {

            // Every request parameter is sent as Base64 of its UTF-8 bytes. For example, "3"
            // becomes "Mw==".
            byte[] bytes = loginId.getBytes("UTF-8"); // base64 Encoding/
            base64 = Base64.encode(bytes);

            byte[] bytes2 = catId.getBytes("UTF-8");
            catId_base64 = Base64.encode(bytes2);

            // The module id sent is the literal "3". The moduleId read from preferences is not
            // used for this request.
            byte[] bytes3 = "3".getBytes("UTF-8");
            module_id_base64 = Base64.encode(bytes3);

            byte[] bytes5 = context.getString(R.string.getExistingCustomerDetail).getBytes("UTF-8");
            function_name_base64 = Base64.encode(bytes5);

            byte[] bytes6 = search.getBytes("UTF-8"); // base64 Encoding/
            enter_value_base64 = Base64.encode(bytes6);

            byte[] bytes7 = strExistingCompany.getBytes("UTF-8"); // base64 Encoding/
            search_text = Base64.encode(bytes7);

            Map<String, String> getExistingCompanyData = new HashMap<>();
            getExistingCompanyData.put("function", function_name_base64);
            getExistingCompanyData.put("cat_id", catId_base64);
            // The same encoded login id is sent under both "id" and "login_id".
            getExistingCompanyData.put("id", base64);
            getExistingCompanyData.put("login_id", base64);
            getExistingCompanyData.put("module_id", module_id_base64);

            getExistingCompanyData.put("search_by_val", search_text);
            getExistingCompanyData.put("enter_val", enter_value_base64);


            // The base URL comes from the "oms" preference, and the endpoint file name from
            // "oms_php_file".
            ApiInterface apiInterface = ApiClient.getDynamicURL(omsUrl).create(ApiInterface.class);
            Call<List<ExistingCompanyResponse>> call = apiInterface.getExistingCompanyData(basePhpFileName, getExistingCompanyData);
            call.enqueue(new Callback<List<ExistingCompanyResponse>>() {
                @Override
                public void onResponse(Call<List<ExistingCompanyResponse>> call, Response<List<ExistingCompanyResponse>> response) {
                    if (response != null) {
                        try {

                            // A null body throws here. The catch below only logs it and leaves
                            // alCompanyData as it was.
                            int listCount = response.body().size();
                            for (int i = 0; i < listCount - 1; i++) {
                                // An entry counts as a success only when isSuccess equals "true",
                                // ignoring case. Otherwise its server message is shown as a toast.
                                if (response.body().get(i).getIsSuccess() != null && response.body().get(i).getIsSuccess().equalsIgnoreCase("true")) {
                                    alCompanyData = response.body().get(i).getResponse();
                                    // The filter has already returned the earlier result, so
                                    // this answer is shown when it arrives.
                                    nameList = new ArrayList<>(alCompanyData);
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, response.body().get(i).getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }
                        } catch (NullPointerException ex) {
                            Log.i("exception", ex.getLocalizedMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<ExistingCompanyResponse>> call, Throwable t) {
                    // A failed call is only logged, and alCompanyData keeps whatever an earlier
                    // response set.
                    Log.e("FAILUREMESSAGE", t.toString());

                }
            });
        } catch (Exception ex) {
            Log.i("exception", ex.getLocalizedMessage());
        }

        return alCompanyData;
    }
}

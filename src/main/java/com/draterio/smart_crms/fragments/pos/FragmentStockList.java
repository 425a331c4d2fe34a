/*
 * Shows the stock list fetched from the server, filters it as the user types, and opens a
 * per-product sub-stock screen on tap. onCreateView inflates the layout, then initViews takes the
 * views, host activity and Preferences, then initVariable reads the stored IDs and server
 * settings. initViews must come first because initVariable uses the Preferences it creates. The
 * request is sent from onActivityCreated when the network check passes. The Retrofit callback
 * creates posProductsAdapter, which the search watcher filters and which stays null until the
 * response arrives. A tap replaces the content frame with FragmentSubStockList on the back stack
 * and turns the drawer toggle into a back arrow.
 */
package com.draterio.smart_crms.fragments.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.adapters.pos.PosStockAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.ProductStockList.Datum;
import com.draterio.smart_crms.model.pos.ProductStockList.StockList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentStockList extends Fragment{

    private RecyclerView rvProducts;
    /**
     * Null until a successful response; the search watcher skips filtering while it is null.
     */
    private PosStockAdapter posProductsAdapter;
    /**
     * Set to an empty list in initViews; the adapter is built from the response's own list
     * instead.
     */
    private List<Datum> productListArrayList;
    private ActivityPosDrawer mContext;
    private Preferences preferences;
    private String loginId;
    private String catId;
    private String posUrl;
    private String baseUrlBms;
    private EditText etStockSearch;
    private List<String> productNameList;
    private String basePhpFileName;
    private String moduleId;
    private String company_id;

    public FragmentStockList() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pos_products , container , false);
        initViews(view); //initialise views
        initVariable(); //initialise all class variables
        //addTextListener
        etStockSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than the charSequence argument and lowercases it with the
                // default locale, so typing "Rice" passes "rice" to the adapter.
                String text = etStockSearch.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter exists only once the stock list has been loaded
                if (posProductsAdapter != null) {
                    posProductsAdapter.filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }



    /**
     * Depends on preferences being set by initViews, which onCreateView calls first.
     */
    private void initVariable() {
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        company_id        = preferences.getString("company_id");
        moduleId          = preferences.getString("module_id");
        posUrl            = preferences.getString("bms");
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
    }

    /**
     * Also assigns mContext and preferences, which initVariable and the request both need.
     */
    private void initViews(View view) {
        mContext = (ActivityPosDrawer) getActivity();
        rvProducts = (RecyclerView) view.findViewById(R.id.rv_products);
        preferences = Preferences.getInstance(getActivity());
        etStockSearch = (EditText) view.findViewById(R.id.et_stock_no);
        productListArrayList = new ArrayList<>();
    }

    /**
     * Runs after onCreateView, so the views, mContext and stored IDs are ready when the request is
     * built.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Utils.isNetworkAvailable(mContext))
            hitGetStockList(); //hit get stock list api
        else
            Toast.makeText(mContext , getResources().getString(R.string.no_internet_connection) , Toast.LENGTH_SHORT).show();
    }

    /**
     * This method is used to hit the get stock list api to get all the stock products
     */
    private void hitGetStockList()
    {
        // The dialog is hidden on every path of both callbacks: null body, error code 0, any other
        // code, and transport failure.
        mContext.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("get_stock_list")); //function_name
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id)); //company_id
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId)); //pass the userid
        // module_id is sent as the literal "3", while company_id comes from preferences.
        hashMap.put("module_id", mContext.getBase64EncodedString("3")); //module_id
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId)); //category_id

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        Call<StockList> responseCall = apiInterface.getAllStockProducts(basePhpFileName , hashMap);
        responseCall.enqueue(new Callback<StockList>() {
            @Override
            public void onResponse(Call<StockList> call, Response<StockList> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, so this covers
                // those cases: a server-error toast is shown, the dialog is hidden, and the method
                // returns early.
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                Log.e("STOCK PRODUCT ::: " , response.body().toString());
                // Error code 0 is the success case. Any other code shows the server message
                // briefly and leaves the list as it was.
                if (response.body().getErrorCode() == 0)
                {
                    // Logout is requested, but the toast and adapter setup below still run for
                    // this response.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token"))
                    {
                        mContext.callLogOutApi("2");
                    }
                    // The server message is shown even on success.
                    Toast.makeText(mContext , response.body().getMsg() , Toast.LENGTH_LONG).show();
                    //set adapter
                    final List<Datum> listModel = response.body().getData();
                    posProductsAdapter = new PosStockAdapter(mContext , listModel);
                    posProductsAdapter.SetOnItemClickListener(new PosStockAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Fragment fragment = new FragmentSubStockList();
                            Bundle b = new Bundle();
                            // The cast is needed because putSerializable takes a Serializable. The
                            // object returned by getStock must implement it, or this throws
                            // ClassCastException when the item is tapped.
                            b.putSerializable("sub_stock" , (Serializable) listModel.get(position).getStock());
                            fragment.setArguments(b);

                            mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[6]);
                            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                            // Getting tag name of Fragment
                            String backStateName = fragment.getClass().getName();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.content_frame, fragment)
                                    .addToBackStack(backStateName)
                                    .commit();
                            // Swaps the drawer icon for a back arrow. Its click pops the back
                            // stack and turns the drawer indicator on again.
                            mContext.mDrawerToggle.setDrawerIndicatorEnabled(false);
                            mContext.mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
                            mContext.mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mContext.onBackPressed();
                                    mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
                                }
                            });

                            // Hides the cart icon while the sub-stock screen is shown; this
                            // listener does not make it visible again.
                            mContext.ivAddToCart.setVisibility(View.GONE);
                        }
                    });
                    rvProducts.setAdapter(posProductsAdapter);
                    rvProducts.setItemAnimator(new DefaultItemAnimator());
                    rvProducts.addItemDecoration(new ListDividerDecoration(mContext));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    rvProducts.setLayoutManager(mLayoutManager);
                }else
                {
                    Toast.makeText(mContext , response.body().getMsg() , Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<StockList> call, Throwable t) {
                // A transport failure is only logged; unlike the null-body case, no toast is
                // shown.
                Log.e("TAG :: " , t.toString());
                mContext.hideDialog();
            }
        });
    }
}

/*
 * Fetches the retail product list for the current company and shows it in a searchable
 * RecyclerView. onCreateView binds the views, reads the session values through initView and
 * attaches a search watcher. The request itself starts in onActivityCreated, once both the view
 * and the host activity are ready. hitGetProductList posts an encoded form through Retrofit, and a
 * successful reply binds the PosProductsAdapter that the watcher filters as the user types. The
 * host only needs to be a BaseActivity, which supplies the dialog and encoding helpers.
 */
package com.draterio.smart_crms.fragments.pos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.pos.PosProductsAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.ProductList.Datum;
import com.draterio.smart_crms.model.pos.ProductList.ProductList;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.ListDividerDecoration;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentProductList  extends Fragment {

    private RecyclerView rvProducts;
    /**
     * Cast in initView and used for showDialog, hideDialog, getBase64EncodedString and toasts.
     * Being a field, it stays usable in callbacks even after getActivity() returns null.
     */
    private BaseActivity mContext;
    private PosProductsAdapter posProductsAdapter;
    private Preferences preferences;
    /**
     * Session values read in initView. The request uses loginId, catId, company_id, baseUrlBms and
     * basePhpFileName.
     */
    private String loginId,catId, module_id,posUrl,baseUrlBms,basePhpFileName,company_id;
    private EditText etStockSearch;
    private List<String> productNameList;
    private List<Datum> productListArrayList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pos_products,container,false);
        initView(view);
        etStockSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the product list has loaded
                if (posProductsAdapter == null) {
                    return;
                }
                // Filtering runs on every change, using the lower-cased text of the whole field.
                // For example, typing Rice filters on rice.
                String text = etStockSearch.getText().toString().toLowerCase(Locale.getDefault());
                posProductsAdapter.filter(text);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    private void initView(View view) {
        mContext = (BaseActivity) getActivity();
        etStockSearch = view.findViewById(R.id.et_stock_no);
        rvProducts = view.findViewById(R.id.rv_products);
        preferences = Preferences.getInstance(getActivity());
        loginId =  preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        module_id = preferences.getString("module_id");
        posUrl = preferences.getString("bms");
        company_id = preferences.getString("company_id");
        productListArrayList = new ArrayList<>();
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The request starts here rather than in onCreateView. initView has already run by now, so
        // mContext and the request values are set.
        super.onActivityCreated(savedInstanceState);
        if(Utils.isNetworkAvailable(mContext)){
            hitGetProductList();
        }else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Public, so a caller can trigger a fresh load. Each call shows the dialog, and each path
     * through the callback hides it again.
     */
    public void hitGetProductList() {
        mContext.showDialog();
        final HashMap<String, String> params = new HashMap<>();
        // Every value is passed through getBase64EncodedString. loginId fills both login_id and
        // id, and module_id is always sent as 3.
        params.put("function_name", mContext.getBase64EncodedString("get_product_list"));
        params.put("function",mContext.getBase64EncodedString("retail"));
        params.put("login_id", mContext.getBase64EncodedString(loginId));
        params.put("id",mContext.getBase64EncodedString(loginId));
        params.put("cat_id",mContext.getBase64EncodedString(catId));
        params.put("company_id",mContext.getBase64EncodedString(company_id));
        params.put("module_id",mContext.getBase64EncodedString("3"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        Call<ProductList> call = apiInterface.getAllProductList(basePhpFileName,params);
        call.enqueue(new Callback<ProductList>() {
            @Override
            public void onResponse(Call<ProductList> call, Response<ProductList> response) {
                // Returns early when the body is null or the fragment no longer has an activity,
                // because the success path below builds the adapter and toasts with getActivity().
                // The dialog is still hidden through the saved mContext.
                if (response.body() == null || getActivity() == null) {
                    mContext.hideDialog();
                    return;
                }
                Log.e("Response ::",response.body().toString());
                if(response.body().getErrorCode() == 0) {
                    // The server's message is shown in a long toast even when the call succeeds.
                    Toast.makeText(getActivity(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                    List<Datum> listModel = response.body().getData();
                    // A new adapter is built on each successful reply, replacing any earlier one
                    // that the search watcher was filtering.
                    posProductsAdapter = new PosProductsAdapter(getActivity(), listModel);
                    rvProducts.setAdapter(posProductsAdapter);
                    rvProducts.setItemAnimator(new DefaultItemAnimator());
                    rvProducts.addItemDecoration(new ListDividerDecoration(getActivity()));
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rvProducts.setLayoutManager(mLayoutManager);
                } else {
                    // A non-zero error code shows the server's message and leaves any earlier
                    // adapter in place.
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<ProductList> call, Throwable t) {
                Log.e("TAG :: ",t.toString());
                // Failures log the throwable and show a fixed Failure toast instead of the
                // server-error resource string used by the other lists.
                Toast.makeText(mContext, "Failure",Toast.LENGTH_SHORT).show();
                mContext.hideDialog();
            }
        });

    }

}

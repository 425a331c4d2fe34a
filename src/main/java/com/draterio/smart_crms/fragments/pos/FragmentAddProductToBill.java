/*
 * Shows a product passed in through fragment arguments, reads a quantity from the user and, on
 * submit, posts an add-to-bill request to the billing server with every parameter Base64-encoded
 * by the host activity. onCreateView runs initViews, then initVariables, then setListener before
 * it reads the arguments, so the views and stored values exist when the labels are filled. A
 * successful response is appended to the shared BillingSingleton, the singleton is saved through
 * Preferences, and the screen is replaced with the checkout fragment. Measurement and tax values
 * are loaded from the local database into a list dialog.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.ProductBillListener;
import com.draterio.smart_crms.model.pos.CategoryList.Measurment;
import com.draterio.smart_crms.model.pos.CategoryList.Tax;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;
import com.draterio.smart_crms.model.pos.HoldBillList.ProductBill;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment used for to add product to bill
 **/
public class FragmentAddProductToBill extends Fragment implements View.OnClickListener {

    private ImageView ivProductCart;
    private TextView tvProductName, tvProductModelName, tvProductMeasurement, tvProductTax, tvProductSellingPrice;
    private Button btnSubmit;
    private EditText etProductQuantity;
    private ListView lvItem;
    /**
     * Host activity cast from getActivity(). Dialogs, encoding, logout, the fragment manager and
     * the toolbar all go through it, so the cast fails with a ClassCastException under any other
     * activity.
     */
    private ActivityPosDrawer mContext;
    private MyConnection mConnection;
    private Bundle bundle;
    private ArrayList<String> measurementList;
    private ArrayList<String> taxList;
    private Dialog mDialogList;
    private ArrayAdapter<String> categoryAdapter;
    private ArrayAdapter<String> taxAdapter;
    private ArrayAdapter<String> measurementAdapter;

    private ArrayList<Measurment> measurmentArrayList;

    private ArrayList<Tax> taxArrayList;

    private String productName, productModel, productSelling, productMeasurementUnit, productTax;

    private String measurement_id, tax_id, selected_measurement, selected_tax;
    private ImageView ivCustomer;


    private ProductBillListener listener;
    /**
     * Product details copied from the arguments; only product_id is sent to the server, the others
     * are just displayed.
     */
    private String product_name, product_id, product_model, product_selling_price, product_measurement, product_tax;
    private String catId;
    /**
     * Quantity text as read by checkValidation; the request reads the EditText again instead of
     * this field.
     */
    private String productQuantity;
    /**
     * Customer phone number copied from the billing singleton once, when the view is created.
     */
    private String mobileNo;
    private Preferences mPreferences;
    private BillingSingleton billingSingleton;
    private ArrayList<Data> billArrayList;
    /**
     * Data object from the latest successful response, the same object handed to the singleton.
     */
    private Data billData;
    private String loginID;
    private String moduleId;
    /**
     * Server base URL and script name read from preferences; posUrl and baseUrlBms both hold the
     * "bms" value and the request uses baseUrlBms.
     */
    private String posUrl;
    private String baseUrlBms;
    private String basePhpFileName;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound and the activity resolved before the arguments are applied, because
        // the setText calls below use the bound TextViews.
        View view = inflater.inflate(R.layout.fragment_add_product_for_billreceipt, container, false);
        initViews(view);
        initVariables();
        setListener();


        // Without arguments the labels keep their layout text and product_id stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {

            product_name = bundle.getString("product_name");
            product_id = bundle.getString("product_id");
            product_model = bundle.getString("product_model");
            product_selling_price = bundle.getString("product_selling_price");
            product_tax = bundle.getString("product_tax");
            product_measurement = bundle.getString("product_measurement");

            tvProductName.setText(product_name);
            tvProductModelName.setText(product_model);
            tvProductSellingPrice.setText(product_selling_price);
            tvProductTax.setText(product_tax);
            tvProductMeasurement.setText(product_measurement);

            // Focus goes to the quantity field, the only input the submit path checks.
            etProductQuantity.requestFocus();


        }
        return view;
    }

    /**
     * Binds the layout views; lvItem is later rebound to the dialog's list each time a list dialog
     * is shown.
     */
    private void initViews(View view) {
        ivProductCart = (ImageView) view.findViewById(R.id.iv_cart);
        tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
        tvProductModelName = (TextView) view.findViewById(R.id.tv_product_model);
        tvProductSellingPrice = (TextView) view.findViewById(R.id.tv_product_price);
        tvProductTax = (TextView) view.findViewById(R.id.tv_product_tax);
        tvProductMeasurement = (TextView) view.findViewById(R.id.tv_product_measurement);
        etProductQuantity = (EditText) view.findViewById(R.id.et_product_quantity);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        lvItem = (ListView) view.findViewById(R.id.lv_item);
    }

    private void initVariables() {

        // This bundle becomes the checkout fragment's arguments in openFragment.
        bundle = new Bundle();
        mConnection = new MyConnection(mContext);
        // mContext is assigned here, so the connection created right after it is the one bound to
        // the activity.
        mContext = (ActivityPosDrawer) getActivity();
        mConnection = new MyConnection(mContext);
        measurementList = new ArrayList<>();
        taxList = new ArrayList<>();
        billArrayList = new ArrayList<>();

        // Login, category and phone values are read once at view creation and sent unchanged in
        // the request.
        mPreferences = Preferences.getInstance(mContext);
        loginID = mPreferences.getString("login_id");
        billingSingleton = BillingSingleton.getInstance();
        mobileNo = billingSingleton.getPhoneNumber();
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");

        posUrl = mPreferences.getString("bms");
        baseUrlBms = mPreferences.getString("bms");
        basePhpFileName = mPreferences.getString("BMS_PHP_FILE");
    }

    /**
     * Lists each tax's amount, in the order the database returns them, in the selection dialog.
     */
    private void showTaxInSpinner() {

        taxArrayList = mConnection.getAllTax();

        String[] listArray = new String[taxArrayList.size()];

        for (int i = 0; i < taxArrayList.size(); i++) {

            Log.e("TAX ::::", taxArrayList.get(i).getTaxAmount());
            String tax = taxArrayList.get(i).getTaxAmount();
            listArray[i] = tax;
        }
        setCustomDialogList(listArray);
    }

    /**
     * function used for
     * Load measurements from the local database and show them in a list dialog
     **/
    private void showMeasurementInSpinner() {

        measurmentArrayList = mConnection.getAllMeasurement();

        // The array is sized to the query result so positions match the database list; three rows
        // fill indexes 0 to 2.
        String[] listArray = new String[measurmentArrayList.size()];

        for (int i = 0; i < measurmentArrayList.size(); i++) {

            Log.e("Measurement :::: ", measurmentArrayList.get(i).getMessurementName());
            String measurement = measurmentArrayList.get(i).getMessurementName();
            measurementList.add(measurement);
            listArray[i] = measurement;
        }
        setCustomDialogList(listArray);
    }


    /**
     * function used for
     * Show custom dialog for list in measurement unit and tax
     **/

    private void setCustomDialogList(String[] list) {
        // Builds a new Dialog on every call and overwrites the previous reference; the title is
        // the measurement string for both measurement and tax lists.
        mDialogList = new Dialog(mContext);
        mDialogList.setContentView(R.layout.custom_dialog_list_row);
        mDialogList.setTitle(getResources().getString(R.string.select_measurement));
        mDialogList.setCancelable(true);
        mDialogList.setCanceledOnTouchOutside(true);

        lvItem = (ListView) mDialogList.findViewById(R.id.lv_item);
        ArrayAdapter<String> stringArrayAdapter =
                new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, list);
        lvItem.setAdapter(stringArrayAdapter);
        // The click handler only cancels the dialog; the chosen position is not stored anywhere.
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialogList.cancel();
            }
        });
        mDialogList.show();

    }


    private void setListener() {
        // Registers this fragment as the submit button's click handler.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Submit needs a non-empty quantity and an available network; if either check
                // fails a toast explains it and nothing is sent.
                if (checkValidation()) {
                    if (Utils.isNetworkAvailable(mContext))
                        hitAddProductToBill();
                    else
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_measurement:
                showMeasurementInSpinner();
                break;
            case R.id.btn_tax:
                showTaxInSpinner();
                break;
            default:
                break;
        }
    }

    private void hitAddProductToBill() {
        // Shows the activity's progress dialog; each response and failure path below hides it
        // again.
        mContext.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        // Every value, including the fixed function names, is Base64-encoded by the activity, and
        // the login id is sent under both login_id and id.
        hashMap.put("function_name", mContext.getBase64EncodedString("add_to_bill"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginID));
        hashMap.put("id", mContext.getBase64EncodedString(loginID));
        // module_id is sent as the literal "3", not the moduleId read from preferences.
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("mobile_no", mContext.getBase64EncodedString(mobileNo));
        hashMap.put("prod_id", mContext.getBase64EncodedString(product_id));
        // Quantity is read straight from the field, so the text just validated is what gets sent;
        // input 2 is sent as the encoding of "2".
        hashMap.put("quan", mContext.getBase64EncodedString(etProductQuantity.getText().toString()));


        // Retrofit client built for the stored base URL; the script name is passed with each call
        // as part of the endpoint.
        ApiInterface mApiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        mApiInterface.getBillRecipt(basePhpFileName, hashMap).enqueue(new Callback<ProductBill>() {
            @Override
            public void onResponse(Call<ProductBill> call, Response<ProductBill> response) {
                // A non-2xx status or an empty body is reported as a server error and ends
                // handling.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }

                // A matching token message triggers the activity's logout call with argument "2";
                // handling then goes on to the error code check.
                if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                    mContext.callLogOutApi("2");
                }
                // errorCode 0 means the product was added: the returned Data goes into the
                // singleton, the singleton is written to preferences, then the checkout screen
                // opens.
                if (response.body().getErrorCode() == 0) {

                    billData = response.body().getData();
                    billingSingleton.addProduct(billData);
                    mPreferences.putBillingModel(billingSingleton);
                    openFragment();

                } else {
                    // Any other code shows the server message; the string concatenation turns a
                    // null message into the text "null" instead of failing.
                    Toast.makeText(mContext, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<ProductBill> call, Throwable t) {
                // Network and parsing failures share the server error toast.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailer ::", t.toString());
                mContext.hideDialog();
            }

        });

    }

    /**
     * Replaces the content frame with the checkout fragment flagged with CHECKOUT_LIST "1", then
     * restores the drawer indicator and the first drawer title.
     */
    private void openFragment() {
        Fragment fragment = new FragmentCheckoutCreateBill();
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        bundle.putString("CHECKOUT_LIST", "1");
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[0]);

    }

    private boolean checkValidation() {

        // Returns true for any non-empty text, so whitespace or "0" still pass; only emptiness is
        // checked.
        boolean flag = false;

        productQuantity = etProductQuantity.getText().toString();
        if (TextUtils.isEmpty(productQuantity)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_quantity), Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Overload of setListener that takes a ProductBillListener and only stores the reference.
     */
    public void setListener(ProductBillListener listener) {
        this.listener = listener;
    }
}

/*
 * Lets a POS user enter an ad hoc product (name, model, price, quantity, measurement unit and
 * optional tax) and add it to the current bill. onCreateView wires the views, loads preferences
 * and the BillingSingleton, and prefills the fields when arguments are passed. The tax and
 * measurement buttons open a dialog listing rows read from the local database through
 * MyConnection, and the chosen text becomes the button label. Submit validates the fields, maps
 * the labels back to database ids and posts the Base64-encoded values to the BMS server. A
 * returned bill is added to the BillingSingleton and saved to preferences, and the view then
 * switches to the checkout fragment.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.draterio.smart_crms.model.pos.CategoryList.Category;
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
 * This is the {@link Fragment}.
 * <p>
 * <b>Description : </b>It takes all the insertions of details in POS.
 */
public class FragmentAddInstantProduct extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * This is the host activity, which supplies the progress dialog, the Base64 helper, the logout
     * call and the drawer widgets used below.
     */
    private ActivityPosDrawer mContext;
    private Preferences mPreferences;
    private BillingSingleton billingSingleton;

    private Button btnTax;
    private Button btnMeasurement;
    private Button btnCategory;
    private Button btnSubmit;

    private ImageView ivProductCart;
    private ImageView ivCustomer;

    private ArrayAdapter<String> taxAdapter;
    private ArrayAdapter<String> measurementAdapter;
    private ArrayAdapter<String> categoryAdapter;

    private ArrayList<String> measurementList;
    private ArrayList<String> taxList;
    private ArrayList<String> categoryList;

    /**
     * These hold the rows last read from the database by the dialog methods;
     * getIDForMeasurementAndTax searches them to turn a button label back into an id.
     */
    private ArrayList<Tax> taxArrayList;
    private ArrayList<Measurment> measurmentArrayList;
    private ArrayList<Category> categoryArrayList;

    private MyConnection mConnection;

    private EditText etProductQuantity;
    private EditText etProductName;
    private EditText etProductModelName;
    private EditText etProductSellingPrice;

    private Dialog mDialogList;
    private ListView lvItem;

    private String productSelling;
    private String productMeasurementUnit;
    private String productTax;
    private String productQuantity;
    private String productName;
    private String productModel;

    private String selected_measurement;
    private String selected_category;
    private String selected_tax;

    /**
     * These are set by getIDForMeasurementAndTax. tax_id starts empty, and like measurement_id it
     * keeps its last value when no row matches.
     */
    private String tax_id = "";
    private String measurement_id;
    private String categoryId;
    private String loginID;
    private String posUrl;
    private String mobileNo;
    /**
     * This is sent as tax_applicable and switched between Y and N by the include-tax checkbox.
     */
    private String isTaxApplicable = "N";
    private Data billData;
    private String catId;
    private String moduleId;

    private String product_name;
    private String product_id;
    private String product_model;
    private String product_selling_price;
    private String product_tax;
    private String product_measurement;
    private String baseUrlBms;
    private String basePhpFileName;
    private CheckBox cbIncludeTax;

    public FragmentAddInstantProduct() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters here: initViews must run before setListener, and initVariables must run
        // before any dialog or request, since both use the fields these set.
        View view = inflater.inflate(R.layout.fragment_add_instant_product, container, false);
        initViews(view);
        initVariables();
        setListener();

        Bundle bundle = this.getArguments();
        // Arguments prefill the form for an existing product. Prefilled tax and measurement labels
        // are turned into ids on submit only if the matching list was loaded first by opening its
        // dialog; otherwise the ids keep their earlier values.
        if (bundle != null) {
            product_name = bundle.getString("product_name");
            product_id = bundle.getString("product_id");
            product_model = bundle.getString("product_model");
            product_selling_price = bundle.getString("product_selling_price");
            product_tax = bundle.getString("product_tax");
            product_measurement = bundle.getString("product_measurement");

            etProductName.setText(product_name);
            etProductModelName.setText(product_model);
            etProductSellingPrice.setText(product_selling_price);
            btnTax.setText(product_tax);
            btnMeasurement.setText(product_measurement);
        }

        return view;
    }

    /**
     * This Method is used to initiate views.
     *
     * @param view object of current class view.
     */
    private void initViews(View view) {
        ivProductCart = (ImageView) view.findViewById(R.id.iv_cart);

        etProductName = (EditText) view.findViewById(R.id.et_product_name);
        etProductModelName = (EditText) view.findViewById(R.id.et_product_model);
        etProductSellingPrice = (EditText) view.findViewById(R.id.et_product_price);
        btnTax = (Button) view.findViewById(R.id.btn_tax);
        btnMeasurement = (Button) view.findViewById(R.id.btn_measurement);

        etProductQuantity = (EditText) view.findViewById(R.id.et_product_quantity);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        // lvItem is looked up here in the fragment layout, and setCustomDialogList later replaces
        // it with the list inside the dialog.
        lvItem = view.findViewById(R.id.lv_item);
        cbIncludeTax = view.findViewById(R.id.cb_tax_included);

    }

    /**
     * This Method is used to initiate variables.
     */
    private void initVariables() {
        // The cast requires the host to be an ActivityPosDrawer.
        mContext = (ActivityPosDrawer) getActivity();
        mConnection = new MyConnection(mContext);
        mPreferences = Preferences.getInstance(mContext);
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");

        measurementList = new ArrayList<>();
        taxList = new ArrayList<>();
        taxArrayList = new ArrayList<>();
        measurmentArrayList = new ArrayList<>();

        mPreferences = Preferences.getInstance(mContext);
        loginID = mPreferences.getString("login_id");
        posUrl = mPreferences.getString("bms");
        billingSingleton = BillingSingleton.getInstance();
        // The phone number is read once from the shared billing state when the fragment is created
        // and later sent as mobile_no.
        mobileNo = billingSingleton.getPhoneNumber();

        categoryArrayList = new ArrayList<>();

        baseUrlBms = mPreferences.getString("bms");
        basePhpFileName = mPreferences.getString("BMS_PHP_FILE");
    }

    /**
     * This Method is used to get all data from database
     */
    private void getDataIntoSpinnerFromDatabase() {
        showMeasurementInSpinner();
        showTaxInSpinner();
    }

    private void showTaxInSpinner() {
        // Each call rereads the tax rows, so taxArrayList matches what the dialog shows; the
        // dialog lists each row's tax amount, and an empty table gives an empty list.
        taxArrayList = mConnection.getAllTax();
        String[] listArray = new String[taxArrayList.size()];
        for (int i = 0; i < taxArrayList.size(); i++) {
            Log.e("TAX ::::", taxArrayList.get(i).getTaxAmount());
            String tax = taxArrayList.get(i).getTaxAmount();
            listArray[i] = tax;
        }
        setCustomDialogList(listArray, "tax");

    }

    private void showMeasurementInSpinner() {
        // Units follow the same pattern as tax, except that measurementList also gets every name
        // appended on each call.
        measurmentArrayList = mConnection.getAllMeasurement();
        String[] listArray = new String[measurmentArrayList.size()];
        for (int i = 0; i < measurmentArrayList.size(); i++) {
            Log.e("Measurement :::: ", measurmentArrayList.get(i).getMessurementName());
            String measurement = measurmentArrayList.get(i).getMessurementName();
            measurementList.add(measurement);
            listArray[i] = measurement;
        }
        setCustomDialogList(listArray, "measurement");
    }

    private void showCategoryInSpinner() {
        categoryArrayList = mConnection.getAllCategory();
        String[] listArray = new String[categoryArrayList.size()];
        for (int i = 0; i < categoryArrayList.size(); i++) {
            Log.e("Category :: ", categoryArrayList.get(i).getCatName());
            String category = categoryArrayList.get(i).getCatName();
            listArray[i] = category;
        }
        setCustomDialogList(listArray, "category");
    }

    /**
     * This Method is used to set Custom Dialog List for Spinner with a custom Layout
     * R.layout.custom_dialog_list_row
     *
     * @param list items shown in the dialog.
     * @param type kind of item, used in the title and to choose the button that gets the selection.
     */
    private void setCustomDialogList(final String[] list, final String type) {
        // A new dialog is built on every call, and mDialogList keeps only the latest one so that
        // the click handler can close it.
        mDialogList = new Dialog(mContext);
        mDialogList.setContentView(R.layout.custom_dialog_list_row);
        TextView title = (TextView) mDialogList.findViewById(R.id.tv_title);
        title.setText("Select " + type);
        mDialogList.setCancelable(true);
        mDialogList.setCanceledOnTouchOutside(true);
        lvItem = (ListView) mDialogList.findViewById(R.id.lv_item);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mContext, android
                .R.layout.simple_list_item_1, list);
        lvItem.setAdapter(stringArrayAdapter);
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialogList.cancel();
                // Only the "tax" type updates btnTax; every other type, category included, sets
                // btnMeasurement.
                if (type.equalsIgnoreCase("tax")) {
                    btnTax.setText(list[position]);
                } else {
                    btnMeasurement.setText(list[position]);
                }
            }
        });
        mDialogList.show();
    }

    /**
     * This Method is used to set OnCLickListener to Views.
     */
    private void setListener() {
        btnSubmit.setOnClickListener(this);
        btnMeasurement.setOnClickListener(this);
        btnTax.setOnClickListener(this);

        cbIncludeTax.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                if (checkValidation()) {
                    // Ids are resolved only after validation passes and before the request,
                    // because hitAddInstantProduct sends tax_id and measurement_id.
                    getIDForMeasurementAndTax();
                    if (Utils.isNetworkAvailable(mContext)) {
                        hitAddInstantProduct();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection),
                                Toast.LENGTH_SHORT).show();
                    }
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

    /**
     * This Method is used to get the Ids of Measurement, Tax and the default category.
     */
    private void getIDForMeasurementAndTax() {
        // Matching compares label text and ignores case, and a later duplicate overrides an
        // earlier one; for example, a label of 5 picks the last tax row whose amount is 5.
        for (int i = 0; i < taxArrayList.size(); i++) {
            if (taxArrayList.get(i).getTaxAmount().equalsIgnoreCase(btnTax.getText().toString())) {
                tax_id = taxArrayList.get(i).getTaxRateId();
            }
        }

        Log.e("Selected Item ::", selected_tax + "::" + tax_id);

        for (int i = 0; i < measurmentArrayList.size(); i++) {
            if (measurmentArrayList.get(i).getMessurementName().equalsIgnoreCase(btnMeasurement.getText().toString())) {
                measurement_id = measurmentArrayList.get(i).getMuId();
            }
        }

        Log.e("Selected Item ::", selected_measurement + "::" + measurement_id);

        // The category is not chosen by the user; it is looked up by the fixed name "default
        // retail".
        categoryArrayList = mConnection.getAllCategory();
        for (int i = 0; i < categoryArrayList.size(); i++) {
            if (categoryArrayList.get(i).getCatName().equalsIgnoreCase("default retail")) {
                categoryId = categoryArrayList.get(i).getCatAutoId();
            }
        }

        Log.e("Selected Item ::", selected_category + "::" + categoryId);

    }

    /**
     * This Method is used to validate the all fields are not empty.
     *
     * @return boolean true if all validations are succeed , else return false.
     */
    private boolean checkValidation() {
        boolean valid = false;
        productName = etProductName.getText().toString();
        productModel = etProductModelName.getText().toString();
        productSelling = etProductSellingPrice.getText().toString();
        productTax = btnTax.getText().toString();
        productMeasurementUnit = btnMeasurement.getText().toString();
        productQuantity = etProductQuantity.getText().toString();

        // The checks run in order and only the first failure is reported; for example, a filled
        // name with an empty model shows the enter-model message and returns false.
        if (TextUtils.isEmpty(productName)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_name),
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(productModel)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_model), Toast.LENGTH_SHORT)
                    .show();
        } else if (TextUtils.isEmpty(productSelling)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_selling_price),
                    Toast.LENGTH_SHORT).show();
        } else if (cbIncludeTax.isChecked() &&productTax.equalsIgnoreCase(getResources().getString(R.string.select_tax))) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_tax), Toast.LENGTH_SHORT).show();
        } else if (productMeasurementUnit.equalsIgnoreCase(getResources().getString(R.string.select_measurement))) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_measurement), Toast
                    .LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(productQuantity)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_quantity), Toast
                    .LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;

    }

    /**
     * This Method is use to make a network request and hit the add_instanet_bill service to
     * get All successful and unsuccessful message when a products are added in
     * bills from instant bill Page.
     */
    private void hitAddInstantProduct() {
        try {
            // Each callback path below hides this progress dialog again.
            mContext.showDialog();
            HashMap<String, String> hashMap = new HashMap<>();
            // Each value goes through the activity's Base64 helper. The function name, function,
            // module id and fault type are fixed strings, and the rest come from the form,
            // preferences and billing state.
            hashMap.put("function_name", mContext.getBase64EncodedString("add_instanet_bill"));
            hashMap.put("function", mContext.getBase64EncodedString("retail"));
            hashMap.put("login_id", mContext.getBase64EncodedString(loginID));
            hashMap.put("id", mContext.getBase64EncodedString(loginID));
            hashMap.put("module_id", mContext.getBase64EncodedString("3"));
            hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
            hashMap.put("fault_type", mContext.getBase64EncodedString("default type"));
            hashMap.put("model_no", mContext.getBase64EncodedString(productModel));
            hashMap.put("prod_nm", mContext.getBase64EncodedString(productName));
            hashMap.put("mu_id", mContext.getBase64EncodedString(measurement_id));
            hashMap.put("price", mContext.getBase64EncodedString(productSelling));
            hashMap.put("quan", mContext.getBase64EncodedString(productQuantity));
            hashMap.put("mobile_no", mContext.getBase64EncodedString(mobileNo));
            hashMap.put("tax", mContext.getBase64EncodedString(tax_id));
            hashMap.put("tax_applicable", mContext.getBase64EncodedString(isTaxApplicable));
            ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface
                    .class);
            apiInterface.getInstantAddProduct(basePhpFileName, hashMap)
                    .enqueue(new Callback<ProductBill>() {

                        @Override
                        public void onResponse(Call<ProductBill> call,
                                               Response<ProductBill> response) {
                            // A missing body, for example from an unsuccessful response, is
                            // reported as a server error and stops here without switching screens.
                            if (response.body() == null) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                                mContext.hideDialog();
                                return;
                            }
                            Log.e("RESPONE BODY :::: ", response.body().toString());
                            // An access-token message triggers the logout call, but processing
                            // still continues below.
                            if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")){
                                mContext.callLogOutApi("2");
                            }
                            // An error code of 0 is treated as success: the returned bill data is
                            // added to the shared bill; any other code shows the server's message.
                            if (response.body().getErrorCode() == 0) {
                                billData = response.body().getData();
                                billingSingleton.addProduct(billData);
                                // Stored, as the checkout shows the stored bill.
                                mPreferences.putBillingModel(billingSingleton);
                            } else {
                                Toast.makeText(mContext, response.body().getMsg(), Toast
                                        .LENGTH_SHORT).show();
                            }

                            // The checkout screen opens whether or not the server reported an
                            // error code.
                            openFragment();
                            mContext.hideDialog();
                        }

                        @Override
                        public void onFailure(Call<ProductBill> call, Throwable t) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error),
                                    Toast.LENGTH_SHORT).show();
                            Log.e("onFailure ::", t.toString());
                            mContext.hideDialog();
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void openFragment() {
        // This replaces the content frame with the checkout fragment and passes it a CHECKOUT_LIST
        // argument of "1". It also resets the drawer indicator and the toolbar title to the first
        // navigation entry.
        Fragment fragment = new FragmentCheckoutCreateBill();
        FragmentManager fragmentManager = mContext.getSupportFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("CHECKOUT_LIST", "1");
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[0]);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Hiding the button does not clear tax_id, so an id resolved on an earlier submit is still
        // sent alongside a tax_applicable value of N.
        if(isChecked){
            btnTax.setVisibility(View.VISIBLE);
            isTaxApplicable = "Y";
        } else {
            btnTax.setVisibility(View.GONE);
            isTaxApplicable = "N";
        }
    }
}

/*
 * Lets a user add stock for an existing product: they pick it from server-backed autocomplete
 * suggestions, enter quantity, expiry date, barcode and buying price, and submit. onCreateView
 * wires the views, reads session values from Preferences and attaches the search adapter; picking
 * a suggestion fills and locks the product fields and records the product id and picked name. On
 * submit, checkValidation copies the form text into fields that hitAddStock Base64-encodes into a
 * Retrofit request. The barcode comes from the camera scanner, a typed-entry dialog or a chooser,
 * and scan results return through onActivityResult.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.activities.pos.ActivityScanner;
import com.draterio.smart_crms.adapters.pos.SearchProductAdapter;
import com.draterio.smart_crms.adapters.pos.SearchStockAdapter;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.pos.AddStock.AddStock;
import com.draterio.smart_crms.model.pos.SearchProduct;
import com.draterio.smart_crms.model.pos.SearchProducts.Datum;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAddStock extends Fragment implements View.OnClickListener {
    /**
     * Form values are captured here by checkValidation and read later by hitAddStock;
     * productIDToAdd is set only when a suggestion is picked.
     */
    private String search, qty, stock_expiry_date, bar_code, buying_price, productIDToAdd, loginID, catId, company_id, moduleId;
    private AutoCompleteTextView autotvSearch;
    private EditText etProductName, etProductModel, etProductTax, etProductMeasurement, etProductBuyingPrice, etBarcodeNo, etProductQty;
    private TextView tvExpiryDate;
    private Button btnSubmit;
    /**
     * Boxed request code for a runtime camera permission request.
     */
    private static final Integer CAMERA = 0x5;
    /**
     * Name/id pairs filled by bindToAutoComplete and searched by getIDForSearchProduct; entries
     * are only appended, never cleared.
     */
    private ArrayList<SearchProduct> searchProductsList;
    /**
     * The host activity, cast in initVariable, which supplies progress dialogs, toasts, keyboard
     * hiding and Base64 encoding.
     */
    private BaseActivity mContext;
    private Calendar calendar;

    private List<Datum> datumArrayList;
    private String posUrl;
    private Preferences mPreferences;
    private Dialog mDialog;
    private String barcode_no;
    private String pickedProductName;
    /**
     * Both request codes hold the same value, so a scan started with REQUEST_CODE_SCANNER_STOCK is
     * handled by the REQUEST_CODE_SCANNER branch of onActivityResult.
     */
    public static final int REQUEST_CODE_SCANNER = 49374;
    public static final int REQUEST_CODE_SCANNER_STOCK = 49374;
    private String basePhpFileName, scannerType, posScannerType;
    private IntentIntegrator qrScan;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_add_stock, container, false);
        initViews(view);
        // initVariable must run before the network check below, because mContext is assigned there
        // and both the check and searchProductFromList use it.
        initVariable();
        setListner();

        //To show the item name in AutoCompleteTextView
        if (Utils.isNetworkAvailable(mContext)) {
            // Offline, no adapter is attached and the search field offers no suggestions for this
            // view's lifetime.
            searchProductFromList();
        } else
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        return view;
    }



    /*---------------------------------------
    get Search Product from list
     ---------------------------------------*/
    private void searchProductFromList() {
        // The adapter supplies Datum items as suggestions, and the click listener casts the picked
        // item back to Datum.
        SearchStockAdapter productNameModelAdapter = new SearchStockAdapter(mContext, R.layout.fragment_add_stock, R.id.auto_product_search);
        autotvSearch.setAdapter(productNameModelAdapter);
        autotvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Datum datum = (Datum) parent.getAdapter().getItem(position);
                Log.e("TAG SEARCHED PRODUCT ::", datum.toString());
                etProductName.setText(datum.getName());
                // Each filled product field is disabled so the shown details stay those of the
                // picked product.
                etProductName.setEnabled(false);
                etProductModel.setText(datum.getModel());
                etProductModel.setEnabled(false);
                etProductTax.setText(datum.getTax());
                etProductTax.setEnabled(false);
                etProductMeasurement.setText(datum.getMessurementName());
                etProductMeasurement.setEnabled(false);
                productIDToAdd = datum.getAutoId(); //Adding product id inorder to submit..
                // The text as it stands right after picking; checkValidation later requires the
                // search text to still equal it.
                pickedProductName = autotvSearch.getText().toString();

            }
        });
    }

    /*---------------------------------------
    Initialize views
     ---------------------------------------*/
    private void initViews(View v) {

        autotvSearch = (AutoCompleteTextView) v.findViewById(R.id.auto_product_search);
        etProductName = (EditText) v.findViewById(R.id.et_product_name);
        etProductModel = (EditText) v.findViewById(R.id.et_product_model);
        etProductTax = (EditText) v.findViewById(R.id.et_product_tax);
        etProductMeasurement = (EditText) v.findViewById(R.id.et_product_measurement);
        tvExpiryDate = (TextView) v.findViewById(R.id.tv_product_expiry_date);
        etProductBuyingPrice = (EditText) v.findViewById(R.id.et_product_buying_price);
        etBarcodeNo = (EditText) v.findViewById(R.id.et_product_barcode_number);
        etProductQty = (EditText) v.findViewById(R.id.et_product_quantity);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        // A threshold of 1 makes suggestions appear after the first typed character.
        autotvSearch.setThreshold(1);
    }


    /* ----------------------------------------
      Initialize Variable
    -----------------------------------------*/
    private void initVariable() {
        qrScan = new IntentIntegrator(getActivity());
        mPreferences = Preferences.getInstance(getActivity());
        loginID = mPreferences.getString("login_id");
        catId = mPreferences.getString("cat_id");
        moduleId = mPreferences.getString("module_id");
        company_id = mPreferences.getString("company_id");
        posUrl = mPreferences.getString("bms");
        basePhpFileName = mPreferences.getString("BMS_PHP_FILE");
        searchProductsList = new ArrayList<>();
        datumArrayList = new ArrayList<>();

        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        mContext = (BaseActivity) getActivity();
        // Read once per view creation: "1" means camera scan, "2" means typed entry, anything else
        // shows the chooser dialog.
        posScannerType = mPreferences.getString("save_pos_scanner_type");
    }

    /*---------------------------------------
                    SET LISTNER
    -----------------------------------------*/
    private void setListner() {
        // All three views share this fragment's onClick, which switches on the view id.
        btnSubmit.setOnClickListener(this);
        tvExpiryDate.setOnClickListener(this);
        etBarcodeNo.setOnClickListener(this);
    }

    /*---------------------------------------
    bind To Auto Complete TextView
     ---------------------------------------*/
    private void bindToAutoComplete(final List<Datum> datumArrayList) {
        // Entries are appended to searchProductsList, so each call adds to what earlier calls
        // left.
        for (int i = 0; i < datumArrayList.size(); i++) {
            searchProductsList.add(new SearchProduct(datumArrayList.get(i).getName(), datumArrayList.get(i).getAutoId()));

        }
        // Replaces whatever adapter and click listener searchProductFromList set on the same
        // field.
        SearchProductAdapter searchProductAdapter = new SearchProductAdapter(getActivity(), R.layout.fragment_add_stock, R.id.auto_product_search, searchProductsList);
        autotvSearch.setAdapter(searchProductAdapter);
        autotvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchProduct s = (SearchProduct) parent.getAdapter().getItem(position);
                String pName = s.getProduct();
                // Matches by name only; this listener does not set productIDToAdd or
                // pickedProductName.
                setProductData(datumArrayList, pName);
            }
        });
    }

    /*---------------------------------------
            SET PRODUCT
     ---------------------------------------*/
    private void setProductData(List<Datum> datumArrayList, String productName) {
        // Every case-insensitive name match overwrites the fields, so with duplicate names the
        // last match's values stay shown.
        for (int i = 0; i < datumArrayList.size(); i++) {
            if (productName.equalsIgnoreCase(datumArrayList.get(i).getName())) {
                etProductName.setText(datumArrayList.get(i).getName());
                etProductModel.setText(datumArrayList.get(i).getModel());
                etProductTax.setText(datumArrayList.get(i).getTax());
                etProductMeasurement.setText(datumArrayList.get(i).getMessurementName());
            }
        }
    }

    DatePickerDialog.OnDateSetListener onDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1, and no parts are zero-padded: monthOfYear 0
            // with dayOfMonth 5 gives month part "1" and day part "5".
            tvExpiryDate.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));

        }
    };

    @Override  
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Validation runs first because it also captures the field values that hitAddStock
                // sends.
                if (checkValidation()) { //Calling function check validation
                    // When offline nothing is sent and no message is shown here.
                    if (Utils.isNetworkAvailable(mContext))
                        hitAddStock();
                }

                break;
            case R.id.tv_product_expiry_date:
                DatePickerFragment dpf = new DatePickerFragment();
                dpf = DatePickerFragment.newInstance();
                // onDate writes the chosen date into tvExpiryDate, which checkValidation later
                // reads as the expiry date.
                dpf.setCallBack(onDate);
                dpf.show(getFragmentManager().beginTransaction(), "DatePickerFragment");
                break;

            case R.id.et_product_barcode_number:
                // posScannerType is not updated by processDialog, so the chooser is shown again on
                // later taps until the view is recreated and initVariable re-reads the saved
                // choice.
                if (posScannerType.equalsIgnoreCase("1")) {
                    Intent intent = qrScan.createScanIntent();
                    // The scan result arrives in onActivityResult under the shared scanner request
                    // code.
                    startActivityForResult(intent, REQUEST_CODE_SCANNER_STOCK);
                } else if (posScannerType.equalsIgnoreCase("2")) {
                    onBarCodeDialog();
                } else {
                    processDialog();
                }
                mContext.hideKeyBoard(v);
                break;
        }
    }

    /*---------------------------------------
           process Scanner Dialog
     -----------------------------------------*/
    private void processDialog() {

        // Not cancelable by back press or outside touch, so the dialog only closes when a radio
        // choice is made.
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.qrcode_scaneer_popup);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Button btnProcessClaim = (Button) mDialog.findViewById(R.id.btn_process_claim);
        RadioGroup rgClaimType = (RadioGroup) mDialog.findViewById(R.id.radio_group);
        EditText etRemark = (EditText) mDialog.findViewById(R.id.et_remark);
        rgClaimType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (null != rb && checkedId > -1) {
                    // The choice is detected by comparing the button label with string resources,
                    // so labels in the layout must match those resources.
                    if (getResources().getString(R.string.phone_scanner).equalsIgnoreCase(rb.getText().toString())) {
                        scannerType = "1";
                        mDialog.dismiss();
                        Intent intent = qrScan.createScanIntent();
                        startActivityForResult(intent, REQUEST_CODE_SCANNER_STOCK);
                        // Saving the choice means later views skip the chooser and go straight to
                        // that scanner type.
                        mPreferences.putString("save_pos_scanner_type", "1");
                    } else if (getResources().getString(R.string.hand_scanner).equalsIgnoreCase(rb.getText().toString())) {
                        scannerType = "2";
                        mDialog.dismiss();
                        onBarCodeDialog();
                        mPreferences.putString("save_pos_scanner_type", "2");
                    }
                }
            }
        });
        mDialog.show();
    }

    private void onBarCodeDialog() {
        // Reuses the customer dialog layout: the invoice field is relabelled as the barcode input
        // and the mobile number row is hidden.
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.custom_customer_dialog);
        final EditText etInvoiceNo = (EditText) mDialog.findViewById(R.id.et_invoice_no);
        TextView etCustomerMobile = (TextView) mDialog.findViewById(R.id.et_customer_mobile);
        TextView tvInvoiceNo = (TextView) mDialog.findViewById(R.id.tv_invoice_no);
        TextView tvMobileNumber = (TextView) mDialog.findViewById(R.id.tv_mobile_number);
        tvInvoiceNo.setText(getResources().getString(R.string.barcode));
        tvMobileNumber.setVisibility(View.GONE);
        etCustomerMobile.setVisibility(View.GONE);
        etInvoiceNo.setFocusableInTouchMode(true);
        Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button checks connectivity even though it only copies text; offline, the
                // dialog stays open and a toast is shown.
                if (Utils.isNetworkAvailable(mContext)) {
                    // An empty entry leaves the current barcode unchanged but still closes the
                    // dialog.
                    if (!etInvoiceNo.getText().toString().equalsIgnoreCase("")) {
                        etBarcodeNo.setText(etInvoiceNo.getText().toString());
                    }
                    mDialog.dismiss();
                } else {
                    mContext.showToast(getResources().getString(R.string.no_internet_connection));
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    /*---------------------------------------
           GET ID FROM SEARCH PRODUCT
    ---------------------------------------*/
    private void getIDForSearchProduct(String productName) {
        // Compares each entry with the search field captured by checkValidation; when several
        // names match, the last one's id is kept.
        for (int i = 0; i < searchProductsList.size(); i++) {
            if (searchProductsList.get(i).getProduct().equals(search)) {
                productIDToAdd = searchProductsList.get(i).getProduct_id();
            }
        }
    }

    /*---------------------------------------
            CHECK THE VALIDATION
    -----------------------------------------*/
    private boolean checkValidation() {
        // Returns true only when every check below passes.
        boolean ret = true;

        search = autotvSearch.getText().toString();
        qty = etProductQty.getText().toString();
        stock_expiry_date = tvExpiryDate.getText().toString();
        bar_code = etBarcodeNo.getText().toString();
        // Values are not trimmed, so a field holding only spaces passes the emptiness checks.
        buying_price = etProductBuyingPrice.getText().toString();

        // Only the first empty field is reported, checked in this order. The typed search text must
        // match the last picked suggestion, so that productIDToAdd belongs to it.
        if (TextUtils.isEmpty(search) || productIDToAdd == null || !search.equals(pickedProductName)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_name), Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (TextUtils.isEmpty(qty)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_quantity), Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (TextUtils.isEmpty(stock_expiry_date)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_expiry_date), Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (TextUtils.isEmpty(bar_code)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_barcode_number), Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (TextUtils.isEmpty(buying_price)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_product_buying_price), Toast.LENGTH_SHORT).show();
            ret = false;
        }
        return ret;
    }

    /*---------------------------------------
        HIT API TO ADD STOCK
    ---------------------------------------*/
    private void hitAddStock() {
        mContext.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Every value is Base64-encoded by the host activity before sending, including the fixed
        // function names.
        hashMap.put("function_name", mContext.getBase64EncodedString("add_prod_stock"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginID));
        // Both login_id and id carry the same login value.
        hashMap.put("id", mContext.getBase64EncodedString(loginID));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));  // module id is fixed to 3
        hashMap.put("prod_id", mContext.getBase64EncodedString(productIDToAdd));
        hashMap.put("quan", mContext.getBase64EncodedString(qty));
        hashMap.put("stock_expiry_date", mContext.getBase64EncodedString(stock_expiry_date));
        hashMap.put("bar_code", mContext.getBase64EncodedString(bar_code));
        hashMap.put("buying_price", mContext.getBase64EncodedString(buying_price));

        // The base URL comes from the "bms" preference and the PHP file name is passed to the
        // call, so both must be set in Preferences before submitting.
        ApiInterface apiInterface = ApiClient.getDynamicURL(posUrl).create(ApiInterface.class);
        Call<AddStock> addStockCall = apiInterface.getAddStock(basePhpFileName, hashMap);
        addStockCall.enqueue(new Callback<AddStock>() {
            @Override
            public void onResponse(Call<AddStock> call, Response<AddStock> response) {
                // An empty body, for example from an error status, gets a generic server error and
                // the progress dialog is dismissed before returning.
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                //Below Code is For Alert Dialog......
                AlertDialog.Builder response_dialog = new AlertDialog.Builder(mContext);
                String msg = response.body().getMsg();
                response_dialog.setMessage(msg);
                // Whatever the server's error code, confirming this dialog replaces this screen
                // with the stock list.
                response_dialog.setNeutralButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentStockList fragmentStockList = new FragmentStockList();
                                Utils.replaceFragment(mContext, R.id.content_frame, fragmentStockList, false, null);
                                dialog.cancel();
                            }
                        });

                AlertDialog create_dialog = response_dialog.create();
                // The dialog cannot be dismissed without pressing Ok, so the navigation to the
                // stock list always happens through the button.
                create_dialog.setCancelable(false);
                create_dialog.show();

                // Both branches show the same server message; the error code does not change what
                // the user sees.
                if (response.body().getErrorCode() == 0) {
                    Toast.makeText(mContext, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Hides the progress dialog opened at the start of hitAddStock.
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<AddStock> call, Throwable t) {
                // Network or parsing failures also end with a server error toast and the progress
                // dialog dismissed.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailer ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    private void askForPermission(String permission, Integer requestCode) {
        // When permission is missing, both branches request it, so the scanner is launched only
        // from onRequestPermissionsResult after a grant.
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
            }
        } else {
            Intent intent = new Intent(getActivity(), ActivityScanner.class);
            // Request code 1 matches the second branch of onActivityResult, which reads the "data"
            // extra.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is checked; when it is granted the ActivityScanner
        // is started with request code 1.
        if (ActivityCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), ActivityScanner.class);
            // The scanner is started only if the intent resolves to an activity.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                startActivityForResult(intent, 1);
            }

        } else {
            Toast.makeText(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /*---------------------------------------
     ON ACTIVITY RESULT
     ---------------------------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the camera scan started in onClick or processDialog arrive here under the
        // shared request code.
        if (requestCode == REQUEST_CODE_SCANNER) {
            Log.e("BARCODE ADD STOCK ::", "aa");
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                // Null contents mean the scan produced no barcode, for example when the user backs
                // out.
                if (scanResult.getContents() == null) {
                    Toast.makeText(getContext(), "Information not found", Toast.LENGTH_LONG).show();
                } else {

                    barcode_no = scanResult.getContents();
                    etBarcodeNo.setText(barcode_no);
                }
            }
        }
        // Handles results from ActivityScanner, which returns the barcode in the "data" extra; a
        // cancelled result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Log.e("BARCODE TAG ::", data.getStringExtra("data"));
            String barcode = data.getStringExtra("data");
            etBarcodeNo.setText(barcode);
        }
    }
}

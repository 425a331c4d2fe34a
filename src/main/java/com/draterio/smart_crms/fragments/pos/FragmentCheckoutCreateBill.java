/*
 * Runs the point-of-sale checkout screen: it collects a customer, adds products to a running bill
 * from a name search, a camera scan or a typed barcode, deletes rows, and then holds the bill,
 * invoices it or takes payment through an online gateway. Every server call is a Retrofit post of
 * Base64-encoded fields to the URL and PHP file name read from preferences. The bill lives in
 * BillingSingleton and is also written through Preferences after each add or delete;
 * showBillingListNew redraws the screen from that stored copy. Online payment is a chain of
 * asynchronous calls (merchant details, optional checksum, attempt record, gateway launch) that
 * ends in hitUpdatePayment.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draterio.smart_crms.PaymentGateway.PayMentGateWay;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.activities.pos.ActivityScanner;
import com.draterio.smart_crms.adapters.pos.ProductSelectedAdapter;
import com.draterio.smart_crms.adapters.pos.SearchExistingCustomerAdapter;
import com.draterio.smart_crms.adapters.pos.SearchProductNameModelAdapter;
import com.draterio.smart_crms.db.MyConnection;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.CreateCustomerListener;
import com.draterio.smart_crms.interfaces.DialogCallBack;
import com.draterio.smart_crms.interfaces.ScreenLayout;
import com.draterio.smart_crms.model.pos.AddCustomer.Customer;
import com.draterio.smart_crms.model.pos.CheckSum;
import com.draterio.smart_crms.model.pos.DeleteProductFromList.DeleteProductFromList;
import com.draterio.smart_crms.model.pos.ExistingCustListModel;
import com.draterio.smart_crms.model.pos.HoldBill.Result;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;
import com.draterio.smart_crms.model.pos.HoldBillList.ProductBill;
import com.draterio.smart_crms.model.pos.InvoiceBill.InvoiceBill;
import com.draterio.smart_crms.model.pos.PaymentModel;
import com.draterio.smart_crms.model.pos.ProductList.Datum;
import com.draterio.smart_crms.model.pos.ProductSearch;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Acts as click handler for its own buttons. Once initVariable registers it with the hosting
 * ActivityPosDrawer, it also serves as that activity's customer, dialog and screen callback. The
 * product adapter reports quantity clicks back through data().
 */
public class FragmentCheckoutCreateBill extends Fragment implements View.OnClickListener, CreateCustomerListener, DialogCallBack, ScreenLayout, ProductSelectedAdapter.onQuantityClick {

    private RelativeLayout rlCustomerInfo;
    public SwipeLayout swipeLayout;
    /**
     * Equals the request code of ZXing's IntentIntegrator. parseActivityResult returns null for
     * any other code, so the camera scan must be started with this value for onActivityResult to
     * read it.
     */
    public static final int REQUEST_CODE_SCANNER = 49374;
    Random rand = new Random();
    /**
     * Random suffix for the order id that hitGetCheckSumForPaytm builds.
     */
    int n = 0;
    private final static Integer CAMERA = 5;
    private RelativeLayout layoutBilling;
    private LinearLayout layoutCreateCustomer;
    private Preferences preferences;
    private RecyclerView rvProductlist;
    private String product_id = "", product_selling_price = "", product_tax = "", product_measurement = "";
    private Button btnStartBilling, btnPayByCard, btnPayUMoney, btnPaytm, btnByCash, btnPayByCreditDebitCard, btnHoldBill;
    private TextView btn_checkOut;
    private ProductSelectedAdapter productSelectedAdapter;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ImageView ivBarcode;
    private AppCompatEditText edtCustomerName;
    private AppCompatEditText edtPhoneNumber;
    /**
     * The bill being built. Add callbacks may point this reference at the copy read from
     * Preferences, and a successful hold or payment clears it.
     */
    private BillingSingleton billingSingleton;
    private String scannerType = "";
    private TextView tvTotalAmount, tvCustomerMobile, tvCustomerName, tvMobileNo, tvTotalItems, tvBillAmount, tvCartItemCount;
    private AutoCompleteTextView autoModel, existingCustomerSearch;
    private RecyclerView rvProduct;
    private LinearLayout llCustomerDetails, llCreateCustomer, llSearchBarCode;
    private Dialog mDialog;
    private LinearLayout dragView;
    private ActivityPosDrawer mContext;
    private String backStackName = "";
    private double totalAmount = 0.0;
    /**
     * paymentModeNumber picks the online route: "1" for the Paytm chain, "2" for the
     * PayMentGateWay activity, "3" for the RazorPay activity. It keeps its last value between
     * clicks, and the initial "0" falls into the final branches of hitSendStatus.
     */
    private String barcode_no = "", paytmCheckSum = "", orderID = "", paymentmode, paymentModeNumber = "0", CHECKOUT_LIST;
    private IntentIntegrator qrScan;
    private String loginId, email, mobileNo, catId, moduleId, posScannerType, baseUrlBms, bill_amount, posUrl, product_name, payUmoneyStatus, paytmStatus, paymentMethod, razorPayStatus, customer_name, customer_mobile, product_model_name;
    private String totalQuantity, company_id;
    private List<Datum> datumArrayList;
    private ArrayList<ProductSearch> searchProductsList;
    private ArrayList<String> addFragData;
    private MyConnection mConnection;
    private ArrayList<Datum> storeArrayList;
    private Button btnCheckOut;
    /**
     * onlineAttemptId comes from the attempt record that hitSendStatus writes, and status holds
     * "S", "F" or "P". hitUpdatePayment sends both, so both must be set before it runs.
     */
    private String onlineAttemptId, strChannelId, strMerchantId, strIndustryType, strCustomerId, strStatus, customerName, customerMobile, SUCCESS_URL, FAILED_URL, basePhpFileName, status;
    /**
     * listDataNew is the staging list that the add callbacks fill and then pass to
     * addProductListNew.
     */
    private ArrayList<Data> dataArrayList, listDataNew;
    /**
     * Last address visited by getLocalIpAddress; hitSendStatus sends its host address as the login
     * IP.
     */
    private InetAddress inetAddress;
    /**
     * tempBillingSingleton stays null until showBillingListNew first reads the stored bill, and
     * onCreateView applies its arguments only while it is still null.
     */
    private BillingSingleton tempBillingSingleton, billingsingletonNew;
    private Data billData;
    private ArrayList<Data> datas;
    private Double totalPrice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_checkout_billing, container, false);
        // Views are bound first, and then initVariable sets mContext, preferences and the request
        // values. Every later step here, including the argument handling below, depends on both.
        initViews(view);
        initVariable();
        // Called for its side effect of filling inetAddress, which hitSendStatus later reads; the
        // returned string is dropped.
        getLocalIpAddress();
        // Success and failure addresses given to the gateway when paymentModeNumber is "2" (see
        // hitSendStatus).
        SUCCESS_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
        FAILED_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";
        // Touching the product search makes it focusable again. Returning false lets the normal
        // touch handling and the dropdown still run.
        autoModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // The activity's scanner-config icon always opens the chooser, even when a scanner type is
        // already saved.
        mContext.iv_scanner_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDialog();
            }
        });


        String app_opened = preferences.getString("App_Stopped");


        mContext.hideKeyBoard(view);
        addFragData = new ArrayList<>();
        Bundle bundle = getArguments();


        // CHECKOUT_LIST "1" restores the stored bill and shows the billing layout, and "2" shows
        // the new-customer form. Any other value leaves the inflated layout as it is, with the
        // panel hidden.
        if (bundle != null && tempBillingSingleton == null) {
            String layout_type = bundle.getString("CHECKOUT_LIST");
            if (layout_type.equalsIgnoreCase("1")) {
                showBillingListNew();
            } else if (layout_type.equalsIgnoreCase("2")) {
                ShowAddCustomerLayout();
            }
        }


        // Choosing an existing customer only fills and reveals the name and phone fields. Billing
        // starts later, when btnStartBilling validates them.
        SearchExistingCustomerAdapter existingCustomerAdapter = new SearchExistingCustomerAdapter(mContext, R.layout.fragment_add_stock, R.id.auto_product_search);
        existingCustomerSearch.setAdapter(existingCustomerAdapter);
        existingCustomerSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExistingCustListModel existingCustListModel = (ExistingCustListModel) parent.getAdapter().getItem(position);
                String custName = existingCustListModel.getCompanyName();
                String custNumber = existingCustListModel.getMobNo();
                llCustomerDetails.setVisibility(View.VISIBLE);
                edtCustomerName.setText(existingCustListModel.getCompanyName());
                edtPhoneNumber.setText(existingCustListModel.getMobNo());
            }
        });

        // The product search adapter is attached only when the network is available. Offline, the
        // field has no suggestions until the view is created again.
        if (Utils.isNetworkAvailable(mContext)) {
            BindDataToArrayAdapter();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        }
        final Fragment fragment = new FragmentCheckoutCreateBill();


        // When the panel moves to any state other than collapsed, the mobile number shown in it is
        // refreshed from the bill.
        slidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("Panel ::", "Changed State of panel Slide");
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                if (newState.name().equalsIgnoreCase("COLLAPSED")) {
                    mContext.getSupportFragmentManager().beginTransaction().show(fragment).commit();
                } else {

                    mContext.getSupportFragmentManager().beginTransaction().hide(fragment).commit();
                    tvMobileNo.setText(billingSingleton.getPhoneNumber());

                }

            }
        });
        return view;
    }

    /**
     * Switches to the customer-entry form and hides the activity's cart, add-customer and scanner
     * icons; onShowScreen repeats the same steps.
     */
    private void ShowAddCustomerLayout() {
        layoutBilling.setVisibility(View.GONE);
        layoutCreateCustomer.setVisibility(View.VISIBLE);
        mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mContext.ivAddToCart.setVisibility(View.GONE);
        mContext.ivAddCustomer.setVisibility(View.GONE);
        mContext.iv_scanner_config.setVisibility(View.GONE);
    }

    /**
     * Reloads the bill from Preferences into the shared singleton and shows the billing layout
     * with its toolbar icons. It then fills name, phone, total and row counts and rebuilds the
     * list adapter. When nothing is stored, the singleton is shown as it stands.
     */
    private void showBillingListNew() {
        tempBillingSingleton = preferences.getBillingModel();
        if (tempBillingSingleton != null) {
            // The stored bill becomes the shared one again (the add calls work on a stored copy),
            // with its own total.
            billingSingleton = BillingSingleton.getInstance();
            billingSingleton.setPhoneNumber(tempBillingSingleton.getPhoneNumber());
            billingSingleton.setTotalAmount(tempBillingSingleton.getTotalAmount());
            billingSingleton.setCustomerName(tempBillingSingleton.getCustomerName());
            billingSingleton.addProductListRowNew(tempBillingSingleton.getProductListNew());
        }
        layoutBilling.setVisibility(View.VISIBLE);
        layoutCreateCustomer.setVisibility(View.GONE);
        mContext.ivAddToCart.setVisibility(View.VISIBLE);
        mContext.ivAddCustomer.setVisibility(View.VISIBLE);
        mContext.iv_scanner_config.setVisibility(View.VISIBLE);
        // Any exception while filling the labels is printed and skipped, so setUpBillingListNew
        // still runs.
        try {
            tvCustomerName.setText(billingSingleton.getCustomerName());
            tvCustomerMobile.setText(billingSingleton.getPhoneNumber());
            tvTotalAmount.setText("" + billingSingleton.getTotalAmount());
            tvBillAmount.setText("" + billingSingleton.getTotalAmount());
            tvTotalItems.setText("" + billingSingleton.getProductListNew().size());
            tvCartItemCount.setText("" + billingSingleton.getProductListNew().size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setUpBillingListNew();
    }

    /**
     * Replaces the content frame with a fresh instance of this fragment opened on the customer
     * form ("2"). No back-stack entry is added, so Back does not return to the previous bill
     * screen.
     */
    private void openBillFragmentFirstLayout() {
        Fragment fragment = new FragmentCheckoutCreateBill();
        Bundle bundle = new Bundle();
        bundle.putString("CHECKOUT_LIST", "2");
        fragment.setArguments(bundle);
        if (fragment != null) {
            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }

    }

    /**
     * Binds views and click listeners. onClick dispatches by view id, so any view that should
     * react must be registered here.
     */
    private void initViews(View v) {
        layoutCreateCustomer = (LinearLayout) v.findViewById(R.id.layoutCreateCustomer);
        layoutBilling = (RelativeLayout) v.findViewById(R.id.layoutBilling);
        rlCustomerInfo = (RelativeLayout) v.findViewById(R.id.rl_customer_info);
        llSearchBarCode = (LinearLayout) v.findViewById(R.id.ll_search_barcode);
        llCreateCustomer = (LinearLayout) v.findViewById(R.id.llCreateCustomer);
        llCreateCustomer.setOnClickListener(this);
        llCustomerDetails = (LinearLayout) v.findViewById(R.id.llCustomerDetails);
        edtCustomerName = (AppCompatEditText) v.findViewById(R.id.edtCustomerName);
        edtPhoneNumber = (AppCompatEditText) v.findViewById(R.id.edtCustomerNumber);
        btnStartBilling = (Button) v.findViewById(R.id.btnStartBilling);
        btnPayByCard = (Button) v.findViewById(R.id.pay_by_card);
        btnPayUMoney = (Button) v.findViewById(R.id.btn_by_pay_umoney);
        btnPayUMoney.setOnClickListener(this);
        btn_checkOut = (TextView) v.findViewById(R.id.btn_checkOut);
        btnPayByCard.setOnClickListener(this);
        btnStartBilling.setOnClickListener(this);
        ivBarcode = (ImageView) v.findViewById(R.id.ivBarcode);
        ivBarcode.setOnClickListener(this);
        tvCustomerName = (TextView) v.findViewById(R.id.tv_display_customer_name);
        tvCustomerMobile = (TextView) v.findViewById(R.id.tv_display_mobile_number);
        ivBarcode = (ImageView) v.findViewById(R.id.ivBarcode);
        autoModel = (AutoCompleteTextView) v.findViewById(R.id.auto_model_search);
        autoModel.setOnClickListener(this);
        existingCustomerSearch = (AutoCompleteTextView) v.findViewById(R.id.existingCustomerSearch);
        existingCustomerSearch.setOnClickListener(this);
        slidingUpPanelLayout = (SlidingUpPanelLayout) v.findViewById(R.id.sliding_panel_layout);
        // The totals panel starts hidden; setUpBillingListNew collapses it into view once the bill
        // has a positive total.
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        rvProductlist = (RecyclerView) v.findViewById(R.id.rv_productlist);
        tvTotalAmount = (TextView) v.findViewById(R.id.tv_total_amount);
        tvMobileNo = (TextView) v.findViewById(R.id.tv_customer_mobile);
        tvBillAmount = (TextView) v.findViewById(R.id.tv_bill_amount);
        tvTotalItems = (TextView) v.findViewById(R.id.tv_item_purchased);
        btnByCash = (Button) v.findViewById(R.id.btn_by_cash);
        btnPaytm = (Button) v.findViewById(R.id.btn_paytm);
        tvCartItemCount = (TextView) v.findViewById(R.id.tv_cart_count);
        btnPaytm.setOnClickListener(this);
        btnByCash.setOnClickListener(this);
        btnHoldBill = (Button) v.findViewById(R.id.btn_hold_bill);
        btnHoldBill.setOnClickListener(this);
        dragView = (LinearLayout) v.findViewById(R.id.dragView);
        swipeLayout = (SwipeLayout) v.findViewById(R.id.bill_swipe);
        btnPayByCreditDebitCard = (Button) v.findViewById(R.id.btn_bt_debit_credit_card);
        btnPayByCreditDebitCard.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles four request codes: the ZXing scan, 1 from ActivityScanner, 2 from
        // PayMentGateWay and 3 from RazorPay.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("RESULT SCANNER::", "" + requestCode);
        if (requestCode == REQUEST_CODE_SCANNER) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // Null contents means the scan was backed out of or nothing was read.
                if (result.getContents() == null) {
                    Toast.makeText(getContext(), "Information not found", Toast.LENGTH_LONG).show();
                } else {
                    barcode_no = result.getContents().toString();
                    if (!barcode_no.equals("")) {
                        // A non-empty scan goes straight to the server as a barcode add with a
                        // quantity of one.
                        hitAddProductFromBarcode(barcode_no);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.unable_to_scan_barcode), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.unable_to_scan_barcode), Toast.LENGTH_SHORT).show();
            }
        }

        // The text in ActivityScanner's "data" extra is stored in barcode_no; an empty value only
        // shows a toast.
        if (requestCode == 1) {
            Log.e("BARCODE TAG ::", data.getStringExtra("data"));
            barcode_no = data.getStringExtra("data");
            if (barcode_no.equals("")) {
                Toast.makeText(mContext, getResources().getString(R.string.unable_to_scan_barcode), Toast.LENGTH_SHORT).show();
            }
        }

        // Any result from either gateway activity other than cancel counts as success: the local
        // bill is cleared and status becomes "S".
        if (requestCode == 2 && resultCode != Activity.RESULT_CANCELED) {
            billingSingleton.clearBillingList();
            Toast.makeText(mContext, "successful transaction", Toast.LENGTH_SHORT).show();
            status = "S";
        }

        if (requestCode == 3 && resultCode != Activity.RESULT_CANCELED) {
            billingSingleton.clearBillingList();
            Toast.makeText(mContext, "successful transaction", Toast.LENGTH_SHORT).show();
            status = "S";

        }
        // A cancel from either gateway marks the attempt "F", and the bill stays in place for
        // another try.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 3) {
                status = "F";
            }
            if (requestCode == 2) {
                status = "F";
            }
        }
        // Both outcomes for codes 2 and 3 are reported against the attempt id that hitSendStatus
        // saved.
        if (requestCode == 2 || requestCode == 3) {
            hitUpdatePayment();
        }

    }


    /**
     * Asks the server to add one unit of the product with this barcode to the bill of the current
     * customer's mobile number. It then merges the returned row into the stored bill and redraws.
     * The progress dialog is shown here and hidden on every path of the callback.
     */
    private void hitAddProductFromBarcode(String barcodeNumber) {
        mContext.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        // The activity Base64-encodes each value before it is sent. module_id is fixed at "3" and
        // quan at "1" for every add.
        hashMap.put("function_name", mContext.getBase64EncodedString("add_to_bill_from_barcode"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("mobile_no", mContext.getBase64EncodedString(billingSingleton.getPhoneNumber()));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("barcode", mContext.getBase64EncodedString(barcodeNumber));
        hashMap.put("quan", mContext.getBase64EncodedString("1"));

        // A client is built from the stored bms URL on each call, and basePhpFileName selects the
        // endpoint file.
        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getProductFromBarcode(basePhpFileName, hashMap).enqueue(new Callback<ProductBill>() {
            @Override
            public void onResponse(Call<ProductBill> call, Response<ProductBill> response) {
                // An HTTP failure or an empty body ends the call here, with the dialog hidden.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                // Error code 0 is success. Any other code shows the server message and leaves the
                // bill unchanged.
                if (response.body().getErrorCode() == 0) {

                    // That exact message triggers the activity's logout call with "2", and the
                    // returned row is still merged afterwards.
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        mContext.callLogOutApi("2");
                    }
                    Data data = response.body().getData();
                    Log.e("Response ::", response.body().toString());

                    // The stored copy, not the in-memory singleton, is the base for the merge, so
                    // the persisted bill is the one that grows.
                    billingSingleton = preferences.getBillingModel();
                    // With a non-empty stored bill, the new row goes first and the stored rows
                    // follow, so the newest item is on top. For example, stored [A, B] plus new C
                    // gives [C, A, B], which is passed with C's subtotal and written back.
                    if (billingSingleton != null && billingSingleton.getProductListNew().size() != 0) {
                        billData = response.body().getData();
                        listDataNew.clear();
                        listDataNew.add(data);
                        listDataNew.addAll(billingSingleton.getProductListNew());
                        billingSingleton.addProductListNew(listDataNew, data.getSubTotal());
                        preferences.putBillingModel(billingSingleton);
                    } else {

                        // With no stored rows, the row goes into the shared singleton, which is
                        // then persisted.
                        billingSingleton = BillingSingleton.getInstance();
                        billData = response.body().getData();
                        listDataNew.add(data);
                        billingSingleton.addProductListNew(listDataNew, data.getSubTotal());
                        preferences.putBillingModel(billingSingleton);

                    }

                    // These labels are set here and then set again by showBillingListNew, which
                    // reloads from the stored copy just written.
                    tvTotalItems.setText("" + billingSingleton.getProductListNew().size());
                    tvCartItemCount.setText("" + billingSingleton.getProductListNew().size());
                    tvBillAmount.setText("" + billingSingleton.getTotalAmount());
                    tvTotalAmount.setText("" + billingSingleton.getTotalAmount());
                    showBillingListNew();
                } else {
                    mContext.showToast(response.body().getMsg());
                }
                mContext.hideDialog();
                // The search box is cleared after success and after failure alike.
                autoModel.setText("");
            }

            @Override
            public void onFailure(Call<ProductBill> call, Throwable t) {
                mContext.showToast(mContext.getResources().getString(R.string.server_error));
                Log.e("Failure :: ", t.toString());
                autoModel.setText("");
                mContext.hideDialog();
            }
        });
    }


    /**
     * Must run before any server call. It caches the activity, preferences and the login,
     * category, company, server URL and PHP file values that every request reads, and registers
     * this fragment as the activity's listener. The cast fails if the host is not an
     * ActivityPosDrawer.
     */
    private void initVariable() {
        mContext = (ActivityPosDrawer) getActivity();
        mContext.setListener(this, this);
        mContext.setScreenLayoutListener(this);
        preferences = Preferences.getInstance(mContext);
        company_id = preferences.getString("company_id");
        billingSingleton = BillingSingleton.getInstance();
        qrScan = new IntentIntegrator(getActivity());
        loginId = preferences.getString("login_id");
        catId = preferences.getString("cat_id");
        moduleId = preferences.getString("module_id");
        email = preferences.getString("Email");
        posUrl = preferences.getString("bms");
        datumArrayList = new ArrayList<>();
        searchProductsList = new ArrayList<>();
        storeArrayList = new ArrayList<>();
        dataArrayList = new ArrayList<>();
        mConnection = new MyConnection(mContext);
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        posScannerType = preferences.getString("save_pos_scanner_type");
        listDataNew = new ArrayList<>();
    }

    /**
     * Hooks product suggestions to the search box. Picking one stores its auto id in product_id
     * and in preferences under "productId", then adds it to the bill.
     */
    private void BindDataToArrayAdapter() {
        SearchProductNameModelAdapter productNameModelAdapter = new SearchProductNameModelAdapter(mContext, R.layout.fragment_add_stock, R.id.auto_product_search);
        autoModel.setAdapter(productNameModelAdapter);
        autoModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Datum datum = (Datum) parent.getAdapter().getItem(position);
                String autoID = datum.getAutoId();
                product_id = autoID;
                preferences.putString("productId", product_id);
                hitAddProductToBill();
            }
        });

    }

    /**
     * Adds one unit of product_id to the bill of the singleton's phone number. The success path
     * merges the row, newest first, just as the barcode add does, then reloads the screen.
     */
    private void hitAddProductToBill() {
        mobileNo = billingSingleton.getPhoneNumber();
        mContext.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("add_to_bill"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("mobile_no", mContext.getBase64EncodedString(mobileNo));
        hashMap.put("prod_id", mContext.getBase64EncodedString(product_id));
        hashMap.put("quan", mContext.getBase64EncodedString("1"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getBillRecipt(basePhpFileName, hashMap).enqueue(new Callback<ProductBill>() {
            @Override
            public void onResponse(Call<ProductBill> call, Response<ProductBill> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                Log.e(" Bill RESPONSE :::", response.body().toString());
                if (response.body().getErrorCode() == 0) {
                    billingSingleton = preferences.getBillingModel();
                    if (billingSingleton != null && billingSingleton.getProductListNew().size() != 0) {
                        Data data1 = new Data();
                        data1 = response.body().getData();
                        listDataNew.clear();
                        listDataNew.add(data1);
                        listDataNew.addAll(billingSingleton.getProductListNew());
                        billingSingleton.addProductListNew(listDataNew, data1.getSubTotal());
                        preferences.putBillingModel(billingSingleton);
                    } else {
                        billingSingleton = BillingSingleton.getInstance();
                        Data data1 = new Data();
                        data1 = response.body().getData();
                        listDataNew.add(data1);
                        billingSingleton.addProductListNew(listDataNew, data1.getSubTotal());
                        preferences.putBillingModel(billingSingleton);
                    }
                    CHECKOUT_LIST = "1";
                    showBillingListNew();
                } else {
                    // A non-zero error code leaves the bill untouched and shows the server
                    // message.
                    Toast.makeText(mContext, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<ProductBill> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailer ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * A zero or negative total leaves the panel in its current state, so an empty bill stays
     * hidden. A new adapter is built over the singleton's product list on every redraw. Its delete
     * clicks go to hitDeleteProduct, and its quantity clicks go to data().
     */
    private void setUpBillingListNew() {
        if (billingSingleton.getTotalAmount() > 0) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        Log.e("Total amount ::", "" + billingSingleton.getTotalAmount());
        productSelectedAdapter = new ProductSelectedAdapter(mContext, billingSingleton.getProductListNew(), this);
        productSelectedAdapter.setOnClickListener(new ProductSelectedAdapter.OnClickListener() {
            @Override
            public void onItemClickListener(int position, String p_id) {
                hitDeleteProduct(position, p_id);

            }
        });
        rvProductlist.setAdapter(productSelectedAdapter);
        rvProductlist.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvProductlist.setLayoutManager(mLayoutManager);
    }

    /**
     * Sends the row's add-to-bill id to the server for a stock return. Only after success is the
     * row at that position removed from the bill, the stored copy rewritten, counters and total
     * refreshed, and the adapter row dropped. On failure the list is left as it was.
     */
    private void hitDeleteProduct(final int position, String productID) {
        mContext.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("stock_return_back"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("instant_add_to_bill_id", mContext.getBase64EncodedString(productID));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getDeleteProduct(basePhpFileName, hashMap).enqueue(new Callback<DeleteProductFromList>() {
            @Override
            public void onResponse(Call<DeleteProductFromList> call, Response<DeleteProductFromList> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrrorCode() == 0) {
                    int size = billingSingleton.getProductListNew().size();
                    billingSingleton.remove(position);
                    preferences.putBillingModel(billingSingleton);
                    mContext.showToast(response.body().getMsg());
                    tvTotalItems.setText("" + billingSingleton.getProductListNew().size());
                    tvCartItemCount.setText("" + billingSingleton.getProductListNew().size());
                    tvBillAmount.setText("" + billingSingleton.getTotalAmount());
                    tvTotalAmount.setText("" + billingSingleton.getTotalAmount());
                    productSelectedAdapter.removeItem(position);
                } else {
                    mContext.showToast(response.body().getMsg());
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<DeleteProductFromList> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("Error", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * Ignores its arguments and refreshes both labels from the singleton, so callers must set the
     * name and phone there first.
     */
    @Override
    public void customerDetail(String name, String number) {
        tvCustomerMobile.setText(billingSingleton.getPhoneNumber());
        tvCustomerName.setText(billingSingleton.getCustomerName());
    }

    /**
     * Registers the customer on the server. On success it switches to the billing layout and
     * replaces the singleton's name and phone with the values the server returns. A null body
     * shows a server error, and a non-zero code keeps the customer form open.
     */
    private void hitAddCustomer(String customerName, String customerMobile) {
        mContext.showDialog();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("add_customer"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("customer_name", mContext.getBase64EncodedString(customerName));
        hashMap.put("mobile_no", mContext.getBase64EncodedString(customerMobile));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getAddCustomer(basePhpFileName, hashMap).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                // The dialog is hidden before the body is checked, so every response path has
                // already closed it.
                mContext.hideDialog();
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0) {


                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        mContext.callLogOutApi("2");
                    }
                    layoutBilling.setVisibility(View.VISIBLE);
                    layoutCreateCustomer.setVisibility(View.GONE);

                    mContext.ivAddToCart.setVisibility(View.VISIBLE);
                    mContext.ivAddCustomer.setVisibility(View.VISIBLE);
                    mContext.iv_scanner_config.setVisibility(View.VISIBLE);
                    tvCustomerName.setText(response.body().getData().getName());
                    tvCustomerMobile.setText(response.body().getData().getMobNo());
                    billingSingleton.setCustomerName(response.body().getData().getName());
                    billingSingleton.setPhoneNumber(response.body().getData().getMobNo());
                } else {
                    mContext.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                mContext.hideDialog();
                Log.e("onFailure ::", t.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The payment buttons set paymentmode or paymentModeNumber before
        // starting their chain, because the later calls read those fields rather than parameters.
        switch (v.getId()) {

            // Tapping the create-customer row or the product search reveals the customer detail
            // fields.
            case R.id.llCreateCustomer:
            case R.id.auto_model_search:
                llCustomerDetails.setVisibility(View.VISIBLE);
                break;

            case R.id.btnStartBilling:
                // Name and phone must both be non-empty, and the phone must be at least 10
                // characters: a five-digit entry is rejected and a ten-digit one passes. Valid
                // input is written to the singleton before the add-customer request is sent.
                if (TextUtils.isEmpty(edtCustomerName.getText())) {
                    mContext.showToast(getResources().getString(R.string.please_add_customer_name));
                } else if (TextUtils.isEmpty(edtPhoneNumber.getText())) {
                    mContext.showToast(getResources().getString(R.string.please_add_customer_phone));
                } else if (edtPhoneNumber.getText().toString().length() < 10) {
                    mContext.showToast(getResources().getString(R.string.please_enter_valid_phone_no));
                } else {
                    billingSingleton.setCustomerName(edtCustomerName.getText().toString());
                    billingSingleton.setPhoneNumber(edtPhoneNumber.getText().toString());
                    hitAddCustomer(edtCustomerName.getText().toString(), edtPhoneNumber.getText().toString());
                    mContext.hideKeyBoard(v);
                }
                break;

            case R.id.ivBarcode:
                // "1" = phone camera scanner, "2" = hand scanner; otherwise ask the user
                posScannerType = preferences.getString("save_pos_scanner_type");
                if (posScannerType.equalsIgnoreCase("1")) {
                    Intent intent = qrScan.createScanIntent();
                    // Started with REQUEST_CODE_SCANNER so that onActivityResult can parse the
                    // result with IntentIntegrator.
                    startActivityForResult(intent, REQUEST_CODE_SCANNER);

                } else if (posScannerType.equalsIgnoreCase("2")) {

                    onBarCodeDialog();
                } else {
                    processDialog();
                }
                break;

            // Hold and cash both require at least one row (checked by checkValidation) and a
            // network connection before any request is made.
            case R.id.btn_hold_bill:
                if (checkValidation()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        hitHoldBill();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_by_cash:
                if (checkValidation()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        paymentmode = "2";
                        hitCreateBill();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // Route "3" skips the merchant lookup and goes straight to the attempt record, which
            // then opens the RazorPay activity with request code 3.
            case R.id.btn_bt_debit_credit_card:
                if (Utils.isNetworkAvailable(mContext)) {
                    paymentmode = "6";
                    paymentModeNumber = "3";
                    hitSendStatus();
                } else {
                    mContext.showToast(getResources().getString(R.string.no_internet_connection));
                }
                break;

            // Route "2" fetches merchant details first. hitGetMerchantId then calls hitSendStatus,
            // which opens PayMentGateWay with request code 2.
            case R.id.btn_by_pay_umoney:
                paymentMethod = "payumoney";
                paymentModeNumber = "2";
                hitGetMerchantId();
                break;

            // Route "1" runs merchant details, then a checksum, then the attempt record, then the
            // Paytm SDK transaction.
            case R.id.btn_paytm:
                if (Utils.isNetworkAvailable(mContext)) {
                    paymentModeNumber = "1";
                    paymentMethod = "paytm";
                    hitGetMerchantId();
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                break;

            // Card payment at the counter: the invoice dialog must be filled in before the bill is
            // created.
            case R.id.pay_by_card:
                paymentmode = "5";
                customerDialog();
                break;
        }
    }

    /**
     * Scanner chooser. The choice is saved under "save_pos_scanner_type", so later barcode taps
     * skip this dialog and go straight to the camera or to manual entry.
     */
    private void processDialog() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.qrcode_scaneer_popup);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        Button button = (Button) mDialog.findViewById(R.id.btn_process_claim);
        RadioGroup rgClaimType = (RadioGroup) mDialog.findViewById(R.id.radio_group);
        EditText etRemark = (EditText) mDialog.findViewById(R.id.et_remark);
        rgClaimType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                // checkedId is -1 when the group is cleared. The radio label text, compared
                // case-insensitively with the phone_scanner and hand_scanner strings, decides the
                // type.
                if (null != rb && checkedId > -1) {
                    if (getResources().getString(R.string.phone_scanner).equalsIgnoreCase(rb.getText().toString())) {
                        scannerType = "1";
                        mDialog.dismiss();
                        preferences.putString("save_pos_scanner_type", "1");
                        startActivityForResult(qrScan.createScanIntent(), REQUEST_CODE_SCANNER);

                        // These settings are applied after the scan intent was already built, so
                        // they only affect intents that qrScan creates later.
                        qrScan.setOrientationLocked(true);
                        qrScan.setBarcodeImageEnabled(true);
                    } else if (getResources().getString(R.string.hand_scanner).equalsIgnoreCase(rb.getText().toString())) {
                        scannerType = "2";
                        mDialog.dismiss();
                        preferences.putString("save_pos_scanner_type", "2");
                        onBarCodeDialog();
                    }
                }
            }
        });
        mDialog.show();
    }

    /**
     * Manual barcode entry for hand scanners. It reuses the customer dialog layout, relabels its
     * first field as barcode and hides the mobile row.
     */
    private void onBarCodeDialog() {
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
                // Without network the dialog stays open. With network it closes, and the add is
                // sent only when the field is non-empty.
                if (Utils.isNetworkAvailable(mContext)) {
                    if (!etInvoiceNo.getText().toString().equalsIgnoreCase("")) {
                        hitAddProductFromBarcode(etInvoiceNo.getText().toString());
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

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * host address. It returns null when all addresses are loopback or enumeration throws. The
     * inetAddress field is overwritten at each step, so it ends at the returned address or, if
     * none qualified, at the last address seen.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        Log.d("IP Address", inetAddress.getHostAddress().toString());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("IP Address", e.toString());
        }
        return null;
    }

    /**
     * Writes an online payment attempt for the bill total and customer phone, stores the returned
     * attempt id in onlineAttemptId, and launches the gateway chosen by paymentModeNumber. On the
     * Paytm route it must follow hitGetCheckSumForPaytm, because onStartTransaction reads the
     * checksum and order id set there.
     */
    private void hitSendStatus() {
        // The mode sent is always "5", whichever route is used.
        String paymentMode = "5";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("mode_payment", mContext.getBase64EncodedString(paymentMode));
        // Relies on inetAddress having been filled by getLocalIpAddress during onCreateView.
        hashMap.put("login_ip", mContext.getBase64EncodedString(inetAddress.getHostAddress().toString()));
        hashMap.put("txtTxnAmount", mContext.getBase64EncodedString("" + billingSingleton.getTotalAmount()));
        hashMap.put("mobile_no", mContext.getBase64EncodedString(billingSingleton.getPhoneNumber()));
        hashMap.put("function_name", mContext.getBase64EncodedString("insert_online_attempt_records"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        // Route "2" sends the gateway success and failure addresses set in onCreateView. Routes
        // "1", "3" and any other value send the same callback address for both.
        if (paymentModeNumber.equalsIgnoreCase("1")) {
            hashMap.put("surl", mContext.getBase64EncodedString("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"));
            hashMap.put("furl", mContext.getBase64EncodedString("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"));
        } else if (paymentModeNumber.equalsIgnoreCase("2")) {
            hashMap.put("surl", mContext.getBase64EncodedString(SUCCESS_URL));
            hashMap.put("furl", mContext.getBase64EncodedString(FAILED_URL));
        } else {
            hashMap.put("surl", mContext.getBase64EncodedString("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"));
            hashMap.put("furl", mContext.getBase64EncodedString("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"));
        }

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getMerchantId(basePhpFileName, hashMap).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                // Only a zero error code continues the chain.
                if (response.body().getErrorCode() == 0) {
                    onlineAttemptId = response.body().getData().getOnline_attempt_id();
                    if (paymentModeNumber.equalsIgnoreCase("1")) {
                        onStartTransaction();
                    } else if (paymentModeNumber.equalsIgnoreCase("2")) {
                        // merchant_id comes from hitGetMerchantId, which runs before this route.
                        Intent i = new Intent(mContext, PayMentGateWay.class);
                        i.putExtra("merchant_id", strMerchantId);
                        startActivityForResult(i, 2);
                    } else {
                        // Every other value, including "3" from the card button, opens RazorPay,
                        // and its result comes back as request code 3.
                        Intent i = new Intent(mContext, RazorPay.class);
                        startActivityForResult(i, 3);
                    }
                }

            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
            }
        });
    }

    /**
     * Reports the final state of the attempt that hitSendStatus saved, using "S", "F" or "P" from
     * status. Nothing on screen changes on a zero error code; a null body or a failure shows the
     * server error toast.
     */
    private void hitUpdatePayment() {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function_name", mContext.getBase64EncodedString("update_status_online_payment"));
        hashMap.put("online_attempt_id", mContext.getBase64EncodedString(onlineAttemptId));
        hashMap.put("status", mContext.getBase64EncodedString(status));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getUpdatePayment(basePhpFileName, hashMap).enqueue(new Callback<PaymentModel>() {
            @Override
            public void onResponse(Call<PaymentModel> call, Response<PaymentModel> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0) {
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                    }
                }
            }

            @Override
            public void onFailure(Call<PaymentModel> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
            }
        });
    }


    /**
     * Fetches gateway credentials for paymentMethod and stores the channel, merchant, industry
     * type and customer id. Route "1" then continues to the checksum and route "2" goes straight
     * to hitSendStatus; any other route stops once they are stored.
     */
    private void hitGetMerchantId() {
        String paymentMode = "5";
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("mode_payment", mContext.getBase64EncodedString(paymentMode));
        hashMap.put("payment_method", mContext.getBase64EncodedString(paymentMethod));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("function_name", mContext.getBase64EncodedString("get_merchant_details"));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getMerchantId(basePhpFileName, hashMap).enqueue(new Callback<Customer>() {
            @Override
            public void onResponse(Call<Customer> call, Response<Customer> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0) {
                    strChannelId = response.body().getData().getCHANNELID();
                    strMerchantId = response.body().getData().getMERCHANTID();
                    strIndustryType = response.body().getData().getINDUSTRYTYPEID();
                    strCustomerId = response.body().getData().getCustomerId();
                    if (paymentModeNumber.equalsIgnoreCase("1")) {
                        hitGetCheckSumForPaytm();
                    } else if (paymentModeNumber.equalsIgnoreCase("2")) {
                        hitSendStatus();
                    }
                }

            }

            @Override
            public void onFailure(Call<Customer> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
            }
        });
    }

    private void hitGetCheckSumForPaytm() {
        mContext.showDialog();
        // The order suffix falls in 9000000..9999999, because nextInt(1000000) gives 0..999999. A
        // draw of 123456 yields n = 9123456 and ORDER_ID "ORDER9123456".
        n = rand.nextInt(1000000) + 9000000;
        Log.e("Order_ID_Rand", "" + n);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("MID", mContext.getBase64EncodedString(strMerchantId));
        hashMap.put("ORDER_ID", mContext.getBase64EncodedString("ORDER" + n));
        hashMap.put("CUST_ID", mContext.getBase64EncodedString(strCustomerId));
        hashMap.put("INDUSTRY_TYPE_ID", mContext.getBase64EncodedString(strIndustryType));
        hashMap.put("CHANNEL_ID", mContext.getBase64EncodedString(strChannelId));
        hashMap.put("TXN_AMOUNT", mContext.getBase64EncodedString("" + billingSingleton.getTotalAmount()));
        // The website and callback values are repeated unchanged in onStartTransaction's order
        // parameters, as are the merchant ids and the total.
        hashMap.put("WEBSITE", mContext.getBase64EncodedString("APP_STAGING"));
        hashMap.put("function_name", mContext.getBase64EncodedString("get_checksum_paytm"));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("CALLBACK_URL", mContext.getBase64EncodedString("https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getChecksumId(basePhpFileName, hashMap).enqueue(new Callback<CheckSum>() {
            @Override
            public void onResponse(Call<CheckSum> call, Response<CheckSum> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                Log.e("Checksum", response.body().getCheckSumHash());
                // The order id returned by the server, not the one built locally, is what
                // onStartTransaction sends together with this checksum.
                paytmCheckSum = response.body().getCheckSumHash();
                orderID = response.body().getOrderId();
                paytmStatus = response.body().getPayTStatus();
                mContext.hideDialog();
                // An empty checksum ends the chain here; otherwise the attempt record is written
                // next.
                if (!paytmCheckSum.equals("")) {
                    hitSendStatus();
                }
            }

            @Override
            public void onFailure(Call<CheckSum> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * Returns true when the bill has at least one row; otherwise it shows the add-product toast
     * and returns false.
     */
    private boolean checkValidation() {
        boolean status = false;

        if (billingSingleton.getProductListNew().size() == 0) {
            Toast.makeText(mContext, getResources().getString(R.string.please_add_product), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty("" + totalAmount)) {
            Toast.makeText(mContext, getResources().getString(R.string.please_add_product), Toast.LENGTH_SHORT).show();
        } else {
            status = true;
        }
        return status;
    }

    /**
     * Joins every row's add-to-bill id with commas and asks the server to turn them into an
     * invoice. On success it opens FragmentCompleteBill with the invoice data and switches the
     * toolbar to its back-arrow state.
     */
    private void hitCreateBill() {
        mContext.showDialog();
        String bill_id = "";
        // A comma goes between ids but not after the last: ids 11, 12, 13 give "11,12,13", one row
        // gives "11", and no rows give an empty string.
        for (int i = 0; i < billingSingleton.getProductListNew().size(); i++) {
            if (i < billingSingleton.getProductListNew().size() - 1) {
                bill_id += billingSingleton.getProductListNew().get(i).getAddToBillId() + ",";
            } else {
                bill_id += billingSingleton.getProductListNew().get(i).getAddToBillId();
            }
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("create_bill"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("company_id", "");
        hashMap.put("shop_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("auto_id", mContext.getBase64EncodedString(bill_id));
        hashMap.put("pay_mode", mContext.getBase64EncodedString("2"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getCreateBill(basePhpFileName, hashMap).enqueue(new Callback<InvoiceBill>() {
            @Override
            public void onResponse(Call<InvoiceBill> call, Response<InvoiceBill> response) {
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0) {
                    Log.e("TAG ::", response.body().toString());
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // The paid bill stays in the singleton for the receipt; FragmentCompleteBill
                    // clears it when it closes. The stored copy goes now.
                    preferences.clearBillingModel();

                    Fragment fragment = new FragmentCompleteBill();
                    Bundle b = new Bundle();

                    String backStackName = fragment.getClass().getName();
                    b.putSerializable("Invoice_data", response.body().getData());
                    fragment.setArguments(b);
                    FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                    // The transaction is added to the back stack under the class name, so Back
                    // returns to this checkout screen.
                    fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(backStackName).commit();
                    // The toolbar icons are hidden and the drawer toggle becomes a back arrow
                    // while the completed bill is shown.
                    mContext.tvToolbarTitle.setText(mContext.getResources().getString(R.string.complete_bill));
                    mContext.ivAddToCart.setVisibility(View.GONE);
                    mContext.ivAddCustomer.setVisibility(View.GONE);
                    mContext.iv_scanner_config.setVisibility(View.GONE);
                    mContext.mDrawerToggle.setDrawerIndicatorEnabled(false);
                    mContext.mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_keyboard_arrow_left_black_24dp);
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<InvoiceBill> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * Parks the current bill on the server under its joined add-to-bill ids. It then wipes the
     * in-memory and stored bill and restarts the screen on the customer form. It is also reached
     * through onItemSelected.
     */
    public void hitHoldBill() {
        String bill_id = "";
        mContext.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("function_name", mContext.getBase64EncodedString("add_to_hold_bill"));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("company_id", mContext.getBase64EncodedString(company_id));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        // Builds the same comma-joined id string as hitCreateBill; for example, rows 11 and 12
        // give "11,12".
        for (int i = 0; i < billingSingleton.getProductListNew().size(); i++) {
            if (i < billingSingleton.getProductListNew().size() - 1) {
                bill_id += billingSingleton.getProductListNew().get(i).getAddToBillId() + ",";
            } else {
                bill_id += billingSingleton.getProductListNew().get(i).getAddToBillId();
            }
        }
        hashMap.put("instant_add_to_bill_id", mContext.getBase64EncodedString(bill_id));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getAddToHoldBill(basePhpFileName, hashMap).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                if (response.body().getErrorCode() == 0) {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token")) {
                        mContext.callLogOutApi("2");
                    }
                    // Clearing the stored copy matters because showBillingListNew reloads from it.
                    // The list and the singleton are cleared too, so no held row stays in memory.
                    billingSingleton.getProductListNew().clear();
                    preferences.clearBillingModel();
                    billingSingleton.reset();
                    tvBillAmount.setText("");
                    tvTotalAmount.setText("");
                    openBillFragmentFirstLayout();
                } else {
                    mContext.showToast(response.body().getMsg());
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("ERROR ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * Starts the Paytm transaction using the merchant values from hitGetMerchantId and the order
     * id and checksum from hitGetCheckSumForPaytm. getStagingService selects the SDK's staging
     * environment.
     */
    private void onStartTransaction() {
        PaytmPGService Service = PaytmPGService.getStagingService();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", strMerchantId);
        paramMap.put("ORDER_ID", orderID);
        paramMap.put("CUST_ID", strCustomerId);
        paramMap.put("INDUSTRY_TYPE_ID", strIndustryType);
        paramMap.put("CHANNEL_ID", strChannelId);
        paramMap.put("TXN_AMOUNT", "" + billingSingleton.getTotalAmount());
        paramMap.put("WEBSITE", "APP_STAGING");
        paramMap.put("CALLBACK_URL", "https://pguat.paytm.com/paytmchecksum/paytmCallback.jsp");
        paramMap.put("CHECKSUMHASH", paytmCheckSum);
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        // start payment service call here
        Service.startPaymentTransaction(mContext, true, true,
                new PaytmPaymentTransactionCallback() {

                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        Log.d("LOG", "Payment Transaction : " + bundle);
                        String strResponse = bundle.getString("RESPMSG");
                        // success maps to "S" and pending to "P", and both clear the local bill;
                        // failure maps to "F" and keeps it. Any other status leaves status at its
                        // previous value, and hitUpdatePayment runs in every case.
                        strStatus = bundle.getString("STATUS");
                        switch (strStatus) {
                            case "TXN_SUCCESS":
                                status = "S";
                                billingSingleton.clearBillingList();
                                break;

                            case "TXN_FAILURE":
                                status = "F";
                                break;

                            case "TXN_PENDING":
                                status = "P";
                                billingSingleton.clearBillingList();
                                break;
                        }
                        hitUpdatePayment();
                        Toast.makeText(mContext.getApplicationContext(), strResponse, Toast.LENGTH_LONG).show();
                    }

                    // The empty SDK callbacks below send no status update and leave the bill in
                    // place.
                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Log.e("Paytm ::", inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    // A cancelled transaction only logs and shows a toast; no payment update is
                    // sent.
                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(mContext.getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Opens ActivityScanner with request code 1 once the permission is held. Otherwise it requests
     * the permission, with or without a rationale, and onRequestPermissionsResult opens the
     * scanner if it is granted.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission)) {
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(mContext, new String[]{permission}, requestCode);
            }
        } else {
            Intent intent = new Intent(getActivity(), ActivityScanner.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first requested permission is checked.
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

    /**
     * Invoice dialog for the pay-by-card button. It shows the customer's phone from the singleton
     * and requires a non-empty invoice number before calling hitCreateBill; without network the
     * dialog stays open with a toast.
     */
    private void customerDialog() {
        mDialog = new Dialog(mContext);
        mDialog.setContentView(R.layout.custom_customer_dialog);
        mDialog.setTitle(getResources().getString(R.string.enter_detail));
        final EditText etInvoiceNo = (EditText) mDialog.findViewById(R.id.et_invoice_no);
        final TextView etCustomerMobile = (TextView) mDialog.findViewById(R.id.et_customer_mobile);
        etCustomerMobile.setText(billingSingleton.getPhoneNumber());
        Button btnOk = (Button) mDialog.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValidationInvoice(etInvoiceNo.getText().toString())) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        hitCreateBill();
                        mDialog.dismiss();
                    } else {
                        mContext.showToast(getResources().getString(R.string.no_internet_connection));
                    }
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

    /**
     * Only emptiness is checked, so any non-empty text passes.
     */
    private boolean checkValidationInvoice(String invoiceNo) {
        boolean status = true;
        if (TextUtils.isEmpty(invoiceNo)) {
            mContext.showToast(getResources().getString(R.string.invoice_blank));
            status = false;
        }
        return status;
    }


    /**
     * Any dialog selection holds the bill; the type, id and name are not used.
     */
    @Override
    public void onItemSelected(int dialogType, String itemId, String itemName) {
        hitHoldBill();
    }


    /**
     * Shows the customer form with the same steps as ShowAddCustomerLayout; the screen argument is
     * not read.
     */
    @Override
    public void onShowScreen(int screen) {
        layoutBilling.setVisibility(View.GONE);
        layoutCreateCustomer.setVisibility(View.VISIBLE);
        mContext.mDrawerToggle.setDrawerIndicatorEnabled(true);
        mContext.ivAddToCart.setVisibility(View.GONE);
        mContext.ivAddCustomer.setVisibility(View.GONE);
        mContext.iv_scanner_config.setVisibility(View.GONE);
    }

    /**
     * Quantity callback from ProductSelectedAdapter. The value is kept in CHECKOUT_LIST and the
     * whole screen is redrawn from the stored bill, so only what the stored bill already holds
     * appears.
     */
    @Override
    public void data(String quantity, int position) {
        CHECKOUT_LIST = quantity;
        showBillingListNew();
    }


}

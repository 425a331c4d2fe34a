/*
 * Shows a finished sale's customer, mobile, invoice number and amount from the "Invoice_data"
 * argument, and lets the cashier email or print the receipt. Emailing checks the email field,
 * sends Base64-encoded parameters to the retail mail API and, on success, swaps this screen for
 * the checkout screen. Printing needs a Bluetooth device address, either loaded from preferences
 * or picked through chooseDevice, onActivityResult and open. Where the device is not bonded, or a
 * re-pair is asked for, pairing runs through reflection and a bond-state receiver. mPrinter,
 * mDevice, rePair and the two hasReg flags are shared by the click handler, broadcast receivers
 * and mHandler, and close() releases the connection and the disconnect receiver. Receipt lines are
 * read from BillingSingleton at print time.
 */
package com.draterio.smart_crms.fragments.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.Singleton.BillingSingleton;
import com.draterio.smart_crms.activities.pos.ActivityPosDrawer;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.interfaces.IPrinterOpertion;
import com.draterio.smart_crms.model.pos.EmailInvoice.EmailResult;
import com.draterio.smart_crms.model.pos.HoldBillList.Data;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCompleteBill extends Fragment implements View.OnClickListener, IPrinterOpertion {

    private String trimedInvoice,catId,loginId,posUrl;
    private BillingSingleton billingSingleton;
    /**
     * Filled by printInvoice from BillingSingleton and read by printTable1, together with
     * productListSize; printTable1 depends on printInvoice having set both first.
     */
    private ArrayList<Data> alGetProductData;
    private String strProductModel;
    private Button btnPrintInvoice,btnEmailInvoice,btn_bluettoth_connect;
    /**
     * The host activity is cast to ActivityPosDrawer in initVariable, so this fragment throws
     * ClassCastException under any other activity; dialogs, Base64 encoding, logout and the
     * toolbar are all reached through it.
     */
    private ActivityPosDrawer mContext;
    private Preferences preferences;
    private Intent iData;
    /**
     * Set by checkValidation and read by hitBillInvoice, so validation must run before each
     * request.
     */
    private String email="",invoice="";
    private int productListSize;
    private TextView tvCustomerName, tvCustomerMobil, tvBillAmount, tvInvoiceNo;
    private EditText etEmailNo;
    private String baseUrlBms, basePhpFileName;
    private com.draterio.smart_crms.model.pos.InvoiceBill.Data invoiceData;
    private FragmentCompleteBill fragmentCompleteBill;
    private IPrinterOpertion myOpertion;
    private BluetoothAdapter adapter;
    private PrinterInstance mPrinter;
    /**
     * Nothing here changes this flag, so both printing methods always take the 58mm layout
     * branches.
     */
    private boolean is58mm = true;
    /**
     * Static, so the connection flag is shared by every instance of this fragment and survives a
     * new instance.
     */
    private static boolean isConnected;
    /**
     * mDevice is the device picked in the device list and used by open, pairing and openPrinter;
     * mDevice1 is built from bluetoothAddress by openPrinter1. The disconnect receiver checks
     * both.
     */
    private BluetoothDevice mDevice,mDevice1;
    private final static String TAG = "BluetoothOpertion";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    public final static int CONNECT_DEVICE = 1;
    public final static int ENABLE_BT = 2;
    /**
     * Set in open from the device list's re-pair extra; the bond receiver reads it to tell a
     * deliberate removeBond apart from a failed or cancelled bond.
     */
    private boolean rePair;
    private StringBuffer sb;
    /**
     * Null until an address is loaded from preferences or a device is picked; the print button
     * refuses to print while it is null.
     */
    private String bluetoothAddress;
    private String deviceAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed_bill, container, false);
        initViews(view);
        // initVariable must run before the preferences lookup below, because it creates the
        // preferences instance.
        initVariable();

        adapter = BluetoothAdapter.getDefaultAdapter();
        // This filter is kept in a field because getPrinter registers the disconnect receiver with
        // it later.
        filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // The TextViews filled here also serve as state: checkValidation reads the invoice
            // number, and printInvoice reads the invoice number and mobile back from them.
            invoiceData = (com.draterio.smart_crms.model.pos.InvoiceBill.Data) mBundle.getSerializable("Invoice_data");
            setTextViews(invoiceData);
        }

        // A saved address lets the print button connect through openPrinter1 without going through
        // the device list.
        if (preferences.getString("bluetoothAddress") != null) {
            bluetoothAddress = preferences.getString("bluetoothAddress");
        }

        return view;
    }

    /**
     * The sale is over once its receipt screen goes: the paid lines, kept for printing, are
     * cleared from the bill.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // close() releases the printer and the disconnect receiver; the bond receiver is handled
        // separately because close() does not touch it.
        close();
        if (hasRegBoundReceiver) {
            mContext.unregisterReceiver(boundDeviceReceiver);
            hasRegBoundReceiver = false;
        }
        billingSingleton.clearBillingList();
    }

    private void setTextViews(com.draterio.smart_crms.model.pos.InvoiceBill.Data data) {
        tvCustomerName.setText(data.getCustName());
        tvCustomerMobil.setText(data.getMobile());
        tvInvoiceNo.setText(data.getInvoiceNo());
        // The amount is prefixed with the currency string and a space, for example "Rs" and 250.0
        // give "Rs 250.0", assuming the string resource holds "Rs".
        tvBillAmount.setText(getResources().getString(R.string.Rs) + " " + data.getAmount().toString());
    }

    private void initViews(View view) {
        tvCustomerName = (TextView) view.findViewById(R.id.tv_customer_name);
        tvCustomerMobil = (TextView) view.findViewById(R.id.tv_customer_mobile);
        tvBillAmount = (TextView) view.findViewById(R.id.tv_total_bill_amount);
        tvInvoiceNo = (TextView) view.findViewById(R.id.tv_bill_invoice_no);
        etEmailNo = (EditText) view.findViewById(R.id.et_email_id);
        btnEmailInvoice = (Button) view.findViewById(R.id.btn_email_invoice);
        btnEmailInvoice.setOnClickListener(this);
        btn_bluettoth_connect = (Button) view.findViewById(R.id.btn_bluettoth_connect);
        btn_bluettoth_connect.setOnClickListener(this);

        btnPrintInvoice = (Button) view.findViewById(R.id.btn_print_invoice);
        btnPrintInvoice.setOnClickListener(this);
    }

    private void initVariable() {
        // Reads shared settings once per view creation; baseUrlBms and basePhpFileName are used
        // together to build the email request.
        mContext = (ActivityPosDrawer) getActivity();
        alGetProductData = new ArrayList<>();
        billingSingleton = BillingSingleton.getInstance();
        preferences = Preferences.getInstance(mContext);
        posUrl = preferences.getString("bms");
        baseUrlBms = preferences.getString("bms");
        basePhpFileName = preferences.getString("BMS_PHP_FILE");
        catId = preferences.getString("cat_id");
        loginId = preferences.getString("login_id");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_email_invoice:
                if (checkValidation()) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        hitBillInvoice();
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_print_invoice:
                try {
                    // Three cases: no address means there is no device to use; no printer object
                    // means connect with the stored address and print in one step; otherwise print
                    // over the open connection.
                    if (bluetoothAddress == null) {
                        Toast.makeText(mContext,"Please connect with bluetooth device",Toast.LENGTH_SHORT).show();
                    } else if (mPrinter == null) {
                        openPrinter1();
                    } else {
                        printInvoice(mContext.getResources(), mPrinter, is58mm);
                    }

                }catch(Exception e){
                    Toast.makeText(mContext,"Please connect with bluetooth device",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_bluettoth_connect:
                // Starts the connect flow: enable Bluetooth if needed, pick a device, then open().
                openConn();
                break;
        }

    }


    private void openConn() {
        chooseDevice();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // The progress dialog shown here is hidden by mHandler once a connect message
                    // arrives.
                    mContext.showDialog();
                    // open() runs on a new thread; its results reach the UI only through mHandler
                    // and the bond receiver.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            open(data);
                        }
                    }).start();
                }
                break;
            case ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    // Once the user enables Bluetooth, the flow resumes by opening the device
                    // list.
                    chooseDevice();
                } else
                    Toast.makeText(mContext, R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Empty email shows a toast and returns false; a filled email with an empty invoice number
     * returns false with no message; only both non-empty return true. The email format is not
     * checked.
     */
    private boolean checkValidation() {
        email = etEmailNo.getText().toString();
        invoice = tvInvoiceNo.getText().toString();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getContext(), "Please Enter Email Id", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(invoice)) {
            return true;
        }
        return false;
    }

    private void hitBillInvoice() {
        mContext.showDialog();
        HashMap<String, String> hashMap = new HashMap<>();
        // Every value, including the fixed function names and module id "3", goes through the
        // activity's Base64 helper; loginId is sent under both "login_id" and "id".
        hashMap.put("function_name", mContext.getBase64EncodedString("mail_send_api"));
        hashMap.put("email_id", mContext.getBase64EncodedString(email));
        hashMap.put("invoice_no", mContext.getBase64EncodedString(invoice));
        hashMap.put("module_id", mContext.getBase64EncodedString("3"));
        hashMap.put("cat_id", mContext.getBase64EncodedString(catId));
        hashMap.put("login_id", mContext.getBase64EncodedString(loginId));
        hashMap.put("id", mContext.getBase64EncodedString(loginId));
        hashMap.put("function", mContext.getBase64EncodedString("retail"));

        ApiInterface apiInterface = ApiClient.getDynamicURL(baseUrlBms).create(ApiInterface.class);
        apiInterface.getInvoiceInEmail(basePhpFileName, hashMap).enqueue(new Callback<EmailResult>() {
            @Override
            public void onResponse(Call<EmailResult> call, Response<EmailResult> response) {
                // A missing body counts as a server error; the dialog must be hidden on every
                // return path, including this early one.
                if (response.body() == null) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    mContext.hideDialog();
                    return;
                }
                // The server signals an unauthorised token only through this exact message text,
                // which triggers the activity's logout with argument "2"; processing then
                // continues to the error-code check.
                if (response.body().getMsg().equalsIgnoreCase("You have not authorsied access token"))
                    mContext.callLogOutApi("2");
                // Error code 0 means the mail was sent: the toolbar title resets to the first
                // drawer entry and the screen moves on to checkout.
                if (response.body().getErrorCode() == 0) {
                    Log.e("Response Invoice :: ", response.body().toString());
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    mContext.tvToolbarTitle.setText(mContext.mNavigationDrawerItemTitles[0]);
                    openBillFragmentFirstLayout();
                } else {
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                mContext.hideDialog();
            }

            @Override
            public void onFailure(Call<EmailResult> call, Throwable t) {
                // Network or parse failures land here; the dialog is hidden so the screen does not
                // stay blocked.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                Log.e("onFailure ::", t.toString());
                mContext.hideDialog();
            }
        });
    }

    /**
     * Replaces this fragment in content_frame with the checkout screen's new-customer step
     * (CHECKOUT_LIST "2").
     */
    private void openBillFragmentFirstLayout() {
        Fragment fragment = null;
        fragment = new FragmentCheckoutCreateBill();

        Bundle mBundle = new Bundle();
        mBundle.putString("CHECKOUT_LIST", "2");
        fragment.setArguments(mBundle);

        // The fragment was assigned just above, so the else branch is not reached in practice.
        if (fragment != null) {
            FragmentManager fragmentManager = mContext.getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }


    /**
     * Builds the receipt in three blocks: shop header, item table, then totals and invoice
     * details, and finishes with the thanks line.
     */
    public void printInvoice(Resources resources, PrinterInstance mPrinter, boolean is58mm) {
        mPrinter.init();

        // Reloads the cart on each print so the receipt matches the current bill; productListSize
        // is kept for printTable1.
        alGetProductData = billingSingleton.getProduct();
        productListSize = alGetProductData.size();
        StringBuffer sb = new StringBuffer();
        // The header text is printed between setPrinter(13, 1) and setPrinter(13, 0), so the table
        // below prints with the printer setting restored.
        mPrinter.setPrinter(13, 1);

        sb.append(resources.getString(R.string.shop_company_title) + "\n");
        sb.append(resources.getString(R.string.shop_company_name1) + "\n");
        sb.append(resources.getString(R.string.shop_company_address1) + "\n");
        sb.append(resources.getString(R.string.shop_company_telNo) + "\n");
        sb.append(resources.getString(R.string.shop_company_GSTINNo) + "\n");
        sb.append("==============================\n");


        mPrinter.printText(sb.toString());
        mPrinter.setPrinter(13, 0);

        printTable1(resources, mPrinter, is58mm);

        StringBuffer sb1 = new StringBuffer();
        // For 58mm a rule line comes before the total; the wider layout only pads the total
        // further to the right.
        if (is58mm) sb1.append("==============================\n");
        if (is58mm) {
            sb1.append(resources.getString(R.string.shop_goods_total_price) + "                " + billingSingleton.getTotalAmount());
            sb1.append("\n");
        } else {
            sb1.append(resources.getString(R.string.shop_goods_total_price) + "                               " + billingSingleton.getTotalAmount());
            sb1.append("\n");
        }
        if (is58mm) {
            sb1.append("==============================\n");
            // Invoice number and mobile come from the on-screen TextViews, not from invoiceData
            // directly.
            sb1.append("Invoice No. :  " + tvInvoiceNo.getText().toString());
            sb1.append("\n");
            sb1.append("Cust Mobile :  " + tvCustomerMobil.getText().toString().trim());
            sb1.append("\n");
            sb1.append("==============================\n");

        } else {
            sb1.append("==============================================\n");
            sb1.append("Invoice No. :             " + tvInvoiceNo.getText().toString());
            sb1.append("\n");
            sb1.append("Cust Mobile :             " + tvCustomerMobil.getText().toString().trim());
            sb1.append("\n");
            sb1.append("==============================\n");
        }
        mPrinter.printText(sb1.toString());

        // Printer settings are changed again before the thanks line; setPrinter(1, 2) is the last
        // printer call of the receipt.
        mPrinter.setPrinter(13, 1);
        mPrinter.setCharacterMultiple(0, 1);
        mPrinter.printText(resources.getString(R.string.shop_thanks) + "\n");
        mPrinter.setPrinter(1, 2);

    }

    public void printTable1(Resources res, PrinterInstance mPrinter, boolean is58mm) {
        Table t;
        String title = res.getString(R.string.note_title);
        // Rows are split on ";" into three columns: name, quantity and amount. The widths add to
        // 28 characters for 58mm and to 40 for the wider layout.
        if (is58mm) t = new Table(title, ";", new int[]{12, 10, 6});
        else t = new Table(title, ";", new int[]{18, 10, 12});
        String fieldsValues = "" + res.getString(R.string.note_title_row2);
        t.addRow(fieldsValues);
        t.addRow("==============================\n");
        for (int i = 0; i < productListSize; i++) {

            // Names are cut to 10 characters to fit the first column; for example "Basmati Rice
            // 5kg" prints as "Basmati Ri".
            if (alGetProductData.get(i).getProdNameModel().length() > 10) {

                strProductModel = "" + alGetProductData.get(i).getProdNameModel().substring(0, 10);
            } else {
                strProductModel = alGetProductData.get(i).getProdNameModel();
            }
            // The main row shows name, quantity and line subtotal; it is followed by a UOM row and
            // one SGST and one CGST row that each show the rate, unit price and tax amount.
            fieldsValues = strProductModel + ";" + alGetProductData.get(i).getQuantity() + ";" + alGetProductData.get(i).getSubTotal();

            t.addRow(fieldsValues);
            t.addRow("UOM :"+alGetProductData.get(i).getMessurementName());

            t.addRow(res.getString(R.string.sgst_text) + alGetProductData.get(i).getSgstTaxRate() + "%;" + alGetProductData.get(i).getPrice() + ";" + alGetProductData.get(i).getSgstTax());
            t.addRow(res.getString(R.string.cgst_text) + alGetProductData.get(i).getCgstTaxRate() + "%;" + alGetProductData.get(i).getPrice() + ";" + alGetProductData.get(i).getCgstTax() + "\n");
            t.addRow("\n");
        }
        // The table is sent in one call after every row has been added; with an empty cart only
        // the title and header rows print.
        mPrinter.printTable(t);

    }




    public void open(Intent data) {

        adapter = BluetoothAdapter.getDefaultAdapter();

        // The device list returns the chosen MAC address as an extra; it also becomes
        // bluetoothAddress, so later prints reuse it.
        deviceAddress = data.getExtras()
                .getString(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS);

        mDevice = adapter.getRemoteDevice(deviceAddress);
        bluetoothAddress = deviceAddress;

        // BOND_NONE starts a new bond, and BOND_BONDED either re-pairs or connects straight away.
        // A device still in BOND_BONDING matches neither branch, so nothing further happens here.
        if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.i(TAG, "device.getBondState() is BluetoothDevice.BOND_NONE");
            //when rePair is false : create bond
            PairOrRePairDevice(false, mDevice);
        } else if (mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            rePair = data.getExtras().getBoolean(
                    BluetoothDeviceList.EXTRA_RE_PAIR);
            if (rePair) {
                //re-pairing
                PairOrRePairDevice(true, mDevice);
            } else {
                //no re-pairing
                openPrinter();
            }
        }
    }

    /**
     * Safe to call repeatedly: each part runs only while its printer object or registration flag
     * is set, and it leaves both cleared.
     */
    public void close() {
        if (mPrinter != null) {
            mPrinter.closeConnection();
            mPrinter = null;
        }
        if (hasRegDisconnectReceiver) {
            mContext.unregisterReceiver(myReceiver);
            hasRegDisconnectReceiver = false;
        }
    }

    public void chooseDevice() {
        // adapter comes from onCreateView, so this method must not be called before the view
        // exists.
        if (!adapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, ENABLE_BT);
        } else {
            Intent mIntent = new Intent(mContext, BluetoothDeviceList.class);
            startActivityForResult(mIntent, CONNECT_DEVICE);
        }
    }


    /**
     * Guards registration of boundDeviceReceiver so it is never registered twice or unregistered
     * while not registered.
     */
    private boolean hasRegBoundReceiver;
    private IntentFilter filter;


    // 101: connected, 102: connection failed, 103: connection closed
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored, but the dialog is still hidden below.
            switch (msg.what) {
                case 103:
                    isConnected = false;
                    Toast.makeText(mContext, "connect close...", Toast.LENGTH_SHORT).show();
                    break;
                case 102:
                    isConnected = false;
                    Toast.makeText(mContext, "connect failed...", Toast.LENGTH_SHORT).show();
                    // A failed connect closes only a printer that exists and is not connected,
                    // which also unregisters the disconnect receiver.
                    if (mPrinter != null && !mPrinter.isConnected()) {
                        close();
                    }
                    break;
                case 101:
                    isConnected = true;
                    // getPrinter returns the same mPrinter and, as a side effect, registers the
                    // disconnect receiver once the connection is up.
                    mPrinter = getPrinter();
                    break;
                default:
                    break;
            }
            mContext.hideDialog();
        }

    };

    @Override
    public PrinterInstance getPrinter() {
        // Registration happens only for a live connection and only once; hasRegDisconnectReceiver
        // is cleared again by close().
        if (mPrinter != null && mPrinter.isConnected() && !hasRegDisconnectReceiver) {
            mContext.registerReceiver(myReceiver, filter);
            hasRegDisconnectReceiver = true;
        }
        return mPrinter;
    }

    /**
     * Guards registration of myReceiver; set in getPrinter and cleared in close().
     */
    private boolean hasRegDisconnectReceiver;

    private void openPrinter() {
        // Closing first drops any previous printer and its receiver before mPrinter is replaced.
        close();
        // mHandler is handed to the printer so that connection results arrive as messages 101, 102
        // or 103.
        mPrinter = new PrinterInstance(mContext, mDevice, mHandler);
        mPrinter.openConnection();
    }

    /**
     * Uses bluetoothAddress: the device picked in this session, else the address saved in
     * preferences.
     */
    private void openPrinter1() {
        try{
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mDevice1 = adapter.getRemoteDevice(bluetoothAddress);
        mPrinter = new PrinterInstance(mContext, mDevice1, mHandler);
        mPrinter.openConnection();
        // Printing follows openConnection within this same call, without waiting for a 101
        // message.
        printInvoice(mContext.getResources(), mPrinter, is58mm);
    } catch(Exception e){
        Toast.makeText(mContext,"Please connect with bluetooth device",Toast.LENGTH_SHORT).show();
    }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device;
            String action = intent.getAction();
            device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Log.i(TAG, "receiver is: " + action);

            // Only the disconnect of mDevice or mDevice1 closes the printer. close() sets mPrinter to null, so
            // the next print reconnects through openPrinter1.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) && device != null) {
                if (mPrinter != null && mPrinter.isConnected() && (device.equals(mDevice) || device.equals(mDevice1))) {
                    close();
                }
            }

        }

    };

    private boolean PairOrRePairDevice(boolean rePair, BluetoothDevice device) {
        boolean result = false;
        try {
            // The bond receiver is registered once per pairing flow and mDevice is set at that
            // point, because the receiver compares incoming devices against mDevice.
            if (!hasRegBoundReceiver) {
                mDevice = device;
                IntentFilter boundFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
                mContext.registerReceiver(boundDeviceReceiver, boundFilter);
                hasRegBoundReceiver = true;
            }
            if (rePair) {
                // removeBond and createBond are called by reflection and return Boolean; any
                // lookup or invoke exception leaves the result false.
                Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
                result = (Boolean) removeBondMethod.invoke(device);
                Log.i(TAG, "removeBond is success? : " + result);
            } else {
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                result = (Boolean) createBondMethod.invoke(device);
                Log.i(TAG, "createBond is success? : " + result);
            }
        } catch (Exception e) {
            Log.i(TAG, "removeBond or createBond failed.");
            e.printStackTrace();
        }
        return result;

    }


    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes for other devices are ignored.
                if (mDevice.equals(device)) {
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_BONDING:
                            Log.i(TAG, "bounding......");
                            break;
                        // Bonding finished, so the receiver is removed and the printer connection
                        // is opened for mDevice.
                        case BluetoothDevice.BOND_BONDED:
                            Log.i(TAG, "bound success");
                            if (hasRegBoundReceiver) {
                                mContext
                                        .unregisterReceiver(boundDeviceReceiver);
                                hasRegBoundReceiver = false;
                            }
                            openPrinter();
                            break;
                        case BluetoothDevice.BOND_NONE:
                            // After removeBond succeeds during a re-pair, BOND_NONE is expected:
                            // rePair is cleared first so the next BOND_NONE counts as a failure,
                            // and createBond starts. A full re-pair goes BONDED, NONE, BONDING,
                            // BONDED.
                            if (rePair) {
                                rePair = false;
                                Log.i(TAG,
                                        "removeBond success, wait create bound.");

                                PairOrRePairDevice(false, device);
                            } else {
                                // BOND_NONE outside a re-pair means pairing failed or was
                                // cancelled; message 102 reports the failure and hides the dialog.
                                if (hasRegBoundReceiver) {
                                    mContext
                                            .unregisterReceiver(boundDeviceReceiver);
                                    hasRegBoundReceiver = false;
                                    mHandler.obtainMessage(102)
                                            .sendToTarget();
                                    Log.i(TAG, "bound cancel");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

}

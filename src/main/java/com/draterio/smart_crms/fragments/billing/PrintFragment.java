/*
 * Shows a payment receipt from a PayData argument and prints it on a Bluetooth printer through
 * PrinterInstance. The connect button sends the user to enable Bluetooth if needed and then to
 * BluetoothDeviceList. The chosen address comes back in onActivityResult, and open() runs on a
 * worker thread to pair, re-pair or directly open the printer. Pairing progress arrives through
 * boundDeviceReceiver, connection status through mHandler, and a dropped ACL link through
 * myReceiver, and their failure paths end in close(). The print button reuses mPrinter when
 * present, or opens a fresh connection to the saved address and prints at once.
 */
package com.draterio.smart_crms.fragments.billing;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.pos.BluetoothDeviceList;
import com.draterio.smart_crms.interfaces.IPrinterOpertion;
import com.draterio.smart_crms.model.billing.AddPayments;
import com.draterio.smart_crms.model.billing.PayData;
import com.draterio.smart_crms.prefrences.Preferences;
import com.draterio.smart_crms.utils.PrintUtils;

import java.lang.reflect.Method;

@SuppressWarnings("ALL")
public class PrintFragment extends Fragment implements View.OnClickListener ,IPrinterOpertion
{
    private IPrinterOpertion myOpertion;
    /**
     * Request code for the device list activity; onActivityResult matches it to pass the returned
     * intent to open().
     */
    public static final int CONNECT_DEVICE = 1;
    /**
     * Request code for the system prompt to enable Bluetooth; an OK result calls chooseDevice()
     * again, so the device list opens next.
     */
    public static final int ENABLE_BT = 2;
    private static final String TAG = "BluetoothOpertion";
    private BluetoothAdapter adapter;
    /**
     * Address returned by the device list; open() copies it into bluetoothAddress, so later print
     * clicks use the newly chosen device.
     */
    private String deviceAddress;
    /**
     * Device chosen in the device list; both receivers compare broadcast devices against it, and
     * openPrinter() connects to it.
     */
    private BluetoothDevice mDevice;
    /**
     * Device built from bluetoothAddress when a print click opens its own connection in
     * openPrinter1().
     */
    private BluetoothDevice mDevice1;
    /**
     * ACL actions for myReceiver, which is registered with this filter only by getPrinter(); of
     * these actions only ACL_DISCONNECTED leads to any work.
     */
    private IntentFilter filter;
    private StringBuffer sb;
    /**
     * Registration flags keep each receiver registered at most once and unregistered only when
     * registered, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private boolean hasRegDisconnectReceiver;
    private boolean hasRegBoundReceiver;
    /**
     * Taken from the EXTRA_RE_PAIR extra; while true, a BOND_NONE broadcast means the old bond was
     * removed and createBond should follow, rather than meaning pairing was cancelled.
     */
    private boolean rePair;
    /**
     * Current printer session, or null after close(); onClick uses null to decide whether it must
     * open a connection before printing.
     */
    private PrinterInstance mPrinter;
    private Intent iData;
    /**
     * Selects the 58 mm layout in PrintUtils.printNote and the narrower column widths in
     * printTable1; it starts true and nothing here changes it.
     */
    private boolean is58mm = true;

    private TextView reciept_no,cheque_text,cheque_date,cheque_pdate,cheque_value,customer_code,customer_name,amount,date,paymentmode,billername,banknames;
    private AddPayments payments;
    private Preferences preferences;
    /**
     * Printer address used by the print button; loaded from the "bluetoothAddress" preference on
     * creation and replaced by open() when a device is chosen.
     */
    private String bluetoothAddress;
    private LinearLayout bankname,checkno,chequedate;
    /*
     * for bluettoth
     */
    Button blutooth,print;
    // whether the printer connection is open
    private static boolean isConnected;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 101 marks the connection open and calls getPrinter(), which registers the disconnect
            // receiver. 102 and 103 clear the flag, release the printer through close() and show
            // a toast.
            switch (msg.what) {
                case 101:
                    PrintFragment.isConnected = true;
                    mPrinter = getPrinter();
                    break;

                case 102:
                    isConnected = false;
                    close();
                    Toast.makeText(getActivity(), "connect failed...",
                            Toast.LENGTH_SHORT).show();
                    break;

                case 103:
                    isConnected = false;
                    close();
                    Toast.makeText(getActivity(), "connect close...",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    private PayData paydata;

    @Nullable
    @Override public
    View onCreateView(
            LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_print, container,
                false);
        Bundle b = getArguments();
        if (b != null) {
            // initViews reads paydata directly, so callers are expected to supply this "data"
            // argument.
            paydata = (PayData) b.getSerializable("data");
        }

        this.payments = new AddPayments();
        this.preferences = Preferences.getInstance(getActivity());

        this.adapter = BluetoothAdapter.getDefaultAdapter();

        // The filter is prepared here, but it is registered only later, in getPrinter(), once a
        // session is connected.
        this.filter = new IntentFilter();
        this.filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        this.filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        this.filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        if (this.preferences.getString("bluetoothAddress") != null) {
            this.bluetoothAddress = this.preferences.getString("bluetoothAddress");
        }

        initViews(view);

        return view;

    }

    private void initViews(View view) {
        blutooth= (Button) view.findViewById(R.id.btn_bluettoth_connect);
        print= (Button) view.findViewById(R.id.btn_print_invoice);
        this.reciept_no= (TextView) view.findViewById(R.id.reciept_no);
        this.customer_name= (TextView) view.findViewById(R.id.customer_p);
        this.amount= (TextView) view.findViewById(R.id.amount_p);
        this.date= (TextView) view.findViewById(R.id.date_p);
        this.billername= (TextView) view.findViewById(R.id.biller_p);
        this.paymentmode= (TextView) view.findViewById(R.id.mode_p);
        this.banknames= (TextView) view.findViewById(R.id.bankp);
        this.cheque_text= (TextView) view.findViewById(R.id.cheque_text);
        this.cheque_date= (TextView) view.findViewById(R.id.cheque_date);
        reciept_no.setText(paydata.getReciept_no());

        this.bankname= (LinearLayout) view.findViewById(R.id.Bank_lay);
        this.checkno= (LinearLayout) view.findViewById(R.id.cheque_no);
        this.chequedate= (LinearLayout) view.findViewById(R.id.checkdate);
        this.banknames= (TextView) view.findViewById(R.id.bankp);
        this.cheque_value= (TextView) view.findViewById(R.id.cheque_value);
        this.cheque_pdate= (TextView) view.findViewById(R.id.cheque_pdate);
        this.customer_code= (TextView) view.findViewById(R.id.customer_code);
        this.customer_code.setText(paydata.getCustomer_code());
        this.customer_name.setText(paydata.getCustomer_name());
        this.amount.setText(paydata.getTotal_amt());
        this.paymentmode.setText(paydata.getPay_mode());
        this.date.setText(paydata.getPay_date());
        this.billername.setText(paydata.getBiller_name());
        // Any mode not containing "Cash" shows the bank, number and date rows. Within those, a
        // mode containing "Cheque" gets cheque labels and every other mode gets DD labels. The
        // matching is case-sensitive, so "Cash Deposit" counts as cash but "cash" does not.
        if(!paydata.getPay_mode().contains("Cash")){
            bankname.setVisibility(View.VISIBLE);
            checkno.setVisibility(View.VISIBLE);
            chequedate.setVisibility(View.VISIBLE);
            paydata.getCustomer_code();
            this.banknames.setText(paydata.getCheque_bank());
            this.cheque_value.setText(paydata.getCheque_no());
            this.cheque_pdate.setText(paydata.getCheque_date());


            if(paydata.getPay_mode().contains("Cheque")){
                this.cheque_text.setText("Cheque No.");
                this.cheque_date.setText("Cheque Date");
            }
            else
            {
                this.cheque_text.setText("DD No.");
                this.cheque_date.setText("DD Date");
            }
        }

        blutooth.setOnClickListener(this);
        print.setOnClickListener(this);

    }



    @Override public
    void onClick(View v)
    {
        switch (v.getId()) {
            // Connect only picks a device; the connection is opened later, from onActivityResult.
            case R.id.btn_bluettoth_connect:
                this.openConn();
                break;
            case R.id.btn_print_invoice:
                try{
                // Printing depends on this address, loaded from preferences or set when a device
                // is chosen with the connect button.
                if (this.bluetoothAddress == null) {
                    Toast.makeText(getActivity(), "Please connect with bluetooth device",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no session, openPrinter1() connects and prints in one step; otherwise
                    // the existing session prints directly.
                    if (this.mPrinter == null) {
                        this.openPrinter1();
                    } else {
                        printInvoice(getActivity().getResources(), this.mPrinter,
                                this.is58mm);
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception from the print path shows the same prompt as a missing address.
                Toast.makeText(getActivity(), "Please connect with bluetooth device",
                        Toast.LENGTH_SHORT).show();
            }
                break;
            default:
                break;
        }
    }


    /**
     *
     *打印  公告 for 蓝牙
     *
     */
    private void printInvoice(Resources resources, PrinterInstance mPrinter, boolean is58mm) {
        // The resources argument is not used; printNote receives the activity's resources, the
        // width flag and the receipt held in paydata.
        PrintUtils.printNote(getActivity().getResources(), mPrinter,
                is58mm,paydata);
    }

    /**
     * Builds a semicolon-separated Table whose three column widths are 12/10/6 for 58 mm paper or
     * 18/10/12 otherwise, then adds a title row, a separator line, fixed item rows and the SGST
     * and CGST rows with their percentages.
     */
    private void printTable1(Resources resources, PrinterInstance mPrinter, boolean is58mm)
    {
        String column = resources.getString(R.string.note_title);
        Table table;
        if (is58mm) {
            table = new Table(column, ";", new int[] { 12, 10, 6 });
        }
        else {
            table = new Table(column, ";", new int[] { 18, 10, 12 });
        }

        table.addRow("" + resources.getString(R.string.note_title_row2));


        table.addRow("==============================\n");
        table.addRow("jordan");
        table.addRow("UOM :casey");
        table.addRow(resources.getString(R.string.sgst_text) + "5%");
        table.addRow(resources.getString(R.string.cgst_text) + "10%\n");
        table.addRow("\n");
    }

    /**
     *
     *    蓝牙打印机
     *
     */
    private void openPrinter1() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // getRemoteDevice throws for a malformed address, which lands in the catch below and
            // shows the connect prompt.
            mDevice1 = adapter.getRemoteDevice(bluetoothAddress);
            mPrinter = new PrinterInstance(getActivity(), mDevice1, mHandler);
            mPrinter.openConnection();
            printInvoice(getActivity().getResources(), this.mPrinter,
                     this.is58mm);
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(), "Please connect with bluetooth device",
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void openConn()
    {
        this.chooseDevice();
    }

    /**
     * Runs on the worker thread started in onActivityResult. It records the chosen address, then
     * pairs an unbonded device, re-pairs a bonded one when EXTRA_RE_PAIR is set, or else opens the
     * printer straight away.
     */
    @Override public
    void open(Intent data)
    {
        this.adapter = BluetoothAdapter.getDefaultAdapter();

        this.deviceAddress = data.getExtras().getString(BluetoothDeviceList.EXTRA_DEVICE_ADDRESS);
        this.mDevice = this.adapter.getRemoteDevice(this.deviceAddress);
        this.bluetoothAddress = this.deviceAddress;

        // Keeps any existing session and registers its disconnect receiver if that session is
        // connected and the receiver is not yet registered.
        this.mPrinter = getPrinter();

        // A device in BOND_BONDING matches neither branch, so nothing is opened.
        if (this.mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            Log.i("BluetoothOpertion", "device.getBondState() is BluetoothDevice.BOND_NONE");
            this.PairOrRePairDevice(false, this.mDevice);
        }
        else if (this.mDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            this.rePair = data.getExtras().getBoolean(BluetoothDeviceList.EXTRA_RE_PAIR);
            if (this.rePair) {
                this.PairOrRePairDevice(true, this.mDevice);
            }
            else {
                openPrinter();
            }
        }
    }

    /**
     * Replaces mPrinter with a new session on mDevice; passing mHandler lets the session post its
     * status codes to this fragment.
     */
    private void openPrinter() {
        this.mPrinter = new PrinterInstance(getActivity(),this.mDevice,this.mHandler);
        this.mPrinter.openConnection();
    }

    /**
     * Starts removeBond (re_pair true) or createBond on the device, looked up by reflection, after
     * making sure boundDeviceReceiver is listening for BOND_STATE_CHANGED. The call only starts
     * the bond change; the result arrives later as broadcasts. On a false return or any exception,
     * the receiver is unregistered, rePair is cleared and message 102 is posted, so the user sees
     * "connect failed".
     */
    private boolean PairOrRePairDevice(boolean re_pair, BluetoothDevice device)
    {
        boolean success = false;
        try
        {
            // The receiver is registered before the bond call so no state broadcast is missed;
            // during a re-pair, the second call reuses this registration and leaves mDevice
            // unchanged.
            if (!this.hasRegBoundReceiver) {
                this.mDevice = device;
                IntentFilter boundFilter = new IntentFilter(
                        "android.bluetooth.device.action.BOND_STATE_CHANGED");
                getActivity().registerReceiver(this.boundDeviceReceiver,
                        boundFilter);
                this.hasRegBoundReceiver = true;
            }
            if (re_pair) {
                Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond", new Class[0]);

                success = ((Boolean) removeBondMethod.invoke(device, new Object[0])).booleanValue();
            }
            else {
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond", new Class[0]);

                success = ((Boolean) createBondMethod.invoke(device, new Object[0])).booleanValue();
            }
        }
        catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        if (!success && this.hasRegBoundReceiver) {
            getActivity().unregisterReceiver(this.boundDeviceReceiver);
            this.hasRegBoundReceiver = false;
            this.rePair = false;
            this.mHandler.obtainMessage(102).sendToTarget();
        }
        return success;
    }

    /**
     * Tracks the bond state of mDevice and ignores broadcasts for other devices. Bonded
     * unregisters the receiver and opens the printer, bonding only logs, and none either continues
     * a re-pair or ends the attempt with message 102.
     */
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(
                Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action))
            {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(
                        "android.bluetooth.device.extra.DEVICE");

                if (PrintFragment.this.mDevice.equals(device))
                    switch (device.getBondState())
                    {
                        case BluetoothDevice.BOND_BONDED:
                            Log.i("BluetoothOpertion", "bound success");
                            if (hasRegBoundReceiver) {
                                getActivity().unregisterReceiver(boundDeviceReceiver);
                                PrintFragment.this.hasRegBoundReceiver = false;
                            }
                            openPrinter();
                            break;
                        case BluetoothDevice.BOND_BONDING:
                            Log.i("BluetoothOpertion", "bounding......");
                            break;
                        case BluetoothDevice.BOND_NONE:
                            // After removeBond the device reports BOND_NONE; the receiver stays
                            // registered so the createBond result reaches this same handler.
                            if (PrintFragment.this.rePair) {
                                PrintFragment.this.rePair = false;
                                Log.i("BluetoothOpertion", "removeBond success, wait create bound.");

                                PrintFragment.this.PairOrRePairDevice(false, device);
                                break;
                            }

                            // Without a pending re-pair, BOND_NONE means pairing was cancelled or
                            // failed; the flag check makes a repeated broadcast post 102 only
                            // once.
                            if (PrintFragment.this.hasRegBoundReceiver) {
                                getActivity().unregisterReceiver(boundDeviceReceiver);
                                PrintFragment.this.hasRegBoundReceiver = false;

                                PrintFragment.this.mHandler.obtainMessage(102).sendToTarget();

                                Log.i("BluetoothOpertion", "bound cancel");
                            }
                            break;
                    }
            }
        }
    };
    /**
     * Closes the session when the ACL link to mDevice drops while the printer still reports
     * connected; other actions in the filter are only logged.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(
                Context context, Intent intent)
        {
            String action = intent.getAction();
            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(
                    "android.bluetooth.device.extra.DEVICE");

            Log.i("BluetoothOpertion", "receiver is: " + action);
            if (action.equals(
                    "android.bluetooth.device.action.ACL_DISCONNECTED") &&
                    (device != null) && (PrintFragment.this.mPrinter != null) &&
                    (PrintFragment.this.mPrinter.isConnected()) && (device
                    .equals(PrintFragment.this.mDevice))) {
                PrintFragment.this.close();
            }
        }
    };

    /**
     * Each step is guarded by a null or flag check, so repeated calls, such as message 103
     * arriving after a close, change nothing further.
     */
    @Override public
    void close()
    {
        if (this.mPrinter != null) {
            this.mPrinter.closeConnection();
            this.mPrinter = null;
        }
        if (this.hasRegDisconnectReceiver) {
            getActivity().unregisterReceiver(this.myReceiver);
            this.hasRegDisconnectReceiver = false;
        }
    }

    /**
     *
     * 选择扫描哪个设备
     *
     **/

    @Override public
    void chooseDevice()
    {
        // When Bluetooth is off, the enable prompt comes first, and its OK result brings control
        // back here to open the device list.
        if (!this.adapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    "android.bluetooth.adapter.action.REQUEST_ENABLE");

            startActivityForResult(enableIntent, ENABLE_BT);
        }
        else {
            @SuppressLint("WrongConstant") Intent intent = new Intent(getActivity(), BluetoothDeviceList.class);
            startActivityForResult(intent, CONNECT_DEVICE);
        }
    }

    @Override
    public
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    this.chooseDevice();
                }
                else {
                    Toast.makeText(getActivity(), R.string.bt_not_enabled, Toast.LENGTH_SHORT).show();
                }
                break;
            case CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // open() is run on a new thread rather than on the main thread; feedback from
                    // it reaches the UI through mHandler.
                    new Thread(
                            new Runnable()
                            {
                                @Override public
                                void run()
                                {
                                    PrintFragment.this.open(data);
                                }
                            }

                    ).start();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        close();
        // closeConnection() queues message 103; drop it, the fragment is going away.
        mHandler.removeCallbacksAndMessages(null);
        // A pairing still in progress keeps boundDeviceReceiver registered, so it is removed here.
        if (this.hasRegBoundReceiver) {
            getActivity().unregisterReceiver(this.boundDeviceReceiver);
            this.hasRegBoundReceiver = false;
        }
        super.onDestroy();
    }

    /**
     * Returns mPrinter and, on the first call with a connected session, registers myReceiver so
     * that a dropped link closes the session.
     */
    @SuppressWarnings ("deprecation")
    @Override public
    PrinterInstance getPrinter()
    {
        if ((this.mPrinter != null) && (this.mPrinter.isConnected()) &&
                (!this.hasRegDisconnectReceiver)) {
            getActivity().registerReceiver(this.myReceiver, this.filter);
            this.hasRegDisconnectReceiver = true;
        }
        return this.mPrinter;
    }
}

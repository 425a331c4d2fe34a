/*
 * Exercises the billing module end to end under Robolectric against a CrmServer that is started
 * before each test and stopped after it. Each test opens Billing through BillingTestSupport, then
 * drives tabs, drawer entries, lists and forms. It uses waitFor to let server replies fill
 * RecyclerViews, then checks both what the screens show and what the server stored. The text and
 * type helpers read and fill views by id, either under a root view or across an activity. The
 * cases cover bills to approve, paged and filtered collections, remarks, payments with receipt
 * printing over a shadowed Bluetooth socket, payment history, customer creation, logout and a
 * session ended elsewhere.
 */
package com.draterio.smart_crms.billing;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.MainActivity;
import com.draterio.smart_crms.activities.billing.AddRemark;
import com.draterio.smart_crms.activities.billing.Billing;
import com.draterio.smart_crms.activities.billing.BillingDetails;
import com.draterio.smart_crms.activities.billing.CollectionDetail;
import com.draterio.smart_crms.activities.billing.InvoiceDetail;
import com.draterio.smart_crms.activities.billing.RemarkHistory;
import com.draterio.smart_crms.fragments.billing.PrintFragment;
import com.draterio.smart_crms.fragments.pos.BluetoothDeviceList;
import com.draterio.smart_crms.prefrences.Preferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.endSession;
import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static com.draterio.smart_crms.billing.BillingTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The billing module's jobs, from the home screen's Billing tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Searches only under the given view, used for the fragment shown in billing_container.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /**
     * Activity overloads search the whole window.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    @Test
    public void billsToApproveListTheStoredBillsAndANewOrderBillShowsItsDetail() {
        Billing billing = openBilling(server);
        RecyclerView newOrders = billing.findViewById(R.id.neworder_recycler_view);
        // Two new-order rows are expected, one Pending and one Approved, as the next checks read.
        waitFor(() -> rows(newOrders) == 2);
        idle();
        assertTrue(texts(row(newOrders, "Acme Traders")).contains("Pending"));
        assertTrue(texts(row(newOrders, "Evergreen Pharma")).contains("Approved"));

        TabLayout tabs = billing.findViewById(R.id.billing_tabs);
        // The second tab fills a separate RecyclerView of regular bills, where three rows are
        // expected.
        tabs.getTabAt(1).select();
        RecyclerView regular = billing.findViewById(R.id.regular_bill_recycler_view);
        waitFor(() -> rows(regular) == 3);
        idle();
        assertTrue(texts(row(regular, "SRV-2002")).contains("Deccan Textiles"));

        // Back to the first tab so the new-order list is on screen before its first row is tapped.
        tabs.getTabAt(0).select();
        idle();
        tap(newOrders, 0);
        // The intent Billing started is used to build BillingDetails, which loads two services and
        // one payment.
        BillingDetails detail = start(BillingDetails.class, nextStarted(billing));
        waitFor(() -> rows(detail.findViewById(R.id.lv_services)) == 2);
        assertEquals(1, rows(detail.findViewById(R.id.rv_payments)));
        assertTrue(texts(detail.findViewById(R.id.lv_services)).contains("Leased Line 10 Mbps"));
        detail.findViewById(R.id.ivCreateApproveBill).performClick();
        // Polled rather than read at once, because the toast follows the server's reply to the
        // approve click.
        waitFor(() -> "Pending".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectionsPageByTenFilterByAddressAndOpenInvoicesTheirDetailAndRemarks() {
        Billing billing = openBilling(server);
        drawer(billing, 2);
        RecyclerView list = billing.findViewById(R.id.rv_collections);
        // The first page holds ten rows; scrolling to the end asks for the next page, which adds
        // two for a total of twelve.
        waitFor(() -> rows(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        // the last page was short: a further scroll asks for more and gets none
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);

        ((EditText) billing.findViewById(R.id.searchByAddress)).setText("pune");
        // Typing pune filters by address; five rows match, and the Delhi check shows rows from
        // other cities left the list.
        waitFor(() -> rows(list) == 5);
        idle();
        assertTrue(allTexts(list).contains("Address : Shop 4, MG Road, Pune"));
        assertFalse(allTexts(list).contains("Delhi"));

        row(list, "Acme Traders").findViewById(R.id.cardView).performClick();
        CollectionDetail detail = start(CollectionDetail.class, nextStarted(billing));
        RecyclerView invoices = detail.findViewById(R.id.col_detail_list);
        waitFor(() -> rows(invoices) == 2);
        idle();
        // The total for the opened customer's invoices, shown with two decimals.
        assertEquals("Total Amount:4500.00", text(detail, R.id.col_Balance));
        row(invoices, "Invoice No : INV-1001").findViewById(R.id.invoice_detail_btn).performClick();
        InvoiceDetail invoice = start(InvoiceDetail.class, nextStarted(detail));
        assertEquals("INV-1001", text(invoice, R.id.coldetail_invoice_no));
        // The due date is read from the server's stored invoice instead of being written out, so
        // the check follows whatever the data holds.
        assertEquals(CrmServer.str(stored(server, "invoices", "inv_no", "INV-1001"), "due_date"),
                text(invoice, R.id.coldetail_inv_due_date));

        // The remark-history button sits on the same invoice row in CollectionDetail, so the next
        // screen is started from detail, not from InvoiceDetail.
        row(invoices, "Invoice No : INV-1001").findViewById(R.id.remark_hist_btn).performClick();
        RemarkHistory history = start(RemarkHistory.class, nextStarted(detail));
        waitFor(() -> rows(history.findViewById(R.id.remrkhistory_list)) == 1);
        idle();
        assertTrue(texts(history.findViewById(R.id.remrkhistory_list)).contains("Customer asked for a copy of the invoice"));
    }

    @Test
    public void aRemarkAddedToTheTickedInvoicesIsStoredAndShownInTheirHistory() {
        CollectionDetail detail = openCustomer(openBilling(server), "C003");
        detail.findViewById(R.id.coldetail_addremark).performClick();
        // With nothing ticked, the click is refused at once with a toast and starts no screen.
        assertEquals("Please Select atleast one invoice", ShadowToast.getTextOfLatestToast());
        tick(detail, "INV-1005", "INV-1006");
        detail.findViewById(R.id.coldetail_addremark).performClick();
        AddRemark add = start(AddRemark.class, nextStarted(detail));
        // AddRemark lists exactly the two ticked invoices.
        assertEquals(2, rows(add.findViewById(R.id.rv_add_remark)));
        type(add, R.id.et_remark, "Will pay next week");
        type(add, R.id.et_remark_contact, "Sanjay Gupta");
        type(add, R.id.et_remark_pay_date, "2024-05-10");
        add.findViewById(R.id.btn_remark_submit).performClick();
        // AddRemark finishes once the save completes, so finishing marks that the remark reached
        // the server.
        waitFor(add::isFinishing);

        // One remark is applied to every ticked invoice: INV-1006 gets a remarks entry, INV-1005's
        // collection_remark is updated, and remark_by is the logged-in employee.
        JsonObject remark = stored(server, "remarks", "inv_no", "INV-1006");
        assertEquals("Will pay next week", CrmServer.str(remark, "remark"));
        assertEquals("Asha Verma", CrmServer.str(remark, "remark_by"));
        assertEquals("Will pay next week", CrmServer.str(stored(server, "invoices", "inv_no", "INV-1005"), "collection_remark"));
        row(detail.findViewById(R.id.col_detail_list), "Invoice No : INV-1006").findViewById(R.id.remark_hist_btn).performClick();
        RemarkHistory history = start(RemarkHistory.class, nextStarted(detail));
        waitFor(() -> rows(history.findViewById(R.id.remrkhistory_list)) == 1);
        idle();
        assertTrue(texts(history.findViewById(R.id.remrkhistory_list)).contains("Sanjay Gupta"));
    }

    @Test
    public void aPaymentLowersTheBalancesAndItsReceiptIsPrintedOnTheChosenPrinter() throws Exception {
        // Paying 4000 across INV-1003 and INV-1004 leaves 0.00 and 1500.00 below; INV-1004 starts
        // at 2500.00, so 1000 went to it and INV-1003 held 3000.00.
        CollectionDetail detail = openCustomer(openBilling(server), "C002");
        tick(detail, "INV-1003", "INV-1004");
        detail.findViewById(R.id.coldetail_submit).performClick();
        // The payment form is another Billing instance, started from the detail screen.
        Billing payment = start(Billing.class, nextStarted(detail));
        type(payment, R.id.et_pay_amount, "4000");
        payment.findViewById(R.id.btn_pay_submit).performClick();
        // A successful payment replaces the billing_container fragment with PrintFragment, the
        // receipt.
        waitFor(() -> payment.getSupportFragmentManager().findFragmentById(R.id.billing_container) instanceof PrintFragment);
        idle();
        View receipt = payment.findViewById(R.id.billing_container);
        // RCPT-0013 follows the twelve stored payments counted in the refused-payment test.
        assertEquals("RCPT-0013", text(receipt, R.id.reciept_no));
        assertEquals("4000.00", text(receipt, R.id.amount_p));
        assertEquals("Cash", text(receipt, R.id.mode_p));
        assertEquals("0.00", CrmServer.str(stored(server, "invoices", "inv_no", "INV-1003"), "balance"));
        assertEquals("1500.00", CrmServer.str(stored(server, "invoices", "inv_no", "INV-1004"), "balance"));

        // a paired printer; what is written to its socket is what it prints
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A bonded device reported by the shadow adapter, so BluetoothDeviceList can list it as
        // paired.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt Printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // A 65536-byte (1 << 16) pipe buffer holds whatever the socket writes, for reading after
        // the print.
        PipedInputStream printed = new PipedInputStream(1 << 16);
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream(printed));

        receipt.findViewById(R.id.btn_bluettoth_connect).performClick();
        // The connect button starts the device chooser for a result; the test builds the chooser
        // from the captured intent.
        ShadowActivity.IntentForResult choose = shadowOf(payment).getNextStartedActivityForResult();
        BluetoothDeviceList devices = start(BluetoothDeviceList.class, choose.intent);
        ListView paired = devices.findViewById(R.id.paired_devices);
        // Each paired row reads name, newline, address.
        assertEquals("Receipt Printer\n00:11:22:33:44:55", paired.getAdapter().getItem(0));
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        assertTrue(devices.isFinishing());
        assertEquals("00:11:22:33:44:55", Preferences.getInstance(devices).getString("bluetoothAddress"));
        // The chooser's result is handed to the payment screen by hand, which then connects to the
        // saved address.
        shadowOf(payment).receiveResult(choose.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        waitFor(socket::isConnected);

        receipt.findViewById(R.id.btn_print_invoice).performClick();
        // available() is read right after the click, so the receipt has to be written to the
        // socket within the click itself.
        byte[] bytes = new byte[printed.available()];
        assertEquals(bytes.length, printed.read(bytes));
        // GBK decodes ASCII bytes unchanged, so the English labels below match.
        String text = new String(bytes, "GBK");
        assertTrue(text, text.contains("Receipt No.   : RCPT-0013"));
        assertTrue(text, text.contains("Customer Name : Bharat Steel Works"));
        assertTrue(text, text.contains("Amount        : 4000.00"));
    }

    @Test
    public void aPaymentOfNoAmountOrOverTheTickedInvoicesBalanceIsRefused() {
        CollectionDetail detail = openCustomer(openBilling(server), "C002");
        tick(detail, "INV-1004");
        detail.findViewById(R.id.coldetail_submit).performClick();
        Billing payment = start(Billing.class, nextStarted(detail));
        // A lone dot gives no amount and is refused locally.
        type(payment, R.id.et_pay_amount, ".");
        payment.findViewById(R.id.btn_pay_submit).performClick();
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        // 2500.50 is 0.50 over INV-1004's 2500.00 balance, so it is refused; the payment count
        // stays at 12 and the balance is unchanged.
        type(payment, R.id.et_pay_amount, "2500.50");
        payment.findViewById(R.id.btn_pay_submit).performClick();

        assertEquals("Amount is more than the balance", ShadowToast.getTextOfLatestToast());
        assertEquals(12, count(server, "payments"));
        assertEquals("2500.00", CrmServer.str(stored(server, "invoices", "inv_no", "INV-1004"), "balance"));
    }

    @Test
    public void paymentHistoryPagesByTenNewestFirst() {
        Billing billing = openBilling(server);
        // Drawer entry 3 is payment history: RCPT-0012 is the first of ten rows, and after the
        // next page RCPT-0001 is row 11 of twelve.
        drawer(billing, 3);
        RecyclerView list = billing.findViewById(R.id.pay_his_recycler_view);
        waitFor(() -> rows(list) == 10);
        idle();
        assertTrue(texts(rowAt(list, 0)).contains("RCPT-0012"));
        list.scrollBy(0, 100000);
        waitFor(() -> rows(list) == 12);
        idle();
        assertTrue(texts(rowAt(list, 11)).contains("RCPT-0001"));
    }

    @Test
    public void createCustomerRefusesEmptyFieldsAndStoresAFilledForm() {
        Billing billing = openBilling(server);
        drawer(billing, 4);
        View form = billing.findViewById(R.id.billing_container);
        // The empty form is refused before anything is sent.
        form.findViewById(R.id.btn_submitted).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());

        // fields and values are parallel arrays, paired by index.
        int[] fields = {R.id.company__names, R.id.et_username, R.id.password, R.id.Gst_no, R.id.customerMail,
                R.id.et_customer_address, R.id.pincode, R.id.et_panno, R.id.et_openbalance, R.id.opening_balance_remark,
                R.id.et_contactName, R.id.et_ContactEmail, R.id.et_ContactPhone, R.id.et_ContactAddress,
                R.id.et_ContactDesignation};
        String[] values = {"Nova Retail", "nova", "nova123", "27ABCDE1234F1Z5", "accounts@nova.in", "8 Baner Road, Pune",
                "411045", "ABCDE1234F", "1200", "Carried over", "Kiran Rao", "kiran@nova.in", "9890011223",
                "8 Baner Road, Pune", "Accounts Manager"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        ((Spinner) form.findViewById(R.id.status)).setSelection(1);
        form.findViewById(R.id.btn_submitted).performClick();
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        assertEquals(13, count(server, "customers"));
        ((Spinner) form.findViewById(R.id.client_type)).setSelection(1);
        form.findViewById(R.id.btn_submitted).performClick();
        waitFor(() -> "Customer created successfully".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject customer = stored(server, "customers", "company_name", "Nova Retail");
        // The new code C014 follows the thirteen stored customers.
        assertEquals("C014", CrmServer.str(customer, "cust_code"));
        // The typed 1200 is stored with two decimals.
        assertEquals("1200.00", CrmServer.str(customer, "opening_balance"));
        assertEquals("Active", CrmServer.str(customer, "status"));
        assertEquals("Corporate", CrmServer.str(customer, "client_type"));
        // The form is cleared after a successful save.
        assertEquals("", text(form, R.id.company__names));
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() {
        Billing billing = openBilling(server);
        // Drawer entry 5 logs out: it returns to MainActivity and the server no longer records
        // login 101.
        drawer(billing, 5);
        assertEquals(MainActivity.class.getName(), nextStarted(billing).getComponent().getClassName());
        assertFalse(server.isLoggedIn("101"));
    }

    @Test
    public void anAnswerThatTheAccessTokenIsInvalidLogsTheUserOut() throws Exception {
        AppTestSupport.login(server, "emp1", "emp123");
        // The server's session ends while the app keeps its stored login, so the next billing
        // request comes back as an invalid access token.
        endSession(server);
        Billing billing = BillingTestSupport.billingFromHome();
        // The app reacts by opening MainActivity and clearing login_id.
        assertEquals(MainActivity.class.getName(), nextStarted(billing).getComponent().getClassName());
        assertEquals("", Preferences.getInstance(billing).getString("login_id"));
    }
}

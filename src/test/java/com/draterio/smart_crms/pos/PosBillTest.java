/*
 * Each test runs one bill flow on the POS screen, from open() through customer entry, adding
 * lines, holding, paying and printing, and checks both the screen and the server's stored records.
 * Totals are read from the displayed text. Bluetooth printing is driven through Robolectric
 * shadows: the POS activity's result intents are passed back by hand with receiveResult. The
 * amounts checked here are built from per-line figures such as 472.5 and 47.2.
 */
package com.draterio.smart_crms.pos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.draterio.smart_crms.PaymentGateway.PayMentGateWay;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.fragments.pos.BluetoothDeviceList;
import com.draterio.smart_crms.fragments.pos.FragmentCheckoutCreateBill;
import com.draterio.smart_crms.fragments.pos.FragmentCompleteBill;
import com.draterio.smart_crms.fragments.pos.FragmentSubHoldBill;
import com.draterio.smart_crms.fragments.pos.RazorPay;
import com.draterio.smart_crms.prefrences.Preferences;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POS bill (customer, lines, hold, payment, receipt) from the home screen's POS tile. */
@RunWith(RobolectricTestRunner.class)
public class PosBillTest extends Pos {

    /**
     * Parses the displayed total, so text that is not a number fails with a NumberFormatException.
     */
    private double total() {
        return Double.parseDouble(text(R.id.tv_total_amount));
    }

    /**
     * Counts the server lines for a product id whose status is anything other than "billed".
     */
    private long unbilled(String product) {
        return stored("lines").stream().filter(l -> l.get("prod_id").getAsString().equals(product)
                && !l.get("status").getAsString().equals("billed")).count();
    }

    @Test
    public void aBillStartsForANewCustomerWithATenDigitPhone() {
        open();
        click(R.id.llCreateCustomer);
        type(R.id.edtCustomerName, "Asha Verma");
        type(R.id.edtCustomerNumber, "998877665");
        click(R.id.btnStartBilling);
        // Nine digits are refused with a toast, the form stays on screen and no customer is
        // stored; the ten-digit retry below is accepted.
        assertEquals("Please enter valid phone no", nextToast());
        assertEquals(View.VISIBLE, view(R.id.layoutCreateCustomer).getVisibility());
        assertNull(stored("customers", "mobile", "998877665"));

        startBill("Asha Verma", "9988776655");
        assertEquals("Asha Verma", text(R.id.tv_display_customer_name));
        assertEquals("9988776655", text(R.id.tv_display_mobile_number));
        assertEquals("Asha Verma", stored("customers", "mobile", "9988776655", "name"));
    }

    @Test
    public void itemsAreAddedByNameBarcodeCameraAndAsInstantProducts() {
        open();
        startBill("Asha Verma", "9988776655");
        addByName("rice", "Basmati Rice");
        Preferences.getInstance(pos).putString("save_pos_scanner_type", "2"); // hand scanner: a dialog
        click(R.id.ivBarcode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_invoice_no)).setText("8901000000035");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> rows(R.id.rv_productlist) == 2);
        Preferences.getInstance(pos).putString("save_pos_scanner_type", "1"); // camera: zxing's scanner
        click(R.id.ivBarcode);
        ShadowActivity.IntentForResult scan = startedForResult(CaptureActivity.class);
        // The camera path gets its code back as the scanner activity's result, carried in the
        // "SCAN_RESULT" extra.
        shadowOf(pos).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8901000000028"));
        waitFor(() -> rows(R.id.rv_productlist) == 3);

        // An instant product is added through a form that is not in the catalogue; it gets the
        // first measurement unit and has no tax.
        pos.ivAddToCart.performClick();
        idle();
        type(R.id.et_product_name, "Gift Wrap");
        type(R.id.et_product_model, "Large");
        type(R.id.et_product_price, "25");
        type(R.id.et_product_quantity, "2");
        click(R.id.btn_measurement);
        ListView units = ShadowDialog.getLatestDialog().findViewById(R.id.lv_item);
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        click(R.id.btn_submit);
        // The form returns to checkout, and its line must appear as the fourth row.
        waitFor(() -> screen() instanceof FragmentCheckoutCreateBill && rows(R.id.rv_productlist) == 4);

        String lines = String.join("", rowTexts(R.id.rv_productlist));
        for (String product : new String[]{"Basmati Rice 5 kg bag", "Bath Soap 125 g", "Sunflower Oil 1 L pouch", "Gift Wrap Large"}) {
            assertTrue(lines, lines.contains(product));
        }
        assertEquals(472.5 + 47.2 + 168 + 50, total(), 0.001); // 450 + 5%, 40 + 18%, 160 + 5%, 2 x 25 untaxed
        // All four lines are stored on the server under the customer's mobile number.
        assertEquals(4, stored("lines").stream().filter(l -> l.get("mobile").getAsString().equals("9988776655")).count());
    }

    @Test
    public void aQuantityChangesButNotBelowOneAndARemovedLineReturnsItsStock() {
        open();
        startBill("Asha Verma", "9988776655");
        addByName("rice", "Basmati Rice");
        addByName("soap", "Bath Soap");
        // Row 0 is the soap, the line added last: after plus its amount becomes 94.4, which is 2 ×
        // 47.2.
        row(R.id.rv_productlist, 0).findViewById(R.id.minus).performClick(); // not below 1
        idle();
        assertEquals("1", text(row(R.id.rv_productlist, 0), R.id.tv_product_qty));
        // Pressing minus at quantity 1 changes neither the screen nor the server line.
        assertEquals("1", stored("lines", "add_to_bill_id", "5", "quantity"));
        row(R.id.rv_productlist, 0).findViewById(R.id.plus).performClick();
        waitFor(() -> text(row(R.id.rv_productlist, 0), R.id.tv_amount).equals("94.4"));
        assertEquals("2", text(row(R.id.rv_productlist, 0), R.id.tv_product_qty));
        // The total is 472.5 + 94.4 = 566.9.
        assertEquals(472.5 + 94.4, total(), 0.001);
        assertEquals("2", stored("lines", "add_to_bill_id", "5", "quantity"));

        row(R.id.rv_productlist, 0).findViewById(R.id.ll_delete).performClick();
        waitFor(() -> rows(R.id.rv_productlist) == 1);
        assertEquals(472.5, total(), 0.001);
        // After the delete, no unbilled line is left for product "3".
        assertEquals(0, unbilled("3"));
        drawer(STOCK_LIST); // the soap's 50 less the 2 of the seeded invoice
        waitFor(() -> rows(R.id.rv_products) == 4);
        // The row's text ends with its stock quantity line.
        assertTrue(rowTexts(R.id.rv_products).get(2).endsWith("\n48\n"));
    }

    @Test
    public void aHeldBillIsListedAndReopenedAsAnInvoice() {
        open();
        startBill("Meera Nair", "9000011111");
        addByName("soap", "Bath Soap");
        click(R.id.btn_hold_bill);
        waitFor(() -> view(R.id.layoutCreateCustomer).getVisibility() == View.VISIBLE);
        // Holding the bill clears the screen back to the customer form and marks the server line
        // "hold".
        assertEquals("hold", stored("lines", "add_to_bill_id", "4", "status"));

        drawer(HOLD_BILLS);
        waitFor(() -> rows(R.id.rv_holded_bills) == 1);
        assertEquals("Meera Nair\n9000011111\n", texts(row(R.id.rv_holded_bills, 0)));
        // Tapping the collapsed row, which shows only name and mobile, opens the sub-list, whose
        // row carries the item count and price.
        row(R.id.rv_holded_bills, 0).performClick();
        assertTrue(screen() instanceof FragmentSubHoldBill);
        assertTrue(texts(row(R.id.rv_holded_bills, 0)).contains("Items 1 with 47.2 price"));
        row(R.id.rv_holded_bills, 0).findViewById(R.id.btn_create_invoice).performClick();
        assertTrue(screen() instanceof FragmentCheckoutCreateBill);
        assertEquals("Meera Nair", text(R.id.tv_display_customer_name));
        click(R.id.btn_by_cash);
        waitFor(() -> screen() instanceof FragmentCompleteBill);
        // Paying in cash turns the held line into invoice INV-1003, on screen and on the server.
        assertEquals("INV-1003", text(R.id.tv_bill_invoice_no));
        assertEquals("INV-1003", stored("lines", "add_to_bill_id", "4", "invoice_no"));

        drawer(HOLD_BILLS);
        // The invoiced bill is no longer held, so the list shows its empty view.
        waitFor(() -> view(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCashBillMakesTheInvoiceWhichIsPrintedAndEmailed() throws Exception {
        open();
        // Searching by a mobile prefix fills in the existing customer's name, so no new customer
        // is entered.
        pick(R.id.existingCustomerSearch, "98765", "9876543210");
        assertEquals("Ravi Kumar", text(R.id.edtCustomerName));
        click(R.id.btnStartBilling);
        waitFor(() -> view(R.id.layoutBilling).getVisibility() == View.VISIBLE);
        addByName("rice", "Basmati Rice");
        addByName("soap", "Bath Soap");
        click(R.id.btn_by_cash);
        waitFor(() -> screen() instanceof FragmentCompleteBill);
        assertEquals("Ravi Kumar", text(R.id.tv_customer_name));
        assertEquals("INV-1003", text(R.id.tv_bill_invoice_no));
        // The total is 472.5 + 47.2 = 519.7.
        assertEquals("Rs. 519.70", text(R.id.tv_total_bill_amount));
        assertEquals("9876543210", stored("invoices", "invoice_no", "INV-1003", "mobile"));

        // a paired printer; what is written to its socket is what it prints
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // A 64 KiB pipe buffer, because nothing reads the pipe until after the print click and a
        // full pipe would block the writer.
        PipedInputStream printed = new PipedInputStream(1 << 16);
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream(printed));
        click(R.id.btn_bluettoth_connect);
        ShadowActivity.IntentForResult choose = startedForResult(BluetoothDeviceList.class);
        BluetoothDeviceList devices = Robolectric.buildActivity(BluetoothDeviceList.class, choose.intent).setup().get();
        ListView paired = devices.findViewById(R.id.paired_devices);
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        // The device list's result is handed back to POS by hand, as Robolectric does not route
        // it.
        shadowOf(pos).receiveResult(choose.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        waitFor(socket::isConnected);
        click(R.id.btn_print_invoice);
        // All the bytes written so far are read at once and decoded as GBK.
        byte[] bytes = new byte[printed.available()];
        assertEquals(bytes.length, printed.read(bytes));
        String receipt = new String(bytes, "GBK");
        // The expected lines include the receipt's column padding, and the first name is cut to
        // fit its column.
        for (String line : new String[]{"Basmati Ri  1         472.5", "Bath Soap   1         47.2", "Total                519.7",
                "Invoice No. :  INV-1003"}) {
            assertTrue(receipt, receipt.contains(line));
        }

        type(R.id.et_email_id, "ravi@example.com");
        click(R.id.btn_email_invoice);
        // Emailing the invoice stores a mail record and starts a new bill, with the customer form
        // shown again.
        waitFor(() -> screen() instanceof FragmentCheckoutCreateBill);
        assertEquals("ravi@example.com", stored("mails", "invoice_no", "INV-1003", "email_id"));
        assertEquals(View.VISIBLE, view(R.id.layoutCreateCustomer).getVisibility());
    }

    @Test
    public void onlinePaymentsAreRecordedButTheGatewaysLeaveTheBillUnpaid() {
        open();
        startBill("Asha Verma", "9988776655");
        addByName("rice", "Basmati Rice");
        click(R.id.btn_paytm);
        // Paytm fails at once with a toast, and one attempt is recorded.
        assertEquals("Payment Transaction Failed ", nextToast());
        waitFor(() -> stored("online_attempts").size() == 1);
        for (int button : new int[]{R.id.btn_by_pay_umoney, R.id.btn_bt_debit_credit_card}) {
            click(button);
            Class<? extends Activity> gateway = button == R.id.btn_by_pay_umoney ? PayMentGateWay.class : RazorPay.class;
            ShadowActivity.IntentForResult started = startedForResult(gateway);
            // Each gateway activity is built from the started intent; it shows the toast, and its
            // result is handed back to POS.
            Activity standIn = Robolectric.buildActivity(gateway, started.intent).setup().get();
            assertEquals("Payment gateway not available: the bill is not paid", nextToast());
            shadowOf(pos).receiveResult(started.intent, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        }
        waitFor(() -> stored("online_attempts").stream().filter(a -> a.get("status").getAsString().equals("F")).count() == 2);
        // Of the three recorded attempts, two end as "F" and the first stays "P"; the second
        // carries the bill amount 472.5.
        assertEquals("P", stored("online_attempts", "online_attempt_id", "1", "status"));
        assertEquals("472.5", stored("online_attempts", "online_attempt_id", "2", "amount"));

        // Only the two invoices already on the server remain, and the line stays "open" and on
        // screen with its total.
        assertEquals(2, stored("invoices").size()); // no invoice: the bill is still open with its line
        assertEquals("open", stored("lines", "add_to_bill_id", "4", "status"));
        assertEquals(1, rows(R.id.rv_productlist));
        assertEquals(472.5, total(), 0.001);
    }
}

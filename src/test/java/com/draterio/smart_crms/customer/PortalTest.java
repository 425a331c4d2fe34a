/*
 * Exercises the customer portal screens for cust1 under Robolectric against an in-process
 * CrmServer. Each test builds the screen it needs with start, polls with waitFor until the
 * asynchronous load has filled it, and checks both what is shown and what the server recorded.
 * Several tests first change the server's portal JSON (invoices, payments, ledger) through
 * portal(), so the screen then loads the altered data. Navigation is followed by taking the intent
 * a screen started via nextStarted and building the next activity from it. Dialogs are read
 * through Robolectric's shadows, and toasts are read through nextToast.
 */
package com.draterio.smart_crms.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.draterio.smart_crms.AppTestSupport;
import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.customerportal.InvoiceDetail;
import com.draterio.smart_crms.activities.customerportal.Invoices;
import com.draterio.smart_crms.activities.customerportal.LedgerReport;
import com.draterio.smart_crms.activities.customerportal.Payment;
import com.draterio.smart_crms.activities.customerportal.PaymentReceiptTabHost;
import com.draterio.smart_crms.activities.customerportal.PaymentReceiptWebView;
import com.draterio.smart_crms.activities.customerportal.PaymentWebView;
import com.draterio.smart_crms.activities.customerportal.UnpaidInvoices;
import com.draterio.smart_crms.helpdesk.RealTabHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import crmserver.CrmServer;

import static com.draterio.smart_crms.AppTestSupport.nextStarted;
import static com.draterio.smart_crms.AppTestSupport.nextToast;
import static com.draterio.smart_crms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer portal (cust1 = login 201): invoices, paying them, payments and receipts, the ledger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class PortalTest {
    // A new server per test, stopped in tearDown. Tests change its data freely because nothing
    // carries over to the next test.
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.login(server, "cust1", "cust123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Builds the activity and runs it through setup with intent, which is null for screens started
    // without extras.
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Both text overloads cast the found view to TextView and return its text as a String. A
    // missing id makes findViewById return null, which fails the test.
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    // Inflates a fresh view for position on each call, so assertions and clicks use that copy
    // rather than a view on screen.
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    // Returns the live array inside the server's portal data. Changes made through it are served
    // on later requests in the same test.
    private JsonArray portal(String list) {
        return server.data().getAsJsonObject("portal").getAsJsonArray(list);
    }

    // Opens Invoices and waits until its list holds four rows. Callers rely on row 1 being
    // INV1002.
    private Invoices invoices() {
        Invoices invoices = start(Invoices.class, null);
        ListView list = (ListView) invoices.findViewById(R.id.cmn_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return invoices;
    }

    @Test
    public void invoicesShowTheBalanceAndATappedInvoiceOpensItsDetail() {
        Invoices invoices = invoices();
        ListView list = (ListView) invoices.findViewById(R.id.cmn_list_view);
        // The balance of 10626 INR equals the total later passed to payment for the two unpaid
        // invoices, 502 and 503.
        assertEquals("10626 INR", text(invoices, R.id.textView_balance));
        View second = row(list, 1);
        assertEquals("INV1002", text(second, R.id.invoice_number));
        // The list shows 7316 while the detail shows 5316 due. The difference, 7316 − 2000 = 5316,
        // matches the 2000 INR paid against INV1002 on receipt 702.
        assertEquals("7316", text(second, R.id.amount));
        assertEquals("Unpaid", text(second, R.id.status));

        list.performItemClick(second, 1, 1);
        Intent detailIntent = nextStarted(invoices);
        // The detail screen is keyed by the invoice id 502, passed in the in_id extra, not by the
        // invoice number.
        assertEquals("502", detailIntent.getStringExtra("in_id"));
        InvoiceDetail detail = start(InvoiceDetail.class, detailIntent);
        waitFor(() -> text(detail, R.id.text_invoice_billno).equals("INV1002"));
        assertEquals("Acme Traders", text(detail, R.id.text_invoice_coname));
        assertEquals("5316", text(detail, R.id.amt_due));
        assertEquals("1116", text(detail, R.id.text_tax));
    }

    // Polls the latest dialog until it is showing and contains viewId, so an unrelated dialog
    // shown earlier is never returned.
    private Dialog waitForDialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() && d.findViewById(viewId) != null ? d : null;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void mailingAnInvoiceIsRecordedByTheServer() {
        Invoices invoices = invoices();
        ListView list = (ListView) invoices.findViewById(R.id.cmn_list_view);
        row(list, 1).findViewById(R.id.invoice_mail).performClick();

        Dialog dialog = waitForDialogWith(R.id.send_email_dialog);
        assertEquals("accounts@acmetraders.example", text(dialog.getWindow().getDecorView(), R.id.email_to_name));
        Spinner type = (Spinner) dialog.findViewById(R.id.spinner1);
        // Position 2 is set, the looper is idled, and then the listener is also called directly
        // with position 2. This way the choice is delivered whether or not setSelection notified
        // it. The server then records the format as PDF.
        type.setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type.getOnItemSelectedListener().onItemSelected(type, null, 2, 2);
        dialog.findViewById(R.id.send_email_dialog).performClick();

        // Success is checked twice: by the toast, and by the first mail the server recorded, with
        // its invoice number, format and sender.
        assertEquals("Invoice INV1002 mailed to accounts@acmetraders.example", nextToast());
        JsonObject mail = portal("mails").get(0).getAsJsonObject();
        assertEquals("INV1002", mail.get("invoice_no").getAsString());
        assertEquals("PDF", mail.get("format").getAsString());
        assertEquals("billing@crm.example", mail.get("from").getAsString());
    }

    @Test
    public void downloadingAnInvoiceSavesTheServersPdf() throws Exception {
        Invoices invoices = invoices();
        ListView list = (ListView) invoices.findViewById(R.id.cmn_list_view);
        row(list, 1).findViewById(R.id.invoice_download).performClick();

        // The file is expected in the public Downloads directory, inside an invoice folder, named
        // after the invoice number.
        File pdf = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "invoice"), "INV1002.pdf");
        // Waits for a showing dialog and a non-empty file at the same time; a missing file also
        // reports length 0.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && pdf.length() > 0;
        });
        // ISO-8859-1 maps each byte to exactly one char, so the PDF's binary bytes decode without
        // loss and its header and text can be searched.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("Invoice INV1002"));
    }

    @Test
    public void payingTickedInvoicesHandsThemToThePaymentServiceWhichPaysNothing() throws Exception {
        UnpaidInvoices unpaid = start(UnpaidInvoices.class, null);
        ListView list = (ListView) unpaid.findViewById(R.id.listcheck);
        // Two unpaid invoices are listed; the intent below shows they are 502 and 503.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        // The amount "5316 INR" is split into the amount and its currency.
        assertEquals("5316", text(first, R.id.amount));
        assertEquals("INR", text(first, R.id.curency_type));
        // Ticking both rows and pressing proceed must start payment with the ids joined by commas,
        // compared as a set so their order doesn't matter, and with the summed amount 10626.
        first.findViewById(R.id.check_invoice).performClick();
        row(list, 1).findViewById(R.id.check_invoice).performClick();
        unpaid.findViewById(R.id.rippleView_proceed).performClick();

        Intent pay = nextStarted(unpaid);
        assertEquals(new HashSet<>(Arrays.asList("502", "503")), new HashSet<>(Arrays.asList(pay.getStringExtra("id").split(","))));
        assertEquals("10626", pay.getStringExtra("amount"));
        PaymentWebView web = start(PaymentWebView.class, pay);
        // The URL the payment web view last loaded is fetched directly, to read the payment
        // service's answer. That answer must name both invoices and report the amount as not paid.
        String page = shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("INV1002") && answer.contains("INV1003") && answer.contains("amount 10626 INR: not paid"));
        }
        // The payments count stays at 2, and a freshly opened unpaid list still shows both
        // invoices, so opening the payment page records no payment.
        assertEquals(2, portal("payments").size());
        UnpaidInvoices again = start(UnpaidInvoices.class, null);
        ListView stillUnpaid = (ListView) again.findViewById(R.id.listcheck);
        waitFor(() -> stillUnpaid.getAdapter() != null && stillUnpaid.getAdapter().getCount() == 2);
    }

    @Test
    public void amountsWithPaiseKeepThemInTheTotalToPayAndInThePaymentsList() {
        // Before any screen loads, invoice index 2's recurring amount is set to 5000.5 and the
        // first line of payment index 1 to 2000.5.
        portal("invoices").get(2).getAsJsonObject().addProperty("recurring", 5000.5);
        portal("payments").get(1).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("amount", 2000.5);
        UnpaidInvoices unpaid = start(UnpaidInvoices.class, null);
        ListView list = (ListView) unpaid.findViewById(R.id.listcheck);
        waitFor(() -> list.getAdapter() != null);
        row(list, 0).findViewById(R.id.check_invoice).performClick();
        row(list, 1).findViewById(R.id.check_invoice).performClick();
        unpaid.findViewById(R.id.rippleView_proceed).performClick();
        // The amount extra keeps its decimal part, 10626.09, rather than a whole number.
        assertEquals("10626.09", nextStarted(unpaid).getStringExtra("amount"));

        Payment payments = start(Payment.class, null);
        ListView paid = (ListView) payments.findViewById(R.id.cmn_list_view_payment);
        waitFor(() -> paid.getAdapter() != null && paid.getAdapter().getCount() == 2);
        // Payment index 1 appears at row 0, and its 2000.5 is shown with two decimals as 2000.50.
        assertEquals("2000.50", text(row(paid, 0), R.id.amount));
    }

    @Test
    public void withNothingToPayTheServersMessageShowsAndProceedGoes() {
        // Every invoice is marked cancelled, so nothing is unpaid. The server's message must be
        // toasted and proceed hidden.
        for (JsonElement e : portal("invoices")) {
            e.getAsJsonObject().addProperty("cancelled", true);
        }
        UnpaidInvoices unpaid = start(UnpaidInvoices.class, null);
        assertEquals("No unpaid invoices", nextToast());
        assertEquals(View.GONE, unpaid.findViewById(R.id.rippleView_proceed).getVisibility());
    }

    @Test
    public void paymentsListTheStoredPaymentsAndATapOpensTheReceipt() {
        Payment payments = start(Payment.class, null);
        ListView list = (ListView) payments.findViewById(R.id.cmn_list_view_payment);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View newest = row(list, 0);
        // Row 0 holds the newer payment, TXN90002, for 2000.
        assertEquals("TXN90002", text(newest, R.id.transac_number));
        assertEquals("2000", text(newest, R.id.amount));

        list.performItemClick(newest, 0, 0);
        Intent receiptIntent = nextStarted(payments);
        // Tapping the row passes the payment id 702 in the paymnet_id extra, which the receipt
        // screen is built from.
        assertEquals("702", receiptIntent.getStringExtra("paymnet_id"));
        PaymentReceiptWebView receipt = start(PaymentReceiptWebView.class, receiptIntent);
        WebView web = (WebView) receipt.findViewById(R.id.webView_payment_receipt);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Only the name of the receipt page in the loaded URL is checked; the page itself is not
        // fetched.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("payment_receipt.php"));
    }

    @Test
    public void receiptTabsShowTheReceiptsDetailsAndTransactions() {
        Intent intent = new Intent().putExtra("paymnet_id", "702");
        PaymentReceiptTabHost receipt = start(PaymentReceiptTabHost.class, intent);
        // Waits until views from both the details tab and the transactions tab can be found.
        waitFor(() -> receipt.findViewById(R.id.pay_text_cus_code) != null && receipt.findViewById(R.id.invoice_item_table) != null);
        assertEquals("CUST201", text(receipt, R.id.pay_text_cus_code));
        assertEquals("Pune", text(receipt, R.id.pay_text_cus_branch));
        TableLayout details = (TableLayout) receipt.findViewById(R.id.payment_table);
        assertEquals(6, details.getChildCount());
        TableLayout transactions = (TableLayout) receipt.findViewById(R.id.invoice_item_table);
        assertEquals(View.VISIBLE, transactions.getVisibility());
        // heading row and one transaction: invoice, amount with currency, remark
        ViewGroup paid = (ViewGroup) transactions.getChildAt(1);
        assertEquals("INV1002", ((TextView) paid.getChildAt(0)).getText().toString());
        assertEquals("2000 INR", ((TextView) paid.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, receipt.findViewById(R.id.no_transtion).getVisibility());
    }

    // Creates a holder of view type 0 and binds it at position directly. This reads the cell
    // without the RecyclerView having to lay out that row.
    private static String cell(RecyclerView rows, int position, int id) {
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    @Test
    public void ledgerShowsTheRunningBalanceAndPullToRefreshReloads() throws Exception {
        LedgerReport ledger = start(LedgerReport.class, null);
        RecyclerView rows = (RecyclerView) ledger.findViewById(R.id.LedgerReport);
        // Six ledger rows for this customer. The last closes at Dr 10626 INR, the same balance
        // Invoices shows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        assertEquals("Invoice", cell(rows, 5, R.id.entry));
        assertEquals("Dr  10626 INR", cell(rows, 5, R.id.closebal));

        // A Cr receipt of 626 is appended to the server's ledger. After the refresh, the seventh
        // row closes at Dr 10000, that is 10626 − 626, so a credit reduces the debit balance.
        JsonObject entry = new JsonObject();
        entry.addProperty("login_id", "201");
        entry.addProperty("date", "2024-06-20 10:00:00");
        entry.addProperty("entry_type", "Receipt");
        entry.addProperty("dr_cr", "Cr");
        entry.addProperty("amount", 626);
        entry.addProperty("narration", "Receipt RCPT1003");
        portal("ledger").add(entry);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ledger.findViewById(R.id.swipe_container);
        // The refresh listener is taken by reflection from SwipeRefreshLayout's private mListener
        // field and invoked, instead of performing a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7);
        assertEquals("Dr  10000 INR", cell(rows, 6, R.id.closebal));
    }

    @Test
    public void aLedgerAnswerOtherThanRowsShowsTheServersMessage() {
        JsonArray ledger = portal("ledger");
        // Removes every entry for login 201, walking backwards so a removal never shifts an index
        // still to be visited. Other logins' entries stay.
        for (int i = ledger.size() - 1; i >= 0; i--) {
            if (ledger.get(i).getAsJsonObject().get("login_id").getAsString().equals("201")) {
                ledger.remove(i);
            }
        }
        LedgerReport report = start(LedgerReport.class, null);
        // With no rows the server answers with a message. It is toasted, and the ledger
        // RecyclerView gets no adapter.
        assertEquals("No ledger entries", nextToast());
        assertEquals(null, ((RecyclerView) report.findViewById(R.id.LedgerReport)).getAdapter());
    }
}

/*
 * Runs in one of two modes, picked from the start intent. Without "model" it is the module home,
 * and its drawer swaps the four MENU screens into billing_container. With "model" it opens the
 * payment form for those invoices. show and showPayment both set the toolbar title, and show hides
 * the payment form that showPayment makes visible. The form checks the amount against
 * totalBalance, which showPayment sums, before addPayment sends coll_payment. A reply with error
 * code 0 replaces the form with PrintFragment, which holds the receipt data.
 */
package com.draterio.smart_crms.activities.billing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.activities.BaseActivity;
import com.draterio.smart_crms.adapters.DrawerListSeparator;
import com.draterio.smart_crms.fragments.billing.BillingFragment;
import com.draterio.smart_crms.fragments.billing.Collection;
import com.draterio.smart_crms.fragments.billing.Create_Customer;
import com.draterio.smart_crms.fragments.billing.PaymentHistory;
import com.draterio.smart_crms.fragments.billing.PrintFragment;
import com.draterio.smart_crms.interfaces.ApiInterface;
import com.draterio.smart_crms.model.billing.AddPayments;
import com.draterio.smart_crms.model.billing.InvoiceDetailModel;
import com.draterio.smart_crms.network.ApiClient;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of the billing module (BMS): the drawer opens Billing (bills to approve), Collection,
 * Payment History and Create Customer in billing_container, and logs out. Started by
 * CollectionDetail with "model" (the ticked invoices) and "com_name" (their customer's code), it
 * opens on the payment step instead: coll_payment records the payment against those invoices
 * and PrintFragment shows the receipt.
 */
public class Billing extends BaseActivity implements View.OnClickListener {

    /**
     * Drawer order, and the index that show switches on: 0 Billing, 1 Collection, 2 Payment
     * History, 3 Create Customer.
     */
    private static final String[] MENU = {"Billing", "Collection", "Payment History", "Create Customer"};
    /**
     * The spinner's choices; the chosen text is sent as pay_mode as it stands.
     */
    private static final String[] PAY_MODES = {"Cash", "Cheque", "DD"};

    private DrawerLayout drawerLayout;
    private View leftDrawer;
    private TextView title;
    private Preferences preferences;
    /**
     * Null in home mode; in payment mode, the invoices from CollectionDetail, which also supply
     * the invoice number list.
     */
    private HashSet<InvoiceDetailModel> invoices;
    /**
     * Taken from extra "com_name" and sent as cust_code.
     */
    private String customerCode;
    /** The ticked invoices' total balance, the most one payment may cover. */
    private double totalBalance;
    /**
     * The payment form; visible only from showPayment until either show runs or a payment
     * succeeds.
     */
    private View layoutPayment;
    private Spinner payMode;
    /**
     * Used only in payment mode; showPayment looks them up, so they stay null in home mode.
     */
    private EditText amount, bank, chequeNo, chequeDate;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        preferences = Preferences.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_drawer);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        title = (TextView) findViewById(R.id.tootlbar_title);
        layoutPayment = findViewById(R.id.layout_payment);
        setDrawer();

        // The extra decides the mode: if it is absent, home opens on Billing; if it is present,
        // the payment form opens.
        invoices = (HashSet<InvoiceDetailModel>) getIntent().getSerializableExtra("model");
        if (invoices == null) {
            show(0);
        } else {
            showPayment();
        }
    }

    private void setDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_billing);
        leftDrawer = findViewById(R.id.navigation_drawer_billing);
        ((TextView) findViewById(R.id.txt_client_name_billing)).setText(preferences.getString("Client_name"));
        DrawerListSeparator drawerListSeparator = new DrawerListSeparator(this);
        drawerListSeparator.addSectionHeaderItem("MENU");
        for (String item : MENU) {
            drawerListSeparator.addItem(item, R.drawable.crmapp);
        }
        drawerListSeparator.addItem("Logout", R.drawable.ic_action_logout);
        ListView drawerListView = (ListView) findViewById(R.id.list_slider_billing);
        drawerListView.setAdapter(drawerListSeparator);
        // Row 0 is the header, rows 1..4 the screens of MENU, the last row Logout.
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer for every row first, including the header at position 0, which
                // does nothing else.
                drawerLayout.closeDrawer(leftDrawer);
                // E.g. position 2 shows MENU[1], Collection; position 5 is Logout.
                if (position >= 1 && position <= MENU.length) {
                    show(position - 1);
                } else if (position == MENU.length + 1) {
                    // Logs out of module 3 only, the id this module's calls send.
                    callLogOutApi("3");
                }
            }
        });
    }

    /** Shows the screen of MENU[item] in billing_container. */
    private void show(int item) {
        Fragment fragment;
        // Index 0, and any index not listed, falls through to BillingFragment.
        switch (item) {
            case 1:
                fragment = new Collection();
                break;
            case 2:
                fragment = new PaymentHistory();
                break;
            case 3:
                fragment = new Create_Customer();
                break;
            default:
                fragment = new BillingFragment();
                break;
        }
        // Because the form is hidden here, picking a drawer screen in payment mode leaves the
        // payment behind.
        layoutPayment.setVisibility(View.GONE);
        title.setText(MENU[item]);
        replaceFragment(this, R.id.billing_container, fragment, null, false);
    }

    /** The payment form for the invoices CollectionDetail handed over. */
    private void showPayment() {
        // The customer code comes in under "com_name", the extra CollectionDetail sends.
        customerCode = getIntent().getStringExtra("com_name");
        title.setText("Payment");
        layoutPayment.setVisibility(View.VISIBLE);
        payMode = (Spinner) findViewById(R.id.sp_pay_mode);
        payMode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, PAY_MODES));
        amount = (EditText) findViewById(R.id.et_pay_amount);
        bank = (EditText) findViewById(R.id.et_pay_bank);
        chequeNo = (EditText) findViewById(R.id.et_pay_cheque_no);
        chequeDate = (EditText) findViewById(R.id.et_pay_cheque_date);
        findViewById(R.id.btn_pay_submit).setOnClickListener(this);

        // Reset before summing; e.g. balances "1200.50" and "300" give 1500.50, shown as "Balance
        // : 1500.50".
        totalBalance = 0;
        for (InvoiceDetailModel invoice : invoices) {
            totalBalance += Double.parseDouble(invoice.getBalance());
        }
        ((TextView) findViewById(R.id.tv_pay_customer)).setText("Cus. code : " + customerCode);
        ((TextView) findViewById(R.id.tv_pay_invoices)).setText("Invoices : " + invoiceNumbers()
                + "\nBalance : " + String.format("%.2f", totalBalance));
    }

    private String invoiceNumbers() {
        // The invoice numbers in set order, comma separated, both shown on the form and sent as
        // inv_no.
        List<String> numbers = new ArrayList<>();
        for (InvoiceDetailModel invoice : invoices) {
            numbers.add(invoice.getInvoiceNo());
        }
        return TextUtils.join(",", numbers);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pay_submit) {
            String text = amount.getText().toString().trim();
            double paid;
            try {
                // A blank or unparsable amount becomes 0, so the check below asks for an amount
                // again.
                paid = text.isEmpty() ? 0 : Double.parseDouble(text);
            } catch (NumberFormatException e) {
                paid = 0;
            }
            if (paid <= 0) {
                showToast("Please enter the amount");
            } else if (paid > totalBalance) {
                showToast("Amount is more than the balance");
            } else {
                // The text is sent as typed rather than as the parsed number, so "0500" goes out
                // as "0500".
                addPayment(text);
            }
        }
    }

    /** Sends the payment through coll_payment; on success the receipt replaces the form. */
    private void addPayment(String paid) {
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("module_id", getBase64EncodedString("3"));
        map.put("cat_id", getBase64EncodedString(preferences.getString("cat_id")));
        map.put("id", getBase64EncodedString(preferences.getString("login_id")));
        map.put("company_id", getBase64EncodedString(preferences.getString("company_id")));
        map.put("function", getBase64EncodedString("coll_payment"));
        map.put("cust_code", getBase64EncodedString(customerCode));
        map.put("inv_no", getBase64EncodedString(invoiceNumbers()));
        map.put("amount", getBase64EncodedString(paid));
        // The bank and cheque fields are sent for every pay mode, as empty strings when left
        // blank.
        map.put("pay_mode", getBase64EncodedString(payMode.getSelectedItem().toString()));
        map.put("bank_name", getBase64EncodedString(bank.getText().toString().trim()));
        map.put("cheque_no", getBase64EncodedString(chequeNo.getText().toString().trim()));
        map.put("cheque_date", getBase64EncodedString(chequeDate.getText().toString().trim()));

        // The same "bms" client and "BMS_PHP_FILE" script as AddRemark's remark call.
        ApiInterface apiInterface = ApiClient.getDynamicURL(preferences.getString("bms")).create(ApiInterface.class);
        apiInterface.coll_payment(preferences.getString("BMS_PHP_FILE"), map).enqueue(new Callback<AddPayments>() {
            @Override
            public void onResponse(Call<AddPayments> call, Response<AddPayments> response) {
                hideDialog();
                AddPayments payments = response.body();
                // With no body it is unknown whether the payment was stored, so the user is
                // pointed to Payment History rather than told to pay again.
                if (payments == null) {
                    showToast("Could not confirm the payment, please check Payment History");
                } else if (payments.getErrorCode() == 0) {
                    showToast(payments.getMsg());
                    // The form is hidden, and the receipt fragment gets the reply's data under
                    // "data".
                    layoutPayment.setVisibility(View.GONE);
                    title.setText("Receipt");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", payments.getData());
                    replaceFragment(Billing.this, R.id.billing_container, new PrintFragment(), bundle, false);
                } else {
                    // A non-zero error code shows the server's message and keeps the form filled
                    // for another try.
                    showToast(payments.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AddPayments> call, Throwable t) {
                // The form stays as it was; the toast shows the network error's message.
                hideDialog();
                showToast(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; Back leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}

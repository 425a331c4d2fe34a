/*
 * Part of the stand-in server (crmserver.CrmServer): the billing module's (BMS) calls, sent by the app to pref
 * "bms" + "BMS_PHP_FILE" (.../bms/bms_app/bms_api.php) with a Base64 "function". State: the seed's "billing"
 * object: customers (per company_id), new-order bills with their services and advance payments, regular bills,
 * invoices (balance as text, two decimals), collection remarks and payments (receipts). Every call needs the
 * open session of its "id" (login_id); without one it answers the app's access-token message. Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static crmserver.CrmServer.str;

final class BillingCalls {
    private static final String SCRIPT = "bms_api.php";
    /** The message on which the billing screens log the user out. */
    static final String TOKEN_MESSAGE = "You have not authorsied access token";
    private static final int COLLECTION_PAGE = 10;

    private final CrmServer server;

    private BillingCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        BillingCalls b = new BillingCalls(s);
        s.route(SCRIPT, "new_order_billing_detail_api", b.session(b::newOrders));
        s.route(SCRIPT, "custom_bill_detail_api", b.session(b::billDetail));
        s.route(SCRIPT, "invoice_approval_api", b.session(b::approval));
        s.route(SCRIPT, "regular_billing_detail_api", b.session(b::regularBills));
        s.route(SCRIPT, "collection_detail_api", b.session(b::collections));
        s.route(SCRIPT, "collection_inv_detail", b.session(b::invoices));
        s.route(SCRIPT, "cust_collection_remark_history", b.session(b::remarkHistory));
        s.route(SCRIPT, "payment_report_api", b.session(b::paymentHistory));
        s.route(SCRIPT, "coll_payment", b.session(b::payment));
        s.route(SCRIPT, "coll_add_remark", b.session(b::addRemark));
        s.route(SCRIPT, "create_customer", b.session(b::createCustomer));
    }

    /** Runs the call only for a login with an open session; otherwise the access-token answer. */
    private CrmServer.Handler session(CrmServer.Handler call) {
        return r -> {
            if (!server.isLoggedIn(r.param("id"))) {
                JsonObject out = answer(1, TOKEN_MESSAGE);
                out.add("data", new JsonArray());
                return out;
            }
            return call.handle(r);
        };
    }

    // ---------------------------------------------------------------- bills to approve

    /** new_order_billing_detail_api: company_id -> the company's new-order bills. */
    private Object newOrders(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject bill : list("new_order_bills")) {
            JsonObject customer = find("customers", "customer_id", str(bill, "customer_id"));
            if (!inCompany(customer, r)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("company_name", str(customer, "company_name"));
            row.addProperty("crm", str(bill, "crm"));
            row.addProperty("cus_code", str(customer, "cust_code"));
            row.addProperty("billing_date", str(bill, "billing_date"));
            row.addProperty("billing_cycle", str(bill, "billing_cycle"));
            row.addProperty("approval_status", str(bill, "approval_status"));
            row.addProperty("customer_id", str(customer, "customer_id"));
            data.add(row);
        }
        JsonObject out = answer(0, "Success");
        out.add("data", data);
        return out;
    }

    /** custom_bill_detail_api: customer_id, bill_date -> that bill's services and advance payments. */
    private Object billDetail(CrmServer.Request r) {
        JsonArray services = new JsonArray();
        JsonArray payments = new JsonArray();
        JsonObject bill = newOrderBill(r.param("customer_id"), r.param("bill_date"));
        if (bill != null) {
            String code = str(find("customers", "customer_id", str(bill, "customer_id")), "cust_code");
            for (JsonElement e : bill.getAsJsonArray("services")) {
                JsonObject service = e.getAsJsonObject().deepCopy();
                service.addProperty("customer_code", code);
                services.add(service);
            }
            payments = bill.getAsJsonArray("payments").deepCopy();
        }
        JsonObject out = answer(0, "Success");
        out.add("service_data", services);
        out.add("payment_data", payments);
        return out;
    }

    /** invoice_approval_api: customer_id -> the approval status of the customer's new-order bill. */
    private Object approval(CrmServer.Request r) {
        JsonObject bill = newOrderBill(r.param("customer_id"), null);
        JsonObject out = new JsonObject();
        out.addProperty("approval_status", bill == null ? "No bill"
                : str(bill, "approval_status").equals("0") ? "Pending" : "Approved");
        return out;
    }

    /** regular_billing_detail_api: company_id -> the company's regular bills. */
    private Object regularBills(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject bill : list("regular_bills")) {
            JsonObject customer = find("customers", "customer_id", str(bill, "customer_id"));
            if (!inCompany(customer, r)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("company_name", str(customer, "company_name"));
            row.addProperty("service_no", str(bill, "service_no"));
            row.addProperty("cust_code", str(customer, "cust_code"));
            row.addProperty("gl_code", str(customer, "gl_code"));
            row.addProperty("payment_status", str(bill, "payment_status"));
            row.addProperty("last_billing_period", str(bill, "last_billing_period"));
            row.addProperty("billing_cycle", str(bill, "billing_cycle"));
            row.addProperty("billing_date", str(bill, "billing_date"));
            data.add(row);
        }
        JsonObject out = answer(0, "Success");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- collections

    /**
     * collection_detail_api: company_id, lmt_start (plain offset) -> a page of 10 of the company's customers
     * with money due: balance is what their invoices still owe, total_balance adds the opening balance.
     */
    private Object collections(CrmServer.Request r) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject customer : list("customers")) {
            BigDecimal balance = dueOf(str(customer, "cust_code"));
            if (inCompany(customer, r) && balance.signum() > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("company_name", str(customer, "company_name"));
                row.addProperty("cust_code", str(customer, "cust_code"));
                row.addProperty("contact_no", str(customer, "contact_no"));
                row.addProperty("address", str(customer, "address"));
                row.addProperty("balance", money(balance));
                row.addProperty("total_balance", money(balance.add(amount(str(customer, "opening_balance")))));
                row.addProperty("gl_code", str(customer, "gl_code"));
                due.add(row);
            }
        }
        JsonObject out = answer(0, "Success");
        out.add("data", page(due, Integer.parseInt(r.rawParam("lmt_start")), COLLECTION_PAGE));
        return out;
    }

    /** collection_inv_detail: cust_code -> the customer's invoices with a balance left. */
    private Object invoices(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject invoice : list("invoices")) {
            if (str(invoice, "cust_code").equals(r.param("cust_code")) && amount(str(invoice, "balance")).signum() > 0) {
                JsonObject row = invoice.deepCopy();
                row.remove("cust_code");
                data.add(row);
            }
        }
        JsonObject out = answer("0", "Success");
        out.add("data", data);
        return out;
    }

    /** cust_collection_remark_history: inv_no -> the invoice's remarks, newest first. */
    private Object remarkHistory(CrmServer.Request r) {
        List<JsonObject> remarks = new ArrayList<>();
        for (JsonObject remark : list("remarks")) {
            if (str(remark, "inv_no").equals(r.param("inv_no"))) {
                remarks.add(remark);
            }
        }
        Collections.reverse(remarks);
        JsonObject out = answer("0", "Success");
        out.add("data", page(remarks, 0, remarks.size()));
        return out;
    }

    /**
     * coll_add_remark (POST): inv_no (comma-separated), remark, cont_to, expected_pay_date -> stores the remark,
     * by the logged-in user and dated today, for each invoice, and makes it the invoice's collection remark.
     */
    private Object addRemark(CrmServer.Request r) {
        List<JsonObject> invoices = new ArrayList<>();
        for (String number : r.param("inv_no").split(",")) {
            JsonObject invoice = find("invoices", "inv_no", number);
            if (invoice == null) {
                return answer(1, "Invoice not found: " + number);
            }
            invoices.add(invoice);
        }
        for (JsonObject invoice : invoices) {
            JsonObject remark = new JsonObject();
            remark.addProperty("inv_no", str(invoice, "inv_no"));
            remark.addProperty("rmrk_add_date", LocalDate.now().toString());
            remark.addProperty("cont_to", r.param("cont_to"));
            remark.addProperty("expected_pay_date", r.param("expected_pay_date"));
            remark.addProperty("remark_by", str(server.findUser("login_id", r.param("id")), "client_name"));
            remark.addProperty("remark", r.param("remark"));
            billing().getAsJsonArray("remarks").add(remark);
            invoice.addProperty("collection_remark", r.param("remark"));
        }
        return answer(0, "Remark added successfully");
    }

    /**
     * coll_payment (POST): cust_code, inv_no (comma-separated), amount, pay_mode, bank_name, cheque_no,
     * cheque_date -> records the payment and pays the invoices off in their stored order; an amount over their
     * total balance is refused. Answers the receipt (the app's PayData) under "data".
     */
    private Object payment(CrmServer.Request r) {
        JsonObject customer = find("customers", "cust_code", r.param("cust_code"));
        if (customer == null) {
            return answer(1, "Customer not found");
        }
        List<String> numbers = Arrays.asList(r.param("inv_no").split(","));
        List<JsonObject> invoices = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject invoice : list("invoices")) {
            if (numbers.contains(str(invoice, "inv_no")) && str(invoice, "cust_code").equals(str(customer, "cust_code"))) {
                invoices.add(invoice);
                balance = balance.add(amount(str(invoice, "balance")));
            }
        }
        BigDecimal paid = amount(r.param("amount"));
        if (invoices.size() != numbers.size() || paid.signum() <= 0) {
            return answer(1, "Invalid payment");
        }
        if (paid.compareTo(balance) > 0) {
            return answer(1, "Amount is more than the balance");
        }
        BigDecimal previous = dueOf(str(customer, "cust_code"));
        BigDecimal left = paid;
        for (JsonObject invoice : invoices) {
            BigDecimal part = left.min(amount(str(invoice, "balance")));
            BigDecimal rest = amount(str(invoice, "balance")).subtract(part);
            invoice.addProperty("balance", money(rest));
            invoice.addProperty("inv_status", rest.signum() == 0 ? "Paid" : "Partially Paid");
            left = left.subtract(part);
        }

        JsonArray payments = billing().getAsJsonArray("payments");
        JsonObject payment = new JsonObject();
        payment.addProperty("recepit_no", String.format("RCPT-%04d", payments.size() + 1));
        payment.addProperty("cust_code", str(customer, "cust_code"));
        payment.addProperty("amount", money(paid));
        payment.addProperty("mode", r.param("pay_mode"));
        payment.addProperty("pay_date", LocalDate.now().toString());
        payment.addProperty("bank_name", r.param("bank_name"));
        payment.addProperty("cheque_no", r.param("cheque_no"));
        payment.addProperty("cheque_date", r.param("cheque_date"));
        payment.addProperty("inv_no", r.param("inv_no"));
        payment.addProperty("login_id", r.param("id"));
        payments.add(payment);

        JsonObject receipt = new JsonObject();
        receipt.addProperty("reciept_no", str(payment, "recepit_no"));
        receipt.addProperty("total_amt", str(payment, "amount"));
        receipt.addProperty("pay_date", str(payment, "pay_date"));
        receipt.addProperty("pay_mode", str(payment, "mode"));
        receipt.addProperty("biller_name", str(server.findUser("login_id", r.param("id")), "client_name"));
        receipt.addProperty("cheque_no", str(payment, "cheque_no"));
        receipt.addProperty("cheque_bank", str(payment, "bank_name"));
        receipt.addProperty("cheque_date", str(payment, "cheque_date"));
        receipt.addProperty("company_name", str(customer, "company_name"));
        receipt.addProperty("customer_name", str(customer, "company_name"));
        receipt.addProperty("customer_code", str(customer, "cust_code"));
        receipt.addProperty("address", str(customer, "address"));
        receipt.addProperty("previous_bal", money(previous));
        JsonObject out = answer(0, "Payment added successfully");
        out.add("data", receipt);
        return out;
    }

    /** payment_report_api: limit, page_num (plain, from 0) -> a page of the company's payments, newest first. */
    private Object paymentHistory(CrmServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject payment : list("payments")) {
            JsonObject customer = find("customers", "cust_code", str(payment, "cust_code"));
            if (inCompany(customer, r)) {
                JsonObject row = new JsonObject();
                row.addProperty("company_name", str(customer, "company_name"));
                row.addProperty("amount", str(payment, "amount"));
                row.addProperty("mode", str(payment, "mode"));
                row.addProperty("recepit_no", str(payment, "recepit_no"));
                row.addProperty("pay_date", str(payment, "pay_date"));
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        int limit = Integer.parseInt(r.rawParam("limit"));
        JsonObject out = answer(0, "Success");
        out.add("data", page(rows, Integer.parseInt(r.rawParam("page_num")) * limit, limit));
        return out;
    }

    // ---------------------------------------------------------------- customers

    /**
     * create_customer (GET query): the Create Customer form (company_name, username, password, gst_no, email,
     * address, pin_code, pan_no, opening_balance, opening_remark, contact_name, contact_email, contact_mobile,
     * contact_address, contact_designation, status, client_type) -> stores the customer under a new customer_id
     * and cust_code, in the caller's company.
     */
    private Object createCustomer(CrmServer.Request r) {
        JsonArray customers = billing().getAsJsonArray("customers");
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_id", String.valueOf(customers.size() + 1));
        customer.addProperty("cust_code", String.format("C%03d", customers.size() + 1));
        customer.addProperty("company_name", r.param("company_name"));
        customer.addProperty("contact_no", r.param("contact_mobile"));
        customer.addProperty("address", r.param("address"));
        customer.addProperty("gl_code", "");
        customer.addProperty("opening_balance", money(amount(r.param("opening_balance"))));
        customer.addProperty("company_id", r.param("company_id"));
        for (String field : new String[]{"username", "password", "gst_no", "email", "pin_code", "pan_no",
                "opening_remark", "contact_name", "contact_email", "contact_address", "contact_designation", "status",
                "client_type"}) {
            customer.addProperty(field, r.param(field));
        }
        customers.add(customer);

        JsonObject data = new JsonObject();
        data.addProperty("name", str(customer, "company_name"));
        data.addProperty("mob_no", str(customer, "contact_no"));
        data.addProperty("CUSTOMER_ID", str(customer, "customer_id"));
        JsonObject out = answer(0, "Customer created successfully");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject billing() {
        return server.data().getAsJsonObject("billing");
    }

    private List<JsonObject> list(String key) {
        return CrmServer.objects(billing().getAsJsonArray(key));
    }

    private JsonObject find(String key, String field, String value) {
        return CrmServer.find(billing().getAsJsonArray(key), field, value);
    }

    private boolean inCompany(JsonObject customer, CrmServer.Request r) {
        return customer != null && str(customer, "company_id").equals(r.param("company_id"));
    }

    /** The customer's new-order bill of that billing date (any date when null). */
    private JsonObject newOrderBill(String customerId, String billingDate) {
        for (JsonObject bill : list("new_order_bills")) {
            if (str(bill, "customer_id").equals(customerId)
                    && (billingDate == null || str(bill, "billing_date").equals(billingDate))) {
                return bill;
            }
        }
        return null;
    }

    /** What the customer's invoices still owe. */
    private BigDecimal dueOf(String custCode) {
        BigDecimal due = BigDecimal.ZERO;
        for (JsonObject invoice : list("invoices")) {
            if (str(invoice, "cust_code").equals(custCode)) {
                due = due.add(amount(str(invoice, "balance")));
            }
        }
        return due;
    }

    private static JsonArray page(List<JsonObject> rows, int from, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static BigDecimal amount(String text) {
        return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject answer(int errorCode, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", errorCode);
        out.addProperty("msg", msg);
        return out;
    }

    /** The answer of the calls whose models read error_code as text. */
    private static JsonObject answer(String errorCode, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("error_code", errorCode);
        out.addProperty("msg", msg);
        return out;
    }
}

/*
 * Part of the stand-in CRM server (see CrmServer): the customer portal calls of the app's customer
 * screens (Invoices, InvoiceDetail, the invoice mail and PDF, UnpaidInvoices, Payment, the payment
 * receipts, LedgerReport) and the stand-in of the payment service PaymentWebView opens. The
 * customer's tickets are HelpdeskCalls'. State: the seed's "portal" object (invoices with their
 * charges, payments with the invoices they paid, ledger entries, the invoice mails recorded) and
 * the helpdesk customers (helpdesk.customers). An invoice's total, balance and status are computed
 * from its charges and the stored payments. The payment service is a billing service that can't be
 * had here: its stand-in takes no money and answers that nothing is paid, so no invoice changes.
 * Invoice mails are only recorded in portal.mails; no mail leaves the machine.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static crmserver.CrmServer.failure;
import static crmserver.CrmServer.str;

final class CustomerCalls {
    private static final String SCRIPT = "helpdesk_api.php";
    private static final String TOKEN_MESSAGE = "You have not authorsied access token";

    private final CrmServer server;

    private CustomerCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        CustomerCalls c = new CustomerCalls(s);
        s.route(SCRIPT, "HelpDesk_get_invoice_detail", c::invoices);
        s.route(SCRIPT, "HelpDesk_get_unpaid_invoice_with_bal", c::unpaid);
        s.route(SCRIPT, "HelpDesk_payment_detail", c::payments);
        s.route(SCRIPT, "HelpDesk_view_payment_detail", c::receiptUrl);
        s.route(SCRIPT, "Helpdesk_payment_receipt", c::receipt);
        s.route(SCRIPT, "get_ledger_detail", c::ledger);
        s.route(SCRIPT, "HelpDesk_make_payment", c::paymentService);
        s.route("invoice_detail_api.php", c::invoiceDetail);
        s.route("invoice_email.php", c::mailDetails);
        s.route("send_mail_invoice.php", c::sendMail);
        s.route("helpdesk_functions_main.php", "HelpDesk_download_pdf", c::pdf);
        s.route("payment_receipt.php", c::receiptPage);
    }

    // ---------------------------------------------------------------- state

    private JsonObject portal() {
        return server.data().getAsJsonObject("portal");
    }

    private List<JsonObject> of(String list, String loginId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : portal().getAsJsonArray(list)) {
            if (str(e.getAsJsonObject(), "login_id").equals(loginId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private JsonObject find(String list, String key, String value) {
        return CrmServer.find(portal().getAsJsonArray(list), key, value);
    }

    /** The helpdesk customer record of login_id (company, code, contact, email, address...). */
    private JsonObject customer(String loginId) {
        JsonObject c = CrmServer.find(server.data().getAsJsonObject("helpdesk").getAsJsonArray("customers"), "login_id", loginId);
        return c == null ? new JsonObject() : c;
    }

    private String currency() {
        return str(portal(), "currency");
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    /** Whole amounts without decimals ("5900"), others with two ("5900.50"). */
    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
    }

    private static double taxable(JsonObject invoice) {
        return num(invoice, "one_time") + num(invoice, "recurring") - num(invoice, "discount");
    }

    private static double tax(JsonObject invoice) {
        return Math.round(taxable(invoice) * num(invoice, "tax_rate")) / 100.0;
    }

    private static double total(JsonObject invoice) {
        return taxable(invoice) + tax(invoice);
    }

    /** What the stored payments paid on the invoice. */
    private double paid(JsonObject invoice) {
        double paid = 0;
        for (JsonElement p : portal().getAsJsonArray("payments")) {
            for (JsonElement line : p.getAsJsonObject().getAsJsonArray("lines")) {
                if (str(line.getAsJsonObject(), "invoice_id").equals(str(invoice, "invoice_id"))) {
                    paid += num(line.getAsJsonObject(), "amount");
                }
            }
        }
        return paid;
    }

    private double balance(JsonObject invoice) {
        return invoice.get("cancelled").getAsBoolean() ? 0 : total(invoice) - paid(invoice);
    }

    private String status(JsonObject invoice) {
        return invoice.get("cancelled").getAsBoolean() ? "Cancelled" : balance(invoice) <= 0 ? "Full Paid" : "Unpaid";
    }

    private static String b64(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    private static CrmServer.Raw page(String title, List<String> lines) {
        StringBuilder b = new StringBuilder();
        for (String line : lines) {
            b.append("<p>").append(CrmServer.html(line)).append("</p>");
        }
        return CrmServer.page(title, b.toString());
    }

    // ---------------------------------------------------------------- invoices

    /** get_invoice_detail: the caller's invoices, newest first, and the outstanding balance. */
    private Object invoices(CrmServer.Request r) {
        List<JsonObject> mine = of("invoices", r.param("id"));
        mine.sort(Comparator.comparing((JsonObject i) -> str(i, "invoice_date")).reversed());
        JsonArray list = new JsonArray();
        double outstanding = 0;
        for (JsonObject i : mine) {
            list.add(row(i, total(i)));
            outstanding += balance(i);
        }
        JsonObject balance = new JsonObject();
        balance.addProperty("standingAmount", money(outstanding) + " " + currency());
        JsonObject out = new JsonObject();
        out.add("Invoice", list);
        out.add("Balance", balance);
        return out;
    }

    private JsonObject row(JsonObject invoice, double amount) {
        JsonObject o = new JsonObject();
        o.addProperty("invoice_id", str(invoice, "invoice_id"));
        o.addProperty("invoice_no", str(invoice, "invoice_no"));
        o.addProperty("invoice_date", str(invoice, "invoice_date"));
        o.addProperty("invoice_due_date", str(invoice, "invoice_due_date"));
        o.addProperty("Amount", money(amount) + " " + currency());
        o.addProperty("status", status(invoice));
        return o;
    }

    /** get_unpaid_invoice_with_bal: the caller's invoices with a balance, the balance as Amount. */
    private Object unpaid(CrmServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject i : of("invoices", r.param("id"))) {
            if (balance(i) > 0) {
                list.add(row(i, balance(i)));
            }
        }
        if (list.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("0", "No unpaid invoices");
            return none;
        }
        return list;
    }

    /** invoice_detail_api.php: inv_id -> the bill as InvoiceDetail shows it. */
    private Object invoiceDetail(CrmServer.Request r) {
        JsonObject i = find("invoices", "invoice_id", String.valueOf(r.param("inv_id")));
        JsonObject out = new JsonObject();
        if (i == null) {
            out.addProperty("error_code", "1");
            out.addProperty("msg", "No such invoice");
            return out;
        }
        JsonObject c = customer(str(i, "login_id"));
        double previous = 0, lastPay = 0;
        for (JsonObject other : of("invoices", str(i, "login_id"))) {
            if (str(other, "invoice_date").compareTo(str(i, "invoice_date")) < 0) {
                previous += balance(other);
            }
        }
        String lastDate = "";
        for (JsonObject p : of("payments", str(i, "login_id"))) {
            if (str(p, "payment_date").compareTo(str(i, "invoice_date")) < 0 && str(p, "payment_date").compareTo(lastDate) > 0) {
                lastDate = str(p, "payment_date");
                lastPay = 0;
                for (JsonElement line : p.getAsJsonArray("lines")) {
                    lastPay += num(line.getAsJsonObject(), "amount");
                }
            }
        }
        int services = 0;
        for (JsonElement s : server.data().getAsJsonObject("core").getAsJsonArray("helpdesk_services")) {
            services += str(s.getAsJsonObject(), "login_id").equals(str(i, "login_id")) ? 1 : 0;
        }
        double oneTime = num(i, "one_time"), recurring = num(i, "recurring");
        JsonObject d = new JsonObject();
        d.addProperty("grp_com_name", str(portal(), "seller"));
        d.addProperty("com_name", str(c, "company_name"));
        d.addProperty("billing_addrs", str(c, "present_address"));
        d.addProperty("contact_per", str(c, "contact_person"));
        d.addProperty("contact_no", str(c, "mob_no"));
        d.addProperty("seles_per", str(i, "sales_person"));
        d.addProperty("bill_no", str(i, "invoice_no"));
        d.addProperty("cust_code", str(c, "customer_code"));
        d.addProperty("bill_date", str(i, "invoice_date"));
        d.addProperty("bill_due_date", str(i, "invoice_due_date"));
        d.addProperty("bill_period", str(i, "bill_period"));
        d.addProperty("billing_cycle", str(i, "billing_cycle"));
        d.addProperty("total_pro_ser", String.valueOf(services));
        d.addProperty("prev_bal", money(previous));
        d.addProperty("last_pay", money(lastPay));
        d.addProperty("adjustment", money(num(i, "discount")));
        d.addProperty("current_charg", money(total(i)));
        d.addProperty("amount_due", money(balance(i)));
        d.addProperty("due_date", str(i, "invoice_due_date"));
        d.addProperty("currency_code", currency());
        d.addProperty("one_time_str", oneTime > 0 ? "One Time Charges" : "");
        d.addProperty("value_per_annum1", money(oneTime));
        d.addProperty("total_due1", money(oneTime));
        d.addProperty("rec_charg_str", recurring > 0 ? "Recurring Charges" : "");
        d.addProperty("value_per_annum2", money(recurring * 12));
        d.addProperty("total_due2", money(recurring));
        d.addProperty("discount_amu", money(num(i, "discount")));
        d.addProperty("taxable_amount", money(taxable(i)));
        d.addProperty("non_taxable_amount", "0");
        d.addProperty("sub_total", money(oneTime + recurring));
        d.addProperty("tax", money(tax(i)));
        d.addProperty("total_charges", money(total(i)));
        d.add("instraction_arr", shown("Instructions", portal().getAsJsonArray("instructions")));
        d.add("queries", shown("Queries", portal().getAsJsonArray("queries")));
        out.addProperty("error_code", "0");
        out.add("data", d);
        return out;
    }

    /** The app's text arrays: "0" (show), a heading, then the lines. */
    private static JsonArray shown(String heading, JsonArray lines) {
        JsonArray a = new JsonArray();
        a.add("0");
        a.add(heading);
        a.addAll(lines);
        return a;
    }

    /** invoice_email.php: the addresses and subject of an invoice's mail (invoice_no Base64). */
    private Object mailDetails(CrmServer.Request r) {
        JsonObject i = find("invoices", "invoice_no", String.valueOf(r.param("invoice_no")));
        if (i == null) {
            return failure("No such invoice");
        }
        JsonObject out = new JsonObject();
        out.addProperty("to_mail", str(customer(str(i, "login_id")), "email_id"));
        out.addProperty("billing_email", str(portal(), "billing_email"));
        out.addProperty("subject", "Invoice " + str(i, "invoice_no") + " from " + str(portal(), "seller"));
        return out;
    }

    /**
     * send_mail_invoice.php: records the mail of the caller's invoice in portal.mails (nothing is
     * sent). email_from, email_to, subject and email_type (1 HTML, 2 PDF) come plain; invoice_no,
     * login_id and cat_id Base64.
     */
    private Object sendMail(CrmServer.Request r) {
        JsonObject i = find("invoices", "invoice_no", String.valueOf(r.param("invoice_no")));
        String to = r.rawParam("email_to"), type = r.rawParam("email_type");
        JsonObject out = new JsonObject();
        if (i == null || !str(i, "login_id").equals(r.param("login_id"))) {
            out.addProperty("Mail", "No such invoice");
        } else if (to == null || to.trim().isEmpty()) {
            out.addProperty("Mail", "Enter the address to mail to");
        } else if (!"1".equals(type) && !"2".equals(type)) {
            out.addProperty("Mail", "Select the mail type");
        } else {
            JsonObject mail = new JsonObject();
            mail.addProperty("invoice_no", str(i, "invoice_no"));
            mail.addProperty("login_id", str(i, "login_id"));
            mail.addProperty("from", String.valueOf(r.rawParam("email_from")));
            mail.addProperty("to", to.trim());
            mail.addProperty("subject", String.valueOf(r.rawParam("subject")));
            mail.addProperty("format", "1".equals(type) ? "HTML" : "PDF");
            mail.addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            portal().getAsJsonArray("mails").add(mail);
            out.addProperty("Mail", "Invoice " + str(i, "invoice_no") + " mailed to " + to.trim());
            out.addProperty("status", "success");
            return out;
        }
        out.addProperty("status", "failure");
        return out;
    }

    /** helpdesk_functions_main.php?invoice_id=<plain>&function=HelpDesk_download_pdf&id=..: the invoice as a PDF. */
    private Object pdf(CrmServer.Request r) {
        JsonObject i = find("invoices", "invoice_id", String.valueOf(r.rawParam("invoice_id")));
        if (i == null || !str(i, "login_id").equals(r.param("id"))) {
            return failure("No such invoice");
        }
        JsonObject c = customer(str(i, "login_id"));
        List<String> lines = new ArrayList<>();
        lines.add(str(portal(), "seller") + " - Invoice " + str(i, "invoice_no"));
        lines.add("Customer: " + str(c, "company_name") + " (" + str(c, "customer_code") + ")");
        lines.add("Invoice date: " + str(i, "invoice_date") + "   Due date: " + str(i, "invoice_due_date"));
        lines.add("Period: " + str(i, "bill_period"));
        lines.add("Charges: " + money(num(i, "one_time") + num(i, "recurring")) + "   Discount: " + money(num(i, "discount"))
                + "   Tax: " + money(tax(i)));
        lines.add("Total: " + money(total(i)) + " " + currency() + "   Balance: " + money(balance(i)) + " " + currency()
                + "   Status: " + status(i));
        return new CrmServer.Raw("application/pdf", pdfOf(lines));
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 800 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int n = 0; n < objects.length; n++) {
            offsets.add(pdf.length());
            pdf.append(n + 1).append(" 0 obj\n").append(objects[n]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- payments

    private double amount(JsonObject payment) {
        double sum = 0;
        for (JsonElement line : payment.getAsJsonArray("lines")) {
            sum += num(line.getAsJsonObject(), "amount");
        }
        return sum;
    }

    /** payment_detail: the caller's payments, newest first. */
    private Object payments(CrmServer.Request r) {
        List<JsonObject> mine = of("payments", r.param("id"));
        mine.sort(Comparator.comparing((JsonObject p) -> str(p, "payment_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : mine) {
            JsonObject o = new JsonObject();
            o.addProperty("Transaction No.", str(p, "transaction_no"));
            o.addProperty("Payment Id", str(p, "payment_id"));
            o.addProperty("Amount", money(amount(p)) + " " + currency());
            o.addProperty("Payment Date", str(p, "payment_date"));
            o.addProperty("Transaction Date", str(p, "transaction_date"));
            o.addProperty("Status", str(p, "status"));
            list.add(o);
        }
        return list;
    }

    private JsonObject payment(CrmServer.Request r) {
        JsonObject p = find("payments", "payment_id", String.valueOf(r.param("payment_id")));
        return p != null && str(p, "login_id").equals(r.param("id")) ? p : null;
    }

    /** view_payment_detail: the address of the payment's receipt page. */
    private Object receiptUrl(CrmServer.Request r) {
        JsonObject p = payment(r);
        if (p == null) {
            return failure("No such payment");
        }
        JsonObject out = new JsonObject();
        out.addProperty("url", r.baseUrl + "helpdesk/helpdesk_app/payment_receipt.php?payment_id=" + b64(str(p, "payment_id"))
                + "&id=" + b64(str(p, "login_id")));
        return out;
    }

    /** payment_receipt.php: the receipt as a web page. */
    private Object receiptPage(CrmServer.Request r) {
        JsonObject p = payment(r);
        if (p == null) {
            return page("Receipt not found", new ArrayList<>());
        }
        JsonObject c = customer(str(p, "login_id"));
        List<String> lines = new ArrayList<>();
        lines.add(str(c, "company_name") + " (" + str(c, "customer_code") + ")");
        lines.add("Transaction " + str(p, "transaction_no") + ", " + str(p, "mode") + ", " + str(p, "payment_date") + ", " + str(p, "status"));
        for (JsonElement e : p.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject i = find("invoices", "invoice_id", str(line, "invoice_id"));
            lines.add((i == null ? "" : str(i, "invoice_no")) + ": " + money(num(line, "amount")) + " " + currency() + " " + str(line, "remark"));
        }
        lines.add("Total: " + money(amount(p)) + " " + currency());
        return page("Receipt " + str(p, "receipt_no"), lines);
    }

    /** Helpdesk_payment_receipt: the receipt's customer, payment details and what it paid. */
    private Object receipt(CrmServer.Request r) {
        JsonObject p = payment(r);
        JsonObject out = new JsonObject();
        if (p == null) {
            out.addProperty("error_code", "1");
            out.addProperty("msg", "No such payment");
            return out;
        }
        JsonObject c = customer(str(p, "login_id"));
        JsonObject d = new JsonObject();
        String[][] fields = {{"cust_str", "Customer Code", "cust_code", "customer_code"},
                {"cust_name_str", "Customer Name", "cust_name", "company_name"},
                {"cust_email_str", "Email", "cust_email", "email_id"},
                {"cust_addrs_str", "Address", "cust_addrs", "present_address"},
                {"cust_phone_str", "Phone", "cust_phone", "phone_no"},
                {"cust_branch_str", "Branch", "cust_branch", "branch"}};
        for (String[] f : fields) {
            d.addProperty(f[0], f[1]);
            d.addProperty(f[2], str(c, f[3]));
        }
        JsonArray header = new JsonArray(), values = new JsonArray();
        String[][] details = {{"Receipt No.", str(p, "receipt_no")}, {"Transaction No.", str(p, "transaction_no")},
                {"Payment Date", str(p, "payment_date")}, {"Mode", str(p, "mode")},
                {"Amount", money(amount(p)) + " " + currency()}, {"Status", str(p, "status")}};
        for (String[] f : details) {
            header.add(f[0]);
            values.add(f[1]);
        }
        d.add("payment_header", header);
        d.add("payment_data_arr", values);
        JsonArray transHead = new JsonArray();
        transHead.add("Invoice No.");
        transHead.add("Amount");
        transHead.add("Remark");
        JsonArray trans = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject i = find("invoices", "invoice_id", str(line, "invoice_id"));
            JsonObject o = new JsonObject();
            o.addProperty("inv_no", i == null ? "" : str(i, "invoice_no"));
            o.addProperty("amount", money(num(line, "amount")));
            o.addProperty("remark", str(line, "remark"));
            o.addProperty("cur_code", currency());
            trans.add(o);
        }
        d.add("payment_trans_head", transHead);
        d.add("payment_trans_data", trans);
        out.addProperty("error_code", "0");
        out.addProperty("msg", "");
        out.add("data", d);
        return out;
    }

    /**
     * make_payment: stand-in of the payment service (a billing service, not available here). It
     * takes no money: the page says the invoices are not paid, and nothing changes.
     */
    private Object paymentService(CrmServer.Request r) {
        List<String> numbers = new ArrayList<>();
        for (String id : String.valueOf(r.param("invoice_id")).split(",")) {
            JsonObject i = find("invoices", "invoice_id", id.trim());
            numbers.add(i == null ? id.trim() : str(i, "invoice_no"));
        }
        List<String> lines = new ArrayList<>();
        lines.add("Invoices " + String.join(", ", numbers) + ", amount " + r.param("amount") + " " + currency() + ": not paid.");
        return page("Payment gateway not available", lines);
    }

    // ---------------------------------------------------------------- ledger

    /**
     * get_ledger_detail (GET): the caller's ledger entries by date with the running closing
     * balance; success "1" with a message when there are none or the caller has no session.
     */
    private Object ledger(CrmServer.Request r) {
        String id = String.valueOf(r.param("id"));
        JsonObject out = new JsonObject();
        JsonArray rows = new JsonArray();
        out.add("data", rows);
        if (!server.isLoggedIn(id)) {
            out.addProperty("success", "1");
            out.addProperty("msg", TOKEN_MESSAGE);
            return out;
        }
        List<JsonObject> mine = of("ledger", id);
        mine.sort(Comparator.comparing((JsonObject e) -> str(e, "date")));
        double balance = 0;
        for (JsonObject e : mine) {
            balance += "Dr".equals(str(e, "dr_cr")) ? num(e, "amount") : -num(e, "amount");
            JsonObject o = new JsonObject();
            o.addProperty("cust_closing_bal_amt", money(Math.abs(balance)));
            o.addProperty("amt_type_dr_cr", balance < 0 ? "Cr" : "Dr");
            o.addProperty("b_currency_value", "1");
            o.addProperty("bc_currency_code", currency());
            o.addProperty("b_vdatetime", str(e, "date"));
            o.addProperty("entry_type", str(e, "entry_type"));
            o.addProperty("entry_type_dr_cr", str(e, "dr_cr"));
            o.addProperty("b_amount", money(num(e, "amount")));
            o.addProperty("b_narration", str(e, "narration"));
            rows.add(o);
        }
        out.addProperty("success", rows.size() == 0 ? "1" : "0");
        out.addProperty("msg", rows.size() == 0 ? "No ledger entries" : "");
        return out;
    }
}

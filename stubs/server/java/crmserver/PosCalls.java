/*
 * Part of the stand-in server (crmserver.CrmServer): the POS (retail) calls, sent by the app to pref "bms" +
 * "BMS_PHP_FILE" (.../bms/bms_app/bms_api.php) with a Base64 "function" of "retail" and the call in "function_name"
 * (some screens post the same form straight to pref "bmsComplete"). State: the seed's "pos" object: the lookup
 * lists (categories, measurement units, tax rates), the catalogue (products per company_id), stock batches with
 * barcode, buying price and expiry date, customers, bill lines (open, held or billed), holds, invoices, the mails
 * sent, the online payment attempts and the merchants of the payment gateways. A line's amounts and a product's
 * balance (its batches less every line of it not returned) are computed from what is stored. The company is the
 * one of the login in "id"; every call needs that login's open session, else the app's access-token message.
 * Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static crmserver.CrmServer.str;

final class PosCalls {
    private static final String SCRIPT = "bms_api.php";
    /** The message on which the POS screens log the user out (sent with error_code 0). */
    static final String TOKEN_MESSAGE = "You have not authorsied access token";
    /** The category of catalogue products; instant products go under "default type". */
    private static final String RETAIL = "default retail";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final CrmServer server;
    private final Map<String, CrmServer.Handler> calls = new LinkedHashMap<>();

    private PosCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        PosCalls p = new PosCalls(s);
        p.calls.put("get_category_mesurment", p::lookups);
        p.calls.put("get_product_list", p::products);
        p.calls.put("add_product", p::addProduct);
        p.calls.put("add_prod_stock", p::addStock);
        p.calls.put("get_stock_list", r -> p.stock(r, -1));
        p.calls.put("get_as_soon_expiry_list", r -> p.stock(r, Integer.parseInt(r.param("how_many_day").trim())));
        p.calls.put("get_customer_list", p::customers);
        p.calls.put("add_customer", p::addCustomer);
        p.calls.put("add_to_bill", r -> p.addToBill(r, p.product(r, r.param("prod_id"))));
        p.calls.put("add_to_bill_from_barcode", r -> p.addToBill(r, p.productOfBarcode(r, r.param("barcode"))));
        p.calls.put("add_instanet_bill", p::addInstant);
        p.calls.put("stock_return_back", p::returnLine);
        p.calls.put("add_to_hold_bill", p::hold);
        p.calls.put("get_hold_list", p::holds);
        p.calls.put("create_bill", p::createBill);
        p.calls.put("get_invoice_list", p::invoices);
        p.calls.put("mail_send_api", p::mail);
        p.calls.put("get_merchant_details", p::merchant);
        p.calls.put("get_checksum_paytm", p::checksum);
        p.calls.put("insert_online_attempt_records", p::attempt);
        p.calls.put("update_status_online_payment", p::attemptStatus);
        s.route(SCRIPT, "retail", p::dispatch);
    }

    private Object dispatch(CrmServer.Request r) throws Exception {
        CrmServer.Handler call = calls.get(r.param("function_name"));
        if (call == null) {
            return answer(1, "Unknown function " + r.param("function_name"));
        }
        if (!server.isLoggedIn(r.param("id"))) {
            return answer(0, TOKEN_MESSAGE);
        }
        return call.handle(r);
    }

    // ---------------------------------------------------------------- catalogue

    /** get_category_mesurment -> [{category:[..]}, {measurment:[..]}, {tax:[..]}]. */
    private Object lookups(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        data.add(single("category", pos().getAsJsonArray("categories").deepCopy()));
        data.add(single("measurment", pos().getAsJsonArray("measurements").deepCopy()));
        data.add(single("tax", pos().getAsJsonArray("taxes").deepCopy()));
        JsonObject out = answer(0, "Success");
        out.add("data", data);
        return out;
    }

    /** get_product_list: the company's catalogue, those whose name holds search_text when given. */
    private Object products(CrmServer.Request r) {
        String search = r.param("search_text") == null ? "" : r.param("search_text").trim().toLowerCase(Locale.ROOT);
        JsonArray data = new JsonArray();
        for (JsonObject product : catalogue(r)) {
            if (str(product, "name").toLowerCase(Locale.ROOT).contains(search)) {
                data.add(productRow(product));
            }
        }
        JsonObject out = answer(0, data.size() == 0 ? "No product found" : "Product list");
        out.add("data", data);
        return out;
    }

    /** add_product: prod_nm, model_no, price, mu_id, tax_applicable, tax; a name and model already there is refused. */
    private Object addProduct(CrmServer.Request r) {
        String name = r.param("prod_nm").trim();
        String model = r.param("model_no").trim();
        for (JsonObject product : catalogue(r)) {
            if (str(product, "name").equalsIgnoreCase(name) && str(product, "model").equalsIgnoreCase(model)) {
                return answer(1, "Product already exists");
            }
        }
        JsonObject product = newProduct(r, name, model, RETAIL);
        if (product == null) {
            return answer(2, "Please give a valid price, measurement and tax");
        }
        return answer(0, "Product added successfully");
    }

    /** add_prod_stock: prod_id, quan, stock_expiry_date (y-M-d), bar_code, buying_price -> a new batch. */
    private Object addStock(CrmServer.Request r) {
        JsonObject product = product(r, r.param("prod_id"));
        if (product == null) {
            return answer(1, "Please select a product");
        }
        int quantity;
        LocalDate expiry;
        BigDecimal buying;
        try {
            quantity = Integer.parseInt(r.param("quan").trim());
            expiry = date(r.param("stock_expiry_date"));
            buying = new BigDecimal(r.param("buying_price").trim());
        } catch (RuntimeException e) {
            return answer(1, "Please give a valid quantity, expiry date and buying price");
        }
        if (quantity <= 0) {
            return answer(1, "Quantity must be more than 0");
        }
        JsonObject batch = new JsonObject();
        batch.addProperty("stock_trans_id", nextId("stock", "stock_trans_id"));
        batch.addProperty("product_id", str(product, "auto_id"));
        batch.addProperty("quantity", quantity);
        batch.addProperty("buying_price", money(buying));
        batch.addProperty("bar_code", r.param("bar_code").trim());
        batch.addProperty("stock_add_date", LocalDate.now().toString());
        batch.addProperty("expiry_date", expiry.toString());
        pos().getAsJsonArray("stock").add(batch);

        JsonObject data = new JsonObject();
        data.addProperty("product_id", str(product, "auto_id"));
        data.addProperty("stock_trans_id", batch.get("stock_trans_id").getAsInt());
        JsonObject out = answer(0, "Stock added successfully");
        out.add("data", data);
        return out;
    }

    /**
     * get_stock_list (days < 0): every catalogue product with its balance and all its batches.
     * get_as_soon_expiry_list: the products having batches that expire from today to today + days,
     * with those batches only.
     */
    private Object stock(CrmServer.Request r, int days) {
        LocalDate today = LocalDate.now();
        JsonArray data = new JsonArray();
        for (JsonObject product : catalogue(r)) {
            JsonArray batches = new JsonArray();
            for (JsonObject batch : list("stock")) {
                if (!str(batch, "product_id").equals(str(product, "auto_id"))) {
                    continue;
                }
                LocalDate expiry = LocalDate.parse(str(batch, "expiry_date"));
                if (days < 0 || (!expiry.isBefore(today) && !expiry.isAfter(today.plusDays(days)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("product_name", str(product, "name"));
                    row.addProperty("stock_quantity", str(batch, "quantity"));
                    row.addProperty("buying_price", str(batch, "buying_price"));
                    row.addProperty("stock_add_date", str(batch, "stock_add_date"));
                    row.addProperty("expiry_date", str(batch, "expiry_date"));
                    batches.add(row);
                }
            }
            if (days >= 0 && batches.size() == 0) {
                continue;
            }
            JsonObject row = productRow(product);
            row.addProperty("balance_quantity", String.valueOf(balance(product)));
            row.add("stock", batches);
            data.add(row);
        }
        JsonObject out = answer(0, data.size() == 0 ? "No stock found" : "Stock list");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- customers

    /** get_customer_list: the company's customers whose mobile number starts with mobile_no. */
    private Object customers(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject customer : list("customers")) {
            if (str(customer, "company_id").equals(company(r)) && str(customer, "mobile").startsWith(r.param("mobile_no").trim())) {
                JsonObject row = new JsonObject();
                row.addProperty("login_mast_id", str(customer, "customer_id"));
                row.addProperty("mob_no", str(customer, "mobile"));
                row.addProperty("company_name", str(customer, "name"));
                data.add(row);
            }
        }
        JsonObject out = answer(0, "Customer list");
        out.add("data", data);
        return out;
    }

    /** add_customer: customer_name, mobile_no; a known mobile number gives the stored customer. */
    private Object addCustomer(CrmServer.Request r) {
        String mobile = r.param("mobile_no").trim();
        JsonObject customer = customer(company(r), mobile);
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("customer_id", String.valueOf(nextId("customers", "customer_id")));
            customer.addProperty("company_id", company(r));
            customer.addProperty("name", r.param("customer_name").trim());
            customer.addProperty("mobile", mobile);
            pos().getAsJsonArray("customers").add(customer);
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", str(customer, "name"));
        data.addProperty("mob_no", mobile);
        JsonObject out = answer(0, "Customer added");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- bill lines

    /**
     * add_to_bill / add_to_bill_from_barcode: mobile_no, quan. The customer's unbilled line of the
     * product takes quan as its quantity; without one a new open line is made.
     */
    private Object addToBill(CrmServer.Request r, JsonObject product) {
        if (product == null) {
            return answer(1, "Product not found");
        }
        int quantity = Integer.parseInt(r.param("quan").trim());
        if (quantity <= 0) {
            return answer(1, "Quantity must be more than 0");
        }
        String mobile = r.param("mobile_no").trim();
        JsonObject line = null;
        for (JsonObject l : list("lines")) {
            if (str(l, "company_id").equals(company(r)) && str(l, "mobile").equals(mobile)
                    && str(l, "prod_id").equals(str(product, "auto_id")) && !str(l, "status").equals("billed")) {
                line = l;
            }
        }
        if (line == null) {
            line = newLine(r, product, mobile);
        }
        line.addProperty("quantity", quantity);
        JsonObject out = answer(0, "Product added to bill");
        out.add("data", lineRow(line));
        return out;
    }

    /** add_instanet_bill: a product off the catalogue (prod_nm, model_no, price, mu_id, tax) billed at once. */
    private Object addInstant(CrmServer.Request r) {
        int quantity;
        try {
            quantity = Integer.parseInt(r.param("quan").trim());
        } catch (NumberFormatException e) {
            return answer(1, "Please give a valid quantity");
        }
        if (quantity <= 0) {
            return answer(1, "Quantity must be more than 0");
        }
        JsonObject product = newProduct(r, r.param("prod_nm").trim(), r.param("model_no").trim(), r.param("fault_type"));
        if (product == null) {
            return answer(2, "Please give a valid price, measurement and tax");
        }
        JsonObject line = newLine(r, product, r.param("mobile_no").trim());
        line.addProperty("quantity", quantity);
        JsonObject out = answer(0, "Product added to bill");
        out.add("data", lineRow(line));
        return out;
    }

    /** stock_return_back: instant_add_to_bill_id -> the unbilled line is dropped and its stock comes back. */
    private Object returnLine(CrmServer.Request r) {
        JsonArray lines = pos().getAsJsonArray("lines");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (str(line, "add_to_bill_id").equals(r.param("instant_add_to_bill_id").trim())
                    && str(line, "company_id").equals(company(r)) && !str(line, "status").equals("billed")) {
                lines.remove(i);
                return answer(0, "Product removed from bill");
            }
        }
        return answer(1, "Product not found in bill");
    }

    /** add_to_hold_bill: instant_add_to_bill_id (comma-joined) -> those lines are held together. */
    private Object hold(CrmServer.Request r) {
        List<JsonObject> lines = unbilledLines(r, r.param("instant_add_to_bill_id"));
        if (lines == null) {
            return answer(1, "Please add product");
        }
        JsonObject hold = new JsonObject();
        hold.addProperty("hold_id", nextId("holds", "hold_id"));
        hold.addProperty("company_id", company(r));
        hold.addProperty("mobile", str(lines.get(0), "mobile"));
        hold.addProperty("time", LocalDateTime.now().format(TIME));
        pos().getAsJsonArray("holds").add(hold);
        for (JsonObject line : lines) {
            line.addProperty("status", "hold");
            line.addProperty("hold_id", hold.get("hold_id").getAsInt());
        }
        return answer(0, "Bill is on hold");
    }

    /** get_hold_list: the company's holds that still have held lines, per customer (of mobile_no when given). */
    private Object holds(CrmServer.Request r) {
        Map<String, JsonArray> byMobile = new LinkedHashMap<>();
        for (JsonObject hold : list("holds")) {
            String mobile = str(hold, "mobile");
            String wanted = r.param("mobile_no") == null ? "" : r.param("mobile_no").trim();
            if (!str(hold, "company_id").equals(company(r)) || (!wanted.isEmpty() && !wanted.equals(mobile))) {
                continue;
            }
            JsonArray products = new JsonArray();
            for (JsonObject line : list("lines")) {
                if (str(line, "status").equals("hold") && str(line, "hold_id").equals(str(hold, "hold_id"))) {
                    products.add(lineRow(line));
                }
            }
            if (products.size() > 0) {
                JsonObject held = new JsonObject();
                held.addProperty("time", str(hold, "time"));
                held.add("products", products);
                byMobile.computeIfAbsent(mobile, m -> new JsonArray()).add(held);
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byMobile.entrySet()) {
            JsonObject customer = customer(company(r), e.getKey());
            JsonObject detail = new JsonObject();
            detail.addProperty("name", customer == null ? "" : str(customer, "name"));
            detail.addProperty("mobile", e.getKey());
            detail.add("hold_bill", e.getValue());
            JsonObject row = new JsonObject();
            row.add("cust_detail", detail);
            data.add(row);
        }
        JsonObject out = answer(data.size() == 0 ? 1 : 0, data.size() == 0 ? "No bill on hold" : "Hold bill list");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- invoices

    /** create_bill: auto_id (comma-joined line ids, open or held), pay_mode -> the invoice of those lines. */
    private Object createBill(CrmServer.Request r) {
        List<JsonObject> lines = unbilledLines(r, r.param("auto_id"));
        if (lines == null) {
            return answer(1, "Please add product");
        }
        int number = 1000;
        for (JsonObject invoice : list("invoices")) {
            number = Math.max(number, Integer.parseInt(str(invoice, "invoice_no").substring(4)));
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_no", "INV-" + (number + 1));
        invoice.addProperty("company_id", company(r));
        invoice.addProperty("invoice_date", LocalDate.now().toString());
        invoice.addProperty("mobile", str(lines.get(0), "mobile"));
        invoice.addProperty("pay_mode", r.param("pay_mode"));
        invoice.addProperty("shop_id", r.param("shop_id"));
        pos().getAsJsonArray("invoices").add(invoice);
        for (JsonObject line : lines) {
            line.addProperty("status", "billed");
            line.addProperty("invoice_no", str(invoice, "invoice_no"));
        }
        JsonObject customer = customer(company(r), str(invoice, "mobile"));
        JsonObject data = new JsonObject();
        data.addProperty("cust_name", customer == null ? "" : str(customer, "name"));
        data.addProperty("mobile", str(invoice, "mobile"));
        data.addProperty("invoice_no", str(invoice, "invoice_no"));
        data.addProperty("amount", money(invoiceTotal(str(invoice, "invoice_no"))));
        JsonObject out = answer(0, "Bill created successfully");
        out.add("data", data);
        return out;
    }

    /** get_invoice_list: the company's invoices, newest first. */
    private Object invoices(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        List<JsonObject> invoices = list("invoices");
        for (int i = invoices.size() - 1; i >= 0; i--) {
            JsonObject invoice = invoices.get(i);
            if (!str(invoice, "company_id").equals(company(r))) {
                continue;
            }
            JsonObject customer = customer(company(r), str(invoice, "mobile"));
            JsonObject row = new JsonObject();
            row.addProperty("invoice_no", str(invoice, "invoice_no"));
            row.addProperty("invoice_date", str(invoice, "invoice_date"));
            row.addProperty("mobile", str(invoice, "mobile"));
            row.addProperty("name", customer == null ? "" : str(customer, "name"));
            row.addProperty("total_amt", money(invoiceTotal(str(invoice, "invoice_no"))));
            data.add(row);
        }
        JsonObject out = answer(data.size() == 0 ? 1 : 0, data.size() == 0 ? "No invoice found" : "Invoice list");
        out.add("data", data);
        return out;
    }

    /** mail_send_api: email_id, invoice_no -> the mail is recorded as sent. */
    private Object mail(CrmServer.Request r) {
        String email = r.param("email_id").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return answer(1, "Please enter a valid email id");
        }
        JsonObject invoice = find("invoices", "invoice_no", r.param("invoice_no").trim());
        if (invoice == null || !str(invoice, "company_id").equals(company(r))) {
            return answer(1, "Invoice not found");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("email_id", email);
        mail.addProperty("invoice_no", str(invoice, "invoice_no"));
        mail.addProperty("sent_at", LocalDateTime.now().format(TIME));
        pos().getAsJsonArray("mails").add(mail);
        return answer(0, "Invoice sent to " + email);
    }

    // ---------------------------------------------------------------- online payment

    /** get_merchant_details: payment_method -> that gateway's merchant (the customer id is the login's). */
    private Object merchant(CrmServer.Request r) {
        JsonElement merchant = pos().getAsJsonObject("merchants").get(r.param("payment_method"));
        if (merchant == null) {
            return answer(1, "Payment method not available");
        }
        JsonObject data = new JsonObject();
        data.addProperty("MERCHANT_ID", str(merchant.getAsJsonObject(), "MERCHANT_ID"));
        data.addProperty("CHANNEL_ID", str(merchant.getAsJsonObject(), "CHANNEL_ID"));
        data.addProperty("INDUSTRY_TYPE_ID", str(merchant.getAsJsonObject(), "INDUSTRY_TYPE_ID"));
        data.addProperty("CUSTOMER_ID", "CUST" + r.param("id"));
        JsonObject out = answer(0, "Merchant details");
        out.add("data", data);
        return out;
    }

    /** get_checksum_paytm: the order's parameters -> a SHA-256 checksum of them and the Paytm merchant key. */
    private Object checksum(CrmServer.Request r) throws Exception {
        Map<String, String> order = new TreeMap<>();
        for (String key : new String[]{"MID", "ORDER_ID", "CUST_ID", "INDUSTRY_TYPE_ID", "CHANNEL_ID", "TXN_AMOUNT",
                "WEBSITE", "CALLBACK_URL"}) {
            order.put(key, r.param(key));
        }
        String key = str(pos().getAsJsonObject("merchants").getAsJsonObject("paytm"), "key");
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((String.join("|", order.values()) + "|" + key).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            hex.append(String.format("%02x", b));
        }
        JsonObject out = new JsonObject();
        out.addProperty("CHECKSUMHASH", hex.toString());
        out.addProperty("ORDER_ID", r.param("ORDER_ID"));
        out.addProperty("paytm_STATUS", "1");
        return out;
    }

    /** insert_online_attempt_records: txtTxnAmount, mobile_no, login_ip, surl, furl -> a pending attempt. */
    private Object attempt(CrmServer.Request r) {
        JsonObject attempt = new JsonObject();
        attempt.addProperty("online_attempt_id", String.valueOf(nextId("online_attempts", "online_attempt_id")));
        attempt.addProperty("login_id", r.param("id"));
        attempt.addProperty("mobile", r.param("mobile_no"));
        attempt.addProperty("amount", r.param("txtTxnAmount"));
        attempt.addProperty("login_ip", r.param("login_ip"));
        attempt.addProperty("surl", r.param("surl"));
        attempt.addProperty("furl", r.param("furl"));
        attempt.addProperty("time", LocalDateTime.now().format(TIME));
        attempt.addProperty("status", "P");
        pos().getAsJsonArray("online_attempts").add(attempt);
        JsonObject data = new JsonObject();
        data.addProperty("online_attempt_id", str(attempt, "online_attempt_id"));
        JsonObject out = answer(0, "Attempt recorded");
        out.add("data", data);
        return out;
    }

    /** update_status_online_payment: online_attempt_id, status (S, F or P). */
    private Object attemptStatus(CrmServer.Request r) {
        JsonObject attempt = find("online_attempts", "online_attempt_id", r.param("online_attempt_id"));
        String status = r.param("status");
        if (attempt == null || !str(attempt, "login_id").equals(r.param("id"))) {
            return answer(1, "Payment attempt not found");
        }
        if (!status.equals("S") && !status.equals("F") && !status.equals("P")) {
            return answer(1, "Invalid status");
        }
        attempt.addProperty("status", status);
        return answer(0, "Payment status updated");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject pos() {
        return server.data().getAsJsonObject("pos");
    }

    private List<JsonObject> list(String key) {
        return CrmServer.objects(pos().getAsJsonArray(key));
    }

    private JsonObject find(String key, String field, String value) {
        return CrmServer.find(pos().getAsJsonArray(key), field, value);
    }

    private int nextId(String key, String field) {
        int max = 0;
        for (JsonObject o : list(key)) {
            max = Math.max(max, Integer.parseInt(str(o, field)));
        }
        return max + 1;
    }

    /** The company of the login in "id". */
    private String company(CrmServer.Request r) {
        JsonObject user = server.findUser("login_id", r.param("id"));
        return user == null ? "" : str(user, "company_id");
    }

    private List<JsonObject> catalogue(CrmServer.Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject product : list("products")) {
            if (str(product, "company_id").equals(company(r)) && str(product, "category").equals(RETAIL)) {
                out.add(product);
            }
        }
        return out;
    }

    private JsonObject product(CrmServer.Request r, String id) {
        JsonObject product = id == null ? null : find("products", "auto_id", id.trim());
        return product != null && str(product, "company_id").equals(company(r)) ? product : null;
    }

    private JsonObject productOfBarcode(CrmServer.Request r, String barcode) {
        JsonObject batch = barcode == null ? null : find("stock", "bar_code", barcode.trim());
        return batch == null ? null : product(r, str(batch, "product_id"));
    }

    /** A new product from prod_nm/model_no/price/mu_id/tax_applicable/tax, or null when those are not valid. */
    private JsonObject newProduct(CrmServer.Request r, String name, String model, String category) {
        boolean taxed = "Y".equals(r.param("tax_applicable"));
        BigDecimal price;
        try {
            price = new BigDecimal(r.param("price").trim());
        } catch (RuntimeException e) {
            return null;
        }
        if (name.isEmpty() || price.signum() < 0 || find("measurements", "mu_id", r.param("mu_id")) == null
                || (taxed && find("taxes", "tax_rate_ids", r.param("tax")) == null)) {
            return null;
        }
        JsonObject product = new JsonObject();
        product.addProperty("auto_id", String.valueOf(nextId("products", "auto_id")));
        product.addProperty("company_id", company(r));
        product.addProperty("category", category);
        product.addProperty("name", name);
        product.addProperty("model", model);
        product.addProperty("price", money(price));
        product.addProperty("mu_id", r.param("mu_id"));
        product.addProperty("tax_applicable", taxed ? "Y" : "N");
        product.addProperty("tax", taxed ? r.param("tax") : "");
        pos().getAsJsonArray("products").add(product);
        return product;
    }

    /** A catalogue row: auto_id, name, model, non_reccuring_charges (price), mu_id, messurement_name, tax (rate). */
    private JsonObject productRow(JsonObject product) {
        JsonObject row = new JsonObject();
        row.addProperty("auto_id", str(product, "auto_id"));
        row.addProperty("name", str(product, "name"));
        row.addProperty("model", str(product, "model"));
        row.addProperty("non_reccuring_charges", str(product, "price"));
        row.addProperty("mu_id", str(product, "mu_id"));
        row.addProperty("messurement_name", str(find("measurements", "mu_id", str(product, "mu_id")), "messurement_name"));
        row.addProperty("tax", taxRate(product).stripTrailingZeros().toPlainString());
        return row;
    }

    /** The product's tax rate in percent; 0 when no tax applies. */
    private BigDecimal taxRate(JsonObject product) {
        JsonObject tax = find("taxes", "tax_rate_ids", str(product, "tax"));
        return "Y".equals(str(product, "tax_applicable")) && tax != null ? new BigDecimal(str(tax, "tax_amount")) : BigDecimal.ZERO;
    }

    /** What the product's batches hold less every line of it (open, held or billed). */
    private int balance(JsonObject product) {
        int balance = 0;
        for (JsonObject batch : list("stock")) {
            if (str(batch, "product_id").equals(str(product, "auto_id"))) {
                balance += batch.get("quantity").getAsInt();
            }
        }
        for (JsonObject line : list("lines")) {
            if (str(line, "prod_id").equals(str(product, "auto_id"))) {
                balance -= line.get("quantity").getAsInt();
            }
        }
        return balance;
    }

    private JsonObject newLine(CrmServer.Request r, JsonObject product, String mobile) {
        JsonObject line = new JsonObject();
        line.addProperty("add_to_bill_id", nextId("lines", "add_to_bill_id"));
        line.addProperty("company_id", company(r));
        line.addProperty("mobile", mobile);
        line.addProperty("prod_id", str(product, "auto_id"));
        line.addProperty("quantity", 0);
        line.addProperty("status", "open");
        pos().getAsJsonArray("lines").add(line);
        return line;
    }

    /**
     * A line as the app reads it: the product's price, the quantity, CGST and SGST at half the
     * product's tax rate each on price x quantity, and sub_total = price x quantity + both taxes.
     */
    private JsonObject lineRow(JsonObject line) {
        JsonObject product = find("products", "auto_id", str(line, "prod_id"));
        BigDecimal price = new BigDecimal(str(product, "price"));
        int quantity = line.get("quantity").getAsInt();
        BigDecimal net = price.multiply(BigDecimal.valueOf(quantity));
        BigDecimal halfRate = taxRate(product).divide(BigDecimal.valueOf(2));
        BigDecimal halfTax = net.multiply(halfRate).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JsonObject row = new JsonObject();
        row.addProperty("add_to_bill_id", line.get("add_to_bill_id").getAsInt());
        row.addProperty("prod_id", str(product, "auto_id"));
        row.addProperty("prod_name_model", (str(product, "name") + " " + str(product, "model")).trim());
        row.addProperty("messurement_name", str(find("measurements", "mu_id", str(product, "mu_id")), "messurement_name"));
        row.addProperty("price", price.doubleValue());
        row.addProperty("quantity", String.valueOf(quantity));
        row.addProperty("cgst_tax_rate", halfRate.stripTrailingZeros().toPlainString());
        row.addProperty("cgst_tax", halfTax.doubleValue());
        row.addProperty("sgst_tax_rate", halfRate.stripTrailingZeros().toPlainString());
        row.addProperty("sgst_tax", halfTax.doubleValue());
        row.addProperty("sub_total", net.add(halfTax).add(halfTax).setScale(2, RoundingMode.HALF_UP).doubleValue());
        return row;
    }

    /** The company's unbilled lines of these comma-joined ids, or null when there are none or one is unknown. */
    private List<JsonObject> unbilledLines(CrmServer.Request r, String ids) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject line = find("lines", "add_to_bill_id", id.trim());
            if (line == null || !str(line, "company_id").equals(company(r)) || str(line, "status").equals("billed")) {
                return null;
            }
            lines.add(line);
        }
        return lines.isEmpty() ? null : lines;
    }

    private BigDecimal invoiceTotal(String invoiceNo) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject line : list("lines")) {
            if (str(line, "invoice_no").equals(invoiceNo)) {
                total = total.add(BigDecimal.valueOf(lineRow(line).get("sub_total").getAsDouble()));
            }
        }
        return total;
    }

    private JsonObject customer(String company, String mobile) {
        for (JsonObject customer : list("customers")) {
            if (str(customer, "company_id").equals(company) && str(customer, "mobile").equals(mobile)) {
                return customer;
            }
        }
        return null;
    }

    /** A date given as year-month-day, the month and day with or without a leading zero. */
    private static LocalDate date(String text) {
        String[] parts = text.trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private static JsonObject single(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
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
}

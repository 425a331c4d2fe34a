/*
 * Part of the stand-in server (crmserver.CrmServer): the order management calls. Old OMS (activities/oms): form posts
 * to fixed host names (.../smart_oms/oms/smart_oms_app/SCRIPT.php, served by script name; the tests map those names
 * to this machine, port 80) with the user's login id. Parametric OMS (module 4): posts to the module's script
 * (para_api.php) with a Base64 "function". State: the seed's "oms" object (lead masters, customers, leads;
 * para_leads with process step, status, owner and history; states, cities, cancel reasons; processes, the steps
 * in their order). process_form answers a web page (shown in the app's WebView) whose form completes the step.
 * Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static crmserver.CrmServer.find;

public final class OmsCalls {
    /** Rows per page of the parametric lead lists (the app sends only the page number) and of view_all_lead. */
    static final int PAGE = 10;

    private OmsCalls() {
    }

    static void register(CrmServer s) {
        s.route("add_new_lead.php", r -> masters(s));
        s.route("view_all_lead.php", r -> allLeads(s, r));
        s.route("search_company_name.php", r -> searchCompany(s, r));
        s.route("select_cust_detail.php", r -> customerDetail(s, r));
        s.route("create_lead.php", r -> createLead(s, r));
        s.route("customer_status_check.php", r -> statusCheck(s, r));
        s.route("order_entry.php", r -> orderEntry(s, r));
        s.route("para_api.php", "lead_listing", r -> leadListing(s, r));
        s.route("para_api.php", "get_state", r -> states(s, r));
        s.route("para_api.php", "view_remarks", r -> history(s, r));
        s.route("para_api.php", "add_remarks", r -> addRemark(s, r));
        s.route("para_api.php", "get_cancel_reason", r -> cancelReasons(s));
        s.route("para_api.php", "cancel_order", r -> cancelLead(s, r));
        s.route("para_api.php", "process_form", r -> processForm(s, r));
        s.route("para_api.php", "process_done", r -> processDone(s, r));
    }

    private static JsonObject oms(CrmServer s) {
        return s.data().getAsJsonObject("oms");
    }

    private static JsonObject msg(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    // ---------------------------------------------------------------- old OMS

    /** add_new_lead.php: the lead masters SplashOMS stores (products as flat category/product rows). */
    private static Object masters(CrmServer s) {
        JsonObject out = new JsonObject();
        out.add("branch", oms(s).get("branches"));
        out.add("customer_type", oms(s).get("customer_types"));
        out.add("designation", oms(s).get("designations"));
        out.add("business", oms(s).get("businesses"));
        out.add("lead_src", oms(s).get("lead_sources"));
        out.add("product", oms(s).get("products"));
        return out;
    }

    /**
     * view_all_lead.php (limit = plain decimal offset): up to PAGE leads, newest first, as {"lead_detail": [...]};
     * past the end an empty array, which the app reads as "No More Lead".
     */
    private static Object allLeads(CrmServer s, CrmServer.Request r) {
        JsonArray leads = oms(s).getAsJsonArray("leads");
        int offset = Integer.parseInt(r.rawParam("limit").trim());
        JsonArray page = new JsonArray();
        for (int i = leads.size() - 1 - offset; i >= 0 && page.size() < PAGE; i--) {
            page.add(leads.get(i));
        }
        if (page.size() == 0) {
            return page;
        }
        JsonObject out = new JsonObject();
        out.add("lead_detail", page);
        return out;
    }

    /** search_company_name.php (letters): customers whose name contains the letters, any case. */
    private static Object searchCompany(CrmServer s, CrmServer.Request r) {
        String letters = r.param("letters").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : oms(s).getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (CrmServer.str(c, "company name").toLowerCase().contains(letters)) {
                JsonObject row = new JsonObject();
                row.addProperty("customer_id", CrmServer.str(c, "customer_id"));
                row.addProperty("company name", CrmServer.str(c, "company name"));
                out.add(row);
            }
        }
        return out;
    }

    /** select_cust_detail.php (existing_cust_id): the customer's contact details, as a one-row array. */
    private static Object customerDetail(CrmServer s, CrmServer.Request r) {
        JsonObject c = find(oms(s).getAsJsonArray("customers"), "customer_id", r.param("existing_cust_id"));
        JsonArray out = new JsonArray();
        if (c != null) {
            out.add(c);
        }
        return out;
    }

    /**
     * create_lead.php: stores a lead with its product lines (the repeated catagory_auto_id[], product_auto_id[],
     * ins_*[] fields, one set per line) and answers its number. customer_type "2" is an existing customer
     * (existing_cust_id), "1" a new one (customer_name).
     */
    private static Object createLead(CrmServer s, CrmServer.Request r) {
        JsonObject o = oms(s);
        JsonArray leads = o.getAsJsonArray("leads");
        boolean existing = "2".equals(r.param("customer_type"));
        JsonObject customer = existing ? find(o.getAsJsonArray("customers"), "customer_id", r.param("existing_cust_id")) : null;
        if (existing && customer == null) {
            return msg("Unknown customer");
        }
        List<String> categories = list(r, "catagory_auto_id[]");
        List<String> products = list(r, "product_auto_id[]");
        if (categories.isEmpty()) {
            return msg("No product");
        }
        JsonArray lines = new JsonArray();
        List<String> services = new ArrayList<>();
        String[] lineKeys = {"ins_name", "ins_mobile", "ins_email", "ins_address", "ins_branch_id"};
        List<List<String>> lineValues = new ArrayList<>();
        for (String k : lineKeys) {
            lineValues.add(list(r, k + "[]"));
        }
        for (int i = 0; i < categories.size(); i++) {
            JsonObject line = new JsonObject();
            line.addProperty("catagory_auto_id", categories.get(i));
            line.addProperty("product_auto_id", products.get(i));
            for (int k = 0; k < lineKeys.length; k++) {
                line.addProperty(lineKeys[k], lineValues.get(k).get(i));
            }
            lines.add(line);
            services.add(productName(o, categories.get(i), products.get(i)));
        }
        int number = leads.size() + 1;
        JsonObject lead = new JsonObject();
        lead.addProperty("lead_id", String.valueOf(number));
        lead.addProperty("lead_number", String.format("LD%04d", number));
        lead.addProperty("company_name", existing ? CrmServer.str(customer, "company name") : r.param("customer_name"));
        lead.addProperty("customer_type", existing ? "Existing Customer" : "New Customer");
        JsonObject clientType = find(o.getAsJsonArray("customer_types"), "client_type_id", r.param("client_type_id"));
        lead.addProperty("cr_type", clientType == null ? "" : CrmServer.str(clientType, "client_type_name"));
        JsonObject branch = find(o.getAsJsonArray("branches"), "branch_id", r.param("cont_branch_id"));
        lead.addProperty("branch_city", branch == null ? "" : CrmServer.str(branch, "branch_name"));
        lead.addProperty("services", String.join(", ", services));
        lead.addProperty("created_date", LocalDate.now().toString());
        JsonObject user = s.findUser("login_id", r.param("emp_login_id"));
        lead.addProperty("created_name", user == null ? "" : CrmServer.str(user, "client_name"));
        lead.addProperty("approval_status", "Pending");
        lead.addProperty("status", "Open");
        lead.addProperty("process_form_name", "Customer Status Check");
        lead.addProperty("process_id", "1");
        for (String k : new String[]{"existing_cust_id", "order_type", "add_ons", "source_name", "business_id",
                "client_type_id", "cont_name", "cont_address", "cont_email", "cont_designation_id", "cont_mobile",
                "cont_branch_id"}) {
            lead.addProperty(k, r.param(k) == null ? "" : r.param(k));
        }
        lead.add("products", lines);
        leads.add(lead);
        JsonObject out = msg("success");
        out.addProperty("lead_number", CrmServer.str(lead, "lead_number"));
        return out;
    }

    /** The name shown for a product line: the product's, or the category's when it has no product. */
    private static String productName(JsonObject o, String category, String product) {
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (CrmServer.str(p, "catagory_auto_id").equals(category)
                    && (product.isEmpty() || CrmServer.str(p, "product_auto_id").equals(product))) {
                return CrmServer.str(p, product.isEmpty() ? "catagory_name" : "product_name");
            }
        }
        return "";
    }

    /** customer_status_check.php (lead_id, process_id, remark): stores the remark; the lead's next step is Order Entry. */
    private static Object statusCheck(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("leads"), "lead_id", r.param("lead_id"));
        if (lead == null || !CrmServer.str(lead, "process_form_name").equals("Customer Status Check")) {
            return msg("Invalid lead");
        }
        lead.addProperty("status_remark", r.param("remark"));
        lead.addProperty("process_form_name", "Order Entry");
        lead.addProperty("process_id", "2");
        return msg("Remark submitted");
    }

    /** order_entry.php (lead_id, process_id, order_no, order_value): stores the order; the lead has no next step. */
    private static Object orderEntry(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("leads"), "lead_id", r.param("lead_id"));
        if (lead == null || !CrmServer.str(lead, "process_form_name").equals("Order Entry")) {
            return msg("Invalid lead");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_no", r.param("order_no"));
        order.addProperty("order_value", r.param("order_value"));
        lead.add("order", order);
        lead.addProperty("status", "Ordered");
        lead.addProperty("process_form_name", "");
        return msg("Order saved");
    }

    /** Every value of a repeated form field, in order, Base64 undone as Request.param does. */
    private static List<String> list(CrmServer.Request r, String name) {
        List<String> out = new ArrayList<>();
        for (String pair : r.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && CrmServer.Request.formDecode(pair.substring(0, eq)).equals(name)) {
                String v = CrmServer.Request.formDecode(pair.substring(eq + 1)).replace(' ', '+').replaceAll("\\s", "");
                out.add(new String(Base64.getDecoder().decode(v), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- parametric OMS

    /**
     * lead_listing. visi_mode "all_lead" = every lead, "my_work" = the caller's (id); status "" = all but
     * cancelled, "4" = cancelled, "Onhold", "Onholdreq", "Open_and_Onhold"; search (type_search "1" lead id,
     * "2" company, search_text), city (bm_id), creation_frm/creation_to (yyyy-MM-dd), num_page (from 1). The list
     * screens send type_search "" and get [{isSuccess, response}] ("false" past the end); the search screen
     * gets [{data}] (no data past the end).
     */
    public static Object leadListing(CrmServer s, CrmServer.Request r) {
        boolean mine = "my_work".equals(r.param("visi_mode"));
        String status = r.param("status");
        String type = r.param("type_search");
        String text = r.param("search_text") == null ? "" : r.param("search_text");
        String city = r.param("city") == null ? "" : r.param("city");
        String from = r.param("creation_frm") == null ? "" : r.param("creation_frm");
        String to = r.param("creation_to") == null ? "" : r.param("creation_to");
        int page = Integer.parseInt(r.param("num_page"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : oms(s).getAsJsonArray("para_leads")) {
            JsonObject lead = e.getAsJsonObject();
            String leadStatus = CrmServer.str(lead, "lead_status");
            String created = CrmServer.str(lead, "created");
            boolean statusOk;
            switch (status) {
                case "": statusOk = !leadStatus.equals("Cancelled"); break;
                case "4": statusOk = leadStatus.equals("Cancelled"); break;
                case "Open_and_Onhold": statusOk = leadStatus.equals("Open") || leadStatus.equals("Onhold"); break;
                default: statusOk = leadStatus.equals(status);
            }
            if (statusOk && (!mine || !leadStatus.equals("Completed"))
                    && (!mine || CrmServer.str(lead, "owner").equals(r.param("id")))
                    && (!"1".equals(type) || CrmServer.str(lead, "lead_id").equals(text))
                    && (!"2".equals(type) || CrmServer.str(lead, "customer_name").toLowerCase().contains(text.toLowerCase()))
                    && (city.isEmpty() || CrmServer.str(lead, "city_id").equals(city))
                    && (from.isEmpty() || created.compareTo(from) >= 0) && (to.isEmpty() || created.compareTo(to) <= 0)) {
                rows.add(lead);
            }
        }
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * PAGE; i < rows.size() && pageRows.size() < PAGE; i++) {
            JsonObject lead = rows.get(i);
            JsonObject row = new JsonObject();
            for (String k : new String[]{"customer_name", "location", "SLA", "process_name", "process_id", "lead_id"}) {
                row.addProperty(k, CrmServer.str(lead, k));
            }
            row.addProperty("lead_status", CrmServer.str(lead, "lead_status"));
            pageRows.add(row);
        }
        JsonObject element = new JsonObject();
        if (r.rawParam("type_search").isEmpty()) {
            element.addProperty("isSuccess", pageRows.size() > 0 ? "true" : "false");
            if (pageRows.size() > 0) {
                element.add("response", pageRows);
            }
        } else if (pageRows.size() > 0) {
            element.add("data", pageRows);
        }
        JsonArray out = new JsonArray();
        out.add(element);
        return out;
    }

    /** get_state: {"state": [...]}; with auto_id (a state's bm_id) {"city": [...]} of that state. */
    private static Object states(CrmServer s, CrmServer.Request r) {
        JsonObject out = new JsonObject();
        String state = r.param("auto_id");
        if (state == null) {
            out.add("state", oms(s).get("states"));
            return out;
        }
        JsonArray cities = new JsonArray();
        for (JsonElement e : oms(s).getAsJsonArray("cities")) {
            if (CrmServer.str(e.getAsJsonObject(), "state_id").equals(state)) {
                JsonObject c = new JsonObject();
                c.addProperty("bm_id", CrmServer.str(e.getAsJsonObject(), "bm_id"));
                c.addProperty("name", CrmServer.str(e.getAsJsonObject(), "name"));
                cities.add(c);
            }
        }
        out.add("city", cities);
        return out;
    }

    /** view_remarks (lead_id): the lead's history, {"data": [{option_name, process_name, option_value, done_by, done_date}]}. */
    private static Object history(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("para_leads"), "lead_id", r.param("lead_id"));
        JsonObject out = new JsonObject();
        out.add("data", lead == null ? new JsonArray() : lead.getAsJsonArray("history"));
        return out;
    }

    /** Appends a history entry by the caller (id) at the lead's current step. */
    private static JsonObject addHistory(CrmServer s, CrmServer.Request r, JsonObject lead, String option, String value) {
        JsonObject user = s.findUser("login_id", r.param("id"));
        JsonObject entry = new JsonObject();
        entry.addProperty("option_name", option);
        entry.addProperty("process_name", CrmServer.str(lead, "process_name"));
        entry.addProperty("option_value", value);
        entry.addProperty("done_by", user == null ? "" : CrmServer.str(user, "client_name"));
        entry.addProperty("done_date", LocalDate.now().toString());
        lead.getAsJsonArray("history").add(entry);
        return entry;
    }

    /** add_remarks (lead_id, process_id, rej_reason, esc_req "1" with creation_frm/creation_to): stored in the history. */
    private static Object addRemark(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("para_leads"), "lead_id", r.param("lead_id"));
        if (lead == null) {
            return msg("Invalid lead");
        }
        boolean escalate = "1".equals(r.param("esc_req"));
        JsonObject entry = addHistory(s, r, lead, escalate ? "Escalation" : "Remark", r.param("rej_reason"));
        if (escalate) {
            entry.addProperty("creation_frm", r.param("creation_frm"));
            entry.addProperty("creation_to", r.param("creation_to"));
        }
        return msg(escalate ? "Remark added and escalated" : "Remark added");
    }

    /** get_cancel_reason: {"data": [{reason, reason_id}]}. */
    private static Object cancelReasons(CrmServer s) {
        JsonObject out = new JsonObject();
        out.add("data", oms(s).get("cancel_reasons"));
        return out;
    }

    /** cancel_order (lead_id, process_id, reason_id, rej_reason): the lead becomes Cancelled; reason and remark kept. */
    private static Object cancelLead(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("para_leads"), "lead_id", r.param("lead_id"));
        JsonObject reason = find(oms(s).getAsJsonArray("cancel_reasons"), "reason_id", r.param("reason_id"));
        if (lead == null || reason == null || CrmServer.str(lead, "lead_status").equals("Cancelled")) {
            return msg("Lead can not be cancelled");
        }
        lead.addProperty("lead_status", "Cancelled");
        addHistory(s, r, lead, "Cancelled", CrmServer.str(reason, "reason") + ": " + r.param("rej_reason"));
        return msg("Lead cancelled");
    }

    /**
     * process_form (lead_id, process_id, status, cat_id, module_id, id): the web page of the lead's current
     * step, a form with a remark that posts process_done back to this script with the same fields.
     */
    private static Object processForm(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("para_leads"), "lead_id", r.param("lead_id"));
        if (lead == null || !CrmServer.str(lead, "process_id").equals(r.param("process_id"))) {
            return CrmServer.page("Process step", "<p>This step is not open for the lead.</p>");
        }
        StringBuilder form = new StringBuilder("<p>Lead " + CrmServer.html(CrmServer.str(lead, "lead_id")) + ": "
                + CrmServer.html(CrmServer.str(lead, "customer_name")) + "</p><form method=\"post\" action=\"para_api.php\">");
        for (String k : new String[]{"cat_id", "module_id", "id", "lead_id", "process_id"}) {
            form.append(hidden(k, r.rawParam(k)));
        }
        form.append(hidden("function", Base64.getEncoder().encodeToString("process_done".getBytes(StandardCharsets.UTF_8))))
                .append("<textarea name=\"remark\"></textarea><input type=\"submit\" value=\"Done\"></form>");
        return CrmServer.page(CrmServer.str(lead, "process_name"), form.toString());
    }

    /** process_done (the form's fields, remark as typed): the step is done and the lead moves to the next step. */
    private static Object processDone(CrmServer s, CrmServer.Request r) {
        JsonObject lead = find(oms(s).getAsJsonArray("para_leads"), "lead_id", r.param("lead_id"));
        if (lead == null || !CrmServer.str(lead, "process_id").equals(r.param("process_id"))
                || CrmServer.str(lead, "lead_status").equals("Cancelled")) {
            return CrmServer.page("Process step", "<p>This step is not open for the lead.</p>");
        }
        String done = CrmServer.str(lead, "process_name");
        addHistory(s, r, lead, "Completed", r.rawParam("remark"));
        JsonArray steps = oms(s).getAsJsonArray("processes");
        int next = CrmServer.objects(steps).indexOf(find(steps, "process_id", r.param("process_id"))) + 1;
        if (next < steps.size()) {
            lead.addProperty("process_id", CrmServer.str(steps.get(next).getAsJsonObject(), "process_id"));
            lead.addProperty("process_name", CrmServer.str(steps.get(next).getAsJsonObject(), "process_name"));
        } else {
            lead.addProperty("lead_status", "Completed");
        }
        return CrmServer.page(done, "<p>" + CrmServer.html(done) + " completed.</p>");
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + CrmServer.html(value == null ? "" : value) + "\">";
    }
}

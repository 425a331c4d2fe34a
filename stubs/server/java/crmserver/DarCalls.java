/*
 * Part of the stand-in server (crmserver.CrmServer): the DAR module's calls (daily activity reports), posted by
 * the app to darComplete (.../dar/dar_app/dar_api.php) with a Base64 "function", and the lookup download
 * value_dar.php (SplashDAR, CreateNewUserDAR). State: the seed's "dar" object (customers, contacts, DARs, report
 * entries). The lookup lists (products, domains, designations, media, call types) are the core calls' (seed
 * core.dar_lookups, answered at start-up as DAR_value_dar); value_dar.php gives the same. Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static crmserver.CrmServer.str;

final class DarCalls {
    private static final String SCRIPT = "dar_api.php";
    private static final int PAGE = 10;

    private final CrmServer server;

    private DarCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        DarCalls d = new DarCalls(s);
        s.route("value_dar.php", d::lookups);
        s.route(SCRIPT, "DAR_view_dar", d::viewDar);
        s.route(SCRIPT, "DAR_search_daily_activity_report", d::searchDar);
        s.route(SCRIPT, "DAR_dar_detail", d::darDetail);
        s.route(SCRIPT, "DAR_exit_dar", d::darForReport);
        s.route(SCRIPT, "DAR_create_dar", d::createDar);
        s.route(SCRIPT, "DAR_search_company_name", d::searchCompany);
        s.route(SCRIPT, "DAR_select_exit_cust_nm", d::customerContact);
        s.route(SCRIPT, "DAR_view_edit_dar", d::viewEdit);
        s.route(SCRIPT, "DAR_view_update", d::update);
        s.route(SCRIPT, "DAR_dar_reports", d::reports);
        s.route(SCRIPT, "DAR_dar_reports_search_by", d::reportsSearch);
    }

    // ---------------------------------------------------------------- calls

    /** value_dar.php: login_id, gcm_id -> the lookup lists, the same answer as the core call DAR_value_dar. */
    private Object lookups(CrmServer.Request r) {
        return lookupLists();
    }

    /** DAR_view_dar: login_id, limit (plain offset) -> the login's DARs, newest first. */
    private Object viewDar(CrmServer.Request r) {
        String login = r.param("login_id");
        return darPage(r, "view_dar_detail", dar -> str(dar, "login_id").equals(login));
    }

    /**
     * DAR_search_daily_activity_report: the login's DARs matching every filter given: srch_cust_nm (company),
     * srch_cnt_prs_nm (contact person) and srch_mob_no (contact's or company's phone) as parts of the text,
     * status "1" Open / "2" Close (other values: any), dar_lead "1" converted to lead / "2" not,
     * from_date "Y/M/D" (created on or after it).
     */
    private Object searchDar(CrmServer.Request r) {
        String login = r.param("login_id");
        String company = lower(r.param("srch_cust_nm"));
        String person = lower(r.param("srch_cnt_prs_nm"));
        String phone = lower(r.param("srch_mob_no"));
        String status = r.param("status");
        String lead = r.param("dar_lead");
        LocalDate from = date(r.param("from_date"));
        return darPage(r, "dar_entry_details", dar -> {
            JsonObject customer = customer(str(dar, "user_id"));
            JsonObject contact = contact(str(dar, "contact_id"));
            return str(dar, "login_id").equals(login)
                    && lower(str(customer, "company_name")).contains(company)
                    && lower(str(contact, "cont_name")).contains(person)
                    && (str(contact, "con_mob").contains(phone) || str(customer, "company_contact").contains(phone))
                    && (!"1".equals(status) || str(dar, "dar_status").equals("Open"))
                    && (!"2".equals(status) || str(dar, "dar_status").equals("Close"))
                    && (!"1".equals(lead) || str(dar, "convert_into").equals("1"))
                    && (!"2".equals(lead) || !str(dar, "convert_into").equals("1"))
                    && (from == null || !LocalDate.parse(str(dar, "created")).isBefore(from));
        });
    }

    /** DAR_dar_detail: customer_id (the DAR's id), limit -> its report entries, newest first. */
    private Object darDetail(CrmServer.Request r) {
        JsonObject dar = find("dars", "dar_id", r.param("customer_id"));
        List<JsonObject> rows = page(entriesWhere(e -> dar != null && str(e, "dar_id").equals(str(dar, "dar_id"))), r);
        if (rows.isEmpty()) {
            return new JsonArray();
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("Product", productName(str(e, "product_id")));
            o.addProperty("Call Type", callTypeName(e));
            o.addProperty("Communication Type", mediumName(e));
            o.addProperty("Start Time", str(e, "start_time"));
            o.addProperty("End Time", str(e, "end_time"));
            o.addProperty("Request Date", str(dar, "created"));
            o.addProperty("Date", str(e, "date"));
            o.addProperty("Work Report", str(e, "report"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("dar_detail", list);
        return out;
    }

    /** DAR_exit_dar: ext_dar_sc_id -> what the Add Report form starts with. */
    private Object darForReport(CrmServer.Request r) {
        JsonObject dar = find("dars", "dar_id", r.param("ext_dar_sc_id"));
        if (dar == null) {
            return message("Invalid DAR");
        }
        JsonObject contact = contact(str(dar, "contact_id"));
        JsonObject out = new JsonObject();
        JsonObject customer = new JsonObject();
        customer.addProperty("dar_title", str(dar, "dar_title"));
        customer.addProperty("company_address", str(customer(str(dar, "user_id")), "company_address"));
        out.add("Select Customer", one(customer));
        JsonObject person = new JsonObject();
        for (String k : new String[]{"cont_name", "con_mob", "cont_email"}) {
            person.addProperty(k, str(contact, k));
        }
        out.add("contact_person_detail", one(person));
        JsonObject product = new JsonObject();
        product.addProperty("product_name", productName(str(dar, "product_id")));
        product.addProperty("product_id", str(dar, "product_id"));
        out.add("product", one(product));
        return out;
    }

    /**
     * DAR_create_dar. dar "1": a new DAR with its first report, for a new customer (customer_type "New Customer":
     * the company and its contact person are stored too) or a stored one (user_id). dar "2": a report added to the
     * DAR ext_dar_sc_id, which also takes the form's title, status, product and contact details.
     */
    private Object createDar(CrmServer.Request r) {
        String login = r.param("login_id");
        if ("2".equals(r.param("dar"))) {
            JsonObject dar = find("dars", "dar_id", r.param("ext_dar_sc_id"));
            if (dar == null) {
                return message("Invalid DAR");
            }
            dar.addProperty("dar_title", r.param("dartitle"));
            dar.addProperty("dar_status", r.param("darstatus"));
            dar.addProperty("product_id", r.param("product_id"));
            customer(str(dar, "user_id")).addProperty("company_address", r.param("caddress"));
            JsonObject contact = contact(str(dar, "contact_id"));
            contact.addProperty("cont_name", r.param("pname"));
            contact.addProperty("con_mob", r.param("pcontact"));
            contact.addProperty("cont_email", r.param("pemail"));
            addEntry(r, dar, login);
            return message("Dar updated successfully");
        }
        JsonObject customer;
        JsonObject contact = null;
        if ("New Customer".equals(r.param("customer_type"))) {
            customer = new JsonObject();
            customer.addProperty("user_id", nextId("customers", "user_id"));
            customer.addProperty("company_name", r.param("cname"));
            customer.addProperty("company_domain_id", r.param("ctype"));
            customer.addProperty("company_contact", r.param("ccontact"));
            customer.addProperty("company_email", r.param("cemail"));
            customer.addProperty("company_address", r.param("caddress"));
            customer.addProperty("company_city", r.param("ccity"));
            customer.addProperty("company_state", r.param("cstate"));
            customer.addProperty("company_country", r.param("ccountry"));
            dar().getAsJsonArray("customers").add(customer);
        } else {
            customer = find("customers", "user_id", r.param("user_id"));
            if (customer == null) {
                return message("Invalid customer");
            }
            for (JsonObject c : all("contacts")) {
                if (str(c, "user_id").equals(str(customer, "user_id")) && str(c, "cont_name").equals(r.param("pname"))) {
                    contact = c;
                }
            }
        }
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("contact_id", nextId("contacts", "contact_id"));
            contact.addProperty("user_id", str(customer, "user_id"));
            contact.addProperty("cont_name", r.param("pname"));
            contact.addProperty("designation_id", r.param("pdesignation") == null ? "" : r.param("pdesignation"));
            dar().getAsJsonArray("contacts").add(contact);
        }
        contact.addProperty("con_mob", r.param("pcontact"));
        contact.addProperty("cont_email", r.param("pemail"));

        JsonObject dar = new JsonObject();
        dar.addProperty("dar_id", nextId("dars", "dar_id"));
        dar.addProperty("login_id", login);
        dar.addProperty("dar_title", r.param("dartitle"));
        dar.addProperty("user_id", str(customer, "user_id"));
        dar.addProperty("contact_id", str(contact, "contact_id"));
        dar.addProperty("product_id", r.param("product_id"));
        dar.addProperty("dar_status", r.param("darstatus"));
        dar.addProperty("convert_into", r.param("convert_into"));
        dar.addProperty("auto_close", r.param("autoclose"));
        dar.addProperty("auto_close_days", r.param("ddays"));
        dar.addProperty("auto_close_comment", r.param("dcomment"));
        dar.addProperty("approval", r.param("apprqd"));
        dar.addProperty("created", LocalDate.now().toString());
        dar().getAsJsonArray("dars").add(dar);
        addEntry(r, dar, login);
        return message("Dar Created Successfully");
    }

    /** DAR_search_company_name: letters -> stored customers whose name contains them. */
    private Object searchCompany(CrmServer.Request r) {
        String letters = lower(r.param("letters"));
        JsonArray list = new JsonArray();
        for (JsonObject c : all("customers")) {
            if (!letters.isEmpty() && lower(str(c, "company_name")).contains(letters)) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", str(c, "user_id"));
                o.addProperty("company_name", str(c, "company_name"));
                list.add(o);
            }
        }
        if (list.size() == 0) {
            return message("mismatch customer name");
        }
        JsonObject out = new JsonObject();
        out.add("Select Customer", list);
        return out;
    }

    /** DAR_select_exit_cust_nm: user_id -> the customer's (first) contact person and address. */
    private Object customerContact(CrmServer.Request r) {
        JsonObject customer = find("customers", "user_id", r.param("user_id"));
        if (customer == null) {
            return message("Invalid customer");
        }
        JsonObject person = new JsonObject();
        for (JsonObject c : all("contacts")) {
            if (str(c, "user_id").equals(str(customer, "user_id"))) {
                for (String k : new String[]{"cont_name", "cont_email", "con_mob"}) {
                    person.addProperty(k, str(c, k));
                }
                break;
            }
        }
        JsonObject address = new JsonObject();
        address.addProperty("present_address", str(customer, "company_address"));
        JsonObject out = new JsonObject();
        out.add("Contact Person", person);
        out.add("present_address", address);
        return out;
    }

    /** DAR_view_edit_dar: customer_id (the DAR's id) -> its company and contact person. */
    private Object viewEdit(CrmServer.Request r) {
        JsonObject dar = find("dars", "dar_id", r.param("customer_id"));
        if (dar == null) {
            return message("Invalid DAR");
        }
        JsonObject customer = customer(str(dar, "user_id"));
        JsonObject company = new JsonObject();
        company.addProperty("company_name", str(customer, "company_name"));
        company.addProperty("company_contact", str(customer, "company_contact"));
        company.addProperty("company_address", str(customer, "company_address"));
        company.addProperty("comapny_email", str(customer, "company_email"));
        company.addProperty("company_city", str(customer, "company_city"));
        company.addProperty("company_state", str(customer, "company_state"));
        company.addProperty("company_domain", name("CompanyTypeDomain", "buisness_id", str(customer, "company_domain_id"), "company_type_domain"));
        company.addProperty("company_domain_id", str(customer, "company_domain_id"));
        JsonObject contact = contact(str(dar, "contact_id"));
        JsonObject person = new JsonObject();
        person.addProperty("cont_name", str(contact, "cont_name"));
        person.addProperty("con_mob", str(contact, "con_mob"));
        person.addProperty("cont_email", str(contact, "cont_email"));
        person.addProperty("designation_name", name("Designation", "designation_id", str(contact, "designation_id"), "designation_name"));
        person.addProperty("designation_id", str(contact, "designation_id"));
        JsonObject out = new JsonObject();
        out.add("view_company_detail", company);
        out.add("view_contact_person_detail", person);
        return out;
    }

    /** DAR_view_update: dar_id, find "company_detail" (c* fields) or "contact_person_detail" (p* fields). */
    private Object update(CrmServer.Request r) {
        JsonObject dar = find("dars", "dar_id", r.param("dar_id"));
        JsonArray out = new JsonArray();
        if (dar == null) {
            out.add("Invalid DAR");
        } else if ("company_detail".equals(r.param("find"))) {
            JsonObject c = customer(str(dar, "user_id"));
            c.addProperty("company_name", r.param("cname"));
            c.addProperty("company_domain_id", r.param("ctype"));
            c.addProperty("company_address", r.param("caddress"));
            c.addProperty("company_contact", r.param("ccontact"));
            c.addProperty("company_email", r.param("cemail"));
            c.addProperty("company_city", r.param("ccity"));
            c.addProperty("company_state", r.param("cstate"));
            out.add("Company Detail update successfully");
        } else {
            JsonObject c = contact(str(dar, "contact_id"));
            c.addProperty("cont_name", r.param("pname"));
            c.addProperty("con_mob", r.param("pcontact"));
            c.addProperty("cont_email", r.param("pemail"));
            c.addProperty("designation_id", r.param("pdesignation"));
            out.add("Update Contact Person Detail successfully");
        }
        return out;
    }

    /** DAR_dar_reports: limit -> every employee's report entries, newest first, and the employees (module 3). */
    private Object reports(CrmServer.Request r) {
        Object out = reportPage(r, e -> true);
        if (out instanceof JsonObject) {
            JsonArray employees = new JsonArray();
            for (JsonElement u : server.data().getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (("," + str(user, "modules") + ",").contains(",3,")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("employee_name", str(user, "client_name"));
                    o.addProperty("emp_login_id", str(user, "login_id"));
                    employees.add(o);
                }
            }
            ((JsonObject) out).add("Employee Name", employees);
        }
        return out;
    }

    /**
     * DAR_dar_reports_search_by: emp_login_id, report_type "1" (particular_date) or "2" (from_date / to_date, either
     * may be empty), dates plain "Y/M/D", limit -> that employee's report entries.
     */
    private Object reportsSearch(CrmServer.Request r) {
        String employee = r.param("emp_login_id");
        String type = r.param("report_type");
        LocalDate on = "1".equals(type) ? date(r.rawParam("particular_date")) : null;
        LocalDate from = "2".equals(type) ? date(r.rawParam("from_date")) : null;
        LocalDate to = "2".equals(type) ? date(r.rawParam("to_date")) : null;
        return reportPage(r, e -> {
            LocalDate d = LocalDate.parse(str(e, "date"));
            return str(e, "login_id").equals(employee)
                    && (on == null || d.equals(on))
                    && (from == null || !d.isBefore(from))
                    && (to == null || !d.isAfter(to));
        });
    }

    // ---------------------------------------------------------------- lists and pages

    /** One page of the DARs matching, newest first, as the list rows; [] past the end. */
    private Object darPage(CrmServer.Request r, String key, Predicate<JsonObject> filter) {
        List<JsonObject> dars = new ArrayList<>();
        for (JsonObject dar : all("dars")) {
            if (filter.test(dar)) {
                dars.add(dar);
            }
        }
        dars.sort(Comparator.comparing((JsonObject d) -> str(d, "created"))
                .thenComparing(d -> Integer.parseInt(str(d, "dar_id"))).reversed());
        List<JsonObject> rows = page(dars, r);
        if (rows.isEmpty()) {
            return new JsonArray();
        }
        JsonArray list = new JsonArray();
        for (JsonObject dar : rows) {
            List<JsonObject> entries = entriesWhere(e -> str(e, "dar_id").equals(str(dar, "dar_id")));
            JsonObject last = entries.isEmpty() ? new JsonObject() : entries.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("customer_id", str(dar, "dar_id"));
            o.addProperty("customer_name", str(customer(str(dar, "user_id")), "company_name"));
            o.addProperty("contact_person_name", str(contact(str(dar, "contact_id")), "cont_name"));
            o.addProperty("product", productName(str(dar, "product_id")));
            o.addProperty("dar_status", str(dar, "dar_status"));
            o.addProperty("contact_type", entries.isEmpty() ? "" : mediumName(last));
            o.addProperty("dar_created_date", str(dar, "created"));
            o.addProperty("requeste_date", str(last, "date"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add(key, list);
        return out;
    }

    /** One page of the report entries matching, newest first, under "report_details"; [] past the end. */
    private Object reportPage(CrmServer.Request r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = page(entriesWhere(filter), r);
        if (rows.isEmpty()) {
            return new JsonArray();
        }
        JsonArray list = new JsonArray();
        for (JsonObject e : rows) {
            JsonObject dar = find("dars", "dar_id", str(e, "dar_id"));
            JsonObject user = server.findUser("login_id", str(e, "login_id"));
            JsonObject o = new JsonObject();
            o.addProperty("created_by", user == null ? str(e, "login_id") : str(user, "client_name"));
            o.addProperty("company_name", str(customer(str(dar, "user_id")), "company_name"));
            o.addProperty("product_name", productName(str(e, "product_id")));
            o.addProperty("call_type_name", callTypeName(e));
            o.addProperty("communication_type", mediumName(e));
            o.addProperty("start_time", str(e, "start_time"));
            o.addProperty("end_time", str(e, "end_time"));
            o.addProperty("work_report", str(e, "report"));
            o.addProperty("dar_status", str(dar, "dar_status"));
            o.addProperty("dar_date", str(e, "date"));
            o.addProperty("local_address", str(e, "lat").matches("-?[0-9.]+")
                    ? str(e, "lat") + ", " + str(e, "lon") : "");
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("report_details", list);
        return out;
    }

    /** The report entries matching, newest first. */
    private List<JsonObject> entriesWhere(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : all("entries")) {
            if (filter.test(e)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparing((JsonObject e) -> str(e, "date"))
                .thenComparing(e -> Integer.parseInt(str(e, "entry_id"))).reversed());
        return list;
    }

    /** The rows from the plain "limit" offset, at most a page. */
    private static List<JsonObject> page(List<JsonObject> rows, CrmServer.Request r) {
        int from = Math.max(0, Integer.parseInt(r.rawParam("limit").trim()));
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    private void addEntry(CrmServer.Request r, JsonObject dar, String login) {
        JsonObject e = new JsonObject();
        e.addProperty("entry_id", nextId("entries", "entry_id"));
        e.addProperty("dar_id", str(dar, "dar_id"));
        e.addProperty("login_id", login);
        e.addProperty("product_id", r.param("product_id"));
        e.addProperty("call_type_id", r.param("calltype_value") == null ? "" : r.param("calltype_value"));
        e.addProperty("call_define", r.param("define") == null ? "" : r.param("define"));
        e.addProperty("medium_id", r.param("commtype"));
        e.addProperty("comm_define", r.param("comdefine"));
        e.addProperty("start_time", r.rawParam("cstarttme"));
        e.addProperty("end_time", r.rawParam("cendtme"));
        e.addProperty("report", r.param("report"));
        e.addProperty("date", LocalDate.now().toString());
        e.addProperty("lat", r.param("lat") == null ? "" : r.param("lat"));
        e.addProperty("lon", r.param("lon") == null ? "" : r.param("lon"));
        dar().getAsJsonArray("entries").add(e);
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject dar() {
        return server.data().getAsJsonObject("dar");
    }

    private List<JsonObject> all(String list) {
        return CrmServer.objects(dar().getAsJsonArray(list));
    }

    /** The first object of the list whose field equals value, or null. */
    private JsonObject find(String list, String field, String value) {
        return CrmServer.find(dar().getAsJsonArray(list), field, value);
    }

    private JsonObject customer(String id) {
        JsonObject c = find("customers", "user_id", id);
        return c == null ? new JsonObject() : c;
    }

    private JsonObject contact(String id) {
        JsonObject c = find("contacts", "contact_id", id);
        return c == null ? new JsonObject() : c;
    }

    private JsonObject lookupLists() {
        return server.data().getAsJsonObject("core").getAsJsonObject("dar_lookups");
    }

    /** The name of an entry of a lookup list (a key of lookupLists()), "" when there is none. */
    private String name(String lookup, String idField, String id, String nameField) {
        for (JsonElement e : lookupLists().getAsJsonArray(lookup)) {
            if (str(e.getAsJsonObject(), idField).equals(id)) {
                return str(e.getAsJsonObject(), nameField);
            }
        }
        return "";
    }

    private String productName(String id) {
        return name("product", "product_id", id, "product_name");
    }

    /** The entry's medium, or the text the user defined for "Other". */
    private String mediumName(JsonObject entry) {
        String defined = str(entry, "comm_define");
        return defined.isEmpty() ? name("Communication: Medium", "id", str(entry, "medium_id"), "comm_medium") : defined;
    }

    private String callTypeName(JsonObject entry) {
        String defined = str(entry, "call_define");
        return defined.isEmpty() ? name("Call type", "id", str(entry, "call_type_id"), "call_type_name") : defined;
    }

    private String nextId(String list, String field) {
        int max = 0;
        for (JsonObject o : all(list)) {
            max = Math.max(max, Integer.parseInt(str(o, field)));
        }
        return String.valueOf(max + 1);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static String lower(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    /** A "Y/M/D" date (month and day not padded), or null when empty. */
    private static LocalDate date(String ymd) {
        if (ymd == null || ymd.trim().isEmpty()) {
            return null;
        }
        String[] p = ymd.trim().split("/");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}

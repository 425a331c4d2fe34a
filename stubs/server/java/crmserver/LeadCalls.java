/*
 * Part of the stand-in server (crmserver.CrmServer): the lead and opportunity calls of module 3
 * (activities/lead, fragments/lead, adapters/lead). The app sends them as GETs to pref "oms" +
 * "oms_php_file" (oms_api.php) with Base64 query values, told apart by "function"; "id" is the
 * login id. State: the seed's "lead" key (branches, segments, product_categories, products,
 * customers, opportunities). Every answer is a top-level JSON array whose last element is
 * {"mat_key": ...}: the app's loops read elements 0..size-2 only.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import static crmserver.CrmServer.find;
import static crmserver.CrmServer.objects;
import static crmserver.CrmServer.str;

/**
 * Each handler registered here reads its Base64-decoded parameters through the request, reads or
 * changes the shared `lead` arrays held by the server's data, and passes its result to `list`,
 * which appends a final element whose `mat_key` is the count of the elements before it.
 * Opportunity create, update and convert calls change the same `opportunities` array that the list
 * and detail calls read, so later calls see those changes. A new `opp_id` is the largest stored
 * one plus 1, and a lead number is one more than the count of opportunities that already have a
 * lead number.
 */
final class LeadCalls {
    private static final String SCRIPT = "oms_api.php";
    /** Status code -> the text the app shows (and compares: "open", "Converted in to lead"). */
    private static final String[] STATUS = {"", "open", "close", "Converted in to lead"};

    private LeadCalls() {
    }

    static void register(CrmServer s) {
        s.route(SCRIPT, "get_branch_data", r -> list(copy(lead(s, "branches"), "bm_id", "name")));
        s.route(SCRIPT, "leadSegmentFunctionName", r -> list(copy(lead(s, "segments"), "segment_id", "name")));
        s.route(SCRIPT, "leadProductCategoryFunction", r -> list(copy(lead(s, "product_categories"), "cat_id", "name")));
        s.route(SCRIPT, "leadProductListFunction", r -> list(copy(lead(s, "products"), "prod_id", "name")));
        s.route(SCRIPT, "function_name_opportunity_list", r -> opportunityList(s, r));
        s.route(SCRIPT, "function_opportunity_details", r -> opportunityDetails(s, r));
        s.route(SCRIPT, "function_opportunity_update", r -> opportunityUpdate(s, r));
        s.route(SCRIPT, "functionOpportunityToLead", r -> convertToLead(s, r));
        s.route(SCRIPT, "getExistingCustomerDetail", r -> searchCustomers(s, r));
        s.route(SCRIPT, "customer_info", r -> customerInfo(s, r));
        s.route(SCRIPT, "createOpportunityReference", r -> createOpportunity(s, r));
    }

    /**
     * Opportunities created by or assigned to the caller, newest first. With search values:
     * type_search 1 company name contains, 2 phone contains, 3 opportunity id or number
     * equals search_text; status code; followup_date (next follow-up, y-m-d); city (branch bm_id).
     * A caller without an open session gets the access-token answer the app logs out on.
     */
    private static Object opportunityList(CrmServer s, CrmServer.Request r) {
        String id = r.param("id");
        if (!s.isLoggedIn(id)) {
            return list(answer("You have not authorsied access token", "Please log in again"));
        }
        String type = nz(r.param("type_search"));
        String text = nz(r.param("search_text")).trim().toLowerCase(Locale.ROOT);
        String status = nz(r.param("status"));
        String date = nz(r.param("followup_date"));
        String city = nz(r.param("city"));
        JsonArray rows = new JsonArray();
        List<JsonObject> opportunities = objects(lead(s, "opportunities"));
        for (int i = opportunities.size() - 1; i >= 0; i--) {
            JsonObject o = opportunities.get(i);
            boolean mine = id.equals(str(o, "created_by")) || id.equals(str(o, "assigned_to"));
            boolean textMatches = text.isEmpty()
                    || (type.equals("1") && str(o, "company_name").toLowerCase(Locale.ROOT).contains(text))
                    || (type.equals("2") && str(o, "comp_phone").contains(text))
                    || (type.equals("3") && (str(o, "opp_id").equals(text) || str(o, "oppno").equalsIgnoreCase(text)))
                    || !(type.equals("1") || type.equals("2") || type.equals("3"));
            if (mine && textMatches
                    && (status.isEmpty() || status.equals(str(o, "status")))
                    && (date.isEmpty() || day(date).equals(str(o, "followup_date")))
                    && (city.isEmpty() || city.equals(str(o, "city_id")))) {
                rows.add(row(s, o));
            }
        }
        if (rows.size() == 0) {
            return list(answer("false", "No opportunity found"));
        }
        JsonObject out = answer("true", rows.size() + " opportunities");
        out.add("Response", rows);
        return list(out);
    }

    /** opportunity_id: the record with its product, contact person and follow-up history. */
    private static Object opportunityDetails(CrmServer s, CrmServer.Request r) {
        JsonObject o = find(lead(s, "opportunities"), "opp_id", r.param("opportunity_id"));
        if (o == null) {
            return list(answer("False", "No Data Found"));
        }
        JsonObject record = row(s, o);
        record.addProperty("product_category", name(s, "product_categories", "cat_id", str(o, "prod_cat")));
        record.addProperty("product_name", name(s, "products", "prod_id", str(o, "prod_id")));
        record.addProperty("address_ins", str(o, "ins_address"));
        record.addProperty("person_name", str(o, "person_name"));
        record.addProperty("person_email", str(o, "person_email"));
        record.addProperty("person_contactnumber", str(o, "person_contactnumber"));
        JsonArray history = o.getAsJsonArray("general");
        if (history != null && history.size() > 0) {
            JsonArray general = new JsonArray();
            for (JsonObject g : objects(history)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("opportu_status", statusText(str(g, "status")));
                entry.addProperty("followupdate", str(g, "followupdate"));
                entry.addProperty("nextfollowupdate", str(g, "nextfollowupdate"));
                entry.addProperty("description", str(g, "description"));
                general.add(entry);
            }
            record.add("General", general);
        }
        JsonObject out = answer("True", "Opportunity Details");
        out.add("Response", record);
        return list(out);
    }

    /**
     * opp_id, lead_stage 1-2, lead_type 1-3, comm_type 1-6, status 1-3, meeting_date,
     * followup_date, followupdescr: stored, and added to the history.
     */
    private static Object opportunityUpdate(CrmServer s, CrmServer.Request r) {
        JsonObject o = find(lead(s, "opportunities"), "opp_id", r.param("opp_id"));
        String status = nz(r.param("status"));
        if (o == null) {
            return list(answer("False", "No such opportunity"));
        }
        if (!status.matches("[123]") || nz(r.param("followup_date")).isEmpty()
                || nz(r.param("followupdescr")).isEmpty()) {
            return list(answer("False", "Please fill all the details"));
        }
        o.addProperty("lead_stage", nz(r.param("lead_stage")));
        o.addProperty("lead_type", nz(r.param("lead_type")));
        o.addProperty("comm_type", nz(r.param("comm_type")));
        o.addProperty("status", status);
        o.addProperty("meeting_date", day(nz(r.param("meeting_date"))));
        o.addProperty("followup_date", day(r.param("followup_date")));
        addHistory(o, r.param("followupdescr"));
        return list(answer("True", "Opportunity Updated Successfully"));
    }

    /** opp_id: an open opportunity gets the next lead number and status 3. */
    private static Object convertToLead(CrmServer s, CrmServer.Request r) {
        JsonArray opportunities = lead(s, "opportunities");
        JsonObject o = find(opportunities, "opp_id", r.param("opp_id"));
        JsonObject out = new JsonObject();
        if (o == null) {
            out.addProperty("message", "No such opportunity");
        } else if (!str(o, "status").equals("1")) {
            out.addProperty("lead_number", str(o, "lead_number"));
            out.addProperty("message", "Only an open opportunity can be converted");
        } else {
            int leads = 0;
            for (JsonObject other : objects(opportunities)) {
                leads += str(other, "lead_number").isEmpty() ? 0 : 1;
            }
            String number = String.format(Locale.ROOT, "LEAD-%04d", leads + 1);
            o.addProperty("lead_number", number);
            o.addProperty("status", "3");
            out.addProperty("lead_number", number);
            out.addProperty("message", "Opportunity converted into lead " + number);
        }
        return list(out);
    }

    /** search_by_val (company_name, cust_code or um_gl_code) contains enter_val, any case. */
    private static Object searchCustomers(CrmServer s, CrmServer.Request r) {
        String field = nz(r.param("search_by_val"));
        String value = nz(r.param("enter_val")).trim().toLowerCase(Locale.ROOT);
        if (!(field.equals("company_name") || field.equals("cust_code") || field.equals("um_gl_code"))) {
            return list(answer("false", "Choose what to search by"));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : objects(lead(s, "customers"))) {
            if (!value.isEmpty() && str(c, field).toLowerCase(Locale.ROOT).contains(value)) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"company_name", "cust_id", "cust_code", "um_gl_code"}) {
                    row.addProperty(k, str(c, k));
                }
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return list(answer("false", "No customer found"));
        }
        JsonObject out = answer("true", rows.size() + " customers");
        out.add("Response", rows);
        return list(out);
    }

    /** customer_id: the customer's contact details. */
    private static Object customerInfo(CrmServer s, CrmServer.Request r) {
        JsonObject c = find(lead(s, "customers"), "cust_id", r.param("customer_id"));
        if (c == null) {
            return list(answer("false", "No customer found"));
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"company_name", "contact_name", "email_id", "mob_no", "contact_address",
                "present_address"}) {
            data.addProperty(k, str(c, k));
        }
        JsonObject out = answer("true", "Customer details");
        out.add("Response", data);
        return list(out);
    }

    /**
     * The new-opportunity form: customer (customer_type, customer_name1, company_address,
     * fault_type = branch bm_id, comp_mobile, comphone, comp_email, segment), product (prod_cat,
     * prod_name = prod_id, ins_city, ins_address, descr), contact person (ContactPerName,
     * contPerEmail, contPerNumb), general (meeting_date, followup_date, followupdescr);
     * created_by. Stored open, assigned to its creator, with a first history entry.
     */
    private static Object createOpportunity(CrmServer s, CrmServer.Request r) {
        String[] required = {"customer_name1", "company_address", "comp_mobile", "comp_email", "segment", "fault_type",
                "prod_cat", "prod_name", "ins_city", "ins_address", "ContactPerName", "contPerEmail", "contPerNumb",
                "meeting_date", "followup_date", "followupdescr", "created_by"};
        for (String k : required) {
            if (nz(r.param(k)).trim().isEmpty()) {
                return list(answer("False", "Please fill all the details"));
            }
        }
        if (name(s, "segments", "segment_id", r.param("segment")).isEmpty()
                || name(s, "branches", "bm_id", r.param("fault_type")).isEmpty()
                || name(s, "branches", "bm_id", r.param("ins_city")).isEmpty()
                || name(s, "product_categories", "cat_id", r.param("prod_cat")).isEmpty()
                || name(s, "products", "prod_id", r.param("prod_name")).isEmpty()) {
            return list(answer("False", "Unknown segment, city or product"));
        }
        JsonArray opportunities = lead(s, "opportunities");
        int next = 1;
        for (JsonObject o : objects(opportunities)) {
            next = Math.max(next, Integer.parseInt(str(o, "opp_id")) + 1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("opp_id", String.valueOf(next));
        o.addProperty("oppno", String.format(Locale.ROOT, "OPP-%04d", next));
        o.addProperty("customer_type", nz(r.param("customer_type")));
        o.addProperty("company_name", r.param("customer_name1"));
        o.addProperty("company_address", r.param("company_address"));
        o.addProperty("city_id", r.param("fault_type"));
        o.addProperty("segment_id", r.param("segment"));
        o.addProperty("comp_email", r.param("comp_email"));
        o.addProperty("comp_mobile", r.param("comp_mobile"));
        o.addProperty("comp_phone", nz(r.param("comphone")));
        o.addProperty("prod_cat", r.param("prod_cat"));
        o.addProperty("prod_id", r.param("prod_name"));
        o.addProperty("descr", nz(r.param("descr")));
        o.addProperty("ins_city", r.param("ins_city"));
        o.addProperty("ins_address", r.param("ins_address"));
        o.addProperty("person_name", r.param("ContactPerName"));
        o.addProperty("person_email", r.param("contPerEmail"));
        o.addProperty("person_contactnumber", r.param("contPerNumb"));
        o.addProperty("created_by", r.param("created_by"));
        o.addProperty("assigned_to", r.param("created_by"));
        o.addProperty("created_date", LocalDate.now().toString());
        o.addProperty("status", "1");
        o.addProperty("meeting_date", day(r.param("meeting_date")));
        o.addProperty("followup_date", day(r.param("followup_date")));
        o.addProperty("lead_number", "");
        o.add("general", new JsonArray());
        addHistory(o, r.param("followupdescr"));
        opportunities.add(o);
        return list(answer("True", "Opportunity " + str(o, "oppno") + " created successfully"));
    }

    // ---------------------------------------------------------------- helpers

    /** One list row (model.lead.Response) of a stored opportunity. */
    private static JsonObject row(CrmServer s, JsonObject o) {
        JsonObject row = new JsonObject();
        row.addProperty("opportu_id", str(o, "opp_id"));
        row.addProperty("oppno", str(o, "oppno"));
        row.addProperty("company_name", str(o, "company_name"));
        row.addProperty("comp_city", name(s, "branches", "bm_id", str(o, "city_id")));
        row.addProperty("comp_phone", str(o, "comp_phone"));
        row.addProperty("segment", name(s, "segments", "segment_id", str(o, "segment_id")));
        row.addProperty("created_by", userName(s, str(o, "created_by")));
        row.addProperty("default_Asign", userName(s, str(o, "assigned_to")));
        row.addProperty("creatDate", str(o, "created_date"));
        row.addProperty("nextfollowupdate", str(o, "followup_date"));
        row.addProperty("opportu_status", statusText(str(o, "status")));
        return row;
    }

    /** Appends the opportunity's current status and dates to its history. */
    private static void addHistory(JsonObject o, String description) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", str(o, "status"));
        entry.addProperty("followupdate", str(o, "meeting_date"));
        entry.addProperty("nextfollowupdate", str(o, "followup_date"));
        entry.addProperty("description", description);
        o.getAsJsonArray("general").add(entry);
    }

    private static JsonObject answer(String isSuccess, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", isSuccess);
        o.addProperty("Message", message);
        return o;
    }

    /** The answer's elements followed by the trailing {"mat_key": ...} element. */
    private static JsonArray list(Object... elements) {
        JsonArray out = new JsonArray();
        for (Object e : elements) {
            if (e instanceof JsonArray) {
                out.addAll((JsonArray) e);
            } else {
                out.add((JsonElement) e);
            }
        }
        JsonObject end = new JsonObject();
        end.addProperty("mat_key", String.valueOf(out.size()));
        out.add(end);
        return out;
    }

    /** Copies of the rows with only the given keys. */
    private static JsonArray copy(JsonArray rows, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject row : objects(rows)) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.addProperty(k, str(row, k));
            }
            out.add(o);
        }
        return out;
    }

    private static JsonArray lead(CrmServer s, String key) {
        return s.data().getAsJsonObject("lead").getAsJsonArray(key);
    }

    /** The "name" of the row of lead[table] whose key equals id, or "". */
    private static String name(CrmServer s, String table, String key, String id) {
        JsonObject o = find(lead(s, table), key, id);
        return o == null ? "" : str(o, "name");
    }

    private static String userName(CrmServer s, String loginId) {
        JsonObject user = s.findUser("login_id", loginId);
        return user == null ? "" : str(user, "client_name");
    }

    private static String statusText(String code) {
        return code.matches("[123]") ? STATUS[Integer.parseInt(code)] : "";
    }

    /** "2024-6-5" (the app does not zero-pad) as "2024-06-05"; other text as it is. */
    private static String day(String ymd) {
        String[] p = ymd.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
        } catch (RuntimeException notADate) {
            return ymd;
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

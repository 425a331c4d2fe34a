/*
 * Part of the stand-in server (crmserver.CrmServer), test-only: the HRMS expense-claim calls of the
 * app's ExpenseActivity screens (hrms_api.php). State: the seed key "expense" (employees with
 * their code and manager, report_to; claim categories; claims with their items and action history;
 * uploaded receipt files). Group rights (1552 claim list, 1559 team approval, 1564 HR processing)
 * are the ones grouprights gives: group_rights[login_id] of the seed's top-level keys ("hrms").
 *
 * Claim status: "0" draft (the owner may submit or cancel it), "1" submitted (the owner's manager,
 * report_to, may approve or reject it), "2" cancelled, "3" approved (HR, right 1564, processes
 * it), "4" rejected. payment_status: "0" pending, "1" paid with salary, "2" paid without salary.
 * The row key payment_date holds the date the claim is for (claimDate as the app sent it, d/m/yyyy),
 * which the app's claim rows show and search by.
 * addExpenseClaim is a multipart request (no form "function"), so it comes through the script's
 * catch-all route and is parsed here from the body's bytes; receipt files are stored as sent and
 * served at the doc_path that claimDetails gives (hrms/hrms_app/uploads/FILE).
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static crmserver.CrmServer.str;

final class ExpenseCalls {
    private static final String SCRIPT = "hrms_api.php";
    private static final String UPLOADS = "hrms/hrms_app/uploads/";
    private static final String RIGHT_HR = "1564";
    private static final String[] STATUS_TEXT = {"Draft", "Pending", "Cancelled", "Approved", "Rejected"};
    private static final String[] PAYMENT_TEXT = {"Pending", "Processed with salary", "Processed without salary"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final int MAX_ITEMS = 5;

    private final CrmServer server;

    private ExpenseCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        ExpenseCalls c = new ExpenseCalls(s);
        s.route(SCRIPT, "categoryList", c::categoryList);
        s.route(SCRIPT, "expenseClaimListing", r -> c.claims(r, false));
        s.route(SCRIPT, "expenseClaimSearching", r -> c.claims(r, true));
        s.route(SCRIPT, "claimDetails", c::claimDetails);
        s.route(SCRIPT, "approveRejectClaim", c::approveReject);
        s.route(SCRIPT, "processClaim", c::processClaim);
        s.route(SCRIPT, "employeeListReporting", r -> c.employees(r, true));
        s.route(SCRIPT, "companyEmployeeList", r -> c.employees(r, false));
        s.route(SCRIPT, c::multipart);
        s.route("/" + UPLOADS, c::file);
    }

    // ---------------------------------------------------------------- calls

    /** categoryList: {"categoryData":[{cat_id, cat_name}], "mat_key"}. */
    private Object categoryList(CrmServer.Request r) {
        JsonObject out = new JsonObject();
        out.add("categoryData", state().getAsJsonArray("categories").deepCopy());
        out.addProperty("mat_key", "");
        return out;
    }

    /**
     * expenseClaimListing / expenseClaimSearching, selfReporting = self (own claims), reporting
     * (submitted claims of the caller's reportees) or hr (approved claims, right 1564). The search
     * adds claimName (part of the name), claimCat (category id for self, employee esn otherwise)
     * and claimDate (d/m/yyyy); empty filters match all.
     */
    private Object claims(CrmServer.Request r, boolean search) {
        String me = r.param("login_id");
        String scope = r.param("selfReporting");
        String name = search ? r.param("claimName") : "";
        String cat = search ? r.param("claimCat") : "";
        String date = search ? r.param("claimDate") : "";
        JsonArray rows = new JsonArray();
        List<JsonObject> all = claimList();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = all.get(i);
            String status = str(c, "status");
            boolean inScope;
            if ("reporting".equals(scope)) {
                inScope = me != null && me.equals(str(employee(str(c, "emp_esn")), "report_to"))
                        && !status.equals("0") && !status.equals("2");
            } else if ("hr".equals(scope)) {
                inScope = rights(me).contains(RIGHT_HR) && status.equals("3");
            } else {
                inScope = str(c, "emp_esn").equals(me);
            }
            if (!inScope
                    || !empty(name) && !str(c, "claim_name").toLowerCase().contains(name.toLowerCase())
                    || !empty(cat) && !cat.equals(str(c, "self".equals(scope) ? "cat_id" : "emp_esn"))
                    || !empty(date) && !sameDay(date, str(c, "claim_date"))) {
                continue;
            }
            rows.add(row(c));
        }
        String found = rows.size() == 0 ? "No Record Found" : "Record Found";
        JsonObject out = new JsonObject();
        out.add("0", rows);
        out.addProperty("found_status", found);
        out.addProperty("status", found);
        out.addProperty("mat_key", "");
        return out;
    }

    /** claimDetails, claimId: {"0":{"items":[...], "actions":[...]}, "mat_key"}. */
    private Object claimDetails(CrmServer.Request r) {
        JsonObject c = claim(r.param("claimId"));
        JsonObject detail = new JsonObject();
        JsonArray items = new JsonArray();
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                for (String k : new String[]{"itemName", "amount", "receipt", "description", "document"}) {
                    out.addProperty(k, str(item, k));
                }
                out.addProperty("doc_path", r.baseUrl + UPLOADS + str(item, "file"));
                items.add(out);
            }
        }
        detail.add("items", items);
        detail.add("actions", c == null ? new JsonArray() : c.getAsJsonArray("actions").deepCopy());
        JsonObject out = new JsonObject();
        out.add("0", detail);
        out.addProperty("mat_key", "");
        return out;
    }

    /**
     * approveRejectClaim, claimId, claimStatus: 1 submit / 2 cancel (the owner, on a draft), 3 approve
     * / 4 reject (the owner's manager, on a submitted claim). {"0":{"status": message}}.
     */
    private Object approveReject(CrmServer.Request r) {
        String me = r.param("login_id");
        String to = r.param("claimStatus");
        JsonObject c = claim(r.param("claimId"));
        String message;
        if (c == null) {
            message = "Claim not found.";
        } else if (("1".equals(to) || "2".equals(to)) && me != null && me.equals(str(c, "emp_esn"))
                && str(c, "status").equals("0")) {
            message = "1".equals(to) ? "Claim submitted successfully." : "Claim cancelled successfully.";
            change(c, to, me, "");
        } else if (("3".equals(to) || "4".equals(to)) && me != null
                && me.equals(str(employee(str(c, "emp_esn")), "report_to")) && str(c, "status").equals("1")) {
            message = "3".equals(to) ? "Claim approved successfully." : "Claim rejected successfully.";
            change(c, to, me, "");
        } else {
            message = "This claim can not be changed.";
        }
        return statusUnderZero("status", message);
    }

    /** processClaim, claimId, payment_mode (1 with salary, 2 without), remark: HR pays an approved claim. */
    private Object processClaim(CrmServer.Request r) {
        String me = r.param("login_id");
        String mode = r.param("payment_mode");
        JsonObject c = claim(r.param("claimId"));
        String message;
        if (!"1".equals(mode) && !"2".equals(mode)) {
            message = "Please select the payment mode.";
        } else if (c == null || !rights(me).contains(RIGHT_HR) || !str(c, "status").equals("3")
                || !str(c, "payment_status").equals("0")) {
            message = "This claim can not be processed.";
        } else {
            c.addProperty("payment_status", mode);
            c.addProperty("payment_remark", r.param("remark"));
            c.addProperty("paid_on", LocalDate.now().format(DAY));
            c.getAsJsonArray("actions").add(action(me, PAYMENT_TEXT[Integer.parseInt(mode)], r.param("remark")));
            message = "Successfully Processed.";
        }
        return statusUnderZero("status", message);
    }

    /** employeeListReporting (the caller's reportees) / companyEmployeeList (everyone). */
    private Object employees(CrmServer.Request r, boolean reportees) {
        String me = r.param("login_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : state().getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (!reportees || str(emp, "report_to").equals(me)) {
                JsonObject out = new JsonObject();
                for (String k : new String[]{"emp_esn", "emp_name", "emp_code"}) {
                    out.addProperty(k, str(emp, k));
                }
                list.add(out);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("mat_key", "");
        out.add("employeeList", list);
        return out;
    }

    /** An uploaded receipt file (a claim item's doc_path), as it was sent. */
    private Object file(CrmServer.Request r) {
        JsonObject f = state().getAsJsonObject("files").getAsJsonObject(r.script);
        if (f == null) {
            return CrmServer.failure("No such file: " + r.script);
        }
        return new CrmServer.Raw(str(f, "content_type"), Base64.getDecoder().decode(str(f, "data")));
    }

    /**
     * The script's other calls: addExpenseClaim as multipart/form-data, text parts Base64 except
     * claimItemDetails (a JSON array of {claimItem, amount, description, receiptNumber,
     * doc_base_src, doc_name}), one file part document_N per item. {"0":{"statusCode","status"}},
     * statusCode "0" when stored.
     */
    private Object multipart(CrmServer.Request r) {
        Map<String, Part> parts = parseMultipart(new String(r.bytes, StandardCharsets.ISO_8859_1));
        Part function = parts.get("function");
        if (function == null || !"addExpenseClaim".equals(CrmServer.Request.decode(function.text()))) {
            return CrmServer.failure("Unknown call: " + r.script);
        }
        String me = text(parts, "login_id");
        String name = text(parts, "claimName");
        String desc = text(parts, "claimDesc");
        String date = text(parts, "claimDate");
        String cat = text(parts, "claimCat");
        Part details = parts.get("claimItemDetails");
        JsonArray items = details == null ? new JsonArray() : JsonParser.parseString(details.text()).getAsJsonArray();
        if (server.findUser("login_id", me) == null || employee(me).size() == 0) {
            return upload("2", "Invalid user.");
        }
        if (empty(name) || empty(desc) || empty(date) || empty(cat)) {
            return upload("2", "Please fill in the claim name, description, date and category.");
        }
        if (items.size() == 0 || items.size() > MAX_ITEMS) {
            return upload("1", "A claim takes 1 to " + MAX_ITEMS + " items.");
        }
        for (int i = 0; i < items.size(); i++) {
            Part file = parts.get("document_" + i);
            JsonObject item = items.get(i).getAsJsonObject();
            if (file == null || file.filename == null) {
                return upload("2", "The receipt of item " + (i + 1) + " is missing.");
            }
            for (String k : new String[]{"claimItem", "amount", "receiptNumber", "description"}) {
                if (empty(str(item, k))) {
                    return upload("2", "Item " + (i + 1) + " is incomplete.");
                }
            }
        }

        JsonObject expense = state();
        String id = String.valueOf(expense.get("next_claim_id").getAsInt());
        expense.addProperty("next_claim_id", Integer.parseInt(id) + 1);
        JsonObject c = new JsonObject();
        c.addProperty("claim_id", id);
        c.addProperty("emp_esn", me);
        c.addProperty("claim_name", name);
        c.addProperty("description", desc);
        c.addProperty("claim_date", date);
        c.addProperty("cat_id", cat);
        c.addProperty("added_date", LocalDate.now().format(DAY));
        c.addProperty("status", "0");
        c.addProperty("payment_status", "0");
        JsonArray stored = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject in = items.get(i).getAsJsonObject();
            Part file = parts.get("document_" + i);
            String fileName = "claim" + id + "_" + i + "_" + file.filename;
            JsonObject f = new JsonObject();
            f.addProperty("claim_id", id);
            f.addProperty("name", file.filename);
            f.addProperty("content_type", file.contentType);
            f.addProperty("size", file.bytes().length);
            f.addProperty("data", Base64.getEncoder().encodeToString(file.bytes()));
            expense.getAsJsonObject("files").add(fileName, f);
            JsonObject item = new JsonObject();
            item.addProperty("itemName", str(in, "claimItem"));
            item.addProperty("amount", str(in, "amount"));
            item.addProperty("receipt", str(in, "receiptNumber"));
            item.addProperty("description", str(in, "description"));
            item.addProperty("document", file.filename);
            item.addProperty("file", fileName);
            stored.add(item);
        }
        c.add("items", stored);
        JsonArray actions = new JsonArray();
        actions.add(action(me, "Created", ""));
        c.add("actions", actions);
        expense.getAsJsonArray("claims").add(c);
        return upload("0", "Claim added successfully.");
    }

    // ---------------------------------------------------------------- state helpers

    private JsonObject state() {
        return server.data().getAsJsonObject("expense");
    }

    private List<JsonObject> claimList() {
        return CrmServer.objects(state().getAsJsonArray("claims"));
    }

    private JsonObject claim(String id) {
        return CrmServer.find(state().getAsJsonArray("claims"), "claim_id", id);
    }

    /** The employee record with this esn (login users: their login_id), or an empty object. */
    private JsonObject employee(String esn) {
        JsonObject e = CrmServer.find(state().getAsJsonArray("employees"), "emp_esn", esn);
        return e == null ? new JsonObject() : e;
    }

    /** The group right ids of a login: the union of group_rights[loginId] over the seed's top-level keys. */
    private List<String> rights(String loginId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> part : server.data().entrySet()) {
            JsonElement v = part.getValue();
            if (loginId == null || !v.isJsonObject() || !v.getAsJsonObject().has("group_rights")) {
                continue;
            }
            JsonElement own = v.getAsJsonObject().getAsJsonObject("group_rights").get(loginId);
            if (own != null) {
                for (JsonElement id : own.getAsJsonArray()) {
                    if (!list.contains(id.getAsString())) {
                        list.add(id.getAsString());
                    }
                }
            }
        }
        return list;
    }

    private JsonObject row(JsonObject c) {
        JsonObject emp = employee(str(c, "emp_esn"));
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : c.getAsJsonArray("items")) {
            try {
                total = total.add(new BigDecimal(str(e.getAsJsonObject(), "amount")));
            } catch (NumberFormatException notANumber) {
                // an amount that is not a number adds nothing
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("claim_id", str(c, "claim_id"));
        out.addProperty("claim_name", str(c, "claim_name"));
        out.addProperty("description", str(c, "description"));
        out.addProperty("added_date", str(c, "added_date"));
        out.addProperty("payment_date", str(c, "claim_date"));
        out.addProperty("total_amount", total.toPlainString());
        out.addProperty("status", str(c, "status"));
        out.addProperty("status_text", STATUS_TEXT[Integer.parseInt(str(c, "status"))]);
        out.addProperty("payment_status", str(c, "payment_status"));
        out.addProperty("payment_status_text", PAYMENT_TEXT[Integer.parseInt(str(c, "payment_status"))]);
        out.addProperty("emp_name", str(emp, "emp_name") + " (" + str(emp, "emp_code") + ")");
        return out;
    }

    private void change(JsonObject c, String status, String by, String remark) {
        c.addProperty("status", status);
        c.getAsJsonArray("actions").add(action(by, status.equals("1") ? "Submitted" : STATUS_TEXT[Integer.parseInt(status)], remark));
    }

    private JsonObject action(String by, String status, String remark) {
        JsonObject a = new JsonObject();
        a.addProperty("date", LocalDateTime.now().format(STAMP));
        a.addProperty("remark", remark == null ? "" : remark);
        a.addProperty("actionBy", str(employee(by), "emp_name"));
        a.addProperty("status", status);
        return a;
    }

    private static JsonObject statusUnderZero(String key, String message) {
        JsonObject status = new JsonObject();
        status.addProperty(key, message);
        JsonObject out = new JsonObject();
        out.add("0", status);
        out.addProperty("mat_key", "");
        return out;
    }

    private static JsonObject upload(String code, String message) {
        JsonObject out = statusUnderZero("status", message);
        out.getAsJsonObject("0").addProperty("statusCode", code);
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean sameDay(String a, String b) {
        try {
            return LocalDate.parse(a.trim(), APP_DATE).equals(LocalDate.parse(b.trim(), APP_DATE));
        } catch (DateTimeParseException e) {
            return a.trim().equals(b.trim());
        }
    }

    // ---------------------------------------------------------------- multipart

    /** One part of a multipart/form-data body; content holds its bytes as ISO-8859-1 chars. */
    private static final class Part {
        String filename;
        String contentType;
        String content;

        String text() {
            return new String(bytes(), StandardCharsets.UTF_8);
        }

        byte[] bytes() {
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Splits the body (its bytes as ISO-8859-1 chars, one per byte) on its boundary (the first line,
     * "--" + boundary); parts by their form name.
     */
    private static Map<String, Part> parseMultipart(String body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + body.substring(0, eol);
        String rest = body.substring(eol + 2);
        for (String chunk : ("\r\n" + rest).split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            Part p = new Part();
            String name = null;
            for (String header : chunk.substring(0, headEnd).split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(header, "name");
                    p.filename = attribute(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            p.content = chunk.substring(headEnd + 4);
            if (name != null) {
                parts.put(name, p);
            }
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : CrmServer.Request.decode(p.text());
    }
}

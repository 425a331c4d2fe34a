/*
 * Part of the stand-in server (crmserver.CrmServer), test-only: the attendance regularization calls
 * of the app's RegularizationActivity screens (hrms_api.php). State: the seed key "regularization"
 * (types, durations, leave durations, half-day types, attendance categories, statuses, and the
 * requests with their action history). The reporting tree is hrms.profiles' reporting_to, group
 * rights are group_rights[login_id] of the seed's top-level keys (2185: the division list), leave
 * names are core.hrms_lookups' id_leave list, employee codes are expense.employees' emp_code.
 *
 * Status: "0" pending (the owner may cancel it with a reason; the owner's manager may approve or
 * reject it with a reason), "1" cancelled by self, "2" approved by reporting, "3" cancelled by
 * reporting, "4" final approval, "5" final cancellation. The app sends dates as d/m/yyyy.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static crmserver.CrmServer.str;

/**
 * Maps eleven hrms_api.php action names onto handlers that read and change the regularization
 * requests kept in the server's shared seed data, resolving the caller from the login_id
 * parameter. The list, search and details handlers keep the requests the caller may see, either
 * their own, those whose owner's reporting_to is the caller, or the same company's for a holder of
 * right 2185, then filter them by overlapping period and other fields, sort them by descending
 * regulazed_id and build display rows with looked-up names, codes and labels. The add handler
 * checks its fields in order, returning on the first failure, then takes next_id, stores dates as
 * ISO strings and appends the new request with a first action of status "0". The cancel and decide
 * handlers accept only a pending request and a non-empty reason, and act sets the new status and
 * appends a timestamped entry to the request's action history, so later details calls show each
 * step.
 */
final class RegularizationCalls {
    private static final String SCRIPT = "hrms_api.php";
    private static final String RIGHT_DIVISION = "2185";
    private static final String NO_RECORD = "No Record Found";
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private final CrmServer server;

    private RegularizationCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        RegularizationCalls c = new RegularizationCalls(s);
        s.route(SCRIPT, "regulaization_list", c::list);
        s.route(SCRIPT, "searchRegularization", r -> c.search(r, false));
        s.route(SCRIPT, "teamRegulizationSearch", r -> c.search(r, true));
        s.route(SCRIPT, "regularizationDetails", c::details);
        s.route(SCRIPT, "cancelRegulization", c::cancel);
        s.route(SCRIPT, "RegulizationApproveByReportee", r -> c.decide(r, "2"));
        s.route(SCRIPT, "RegulizationCancelByReportee", r -> c.decide(r, "3"));
        s.route(SCRIPT, "addRegularization", c::add);
        s.route(SCRIPT, "attendance_category", c::categories);
        s.route(SCRIPT, "leave_name_list", c::leaveNames);
        s.route(SCRIPT, "userList", c::reportees);
    }

    // ---------------------------------------------------------------- lists

    /**
     * listing_type self (own requests), reporting (the reportees') or hr (the company's, right 2185);
     * the division search sends hr with the team search's plain ser_request_date and periods.
     */
    private Object list(CrmServer.Request r) {
        JsonObject me = user(r);
        String scope = value(r.param("listing_type"));
        LocalDate from = appDate(r.rawParam("ser_from_period"));
        LocalDate to = appDate(r.rawParam("ser_to_period"));
        LocalDate requested = appDate(r.rawParam("ser_request_date"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : requests()) {
            if (me != null && inScope(me, q, scope) && inDates(q, from, to, requested)) {
                rows.add(q);
            }
        }
        return listAnswer(rows);
    }

    /**
     * searchRegularization (own requests; periods Base64, the rest plain) or teamRegulizationSearch
     * (the reportees'; all plain, plus emp_search_name and ser_request_date). Empty filters match
     * everything; the period keeps requests that overlap it.
     */
    private Object search(CrmServer.Request r, boolean team) {
        JsonObject me = user(r);
        LocalDate from = appDate(team ? r.rawParam("ser_from_period") : r.param("ser_from_period"));
        LocalDate to = appDate(team ? r.rawParam("ser_to_period") : r.param("ser_to_period"));
        String type = value(r.rawParam("rec_type"));
        String status = value(r.rawParam("ser_status"));
        String duration = value(r.rawParam("ser_duration_type"));
        String category = value(r.rawParam(team ? "ser_category_type" : "Search_Categoyr_Type"));
        LocalDate requested = team ? appDate(r.rawParam("ser_request_date")) : null;
        String name = team ? value(r.rawParam("emp_search_name")).toLowerCase() : "";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : requests()) {
            if (me == null || !inScope(me, q, team ? "reporting" : "self") || !inDates(q, from, to, requested)
                    || (!type.isEmpty() && !type.equals(str(q, "regulazed_type")))
                    || (!status.isEmpty() && !status.equals(str(q, "status")))
                    || (!duration.isEmpty() && !duration.equals(str(q, str(q, "regulazed_type").equals("0") ? "duration_type" : "leave_type")))
                    || (!category.isEmpty() && !category.equals(str(q, "category_id")))
                    || !name(str(q, "login_id")).toLowerCase().contains(name)) {
                continue;
            }
            rows.add(q);
        }
        return listAnswer(rows);
    }

    /** The period keeps requests that overlap it; a null bound or request date matches everything. */
    private static boolean inDates(JsonObject q, LocalDate from, LocalDate to, LocalDate requested) {
        return (from == null || !LocalDate.parse(str(q, "to_date")).isBefore(from))
                && (to == null || !LocalDate.parse(str(q, "from_date")).isAfter(to))
                && (requested == null || requested.toString().equals(str(q, "requested")));
    }

    private boolean inScope(JsonObject me, JsonObject q, String scope) {
        String myId = str(me, "login_id");
        String owner = str(q, "login_id");
        switch (scope) {
            case "self":
                return owner.equals(myId);
            case "reporting":
                return myId.equals(reportingTo(owner));
            case "hr":
                JsonObject ownerUser = server.findUser("login_id", owner);
                return rights(myId).contains(RIGHT_DIVISION) && ownerUser != null
                        && str(ownerUser, "company_id").equals(str(me, "company_id"));
            default:
                return false;
        }
    }

    /** Newest request first; status "1" with the rows, or "0" and found_status when there are none. */
    private JsonObject listAnswer(List<JsonObject> rows) {
        rows.sort((a, b) -> Integer.parseInt(str(b, "regulazed_id")) - Integer.parseInt(str(a, "regulazed_id")));
        JsonArray data = new JsonArray();
        for (JsonObject q : rows) {
            data.add(row(q));
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", rows.isEmpty() ? "0" : "1");
        out.addProperty("found_status", rows.isEmpty() ? NO_RECORD : "");
        out.add("data", data);
        return out;
    }

    private JsonObject row(JsonObject q) {
        String owner = str(q, "login_id");
        boolean leave = str(q, "regulazed_type").equals("1");
        JsonObject out = new JsonObject();
        out.addProperty("regulazed_id", str(q, "regulazed_id"));
        out.addProperty("regulazed_type", str(q, "regulazed_type"));
        out.addProperty("emp_id", owner);
        out.addProperty("emp_name", name(owner));
        out.addProperty("emp_code", code(owner));
        out.addProperty("status", str(q, "status"));
        out.addProperty("status_text", label("statuses", str(q, "status")));
        out.addProperty("from_datetime", shown(str(q, "from_date"), str(q, "from_time")));
        out.addProperty("to_datetime", shown(str(q, "to_date"), str(q, "to_time")));
        out.addProperty("duration_type", str(q, "duration_type"));
        out.addProperty("duration_type_text", label("durations", str(q, "duration_type")));
        out.addProperty("leave_type", str(q, "leave_type"));
        out.addProperty("leave_type_text", label("leave_durations", str(q, "leave_type")));
        out.addProperty("half_day_type", str(q, "half_day_type"));
        out.addProperty("half_day_type_text", label("half_day_types", str(q, "half_day_type")));
        out.addProperty("category_id", str(q, "category_id"));
        out.addProperty("category_id_text", leave ? leaveName(str(q, "category_id")) : categoryName(str(q, "category_id")));
        out.addProperty("requeste_date", LocalDate.parse(str(q, "requested")).format(DAY));
        out.addProperty("reason", str(q, "reason"));
        return out;
    }

    // ---------------------------------------------------------------- one request

    /** reg_id and type (Base64): the type's name and the request's actions, for its owner, manager or HR. */
    private Object details(CrmServer.Request r) {
        JsonObject me = user(r);
        JsonObject q = request(r.param("reg_id"));
        JsonObject out = new JsonObject();
        if (me == null || q == null || !str(q, "regulazed_type").equals(value(r.param("type")))
                || !(inScope(me, q, "self") || inScope(me, q, "reporting") || inScope(me, q, "hr"))) {
            out.addProperty("status", "0");
            out.addProperty("found_status", NO_RECORD);
            out.add("data", new JsonArray());
            return out;
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("actions")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("remark", str(a, "remark"));
            row.addProperty("status_name", label("statuses", str(a, "status")));
            row.addProperty("action_datetime", str(a, "at"));
            row.addProperty("emp_name", name(str(a, "by")));
            row.addProperty("status", str(a, "status"));
            row.addProperty("emp_id", str(a, "by"));
            data.add(row);
        }
        out.addProperty("status", "1");
        out.addProperty("found_status", "");
        out.addProperty("type", label("types", str(q, "regulazed_type")));
        out.add("data", data);
        return out;
    }

    /** The owner cancels a pending request: reg_id and reasion plain; the reason is required. */
    private Object cancel(CrmServer.Request r) {
        JsonObject me = user(r);
        JsonObject q = request(value(r.rawParam("reg_id")));
        String reason = value(r.rawParam("reasion"));
        if (me == null || q == null || !inScope(me, q, "self")) {
            return msg("No such regularization");
        }
        if (!str(q, "status").equals("0")) {
            return msg("Only a pending regularization can be cancelled");
        }
        if (reason.isEmpty()) {
            return msg("Please enter the reason");
        }
        act(q, "1", str(me, "login_id"), reason);
        return msg("Regularization cancelled successfully");
    }

    /** The owner's manager approves ("2") or rejects ("3") a pending request: reg_id, emp_id, reasion plain. */
    private Object decide(CrmServer.Request r, String decision) {
        JsonObject me = user(r);
        JsonObject q = request(value(r.rawParam("reg_id")));
        String reason = value(r.rawParam("reasion"));
        if (me == null || q == null || !inScope(me, q, "reporting") || !str(q, "login_id").equals(value(r.rawParam("emp_id")))) {
            return msg("No such regularization");
        }
        String verb = decision.equals("2") ? "approved" : "rejected";
        if (!str(q, "status").equals("0")) {
            return msg("Only a pending regularization can be " + verb);
        }
        if (reason.isEmpty()) {
            return msg("Please enter the reason");
        }
        act(q, decision, str(me, "login_id"), reason);
        return msg("Regularization " + verb + " successfully");
    }

    /**
     * A new pending request of the caller (all values Base64). Attendance (req_type 0): duration_type,
     * category_type, then from_date/to_date (day based) or from_date_time/to_date_time with from_hr,
     * from_min, to_date_hr, to_date_min (time based). Leave (1): leave_type, leave_name, then
     * leave_from_date/leave_to_date (full day) or leave_half_date and half_day_type (half day).
     * reason always. The first missing or wrong field is refused with status "0".
     */
    private Object add(CrmServer.Request r) {
        JsonObject me = user(r);
        if (me == null) {
            return added("0", "Invalid login id");
        }
        String type = value(r.param("req_type"));
        JsonObject q = new JsonObject();
        q.addProperty("regulazed_type", type);
        q.addProperty("duration_type", "");
        q.addProperty("leave_type", "");
        q.addProperty("half_day_type", "");
        q.addProperty("from_time", "");
        q.addProperty("to_time", "");
        LocalDateTime from;
        LocalDateTime to;
        if (type.equals("0")) {
            String duration = value(r.param("duration_type"));
            String category = value(r.param("category_type"));
            if (!state().getAsJsonObject("durations").has(duration)) {
                return added("0", "Please select the duration type");
            }
            if (categoryName(category).isEmpty()) {
                return added("0", "Please select the attendance category");
            }
            boolean timeBased = duration.equals("1");
            from = dateTime(r, timeBased ? "from_date_time" : "from_date", timeBased ? "from_hr" : null, "from_min");
            to = dateTime(r, timeBased ? "to_date_time" : "to_date", timeBased ? "to_date_hr" : null, "to_date_min");
            if (from == null || to == null) {
                return added("0", timeBased ? "Please select the from and to dates and times" : "Please select the from and to dates");
            }
            if (timeBased ? !to.isAfter(from) : to.isBefore(from)) {
                return added("0", timeBased ? "The to time must be after the from time" : "The to date must not be before the from date");
            }
            q.addProperty("duration_type", duration);
            q.addProperty("category_id", category);
            if (timeBased) {
                q.addProperty("from_time", from.toLocalTime().toString());
                q.addProperty("to_time", to.toLocalTime().toString());
            }
        } else if (type.equals("1")) {
            String duration = value(r.param("leave_type"));
            String leave = value(r.param("leave_name"));
            if (!state().getAsJsonObject("leave_durations").has(duration)) {
                return added("0", "Please select the duration type");
            }
            if (leaveName(leave).isEmpty()) {
                return added("0", "Please select the leave name");
            }
            if (duration.equals("1")) {
                String half = value(r.param("half_day_type"));
                from = to = dateTime(r, "leave_half_date", null, null);
                if (from == null) {
                    return added("0", "Please select the date");
                }
                if (!state().getAsJsonObject("half_day_types").has(half)) {
                    return added("0", "Please select the half");
                }
                q.addProperty("half_day_type", half);
            } else {
                from = dateTime(r, "leave_from_date", null, null);
                to = dateTime(r, "leave_to_date", null, null);
                if (from == null || to == null) {
                    return added("0", "Please select the from and to dates");
                }
                if (to.isBefore(from)) {
                    return added("0", "The to date must not be before the from date");
                }
            }
            q.addProperty("leave_type", duration);
            q.addProperty("category_id", leave);
        } else {
            return added("0", "Please select the regularization type");
        }
        String reason = value(r.param("reason"));
        if (reason.isEmpty()) {
            return added("0", "Please enter the reason");
        }
        JsonObject s = state();
        int id = s.get("next_id").getAsInt();
        s.addProperty("next_id", id + 1);
        q.addProperty("regulazed_id", String.valueOf(id));
        q.addProperty("login_id", str(me, "login_id"));
        q.addProperty("from_date", from.toLocalDate().toString());
        q.addProperty("to_date", to.toLocalDate().toString());
        q.addProperty("requested", LocalDate.now().toString());
        q.addProperty("reason", reason);
        q.add("actions", new JsonArray());
        act(q, "0", str(me, "login_id"), reason);
        s.getAsJsonArray("requests").add(q);
        return added("1", "Regularization request added successfully");
    }

    // ---------------------------------------------------------------- lookups

    private Object categories(CrmServer.Request r) {
        JsonObject out = new JsonObject();
        out.addProperty("status", user(r) == null ? "Invalid login id" : "1");
        out.add("data", state().getAsJsonArray("categories").deepCopy());
        return out;
    }

    private Object leaveNames(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : leaves()) {
            JsonObject row = new JsonObject();
            row.addProperty("leave_id", str(e.getAsJsonObject(), "leaveId"));
            row.addProperty("leave_name", str(e.getAsJsonObject(), "leaveName"));
            data.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", user(r) == null ? "Invalid login id" : "1");
        out.add("data", data);
        return out;
    }

    /** userList: the caller's reportees, for the team search. */
    private Object reportees(CrmServer.Request r) {
        JsonObject me = user(r);
        JsonArray data = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (me != null && str(me, "login_id").equals(reportingTo(str(u, "login_id")))) {
                JsonObject row = new JsonObject();
                row.addProperty("srno", data.size() + 1);
                row.addProperty("login_mast_id", str(u, "login_id"));
                row.addProperty("esn_no", str(u, "login_id"));
                row.addProperty("emp_code", code(str(u, "login_id")));
                row.addProperty("emp_name", str(u, "client_name"));
                row.addProperty("emp_designation", str(u, "designation_name"));
                data.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject state() {
        return server.data().getAsJsonObject("regularization");
    }

    private List<JsonObject> requests() {
        return CrmServer.objects(state().getAsJsonArray("requests"));
    }

    private JsonObject request(String id) {
        return CrmServer.find(state().getAsJsonArray("requests"), "regulazed_id", id);
    }

    private static void act(JsonObject q, String status, String by, String remark) {
        q.addProperty("status", status);
        JsonObject a = new JsonObject();
        a.addProperty("status", status);
        a.addProperty("remark", remark);
        a.addProperty("by", by);
        a.addProperty("at", LocalDateTime.now().format(STAMP));
        q.getAsJsonArray("actions").add(a);
    }

    private JsonObject user(CrmServer.Request r) {
        return server.findUser("login_id", r.param("login_id"));
    }

    private String name(String loginId) {
        JsonObject u = server.findUser("login_id", loginId);
        return u == null ? "" : str(u, "client_name");
    }

    /** The employee code of expense.employees. */
    private String code(String loginId) {
        for (JsonElement e : server.data().getAsJsonObject("expense").getAsJsonArray("employees")) {
            if (str(e.getAsJsonObject(), "emp_esn").equals(loginId)) {
                return str(e.getAsJsonObject(), "emp_code");
            }
        }
        return "";
    }

    /** The manager's login_id: hrms.profiles[loginId].reporting_to. */
    private String reportingTo(String loginId) {
        JsonElement p = server.data().getAsJsonObject("hrms").getAsJsonObject("profiles").get(loginId);
        return p == null ? "" : str(p.getAsJsonObject(), "reporting_to");
    }

    /** The group right ids of a login: the union of group_rights[loginId] over the seed's top-level keys. */
    private List<String> rights(String loginId) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> part : server.data().entrySet()) {
            JsonElement v = part.getValue();
            if (!v.isJsonObject() || !v.getAsJsonObject().has("group_rights")) {
                continue;
            }
            JsonElement own = v.getAsJsonObject().getAsJsonObject("group_rights").get(loginId);
            if (own != null) {
                for (JsonElement id : own.getAsJsonArray()) {
                    list.add(id.getAsString());
                }
            }
        }
        return list;
    }

    private String label(String table, String code) {
        return code.isEmpty() ? "" : str(state().getAsJsonObject(table), code);
    }

    private String categoryName(String id) {
        for (JsonElement e : state().getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** core.hrms_lookups' id_leave list: {leaveId, leaveName}. */
    private JsonArray leaves() {
        for (JsonElement e : server.data().getAsJsonObject("core").getAsJsonObject("hrms_lookups").getAsJsonArray("lists")) {
            if (str(e.getAsJsonObject(), "id").equals("id_leave")) {
                return e.getAsJsonObject().getAsJsonArray("value");
            }
        }
        return new JsonArray();
    }

    private String leaveName(String id) {
        for (JsonElement e : leaves()) {
            if (str(e.getAsJsonObject(), "leaveId").equals(id)) {
                return str(e.getAsJsonObject(), "leaveName");
            }
        }
        return "";
    }

    /** dd-MM-yyyy, with " HH:mm" when there is a time. */
    private static String shown(String date, String time) {
        return LocalDate.parse(date).format(DAY) + (time.isEmpty() ? "" : " " + time);
    }

    /** The Base64 date (d/m/yyyy) of dateKey at hour:minute (or midnight when hourKey is null), or null. */
    private static LocalDateTime dateTime(CrmServer.Request r, String dateKey, String hourKey, String minuteKey) {
        LocalDate date = appDate(r.param(dateKey));
        if (date == null) {
            return null;
        }
        if (hourKey == null) {
            return date.atStartOfDay();
        }
        try {
            return date.atTime(LocalTime.of(Integer.parseInt(value(r.param(hourKey))), Integer.parseInt(value(r.param(minuteKey)))));
        } catch (RuntimeException notATime) {
            return null;
        }
    }

    private static LocalDate appDate(String s) {
        try {
            return value(s).isEmpty() ? null : LocalDate.parse(value(s), APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String value(String v) {
        return v == null ? "" : v.trim();
    }

    private static JsonObject msg(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("msg", message);
        return out;
    }

    private static JsonObject added(String status, String message) {
        JsonObject out = msg(message);
        out.addProperty("status", status);
        return out;
    }
}

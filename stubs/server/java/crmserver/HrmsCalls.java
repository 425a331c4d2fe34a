/*
 * Part of the stand-in CRM server (see CrmServer): the HRMS module's attendance, leave and
 * profile calls (module 7, script hrms_api.php). State lives under the seed key "hrms": office
 * start time and late reasons, per-user leave balances, attendance days with their punches,
 * applied leaves, group rights, profiles (reporting_to names the manager), countries and states.
 * Leave names, leave types and statuses are the Leave_search lists of CoreCalls
 * (core.hrms_lookups), read from there. Dates are kept as yyyy-MM-dd, times as HH:mm:ss.
 * Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static crmserver.CrmServer.find;
import static crmserver.CrmServer.str;

final class HrmsCalls {
    private static final String SCRIPT = "hrms_api.php";
    private static final int PAGE_SIZE = 10;
    private static final String PENDING = "Pending";
    /** How the app sends dates (LeaveApply, the applied-leave search): d/m/yyyy, no padding. */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");
    /** How leave dates are shown. */
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final CrmServer server;

    private HrmsCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        HrmsCalls c = new HrmsCalls(s);
        s.route(SCRIPT, "attendance_details", c::attendanceDetails);
        s.route(SCRIPT, "attendance_start_close", c::startClose);
        s.route(SCRIPT, "attendance_leaveDetails", c::leaveDetails);
        s.route(SCRIPT, "attendance_leave_Balance", c::leaveBalance);
        s.route(SCRIPT, "attendance_leave_apply", c::applyLeave);
        s.route(SCRIPT, "attendance_applied_leave", c::appliedLeaves);
        s.route(SCRIPT, "Searching_item", c::searchLeaves);
        s.route(SCRIPT, "attendance_applied_leave_cancel", c::cancelOrDecide);
        s.route(SCRIPT, "grouprights", c::groupRights);
        s.route(SCRIPT, "user_profile", c::profile);
        s.route(SCRIPT, "country_list", c::countries);
        s.route(SCRIPT, "state_list", c::states);
    }

    // ---------------------------------------------------------------- attendance

    /**
     * With day_details_id: that day's punches and total. Otherwise the month's days (month =
     * yyyy-MM) and today's state: status "0" no punch today, "1" checked in, "2" checked out.
     */
    private Object attendanceDetails(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String loginId = str(user, "login_id");
        JsonObject out = new JsonObject();
        JsonObject attendance = new JsonObject();
        out.add("attendace", attendance);
        JsonArray rows = new JsonArray();
        String dayId = r.param("day_details_id");
        if (dayId != null) {
            JsonObject day = find(hrms().getAsJsonArray("days"), "day_details_id", dayId);
            long total = 0;
            if (day != null && str(day, "login_id").equals(loginId)) {
                for (JsonElement e : day.getAsJsonArray("punches")) {
                    JsonObject p = e.getAsJsonObject();
                    long minutes = minutes(p);
                    total += minutes;
                    JsonObject row = new JsonObject();
                    row.addProperty("date", str(day, "date"));
                    row.addProperty("workingHours", hours(minutes));
                    row.addProperty("start_time", str(p, "start_time"));
                    row.addProperty("close_time", str(p, "close_time"));
                    row.addProperty("preview_status", "");
                    rows.add(row);
                }
            }
            attendance.add("attendance", rows);
            attendance.addProperty("TotalWorkingHrs", hours(total));
            return out;
        }
        JsonObject today = day(loginId, LocalDate.now().toString());
        String status = "0";
        if (today != null) {
            status = openPunch(today) != null ? "1" : "2";
        }
        attendance.addProperty("status", status);
        attendance.addProperty("StartTime", today == null ? "" : firstStart(today));
        attendance.addProperty("closeTime", today == null ? "" : lastClose(today));
        String month = r.param("month") == null ? "" : r.param("month");
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement e : hrms().getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "login_id").equals(loginId) && str(d, "date").startsWith(month + "-")) {
                days.add(d);
            }
        }
        days.sort(Comparator.comparing(d -> str(d, "date")));
        for (JsonObject d : days) {
            JsonArray punches = d.getAsJsonArray("punches");
            JsonObject first = punches.get(0).getAsJsonObject();
            JsonObject last = punches.get(punches.size() - 1).getAsJsonObject();
            long minutes = 0;
            for (JsonElement p : punches) {
                minutes += minutes(p.getAsJsonObject());
            }
            JsonObject row = new JsonObject();
            row.addProperty("preview_status", "");
            row.addProperty("date", str(d, "date"));
            row.addProperty("working_hours", hours(minutes));
            row.addProperty("Delay", str(d, "delay"));
            row.addProperty("start_time", str(first, "start_time"));
            row.addProperty("close_time", lastClose(d));
            row.addProperty("address", "");
            row.addProperty("location_in", str(first, "lat") + "," + str(first, "lon"));
            row.addProperty("location_out", str(last, "close_time").isEmpty() ? ""
                    : str(last, "close_lat") + "," + str(last, "close_lon"));
            row.addProperty("day_details_id", str(d, "day_details_id"));
            rows.add(row);
        }
        if (rows.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("preview_status", "No Record Found");
            rows.add(none);
        }
        attendance.add("attendance", rows);
        return out;
    }

    /**
     * time (plain) "1" checks in, "2" checks out, with lat and lon. The day's first check-in
     * after office_start is late: without late_reason it is refused with flag 3 and the reasons
     * to pick from; with one it is recorded with its delay.
     */
    private Object startClose(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String loginId = str(user, "login_id");
        String time = r.rawParam("time");
        LocalTime now = LocalTime.now().withNano(0);
        String today = LocalDate.now().toString();
        JsonObject day = day(loginId, today);
        JsonObject open = day == null ? null : openPunch(day);
        JsonObject status = new JsonObject();
        JsonObject out = new JsonObject();
        out.add("attendance_status", status);
        if ("1".equals(time)) {
            if (open != null) {
                return flag(out, status, "0", "You have already checked in at " + str(open, "start_time"));
            }
            String reason = r.param("late_reason");
            LocalTime start = LocalTime.parse(str(hrms(), "office_start"));
            String delay = "";
            if (day == null && LocalTime.now().isAfter(start)) {
                delay = hours(Duration.between(start, now).toMinutes());
                if (reason == null || reason.trim().isEmpty()) {
                    status.addProperty("flag", "3");
                    status.addProperty("msg", "You are late by " + delay + ", please give a reason");
                    status.addProperty("delay", delay);
                    status.addProperty("late_time", delay);
                    JsonArray list = new JsonArray();
                    for (JsonElement e : hrms().getAsJsonArray("late_reasons")) {
                        JsonObject o = new JsonObject();
                        o.addProperty("name", e.getAsString());
                        list.add(o);
                    }
                    status.add("late_list", list);
                    return out;
                }
            }
            if (day == null) {
                day = new JsonObject();
                day.addProperty("day_details_id", nextId(hrms().getAsJsonArray("days"), "day_details_id"));
                day.addProperty("login_id", loginId);
                day.addProperty("date", today);
                day.addProperty("delay", delay);
                day.addProperty("late_reason", delay.isEmpty() ? "" : reason.trim());
                day.add("punches", new JsonArray());
                hrms().getAsJsonArray("days").add(day);
            }
            JsonObject punch = new JsonObject();
            punch.addProperty("start_time", now.format(TIME));
            punch.addProperty("close_time", "");
            punch.addProperty("lat", r.param("lat"));
            punch.addProperty("lon", r.param("lon"));
            day.getAsJsonArray("punches").add(punch);
            status.addProperty("flag", "1");
            status.addProperty("msg", "Checked in");
            status.addProperty("start_time", str(punch, "start_time"));
            return out;
        }
        if ("2".equals(time)) {
            if (open == null) {
                return flag(out, status, "0", "You have not checked in");
            }
            open.addProperty("close_time", now.format(TIME));
            open.addProperty("close_lat", r.param("lat"));
            open.addProperty("close_lon", r.param("lon"));
            status.addProperty("flag", "2");
            status.addProperty("msg", "Checked out");
            status.addProperty("start_time", firstStart(day));
            status.addProperty("close_time", str(open, "close_time"));
            return out;
        }
        return flag(out, status, "0", "Unknown attendance action");
    }

    private static JsonObject flag(JsonObject out, JsonObject status, String flag, String msg) {
        status.addProperty("flag", flag);
        status.addProperty("msg", msg);
        return out;
    }

    private JsonObject day(String loginId, String date) {
        for (JsonElement e : hrms().getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "login_id").equals(loginId) && str(d, "date").equals(date)) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject openPunch(JsonObject day) {
        for (JsonElement e : day.getAsJsonArray("punches")) {
            if (str(e.getAsJsonObject(), "close_time").isEmpty()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String firstStart(JsonObject day) {
        return str(day.getAsJsonArray("punches").get(0).getAsJsonObject(), "start_time");
    }

    private static String lastClose(JsonObject day) {
        String close = "";
        for (JsonElement e : day.getAsJsonArray("punches")) {
            close = str(e.getAsJsonObject(), "close_time");
        }
        return close;
    }

    /** Minutes of a closed punch; an open one counts 0. */
    private static long minutes(JsonObject punch) {
        if (str(punch, "close_time").isEmpty()) {
            return 0;
        }
        return Duration.between(LocalTime.parse(str(punch, "start_time")),
                LocalTime.parse(str(punch, "close_time"))).toMinutes();
    }

    private static String hours(long minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    // ---------------------------------------------------------------- leave balances

    /** The user's remaining balance of each leave, in the order of the Leave_search leave list. */
    private Object leaveDetails(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        JsonArray rows = new JsonArray();
        JsonArray balances = balances(str(user, "login_id"));
        for (JsonElement e : lookup("id_leave")) {
            JsonObject b = find(balances, "leaveId", str(e.getAsJsonObject(), "leaveId"));
            if (b != null) {
                JsonObject row = new JsonObject();
                row.addProperty("leaveName", str(e.getAsJsonObject(), "leaveName"));
                row.addProperty("leaveBalance", number(remaining(str(user, "login_id"), b)));
                row.addProperty("flag", "");
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("flag", "There is no leave");
            rows.add(none);
        }
        JsonObject out = new JsonObject();
        out.add("leaveDetails", rows);
        return out;
    }

    /** leave_balance_emp_id's balance table: a header row, then one row per leave. */
    private Object leaveBalance(CrmServer.Request r) {
        if (user(r) == null) {
            return CrmServer.failure("Invalid login id");
        }
        String empId = r.param("leave_balance_emp_id");
        JsonArray balances = balances(empId);
        JsonObject out = new JsonObject();
        if (balances.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("flag", "No leave balance found");
            out.add("leaveBalance", none);
            return out;
        }
        JsonArray rows = new JsonArray();
        rows.add(balanceRow("Leave", "Alloted", "Opening", "Taken", "Forwarded", "Remaining"));
        double totalTaken = 0;
        for (JsonElement e : lookup("id_leave")) {
            JsonObject leave = e.getAsJsonObject();
            JsonObject b = find(balances, "leaveId", str(leave, "leaveId"));
            if (b != null) {
                double taken = taken(empId, str(leave, "leaveId"));
                totalTaken += taken;
                rows.add(balanceRow(str(leave, "leaveName"), str(b, "alloted_leave"), str(b, "opening_balance"),
                        number(taken), str(b, "carry_forwarded"), number(remaining(empId, b))));
            }
        }
        out.add("leaveBalance", rows);
        out.addProperty("totalTakenLeaveyear", number(totalTaken));
        return out;
    }

    private static JsonObject balanceRow(String name, String alloted, String opening, String taken, String forwarded,
                                         String remaining) {
        JsonObject row = new JsonObject();
        row.addProperty("leaveName", name);
        row.addProperty("alloted_leave", alloted);
        row.addProperty("opening_balance", opening);
        row.addProperty("token_leave", taken);
        row.addProperty("carry_forwarded", forwarded);
        row.addProperty("remaining_leave", remaining);
        return row;
    }

    private JsonArray balances(String loginId) {
        JsonElement b = hrms().getAsJsonObject("balances").get(loginId == null ? "" : loginId);
        return b == null ? new JsonArray() : b.getAsJsonArray();
    }

    /** Days of approved leaves of this kind. */
    private double taken(String loginId, String leaveId) {
        double days = 0;
        for (JsonElement e : hrms().getAsJsonArray("applied_leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "login_id").equals(loginId) && str(l, "leave").equals(leaveId)
                    && str(l, "status").equals("Approved")) {
                days += days(l);
            }
        }
        return days;
    }

    private double remaining(String loginId, JsonObject balance) {
        return Double.parseDouble(str(balance, "opening_balance")) + Double.parseDouble(str(balance, "alloted_leave"))
                + Double.parseDouble(str(balance, "carry_forwarded")) - taken(loginId, str(balance, "leaveId"));
    }

    /** Half-day leaves count 0.5, others the days from..to inclusive. */
    private double days(JsonObject leave) {
        if (isHalfDay(str(leave, "leave_type"))) {
            return 0.5;
        }
        return ChronoUnit.DAYS.between(LocalDate.parse(str(leave, "from")), LocalDate.parse(str(leave, "to"))) + 1;
    }

    private boolean isHalfDay(String typeId) {
        JsonObject type = find(lookup("id_leave_type"), "leaveTypeId", typeId);
        return type != null && str(type, "leaveTypeName").toLowerCase().contains("half");
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // ---------------------------------------------------------------- applied leaves

    /**
     * A new application: id_leave, id_leave_type, fromDate, toDate (d/m/yyyy), leaveHalf (half
     * days), leave_reason, leave_address, contact_no. Stored as Pending.
     */
    private Object applyLeave(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String leave = value(r, "id_leave");
        String type = value(r, "id_leave_type");
        String half = value(r, "leaveHalf");
        String reason = value(r, "leave_reason");
        String address = value(r, "leave_address");
        String contact = value(r, "contact_no");
        if (find(lookup("id_leave"), "leaveId", leave) == null) {
            return status("Please select the leave name");
        }
        if (find(lookup("id_leave_type"), "leaveTypeId", type) == null) {
            return status("Please select the leave type");
        }
        LocalDate from = appDate(value(r, "fromDate"));
        LocalDate to = appDate(value(r, "toDate"));
        if (from == null || to == null || to.isBefore(from)) {
            return status("Please give valid dates");
        }
        if (isHalfDay(type) && (half.isEmpty() || !from.equals(to))) {
            return status("Please select the half of the day");
        }
        if (reason.isEmpty() || address.isEmpty() || contact.isEmpty()) {
            return status("Reason, address and contact number are required");
        }
        JsonArray leaves = hrms().getAsJsonArray("applied_leaves");
        JsonObject l = new JsonObject();
        l.addProperty("leaveId", nextId(leaves, "leaveId"));
        l.addProperty("login_id", str(user, "login_id"));
        l.addProperty("leave", leave);
        l.addProperty("leave_type", type);
        l.addProperty("from", from.toString());
        l.addProperty("to", to.toString());
        l.addProperty("half", isHalfDay(type) ? half : "");
        l.addProperty("reason", reason);
        l.addProperty("address", address);
        l.addProperty("contact", contact);
        l.addProperty("status", PENDING);
        l.addProperty("remark", "");
        l.addProperty("document", "");
        leaves.add(l);
        return status("Success");
    }

    /**
     * selfReporting "self": the user's own leaves, newest first; "reporting": the pending leaves
     * of those who report to the user. Pages of PAGE_SIZE by recordLimit (0, 1, ...).
     */
    private Object appliedLeaves(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String loginId = str(user, "login_id");
        boolean reporting = "reporting".equals(r.param("selfReporting"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : hrms().getAsJsonArray("applied_leaves")) {
            JsonObject l = e.getAsJsonObject();
            boolean mine = reporting ? loginId.equals(reportingTo(str(l, "login_id"))) && str(l, "status").equals(PENDING)
                    : str(l, "login_id").equals(loginId);
            if (mine) {
                list.add(l);
            }
        }
        return page(list, r, reporting);
    }

    /**
     * The user's own leaves filtered by id_leave, id_month (1-12, month of the start), id_status,
     * id_leave_type, fromDate..toDate (overlap) and leaveDate (covered); empty filters match all.
     */
    private Object searchLeaves(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String leave = value(r, "id_leave");
        String month = value(r, "id_month");
        JsonObject status = find(lookup("id_status"), "statuId", value(r, "id_status"));
        String type = value(r, "id_leave_type");
        LocalDate from = appDate(value(r, "fromDate"));
        LocalDate to = appDate(value(r, "toDate"));
        LocalDate on = appDate(value(r, "leaveDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : hrms().getAsJsonArray("applied_leaves")) {
            JsonObject l = e.getAsJsonObject();
            LocalDate lFrom = LocalDate.parse(str(l, "from"));
            LocalDate lTo = LocalDate.parse(str(l, "to"));
            if (str(l, "login_id").equals(str(user, "login_id"))
                    && (leave.isEmpty() || str(l, "leave").equals(leave))
                    && (month.isEmpty() || month.equals(String.valueOf(lFrom.getMonthValue())))
                    && (status == null || str(l, "status").equalsIgnoreCase(str(status, "statuName")))
                    && (type.isEmpty() || str(l, "leave_type").equals(type))
                    && (from == null || !lTo.isBefore(from))
                    && (to == null || !lFrom.isAfter(to))
                    && (on == null || (!on.isBefore(lFrom) && !on.isAfter(lTo)))) {
                list.add(l);
            }
        }
        return page(list, r, false);
    }

    private Object page(List<JsonObject> list, CrmServer.Request r, boolean withEmployee) {
        list.sort(Comparator.comparing((JsonObject l) -> Integer.parseInt(str(l, "leaveId"))).reversed());
        int page = 0;
        try {
            page = Integer.parseInt(value(r, "recordLimit"));
        } catch (NumberFormatException ignored) {
            // the first page
        }
        JsonObject out = new JsonObject();
        int first = page * PAGE_SIZE;
        if (first >= list.size()) {
            JsonObject none = new JsonObject();
            none.addProperty("foundStatus", "No Record Found");
            out.add("0", none);
            return out;
        }
        JsonArray rows = new JsonArray();
        for (JsonObject l : list.subList(first, Math.min(list.size(), first + PAGE_SIZE))) {
            rows.add(leaveRow(l, withEmployee));
        }
        out.add("0", rows);
        return out;
    }

    private JsonObject leaveRow(JsonObject l, boolean withEmployee) {
        JsonObject owner = server.findUser("login_id", str(l, "login_id"));
        JsonObject leave = find(lookup("id_leave"), "leaveId", str(l, "leave"));
        JsonObject type = find(lookup("id_leave_type"), "leaveTypeId", str(l, "leave_type"));
        JsonObject row = new JsonObject();
        row.addProperty("leaveId", str(l, "leaveId"));
        row.addProperty("leaveName", leave == null ? "" : str(leave, "leaveName"));
        row.addProperty("leaveFullHalf", type == null ? "" : str(type, "leaveTypeName"));
        row.addProperty("approve", str(l, "status"));
        row.addProperty("fromDate", LocalDate.parse(str(l, "from")).format(SHOWN_DATE));
        row.addProperty("toDate", LocalDate.parse(str(l, "to")).format(SHOWN_DATE));
        row.addProperty("leaveHalf", str(l, "half"));
        row.addProperty("no_of_days", number(days(l)));
        row.addProperty("otherHolidays", "");
        row.addProperty("leave_reason", str(l, "reason"));
        row.addProperty("leave_address", str(l, "address"));
        row.addProperty("contact_no", str(l, "contact"));
        row.addProperty("remark", str(l, "remark"));
        row.addProperty("documentPath", str(l, "document"));
        row.addProperty("profile_pic", owner == null ? "" : str(owner, "image"));
        row.addProperty("empName", owner == null ? "" : str(owner, "client_name"));
        if (withEmployee) {
            row.addProperty("emp_id", str(l, "login_id"));
            row.addProperty("designation", owner == null ? "" : str(owner, "designation_name"));
        }
        return row;
    }

    /**
     * selfReporting "self": the user cancels a pending leave of their own. "reporting": the
     * manager approves or cancels (approvedRejectFlag) a pending leave of a reportee, with a
     * required approveRejectRemark.
     */
    private Object cancelOrDecide(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        String loginId = str(user, "login_id");
        JsonObject l = find(hrms().getAsJsonArray("applied_leaves"), "leaveId", value(r, "appliedLeaveId"));
        boolean reporting = "reporting".equals(r.param("selfReporting"));
        if (l == null || !(reporting ? loginId.equals(reportingTo(str(l, "login_id")))
                : str(l, "login_id").equals(loginId))) {
            return status("No such leave");
        }
        if (!str(l, "status").equals(PENDING)) {
            return status("This leave is already " + str(l, "status").toLowerCase());
        }
        if (!reporting) {
            l.addProperty("status", "Cancelled by user");
            return status("Success");
        }
        String remark = value(r, "approveRejectRemark").trim();
        String decision = value(r, "approvedRejectFlag");
        if (remark.isEmpty()) {
            return status("Remark is required");
        }
        if (!decision.equals("approved") && !decision.equals("cancelled")) {
            return status("Unknown decision");
        }
        l.addProperty("status", decision.equals("approved") ? "Approved" : "Cancelled");
        l.addProperty("remark", remark);
        l.addProperty("action_by", loginId);
        return status("Success");
    }

    private String reportingTo(String loginId) {
        JsonObject profile = profileOf(loginId);
        return profile == null ? "" : str(profile, "reporting_to");
    }

    // ---------------------------------------------------------------- rights and profile

    /**
     * The group right ids granted to the user (group_rights[login_id] of "hrms" and of any other
     * top-level seed key that has group_rights), with the name and designation for the drawer.
     */
    private Object groupRights(CrmServer.Request r) {
        JsonObject user = user(r);
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        JsonArray rights = new JsonArray();
        for (Map.Entry<String, JsonElement> key : server.data().entrySet()) {
            JsonElement part = key.getValue();
            JsonElement own = part.isJsonObject() && part.getAsJsonObject().has("group_rights")
                    ? part.getAsJsonObject().getAsJsonObject("group_rights").get(str(user, "login_id")) : null;
            for (JsonElement id : own == null ? new JsonArray() : own.getAsJsonArray()) {
                if (!rights.contains(id)) {
                    rights.add(id.getAsString());
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", rights);
        out.addProperty("employee", str(user, "client_name"));
        out.addProperty("designation", str(user, "designation_name"));
        return out;
    }

    /**
     * The stored profile in the shape of model/profile UserRecord: working hours under "data",
     * office locations under "location", and the permanent and current addresses with their
     * country and state ids.
     */
    private Object profile(CrmServer.Request r) {
        JsonObject user = user(r);
        JsonObject profile = user == null ? null : profileOf(str(user, "login_id"));
        JsonObject out = new JsonObject();
        if (profile == null) {
            out.addProperty("success", false);
            out.addProperty("msg", "No profile found");
            return out;
        }
        out.addProperty("success", true);
        out.addProperty("msg", "");
        JsonObject timing = new JsonObject();
        for (String k : new String[]{"tracking_from_time", "tracking_to_time", "tracking_status"}) {
            timing.addProperty(k, str(profile, k));
        }
        out.add("data", timing);
        out.add("location", profile.getAsJsonArray("office_locations").deepCopy());
        for (String k : new String[]{"permanent_address", "permanent_country_id", "permanent_state_id",
                "current_address", "current_country_id", "current_state_id"}) {
            out.addProperty(k, str(profile, k));
        }
        return out;
    }

    private Object countries(CrmServer.Request r) {
        if (user(r) == null) {
            return CrmServer.failure("Invalid login id");
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.add("countryData", hrms().getAsJsonArray("countries").deepCopy());
        return out;
    }

    /** The states of country_id. */
    private Object states(CrmServer.Request r) {
        if (user(r) == null) {
            return CrmServer.failure("Invalid login id");
        }
        JsonArray states = new JsonArray();
        for (JsonElement e : hrms().getAsJsonArray("states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "country_id").equals(value(r, "country_id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("state_id", str(s, "state_id"));
                row.addProperty("state_name", str(s, "state_name"));
                states.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.add("stateData", states);
        return out;
    }

    private JsonObject profileOf(String loginId) {
        JsonElement p = hrms().getAsJsonObject("profiles").get(loginId);
        return p == null ? null : p.getAsJsonObject();
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject hrms() {
        return server.data().getAsJsonObject("hrms");
    }

    /** The values of one Leave_search list (id_leave, id_leave_type, id_status...) of CoreCalls. */
    private JsonArray lookup(String id) {
        JsonObject core = server.data().getAsJsonObject("core");
        if (core != null && core.has("hrms_lookups")) {
            for (JsonElement e : core.getAsJsonObject("hrms_lookups").getAsJsonArray("lists")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return e.getAsJsonObject().getAsJsonArray("value");
                }
            }
        }
        return new JsonArray();
    }

    private JsonObject user(CrmServer.Request r) {
        return server.findUser("login_id", r.param("login_id"));
    }

    /** The decoded parameter, trimmed, or "" when absent. */
    private static String value(CrmServer.Request r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    private static LocalDate appDate(String s) {
        try {
            return s.isEmpty() ? null : LocalDate.parse(s, APP_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static JsonObject status(String status) {
        JsonObject inner = new JsonObject();
        inner.addProperty("status", status);
        JsonObject out = new JsonObject();
        out.add("0", inner);
        return out;
    }

    private static String nextId(JsonArray array, String key) {
        int max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }
}

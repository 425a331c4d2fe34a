/*
 * Part of the stand-in CRM server (stubs/server, see CrmServer): the employee-tracking calls of the
 * app's tracking screens (SettingsPublicTracker and its lists, maps and reports), all on the DAR
 * tracker script (dar_api.php, by "function"), and the directions service those screens' route map
 * asks (directions_api.php). Positions, statuses, day segments and mileage are computed from the
 * location fixes the app uploads (core.tracker_points, stored by CoreCalls); the seed's "tracking"
 * key holds the rest: who reports to whom, tagged places, call logs, alerts and the status
 * thresholds. Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TrackingCalls {
    private static final String SCRIPT = "dar_api.php";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final CrmServer s;

    private TrackingCalls(CrmServer s) {
        this.s = s;
    }

    static void register(CrmServer s) {
        TrackingCalls t = new TrackingCalls(s);
        s.route(SCRIPT, "DAR_fetch_lat_lon_accuracys", t::positions);
        s.route(SCRIPT, "DAR_fetch_lat_lon_accuracy", t::trackingList);
        s.route(SCRIPT, "checkuserstatuslist", t::statusCounts);
        s.route(SCRIPT, "fetch_all_user_list", t::reportees);
        s.route(SCRIPT, "DAR_fetch_emp_lat_lon_detail", t::dayDetail);
        s.route(SCRIPT, "near_by_place", t::nearby);
        s.route(SCRIPT, "save_taged_loaction", t::tagPlace);
        s.route(SCRIPT, "calllogsdetails", t::callLog);
        s.route(SCRIPT, "mileage_report", t::mileage);
        s.route(SCRIPT, "alert_message", t::alerts);
        s.route("directions_api.php", t::directions);
    }

    // ---------------------------------------------------------------- state

    private JsonObject tracking() {
        return s.data().getAsJsonObject("tracking");
    }

    private JsonArray list(String key) {
        return tracking().getAsJsonArray(key);
    }

    private double setting(String key) {
        return tracking().getAsJsonObject("thresholds").get(key).getAsDouble();
    }

    /** Everyone reporting to loginId, directly or through others (report_to: employee -> manager). */
    private List<String> reporteesOf(String loginId) {
        JsonObject reportTo = tracking().getAsJsonObject("report_to");
        Set<String> found = new LinkedHashSet<>();
        List<String> queue = new ArrayList<>(Collections.singletonList(loginId));
        while (!queue.isEmpty()) {
            String manager = queue.remove(0);
            for (String employee : reportTo.keySet()) {
                if (manager.equals(CrmServer.str(reportTo, employee)) && !employee.equals(loginId) && found.add(employee)) {
                    queue.add(employee);
                }
            }
        }
        return new ArrayList<>(found);
    }

    private String nameOf(String loginId) {
        JsonObject user = s.findUser("login_id", loginId);
        return user == null ? "" : CrmServer.str(user, "client_name");
    }

    /** The user's picture URL on this server, "" when the user has none ("N"). */
    private String imageOf(CrmServer.Request r, String loginId) {
        JsonObject user = s.findUser("login_id", loginId);
        String image = user == null ? "" : CrmServer.str(user, "image");
        return image.isEmpty() || image.equals("N") ? "" : r.baseUrl + image;
    }

    /** One stored fix with its parsed time. */
    private static final class Fix {
        final JsonObject row;
        final Date time;
        final double lat;
        final double lng;

        Fix(JsonObject row, Date time) {
            this.row = row;
            this.time = time;
            this.lat = Double.parseDouble(CrmServer.str(row, "lat"));
            this.lng = Double.parseDouble(CrmServer.str(row, "lng"));
        }

        String get(String key) {
            return CrmServer.str(row, key);
        }
    }

    /** The user's uploaded fixes, oldest first. */
    private List<Fix> fixesOf(String loginId) {
        List<Fix> fixes = new ArrayList<>();
        for (JsonElement e : s.data().getAsJsonObject("core").getAsJsonArray("tracker_points")) {
            JsonObject row = e.getAsJsonObject();
            if (loginId.equals(CrmServer.str(row, "login_id"))) {
                try {
                    fixes.add(new Fix(row, format(TIME).parse(CrmServer.str(row, "TimeStamp"))));
                } catch (ParseException | NumberFormatException skipped) {
                    // a fix without a readable time or position is not a position
                }
            }
        }
        fixes.sort(Comparator.comparing(f -> f.time));
        return fixes;
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double metres(Fix a, Fix b) {
        return metres(a.lat, a.lng, b.lat, b.lng);
    }

    /** idle, movement or traveling, by the speed between two fixes and the thresholds (km/h). */
    private String statusBetween(Fix a, Fix b) {
        double hours = Math.max(1, b.time.getTime() - a.time.getTime()) / 3600000.0;
        double kmh = metres(a, b) / 1000 / hours;
        if (kmh < setting("idle_below_kmh")) {
            return "idle";
        }
        return kmh < setting("traveling_from_kmh") ? "movement" : "traveling";
    }

    /** The status of a user's last move (idle with fewer than two fixes). */
    private String lastStatus(List<Fix> fixes) {
        int n = fixes.size();
        return n < 2 ? "idle" : statusBetween(fixes.get(n - 2), fixes.get(n - 1));
    }

    /** Active while the last fix is younger than the threshold (minutes). */
    private boolean isActive(Fix last) {
        return System.currentTimeMillis() - last.time.getTime() < setting("active_within_min") * 60000;
    }

    private static String age(Fix last) {
        long minutes = Math.max(0, (System.currentTimeMillis() - last.time.getTime()) / 60000);
        if (minutes < 60) {
            return minutes + " min";
        }
        return minutes < 24 * 60 ? minutes / 60 + " hr" : minutes / (24 * 60) + " days";
    }

    private static JsonObject answer(boolean success, String messageKey, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty(messageKey, message);
        return o;
    }

    // ---------------------------------------------------------------- calls

    /**
     * 1. Live map (EmployeeCurrentLocation): the last fix of login_id ("single") or of everyone
     * reporting to it ("multiple"); users without a fix are left out.
     */
    private Object positions(CrmServer.Request r) {
        String loginId = r.param("login_id");
        List<String> who = "single".equals(r.param("multiuser"))
                ? Collections.singletonList(loginId) : reporteesOf(loginId);
        JsonArray data = new JsonArray();
        String now = format(TIME).format(new Date());
        for (String id : who) {
            List<Fix> fixes = fixesOf(id);
            if (fixes.isEmpty()) {
                continue;
            }
            Fix last = fixes.get(fixes.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("login_id", id);
            o.addProperty("name", nameOf(id));
            o.addProperty("lat", last.get("lat"));
            o.addProperty("lon", last.get("lng"));
            o.addProperty("address", last.get("address"));
            o.addProperty("accuracy", last.get("accuracy"));
            o.addProperty("battery_level", last.get("battery").isEmpty() ? "0" : last.get("battery"));
            o.addProperty("signal_strength", last.get("signal"));
            o.addProperty("image", imageOf(r, id));
            o.addProperty("insert_on", last.get("TimeStamp"));
            o.addProperty("current_time", now);
            o.addProperty("image_upload_time", "");
            o.addProperty("user_status", String.valueOf(isActive(last)));
            data.add(o);
        }
        JsonObject out = answer(data.size() > 0, "message", data.size() > 0 ? "Success" : "No location found");
        out.add("data", data);
        return out;
    }

    /** The tracked-people rows of loginId's reportees that have a fix. */
    private List<JsonObject> trackedRows(CrmServer.Request r, String loginId) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : reporteesOf(loginId)) {
            List<Fix> fixes = fixesOf(id);
            if (fixes.isEmpty()) {
                continue;
            }
            Fix last = fixes.get(fixes.size() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("login_id", id);
            o.addProperty("name", nameOf(id));
            o.addProperty("address", last.get("address"));
            o.addProperty("insert_on", last.get("TimeStamp"));
            o.addProperty("recent_login_min", age(last));
            o.addProperty("image", imageOf(r, id));
            o.addProperty("active", String.valueOf(isActive(last)));
            o.addProperty("emp_status", lastStatus(fixes));
            rows.add(o);
        }
        return rows;
    }

    /**
     * 5. Tracked people (WhomTrackingList): key = statuses (idle, movement, traveling), active =
     * active / iactive, each comma-joined; an empty one does not narrow the list.
     */
    private Object trackingList(CrmServer.Request r) {
        List<String> keys = split(r.param("key"));
        List<String> actives = split(r.param("active"));
        JsonArray data = new JsonArray();
        for (JsonObject row : trackedRows(r, r.param("login_id"))) {
            boolean active = CrmServer.str(row, "active").equals("true");
            if ((keys.isEmpty() || keys.contains(CrmServer.str(row, "emp_status")))
                    && (actives.isEmpty() || actives.contains(active ? "active" : "iactive"))) {
                data.add(row);
            }
        }
        JsonObject out = answer(true, "msg", "Success");
        out.add("data", data);
        return out;
    }

    private static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        if (joined != null) {
            for (String part : joined.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    /** 6. Status counts of the tracked people, as the tiles show them. */
    private Object statusCounts(CrmServer.Request r) {
        int active = 0, inactive = 0, idle = 0, movement = 0, traveling = 0;
        for (JsonObject row : trackedRows(r, r.param("login_id"))) {
            if (CrmServer.str(row, "active").equals("true")) {
                active++;
            } else {
                inactive++;
            }
            switch (CrmServer.str(row, "emp_status")) {
                case "idle":
                    idle++;
                    break;
                case "movement":
                    movement++;
                    break;
                default:
                    traveling++;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("active", String.valueOf(active));
        counts.addProperty("inactive", String.valueOf(inactive));
        counts.addProperty("idel", String.valueOf(idle));
        counts.addProperty("traveling", String.valueOf(traveling));
        counts.addProperty("movement", String.valueOf(movement));
        JsonObject out = new JsonObject();
        out.add("data", counts);
        return out;
    }

    /** 2. The people reporting to login_id, directly or not. */
    private Object reportees(CrmServer.Request r) {
        JsonArray data = new JsonArray();
        for (String id : reporteesOf(r.param("login_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("login_id", id);
            o.addProperty("name", nameOf(id));
            data.add(o);
        }
        JsonObject out = answer(true, "msg", "Success");
        out.add("data", data);
        return out;
    }

    private static JsonObject point(Fix f) {
        JsonObject p = new JsonObject();
        p.addProperty("lat", f.get("lat"));
        p.addProperty("lon", f.get("lng"));
        p.addProperty("address", f.get("address"));
        p.addProperty("time", f.get("TimeStamp"));
        return p;
    }

    /** A run of fixes with one status between each pair (a lone fix is idle). */
    private static final class Segment {
        final List<Fix> fixes = new ArrayList<>();
        String status = "idle";
        double metres;

        Fix first() {
            return fixes.get(0);
        }

        Fix last() {
            return fixes.get(fixes.size() - 1);
        }

        long millis() {
            return last().time.getTime() - first().time.getTime();
        }
    }

    /** Splits one day's fixes (oldest first) where the status between two fixes changes. */
    private List<Segment> segments(List<Fix> day) {
        List<Segment> out = new ArrayList<>();
        Segment current = null;
        for (int i = 0; i < day.size(); i++) {
            Fix fix = day.get(i);
            if (i == 0) {
                current = new Segment();
                current.fixes.add(fix);
                out.add(current);
                continue;
            }
            Fix previous = day.get(i - 1);
            String status = statusBetween(previous, fix);
            if (current.fixes.size() > 1 && !status.equals(current.status)) {
                current = new Segment();
                current.fixes.add(previous);
                out.add(current);
            }
            current.status = status;
            current.fixes.add(fix);
            current.metres += metres(previous, fix);
        }
        return out;
    }

    private static String km(double metres) {
        return String.format(Locale.US, "%.2f km", metres / 1000);
    }

    /** The user's fixes whose date (yyyy-MM-dd) lies from..to (either may be null: open). */
    private List<Fix> fixesBetween(String loginId, Date from, Date to) {
        List<Fix> out = new ArrayList<>();
        SimpleDateFormat day = format("yyyy-MM-dd");
        for (Fix f : fixesOf(loginId)) {
            try {
                Date d = day.parse(day.format(f.time));
                if ((from == null || !d.before(from)) && (to == null || !d.after(to))) {
                    out.add(f);
                }
            } catch (ParseException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
        return out;
    }

    /** A y-M-d date as the report screens send it, or null when empty. */
    private static Date date(String value) throws ParseException {
        return value == null || value.trim().isEmpty() ? null : format("yyyy-M-d").parse(value.trim());
    }

    /**
     * 3. Day history (DetailLocationWithTimeFrameActivity): login_id's fixes on date (yyyy-MM-dd)
     * in segments of one status, and the day's points ("dayList") for the full route.
     */
    private Object dayDetail(CrmServer.Request r) throws ParseException {
        String loginId = r.param("login_id");
        if (s.findUser("login_id", loginId) == null) {
            return answer(false, "message", "Invalid login id");
        }
        Date day = format("yyyy-MM-dd").parse(r.param("date"));
        List<Fix> fixes = fixesBetween(loginId, day, day);
        JsonArray data = new JsonArray();
        SimpleDateFormat hm = format("HH:mm");
        for (Segment seg : segments(fixes)) {
            JsonObject o = new JsonObject();
            o.addProperty("usernames", nameOf(loginId));
            o.addProperty("start_time", hm.format(seg.first().time));
            o.addProperty("end_time", hm.format(seg.last().time));
            o.addProperty("start_address", seg.first().get("address"));
            o.addProperty("end_address", seg.last().get("address"));
            o.addProperty("distance", km(seg.metres));
            o.addProperty("status", seg.status);
            JsonArray points = new JsonArray();
            for (Fix f : seg.fixes) {
                points.add(point(f));
            }
            o.add("list", points);
            data.add(o);
        }
        JsonArray dayList = new JsonArray();
        for (Fix f : fixes) {
            dayList.add(point(f));
        }
        JsonObject out = answer(true, "message", "Success");
        out.add("data", data);
        out.add("dayList", dayList);
        return out;
    }

    /**
     * 8. Mileage (Report_Fragment): user_login_id's segments from from_date to to_date, day by
     * day, then one row of totals (metres, and idle / travel / movement time as minutes:seconds);
     * the screen shows the list reversed, the totals as its header.
     */
    private Object mileage(CrmServer.Request r) throws ParseException {
        String loginId = r.param("user_login_id");
        List<Fix> fixes = fixesBetween(loginId, date(r.param("from_date")), date(r.param("to_date")));
        SimpleDateFormat dayFormat = format("yyyy-MM-dd");
        JsonArray rows = new JsonArray();
        double total = 0;
        long idle = 0, travel = 0, movement = 0;
        int start = 0;
        while (start < fixes.size()) {
            String day = dayFormat.format(fixes.get(start).time);
            int end = start;
            while (end < fixes.size() && dayFormat.format(fixes.get(end).time).equals(day)) {
                end++;
            }
            for (Segment seg : segments(fixes.subList(start, end))) {
                double hours = seg.millis() / 3600000.0;
                JsonObject o = new JsonObject();
                o.addProperty("start_address", seg.first().get("address"));
                o.addProperty("end_address", seg.last().get("address"));
                o.addProperty("distance", km(seg.metres));
                o.addProperty("duration", String.format(Locale.US, "%02d:%02d", seg.millis() / 3600000, seg.millis() / 60000 % 60));
                o.addProperty("status", seg.status);
                o.addProperty("date", day);
                o.addProperty("speed", String.format(Locale.US, "%.1f km/h", hours > 0 ? seg.metres / 1000 / hours : 0));
                rows.add(o);
                total += seg.metres;
                if (seg.status.equals("idle")) {
                    idle += seg.millis();
                } else if (seg.status.equals("traveling")) {
                    travel += seg.millis();
                } else {
                    movement += seg.millis();
                }
            }
            start = end;
        }
        if (rows.size() == 0) {
            return answer(false, "message", "No mileage found for these dates");
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("total_distance", String.valueOf(Math.round(total)));
        totals.addProperty("total_idealTime", minutesSeconds(idle));
        totals.addProperty("total_travel_time", minutesSeconds(travel));
        totals.addProperty("total_movement_time", minutesSeconds(movement));
        rows.add(totals);
        JsonObject data = new JsonObject();
        data.addProperty("emp_login_id", loginId);
        data.add("mileage", rows);
        JsonObject out = answer(true, "message", "Success");
        out.add("data", data);
        return out;
    }

    private static String minutesSeconds(long millis) {
        return millis / 60000 + ":" + millis / 1000 % 60;
    }

    /**
     * 7. Call log (Report_Fragment): login_id's stored calls from from_date to to_date of type key
     * (Incoming, Missed, Outgoing, Reject; empty: all), oldest first, then one row of totals in
     * seconds (max = all talk time, and per type); the screen shows the list reversed.
     */
    private Object callLog(CrmServer.Request r) throws ParseException {
        String loginId = r.param("login_id");
        Date from = date(r.param("from_date"));
        Date to = date(r.param("to_date"));
        String key = r.param("key") == null ? "" : r.param("key");
        SimpleDateFormat day = format("yyyy-MM-dd");
        List<JsonObject> calls = new ArrayList<>();
        for (JsonElement e : list("call_logs")) {
            JsonObject call = e.getAsJsonObject();
            Date d = day.parse(CrmServer.str(call, "created_date"));
            if (loginId.equals(CrmServer.str(call, "login_id"))
                    && (key.isEmpty() || key.equalsIgnoreCase(CrmServer.str(call, "call_type")))
                    && (from == null || !d.before(from)) && (to == null || !d.after(to))) {
                calls.add(call);
            }
        }
        if (calls.isEmpty()) {
            return answer(false, "msg", "No call log found");
        }
        calls.sort(Comparator.comparing(c -> CrmServer.str(c, "created_date")));
        JsonArray details = new JsonArray();
        long all = 0, incoming = 0, outgoing = 0, missed = 0, rejected = 0;
        for (JsonObject call : calls) {
            JsonObject o = new JsonObject();
            for (String k : Arrays.asList("phone_number", "call_type", "duration", "created_date")) {
                o.addProperty(k, CrmServer.str(call, k));
            }
            o.addProperty("date", CrmServer.str(call, "created_date").substring(0, 10));
            details.add(o);
            long seconds = Long.parseLong(CrmServer.str(call, "duration"));
            all += seconds;
            switch (CrmServer.str(call, "call_type").toLowerCase(Locale.US)) {
                case "incoming":
                    incoming += seconds;
                    break;
                case "outgoing":
                    outgoing += seconds;
                    break;
                case "missed":
                    missed += seconds;
                    break;
                default:
                    rejected += seconds;
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("max", String.valueOf(all));
        totals.addProperty("incomingcall", String.valueOf(incoming));
        totals.addProperty("outgoingcall", String.valueOf(outgoing));
        totals.addProperty("missedcall", String.valueOf(missed));
        totals.addProperty("rejectedcall", String.valueOf(rejected));
        details.add(totals);
        JsonObject data = new JsonObject();
        data.addProperty("login_id", loginId);
        data.add("call_details", details);
        JsonObject out = answer(true, "msg", "Success");
        out.add("data", data);
        return out;
    }

    /**
     * 4. Nearby (NearbyPeople): the company's tagged places (Employee places of login_id and its
     * reportees, Customer places) and, with no filter, the reportees' last fixes (type "user"),
     * those within the nearby radius of login_id's last fix (all when it has none); filter
     * Employee or Customer keeps that type.
     */
    private Object nearby(CrmServer.Request r) {
        String loginId = r.param("login_id");
        String filter = r.param("filter") == null ? "" : r.param("filter");
        List<String> team = reporteesOf(loginId);
        team.add(loginId);
        JsonObject user = s.findUser("login_id", loginId);
        String company = user == null ? "" : CrmServer.str(user, "company_id");
        List<Fix> own = fixesOf(loginId);
        Fix here = own.isEmpty() ? null : own.get(own.size() - 1);
        JsonArray data = new JsonArray();
        for (JsonElement e : list("places")) {
            JsonObject place = e.getAsJsonObject();
            String type = CrmServer.str(place, "location_type");
            boolean ours = type.equals("Customer") || team.contains(CrmServer.str(place, "emp_id"));
            if (company.equals(CrmServer.str(place, "company_id")) && ours && (filter.isEmpty() || filter.equals(type))
                    && near(here, Double.parseDouble(CrmServer.str(place, "lat")), Double.parseDouble(CrmServer.str(place, "long")))) {
                JsonObject o = new JsonObject();
                o.addProperty("location_lat", CrmServer.str(place, "lat"));
                o.addProperty("location_long", CrmServer.str(place, "long"));
                o.addProperty("username", type.equals("Employee") ? nameOf(CrmServer.str(place, "emp_id")) : CrmServer.str(place, "emp_id"));
                o.addProperty("location_type", type);
                o.addProperty("location_address_type", CrmServer.str(place, "location_address_type"));
                o.addProperty("location_place", CrmServer.str(place, "location_place"));
                o.addProperty("image_url", type.equals("Employee") ? imageOf(r, CrmServer.str(place, "emp_id")) : "");
                data.add(o);
            }
        }
        if (filter.isEmpty()) {
            for (String id : reporteesOf(loginId)) {
                List<Fix> fixes = fixesOf(id);
                Fix last = fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
                if (last != null && near(here, last.lat, last.lng)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("location_lat", last.get("lat"));
                    o.addProperty("location_long", last.get("lng"));
                    o.addProperty("username", nameOf(id));
                    o.addProperty("location_type", "user");
                    o.addProperty("location_address_type", "");
                    o.addProperty("location_place", last.get("address"));
                    o.addProperty("image_url", imageOf(r, id));
                    data.add(o);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", data.size() > 0);
        out.add("data", data);
        return out;
    }

    private boolean near(Fix here, double lat, double lng) {
        return here == null || metres(here.lat, here.lng, lat, lng) <= setting("nearby_km") * 1000;
    }

    /**
     * 10. Add a place (Pickplace): an Employee's (emp_id = a reportee's login) or a Customer's
     * (emp_id = the customer's name) home or office; a second place of the same kind replaces the
     * first.
     */
    private Object tagPlace(CrmServer.Request r) {
        String loginId = r.param("login_id");
        String type = r.param("location_type");
        String empId = r.param("emp_id") == null ? "" : r.param("emp_id").trim();
        String addressType = r.param("location_address_type");
        JsonObject user = s.findUser("login_id", loginId);
        if (user == null) {
            return answer(false, "msg", "Invalid login id");
        }
        if ("Employee".equals(type) ? !reporteesOf(loginId).contains(empId) : !"Customer".equals(type) || empId.isEmpty()) {
            return answer(false, "msg", "Please select an employee or enter a customer");
        }
        if (addressType == null || addressType.isEmpty()) {
            return answer(false, "msg", "Please select the address type");
        }
        JsonArray places = list("places");
        JsonObject place = null;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            if (type.equals(CrmServer.str(p, "location_type")) && empId.equalsIgnoreCase(CrmServer.str(p, "emp_id"))
                    && addressType.equals(CrmServer.str(p, "location_address_type"))
                    && CrmServer.str(user, "company_id").equals(CrmServer.str(p, "company_id"))) {
                place = p;
            }
        }
        boolean update = place != null;
        if (!update) {
            place = new JsonObject();
            places.add(place);
        }
        place.addProperty("emp_id", empId);
        place.addProperty("location_type", type);
        place.addProperty("location_address_type", addressType);
        place.addProperty("lat", r.param("lat"));
        place.addProperty("long", r.param("long"));
        place.addProperty("location_place", r.param("location_place"));
        place.addProperty("tagged_by", loginId);
        place.addProperty("company_id", CrmServer.str(user, "company_id"));
        return answer(true, "msg", update ? "Location updated successfully" : "Location saved successfully");
    }

    /** 9. Alerts raised for login_id and the people reporting to it, newest first. */
    private Object alerts(CrmServer.Request r) {
        List<String> who = reporteesOf(r.param("login_id"));
        who.add(r.param("login_id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list("alerts")) {
            if (who.contains(CrmServer.str(e.getAsJsonObject(), "login_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparing((JsonObject a) -> CrmServer.str(a, "alert_date")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject a : found) {
            JsonObject o = new JsonObject();
            o.addProperty("alert_status", CrmServer.str(a, "alert_status"));
            o.addProperty("alert_date", CrmServer.str(a, "alert_date"));
            o.addProperty("alert_message", nameOf(CrmServer.str(a, "login_id")) + ": " + CrmServer.str(a, "alert_message"));
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("success", data.size() > 0);
        out.add("data", data);
        return out;
    }

    /**
     * directions_api.php?origin=LAT,LNG&destination=LAT,LNG (Google Directions answer format): a
     * stand-in for the road directions service, which can't be had here; its one route is the
     * straight line between the two points, as an encoded polyline.
     */
    private Object directions(CrmServer.Request r) {
        JsonObject out = new JsonObject();
        String origin = r.rawParam("origin");
        String destination = r.rawParam("destination");
        // Unlike the Google Directions service, which also accepts place names or addresses as
        // origin and destination and geocodes them, this stub accepts only "lat,lng" pairs. A
        // value without exactly one comma gets INVALID_REQUEST here, and one with a single comma
        // but non-numeric parts makes Double.parseDouble throw. This stub also asks for no API
        // key, whereas Google answers a request without one with REQUEST_DENIED.
        if (origin == null || destination == null || origin.split(",").length != 2 || destination.split(",").length != 2) {
            out.addProperty("status", "INVALID_REQUEST");
            out.add("routes", new JsonArray());
            return out;
        }
        double[] a = {Double.parseDouble(origin.split(",")[0]), Double.parseDouble(origin.split(",")[1])};
        double[] b = {Double.parseDouble(destination.split(",")[0]), Double.parseDouble(destination.split(",")[1])};
        JsonObject polyline = new JsonObject();
        // The route is the straight line between the two points, so the encoded polyline holds
        // exactly those two points, whereas Google's overview polyline follows the roads between
        // them.
        polyline.addProperty("points", encode(a) + encodeDelta(a, b));
        JsonObject distance = new JsonObject();
        distance.addProperty("value", Math.round(metres(a[0], a[1], b[0], b[1])));
        // A real Directions leg also carries a duration, start and end addresses and steps; this
        // stub's single leg holds only a distance, the great-circle metres between the points
        // rather than the road distance.
        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        out.addProperty("status", "OK");
        out.add("routes", routes);
        return out;
    }

    /** Google's encoded polyline: the first point, then each point as a difference from the last. */
    private static String encode(double[] point) {
        return encodeValue(Math.round(point[0] * 1e5)) + encodeValue(Math.round(point[1] * 1e5));
    }

    private static String encodeDelta(double[] from, double[] to) {
        return encodeValue(Math.round(to[0] * 1e5) - Math.round(from[0] * 1e5))
                + encodeValue(Math.round(to[1] * 1e5) - Math.round(from[1] * 1e5));
    }

    private static String encodeValue(long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        StringBuilder out = new StringBuilder();
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
        return out.toString();
    }
}

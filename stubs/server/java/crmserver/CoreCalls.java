/*
 * Part of the stand-in CRM server (stubs/server, see CrmServer): the calls the app's start-up sync
 * and background tracker make (SplashEmployee, SplashCustomer, LatLngBulkUploadService). State: the
 * seed's "core" key (helpdesk categories and services, DAR and HRMS lookups, office locations,
 * stored tracker points) and each user's "tracking" field (tracking hours); the company logo is
 * stubs/server/company_logo.png. Test-only code.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public final class CoreCalls {
    private CoreCalls() {
    }

    static void register(CrmServer s) {
        s.route("helpdesk_api.php", "HelpDesk_get_cat_service", r -> categoriesAndServices(s, r));
        s.route("dar_api.php", "DAR_value_dar", r -> core(s).getAsJsonObject("dar_lookups"));
        s.route("hrms_api.php", "Leave_search", r -> leaveLookups(s, r));
        s.route("dar_api.php", "user_tracking_time", r -> trackingTime(s, r));
        s.route("dar_api.php", "DAR_lat_lon_detail", r -> storeLatLon(s, r));
        // Leave_search's logo url (logo_path): a plain placeholder image kept beside the seed.
        s.route("company_logo.png", r -> new CrmServer.Raw("image/png", Files.readAllBytes(Paths.get("stubs/server/company_logo.png"))));
    }

    private static JsonObject core(CrmServer s) {
        return s.data().getAsJsonObject("core");
    }

    /**
     * get_cat_service (form id = login, cat_id, module_id): every category; a customer gets the
     * services registered to it, anyone else every service.
     */
    private static Object categoriesAndServices(CrmServer s, CrmServer.Request r) {
        JsonObject user = s.findUser("login_id", r.param("id"));
        if (user == null) {
            return CrmServer.failure("Invalid login id");
        }
        boolean customer = CrmServer.str(user, "user_type").equals("C");
        JsonArray services = new JsonArray();
        for (JsonElement e : core(s).getAsJsonArray("helpdesk_services")) {
            JsonObject service = e.getAsJsonObject();
            if (!customer || CrmServer.str(service, "login_id").equals(CrmServer.str(user, "login_id"))) {
                JsonObject out = new JsonObject();
                out.addProperty("service_id", CrmServer.str(service, "service_id"));
                out.addProperty("name", CrmServer.str(service, "name"));
                services.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Category", core(s).getAsJsonArray("helpdesk_categories"));
        answer.add("Service", services);
        return answer;
    }

    /**
     * Leave_search (form login_id, cat_id, module_id, centralize): the HRMS lookups and the company
     * logo; success "0" (nothing else) for a user without the HRMS module.
     */
    private static Object leaveLookups(CrmServer s, CrmServer.Request r) {
        JsonObject user = s.findUser("login_id", r.param("login_id"));
        JsonObject answer = new JsonObject();
        if (user == null || !Arrays.asList(CrmServer.str(user, "modules").split(",")).contains("7")) {
            answer.addProperty("success", "0");
            return answer;
        }
        JsonObject hrms = core(s).getAsJsonObject("hrms_lookups");
        JsonObject logo = new JsonObject();
        logo.addProperty("url", r.baseUrl + CrmServer.str(hrms, "logo_path"));
        answer.addProperty("success", "1");
        answer.add("logo", logo);
        answer.add("0", hrms.getAsJsonArray("lists"));
        return answer;
    }

    /**
     * user_tracking_time (query company_id, login_id): the user's tracking hours and status and
     * the company's office locations; a user without an open session is told its token is not
     * authorised (the app then logs out).
     */
    private static Object trackingTime(CrmServer s, CrmServer.Request r) {
        String loginId = r.param("login_id");
        JsonObject user = s.findUser("login_id", loginId);
        JsonObject answer = new JsonObject();
        if (user == null || !s.isLoggedIn(loginId)) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "You have not authorsied access token");
            return answer;
        }
        JsonArray locations = core(s).getAsJsonObject("office_locations").getAsJsonArray(CrmServer.str(user, "company_id"));
        answer.addProperty("success", true);
        answer.addProperty("msg", "Success");
        answer.addProperty("google_key", CrmServer.str(core(s), "google_key"));
        answer.add("data", user.getAsJsonObject("tracking"));
        answer.add("location", locations == null ? new JsonArray() : locations);
        return answer;
    }

    /**
     * DAR_lat_lon_detail (form login_id, company_id, name (plain), lat_lon_details_key = raw JSON
     * array of points with the app's row "id"): stores each point that carries an id under
     * core.tracker_points with the login and company, and answers the ids it stored.
     */
    public static Object storeLatLon(CrmServer s, CrmServer.Request r) {
        String loginId = r.param("login_id");
        JsonObject answer = new JsonObject();
        if (s.findUser("login_id", loginId) == null) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "Invalid login id");
            return answer;
        }
        JsonArray points;
        try {
            points = JsonParser.parseString(r.rawParam("lat_lon_details_key")).getAsJsonArray();
        } catch (RuntimeException e) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "lat_lon_details_key is not a JSON array");
            return answer;
        }
        JsonArray stored = core(s).getAsJsonArray("tracker_points");
        JsonArray ids = new JsonArray();
        for (JsonElement e : points) {
            JsonObject point = e.getAsJsonObject();
            if (!point.has("id")) {
                continue;
            }
            JsonObject row = point.deepCopy();
            row.addProperty("login_id", loginId);
            row.addProperty("company_id", r.param("company_id"));
            stored.add(row);
            ids.add(point.get("id"));
        }
        answer.addProperty("success", true);
        answer.add("id", ids);
        return answer;
    }
}

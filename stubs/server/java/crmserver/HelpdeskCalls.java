/*
 * Part of the stand-in CRM server (see CrmServer): the helpdesk (module 2) calls of the app's
 * employee and customer ticket screens, on helpdesk_api.php, a tapped ticket notification
 * (click_on_open_ticket.php), and the weather answer of the ticket screens' footer (weather_api.php). State: the seed's "helpdesk" object (customers, service
 * details, escalation levels, groups, tickets with their messages, weather by city) and the
 * helpdesk categories and services that CoreCalls serves to the start-up sync
 * (core.helpdesk_categories, core.helpdesk_services); every answer is computed from them and
 * writes change them. Function names are the values of the app's
 * HelpDesk_* string resources. Ticket statuses: 1 open, 2 assigned, 3 resolved, 4 closed,
 * 5 awaiting, 6 reopened.
 */
package crmserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static crmserver.CrmServer.failure;
import static crmserver.CrmServer.status;
import static crmserver.CrmServer.str;

final class HelpdeskCalls {
    private static final String SCRIPT = "helpdesk_api.php";
    private static final int PAGE = 10;
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final CrmServer server;

    private HelpdeskCalls(CrmServer server) {
        this.server = server;
    }

    static void register(CrmServer s) {
        HelpdeskCalls h = new HelpdeskCalls(s);
        s.route(SCRIPT, "HelpDesk_get_my_ticket", r -> h.page(r, t -> h.loginId(r).equals(str(t, "assign_id"))));
        s.route(SCRIPT, "HelpDesk_get_other_ticket", r -> h.page(r, t -> !h.loginId(r).equals(str(t, "assign_id"))
                && !isIn(t, "3", "4")));
        s.route(SCRIPT, "HelpDesk_get_emp_ticket_status", r -> h.page(r, h.statusIs(r.param("status"))));
        s.route(SCRIPT, "HelpDesk_get_all_ticket", r -> h.page(r, h.ofCustomer(r)));
        // "12": statuses 1 and 2, one digit each.
        s.route(SCRIPT, "HelpDesk_get_pending_ticket", r -> h.page(r, h.ofCustomer(r)
                .and(t -> r.param("status").contains(str(t, "status")))));
        s.route(SCRIPT, "HelpDesk_get_all_ticket_status", r -> h.page(r, h.ofCustomer(r).and(h.statusIs(r.param("status")))));
        s.route(SCRIPT, "HelpDesk_search_ticket", h::search);
        s.route(SCRIPT, "HelpDesk_click_open", h::clickOpen);
        s.route(SCRIPT, "HelpDesk_assign_user", h::assignUser);
        s.route(SCRIPT, "HelpDesk_get_button_rights_message", h::messages);
        s.route(SCRIPT, "HelpDesk_ticket_operation", h::operation);
        s.route(SCRIPT, "HelpDesk_post_ticket_message", h::customerMessage);
        s.route(SCRIPT, "HelpDesk_change_complain", h::changeComplaint);
        s.route(SCRIPT, "HelpDesk_change_escalation_level", h::escalate);
        s.route(SCRIPT, "HelpDesk_get_group_level", h::groupsAndLevels);
        s.route(SCRIPT, "HelpDesk_get_level_user", r -> h.staff(h.find("levels", "esc_level_no", r.param("esc_id"))));
        s.route(SCRIPT, "HelpDesk_get_group_user", r -> h.staff(h.find("groups", "group_id", r.param("group_id"))));
        s.route(SCRIPT, "HelpDesk_create_ticket", h::create);
        s.route(SCRIPT, "HelpDesk_get_service", h::customerServices);
        s.route(SCRIPT, "HelpDesk_get_customer", h::customers);
        s.route(SCRIPT, "get_ticket_detail", h::ticketDetail);
        s.route(SCRIPT, "get_service_detail", h::serviceDetail);
        s.route(SCRIPT, "get_customer_detail", h::customerDetail);
        s.route("weather_api.php", h::weather);
        // A tapped ticket notification (StartAlarm) sends the same t_no and id as click_open.
        s.route("click_on_open_ticket.php", h::clickOpen);
    }

    // ---------------------------------------------------------------- state

    private JsonObject state() {
        return server.data().getAsJsonObject("helpdesk");
    }

    private JsonArray all(String list) {
        return state().getAsJsonArray(list);
    }

    /** The element of state list {@code list} whose {@code key} equals value, or null. */
    private JsonObject find(String list, String key, String value) {
        return CrmServer.find(all(list), key, value);
    }

    /** The categories (cat_id, cat_name, parent) and services (service_id, name, login_id) CoreCalls serves. */
    private JsonArray core(String list) {
        return server.data().getAsJsonObject("core").getAsJsonArray(list);
    }

    private JsonObject category(String catId) {
        return CrmServer.find(core("helpdesk_categories"), "cat_id", catId);
    }

    private JsonObject service(String serviceId) {
        return CrmServer.find(core("helpdesk_services"), "service_id", serviceId);
    }

    private JsonObject ticket(CrmServer.Request r) {
        return find("tickets", "ticket_number", r.param("t_no"));
    }

    private String loginId(CrmServer.Request r) {
        return String.valueOf(r.param("id"));
    }

    /** A user's display name (the stored users' client_name), "" for none. */
    private String name(String loginId) {
        JsonObject user = loginId.isEmpty() ? null : server.findUser("login_id", loginId);
        return user == null ? "" : str(user, "client_name");
    }

    private String categoryName(String catId) {
        JsonObject c = category(catId);
        return c == null ? "" : str(c, "cat_name");
    }

    private static boolean isIn(JsonObject ticket, String... statuses) {
        return Arrays.asList(statuses).contains(str(ticket, "status"));
    }

    /** Status filter of the status lists: "1" (open) also takes reopened tickets. */
    private Predicate<JsonObject> statusIs(String status) {
        return t -> "1".equals(status) ? isIn(t, "1", "6") : str(t, "status").equals(status);
    }

    private Predicate<JsonObject> ofCustomer(CrmServer.Request r) {
        return t -> str(t, "client_id").equals(loginId(r));
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static void addMessage(JsonObject ticket, String text, String entityType, String by) {
        JsonObject m = new JsonObject();
        m.addProperty("ticket_message", text);
        m.addProperty("date", now());
        m.addProperty("entity type", entityType);
        m.addProperty("by", by);
        ticket.getAsJsonArray("messages").add(m);
        ticket.addProperty("last_update", str(m, "date"));
    }

    // ---------------------------------------------------------------- lists

    /**
     * The tickets matching {@code filter}, newest first, from offset "limit" (plain number), ten at
     * a time, followed by the trailing {"total": count} element the app's loops skip; "failure"
     * when the page is empty.
     */
    private Object page(CrmServer.Request r, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all("tickets")) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        Collections.reverse(found);
        String limit = r.rawParam("limit");
        int from = limit == null || limit.isEmpty() ? 0 : Integer.parseInt(limit.trim());
        if (from >= found.size()) {
            return failure("No more tickets");
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : found.subList(from, Math.min(from + PAGE, found.size()))) {
            out.add(row(t, loginId(r)));
        }
        out.add(total(found.size()));
        return out;
    }

    private static JsonObject total(int count) {
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(count));
        return o;
    }

    /** A ticket as the lists show it; assign_to names the assignee unless that is the caller. */
    private JsonObject row(JsonObject t, String caller) {
        JsonObject customer = find("customers", "login_id", str(t, "client_id"));
        String assignee = str(t, "assign_id");
        JsonObject o = new JsonObject();
        o.addProperty("status", str(t, "status"));
        o.addProperty("ticket_number", str(t, "ticket_number"));
        o.addProperty("category", categoryName(str(t, "fault")));
        o.addProperty("created_date", str(t, "created_date"));
        o.addProperty("last_update", str(t, "last_update"));
        o.addProperty("escalation_level", str(t, "escalation_level"));
        o.addProperty("client", customer == null ? "" : str(customer, "company_name"));
        o.addProperty("contact_person", customer == null ? "" : str(customer, "contact_person"));
        o.addProperty("assign_to", assignee.equals(caller) ? "" : name(assignee));
        o.addProperty("closed_by", name(str(t, "closed_by")));
        o.addProperty("resolved_by", name(str(t, "resolved_by")));
        return o;
    }

    /**
     * search_ticket: every filter that is sent non-empty must hold. c_code, t_no, comp_name and
     * assign_to are the "search by" keyword; key the quick key (ticket number, company, problem or
     * contact); status and esc_level codes; fault a problem (its sub-problems too); from_date and
     * to_date as the app writes them (yyyy/M/d).
     */
    private Object search(CrmServer.Request r) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        String code = r.param("c_code"), number = r.param("t_no"), company = r.param("comp_name");
        String assignee = r.param("assign_to"), key = r.param("key"), status = r.param("status");
        String level = r.param("esc_level"), fault = r.param("fault");
        String from = r.param("from_date"), to = r.param("to_date");
        if (given(code)) {
            tests.add(t -> contains(str(customerOf(t), "customer_code"), code));
        }
        if (given(number)) {
            tests.add(t -> contains(str(t, "ticket_number"), number));
        }
        if (given(company)) {
            tests.add(t -> contains(str(customerOf(t), "company_name"), company));
        }
        if (given(assignee)) {
            tests.add(t -> contains(name(str(t, "assign_id")), assignee));
        }
        if (given(key)) {
            tests.add(t -> contains(str(t, "ticket_number"), key) || contains(str(customerOf(t), "company_name"), key)
                    || contains(categoryName(str(t, "fault")), key) || contains(str(customerOf(t), "contact_person"), key));
        }
        if (given(status)) {
            tests.add(t -> str(t, "status").equals(status));
        }
        if (given(level)) {
            tests.add(t -> str(t, "escalation_level").equals(level));
        }
        if (given(fault)) {
            tests.add(t -> {
                JsonObject c = category(str(t, "fault"));
                return str(t, "fault").equals(fault) || (c != null && str(c, "parent").equals(fault));
            });
        }
        if (given(from)) {
            tests.add(t -> !createdOn(t).isBefore(appDate(from)));
        }
        if (given(to)) {
            tests.add(t -> !createdOn(t).isAfter(appDate(to)));
        }
        return page(r, t -> tests.stream().allMatch(p -> p.test(t)));
    }

    private static boolean given(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT));
    }

    private JsonObject customerOf(JsonObject ticket) {
        JsonObject c = find("customers", "login_id", str(ticket, "client_id"));
        return c == null ? new JsonObject() : c;
    }

    private static LocalDate createdOn(JsonObject ticket) {
        return LocalDate.parse(str(ticket, "created_date").substring(0, 10));
    }

    /** "2024/5/3" (the app's date fields) or "2024-05-03". */
    private static LocalDate appDate(String date) {
        String[] p = date.trim().split("[/-]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    // ---------------------------------------------------------------- ticket changes

    /** click_open: an employee takes an open ticket: it is assigned to them. */
    private Object clickOpen(CrmServer.Request r) {
        JsonObject t = ticket(r);
        if (t == null) {
            return failure("No such ticket");
        }
        if (isIn(t, "1", "6") && str(t, "assign_id").isEmpty()) {
            assign(t, loginId(r));
        }
        return status("success", "Ticket opened");
    }

    private void assign(JsonObject t, String userId) {
        t.addProperty("assign_id", userId);
        if (isIn(t, "1", "6")) {
            t.addProperty("status", "2");
        }
        t.addProperty("last_update", now());
    }

    /** assign_user: t_no to assign_id (a claim sends the caller's own id). */
    private Object assignUser(CrmServer.Request r) {
        JsonObject t = ticket(r);
        String userId = r.param("assign_id");
        if (t == null || userId == null || server.findUser("login_id", userId) == null) {
            return failure("Ticket or user not found");
        }
        assign(t, userId);
        return status("success", "Ticket " + str(t, "ticket_number") + " assigned to " + name(userId));
    }

    /** change_escalation_level: the ticket goes to level esc_id and to that level's user assign_id. */
    private Object escalate(CrmServer.Request r) {
        JsonObject t = ticket(r);
        JsonObject level = find("levels", "esc_level_no", r.param("esc_id"));
        String userId = r.param("assign_id");
        if (t == null || level == null || !hasUser(level, userId)) {
            return failure("Ticket, level or user not found");
        }
        t.addProperty("escalation_level", str(level, "esc_level_no"));
        assign(t, userId);
        return status("success", "Ticket escalated to " + str(level, "level_name") + " (" + name(userId) + ")");
    }

    /** change_complain: the ticket's problem becomes category fault. */
    private Object changeComplaint(CrmServer.Request r) {
        JsonObject t = ticket(r);
        String fault = r.param("fault");
        if (t == null || fault == null || category(fault) == null) {
            return failure("Ticket or problem not found");
        }
        t.addProperty("fault", fault);
        t.addProperty("last_update", now());
        return status("success", "Complaint changed to " + categoryName(fault));
    }

    /** ticket_operation: letter R resolves, C closes, A awaits, U only adds the remark; each adds it. */
    private Object operation(CrmServer.Request r) {
        JsonObject t = ticket(r);
        String letter = r.param("letter"), by = loginId(r);
        if (t == null || letter == null) {
            return failure("Ticket or operation not found");
        }
        String done;
        switch (letter) {
            case "R":
                t.addProperty("status", "3");
                t.addProperty("resolved_by", by);
                done = "resolved";
                break;
            case "C":
                t.addProperty("status", "4");
                t.addProperty("closed_by", by);
                done = "closed";
                break;
            case "A":
                t.addProperty("status", "5");
                done = "awaiting the customer";
                break;
            case "U":
                done = "updated";
                break;
            default:
                return failure("Unknown operation " + letter);
        }
        addMessage(t, String.valueOf(r.param("desc")), "1", by);
        return status("success", "Ticket " + str(t, "ticket_number") + " " + done);
    }

    /** post_ticket_message: a customer's reply on their own ticket. */
    private Object customerMessage(CrmServer.Request r) {
        JsonObject t = ticket(r);
        String desc = r.param("desc");
        if (t == null || !ofCustomer(r).test(t) || !given(desc)) {
            return failure("Message not sent");
        }
        addMessage(t, desc, "2", loginId(r));
        return status("success", "Message sent");
    }

    /**
     * create_ticket. Employees send client_id (the customer, "null" when none was picked) and the
     * problem as fault; customers send the problem as fault and the sub-problem (or the problem
     * again) as sub_cat_id. The service must be the customer's.
     */
    private Object create(CrmServer.Request r) {
        String by = loginId(r);
        JsonObject caller = server.findUser("login_id", by);
        boolean customer = caller != null && str(caller, "user_type").equals("C");
        String client = customer ? by : ("null".equals(r.rawParam("client_id")) ? null : r.param("client_id"));
        String fault = customer && given(r.param("sub_cat_id")) ? r.param("sub_cat_id") : r.param("fault");
        JsonObject service = service(String.valueOf(r.param("service")));
        String desc = r.param("desc");
        if (caller == null || client == null || find("customers", "login_id", client) == null) {
            return failure("Select a customer");
        }
        if (service == null || !str(service, "login_id").equals(client)) {
            return failure("Select a service of the customer");
        }
        if (fault == null || category(fault) == null) {
            return failure("Select a problem");
        }
        if (!given(desc)) {
            return failure("Describe the problem");
        }
        int last = 1000;
        for (JsonElement e : all("tickets")) {
            last = Math.max(last, Integer.parseInt(str(e.getAsJsonObject(), "ticket_number").substring(3)));
        }
        JsonObject t = new JsonObject();
        t.addProperty("ticket_number", "TKT" + (last + 1));
        t.addProperty("status", "1");
        t.addProperty("fault", fault);
        t.addProperty("service_id", str(service, "service_id"));
        t.addProperty("client_id", client);
        t.addProperty("created_date", now());
        t.addProperty("escalation_level", "1");
        for (String empty : new String[]{"assign_id", "closed_by", "resolved_by", "cc", "branch", "attachment"}) {
            t.addProperty(empty, "");
        }
        t.addProperty("call_source", customer ? "Customer app" : "Employee app");
        t.addProperty("mode", "Remote");
        t.addProperty("to", "support@crm.example");
        t.add("messages", new JsonArray());
        addMessage(t, desc, customer ? "2" : "1", by);
        all("tickets").add(t);
        JsonObject out = new JsonObject();
        out.addProperty("Ticket Number", str(t, "ticket_number"));
        return out;
    }

    // ---------------------------------------------------------------- chat, pickers, details

    /**
     * get_button_rights_message: the messages newest first (the app reads them last to first) and,
     * for employees, the buttons the ticket's status allows (1 resolve, 2 update, 3 close,
     * 4 reopen, 5 await).
     */
    private Object messages(CrmServer.Request r) {
        JsonObject t = ticket(r);
        if (t == null) {
            return failure("No such ticket");
        }
        JsonObject caller = server.findUser("login_id", loginId(r));
        JsonArray list = new JsonArray();
        JsonArray stored = t.getAsJsonArray("messages");
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject m = stored.get(i).getAsJsonObject().deepCopy();
            m.remove("by");
            list.add(m);
        }
        JsonObject message = new JsonObject();
        message.addProperty("status", str(t, "status"));
        message.add("message", list);
        JsonArray buttons = new JsonArray();
        if (caller != null && !str(caller, "user_type").equals("C")) {
            String[] allowed = isIn(t, "4") ? new String[0] : isIn(t, "3") ? new String[]{"3", "4"}
                    : new String[]{"1", "2", "3", "5"};
            for (String b : allowed) {
                JsonObject o = new JsonObject();
                o.addProperty("button", b);
                buttons.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("Ticket Message", message);
        out.add("Button Rights", buttons);
        return out;
    }

    private Object groupsAndLevels(CrmServer.Request r) {
        JsonArray levels = new JsonArray();
        for (JsonElement e : all("levels")) {
            JsonObject o = new JsonObject();
            o.addProperty("level_name", str(e.getAsJsonObject(), "level_name"));
            o.addProperty("esc_level_no", str(e.getAsJsonObject(), "esc_level_no"));
            levels.add(o);
        }
        JsonArray groups = new JsonArray();
        for (JsonElement e : all("groups")) {
            JsonObject o = new JsonObject();
            o.addProperty("group_id", str(e.getAsJsonObject(), "group_id"));
            o.addProperty("group_name", str(e.getAsJsonObject(), "group_name"));
            groups.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("level", levels);
        out.add("group", groups);
        return out;
    }

    private static boolean hasUser(JsonObject levelOrGroup, String userId) {
        for (JsonElement id : levelOrGroup.getAsJsonArray("users")) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The users of a level or group, [{login_id, name}..., trailing element]. */
    private Object staff(JsonObject levelOrGroup) {
        if (levelOrGroup == null) {
            return failure("Not found");
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : levelOrGroup.getAsJsonArray("users")) {
            JsonObject o = new JsonObject();
            o.addProperty("login_id", id.getAsString());
            o.addProperty("name", name(id.getAsString()));
            out.add(o);
        }
        out.add(total(out.size()));
        return out;
    }

    /** get_service: the services of customer user_id, [{name, service_id}..., trailing element]. */
    private Object customerServices(CrmServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : core("helpdesk_services")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "login_id").equals(r.param("user_id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("name", str(s, "name"));
                o.addProperty("service_id", str(s, "service_id"));
                out.add(o);
            }
        }
        out.add(total(out.size()));
        return out;
    }

    /** get_customer: customers whose company name contains letter. */
    private Object customers(CrmServer.Request r) {
        String letter = String.valueOf(r.param("letter"));
        JsonArray out = new JsonArray();
        for (JsonElement e : all("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (contains(str(c, "company_name"), letter)) {
                JsonObject o = new JsonObject();
                o.addProperty("login_id", str(c, "login_id"));
                o.addProperty("company_name", str(c, "company_name"));
                out.add(o);
            }
        }
        out.add(total(out.size()));
        return out;
    }

    private Object ticketDetail(CrmServer.Request r) {
        JsonObject t = ticket(r);
        if (t == null) {
            return failure("No such ticket");
        }
        JsonObject level = find("levels", "esc_level_no", str(t, "escalation_level"));
        JsonObject o = new JsonObject();
        o.addProperty("t_number", str(t, "ticket_number"));
        o.addProperty("assign_to", name(str(t, "assign_id")));
        o.addProperty("cc", str(t, "cc"));
        o.addProperty("to", str(t, "to"));
        o.addProperty("call_source", str(t, "call_source"));
        o.addProperty("contact_person", str(customerOf(t), "contact_person"));
        o.addProperty("esclation_lable", level == null ? "" : str(level, "level_name"));
        for (String key : new String[]{"mode", "impact", "branch", "outage", "severity"}) {
            o.addProperty(key, str(t, key));
        }
        o.addProperty("attchment", str(t, "attachment"));
        return o;
    }

    /**
     * get_service_detail: the ticket's service (its stored details), with the counts of its
     * tickets by status.
     */
    private Object serviceDetail(CrmServer.Request r) {
        JsonObject t = ticket(r);
        JsonObject s = t == null ? null : find("service_details", "service_id", str(t, "service_id"));
        if (s == null) {
            return failure("No such service");
        }
        JsonObject o = new JsonObject();
        o.addProperty("company_name", str(customerOf(t), "company_name"));
        for (String key : new String[]{"address", "branch", "product_category", "product_name", "service_desc",
                "activation_date", "billing_date", "billing_cycle", "invoice_created", "prepaid_postpaid", "arc", "addon"}) {
            o.addProperty(key, str(s, key));
        }
        int total = 0, open = 0, assigned = 0, resolved = 0, closed = 0;
        for (JsonElement e : all("tickets")) {
            JsonObject other = e.getAsJsonObject();
            if (str(other, "service_id").equals(str(s, "service_id"))) {
                total++;
                open += isIn(other, "1", "6") ? 1 : 0;
                assigned += isIn(other, "2", "5") ? 1 : 0;
                resolved += isIn(other, "3") ? 1 : 0;
                closed += isIn(other, "4") ? 1 : 0;
            }
        }
        o.addProperty("total_ticket", String.valueOf(total));
        o.addProperty("open_ticket", String.valueOf(open));
        o.addProperty("assign_ticket", String.valueOf(assigned));
        o.addProperty("resolve_ticket", String.valueOf(resolved));
        o.addProperty("close_ticket", String.valueOf(closed));
        return o;
    }

    /** get_customer_detail: the ticket's customer and the service the ticket is about. */
    private Object customerDetail(CrmServer.Request r) {
        JsonObject t = ticket(r);
        if (t == null || customerOf(t).size() == 0) {
            return failure("No such customer");
        }
        JsonObject c = customerOf(t);
        JsonObject s = service(str(t, "service_id"));
        JsonObject details = find("service_details", "service_id", str(t, "service_id"));
        JsonObject o = new JsonObject();
        for (String key : new String[]{"company_name", "email_id", "branch", "present_address", "phone_no", "mob_no"}) {
            o.addProperty(key, str(c, key));
        }
        o.addProperty("service_name", s == null ? "" : str(s, "name"));
        o.addProperty("product_category", details == null ? "" : str(details, "product_category"));
        return o;
    }

    /** weather_api.php?q=CITY: the stored weather of the city, in OpenWeatherMap's answer format. */
    private Object weather(CrmServer.Request r) {
        // In this stub, q must equal a stored city name as a whole, ignoring only case and outer
        // spaces, so a query with a country or state part such as "Paris,fr" gets the 404 answer
        // here, while OpenWeatherMap accepts those forms.
        String city = String.valueOf(r.rawParam("q"));
        for (JsonElement e : all("weather")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "name").equalsIgnoreCase(city.trim())) {
                // This stub's answer holds only name, sys.country, sunrise, sunset, one weather
                // entry with id and description, main.temp, main.humidity and cod.
                // OpenWeatherMap's current-weather answer also carries fields this stub leaves
                // out, such as coord, wind, weather.main, weather.icon and main.pressure.
                JsonObject sys = new JsonObject();
                sys.addProperty("country", str(w, "country"));
                sys.add("sunrise", w.get("sunrise"));
                sys.add("sunset", w.get("sunset"));
                JsonObject details = new JsonObject();
                details.add("id", w.get("id"));
                details.addProperty("description", str(w, "description"));
                JsonArray weather = new JsonArray();
                weather.add(details);
                JsonObject main = new JsonObject();
                main.add("temp", w.get("temp"));
                main.add("humidity", w.get("humidity"));
                JsonObject out = new JsonObject();
                out.addProperty("name", str(w, "name"));
                out.add("sys", sys);
                out.add("weather", weather);
                out.add("main", main);
                out.addProperty("cod", 200);
                return out;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("cod", "404");
        out.addProperty("message", "city not found");
        return out;
    }
}

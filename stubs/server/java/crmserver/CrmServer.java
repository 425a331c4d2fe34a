/*
 * Stand-in for the CRM server that the app (com.draterio.smart_crms) is a client of.
 * The real server can't be had, so this one answers the calls the app makes, as read from the
 * app's code. It runs on the JDK's com.sun.net.httpserver on 127.0.0.1, keeps its state in
 * memory and seeds it from one data file (default stubs/server/seed.json, relative to the working
 * directory). Test-only code; not shipped with the app.
 *
 * Protocol: the app POSTs application/x-www-form-urlencoded bodies (some callers also put
 * parameters in the query string). Values are mostly Base64, often sent without URL-escaping, so
 * Request.param() undoes both; Request.rawParam() gives the value without the Base64 step.
 * Calls are dispatched on the last path segment (the script name, e.g. app_chk_login.php) and, for
 * module scripts, on the decoded "function" parameter: see route(..) and the constructor.
 *
 * Start: java -cp gson.jar:classes crmserver.CrmServer [port (default 8080, 0 = free)] [seed path]
 */
package crmserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CrmServer {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Answers one call; the result is serialised with Gson (JsonObject, Map, List, POJO...). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Login fields copied as they are from the stored user into the login answer. */
    private static final String[] USER_FIELDS = {"login_id", "client_name", "company_id", "user_type",
            "cat_id", "image", "report_to_status", "designation_name", "centralize", "menu_rights"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** The in-memory state: the parsed seed file, changed by later calls as needed. */
    private final JsonObject data;
    /** Open sessions: login_id -> {username, reg_id, imei_number, notify}. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** "script" or "script#function" -> handler. */
    private final Map<String, Handler> routes = new HashMap<>();
    private final Object callLock = new Object();
    private HttpServer server;
    private ExecutorService executor;

    public CrmServer() throws IOException {
        this(DEFAULT_SEED);
    }

    public CrmServer(String seedPath) throws IOException {
        Path path = Paths.get(seedPath);
        if (!Files.isRegularFile(path)) {
            throw new IOException("Seed file not found: " + path.toAbsolutePath());
        }
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, JsonObject.class);
        }
        route("app_chk_login.php", this::login);
        route("logout.php", this::logout);
        // each module's calls, one line per module:
        BillingCalls.register(this);
        ExpenseCalls.register(this);
        OmsCalls.register(this);
        LeadCalls.register(this);
        DarCalls.register(this);
        CoreCalls.register(this);
        HrmsCalls.register(this);
        HelpdeskCalls.register(this);
        CustomerCalls.register(this);
        TrackingCalls.register(this);
        PosCalls.register(this);
        RegularizationCalls.register(this);
    }

    /**
     * Serves {@code script} (last path segment), whatever its "function" parameter; a key ending
     * in '/' (a folder's path, e.g. "/uploads/") serves every file in that folder with no other route.
     */
    public void route(String script, Handler handler) {
        routes.put(script, handler);
    }

    /** Serves {@code script} when its decoded "function" parameter equals {@code function}. */
    public void route(String script, String function, Handler handler) {
        routes.put(script + "#" + function, handler);
    }

    // ---------------------------------------------------------------- lifecycle and test hooks

    /** Listens on 127.0.0.1:port (0 = a free port); returns this. */
    public synchronized CrmServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "crm-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:PORT", what a user types as the domain on the app's login screen. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    /** Whether login_id has an open session (logged in and not logged out since). */
    public boolean isLoggedIn(String loginId) {
        return sessions.containsKey(loginId);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CrmServer s = new CrmServer(args.length > 1 ? args[1] : DEFAULT_SEED).start(port);
        System.out.println("CRM stand-in server at http://" + s.getHost() + "/centralize_server/"
                + " (type " + s.getHost() + " as the domain in the app). Ctrl-C stops it.");
    }

    // ---------------------------------------------------------------- calls

    /** A. app_chk_login.php: username, password, reg_id, notify, imei_number (Base64). */
    private Object login(Request r) {
        JsonObject user = findUser("username", r.param("username"));
        if (user == null || !str(user, "password").equals(r.param("password"))) {
            return failure("Invalid username or password");
        }
        String[] modules = str(user, "modules").split(",");
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("0", "Login Successful");
        out.addProperty("module_id", String.join(",", modules));
        // The app reads "0" as "exactly one module" (SplashEmployee, MainActivity).
        out.addProperty("num_of_module", modules.length == 1 ? "0" : String.valueOf(modules.length));
        for (String field : USER_FIELDS) {
            out.addProperty(field, str(user, field));
        }
        JsonObject details = new JsonObject();
        JsonObject urls = data.getAsJsonObject("module_urls");
        for (String id : modules) {
            JsonObject module = new JsonObject();
            for (Map.Entry<String, JsonElement> e : urls.getAsJsonObject(id).entrySet()) {
                module.addProperty(e.getKey(), r.baseUrl + e.getValue().getAsString());
            }
            details.add(id, module);
        }
        out.add("module_id_details", details);

        JsonObject session = new JsonObject();
        session.addProperty("username", str(user, "username"));
        for (String k : new String[]{"reg_id", "imei_number", "notify"}) {
            session.addProperty(k, r.param(k));
        }
        sessions.put(str(user, "login_id"), session);
        return out;
    }

    /** B/C. logout.php: cat_id, login_id (Base64); optional module_id, centralize. */
    private Object logout(Request r) {
        String loginId = r.param("login_id");
        if (findUser("login_id", loginId) == null) {
            return failure("Invalid login id");
        }
        sessions.remove(loginId);
        return status("success", "Logout Successfully");
    }

    // ---------------------------------------------------------------- helpers for handlers

    /** The stored user whose {@code field} equals {@code value}, or null. */
    public JsonObject findUser(String field, String value) {
        return find(data.getAsJsonArray("users"), field, value);
    }

    public JsonObject data() {
        return data;
    }

    /** The objects of a stored JSON array. */
    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The first object of the array whose {@code field} equals {@code value}, or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonObject o : objects(array)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A string member of o, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Text escaped for an HTML page, in content or in a quoted attribute value. */
    public static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A web page answer: the title as its title and heading, then {@code body} (HTML). */
    public static Raw page(String title, String body) {
        String html = "<html><head><title>" + html(title) + "</title></head><body><h3>" + html(title) + "</h3>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    public static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("0", message);
        return o;
    }

    public static JsonObject failure(String message) {
        return status("failure", message);
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            Request r = new Request(ex);
            String function = r.param("function");
            Handler h = function == null ? null : routes.get(r.script + "#" + function);
            if (h == null) {
                h = routes.get(r.script);
            }
            if (h == null) {
                h = routes.get(r.path.substring(0, r.path.lastIndexOf('/') + 1));
            }
            if (h == null) {
                code = 404;
                answer = failure("Unknown call: " + r.script + (function == null ? "" : " function=" + function));
            } else {
                synchronized (callLock) { // one call at a time: handlers may change `data`
                    answer = h.handle(r);
                }
            }
        } catch (Exception e) {
            code = 500;
            answer = failure("Server error: " + e);
        }
        boolean raw = answer instanceof Raw;
        byte[] body = raw ? ((Raw) answer).body : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? ((Raw) answer).contentType : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** An answer that is not JSON (a web page, a file): sent as these bytes with this content type. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its script name, query and form parameters (form wins), and raw body. */
    public static class Request {
        public final String method;
        public final String path;
        /** Last path segment, e.g. "app_chk_login.php". */
        public final String script;
        /** "http://HOST:PORT/" as the client addressed this server (Host header). */
        public final String baseUrl;
        public final String body;
        /** The body's bytes as sent (files in a multipart body are binary). */
        public final byte[] bytes;
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            script = path.substring(path.lastIndexOf('/') + 1);
            String host = ex.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host == null || host.isEmpty()
                    ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
            bytes = readAll(ex.getRequestBody());
            body = new String(bytes, StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !(type.contains("json") || type.contains("multipart"))) {
                parseForm(body, params);
            }
        }

        /** Parameter value with form decoding undone but not Base64 (for plain values), or null. */
        public String rawParam(String name) {
            return params.get(name);
        }

        /**
         * Base64-decoded parameter value, or null. Spaces (a raw '+' form-decoded) go back to '+'
         * and line breaks are dropped first; a value that is not Base64 is returned as it is.
         */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? null : decode(v);
        }

        /** As param(): Base64 text decoded, anything else kept as it is. */
        public static String decode(String v) {
            try {
                String b64 = v.replace(' ', '+').replaceAll("\\s", "");
                return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notBase64) {
                return v;
            }
        }

        public Map<String, String> params() {
            return params;
        }

        /** Splits on '&' and the first '='; later duplicates win. */
        static void parseForm(String s, Map<String, String> into) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                if (pair.trim().isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                into.put(formDecode(key.trim()), eq < 0 ? "" : formDecode(pair.substring(eq + 1)));
            }
        }

        /** Lenient URL decoding: '+' -> ' ', valid %XX -> byte, anything else kept as it is. */
        static String formDecode(String s) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] in = s.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < in.length; i++) {
                int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
                int lo = i + 2 < in.length ? Character.digit(in[i + 2], 16) : -1;
                if (in[i] == '+') {
                    out.write(' ');
                } else if (in[i] == '%' && hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                } else {
                    out.write(in[i]);
                }
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}

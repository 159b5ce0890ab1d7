/*
 * Stand-in for the app's backend server, which can't be had.
 * It serves the endpoints the app's RestModels call (base path /api/),
 * keeping all data in memory, seeded from seed.json.
 *
 * Every response is HTTP 200, application/json, with the envelope
 * {"status": int, "message": string, "data": any|null}.
 *
 * To add an endpoint: one line in routes() plus a handler method, e.g.
 *   route("GET", "/api/thing", true, r -> ok(page(list("things"), r.intParam("page", 1), 10)));
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    static final int OK = 200, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404,
            TOO_OLD = 426, SERVER_ERROR = 500, MAINTENANCE = 503;
    static final int PAGE_SIZE = 10;

    /** A request as handlers see it: merged query + form params, headers, signed-in user. */
    public static class Req {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        JsonObject user; // set for auth routes

        Req(HttpExchange ex) { this.ex = ex; }

        public String param(String name) { return params.get(name); }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }

        public int intParam(String name, int def) {
            try { return Integer.parseInt(param(name, "").trim()); } catch (NumberFormatException e) { return def; }
        }

        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        public JsonObject user() { return user; }
    }

    public interface Handler { JsonObject handle(Req r) throws Exception; }

    static class Route {
        final boolean auth; final Handler handler;
        Route(boolean auth, Handler handler) { this.auth = auth; this.handler = handler; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> username
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private volatile boolean maintenance;
    private volatile int minVersion;
    private HttpServer http;

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("POST", "/api/login", false, this::login);
        route("GET", "/api/profile", true, r -> ok(withoutPassword(r.user())));
        route("GET", "/api/hadist", true, r -> ok(page(kitab(r), r.intParam("page", 1), PAGE_SIZE)));
        route("GET", "/api/hadist/search", true, this::searchHadist);
        // Each area's endpoints: one register line per <Area>Routes class.
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        ScheduleRoutes.register(this);
        KitchenRoutes.register(this);
        AffairsRoutes.register(this);
        StaffRoutes.register(this);
        PickerRoutes.register(this);
        TahfidzRoutes.register(this);
        PickupRoutes.register(this);
        FinanceRoutes.register(this);
        AttendanceRoutes.register(this);
    }

    private JsonObject login(Req r) {
        String username = r.param("username", "").trim(), password = r.param("password", "");
        if (username.isEmpty() || password.isEmpty()) return error(BAD_REQUEST, "Username dan password wajib diisi");
        JsonObject user = find(list("users"), "username", username);
        if (user == null || !password.equals(str(user, "password"))) return error(BAD_REQUEST, "Username atau password salah");
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("level", user.get("level"));
        out.add("package", user.get("package"));
        out.add("name", user.get("name"));
        return ok(out);
    }

    private JsonObject searchHadist(Req r) {
        String s = r.param("search", "").trim();
        if (s.isEmpty()) return ok(page(kitab(r), 1, PAGE_SIZE));
        return ok(filter(kitab(r), s, "indonesia", "textarab", "desc"));
    }

    private JsonArray kitab(Req r) { return filterEq(list("hadist"), "kitab", r.param("kitab", "")); }

    // --------------------------------------------------------------- helpers

    public static JsonObject ok(JsonElement data) { return envelope(OK, "OK", data); }

    public static JsonObject error(int status, String message) { return envelope(status, message, null); }

    static JsonObject envelope(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** Page (1-based; < 1 counts as 1) of {@code size} items; empty past the end. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    /** Items where any of {@code fields} contains {@code text}, case-insensitive. */
    public static JsonArray filter(JsonArray all, String text, String... fields) {
        String needle = text.toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            for (String f : fields) {
                if (str(e.getAsJsonObject(), f).toLowerCase(Locale.ROOT).contains(needle)) { out.add(e); break; }
            }
        }
        return out;
    }

    /** Items whose {@code field} equals {@code value} exactly. */
    public static JsonArray filterEq(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (str(e.getAsJsonObject(), field).equals(value)) out.add(e);
        return out;
    }

    public static JsonObject find(JsonArray all, String field, String value) {
        for (JsonElement e : all) if (str(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** Each row's total (price x amount) and the order's, as "totalorder"; returns the order's. */
    static long total(JsonObject order, String rows) {
        long total = 0;
        for (JsonElement e : order.getAsJsonArray(rows)) {
            JsonObject row = e.getAsJsonObject();
            long line = Long.parseLong(str(row, "price")) * Long.parseLong(str(row, "amount"));
            row.addProperty("totalprice", String.valueOf(line));
            total += line;
        }
        order.addProperty("totalorder", String.valueOf(total));
        return total;
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** The seed collection by name; a missing key is an empty collection (created on first use). */
    public JsonArray list(String name) {
        return data.computeIfAbsent(name, k -> new JsonArray()).getAsJsonArray();
    }

    void route(String method, String path, boolean auth, Handler h) { routes.put(method + " " + path, new Route(auth, h)); }

    // ---------------------------------------------------------------- server

    private void handle(HttpExchange ex) throws IOException {
        JsonObject resp;
        try {
            resp = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            resp = error(SERVER_ERROR, "Terjadi kesalahan pada server");
        }
        byte[] body = gson.toJson(resp).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private JsonObject dispatch(HttpExchange ex) throws Exception {
        Req r = new Req(ex);
        if (maintenance) return error(MAINTENANCE, "Server sedang dalam perbaikan");
        int version;
        try { version = Integer.parseInt(String.valueOf(r.header("X-App-Version")).trim()); } catch (NumberFormatException e) { version = -1; }
        if (version < minVersion || version < 0) return error(TOO_OLD, "Versi aplikasi sudah usang, silakan perbarui");

        String path = ex.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Route route = routes.get(ex.getRequestMethod().toUpperCase(Locale.ROOT) + " " + path);
        if (route == null) return error(NOT_FOUND, "Endpoint tidak ditemukan");

        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.params);
        if (route.auth) {
            String token = r.header("Authorization");
            String username = token == null ? null : tokens.get(token.trim());
            r.user = username == null ? null : find(list("users"), "username", username);
            if (r.user == null) return error(UNAUTHORIZED, "Sesi anda telah berakhir, silakan login kembali");
        }
        return route.handler.handle(r);
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------ public API

    public static StubServer start(int port, String seedPath) throws IOException {
        StubServer s = new StubServer();
        // The seed file, then each area's seed-*.json beside it, one collection per top-level key.
        java.util.List<java.nio.file.Path> seeds = new java.util.ArrayList<>();
        seeds.add(Paths.get(seedPath));
        java.nio.file.Path dir = Paths.get(seedPath).toAbsolutePath().getParent();
        try (java.nio.file.DirectoryStream<java.nio.file.Path> more = Files.newDirectoryStream(dir, "seed-*.json")) {
            for (java.nio.file.Path p : more) seeds.add(p);
        }
        for (java.nio.file.Path seed : seeds) {
            try (Reader in = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                    s.data.put(e.getKey(), e.getValue());
                }
            }
        }
        JsonElement settings = s.data.get("settings");
        JsonObject set = settings != null && settings.isJsonObject() ? settings.getAsJsonObject() : new JsonObject();
        s.maintenance = set.has("maintenance") && set.get("maintenance").getAsBoolean();
        s.minVersion = set.has("min_version") ? set.get("min_version").getAsInt() : 1;
        s.routes();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        AccountRoutes.pages(s.http);
        s.http.start();
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public void setMaintenance(boolean on) { maintenance = on; }

    public void setMinVersion(int v) { minVersion = v; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubServer s = start(port, seed);
        System.out.println("Stand-in server on http://127.0.0.1:" + s.getPort() + "/api/");
    }
}

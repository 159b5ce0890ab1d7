package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The account menu's endpoints: the signed-in staff member's profile and password, family,
 * education and documents, fingerprint and face registration, and the site's pages (HTML).
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("POST", "/api/profile", true, r -> {
            String name = r.param("name", "").trim();
            if (name.isEmpty()) return StubServer.error(StubServer.BAD_REQUEST, "Nama wajib diisi");
            r.user().addProperty("name", name);
            r.user().addProperty("phone", r.param("phone", "").trim());
            r.user().addProperty("email", r.param("email", "").trim());
            return StubServer.ok(StubServer.withoutPassword(r.user()));
        });
        s.route("POST", "/api/password", true, r -> {
            String password = r.param("new_password", "");
            if (password.isEmpty()) return StubServer.error(StubServer.BAD_REQUEST, "Password baru wajib diisi");
            if (!r.param("old_password", "").equals(StubServer.str(r.user(), "password"))) {
                return StubServer.error(StubServer.BAD_REQUEST, "Password lama salah");
            }
            r.user().addProperty("password", password);
            return message("Password berhasil diubah");
        });
        s.route("GET", "/api/keluarga", true, r -> StubServer.ok(mine(s, "keluarga", r)));
        s.route("GET", "/api/pendidikan", true, r -> StubServer.ok(mine(s, "pendidikan", r)));
        s.route("GET", "/api/berkas", true, r -> StubServer.ok(mine(s, "berkas", r)));
        s.route("POST", "/api/fingerprint", true, r -> register(s, r, "fingerprints", "template", "Sidik jari"));
        s.route("POST", "/api/face", true, r -> register(s, r, "faces", "photo", "Foto wajah"));
    }

    /** The site's pages, plain HTML outside the API's envelope, at the base URL's page/NAME. */
    static void pages(HttpServer http) {
        http.createContext("/api/page/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/api/page/".length());
            byte[] body = ("<html><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        });
    }

    private static com.google.gson.JsonArray mine(StubServer s, String collection, StubServer.Req r) {
        return StubServer.filterEq(s.list(collection), "id_user", StubServer.str(r.user(), "id_user"));
    }

    /** Keeps the signed-in user's latest sample in the collection, one per user. */
    private static JsonObject register(StubServer s, StubServer.Req r, String collection, String field, String what) {
        String value = r.param(field, "");
        if (value.isEmpty()) return StubServer.error(StubServer.BAD_REQUEST, what + " wajib diisi");
        String user = StubServer.str(r.user(), "id_user");
        JsonObject old = StubServer.find(s.list(collection), "id_user", user);
        if (old != null) s.list(collection).remove(old);
        JsonObject item = new JsonObject();
        item.addProperty("id_user", user);
        item.addProperty(field, value);
        s.list(collection).add(item);
        return message(what + " berhasil disimpan");
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return StubServer.ok(data);
    }
}

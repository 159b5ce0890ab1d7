/*
 * Stand-in endpoints of the Islamic content screens: Hisnul Muslim, morning and evening dzikir,
 * the Quran's surahs and ayahs, and the live TV programme. Data from seed-content.json.
 */
package server;

import com.google.gson.JsonArray;

final class ContentRoutes {
    static final int PAGE = 5;

    static void register(StubServer s) {
        s.route("GET", "/api/hisnul", true, r -> StubServer.ok(StubServer.page(s.list("hisnul"), r.intParam("page", 1), PAGE)));
        s.route("GET", "/api/hisnul/search", true, r -> search(s.list("hisnul"), r, "indonesia"));
        s.route("GET", "/api/hisnul/detail", true, r -> StubServer.ok(StubServer.page(
                StubServer.filterEq(s.list("hisnul_detail"), "id_surah", r.param("id_surah", "")), r.intParam("page", 1), PAGE)));
        s.route("GET", "/api/dzikir", true, r -> {
            String waktu = r.param("waktu", "");
            if (!waktu.equals("pagi") && !waktu.equals("petang")) return StubServer.error(StubServer.BAD_REQUEST, "Waktu dzikir harus pagi atau petang");
            return StubServer.ok(StubServer.page(StubServer.filterEq(s.list("dzikir"), "waktu", waktu), r.intParam("page", 1), PAGE));
        });
        s.route("GET", "/api/surah", true, r -> StubServer.ok(StubServer.page(s.list("surah"), r.intParam("page", 1), PAGE)));
        s.route("GET", "/api/surah/search", true, r -> search(s.list("surah"), r, "textarab", "indonesia"));
        s.route("GET", "/api/ayah", true, r -> StubServer.ok(StubServer.page(ayahs(s, r), r.intParam("page", 1), PAGE)));
        s.route("GET", "/api/ayah/search", true, r -> search(ayahs(s, r), r, "textarab", "indonesia"));
        s.route("GET", "/api/tv", true, r -> StubServer.ok(s.list("tv")));
    }

    private static JsonArray ayahs(StubServer s, StubServer.Req r) {
        return StubServer.filterEq(s.list("ayah"), "id_surah", r.param("id_surah", ""));
    }

    /** A blank search answers the first page. */
    private static com.google.gson.JsonObject search(JsonArray all, StubServer.Req r, String... fields) {
        String text = r.param("search", "").trim();
        if (text.isEmpty()) return StubServer.ok(StubServer.page(all, 1, PAGE));
        return StubServer.ok(StubServer.filter(all, text, fields));
    }
}

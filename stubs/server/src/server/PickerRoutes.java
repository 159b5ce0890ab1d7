package server;

import com.google.gson.JsonArray;

/**
 * The shared pickers' endpoints: students (paged, searched, found by a scanned code), memorisation
 * types, staff (and a staff member's last position) and units. Seeded from seed-pickers.json.
 */
final class PickerRoutes {
    private PickerRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/siswa", true, r -> StubServer.ok(StubServer.page(s.list("siswa"), r.intParam("page", 1), StubServer.PAGE_SIZE)));
        s.route("GET", "/api/siswa/search", true, r -> {
            String text = r.param("search", "").trim();
            if (text.isEmpty()) return StubServer.ok(StubServer.page(s.list("siswa"), 1, StubServer.PAGE_SIZE));
            return StubServer.ok(StubServer.filter(s.list("siswa"), text, "nama_lengkap", "nis"));
        });
        s.route("GET", "/api/siswa/scan", true, r -> {
            String code = r.param("code", "").trim();
            if (code.isEmpty()) return StubServer.error(StubServer.BAD_REQUEST, "Kode tidak boleh kosong");
            return StubServer.ok(StubServer.filterEq(s.list("siswa"), "nis", code));
        });
        s.route("GET", "/api/tahfidz/jenis", true, r -> StubServer.ok(search(s.list("jenis_hafalan"), r, "jenis_tahfidz")));
        s.route("GET", "/api/pegawai", true, r -> StubServer.ok(search(s.list("pegawai"), r, "full_name", "phone_number")));
        s.route("GET", "/api/pegawai/location", true, r -> {
            com.google.gson.JsonObject staff = StubServer.find(s.list("pegawai"), "key", r.param("key", ""));
            return staff == null ? StubServer.error(StubServer.NOT_FOUND, "Pegawai tidak ditemukan") : StubServer.ok(staff);
        });
        s.route("GET", "/api/unit", true, r -> StubServer.ok(search(s.list("unit"), r, "name_unit")));
    }

    /** All items, or those matching the "search" parameter when it is given. */
    private static JsonArray search(JsonArray all, StubServer.Req r, String... fields) {
        String text = r.param("search", "").trim();
        return text.isEmpty() ? all : StubServer.filter(all, text, fields);
    }
}

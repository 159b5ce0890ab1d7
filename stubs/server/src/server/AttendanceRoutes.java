package server;

import static server.StubServer.BAD_REQUEST;
import static server.StubServer.error;
import static server.StubServer.filterEq;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * The santri attendance endpoints: meals (by meal time and by building), named activities,
 * fasting, and the dormitory check. Seeded from seed-attendance.json (activity names, kinds of
 * fasting); the santri are the pickers' "siswa", the dormitories, rooms and their santri are the
 * pick-up seed's "pickup_gedung", "pickup_kamar" and "pickup_santri". Records are kept in
 * "absen_makan", "absen_kegiatan", "absen_puasa", "absen_asrama" and "cek_asrama".
 */
final class AttendanceRoutes {
    private static final String BELUM = "Belum Absen";
    private static final String[] WAKTU_MAKAN = {"pagi", "siang", "malam"};

    private final StubServer s;

    private AttendanceRoutes(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AttendanceRoutes a = new AttendanceRoutes(s);
        s.route("GET", "/api/makan/santri", true, r -> a.meal(r) == null ? a.badMeal()
                : ok(a.roster(r, "absen_makan", r.param("date", ""), a.meal(r), "waktu", BELUM)));
        s.route("POST", "/api/makan/absen", true, r -> a.checkIn(r, "absen_makan", a.meal(r), "waktu",
                find(s.list("siswa"), "id_siswa", r.param("id_siswa", ""))));
        s.route("POST", "/api/makan/absen/search", true, r -> a.checkIn(r, "absen_makan", a.meal(r), "waktu", a.byNis(r)));
        s.route("GET", "/api/makan/gedung", true, a::mealsByBuilding);

        s.route("GET", "/api/kegiatan/jenis", true, r -> ok(s.list("kegiatan_jenis")));
        s.route("GET", "/api/kegiatan/santri", true, r -> a.activity(r) == null ? a.badActivity()
                : ok(a.roster(r, "absen_kegiatan", r.param("date", ""), a.activity(r), "type", BELUM)));
        s.route("POST", "/api/kegiatan/absen", true, r -> a.checkIn(r, "absen_kegiatan", a.activity(r), "type",
                find(s.list("siswa"), "id_siswa", r.param("id_siswa", ""))));
        s.route("POST", "/api/kegiatan/absen/search", true, r -> a.checkIn(r, "absen_kegiatan", a.activity(r), "type", a.byNis(r)));

        s.route("GET", "/api/puasa/jenis", true, r -> ok(s.list("puasa_jenis")));
        s.route("GET", "/api/puasa/santri", true, a::fastingList);
        s.route("POST", "/api/puasa/absen", true, a::fasting);

        s.route("GET", "/api/asrama/gedung", true, r -> ok(a.buildings()));
        s.route("GET", "/api/asrama/kamar", true, a::rooms);
        s.route("GET", "/api/asrama/santri", true, a::roomSantri);
        s.route("POST", "/api/asrama/absen", true, a::markAbsent);
        s.route("POST", "/api/asrama/keamanan", true, a::supervisorCheck);
    }

    // ------------------------------------------------------------ meals and activities

    /** The meal time asked for ("pagi", "siang" or "malam"), or null. */
    private String meal(StubServer.Req r) {
        String waktu = r.param("waktu", "");
        for (String w : WAKTU_MAKAN) if (w.equals(waktu)) return w;
        return null;
    }

    private JsonObject badMeal() {
        return error(BAD_REQUEST, "Waktu makan tidak dikenal");
    }

    /** The named activity asked for, or null. */
    private String activity(StubServer.Req r) {
        JsonObject k = find(s.list("kegiatan_jenis"), "waktu_tahfidz", r.param("type", ""));
        return k == null ? null : str(k, "waktu_tahfidz");
    }

    private JsonObject badActivity() {
        return error(BAD_REQUEST, "Kegiatan tidak ditemukan");
    }

    private JsonObject byNis(StubServer.Req r) {
        return find(s.list("siswa"), "nis", r.param("search", "").trim());
    }

    /** Every santri with their status in {@code records} for the date and session. */
    private JsonArray roster(StubServer.Req r, String records, String date, String session, String key, String none) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("siswa")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject rec = record(records, str(row, "nis"), date, key, session);
            row.addProperty("status_absen", rec == null ? none : str(rec, "status"));
            row.addProperty("staff", str(r.user(), "name"));
            row.addProperty("date", date);
            row.addProperty("type", session);
            out.add(row);
        }
        return out;
    }

    private JsonObject record(String records, String nis, String date, String key, String session) {
        for (JsonElement e : filterEq(s.list(records), "nis", nis)) {
            JsonObject rec = e.getAsJsonObject();
            if (str(rec, "date").equals(date) && str(rec, key).equals(session)) return rec;
        }
        return null;
    }

    /** Checks a santri in today for the session; a second check-in is refused. */
    private JsonObject checkIn(StubServer.Req r, String records, String session, String key, JsonObject siswa) {
        if (session == null) return "waktu".equals(key) ? badMeal() : badActivity();
        if (siswa == null) return error(BAD_REQUEST, "Santri tidak ditemukan");
        String today = LocalDate.now().toString(), nis = str(siswa, "nis");
        synchronized (s) {
            if (record(records, nis, today, key, session) != null) return error(BAD_REQUEST, str(siswa, "nama_lengkap") + " sudah diabsen");
            JsonObject rec = new JsonObject();
            rec.addProperty("nis", nis);
            rec.addProperty("date", today);
            rec.addProperty(key, session);
            rec.addProperty("status", "hadir");
            s.list(records).add(rec);
        }
        return message(str(siswa, "nama_lengkap") + " hadir");
    }

    /** For each dormitory, its santri and how many ate / did not eat at each meal of the day. */
    private JsonObject mealsByBuilding(StubServer.Req r) {
        String date = r.param("awal", "");
        JsonArray out = new JsonArray();
        for (JsonElement g : s.list("pickup_gedung")) {
            JsonObject row = g.getAsJsonObject().deepCopy();
            JsonArray santri = filterEq(s.list("siswa"), "id_asrama", str(row, "id_asrama"));
            row.addProperty("date", date);
            row.addProperty("jumlah_santri", String.valueOf(santri.size()));
            for (String w : WAKTU_MAKAN) {
                int ate = 0;
                for (JsonElement e : santri) {
                    if (record("absen_makan", str(e.getAsJsonObject(), "nis"), date, "waktu", w) != null) ate++;
                }
                row.addProperty("absen" + w, String.valueOf(ate));
                row.addProperty("tidakabsen" + w, String.valueOf(santri.size() - ate));
            }
            out.add(row);
        }
        return ok(out);
    }

    // ------------------------------------------------------------ fasting

    /** A kind of fasting by its id or its name. */
    private JsonObject fastingKind(StubServer.Req r) {
        String id = r.param("id_puasa", "");
        JsonObject k = find(s.list("puasa_jenis"), "id_puasa", id);
        return k != null ? k : find(s.list("puasa_jenis"), "jenis_puasa", id);
    }

    private JsonObject fastingList(StubServer.Req r) {
        JsonObject kind = fastingKind(r);
        if (kind == null) return error(BAD_REQUEST, "Jenis puasa tidak ditemukan");
        return ok(roster(r, "absen_puasa", r.param("date", ""), str(kind, "id_puasa"), "id_puasa", BELUM));
    }

    private JsonObject fasting(StubServer.Req r) {
        JsonObject kind = fastingKind(r);
        if (kind == null) return error(BAD_REQUEST, "Jenis puasa tidak ditemukan");
        JsonObject siswa = find(s.list("siswa"), "nis", r.param("nis", ""));
        if (siswa == null) return error(BAD_REQUEST, "Santri tidak ditemukan");
        String status = r.param("status", ""), date = r.param("date", "");
        if (!status.matches("Puasa|Tidak Puasa|izin|sakit")) return error(BAD_REQUEST, "Status puasa tidak dikenal");
        if (date.isEmpty()) return error(BAD_REQUEST, "Tanggal harus diisi");
        synchronized (s) {
            JsonObject rec = record("absen_puasa", str(siswa, "nis"), date, "id_puasa", str(kind, "id_puasa"));
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("nis", str(siswa, "nis"));
                rec.addProperty("date", date);
                rec.addProperty("id_puasa", str(kind, "id_puasa"));
                s.list("absen_puasa").add(rec);
            }
            rec.addProperty("status", status);
        }
        return message(str(siswa, "nama_lengkap") + ": " + status);
    }

    // ------------------------------------------------------------ dormitory check (today)

    private JsonArray buildings() {
        JsonArray out = new JsonArray();
        for (JsonElement g : s.list("pickup_gedung")) {
            JsonObject row = g.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonElement k : filterEq(s.list("pickup_kamar"), "id_gedung", str(row, "id_asrama"))) {
                n += filterEq(s.list("pickup_santri"), "id_kamar", str(k.getAsJsonObject(), "id_asrama")).size();
            }
            row.addProperty("jumlah_santri", String.valueOf(n));
            out.add(row);
        }
        return out;
    }

    private boolean checked(String idKamar) {
        for (JsonElement e : filterEq(s.list("cek_asrama"), "id_asrama", idKamar)) {
            if (str(e.getAsJsonObject(), "date").equals(LocalDate.now().toString())) return true;
        }
        return false;
    }

    /** The rooms of a dormitory; status "0" until the supervisor has checked the room today. */
    private JsonObject rooms(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement k : filterEq(s.list("pickup_kamar"), "id_gedung", r.param("id_asrama", ""))) {
            JsonObject row = k.getAsJsonObject().deepCopy();
            row.addProperty("jumlah_santri", String.valueOf(filterEq(s.list("pickup_santri"), "id_kamar", str(row, "id_asrama")).size()));
            row.addProperty("date", LocalDate.now().toString());
            row.addProperty("status", checked(str(row, "id_asrama")) ? "1" : "0");
            out.add(row);
        }
        return ok(out);
    }

    /** A room's santri: "Tidak Ada" when marked absent today, else "Ada" once the room is checked. */
    private JsonObject roomSantri(StubServer.Req r) {
        String idKamar = r.param("id_asrama", "");
        if (find(s.list("pickup_kamar"), "id_asrama", idKamar) == null) return error(BAD_REQUEST, "Kamar tidak ditemukan");
        JsonArray out = new JsonArray();
        for (JsonElement e : filterEq(s.list("pickup_santri"), "id_kamar", idKamar)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            boolean absent = record("absen_asrama", str(row, "nis"), LocalDate.now().toString(), "id_asrama", idKamar) != null;
            row.addProperty("status_absen", absent ? "Tidak Ada" : checked(idKamar) ? "Ada" : "Belum Diperiksa");
            out.add(row);
        }
        return ok(out);
    }

    private JsonObject markAbsent(StubServer.Req r) {
        String idKamar = r.param("id_asrama", ""), nis = r.param("nis", "");
        JsonObject santri = find(filterEq(s.list("pickup_santri"), "id_kamar", idKamar), "nis", nis);
        if (santri == null) return error(BAD_REQUEST, "Santri tidak ditemukan di kamar ini");
        if (!"Tidak Ada".equals(r.param("status", ""))) return error(BAD_REQUEST, "Status tidak dikenal");
        synchronized (s) {
            if (record("absen_asrama", nis, LocalDate.now().toString(), "id_asrama", idKamar) == null) {
                JsonObject rec = new JsonObject();
                rec.addProperty("nis", nis);
                rec.addProperty("date", LocalDate.now().toString());
                rec.addProperty("id_asrama", idKamar);
                rec.addProperty("status", "Tidak Ada");
                s.list("absen_asrama").add(rec);
            }
        }
        return message(str(santri, "nama_lengkap") + " tidak ada di kamar");
    }

    private JsonObject supervisorCheck(StubServer.Req r) {
        String idKamar = r.param("id_asrama", "");
        if (find(s.list("pickup_kamar"), "id_asrama", idKamar) == null) return error(BAD_REQUEST, "Kamar tidak ditemukan");
        synchronized (s) {
            if (checked(idKamar)) return error(BAD_REQUEST, "Kamar sudah diperiksa hari ini");
            JsonObject rec = new JsonObject();
            rec.addProperty("id_asrama", idKamar);
            rec.addProperty("date", LocalDate.now().toString());
            rec.addProperty("musrif", str(r.user(), "name"));
            s.list("cek_asrama").add(rec);
        }
        return message("Pemeriksaan kamar tercatat");
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return ok(m);
    }
}

/*
 * Stand-in endpoints of the staff area: staff activities (detail, participants, comments,
 * photos, attendance by the activity's code, recap), schedule-change requests and staff health
 * records (approve / reject). Seed data in seed-staff.json; the participants are the users.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class StaffRoutes {
    private StaffRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/kegiatan", true, r -> StubServer.ok(s.list("kegiatan")));
        s.route("POST", "/api/kegiatan/add", true, r -> addKegiatan(s, r));
        for (String tab : new String[]{"detail", "peserta", "hasil", "foto", "rekap"}) {
            s.route("GET", "/api/kegiatan/" + tab, true, r -> kegiatanTab(s, r, tab));
        }
        s.route("POST", "/api/kegiatan/comment", true, r -> comment(s, r));
        s.route("POST", "/api/kegiatan/foto", true, r -> foto(s, r));
        s.route("POST", "/api/kegiatan/presensi", true, r -> presensi(s, r));
        s.route("GET", "/api/ubahjadwal", true, r -> ubahJadwal(s, r));
        s.route("POST", "/api/ubahjadwal/add", true, r -> addUbahJadwal(s, r));
        s.route("GET", "/api/kesehatan/pegawai", true, r -> StubServer.ok(StubServer.filterEq(s.list("kesehatan_pegawai"), "phone_number", r.param("phone_number", ""))));
        s.route("GET", "/api/kesehatan/pegawai/rekap", true, r -> rekapKesehatan(s, r));
        s.route("POST", "/api/kesehatan/pegawai/aprove", true, r -> aproveKesehatan(s, r));
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return StubServer.ok(m);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private static JsonObject row(String... fieldsAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) o.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        return o;
    }

    private static JsonObject addKegiatan(StubServer s, StubServer.Req r) {
        String name = r.param("name_meeting", ""), date = r.param("date", "");
        if (blank(name)) return StubServer.error(StubServer.BAD_REQUEST, "Nama Kegiatan harus diisi");
        try {
            LocalDate.parse(date);
        } catch (RuntimeException e) {
            return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        }
        JsonArray all = s.list("kegiatan");
        all.add(row("id_meeting", String.format("KGT-%03d", all.size() + 1), "name_meeting", name.trim(),
                "deskripsi", r.param("deskripsi", ""), "date", date, "hour_start", r.param("hour_start", ""),
                "lokasi", r.param("lokasi", "")));
        return message("Kegiatan berhasil dibuat");
    }

    /** Each participant (user) with their attendance; "rekap" adds where they attended from. */
    private static JsonObject kegiatanTab(StubServer s, StubServer.Req r, String tab) {
        String id = r.param("id_meeting", "");
        JsonObject kegiatan = StubServer.find(s.list("kegiatan"), "id_meeting", id);
        if (kegiatan == null) return StubServer.error(StubServer.BAD_REQUEST, "Kegiatan tidak ditemukan");
        JsonArray out = new JsonArray();
        switch (tab) {
            case "detail":
                out.add(kegiatan);
                break;
            case "hasil":
                out = StubServer.filterEq(s.list("kegiatan_komentar"), "id_meeting", id);
                break;
            case "foto":
                out = StubServer.filterEq(s.list("kegiatan_foto"), "id_meeting", id);
                break;
            default:
                JsonArray presensi = StubServer.filterEq(s.list("kegiatan_presensi"), "id_meeting", id);
                JsonArray komentar = StubServer.filterEq(s.list("kegiatan_komentar"), "id_meeting", id);
                for (JsonElement e : s.list("users")) {
                    String username = StubServer.str(e.getAsJsonObject(), "username");
                    JsonObject hadir = StubServer.find(presensi, "username", username);
                    String status = hadir == null ? "Belum hadir" : "Hadir " + StubServer.str(hadir, "jam");
                    String deskripsi = "";
                    if (tab.equals("rekap")) {
                        deskripsi = hadir == null ? "" : "Lokasi: " + StubServer.str(hadir, "koordinat");
                    } else {
                        for (JsonElement k : komentar) {
                            if (StubServer.str(k.getAsJsonObject(), "username").equals(username)) deskripsi = StubServer.str(k.getAsJsonObject(), "deskripsi");
                        }
                    }
                    out.add(row("full_name", StubServer.str(e.getAsJsonObject(), "name"), "status", status, "deskripsi", deskripsi));
                }
        }
        return StubServer.ok(out);
    }

    private static JsonObject comment(StubServer s, StubServer.Req r) {
        String id = r.param("id_meeting", ""), text = r.param("komentar", "");
        if (StubServer.find(s.list("kegiatan"), "id_meeting", id) == null) return StubServer.error(StubServer.BAD_REQUEST, "Kegiatan tidak ditemukan");
        if (blank(text)) return StubServer.error(StubServer.BAD_REQUEST, "Komentar harus diisi");
        s.list("kegiatan_komentar").add(row("id_meeting", id, "username", StubServer.str(r.user(), "username"),
                "full_name", StubServer.str(r.user(), "name"), "date", now("yyyy-MM-dd HH:mm"), "deskripsi", text.trim()));
        return message("Komentar terkirim");
    }

    /** A posted photo (Base64) is kept as a data URL, which the app's image loader shows. */
    private static JsonObject foto(StubServer s, StubServer.Req r) {
        String id = r.param("id_meeting", ""), photo = r.param("photo");
        if (StubServer.find(s.list("kegiatan"), "id_meeting", id) == null) return StubServer.error(StubServer.BAD_REQUEST, "Kegiatan tidak ditemukan");
        if (blank(photo)) return StubServer.error(StubServer.BAD_REQUEST, "Foto tidak ditemukan");
        s.list("kegiatan_foto").add(row("id_meeting", id, "deskripsi", "data:image/jpeg;base64," + photo));
        return message("Foto berhasil diunggah");
    }

    /** The scanned code is the activity's id; a mocked position is refused. */
    private static JsonObject presensi(StubServer s, StubServer.Req r) {
        String id = r.param("id_meeting", ""), username = StubServer.str(r.user(), "username");
        if (StubServer.find(s.list("kegiatan"), "id_meeting", id) == null) return StubServer.error(StubServer.BAD_REQUEST, "Kode kegiatan tidak dikenal");
        if ("true".equals(r.param("mock"))) return StubServer.error(StubServer.BAD_REQUEST, "Lokasi palsu terdeteksi");
        for (JsonElement e : StubServer.filterEq(s.list("kegiatan_presensi"), "id_meeting", id)) {
            if (StubServer.str(e.getAsJsonObject(), "username").equals(username)) return StubServer.error(StubServer.BAD_REQUEST, "Anda sudah presensi di kegiatan ini");
        }
        s.list("kegiatan_presensi").add(row("id_meeting", id, "username", username, "jam", now("HH:mm"), "koordinat", r.param("koordinat", "")));
        return message("Presensi berhasil");
    }

    /** The user's own requests and those that ask them to stand in. */
    private static JsonObject ubahJadwal(StubServer s, StubServer.Req r) {
        JsonArray out = new JsonArray();
        String username = StubServer.str(r.user(), "username"), name = StubServer.str(r.user(), "name");
        for (JsonElement e : s.list("ubahjadwal")) {
            JsonObject o = e.getAsJsonObject();
            if (StubServer.str(o, "username").equals(username) || StubServer.str(o, "staff2").equals(name)) out.add(o);
        }
        return StubServer.ok(out);
    }

    private static JsonObject addUbahJadwal(StubServer s, StubServer.Req r) {
        if (blank(r.param("jadwal"))) return StubServer.error(StubServer.BAD_REQUEST, "Jadwal harus diisi");
        try {
            LocalDate.parse(r.param("date", ""));
        } catch (RuntimeException e) {
            return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid (yyyy-MM-dd)");
        }
        if (blank(r.param("staff2"))) return StubServer.error(StubServer.BAD_REQUEST, "Pilih guru pengganti");
        s.list("ubahjadwal").add(row("username", StubServer.str(r.user(), "username"), "date", r.param("date"),
                "staff", StubServer.str(r.user(), "name"), "staff2", r.param("staff2"), "status", "Menunggu Persetujuan Pengganti",
                "jadwal", r.param("jadwal").trim(), "alasan", r.param("alasan", "")));
        return message("Pengajuan ubah jadwal terkirim");
    }

    /** A record's lines, each as a keluhan. */
    private static JsonObject rekapKesehatan(StubServer s, StubServer.Req r) {
        JsonObject k = StubServer.find(s.list("kesehatan_pegawai"), "id_kesehatan", r.param("id_kesehatan", ""));
        if (k == null) return StubServer.error(StubServer.BAD_REQUEST, "Data kesehatan tidak ditemukan");
        JsonArray out = new JsonArray();
        String id = StubServer.str(k, "id_kesehatan");
        out.add(row("id_kesehatan", id, "keluhan", "Keluhan: " + StubServer.str(k, "keluhan")));
        out.add(row("id_kesehatan", id, "keluhan", "Tanggal: " + StubServer.str(k, "tanggal")));
        out.add(row("id_kesehatan", id, "keluhan", "Status: " + StubServer.str(k, "status")));
        if (!blank(StubServer.str(k, "alasan"))) out.add(row("id_kesehatan", id, "keluhan", "Alasan: " + StubServer.str(k, "alasan")));
        return StubServer.ok(out);
    }

    /** value "1" approves, "0" rejects; a rejection needs a reason. */
    private static JsonObject aproveKesehatan(StubServer s, StubServer.Req r) {
        JsonObject k = StubServer.find(s.list("kesehatan_pegawai"), "id_kesehatan", r.param("id_kesehatan", ""));
        if (k == null) return StubServer.error(StubServer.BAD_REQUEST, "Data kesehatan tidak ditemukan");
        boolean approve = "1".equals(r.param("value"));
        if (!approve && blank(r.param("alasan"))) return StubServer.error(StubServer.BAD_REQUEST, "Alasan penolakan harus diisi");
        k.addProperty("status", approve ? "Disetujui" : "Ditolak");
        k.addProperty("alasan", r.param("alasan", "").trim());
        return message(approve ? "Data kesehatan disetujui" : "Data kesehatan ditolak");
    }
}

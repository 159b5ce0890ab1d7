/*
 * Stand-in endpoints of student affairs: violations, rewards, permits and health records.
 * Seed data in seed-affairs.json. A student is named by NIS (or id_siswa) and looked up in the
 * "siswa" collection.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class AffairsRoutes {
    private AffairsRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/pelanggaran/type", true, r -> StubServer.ok(s.list("pelanggaran_type")));
        s.route("GET", "/api/pelanggaran", true, r -> StubServer.ok(s.list("pelanggaran")));
        s.route("POST", "/api/pelanggaran/add", true, r -> addPelanggaran(s, r));
        s.route("GET", "/api/pelanggaran/detail", true, r -> detailPelanggaran(s, r));
        s.route("POST", "/api/pelanggaran/aprove", true, r -> aprove(s, r));
        s.route("POST", "/api/pelanggaran/date", true, r -> moveDate(s, r));
        s.route("GET", "/api/reward/type", true, r -> StubServer.ok(s.list("reward_type")));
        s.route("GET", "/api/reward", true, r -> StubServer.ok(s.list("reward")));
        s.route("POST", "/api/reward/add", true, r -> addReward(s, r));
        s.route("GET", "/api/permit/type", true, r -> StubServer.ok(StubServer.filterEq(s.list("permit_type"), "type", r.param("type", ""))));
        s.route("POST", "/api/permit/santri", true, r -> addPermit(s, r));
        s.route("GET", "/api/kesehatan/type", true, r -> StubServer.ok(s.list("kesehatan_type")));
        s.route("POST", "/api/kesehatan/add", true, r -> addKesehatan(s, r));
        s.route("GET", "/api/kepengasuhan/type", true, r -> StubServer.ok(s.list("kepengasuhan_type")));
        s.route("GET", "/api/kepengasuhan/penilaian", true, r -> penilaian(s, r));
        s.route("GET", "/api/kepengasuhan/penilaian/detail", true, r -> penilaianDetail(s, r));
        s.route("POST", "/api/kepengasuhan/penilaian/add", true, r -> savePenilaian(s, r, null));
        s.route("POST", "/api/kepengasuhan/penilaian/edit", true, r -> savePenilaian(s, r, r.param("id_tahfidz", "")));
        s.route("POST", "/api/kepengasuhan/penilaian/delete", true, r -> deletePenilaian(s, r));
        s.route("POST", "/api/kepengasuhan/penilaian/aprove", true, r -> aprovePenilaian(s, r));
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return StubServer.ok(m);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean isDate(String v) {
        try {
            LocalDate.parse(v);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject student(StubServer s, String field, String value) {
        return blank(value) ? null : StubServer.find(s.list("siswa"), field, value);
    }

    private static String nextId(JsonArray all, String field) {
        int max = 0;
        for (JsonElement e : all) {
            try { max = Math.max(max, Integer.parseInt(StubServer.str(e.getAsJsonObject(), field))); } catch (NumberFormatException ignored) { }
        }
        return String.valueOf(max + 1);
    }

    /** A posted photo (Base64) is kept as a data URL, which the app's image loader shows. */
    private static String photo(StubServer.Req r) {
        String p = r.param("photo");
        return blank(p) ? null : "data:image/jpeg;base64," + p;
    }

    private static JsonObject addPelanggaran(StubServer s, StubServer.Req r) {
        JsonObject type = StubServer.find(s.list("pelanggaran_type"), "id_pelanggaran", r.param("id_pelanggaran", ""));
        if (type == null) return StubServer.error(StubServer.BAD_REQUEST, "Jenis pelanggaran tidak dikenal");
        JsonObject siswa = student(s, "nis", r.param("nis"));
        if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Siswa tidak ditemukan");
        if (!isDate(r.param("date", ""))) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        JsonArray all = s.list("pelanggaran");
        JsonObject p = new JsonObject();
        p.addProperty("id_pelanggaran", nextId(all, "id_pelanggaran"));
        p.add("nama_pelanggaran", type.get("nama_pelanggaran"));
        p.add("nama_siswa", siswa.get("nama_lengkap"));
        p.add("kelas", siswa.get("kelas"));
        p.addProperty("date", r.param("date"));
        p.addProperty("hour", r.param("hour", ""));
        p.addProperty("location", r.param("location", ""));
        p.addProperty("detail", r.param("detail", ""));
        p.add("staff", r.user().get("name"));
        p.addProperty("penindak", "");
        p.addProperty("img", photo(r));
        p.addProperty("status", "Laporan Masuk");
        p.addProperty("alasan", "");
        all.add(p);
        return message("Laporan pelanggaran berhasil dikirim");
    }

    /** The report as a one-item list; kabag tells whether the signed-in user heads the section. */
    private static JsonObject detailPelanggaran(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("pelanggaran"), "id_pelanggaran", r.param("id_pelanggaran", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Laporan tidak ditemukan");
        JsonObject copy = p.deepCopy();
        copy.addProperty("kabag", "YES".equals(StubServer.str(r.user(), "kabag")) ? "YES" : "NO");
        JsonArray out = new JsonArray();
        out.add(copy);
        return StubServer.ok(out);
    }

    private static JsonObject aprove(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("pelanggaran"), "id_pelanggaran", r.param("id_pelanggaran", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Laporan tidak ditemukan");
        if (!"YES".equals(StubServer.str(r.user(), "kabag"))) return StubServer.error(StubServer.BAD_REQUEST, "Hanya kepala bagian yang dapat memproses laporan");
        if (!"Laporan Masuk".equals(StubServer.str(p, "status"))) return StubServer.error(StubServer.BAD_REQUEST, "Laporan sudah diproses");
        String value = r.param("value", ""), alasan = r.param("alasan", "");
        if (blank(alasan)) return StubServer.error(StubServer.BAD_REQUEST, "Alasan harus diisi");
        if ("aprove".equals(value)) {
            p.addProperty("status", "Selesai");
            p.add("penindak", r.user().get("name"));
        } else if ("reject".equals(value)) {
            p.addProperty("status", "Laporan Ditolak");
        } else {
            return StubServer.error(StubServer.BAD_REQUEST, "Pilihan tidak dikenal");
        }
        p.addProperty("alasan", alasan);
        return message("reject".equals(value) ? "Laporan ditolak" : "Laporan diproses");
    }

    private static JsonObject moveDate(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("pelanggaran"), "id_pelanggaran", r.param("id_pelanggaran", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Laporan tidak ditemukan");
        if (!isDate(r.param("date", ""))) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        p.addProperty("date", r.param("date"));
        return message("Tanggal laporan diubah");
    }

    private static JsonObject addReward(StubServer s, StubServer.Req r) {
        if (StubServer.find(s.list("reward_type"), "nama_pelanggaran", r.param("nama_reward", "")) == null) return StubServer.error(StubServer.BAD_REQUEST, "Jenis reward tidak dikenal");
        JsonObject siswa = student(s, "nis", r.param("nis"));
        if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Siswa tidak ditemukan");
        if (!isDate(r.param("date", ""))) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        JsonArray all = s.list("reward");
        JsonObject p = new JsonObject();
        p.addProperty("id_pelanggaran", nextId(all, "id_pelanggaran"));
        p.addProperty("nama_pelanggaran", r.param("nama_reward"));
        p.add("nama_siswa", siswa.get("nama_lengkap"));
        p.addProperty("date", r.param("date") + " " + r.param("hour", "00:00"));
        p.addProperty("location", r.param("location", ""));
        p.addProperty("detail", r.param("detail", ""));
        p.addProperty("img", photo(r));
        p.addProperty("status", "Permintaan Masuk");
        all.add(p);
        return message("Reward berhasil disimpan");
    }

    private static JsonObject addPermit(StubServer s, StubServer.Req r) {
        if (StubServer.find(s.list("permit_type"), "id_permit", r.param("id_izin", "")) == null) return StubServer.error(StubServer.BAD_REQUEST, "Jenis izin tidak dikenal");
        JsonObject siswa = student(s, "nis", r.param("nis"));
        if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Siswa tidak ditemukan");
        if (!isDate(r.param("date", ""))) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        int day = r.intParam("day", 0);
        if (day < 1) return StubServer.error(StubServer.BAD_REQUEST, "Jumlah hari harus berupa angka lebih dari 0");
        JsonObject p = new JsonObject();
        p.addProperty("id_izin", r.param("id_izin"));
        p.addProperty("nama_izin", r.param("nama_izin", ""));
        p.add("nis", siswa.get("nis"));
        p.add("nama_siswa", siswa.get("nama_lengkap"));
        p.addProperty("id_kelas", r.param("id_kelas", ""));
        p.addProperty("date", r.param("date"));
        p.addProperty("until", LocalDate.parse(r.param("date")).plusDays(day - 1).toString());
        p.addProperty("day", day);
        p.addProperty("detail", r.param("detail", ""));
        p.add("staff", r.user().get("name"));
        s.list("permit").add(p);
        return message("Izin berhasil disimpan");
    }

    private static JsonObject addKesehatan(StubServer s, StubServer.Req r) {
        JsonObject siswa = student(s, "id_siswa", r.param("id_siswa"));
        if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Siswa harus dipilih");
        if (!isDate(r.param("tanggal", ""))) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        JsonArray all = s.list("kesehatan");
        JsonObject k = new JsonObject();
        k.addProperty("id_kesehatan", nextId(all, "id_kesehatan"));
        k.add("id_siswa", siswa.get("id_siswa"));
        k.add("nama_siswa", siswa.get("nama_lengkap"));
        for (String f : new String[]{"diagnosa", "keluhan", "tanggal", "hour", "penanganan", "dijemput", "info_ortu", "istirahat", "kunjungan", "treatment"}) {
            k.addProperty(f, r.param(f, ""));
        }
        k.addProperty("img", photo(r));
        all.add(k);
        return message("Data kesehatan berhasil disimpan");
    }

    /** Assessments dated from awal to akhir (yyyy-MM-dd, both included). */
    private static JsonObject penilaian(StubServer s, StubServer.Req r) {
        String awal = r.param("awal", ""), akhir = r.param("akhir", "");
        if (!isDate(awal) || !isDate(akhir)) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("kepengasuhan")) {
            String date = StubServer.str(e.getAsJsonObject(), "date");
            if (date.compareTo(awal) >= 0 && date.compareTo(akhir) <= 0) out.add(e);
        }
        return StubServer.ok(out);
    }

    private static JsonObject penilaianDetail(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("kepengasuhan"), "id_tahfidz", r.param("id_tahfidz", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
        JsonArray out = new JsonArray();
        out.add(p);
        return StubServer.ok(out);
    }

    /** Adds an assessment (id null) or edits one; the score must be a number from 0 to 100. */
    private static JsonObject savePenilaian(StubServer s, StubServer.Req r, String id) {
        JsonArray all = s.list("kepengasuhan");
        JsonObject p = id == null ? new JsonObject() : StubServer.find(all, "id_tahfidz", id);
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
        JsonObject type = StubServer.find(s.list("kepengasuhan_type"), "id_tahfidz", r.param("id_jenis", ""));
        if (type == null) return StubServer.error(StubServer.BAD_REQUEST, "Jenis penilaian tidak dikenal");
        int nilai = r.intParam("nilai", -1);
        if (nilai < 0 || nilai > 100) return StubServer.error(StubServer.BAD_REQUEST, "Nilai harus berupa angka 0 sampai 100");
        if (id == null) {
            JsonObject siswa = student(s, "nis", r.param("nis"));
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Siswa tidak ditemukan");
            p.addProperty("id_tahfidz", nextId(all, "id_tahfidz"));
            p.add("nama_siswa", siswa.get("nama_lengkap"));
            p.add("nis", siswa.get("nis"));
            p.add("kelas", siswa.get("kelas"));
            p.add("img", siswa.get("img"));
            p.addProperty("date", LocalDate.now().toString());
            p.addProperty("status", "Menunggu");
            p.add("staff", r.user().get("name"));
            all.add(p);
        }
        p.add("jenis_tahfidz", type.get("waktu_tahfidz"));
        p.addProperty("nilai", String.valueOf(nilai));
        p.addProperty("detail", r.param("detail", ""));
        return message(id == null ? "Penilaian berhasil disimpan" : "Penilaian berhasil diubah");
    }

    private static JsonObject deletePenilaian(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("kepengasuhan"), "id_tahfidz", r.param("id_tahfidz", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
        s.list("kepengasuhan").remove(p);
        return message("Penilaian dihapus");
    }

    private static JsonObject aprovePenilaian(StubServer s, StubServer.Req r) {
        JsonObject p = StubServer.find(s.list("kepengasuhan"), "id_tahfidz", r.param("id_tahfidz", ""));
        if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
        if (!"Menunggu".equals(StubServer.str(p, "status"))) return StubServer.error(StubServer.BAD_REQUEST, "Penilaian sudah diproses");
        String value = r.param("value", "");
        if (!"aprove".equals(value) && !"reject".equals(value)) return StubServer.error(StubServer.BAD_REQUEST, "Pilihan tidak dikenal");
        p.addProperty("status", "aprove".equals(value) ? "Disetujui" : "Ditolak");
        p.addProperty("alasan", r.param("alasan", ""));
        return message("aprove".equals(value) ? "Penilaian disetujui" : "Penilaian ditolak");
    }
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;

/**
 * The tahfidz endpoints: sessions (waktu), the teacher's halaqah and its attendance, the attendance
 * recap, memorisation records (hafalan) and scores (penilaian). Seeded from seed-tahfidz.json; the
 * students come from the pickers' "siswa" collection.
 */
final class TahfidzRoutes {
    private TahfidzRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/tahfidz/now", true, r -> {
            if (s.list("tahfidz_waktu").size() == 0) return StubServer.ok(new JsonArray());
            JsonObject now = session(s).deepCopy();
            now.addProperty("date", LocalDate.now().toString());
            JsonArray out = new JsonArray();
            out.add(now);
            return StubServer.ok(out);
        });
        s.route("GET", "/api/tahfidz/waktu", true, r -> StubServer.ok(s.list("tahfidz_waktu")));
        s.route("GET", "/api/tahfidz/absensi", true, r -> range(s.list("tahfidz_absen"), r));
        s.route("POST", "/api/tahfidz/absensi/scan", true, r -> {
            JsonObject record = StubServer.find(s.list("tahfidz_absen"), "id_tahfidz", r.param("id", ""));
            if (record == null) return StubServer.error(StubServer.BAD_REQUEST, "Belum ada absensi pada tanggal ini");
            JsonObject siswa = StubServer.find(s.list("siswa"), "nis", r.param("search", "").trim());
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ditemukan");
            absen(s, siswa, "hadir", StubServer.str(record, "date"), StubServer.str(record, "waktu"));
            return message("Kehadiran " + StubServer.str(siswa, "nama_lengkap") + " tercatat");
        });

        s.route("GET", "/api/tahfidz/halaqah", true, r -> {
            String date = r.param("date", ""), waktu = r.param("waktu", "");
            if (date.isEmpty() || waktu.isEmpty()) return StubServer.error(StubServer.BAD_REQUEST, "Tanggal dan waktu harus diisi");
            JsonArray out = new JsonArray();
            for (JsonElement e : StubServer.filterEq(s.list("halaqah"), "username", StubServer.str(r.user(), "username"))) {
                JsonObject siswa = StubServer.find(s.list("siswa"), "nis", StubServer.str(e.getAsJsonObject(), "nis"));
                if (siswa == null) continue;
                JsonObject row = siswa.deepCopy();
                row.addProperty("staff", StubServer.str(r.user(), "name"));
                row.addProperty("date", date);
                row.addProperty("type", waktu);
                JsonObject absen = findAbsen(s, StubServer.str(siswa, "nis"), date, waktu);
                row.addProperty("status_absen", absen == null ? "Belum Absen" : StubServer.str(absen, "status"));
                out.add(row);
            }
            return StubServer.ok(out);
        });
        s.route("POST", "/api/tahfidz/halaqah/absen", true, r -> {
            String status = r.param("status", "");
            if (!status.matches("hadir|sakit|izin|alfa")) return StubServer.error(StubServer.BAD_REQUEST, "Status kehadiran tidak dikenal");
            JsonObject siswa = StubServer.find(s.list("siswa"), "nis", r.param("nis", ""));
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ditemukan");
            absen(s, siswa, status, r.param("date", ""), r.param("waktu", ""));
            return message("Kehadiran tersimpan");
        });
        s.route("POST", "/api/tahfidz/halaqah/santri", true, r -> {
            JsonObject siswa = StubServer.find(s.list("siswa"), "nis", r.param("nis", ""));
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ditemukan");
            if (member(s, r) != null) return StubServer.error(StubServer.BAD_REQUEST, "Santri sudah ada di halaqah anda");
            JsonObject m = new JsonObject();
            m.addProperty("username", StubServer.str(r.user(), "username"));
            m.addProperty("nis", StubServer.str(siswa, "nis"));
            m.addProperty("id_kelas", StubServer.str(siswa, "id_kelas"));
            s.list("halaqah").add(m);
            return message("Santri ditambahkan ke halaqah");
        });
        s.route("POST", "/api/tahfidz/halaqah/delete", true, r -> {
            JsonObject m = member(s, r);
            if (m == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ada di halaqah anda");
            s.list("halaqah").remove(m);
            return message("Santri dihapus dari halaqah");
        });
        s.route("POST", "/api/tahfidz/halaqah/pengampu", true, r -> {
            JsonObject p = new JsonObject();
            p.addProperty("username", StubServer.str(r.user(), "username"));
            p.addProperty("date", r.param("date", ""));
            p.addProperty("waktu", r.param("waktu", ""));
            s.list("tahfidz_pengampu").add(p);
            return message("Kehadiran pengampu tercatat");
        });

        s.route("GET", "/api/tahfidz/hafalan", true, r -> range(s.list("hafalan"), r));
        s.route("POST", "/api/tahfidz/hafalan", true, r -> {
            JsonObject siswa = StubServer.find(s.list("siswa"), "nis", r.param("nis", ""));
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ditemukan");
            JsonObject h = new JsonObject();
            h.addProperty("id_tahfidz", nextId(s.list("hafalan")));
            h.addProperty("nis", StubServer.str(siswa, "nis"));
            h.addProperty("id_kelas", StubServer.str(siswa, "id_kelas"));
            h.addProperty("nama_siswa", StubServer.str(siswa, "nama_lengkap"));
            h.addProperty("img", StubServer.str(siswa, "img"));
            h.addProperty("date", LocalDate.now().toString());
            h.addProperty("staff", StubServer.str(r.user(), "name"));
            h.addProperty("jumlah", r.param("jumlah", ""));
            String invalid = fillHafalan(h, r);
            if (invalid != null) return StubServer.error(StubServer.BAD_REQUEST, invalid);
            s.list("hafalan").add(h);
            return message("Hafalan tersimpan");
        });
        s.route("POST", "/api/tahfidz/hafalan/edit", true, r -> {
            JsonObject h = StubServer.find(s.list("hafalan"), "id_tahfidz", r.param("id_tahfidz", ""));
            if (h == null) return StubServer.error(StubServer.NOT_FOUND, "Hafalan tidak ditemukan");
            JsonObject edited = h.deepCopy();
            String invalid = fillHafalan(edited, r);
            if (invalid != null) return StubServer.error(StubServer.BAD_REQUEST, invalid);
            for (String k : edited.keySet()) h.add(k, edited.get(k));
            return message("Hafalan diperbarui");
        });
        s.route("POST", "/api/tahfidz/hafalan/delete", true, r -> remove(s.list("hafalan"), r.param("id_tahfidz", ""), "Hafalan dihapus"));

        s.route("GET", "/api/tahfidz/penilaian", true, r -> range(s.list("penilaian"), r));
        s.route("GET", "/api/tahfidz/penilaian/jenis", true, r -> StubServer.ok(s.list("penilaian_jenis")));
        s.route("GET", "/api/tahfidz/penilaian/detail", true, r -> {
            JsonObject p = StubServer.find(s.list("penilaian"), "id_tahfidz", r.param("id", ""));
            if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
            JsonArray out = new JsonArray();
            out.add(p);
            return StubServer.ok(out);
        });
        s.route("POST", "/api/tahfidz/penilaian", true, r -> {
            JsonObject siswa = StubServer.find(s.list("siswa"), "nis", r.param("nis", ""));
            if (siswa == null) return StubServer.error(StubServer.BAD_REQUEST, "Santri tidak ditemukan");
            JsonObject p = new JsonObject();
            p.addProperty("id_tahfidz", nextId(s.list("penilaian")));
            p.addProperty("nis", StubServer.str(siswa, "nis"));
            p.addProperty("nama_siswa", StubServer.str(siswa, "nama_lengkap"));
            p.addProperty("kelas", StubServer.str(siswa, "kelas"));
            p.addProperty("img", StubServer.str(siswa, "img"));
            p.addProperty("date", LocalDate.now().toString());
            p.addProperty("hour", LocalTime.now().withNano(0).withSecond(0).toString());
            p.addProperty("staff", StubServer.str(r.user(), "name"));
            String invalid = fillPenilaian(p, r);
            if (invalid != null) return StubServer.error(StubServer.BAD_REQUEST, invalid);
            s.list("penilaian").add(p);
            return message("Penilaian tersimpan");
        });
        s.route("POST", "/api/tahfidz/penilaian/edit", true, r -> {
            JsonObject p = StubServer.find(s.list("penilaian"), "id_tahfidz", r.param("id", ""));
            if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
            JsonObject edited = p.deepCopy();
            String invalid = fillPenilaian(edited, r);
            if (invalid != null) return StubServer.error(StubServer.BAD_REQUEST, invalid);
            for (String k : edited.keySet()) p.add(k, edited.get(k));
            return message("Penilaian diperbarui");
        });
        s.route("POST", "/api/tahfidz/penilaian/approve", true, r -> {
            JsonObject p = StubServer.find(s.list("penilaian"), "id_tahfidz", r.param("id", ""));
            if (p == null) return StubServer.error(StubServer.NOT_FOUND, "Penilaian tidak ditemukan");
            p.addProperty("status", r.param("value", ""));
            p.addProperty("alasan", r.param("alasan", ""));
            return message("Penilaian diperbarui");
        });
        s.route("POST", "/api/tahfidz/penilaian/delete", true, r -> remove(s.list("penilaian"), r.param("id", ""), "Penilaian dihapus"));
    }

    /** The session of the current hour: before noon the first, before 17:00 the second, else the last. */
    private static JsonObject session(StubServer s) {
        JsonArray all = s.list("tahfidz_waktu");
        int hour = LocalTime.now().getHour();
        int i = hour < 12 ? 0 : hour < 17 ? 1 : 2;
        return all.get(Math.min(i, all.size() - 1)).getAsJsonObject();
    }

    /** Items whose "date" lies between the awal and akhir parameters (yyyy-MM-dd, both included). */
    private static JsonObject range(JsonArray all, StubServer.Req r) {
        LocalDate awal, akhir;
        try {
            awal = LocalDate.parse(r.param("awal", ""));
            akhir = LocalDate.parse(r.param("akhir", ""));
        } catch (DateTimeParseException e) {
            return StubServer.error(StubServer.BAD_REQUEST, "Tanggal tidak valid");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            String date = StubServer.str(e.getAsJsonObject(), "date");
            if (date.compareTo(awal.toString()) >= 0 && date.compareTo(akhir.toString()) <= 0) out.add(e);
        }
        return StubServer.ok(out);
    }

    private static JsonObject findAbsen(StubServer s, String nis, String date, String waktu) {
        for (JsonElement e : StubServer.filterEq(StubServer.filterEq(s.list("tahfidz_absen"), "nis", nis), "date", date)) {
            if (StubServer.str(e.getAsJsonObject(), "waktu").equals(waktu)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Records a student's status for a date and session, replacing an earlier one. */
    private static void absen(StubServer s, JsonObject siswa, String status, String date, String waktu) {
        JsonObject a = findAbsen(s, StubServer.str(siswa, "nis"), date, waktu);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id_tahfidz", nextId(s.list("tahfidz_absen")));
            a.addProperty("nis", StubServer.str(siswa, "nis"));
            a.addProperty("id_kelas", StubServer.str(siswa, "id_kelas"));
            a.addProperty("nama_siswa", StubServer.str(siswa, "nama_lengkap"));
            a.addProperty("img", StubServer.str(siswa, "img"));
            a.addProperty("date", date);
            a.addProperty("waktu", waktu);
            s.list("tahfidz_absen").add(a);
        }
        a.addProperty("status", status);
    }

    private static JsonObject member(StubServer s, StubServer.Req r) {
        for (JsonElement e : StubServer.filterEq(s.list("halaqah"), "username", StubServer.str(r.user(), "username"))) {
            if (StubServer.str(e.getAsJsonObject(), "nis").equals(r.param("nis", ""))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Copies the posted form into a memorisation record; returns the validation error, if any. */
    private static String fillHafalan(JsonObject h, StubServer.Req r) {
        String jenis = r.param("id_jenis", "").trim(), awal = r.param("halaman", "").trim(), akhir = r.param("halaman_end", "").trim();
        if (jenis.isEmpty()) return "Jenis hafalan harus dipilih";
        int from, to;
        try {
            from = Integer.parseInt(awal);
            to = Integer.parseInt(akhir);
        } catch (NumberFormatException e) {
            return "Halaman harus berupa angka";
        }
        if (from < 1 || to < from) return "Halaman akhir tidak boleh kurang dari halaman awal";
        h.addProperty("jenis_tahfidz", jenis);
        h.addProperty("waktu_tahfidz", r.param("waktu_hafalan", ""));
        h.addProperty("halaman", awal);
        h.addProperty("halaman_end", akhir);
        h.addProperty("detail", r.param("detail", ""));
        return null;
    }

    /** Copies the posted form into a score; returns the validation error, if any. */
    private static String fillPenilaian(JsonObject p, StubServer.Req r) {
        String jenis = r.param("id_jenis", "").trim(), nilai = r.param("nilai", "").trim();
        if (jenis.isEmpty()) return "Jenis penilaian harus dipilih";
        int value;
        try {
            value = Integer.parseInt(nilai);
        } catch (NumberFormatException e) {
            return "Nilai harus berupa angka";
        }
        if (value < 0 || value > 100) return "Nilai harus antara 0 dan 100";
        p.addProperty("jenis_tahfidz", jenis);
        p.addProperty("nilai", nilai);
        p.addProperty("detail", r.param("detail", ""));
        return null;
    }

    private static JsonObject remove(JsonArray all, String id, String done) {
        JsonObject item = StubServer.find(all, "id_tahfidz", id);
        if (item == null) return StubServer.error(StubServer.NOT_FOUND, "Data tidak ditemukan");
        all.remove(item);
        return message(done);
    }

    private static String nextId(JsonArray all) {
        int max = 0;
        for (JsonElement e : all) {
            try {
                max = Math.max(max, Integer.parseInt(StubServer.str(e.getAsJsonObject(), "id_tahfidz")));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return StubServer.ok(m);
    }
}

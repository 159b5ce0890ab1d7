/*
 * Stand-in endpoints of the teaching area: the signed-in teacher's timetable, class attendance
 * (students and teacher), the lesson journal, grades and the homeroom report cards.
 * Data: seed-schedule.json (collections kbm_*) and the students of seed-pickers.json ("siswa", each
 * with its id_kelas); what is posted is kept in memory.
 */
package server;

import static server.StubServer.BAD_REQUEST;
import static server.StubServer.NOT_FOUND;
import static server.StubServer.error;
import static server.StubServer.filterEq;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Arrays;
import java.util.List;

final class ScheduleRoutes {
    private static final List<String> DAYS = Arrays.asList("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Ahad");
    private static final List<String> STATUS = Arrays.asList("hadir", "sakit", "izin", "alfa");

    private final StubServer s;

    private ScheduleRoutes(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        ScheduleRoutes a = new ScheduleRoutes(s);
        s.route("GET", "/api/jadwal", true, a::timetable);
        s.route("GET", "/api/jadwal/rekap", true, a::recap);
        s.route("POST", "/api/jadwal/jurnal", true, a::addJournal);
        s.route("GET", "/api/jadwal/mapel", true, a::subjects);
        s.route("GET", "/api/nilai/jenis", true, r -> ok(s.list("kbm_jenis_nilai")));
        s.route("GET", "/api/nilai", true, a::classScores);
        s.route("GET", "/api/nilai/santri", true, a::studentScores);
        s.route("POST", "/api/nilai", true, a::addScore);
        s.route("GET", "/api/siswa/jadwal", true, a::classAttendance);
        s.route("POST", "/api/siswa/absen", true, a::markStudent);
        s.route("POST", "/api/siswa/absen-guru", true, a::markTeacher);
        s.route("GET", "/api/siswa/kelas", true, a::homeroom);
        s.route("GET", "/api/siswa/rapor", true, a::reportCard);
        s.route("POST", "/api/rapor", true, a::saveReportCard);
        s.route("GET", "/api/laporan/gedung", true, a::buildings);
        s.route("GET", "/api/laporan/kelas", true, a::buildingClasses);
        s.route("GET", "/api/laporan/absen", true, a::classReport);
    }

    private static String today() { return LocalDate.now().toString(); }

    private static String todayName() { return DAYS.get(LocalDate.now().getDayOfWeek().getValue() - 1); }

    /** The slot as the app shows it: class, teacher, today's name and the date of its next lesson. */
    private JsonObject slot(JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject kelas = find(s.list("kbm_kelas"), "id_kelas", str(t, "id_kelas"));
        JsonObject guru = find(s.list("users"), "username", str(t, "guru"));
        o.addProperty("nama_kelas", kelas == null ? "" : str(kelas, "nama_kelas"));
        o.addProperty("staff", guru == null ? "" : str(guru, "name"));
        o.addProperty("today", todayName());
        int ahead = (DAYS.indexOf(str(t, "hari")) - DAYS.indexOf(todayName()) + 7) % 7;
        o.addProperty("date", LocalDate.now().plusDays(ahead).toString());
        boolean present = false;
        for (JsonElement e : filterEq(s.list("kbm_absen_guru"), "id_timetable", str(t, "id_timetable"))) {
            present |= str(e.getAsJsonObject(), "date").equals(today());
        }
        o.addProperty("absense", present ? "1" : "0");
        return o;
    }

    private JsonObject timetable(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filterEq(s.list("kbm_jadwal"), "guru", str(r.user(), "username"))) out.add(slot(e.getAsJsonObject()));
        return ok(out);
    }

    private JsonArray students(String idKelas) { return filterEq(s.list("siswa"), "id_kelas", idKelas); }

    /** Today's mark of a student in a class and subject, or null. */
    private JsonObject mark(String idKelas, String idMapel, String nis) {
        for (JsonElement e : filterEq(s.list("kbm_absen"), "nis", nis)) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "id_kelas").equals(idKelas) && str(a, "id_mapel").equals(idMapel) && str(a, "date").equals(today())) return a;
        }
        return null;
    }

    private JsonObject findSlot(StubServer.Req r) {
        JsonObject t = find(s.list("kbm_jadwal"), "id_timetable", r.param("id_timetable", ""));
        return t != null && str(t, "id_kelas").equals(r.param("id_kelas", "")) && str(t, "id_mapel").equals(r.param("id_mapel", "")) ? t : null;
    }

    private JsonObject recap(StubServer.Req r) {
        JsonObject t = findSlot(r);
        if (t == null) return error(NOT_FOUND, "Jadwal tidak ditemukan");
        JsonObject o = slot(t);
        o.addProperty("date", today());
        int marked = 0;
        int[] counts = new int[STATUS.size()];
        JsonArray list = students(str(t, "id_kelas"));
        for (JsonElement e : list) {
            JsonObject m = mark(str(t, "id_kelas"), str(t, "id_mapel"), str(e.getAsJsonObject(), "nis"));
            if (m != null) { marked++; counts[STATUS.indexOf(str(m, "status"))]++; }
        }
        o.addProperty("jumlah", String.valueOf(list.size()));
        o.addProperty("jumlahabsen", String.valueOf(marked));
        for (int i = 0; i < STATUS.size(); i++) o.addProperty(STATUS.get(i), String.valueOf(counts[i]));
        JsonObject jurnal = journal(str(t, "id_timetable"));
        o.addProperty("bab", jurnal == null ? "" : str(jurnal, "bab"));
        o.addProperty("detail", jurnal == null ? "" : str(jurnal, "detail"));
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    private JsonObject journal(String idTimetable) {
        for (JsonElement e : filterEq(s.list("kbm_jurnal"), "id_timetable", idTimetable)) {
            if (str(e.getAsJsonObject(), "date").equals(today())) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject addJournal(StubServer.Req r) {
        JsonObject t = findSlot(r);
        if (t == null) return error(NOT_FOUND, "Jadwal tidak ditemukan");
        String bab = r.param("bab", "").trim(), detail = r.param("detail", "").trim();
        if (bab.isEmpty() || detail.isEmpty()) return error(BAD_REQUEST, "BAB dan keterangan wajib diisi");
        JsonObject j = journal(str(t, "id_timetable"));
        if (j == null) {
            j = new JsonObject();
            j.addProperty("id_timetable", str(t, "id_timetable"));
            j.addProperty("date", today());
            s.list("kbm_jurnal").add(j);
        }
        j.addProperty("bab", bab);
        j.addProperty("detail", detail);
        return message("Jurnal berhasil disimpan");
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return ok(m);
    }

    private JsonObject jenis(String id) { return find(s.list("kbm_jenis_nilai"), "id_jenis_penilaian", id); }

    /** The teacher's subjects, one per class and subject, for an assessment type. */
    private JsonObject subjects(StubServer.Req r) {
        String idJenis = r.param("id_jenis_penilaian", "");
        if (jenis(idJenis) == null) return error(BAD_REQUEST, "Jenis penilaian tidak dikenal");
        JsonArray out = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonElement e : filterEq(s.list("kbm_jadwal"), "guru", str(r.user(), "username"))) {
            JsonObject t = e.getAsJsonObject();
            if (!seen.add(str(t, "id_kelas") + "/" + str(t, "id_mapel"))) continue;
            JsonObject o = slot(t);
            o.addProperty("id_jenis_penilaian", idJenis);
            out.add(o);
        }
        return ok(out);
    }

    private JsonArray scores(String idKelas, String idMapel, String idJenis, String nis) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filterEq(s.list("kbm_nilai"), "nis", nis)) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "id_kelas").equals(idKelas) && str(n, "id_mapel").equals(idMapel) && str(n, "id_jenis_penilaian").equals(idJenis)) out.add(n);
        }
        return out;
    }

    private static JsonObject withStudent(JsonObject base, JsonObject siswa) {
        JsonObject o = base.deepCopy();
        for (String f : new String[]{"nis", "nama_lengkap", "img", "id_kelas"}) o.add(f, siswa.get(f));
        return o;
    }

    /** Each student of the class with the number of grades (rpr) and their average (rt). */
    private JsonObject classScores(StubServer.Req r) {
        String idKelas = r.param("id_kelas", ""), idMapel = r.param("id_mapel", ""), idJenis = r.param("id_jenis_penilaian", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : students(idKelas)) {
            JsonObject siswa = e.getAsJsonObject();
            JsonArray list = scores(idKelas, idMapel, idJenis, str(siswa, "nis"));
            double sum = 0;
            for (JsonElement n : list) sum += Double.parseDouble(str(n.getAsJsonObject(), "nilai"));
            JsonObject o = new JsonObject();
            o.addProperty("id_mapel", idMapel);
            o.addProperty("id_jenis_penilaian", idJenis);
            o.addProperty("rpr", list.size() + " nilai");
            o.addProperty("rt", list.size() == 0 ? "-" : String.format(java.util.Locale.ROOT, "%.1f", sum / list.size()));
            out.add(withStudent(o, siswa));
        }
        return ok(out);
    }

    private JsonObject studentScores(StubServer.Req r) {
        JsonObject siswa = find(s.list("siswa"), "nis", r.param("nis", ""));
        JsonObject jenis = jenis(r.param("id_jenis_penilaian", ""));
        if (siswa == null || jenis == null) return error(NOT_FOUND, "Data siswa tidak ditemukan");
        JsonArray out = new JsonArray();
        for (JsonElement e : scores(r.param("id_kelas", ""), r.param("id_mapel", ""), str(jenis, "id_jenis_penilaian"), str(siswa, "nis"))) {
            JsonObject o = withStudent(e.getAsJsonObject(), siswa);
            o.add("name_jenis_penilaian", jenis.get("name_jenis_penilaian"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject addScore(StubServer.Req r) {
        JsonObject siswa = find(s.list("siswa"), "nis", r.param("nis", ""));
        if (siswa == null || jenis(r.param("id_jenis_penilaian", "")) == null) return error(NOT_FOUND, "Data siswa tidak ditemukan");
        double value;
        try {
            value = Double.parseDouble(r.param("nilai", "").trim());
            LocalDate.parse(r.param("date", "").trim());
        } catch (NumberFormatException | DateTimeParseException e) {
            return error(BAD_REQUEST, "Nilai harus angka dan tanggal berformat yyyy-MM-dd");
        }
        if (value < 0 || value > 100) return error(BAD_REQUEST, "Nilai harus antara 0 dan 100");
        JsonObject n = new JsonObject();
        for (String f : new String[]{"id_kelas", "id_mapel", "id_jenis_penilaian", "nis", "nilai", "date", "note"}) n.addProperty(f, r.param(f, "").trim());
        s.list("kbm_nilai").add(n);
        return message("Nilai berhasil disimpan");
    }

    /** The class's students with today's mark in the slot's subject ("Belum Absen" when none). */
    private JsonObject classAttendance(StubServer.Req r) {
        JsonObject t = findSlot(r);
        if (t == null) return error(NOT_FOUND, "Jadwal tidak ditemukan");
        JsonArray out = new JsonArray();
        for (JsonElement e : students(str(t, "id_kelas"))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject m = mark(str(t, "id_kelas"), str(t, "id_mapel"), str(o, "nis"));
            o.addProperty("status_absen", m == null ? "Belum Absen" : str(m, "status"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject markStudent(StubServer.Req r) {
        String idKelas = r.param("id_kelas", ""), idMapel = r.param("id_mapel", ""), nis = r.param("nis", ""), status = r.param("status", "");
        JsonObject siswa = find(s.list("siswa"), "nis", nis);
        if (siswa == null || !str(siswa, "id_kelas").equals(idKelas)) return error(NOT_FOUND, "Siswa tidak ada di kelas ini");
        if (!STATUS.contains(status)) return error(BAD_REQUEST, "Status kehadiran tidak dikenal");
        JsonObject m = mark(idKelas, idMapel, nis);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("id_kelas", idKelas);
            m.addProperty("id_mapel", idMapel);
            m.addProperty("nis", nis);
            m.addProperty("date", today());
            s.list("kbm_absen").add(m);
        }
        m.addProperty("status", status);
        return message("Kehadiran tersimpan");
    }

    private JsonObject markTeacher(StubServer.Req r) {
        JsonObject t = findSlot(r);
        if (t == null) return error(NOT_FOUND, "Jadwal tidak ditemukan");
        if (!str(t, "hari").equals(todayName())) return error(BAD_REQUEST, "Pelajaran ini tidak dijadwalkan hari ini");
        if ("1".equals(str(slot(t), "absense"))) return message("Kehadiran anda sudah tercatat");
        JsonObject a = new JsonObject();
        a.addProperty("id_timetable", str(t, "id_timetable"));
        a.addProperty("date", today());
        s.list("kbm_absen_guru").add(a);
        return message("Kehadiran anda tercatat");
    }

    /** The students of the class whose homeroom teacher is signed in, with their rank. */
    private JsonObject homeroom(StubServer.Req r) {
        JsonObject kelas = find(s.list("kbm_kelas"), "wali", str(r.user(), "username"));
        if (kelas == null) return error(NOT_FOUND, "Anda bukan wali kelas");
        JsonArray list = students(str(kelas, "id_kelas"));
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            JsonObject rapor = rapor(str(kelas, "id_kelas"), str(o, "nis"));
            o.addProperty("kelas", str(kelas, "nama_kelas"));
            o.addProperty("wali_kelas", str(r.user(), "name"));
            o.addProperty("jumlah_siswa", String.valueOf(list.size()));
            o.addProperty("rangking", rapor == null ? "-" : str(rapor, "rangking"));
            out.add(o);
        }
        return ok(out);
    }

    private JsonObject rapor(String idKelas, String nis) {
        for (JsonElement e : filterEq(s.list("kbm_rapor"), "nis", nis)) {
            if (str(e.getAsJsonObject(), "id_kelas").equals(idKelas)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject reportCard(StubServer.Req r) {
        String idKelas = r.param("id_kelas", "");
        JsonObject siswa = find(s.list("siswa"), "nis", r.param("nis", ""));
        JsonObject kelas = find(s.list("kbm_kelas"), "id_kelas", idKelas);
        if (siswa == null || kelas == null || !str(siswa, "id_kelas").equals(idKelas)) return error(NOT_FOUND, "Data siswa tidak ditemukan");
        JsonObject rapor = rapor(idKelas, str(siswa, "nis"));
        JsonObject o = new JsonObject();
        o.add("nama_lengkap", siswa.get("nama_lengkap"));
        o.add("nis", siswa.get("nis"));
        o.add("kelas", kelas.get("nama_kelas"));
        o.addProperty("rangking", rapor == null ? "" : str(rapor, "rangking"));
        o.addProperty("keterangan", rapor == null ? "" : str(rapor, "keterangan"));
        JsonArray out = new JsonArray();
        out.add(o);
        return ok(out);
    }

    private JsonObject saveReportCard(StubServer.Req r) {
        String idKelas = r.param("id_kelas", ""), nis = r.param("nis", ""), rangking = r.param("rangking", "").trim();
        JsonObject kelas = find(s.list("kbm_kelas"), "id_kelas", idKelas);
        if (kelas == null || !str(kelas, "wali").equals(str(r.user(), "username"))) return error(BAD_REQUEST, "Anda bukan wali kelas ini");
        JsonObject siswa = find(s.list("siswa"), "nis", nis);
        if (siswa == null || !str(siswa, "id_kelas").equals(idKelas)) return error(NOT_FOUND, "Data siswa tidak ditemukan");
        if (!rangking.matches("[1-9][0-9]*")) return error(BAD_REQUEST, "Rangking harus angka");
        JsonObject rapor = rapor(idKelas, nis);
        if (rapor == null) {
            rapor = new JsonObject();
            rapor.addProperty("id_kelas", idKelas);
            rapor.addProperty("nis", nis);
            s.list("kbm_rapor").add(rapor);
        }
        rapor.addProperty("rangking", rangking);
        rapor.addProperty("keterangan", r.param("keterangan", "").trim());
        return message("Rapor berhasil disimpan");
    }

    /** The dormitories the students live in, with how many live there (as the app's Asrama). */
    private JsonObject buildings(StubServer.Req r) {
        java.util.Map<String, JsonObject> out = new java.util.LinkedHashMap<>();
        for (JsonElement e : s.list("siswa")) {
            JsonObject siswa = e.getAsJsonObject();
            JsonObject g = out.computeIfAbsent(str(siswa, "id_asrama"), id -> {
                JsonObject o = new JsonObject();
                o.addProperty("id_asrama", id);
                o.add("nama_asrama", siswa.get("nama_asrama"));
                o.addProperty("jumlah_santri", "0");
                return o;
            });
            g.addProperty("jumlah_santri", String.valueOf(Integer.parseInt(str(g, "jumlah_santri")) + 1));
        }
        JsonArray list = new JsonArray();
        out.values().forEach(list::add);
        return ok(list);
    }

    /** The classes that have students living in the dormitory "id_asrama", each with its size. */
    private JsonObject buildingClasses(StubServer.Req r) {
        JsonArray out = new JsonArray();
        JsonArray residents = filterEq(s.list("siswa"), "id_asrama", r.param("id_asrama", ""));
        for (JsonElement e : s.list("kbm_kelas")) {
            JsonObject kelas = e.getAsJsonObject();
            if (filterEq(residents, "id_kelas", str(kelas, "id_kelas")).size() == 0) continue;
            JsonObject wali = find(s.list("users"), "username", str(kelas, "wali"));
            JsonObject o = new JsonObject();
            o.add("id_asrama", kelas.get("id_kelas"));
            o.add("nama_asrama", kelas.get("nama_kelas"));
            o.addProperty("musrif", wali == null ? "" : str(wali, "name"));
            o.addProperty("jumlah_santri", String.valueOf(students(str(kelas, "id_kelas")).size()));
            out.add(o);
        }
        return ok(out);
    }

    /** The class's students with their last mark of today in any subject ("Belum Absen" when none). */
    private JsonObject classReport(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : students(r.param("id_kelas", ""))) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String status = "Belum Absen";
            for (JsonElement m : filterEq(s.list("kbm_absen"), "nis", str(o, "nis"))) {
                if (str(m.getAsJsonObject(), "date").equals(today())) status = str(m.getAsJsonObject(), "status");
            }
            o.addProperty("status_absen", status);
            out.add(o);
        }
        return ok(out);
    }
}

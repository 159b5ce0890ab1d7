/*
 * Stand-in endpoints of the santri pick-up area (penjemputan): events, their dormitories and
 * rooms with counts, the santri lists by state, a santri's record, and recording a pick-up or a
 * return. Seed: seed-pickup.json (pickup_event, pickup_gedung, pickup_kamar, pickup_santri, and
 * pickup = the recorded pick-ups; a santri without one is not yet picked up).
 */
package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PickupRoutes {
    static final String BELUM = "Belum Dijemput", DIJEMPUT = "Sudah Dijemput", KEMBALI = "Sudah Dikembalikan";

    private final StubServer s;

    private PickupRoutes(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        PickupRoutes p = new PickupRoutes(s);
        s.route("GET", "/api/penjemputan/event", true, r -> ok(page(p.events(), r.intParam("page", 1), PAGE_SIZE)));
        s.route("GET", "/api/penjemputan/gedung", true, r -> p.rooms(r.param("id_event", ""), "pickup_gedung", null));
        s.route("GET", "/api/penjemputan/kelas", true, r -> p.rooms(r.param("id_event", ""), "pickup_kamar", r.param("id_asrama", "")));
        s.route("GET", "/api/penjemputan/santri", true, r -> p.santriList(r, "kembali".equals(r.param("type")) ? new String[]{KEMBALI} : new String[]{DIJEMPUT, KEMBALI}));
        s.route("GET", "/api/penjemputan/negative", true, r -> p.santriList(r, "belum_kembali".equals(r.param("type")) ? new String[]{DIJEMPUT} : new String[]{BELUM}));
        s.route("GET", "/api/penjemputan/search", true, p::search);
        s.route("GET", "/api/penjemputan/detail", true, p::detail);
        s.route("POST", "/api/penjemputan/jemput", true, r -> p.record(r, false));
        s.route("POST", "/api/penjemputan/kembali", true, r -> p.record(r, true));
    }

    /** Events with their counts: all santri, picked up (returned ones included), returned. */
    private JsonArray events() {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("pickup_event")) {
            JsonObject ev = e.getAsJsonObject().deepCopy();
            int[] c = counts(str(ev, "id_event"), s.list("pickup_santri"));
            ev.addProperty("jumlah", String.valueOf(c[0]));
            ev.addProperty("dijemput", String.valueOf(c[1] + c[2]));
            ev.addProperty("dikembalikan", String.valueOf(c[2]));
            out.add(ev);
        }
        return out;
    }

    /** The event by its id; screens opened outside an event (no id) get the newest one. */
    private JsonObject event(String idEvent) {
        JsonArray all = s.list("pickup_event");
        if (idEvent.isEmpty() && all.size() > 0) return all.get(all.size() - 1).getAsJsonObject();
        return find(all, "id_event", idEvent);
    }

    /** Dormitories (or the rooms of one dormitory) with the event's counts. */
    private JsonObject rooms(String idEvent, String collection, String idGedung) {
        JsonObject ev = event(idEvent);
        if (ev == null) return error(NOT_FOUND, "Event tidak ditemukan");
        idEvent = str(ev, "id_event");
        JsonArray all = idGedung == null ? s.list(collection) : filterEq(s.list(collection), "id_gedung", idGedung);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            int[] c = counts(idEvent, santriOf(room));
            room.addProperty("jumlah_santri", String.valueOf(c[0]));
            room.addProperty("belumpulang", String.valueOf(c[0] - c[1] - c[2]));
            room.addProperty("dijemput", String.valueOf(c[1] + c[2]));
            room.addProperty("belumkembali", String.valueOf(c[1]));
            room.addProperty("dikembalikan", String.valueOf(c[2]));
            out.add(room);
        }
        return ok(out);
    }

    /** The santri of a dormitory (all its rooms) or of one room. */
    private JsonArray santriOf(JsonObject room) {
        if (room.has("id_gedung")) return filterEq(s.list("pickup_santri"), "id_kamar", str(room, "id_asrama"));
        JsonArray out = new JsonArray();
        for (JsonElement k : filterEq(s.list("pickup_kamar"), "id_gedung", str(room, "id_asrama"))) {
            out.addAll(filterEq(s.list("pickup_santri"), "id_kamar", str(k.getAsJsonObject(), "id_asrama")));
        }
        return out;
    }

    /** {all, picked up and not returned, returned}. */
    private int[] counts(String idEvent, JsonArray santri) {
        int[] c = {santri.size(), 0, 0};
        for (JsonElement e : santri) {
            String st = status(idEvent, str(e.getAsJsonObject(), "nis"));
            if (DIJEMPUT.equals(st)) c[1]++;
            else if (KEMBALI.equals(st)) c[2]++;
        }
        return c;
    }

    private JsonObject recordOf(String idEvent, String nis) {
        for (JsonElement e : filterEq(s.list("pickup"), "id_event", idEvent)) {
            if (str(e.getAsJsonObject(), "nis").equals(nis)) return e.getAsJsonObject();
        }
        return null;
    }

    private String status(String idEvent, String nis) {
        JsonObject rec = recordOf(idEvent, nis);
        if (rec == null) return BELUM;
        return str(rec, "pengantar").isEmpty() ? DIJEMPUT : KEMBALI;
    }

    /** A santri's pick-up record for the event, shaped like the app's Penjemputan. */
    private JsonObject penjemputan(JsonObject ev, JsonObject santri) {
        String idEvent = str(ev, "id_event"), nis = str(santri, "nis");
        JsonObject kamar = find(s.list("pickup_kamar"), "id_asrama", str(santri, "id_kamar"));
        JsonObject gedung = find(s.list("pickup_gedung"), "id_asrama", kamar == null ? "" : str(kamar, "id_gedung"));
        JsonObject rec = recordOf(idEvent, nis);
        JsonObject o = new JsonObject();
        o.addProperty("id_event", idEvent);
        o.addProperty("id_kelas", str(santri, "id_kamar"));
        o.addProperty("nama_event", str(ev, "name_event"));
        o.addProperty("nis", nis);
        o.addProperty("nama_lengkap", str(santri, "nama_lengkap"));
        o.addProperty("kelas", str(santri, "kelas"));
        o.addProperty("asrama", (gedung == null ? "" : str(gedung, "nama_asrama") + " - ") + (kamar == null ? "" : str(kamar, "nama_asrama")));
        o.addProperty("sekolah", str(santri, "sekolah"));
        o.addProperty("img", str(santri, "img"));
        o.addProperty("status", status(idEvent, nis));
        for (String f : new String[]{"date", "hour", "penjemput", "diantar", "pengantar"}) {
            o.addProperty(f, rec == null ? "" : str(rec, f));
        }
        return o;
    }

    /** One page of a room's santri whose status is one of {@code states}. */
    private JsonObject santriList(StubServer.Req r, String... states) {
        JsonObject ev = event(r.param("id_event", ""));
        if (ev == null) return error(NOT_FOUND, "Event tidak ditemukan");
        JsonArray out = new JsonArray();
        for (JsonElement e : filterEq(s.list("pickup_santri"), "id_kamar", r.param("id_kelas", ""))) {
            JsonObject p = penjemputan(ev, e.getAsJsonObject());
            for (String st : states) if (st.equals(str(p, "status"))) out.add(p);
        }
        return ok(page(out, r.intParam("page", 1), PAGE_SIZE));
    }

    /** By a scanned card (the NIS) or "nis,id_siswa" from the student picker. */
    private JsonObject search(StubServer.Req r) {
        JsonObject ev = event(r.param("id_event", ""));
        if (ev == null) return error(NOT_FOUND, "Event tidak ditemukan");
        String nis = r.param("search", "").split(",")[0].trim();
        JsonArray out = new JsonArray();
        JsonObject santri = find(s.list("pickup_santri"), "nis", nis);
        if (santri != null && !nis.isEmpty()) out.add(penjemputan(ev, santri));
        return ok(out);
    }

    /** id = "nis-id_kelas". */
    private JsonObject detail(StubServer.Req r) {
        JsonObject ev = event(r.param("id_event", ""));
        if (ev == null) return error(NOT_FOUND, "Event tidak ditemukan");
        String id = r.param("id", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.list("pickup_santri")) {
            JsonObject santri = e.getAsJsonObject();
            if (id.equals(str(santri, "nis") + "-" + str(santri, "id_kamar"))) out.add(penjemputan(ev, santri));
        }
        return ok(out);
    }

    /** Records a pick-up (value = the picker's name) or a return (value = the escort's name). */
    private JsonObject record(StubServer.Req r, boolean kembali) {
        String idEvent = r.param("id_event", ""), nis = r.param("nis", ""), value = r.param("value", "").trim();
        JsonObject ev = event(idEvent);
        if (ev == null) return error(NOT_FOUND, "Event tidak ditemukan");
        idEvent = str(ev, "id_event");
        JsonObject santri = find(s.list("pickup_santri"), "nis", nis);
        if (santri == null || !str(santri, "id_kamar").equals(r.param("id_kelas", ""))) return error(NOT_FOUND, "Santri tidak ditemukan");
        if (value.isEmpty()) return error(BAD_REQUEST, kembali ? "Nama pengantar wajib diisi" : "Nama penjemput wajib diisi");
        String today = java.time.LocalDate.now().toString();
        synchronized (s) {
            String st = status(idEvent, nis);
            JsonObject out = new JsonObject();
            if (!kembali) {
                if (!BELUM.equals(st)) return error(BAD_REQUEST, "Santri sudah dijemput");
                JsonObject rec = new JsonObject();
                rec.addProperty("id_event", idEvent);
                rec.addProperty("nis", nis);
                rec.addProperty("date", today);
                rec.addProperty("hour", java.time.LocalTime.now().withNano(0).toString().substring(0, 5));
                rec.addProperty("penjemput", value);
                rec.addProperty("diantar", "");
                rec.addProperty("pengantar", "");
                s.list("pickup").add(rec);
                out.addProperty("message", "Santri dijemput oleh " + value);
            } else {
                if (!DIJEMPUT.equals(st)) return error(BAD_REQUEST, BELUM.equals(st) ? "Santri belum dijemput" : "Santri sudah dikembalikan");
                JsonObject rec = recordOf(idEvent, nis);
                rec.addProperty("diantar", today);
                rec.addProperty("pengantar", value);
                out.addProperty("message", "Santri diantar kembali oleh " + value);
            }
            return ok(out);
        }
    }
}

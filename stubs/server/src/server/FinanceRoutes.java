/*
 * Stand-in endpoints of the finance area: the savings of the santri (dormitories and rooms with
 * their santri's balance, the transactions of a kind, finding a santri by NIS, posting a
 * withdrawal ("Penarikan") or a deposit (any other kind)); the spending list and adding to it. Seed: seed-finance.json
 * (tabungan_transaksi, pengeluaran = the spending, newest first); the santri and their balances are the pickers' "siswa", the dormitories
 * and rooms the pick-up area's pickup_gedung / pickup_kamar / pickup_santri.
 */
package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FinanceRoutes {
    private final StubServer s;

    private FinanceRoutes(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        FinanceRoutes f = new FinanceRoutes(s);
        s.route("GET", "/api/tabungan/gedung", true, r -> ok(f.rooms(s.list("pickup_gedung"))));
        s.route("GET", "/api/tabungan/kamar", true, r -> ok(f.rooms(filterEq(s.list("pickup_kamar"), "id_gedung", r.param("id_asrama", "")))));
        s.route("GET", "/api/tabungan/asrama", true, r -> ok(f.santriOf(r.param("id_asrama", ""))));
        s.route("GET", "/api/tabungan/siswa", true, r -> ok(filterEq(s.list("tabungan_transaksi"), "type", r.param("jenis", ""))));
        s.route("GET", "/api/tabungan/search", true, r -> {
            JsonArray out = new JsonArray();
            JsonObject santri = find(s.list("siswa"), "nis", r.param("search", "").trim());
            if (santri != null) out.add(santri);
            return ok(out);
        });
        s.route("POST", "/api/tabungan/transaksi", true, f::transaksi);
        s.route("GET", "/api/pengeluaran", true, r -> ok(s.list("pengeluaran")));
        s.route("POST", "/api/pengeluaran/add", true, f::spend);
    }

    /** Dormitories or rooms, each with its number of santri and today's date. */
    private JsonArray rooms(JsonArray all) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            room.addProperty("jumlah_santri", String.valueOf(santriOf(str(room, "id_asrama")).size()));
            room.addProperty("date", java.time.LocalDate.now().toString());
            if (!room.has("musrif")) room.addProperty("musrif", "-");
            out.add(room);
        }
        return out;
    }

    /** The santri of a room or of a dormitory's rooms, with their balance as status_absen. */
    private JsonArray santriOf(String id) {
        JsonArray rooms = filterEq(s.list("pickup_kamar"), "id_gedung", id);
        if (rooms.size() == 0) rooms = filterEq(s.list("pickup_kamar"), "id_asrama", id);
        JsonArray out = new JsonArray();
        for (JsonElement k : rooms) {
            for (JsonElement p : filterEq(s.list("pickup_santri"), "id_kamar", str(k.getAsJsonObject(), "id_asrama"))) {
                JsonObject santri = find(s.list("siswa"), "nis", str(p.getAsJsonObject(), "nis"));
                if (santri == null) continue;
                JsonObject o = santri.deepCopy();
                o.addProperty("status_absen", str(santri, "tabungan"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject transaksi(Req r) {
        JsonObject santri = find(s.list("siswa"), "id_siswa", r.param("id_siswa", ""));
        if (santri == null) return error(NOT_FOUND, "Santri tidak ditemukan");
        long nominal;
        try {
            nominal = Long.parseLong(r.param("nominal", "").replace(".", "").trim());
        } catch (NumberFormatException e) {
            return error(BAD_REQUEST, "Nominal harus berupa angka");
        }
        if (nominal <= 0) return error(BAD_REQUEST, "Nominal harus lebih dari 0");
        String jenis = r.param("jenis", "");
        long saldo = Long.parseLong(str(santri, "tabungan"));
        if ("Penarikan".equals(jenis)) {
            if (nominal > Long.parseLong(str(santri, "limit_transaksi"))) return error(BAD_REQUEST, "Nominal melebihi limit transaksi");
            if (nominal > saldo) return error(BAD_REQUEST, "Saldo tabungan tidak cukup");
            saldo -= nominal;
        } else {
            saldo += nominal;
        }
        santri.addProperty("tabungan", String.valueOf(saldo));
        JsonObject t = new JsonObject();
        for (String k : new String[]{"id_siswa", "nis", "nama_lengkap", "kelas", "img"}) t.addProperty(k, str(santri, k));
        t.addProperty("type", jenis);
        t.addProperty("tabungan", String.valueOf(nominal));
        t.addProperty("catatan", r.param("catatan", ""));
        t.addProperty("staff", str(r.user(), "name"));
        t.addProperty("date", java.time.LocalDate.now().toString());
        s.list("tabungan_transaksi").add(t);
        JsonObject msg = new JsonObject();
        msg.addProperty("message", "Transaksi berhasil");
        return ok(msg);
    }

    private JsonObject spend(Req r) {
        String name = r.param("name", "").trim(), nominal = r.param("nominal", "").trim();
        if (name.isEmpty() || !nominal.matches("[1-9][0-9]*")) return error(BAD_REQUEST, "Keperluan dan nominal harus diisi");
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("nominal", nominal);
        o.addProperty("date", java.time.LocalDate.now().toString());
        o.addProperty("staff", str(r.user(), "name"));
        JsonArray all = s.list("pengeluaran"), updated = new JsonArray();
        updated.add(o);
        updated.addAll(all);
        while (all.size() > 0) all.remove(0);
        all.addAll(updated);
        JsonObject msg = new JsonObject();
        msg.addProperty("message", "Pengeluaran disimpan");
        return ok(msg);
    }
}

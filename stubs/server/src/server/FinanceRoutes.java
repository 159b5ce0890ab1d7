/*
 * Stand-in endpoints of the finance area: the savings of the santri (dormitories and rooms with
 * their santri's balance, the transactions of a kind, finding a santri by NIS, posting a
 * withdrawal ("Penarikan") or a deposit (any other kind)); the spending list and adding to it;
 * procurement and medicine requests (ProcurementRoutes, below). Seed: seed-finance.json
 * (tabungan_transaksi, pengeluaran = the spending, newest first); the santri and their balances are the pickers' "siswa", the dormitories
 * and rooms the pick-up area's pickup_gedung / pickup_kamar / pickup_santri.
 */
package server;

import static server.StubServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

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
        ProcurementRoutes.register(s);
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

/*
 * Stand-in endpoints of procurement (pengadaan) and medicine requests (obat): allocations,
 * categories, products added by hand, submitting a procurement request, the list of requests, a
 * request's items and course (header, timeline and the viewer's role: in_out = "Master" for level
 * admin, else "User"), and its actions: approve, reject, order or take on, finish (a procurement
 * needs the receipt number), receive, prices and payment. Seed (in seed-finance.json):
 * pengadaan_alokasi, pengadaan_kategori, pengadaan_product, pengadaan and obat = the requests.
 * A product added by hand is found again by its exact barcode (code).
 */
final class ProcurementRoutes {
    /** Action → {status it needs, status it gives}; a reject needs a reason, a finish a receipt number. */
    static final Map<String, String[]> FLOW = new HashMap<>();

    static {
        FLOW.put("aprove_manager", new String[]{"pengajuan", "disetujui"});
        FLOW.put("reject_manager", new String[]{"pengajuan", "ditolak"});
        FLOW.put("aprove_mudir", new String[]{"disetujui", "disetujui mudir"});
        FLOW.put("reject_mudir", new String[]{"disetujui", "ditolak"});
        FLOW.put("aprove_keuangan", new String[]{"disetujui mudir", "diproses"});
        FLOW.put("reject_keuangan", new String[]{"disetujui mudir", "ditolak"});
        FLOW.put("confirm_humas", new String[]{"diproses", "diorder"});
        FLOW.put("finish_humas", new String[]{"diorder", "diselesaikan"});
        FLOW.put("finish_user", new String[]{"diselesaikan", "diterima"});
        FLOW.put("confirm_ukp", new String[]{"disetujui", "diproses"});
        FLOW.put("finish_ukp", new String[]{"diproses", "diselesaikan"});
    }

    private final StubServer s;

    private ProcurementRoutes(StubServer s) { this.s = s; }

    static void register(StubServer s) {
        ProcurementRoutes p = new ProcurementRoutes(s);
        s.route("GET", "/api/pengadaan/alokasi", true, r -> ok(s.list("pengadaan_alokasi")));
        s.route("GET", "/api/pengadaan/kategori", true, r -> ok(s.list("pengadaan_kategori")));
        s.route("GET", "/api/pengadaan/product", true, r -> ok(s.list("pengadaan_product")));
        s.route("POST", "/api/pengadaan/product", true, p::addProduct);
        s.route("GET", "/api/pengadaan/product/barcode", true, r -> ok(filterEq(s.list("pengadaan_product"), "code", r.param("code", ""))));
        s.route("POST", "/api/pengadaan/add", true, p::add);
        for (String area : new String[]{"pengadaan", "obat"}) {
            s.route("GET", "/api/" + area, true, r -> ok(p.requests(area, r)));
            s.route("GET", "/api/" + area + "/detail", true, r -> p.withRequest(area, r, q -> ok(p.detail(q))));
            s.route("GET", "/api/" + area + "/job", true, r -> p.withRequest(area, r, q -> ok(p.job(q, r))));
            s.route("POST", "/api/" + area + "/aprove", true, r -> p.withRequest(area, r, q -> p.aprove(q, r)));
            s.route("POST", "/api/" + area + "/price", true, r -> p.withRequest(area, r, q -> p.price(q, r)));
            s.route("POST", "/api/" + area + "/pay", true, r -> p.withRequest(area, r, q -> p.pay(q, r)));
        }
    }

    interface RequestHandler { JsonObject handle(JsonObject request) throws Exception; }

    /** The request by its number. */
    private JsonObject withRequest(String area, Req r, RequestHandler h) throws Exception {
        JsonObject q = find(s.list(area), "no_invoice", r.param("no_invoice", ""));
        return q == null ? error(NOT_FOUND, "Permohonan tidak ditemukan") : h.handle(q);
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return ok(m);
    }

    private static boolean master(Req r) {
        return "admin".equals(str(r.user(), "level"));
    }

    private JsonObject addProduct(Req r) {
        String name = r.param("name_product", "").trim(), sell = r.param("selling_price", "").replace(".", "").trim();
        if (name.isEmpty() || r.param("unit", "").trim().isEmpty() || !sell.matches("[1-9][0-9]*")) {
            return error(BAD_REQUEST, "Nama, satuan dan harga produk harus diisi");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id_product", "P" + (s.list("pengadaan_product").size() + 1));
        p.addProperty("name_product", name);
        p.addProperty("unit", r.param("unit"));
        p.addProperty("selling_price", sell);
        p.addProperty("have_stock", "1".equals(r.param("have_stock")) ? "1" : "0");
        p.addProperty("stock", r.param("stock", "").isEmpty() ? "0" : r.param("stock"));
        p.addProperty("code", r.param("code", ""));
        p.addProperty("img", r.param("img", ""));
        p.addProperty("item", r.param("unit"));
        p.addProperty("packages", "NO");
        p.addProperty("posisi", true);
        s.list("pengadaan_product").add(p);
        JsonArray out = new JsonArray();
        out.add(p);
        return ok(out);
    }

    /** The request comes as JSON under "data": id (allocation), note, activity, products. */
    private JsonObject add(Req r) {
        JsonObject in = JsonParser.parseString(r.param("data", "{}")).getAsJsonObject();
        JsonArray products = in.has("product") ? in.getAsJsonArray("product") : new JsonArray();
        if (products.size() == 0) return error(BAD_REQUEST, "Belum ada produk");
        JsonObject alokasi = find(s.list("pengadaan_alokasi"), "id_alokasi", str(in, "id"));
        if (alokasi == null) return error(BAD_REQUEST, "Jenis permohonan harus dipilih");
        String invoice = String.format("PGD-%04d", s.list("pengadaan").size() + 1);
        JsonArray items = new JsonArray();
        for (JsonElement e : products) {
            JsonObject b = e.getAsJsonObject();
            JsonObject product = find(s.list("pengadaan_product"), "id_product", str(b, "id_product"));
            if (product == null) return error(BAD_REQUEST, "Produk tidak ditemukan");
            JsonObject item = new JsonObject();
            item.addProperty("id_product", str(product, "id_product"));
            item.addProperty("no_invoice", invoice);
            item.addProperty("name_product", str(product, "name_product"));
            item.addProperty("price", str(product, "selling_price"));
            item.addProperty("amount", String.valueOf((long) b.get("amount_product").getAsDouble()));
            item.addProperty("note", str(b, "notes"));
            item.addProperty("img", str(product, "img"));
            items.add(item);
        }
        JsonObject q = new JsonObject();
        q.addProperty("no_invoice", invoice);
        q.addProperty("date", java.time.LocalDate.now().toString());
        q.addProperty("operator", str(r.user(), "name"));
        q.addProperty("username", str(r.user(), "username"));
        q.addProperty("name", str(r.user(), "name"));
        q.addProperty("phone", str(r.user(), "phone"));
        q.addProperty("bidang", str(r.user(), "level"));
        q.addProperty("status", "pengajuan");
        q.addProperty("payment", "cash");
        q.addProperty("note", str(in, "note"));
        q.addProperty("name_kegiatan", str(in, "name_kegiatan"));
        q.addProperty("jeniskegiatan", str(in, "jeniskegiatan"));
        q.addProperty("alokasi", str(alokasi, "name_alokasi"));
        q.add("items", items);
        q.add("timeline", new JsonArray());
        step(q, r, "pengajuan", str(in, "note"));
        total(q, "items");
        s.list("pengadaan").add(q);
        JsonObject order = new JsonObject();
        order.addProperty("invoice", invoice);
        return ok(order);
    }

    private static void step(JsonObject q, Req r, String status, String note) {
        JsonObject t = new JsonObject();
        t.addProperty("status", status);
        t.addProperty("date", java.time.LocalDate.now().toString());
        t.addProperty("name", str(r.user(), "name"));
        t.addProperty("note", note);
        q.getAsJsonArray("timeline").add(t);
    }

    /** An admin sees every request, anyone else their own, newest first. */
    private JsonArray requests(String area, Req r) {
        JsonArray out = new JsonArray();
        JsonArray all = s.list(area);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject q = all.get(i).getAsJsonObject();
            if (master(r) || str(q, "username").equals(str(r.user(), "username"))) out.add(q);
        }
        return out;
    }

    private JsonObject detail(JsonObject q) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"no_invoice", "date", "operator"}) d.addProperty(k, str(q, k));
        d.addProperty("cust_name", str(q, "name"));
        d.addProperty("real_price", str(q, "totalorder"));
        d.add("data", q.get("items"));
        return d;
    }

    private JsonObject job(JsonObject q, Req r) {
        JsonObject j = new JsonObject();
        for (String k : new String[]{"no_invoice", "date", "operator", "status", "name", "city", "district", "bidang", "phone", "note", "name_kegiatan", "jeniskegiatan", "alokasi"}) {
            j.addProperty(k, str(q, k));
        }
        j.addProperty("total", str(q, "totalorder"));
        j.addProperty("in_out", master(r) ? "Master" : "User");
        j.add("data", q.get("timeline"));
        return j;
    }

    private JsonObject aprove(JsonObject q, Req r) {
        String action = r.param("status", ""), note = r.param("note", "").trim();
        String[] flow = FLOW.get(action);
        if (flow == null) return error(BAD_REQUEST, "Aksi tidak dikenal");
        if (!master(r) && !"finish_user".equals(action)) return error(BAD_REQUEST, "Anda tidak berhak atas aksi ini");
        if (!flow[0].equals(str(q, "status"))) return error(BAD_REQUEST, "Status permohonan sudah " + str(q, "status"));
        if ((action.startsWith("reject") || action.equals("finish_humas")) && note.isEmpty()) {
            return error(BAD_REQUEST, action.equals("finish_humas") ? "Nomor nota harus diisi" : "Alasan penolakan harus diisi");
        }
        q.addProperty("status", flow[1]);
        step(q, r, flow[1], note);
        return message("Status permohonan: " + flow[1]);
    }

    private JsonObject price(JsonObject q, Req r) {
        String price = r.param("price", "").replace(".", "").trim();
        if (!price.matches("[0-9]+")) return error(BAD_REQUEST, "Harga harus berupa angka");
        JsonObject item = find(q.getAsJsonArray("items"), "id_product", r.param("id_product", ""));
        if (item == null) return error(NOT_FOUND, "Produk tidak ditemukan");
        item.addProperty("price", price);
        total(q, "items");
        return message("Harga disimpan");
    }

    private JsonObject pay(JsonObject q, Req r) {
        String pay = r.param("pay", "").replace(".", "").trim();
        if (!pay.matches("[1-9][0-9]*")) return error(BAD_REQUEST, "Nominal pembayaran harus diisi");
        q.addProperty("paid", pay);
        q.addProperty("payment", Long.parseLong(pay) < Long.parseLong(str(q, "totalorder")) ? "debt" : "cash");
        return message("Pembayaran disimpan");
    }
}

/*
 * The kitchen's endpoints of the backend stand-in: menu items (products) and their recipes, raw
 * materials with stock and stock history, purchases of raw material, and cooking orders (with
 * their payment and their rows' prices).
 * Data in the collections of seed-kitchen.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Locale;

import static server.StubServer.error;
import static server.StubServer.filter;
import static server.StubServer.filterEq;
import static server.StubServer.find;
import static server.StubServer.ok;
import static server.StubServer.str;
import static server.StubServer.total;

final class KitchenRoutes {
    private KitchenRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET", "/api/product", true, r -> ok(s.list("products")));
        s.route("GET", "/api/product/search", true, r -> ok(filter(s.list("products"), r.param("search", "").trim(), "name_product")));
        s.route("GET", "/api/product/sort", true, r -> ok(sorted(s.list("products"), "name_product")));
        s.route("GET", "/api/product/barcode", true, r -> ok(filterEq(s.list("products"), "code", r.param("code", ""))));
        s.route("POST", "/api/product/add", true, r -> saveProduct(s, r, null));
        s.route("POST", "/api/product/update", true, r -> {
            JsonObject product = find(s.list("products"), "id_product", r.param("id_product", ""));
            return product == null ? error(StubServer.NOT_FOUND, "Menu tidak ditemukan") : saveProduct(s, r, product);
        });
        s.route("POST", "/api/product/delete", true, r -> {
            JsonObject product = find(s.list("products"), "id_product", r.param("id_product", ""));
            if (product == null) return error(StubServer.NOT_FOUND, "Menu tidak ditemukan");
            s.list("products").remove(product);
            return message("Menu berhasil dihapus");
        });
        s.route("GET", "/api/product/recipe", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : filterEq(s.list("recipes"), "id_product", r.param("id_product", ""))) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                JsonObject material = find(s.list("raw_materials"), "id_raw_material", str(line, "id_raw_material"));
                if (material != null) {
                    line.add("name_raw_material", material.get("name_raw_material"));
                    line.add("unit", material.get("unit"));
                }
                out.add(line);
            }
            return ok(out);
        });
        s.route("GET", "/api/raw_material", true, r -> ok(filter(s.list("raw_materials"), r.param("search", "").trim(), "name_raw_material")));
        s.route("GET", "/api/raw_material/history", true, r -> ok(filterEq(s.list("stock_history"), "id_raw_material", r.param("id_raw_material", ""))));
        s.route("GET", "/api/raw_material/purchase", true, r -> ok(s.list("purchases")));
        s.route("POST", "/api/raw_material/purchase/add", true, r -> addPurchase(s, r));
        s.route("GET", "/api/masak", true, r -> ok(s.list("masak")));
        s.route("GET", "/api/masak/detail", true, r -> withOrder(s, r, StubServer::ok));
        s.route("POST", "/api/masak/price", true, r -> withOrder(s, r, order -> priceOrder(order, r)));
        s.route("POST", "/api/masak/pay", true, r -> withOrder(s, r, order -> payOrder(order, r)));
    }

    private static JsonObject withOrder(StubServer s, StubServer.Req r, java.util.function.Function<JsonObject, JsonObject> h) {
        JsonObject order = find(s.list("masak"), "no_invoice", r.param("no_invoice", ""));
        return order == null ? error(StubServer.NOT_FOUND, "Pesanan tidak ditemukan") : h.apply(order);
    }

    /** A row's new unit price; the row's total and the order's are worked out again from the rows. */
    private static JsonObject priceOrder(JsonObject order, StubServer.Req r) {
        String price = r.param("price", "").replace(".", "").trim();
        if (!price.matches("[0-9]+")) return error(StubServer.BAD_REQUEST, "Harga harus berupa angka");
        JsonObject item = find(order.getAsJsonArray("data"), "id_product", r.param("id_product", ""));
        if (item == null) return error(StubServer.NOT_FOUND, "Menu tidak ditemukan");
        item.addProperty("price", price);
        order.addProperty("real_price", String.valueOf(total(order, "data")));
        return message("Harga disimpan");
    }

    /** The amount paid is kept (cash when it covers the total, debt otherwise); an ordered order goes to cooking. */
    private static JsonObject payOrder(JsonObject order, StubServer.Req r) {
        String pay = r.param("pay", "").replace(".", "").trim();
        if (!pay.matches("[1-9][0-9]*")) return error(StubServer.BAD_REQUEST, "Nominal pembayaran harus diisi");
        order.addProperty("paid", pay);
        order.addProperty("payment", Long.parseLong(pay) < Long.parseLong(str(order, "totalorder")) ? "debt" : "cash");
        if ("diorder".equals(str(order, "status"))) order.addProperty("status", "diproses");
        return message("Pembayaran disimpan");
    }

    /** Adds a menu item, or changes one; a photo (base64 under "img") replaces the old one. */
    private static JsonObject saveProduct(StubServer s, StubServer.Req r, JsonObject product) {
        String name = r.param("name_product", "").trim();
        if (name.isEmpty()) return error(StubServer.BAD_REQUEST, "Nama Menu harus diisi");
        if (product == null) {
            product = new JsonObject();
            String id = String.valueOf(nextId(s.list("products"), "id_product"));
            product.addProperty("id_product", id);
            product.addProperty("inc", id);
            product.addProperty("code", "MN" + id);
            product.addProperty("img", "");
            product.addProperty("description", "");
            s.list("products").add(product);
        }
        product.addProperty("name_product", name);
        String img = r.param("img", "");
        if (!img.isEmpty()) product.addProperty("img", "data:image/jpeg;base64," + img);
        return message(r.param("id_product") == null ? "Menu berhasil ditambahkan" : "Menu berhasil diubah");
    }

    /** A purchase adds its amount to the material's stock and an entry to its history. */
    private static JsonObject addPurchase(StubServer s, StubServer.Req r) {
        JsonObject material = find(s.list("raw_materials"), "id_raw_material", r.param("id_raw_material", ""));
        if (material == null) return error(StubServer.BAD_REQUEST, "Bahan baku tidak ditemukan");
        double amount;
        try {
            amount = Double.parseDouble(r.param("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return error(StubServer.BAD_REQUEST, "Jumlah pembelian harus diisi");
        String date = LocalDate.now().toString();
        String stock = number(Double.parseDouble(str(material, "stock")) + amount);
        material.addProperty("stock", stock);
        JsonObject purchase = new JsonObject();
        purchase.add("id_raw_material", material.get("id_raw_material"));
        purchase.add("name_raw_material", material.get("name_raw_material"));
        purchase.add("unit", material.get("unit"));
        purchase.addProperty("amount", number(amount));
        purchase.addProperty("price", r.param("price", "0").isEmpty() ? "0" : r.param("price"));
        purchase.addProperty("date", date);
        s.list("purchases").add(purchase);
        JsonObject history = new JsonObject();
        history.add("id_raw_material", material.get("id_raw_material"));
        history.add("unit", material.get("unit"));
        history.addProperty("date", date);
        history.addProperty("amount", "+" + number(amount));
        history.addProperty("stock", stock);
        history.addProperty("note", "Pembelian");
        s.list("stock_history").add(history);
        return message("Pembelian berhasil disimpan");
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return ok(o);
    }

    private static JsonArray sorted(JsonArray all, String field) {
        JsonArray out = new JsonArray();
        java.util.List<JsonElement> items = new java.util.ArrayList<>();
        all.forEach(items::add);
        items.sort(Comparator.comparing(e -> str(e.getAsJsonObject(), field).toLowerCase(Locale.ROOT)));
        items.forEach(out::add);
        return out;
    }

    private static int nextId(JsonArray all, String field) {
        int max = 0;
        for (JsonElement e : all) max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), field)));
        return max + 1;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

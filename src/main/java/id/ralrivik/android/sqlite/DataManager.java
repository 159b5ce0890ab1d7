/*
 * Keeps three tables in offline.db, product, category and product_delete, all with TEXT columns.
 * Product rows go in through addProduct and come back as ProductSQL through one query helper,
 * sorted by name. Deletes are queued in product_delete, and the product and category tables can be
 * emptied. PRODUCT_COLUMNS fixes the column order that creation, insert and read all depend on.
 */
package id.ralrivik.android.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.models.product.Product;
import id.ralrivik.android.sqlite.Model.ProductSQL;
import id.ralrivik.android.sqlite.Model.ProductSQLDelete;

/**
 * The app's offline store (Android SQLite): a copy of the products and categories last loaded,
 * and the deletes made while offline. Values always go in as parameters; each call opens the
 * database and closes it again.
 */
public class DataManager extends SQLiteOpenHelper {
    /**
     * Order matters: onCreate, addProduct's values array and the index reads in products all
     * assume this exact sequence of 17 columns.
     */
    private static final String[] PRODUCT_COLUMNS = {"id_product", "nama", "unit", "img", "kode", "idkategori",
            "namakategori", "beli", "jual", "stok", "minstok", "deskripsi", "online", "havestok", "grosir", "increment",
            "alertstock"};

    public DataManager(Context context) {
        // onCreate runs only when offline.db does not yet exist.
        super(context, "offline.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and adding a final " TEXT" gives every column that type; for two
        // columns a and b it yields "a TEXT, b TEXT".
        db.execSQL("CREATE TABLE product (" + TextUtils.join(" TEXT, ", PRODUCT_COLUMNS) + " TEXT)");
        db.execSQL("CREATE TABLE category (id_category TEXT, name_category TEXT)");
        db.execSQL("CREATE TABLE product_delete (increment TEXT, token TEXT, id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a product loaded from the backend; its inc is the row's increment. */
    public void addProduct(Product p) {
        // Index-aligned with PRODUCT_COLUMNS. Null entries store SQL NULL for columns the Product
        // does not fill, such as unit, kode and beli.
        String[] values = {p.getId_product(), p.getName_product(), null, p.getImg(), null, p.getId_category(),
                p.getName_category(), null, p.getSelling_price(), p.getStock(), null, p.getDescription(), null,
                p.getHave_stock(), null, p.getInc(), null};
        ContentValues row = new ContentValues();
        for (int i = 0; i < PRODUCT_COLUMNS.length; i++) row.put(PRODUCT_COLUMNS[i], values[i]);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("product", null, row);
        }
    }

    public List<ProductSQL> allProduct() {
        return products(null, null);
    }

    /** Products whose name contains the text. */
    public List<ProductSQL> searchProduct(String search) {
        // Example: the search "teh" gives the pattern "%teh%", which matches any name containing
        // it. SQLite's LIKE ignores ASCII letter case, and a % or _ in the search acts as a
        // wildcard.
        return products("nama LIKE ?", new String[]{"%" + search + "%"});
    }

    public void addProductDelete(ProductSQLDelete delete) {
        ContentValues row = new ContentValues();
        row.put("increment", delete.increment);
        row.put("token", delete.token);
        row.put("id", delete.id);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert("product_delete", null, row);
        }
    }

    public void clearProduct(String increment) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // Removes every product row sharing that increment value, not only the first.
            db.delete("product", "increment = ?", new String[]{increment});
        }
    }

    public void clearProductAll() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // A null where clause deletes all rows.
            db.delete("product", null, null);
        }
    }

    public void clearCategoryAll() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete("category", null, null);
        }
    }

    private List<ProductSQL> products(String selection, String[] args) {
        List<ProductSQL> list = new ArrayList<>();
        // The cursor and the database are both closed when the block ends, cursor first; rows are
        // ordered by nama.
        try (SQLiteDatabase db = getReadableDatabase(); Cursor c = db.query("product", PRODUCT_COLUMNS, selection, args, null, null, "nama")) {
            while (c.moveToNext()) {
                ProductSQL p = new ProductSQL();
                // Positions follow PRODUCT_COLUMNS because the query asks for exactly those
                // columns in that order.
                p.id_product = c.getString(0);
                p.nama = c.getString(1);
                p.unit = c.getString(2);
                p.img = c.getString(3);
                p.kode = c.getString(4);
                p.idkategori = c.getString(5);
                p.namakategori = c.getString(6);
                p.beli = c.getString(7);
                p.jual = c.getString(8);
                p.stok = c.getString(9);
                p.minstok = c.getString(10);
                p.deskripsi = c.getString(11);
                p.online = c.getString(12);
                p.havestok = c.getString(13);
                p.grosir = c.getString(14);
                p.increment = c.getString(15);
                p.alertstock = c.getString(16);
                list.add(p);
            }
        }
        return list;
    }
}

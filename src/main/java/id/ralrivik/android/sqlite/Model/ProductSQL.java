package id.ralrivik.android.sqlite.Model;

/**
 * A product as the offline store keeps it, one field per column.
 */
public class ProductSQL {
    public String id_product, nama, unit, img, kode, idkategori, namakategori, beli, jual, stok, minstok, deskripsi,
            online, havestok, grosir, increment, alertstock;
}

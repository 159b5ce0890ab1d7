package id.ralrivik.android.models.rawMaterial;

import java.io.Serializable;

/**
 * A kitchen raw material with its stock; the same shape carries a line of a recipe (amount), a
 * purchase (amount, price, date) and an entry of its stock history (date, amount, stock, note).
 */
public class RawMaterial implements Serializable {
    private String id_raw_material;
    private String name_raw_material;
    private String unit;
    private String stock;
    private String amount;
    private String price;
    private String date;
    private String note;

    public String getId_raw_material() {
        return id_raw_material;
    }

    public String getName_raw_material() {
        return name_raw_material;
    }

    public String getUnit() {
        return unit;
    }

    public String getStock() {
        return stock;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }

    public String getDate() {
        return date;
    }

    public String getNote() {
        return note;
    }
}

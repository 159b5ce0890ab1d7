package id.ralrivik.android.models.product;

import java.io.Serializable;

/**
 * A product as the backend sends it.
 */
public class Product implements Serializable {
    private String id_product;
    private String name_product;
    private String selling_price;
    private String stock;
    private String packages;
    private String item;
    private String have_stock;
    private String img;

    public String getId_product() {
        return id_product;
    }

    public String getName_product() {
        return name_product;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getStock() {
        return stock;
    }

    public String getPackages() {
        return packages;
    }

    public String getItem() {
        return item;
    }

    public String getHave_stock() {
        return have_stock;
    }

    public String getImg() {
        return img;
    }
}

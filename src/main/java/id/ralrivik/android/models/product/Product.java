/*
 * Carries one product row: identity, category, prices, stock figures and flags, all as strings,
 * plus the Boolean posisi. It is filled in one of two ways. Either it arrives already filled,
 * since the class never assigns its fields outside set, or set copies an offline-store row into
 * it. The getters cover only part of the fields. Prices and stock are text, so any arithmetic on
 * them needs parsing first, and parsing fails on null or on non-numeric text.
 */
package id.ralrivik.android.models.product;

import java.io.Serializable;

/**
 * A product: a kitchen menu item or an item that can be ordered, as the backend sends it (and as
 * the offline store keeps it).
 */
public class Product implements Serializable {
    private String id_product;
    private String name_product;
    private String unit;
    private String img;
    private String code;
    private String id_category;
    private String name_category;
    private String purchase_price;
    private String selling_price;
    private String stock;
    private String minimal_stock;
    private String description;
    private String online;
    private String have_stock;
    private String grosir;
    private String inc;
    private String alertstock;
    private String item;
    private String packages;
    /**
     * A Boolean, not a boolean, so a missing value stays null. Unboxing getPosisi() into a boolean
     * then throws NullPointerException.
     */
    private Boolean posisi;

    /**
     * Fills the product from a row of the offline store, in the store's column order.
     */
    public void set(String id_product, String name_product, String unit, String img, String code, String id_category,
                    String name_category, String purchase_price, String selling_price, String stock, String minimal_stock,
                    String description, String online, String have_stock, String grosir, String inc, String alertstock) {
        // The seventeen arguments map one to one, in order, onto the first seventeen fields. item,
        // packages and posisi are not touched and keep their previous value, which is null on a
        // fresh instance.
        this.id_product = id_product;
        this.name_product = name_product;
        this.unit = unit;
        this.img = img;
        this.code = code;
        this.id_category = id_category;
        this.name_category = name_category;
        this.purchase_price = purchase_price;
        this.selling_price = selling_price;
        this.stock = stock;
        this.minimal_stock = minimal_stock;
        this.description = description;
        this.online = online;
        this.have_stock = have_stock;
        this.grosir = grosir;
        this.inc = inc;
        this.alertstock = alertstock;
    }

    public String getId_product() {
        return id_product;
    }

    public String getName_product() {
        return name_product;
    }

    public String getImg() {
        return img;
    }

    public String getId_category() {
        return id_category;
    }

    public String getName_category() {
        return name_category;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public String getStock() {
        return stock;
    }

    public String getDescription() {
        return description;
    }

    public String getHave_stock() {
        return have_stock;
    }

    public String getInc() {
        return inc;
    }

    public String getItem() {
        return item;
    }

    public String getPackages() {
        return packages;
    }

    public Boolean getPosisi() {
        return posisi;
    }
}

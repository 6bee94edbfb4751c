/*
 * Holds one product row as plain text fields, each with a getter and setter, and no logic. Every
 * value, prices and counts included, stays a String exactly as received, so any arithmetic or
 * comparison happens in the caller.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One product of product/list, parsed by Gson. Prices and counts are text.
 */
public class ProductsBean implements Serializable {
    /**
     * Gson matches JSON keys to field names, so renaming a field here, such as pref_price or
     * meetAmount, stops that key from being read and leaves the field null.
     */
    private String id;
    private String img;
    private String title;
    /**
     * A caller that needs a number must parse it. For example, Double.parseDouble("9.90") gives
     * 9.9, while null or an empty string throws.
     */
    private String price;
    private String pref_price;
    private String spec;
    private String num;
    private String sale_num;
    private String ship_address;
    private String meetAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPref_price() {
        return pref_price;
    }

    public void setPref_price(String pref_price) {
        this.pref_price = pref_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getShip_address() {
        return ship_address;
    }

    public void setShip_address(String ship_address) {
        this.ship_address = ship_address;
    }

    public String getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(String meetAmount) {
        this.meetAmount = meetAmount;
    }
}

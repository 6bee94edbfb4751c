/*
 * Gson maps each JSON key of a product onto the field of the same name, including the underscore
 * in pref_price. Prices and productFreight are doubles, oneFreight is an int and num is a string;
 * numeric fields left out of the JSON stay 0.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One product of a confirmed order (productList of order/oneConfirmOrderSecond), parsed by Gson.
 */
public class CartShopDetailsBean implements Serializable {
    private String id;
    private String productId;
    private String title;
    private String pic;
    /**
     * The quantity is a string and has to be parsed before any arithmetic.
     */
    private String num;
    private String cate;
    private double pref_price;
    /**
     * An int, so Gson rejects a fractional value here, while productFreight accepts one.
     */
    private int oneFreight;
    private double productFreight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public double getPref_price() {
        return pref_price;
    }

    public void setPref_price(double pref_price) {
        this.pref_price = pref_price;
    }

    public int getOneFreight() {
        return oneFreight;
    }

    public double getProductFreight() {
        return productFreight;
    }

}

/*
 * Gson fills each goods line from keys of the same names; price is the only number, a double, and
 * stays 0.0 when absent.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One goods line of an order (orderDetailList of order/detail), parsed by Gson.
 */
public class OrderDetailGoodsBean implements Serializable {
    private String productId;
    private String title;
    private String img;
    private double price;
    /**
     * Quantity is a string, so it must be parsed before it can be multiplied with price.
     */
    private String quantity;
    private String category;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}

/*
 * Holds one order line still to be evaluated. realPay is the only numeric field; the rest are
 * Strings.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One bought product waiting for an evaluation (evaluate/list elements[]), parsed by Gson.
 */
public class WaitEvaluateListBean implements Serializable {
    private String title;
    /**
     * A double with no setter, so only Gson fills it; a reply without it leaves 0.0.
     */
    private double realPay;
    /**
     * productId and orderId are separate keys, each carried exactly as sent.
     */
    private String productId;
    private String orderId;
    private String img;
    /**
     * quantity stays a String, so parse it before any arithmetic.
     */
    private String quantity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getRealPay() {
        return realPay;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}

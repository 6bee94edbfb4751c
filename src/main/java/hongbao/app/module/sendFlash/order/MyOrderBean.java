/*
 * Holds one order and its goods lines: order-level text fields, an int type, and a list of nested
 * DetailBean rows, one per product. It has no logic. The order-level totals are kept as text while
 * each line's price is a double, so any sum or formatting happens in the caller.
 */
package hongbao.app.module.sendFlash.order;

import java.io.Serializable;
import java.util.List;

/**
 * One order of order/getorders, parsed by Gson. status "1".."6" is the order state, type 1 and
 * 4 are points orders.
 */
public class MyOrderBean implements Serializable {
    private String orderId;
    /**
     * status is text, so compare it with equals, e.g. "3".equals(status). A switch on a null
     * String throws NullPointerException, so check for null before switching on it.
     */
    private String status;
    /**
     * type is a primitive int, so an order lacking it reads as 0, which matches neither 1 nor 4.
     */
    private int type;
    /**
     * order_sumPrice and freight are text, so adding them needs parsing. For example, "30.00" and
     * "5.00" give 35.0, while an empty freight throws NumberFormatException.
     */
    private String order_sumPrice;
    private String freight;
    private String storeName;
    private String storePic;
    /**
     * allNum and expresscompanyid have getters but no setters; Gson writes fields directly, so
     * both are still filled when parsed.
     */
    private String allNum;
    private String supportmethod;
    private String logisticsId;
    private String expresscompanyid;
    private String add_time;
    /**
     * detailList starts null and stays null until it is set or parsed, so a missing key leaves it
     * null rather than empty.
     */
    private List<DetailBean> detailList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrder_sumPrice() {
        return order_sumPrice;
    }

    public void setOrder_sumPrice(String order_sumPrice) {
        this.order_sumPrice = order_sumPrice;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public String getAllNum() {
        return allNum;
    }

    public String getSupportmethod() {
        return supportmethod;
    }

    public void setSupportmethod(String supportmethod) {
        this.supportmethod = supportmethod;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getExpresscompanyid() {
        return expresscompanyid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public List<DetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One goods line of the order.
     */
    public static class DetailBean implements Serializable {
        private String productId;
        private String img;
        private String title;
        /**
         * price is a double but quantity is text, so a line total is price *
         * Integer.parseInt(quantity). For example, 12.5 and "2" give 25.0.
         */
        private double price;
        private String quantity;
        private String category;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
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
}

/*
 * Holds one cart line as text fields, each with a getter and setter, and no logic.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One product in a store's cart (productList of cart/list), parsed by Gson. num and price are text.
 */
public class ShopCartListBean implements Serializable {
    private String id;
    private String productId;
    private String name;
    private String pic;
    /**
     * Any line total is computed by the caller. For example, Double.parseDouble("12.5") *
     * Integer.parseInt("2") gives 25.0, and null or "" in either field throws.
     */
    private String num;
    /**
     * price is text here, while ShopCartListZyBean names its price field pref_price.
     */
    private String price;
    /**
     * cate is stored as given, with no check against any category list.
     */
    private String cate;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }
}

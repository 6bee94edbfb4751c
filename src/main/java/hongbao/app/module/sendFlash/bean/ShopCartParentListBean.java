/*
 * Groups cart products under one store, holding the store's text fields and its product list, all
 * reached through plain accessors.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCartParentListBean implements Serializable {

    private String storeName;
    private String mid;
    private String storePic;
    /**
     * storePrice is stored as text and is not computed from productList here, so it can disagree
     * with the items.
     */
    private String storePrice;
    /**
     * The list is public as well as exposed by accessors and starts null, so callers must check it
     * before iterating.
     */
    public List<ShopCartListBean> productList;

    public List<ShopCartListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ShopCartListBean> productList) {
        this.productList = productList;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}

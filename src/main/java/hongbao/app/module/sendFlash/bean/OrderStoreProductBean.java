/*
 * Holds one store's part of a confirmed order: the store's name, picture, price and freight
 * figures, the delivery address chosen for it, and the products in productList.
 * JsonUtil.getForthWithBuyShop sets the fields through the setters, so each value here is only
 * what that method put in. Anything it leaves out stays null, or 0.0 for the doubles. The money
 * values orderPrice and freight are doubles, while meetAmount is a string.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A confirmed order of one store with its address (order/oneConfirmOrderSecond), filled by
 * JsonUtil.getForthWithBuyShop.
 */
public class OrderStoreProductBean implements Serializable {
    /**
     * The store's order total as a double; 0.0 until it is set.
     */
    private double orderPrice;
    private String storeName;
    private String storePic;
    private String mid;
    /**
     * A primitive double, so it reads 0.0 until set and can never be null.
     */
    private double freight;
    /**
     * Kept as a string, unlike the double price and freight, so it has to be parsed for any
     * comparison with them.
     */
    private String meetAmount;
    /**
     * addressId and id are separate fields with separate setters; setting one leaves the other as
     * it was.
     */
    private String addressId;
    private String addressMid;
    private String address;
    private String manageAddressId;
    private String name;
    private String mobile;
    private String uid;
    private String id;
    /**
     * Place names sit beside their ids: province and provinceId, city and cityId, regionName and
     * regionId, all strings.
     */
    private String province;
    private String provinceId;
    private String city;
    private String cityId;
    private String regionName;
    private String regionId;
    private String add_time;
    /**
     * Text, as in AddressListBean, so it is compared as a string.
     */
    private String isdefault;
    private String type;
    private String receiptgoodsTime;
    /**
     * Null until setProductList is called; each element is one product with its own price and
     * freight.
     */
    private List<CartShopDetailsBean> productList;

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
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

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    /**
     * Boxes the primitive field into a Double, which is therefore never null.
     */
    public Double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(String meetAmount) {
        this.meetAmount = meetAmount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddressMid(String addressMid) {
        this.addressMid = addressMid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManageAddressId() {
        return manageAddressId;
    }

    public void setManageAddressId(String manageAddressId) {
        this.manageAddressId = manageAddressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReceiptgoodsTime(String receiptgoodsTime) {
        this.receiptgoodsTime = receiptgoodsTime;
    }

    public List<CartShopDetailsBean> getProductList() {
        return productList;
    }

    public void setProductList(List<CartShopDetailsBean> productList) {
        this.productList = productList;
    }
}

/*
 * Holds one order's detail as a serializable bag of strings plus the list of its goods lines, with
 * a getter and setter per field and no logic between them. Every scalar, including prices, times
 * and status codes, is a String, so callers must parse or compare it themselves, for example
 * checking addressType or type against "10". Only orderDetailList starts with a value, an empty
 * ArrayList, so its getter returns a list rather than null until setOrderDetailList is handed
 * null.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized copies from being read back.
 */
public class OrderDetailBean implements Serializable {

    /**
     * itemId, id, orderId and parentOrderId are separate fields; the class neither links nor
     * checks them against each other.
     */
    private String itemId;
    private String id;//订单ID
    private String express_company_id;//	物流ID
    private String uid;
    private String supportmethod;
    private String mid;//商铺ID
    private String orderId;

    private String parentOrderId;//父订单号
    private String logisticsId;
    private String groupId;
    /**
     * add_time and fahuo_time are kept as received text; no date format is enforced here.
     */
    private String add_time;
    private String addressId;//物流地址ID
    /**
     * goods_sumPrice, order_sumPrice, freight and favorablePrice are stored independently as text;
     * nothing here derives one from the others, so changing one does not update the rest.
     */
    private String goods_sumPrice;
    private String order_sumPrice;
    private String note;//买家留言
    /**
     * status and refundStatus are raw codes kept as text; their meanings are not defined in this
     * class.
     */
    private String status;
    private String closemsg;
    /**
     * delMark is passed through unchanged; no filtering of marked orders happens in this class.
     */
    private String delMark;//删除标记
    private String sellerRemark;//卖家留言
    private String fahuo_time;
    private String refundStatus;
    private String shipping;//物流类型

    private String freight;
    private String address;
    private String mobile;
    private String userName;
    /**
     * The value is held exactly as given, untrimmed and unparsed, so any check against "10" is
     * done by the caller on the raw text.
     */
    private String addressType;//	地址类型 10代表商品自提地址 其他代表邮寄地址

    private String favorablePrice;//优惠金额
    private String refusedMsg;//商家拒绝原因
    private String type;//订单类型		10秒杀订单 其他代表非秒杀订单
    private String oneyuanbuyId;//参与活动ID(秒杀)
    private String storeName;//	商铺名称
    private String storePic;//商铺图片
    private String wangwang;//商铺联系人旺旺

    /**
     * Initialized eagerly so a freshly built bean, or one whose goods were never set, yields an
     * empty list rather than null.
     */
    private List<OrderDetailGoodsBean> orderDetailList = new ArrayList<OrderDetailGoodsBean>();

    /**
     * Every String getter here returns null for a field that was never set.
     */
    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpress_company_id() {
        return express_company_id;
    }

    public void setExpress_company_id(String express_company_id) {
        this.express_company_id = express_company_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getGoods_sumPrice() {
        return goods_sumPrice;
    }

    public void setGoods_sumPrice(String goods_sumPrice) {
        this.goods_sumPrice = goods_sumPrice;
    }

    public String getOrder_sumPrice() {
        return order_sumPrice;
    }

    public void setOrder_sumPrice(String order_sumPrice) {
        this.order_sumPrice = order_sumPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSupportmethod() {
        return supportmethod;
    }

    public void setSupportmethod(String supportmethod) {
        this.supportmethod = supportmethod;
    }

    public String getClosemsg() {
        return closemsg;
    }

    public void setClosemsg(String closemsg) {
        this.closemsg = closemsg;
    }


    public String getSellerRemark() {
        return sellerRemark;
    }

    public void setSellerRemark(String sellerRemark) {
        this.sellerRemark = sellerRemark;
    }


    public String getFahuo_time() {
        return fahuo_time;
    }

    public void setFahuo_time(String fahuo_time) {
        this.fahuo_time = fahuo_time;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getDelMark() {
        return delMark;
    }

    public void setDelMark(String delMark) {
        this.delMark = delMark;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    /**
     * Returns the held list itself, so adding to or removing from it changes this bean's contents.
     */
    public List<OrderDetailGoodsBean> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * Replaces the reference outright; passing null makes getOrderDetailList return null
     * afterward.
     */
    public void setOrderDetailList(List<OrderDetailGoodsBean> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public void setParentOrderId(String parentOrderId) {
        this.parentOrderId = parentOrderId;
    }

    public String getFavorablePrice() {
        return favorablePrice;
    }

    public void setFavorablePrice(String favorablePrice) {
        this.favorablePrice = favorablePrice;
    }

    public String getRefusedMsg() {
        return refusedMsg;
    }

    public void setRefusedMsg(String refusedMsg) {
        this.refusedMsg = refusedMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOneyuanbuyId() {
        return oneyuanbuyId;
    }

    public void setOneyuanbuyId(String oneyuanbuyId) {
        this.oneyuanbuyId = oneyuanbuyId;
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

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getWangwang() {
        return wangwang;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }
}

/*
 * Holds everything a one-yuan item detail screen reads, in one object: store data, product data
 * and prices, the draw's period and status, the user's share and participation data, and the list
 * of winning numbers. All members are plain fields with getters and setters that do no checking or
 * conversion. Most counts, times and status codes are Strings, so callers compare codes as text
 * such as "2" and parse numbers themselves. Lists are returned and stored by reference, so
 * changing a returned list changes this object's data.
 */
package hongbao.app.module.manager.bean;

import hongbao.app.module.sendFlash.bean.SendFlashDetailPicTextBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailTopPicBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title UnitaryDetailsBean.java
 * @Description: 一元专区详情
 */
public class UnitaryDetailsBean implements Serializable{
    private String mid; //店铺id
    private String add_time;//店铺信息创建时间
    /**
     * The code is a String, so compare it with equals("1") and not ==; a missing value is null.
     */
    private String areaState;//店铺地址状态（0：省，1：市，2：区县，3：商圈）
    private String status;  //店铺状态（0：提交待审，1：驳回，2：审核成功）
    private String id; //产品ID
    private String title; //产品标题
    /**
     * Boxed Double: null when absent, and unboxing it into a double, as in arithmetic, then throws
     * NullPointerException.
     */
    private Double price;//商品的市场原价
    /**
     * Also a boxed Double that can be null, unlike the int pref_price in SignBean; a difference
     * such as price minus pref_price needs both checked first.
     */
    private Double pref_price;//商品的现价
    private String pic; //商品图片
    private String spec;//规格
    /**
     * num, sale_num and surplus_num are separate Strings; nothing here keeps surplus_num equal to
     * num minus sale_num, so values like 100, 30 and 70 agree only if they are set that way.
     */
    private String num;//产品发布数量
    private String sale_num;//商品卖出的数量
    private String content;//商品描述
    /**
     * A String, so a progress display must parse it; its scale is not fixed by this class.
     */
    private String sale_percent;//商品的售卖比例
    private String surplus_num;//剩余数量
    private String ship_address;//店铺位置 用户发布产品是，选择地址
    private String meetAmount;//满多少包邮
    private String storeName;//店铺名称
    private String wangwang;//联系旺旺
    /**
     * myYetBuyNum is a String while yetBuyNum is an int; they are separate fields and neither is
     * derived from the other.
     */
    private String myYetBuyNum;//我购买的数量
    private String storePic;//店铺LOGO
    private String createTime;//产品发布时间
    private String oneyuanId;//红包ID
    private String period;//期数
    /**
     * Primitive int, so a missing value reads as 0 rather than null; the same holds for peachNum,
     * joinNum and yetBuyNum.
     */
    private int fbNum; //分享时，传个这个桃子个数
    /**
     * Description:  我的参与分享详情
     */
    private String nickNum; // 用户手机号
    private int peachNum;  // 当日参与的升值桃子数
    /**
     * A primitive long that defaults to 0 when never set; no unit is applied here.
     */
    private long sywee; //当日最后参与的时间
    private String userPic; //用户头像

    private String bankMobile; //银行预留手机号
    /**
     * 判断是否中奖
     */
    private String orderNo;//最终兑奖时编号
    private String oneyuanPic;//图片
    private String prizeNo;//中奖足迹编号
    private String productId; //中奖作品ID
    private String publishTime;//中奖时间
    /**
     * Compared as text, for example "2".equals(getOneyuanStatus()) picks the drawn state; a null
     * status matches none of the three codes.
     */
    private String oneyuanStatus;//一元专区状态（0．开放购买、1．关闭购买、2．已开奖)
    private String ongyuanTitle;//一元专区标题

    public int getFbNum() {
        return fbNum;
    }

    public void setFbNum(int fbNum) {
        this.fbNum = fbNum;
    }

    public int getPeachNum() {
        return peachNum;
    }

    public void setPeachNum(int peachNum) {
        this.peachNum = peachNum;
    }

    public long getSywee() {
        return sywee;
    }

    public void setSywee(long sywee) {
        this.sywee = sywee;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getNickNum() {
        return nickNum;
    }

    public void setNickNum(String nickNum) {
        this.nickNum = nickNum;
    }

    private int joinNum;//参与期数
    private int yetBuyNum; //项目标识
    /**
     * picList and prizeNumList are typed as ArrayList but picMainList as List; all three stay null
     * until set.
     */
    private ArrayList<SendFlashDetailPicTextBean> picList;//详情编辑数据
    /**
     * Serializing this bean also serializes every list element, so each element type must be
     * Serializable or writeObject throws NotSerializableException.
     */
    private List<SendFlashDetailTopPicBean> picMainList;//主页图片编辑
    /**
     * Passed to WinningAdapter, whose getItemCount calls size() on it, so a null list must be
     * replaced with an empty one before the adapter is built.
     */
    private ArrayList<UnitaryDetailPrizeNumListBean> prizeNumList;//中奖红包编号列表

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPref_price() {
        return pref_price;
    }

    public void setPref_price(Double pref_price) {
        this.pref_price = pref_price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAreaState() {
        return areaState;
    }

    public void setAreaState(String areaState) {
        this.areaState = areaState;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSale_percent() {
        return sale_percent;
    }

    public void setSale_percent(String sale_percent) {
        this.sale_percent = sale_percent;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getShip_address() {
        return ship_address;
    }

    public void setShip_address(String ship_address) {
        this.ship_address = ship_address;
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

    public String getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(String meetAmount) {
        this.meetAmount = meetAmount;
    }

    public String getWangwang() {
        return wangwang;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }

    public String getMyYetBuyNum() {
        return myYetBuyNum;
    }

    public void setMyYetBuyNum(String myYetBuyNum) {
        this.myYetBuyNum = myYetBuyNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOneyuanId() {
        return oneyuanId;
    }

    public void setOneyuanId(String oneyuanId) {
        this.oneyuanId = oneyuanId;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOneyuanPic() {
        return oneyuanPic;
    }

    public void setOneyuanPic(String oneyuanPic) {
        this.oneyuanPic = oneyuanPic;
    }

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getOneyuanStatus() {
        return oneyuanStatus;
    }

    public void setOneyuanStatus(String oneyuanStatus) {
        this.oneyuanStatus = oneyuanStatus;
    }

    public String getOngyuanTitle() {
        return ongyuanTitle;
    }

    public void setOngyuanTitle(String ongyuanTitle) {
        this.ongyuanTitle = ongyuanTitle;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    public int getYetBuyNum() {
        return yetBuyNum;
    }

    public void setYetBuyNum(int yetBuyNum) {
        this.yetBuyNum = yetBuyNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<SendFlashDetailTopPicBean> getPicMainList() {
        return picMainList;
    }

    public void setPicMainList(List<SendFlashDetailTopPicBean> picMainList) {
        this.picMainList = picMainList;
    }

    public ArrayList<SendFlashDetailPicTextBean> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<SendFlashDetailPicTextBean> picList) {
        this.picList = picList;
    }

    /**
     * Returns the stored list itself, so items added through it show up in this bean and in any
     * adapter given the same list.
     */
    public ArrayList<UnitaryDetailPrizeNumListBean> getPrizeNumList() {
        return prizeNumList;
    }

    /**
     * Keeps the caller's list without copying; later changes made by the caller are seen here.
     */
    public void setPrizeNumList(ArrayList<UnitaryDetailPrizeNumListBean> prizeNumList) {
        this.prizeNumList = prizeNumList;
    }
}

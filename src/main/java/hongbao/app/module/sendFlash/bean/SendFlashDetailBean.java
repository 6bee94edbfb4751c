/*
 * Holds one product's detail as a mutable bean: scalar product fields, three int counters, and
 * four lists for the picture-and-text rows, the top pictures, the spec categories and the
 * evaluations. It has no logic; every setter stores the value given and every getter returns it.
 * SendFlashDetailZyBean repeats this field set with its own nested element types, so the two are
 * separate types that cannot be passed for each other.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product detail (product/detail), filled by JsonUtil.getProductDetails. ifBuy, buyNum and
 * peachNum are read beside "product".
 */
public class SendFlashDetailBean implements Serializable {
    /**
     * ifBuy, buyNum and peachNum are int primitives, so any of them left unset reads as 0, not
     * null.
     */
    private int ifBuy;
    private int buyNum;
    private int peachNum;
    /**
     * The list fields have no initializer and are null until a setter runs. A caller must
     * null-check before iterating or calling size(), since an absent list and an empty one differ
     * here.
     */
    private List<SendFlashDetailPicTextBean> picList;
    private List<SendFlashDetailTopPicBean> picMainList;
    private List<SendFlashDetailCateBean> categoryList;
    /**
     * evaluateList uses the shared EvaluateListBean type, the same element type as the evaluations
     * of SendFlashDetailZyBean.
     */
    private List<EvaluateListBean> evaluateList;
    private String id;
    private String type;
    private String mid;
    private String title;
    /**
     * price and pref_price are double here, while ProductsBean keeps same-named values as text, so
     * the text formatting is lost: a stored 9.90 reads back as 9.9 through String.valueOf.
     */
    private double price;
    private double pref_price;
    private String pic;
    private String spec;
    /**
     * num, sale_num, sale_percent and surplus_num stay text and must be parsed before any
     * arithmetic. Integer.parseInt("120") gives 120, while null or "" throws
     * NumberFormatException.
     */
    private String num;
    private String sale_num;
    /**
     * content and add_time are passed through unchanged; nothing here parses add_time into a date,
     * so its format is whatever was stored.
     */
    private String content;
    private String add_time;
    private String areaState;
    private String status;
    private String jxBeans;
    private String sale_percent;
    private String surplus_num;
    private String ship_address;
    private String storeName;
    private String storePic;
    private String meetAmount;
    /**
     * wangwang and serverTel are stored without any format check, and null stays null.
     */
    private String wangwang;
    private String serverTel;

    public void setIfBuy(int ifBuy) {
        this.ifBuy = ifBuy;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPeachNum() {
        return peachNum;
    }

    public void setPeachNum(int peachNum) {
        this.peachNum = peachNum;
    }

    public List<SendFlashDetailPicTextBean> getPicList() {
        return picList;
    }

    public void setPicList(List<SendFlashDetailPicTextBean> picList) {
        // setPicList stores the caller's list reference itself, not a copy, so later changes to
        // that list show through getPicList and the reverse. The other list setters behave the
        // same way.
        this.picList = picList;
    }

    public List<SendFlashDetailTopPicBean> getPicMainList() {
        return picMainList;
    }

    public void setPicMainList(List<SendFlashDetailTopPicBean> picMainList) {
        this.picMainList = picMainList;
    }

    public List<SendFlashDetailCateBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SendFlashDetailCateBean> categoryList) {
        this.categoryList = categoryList;
    }

    public List<EvaluateListBean> getEvaluateList() {
        return evaluateList;
    }

    public void setEvaluateList(List<EvaluateListBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // No check is made on the amount, so a negative or NaN value is stored as given.
        this.price = price;
    }

    public double getPref_price() {
        return pref_price;
    }

    public void setPref_price(double pref_price) {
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

    public String getJxBeans() {
        return jxBeans;
    }

    public void setJxBeans(String jxBeans) {
        this.jxBeans = jxBeans;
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

    public String getServerTel() {
        return serverTel;
    }

    public void setServerTel(String serverTel) {
        this.serverTel = serverTel;
    }
}

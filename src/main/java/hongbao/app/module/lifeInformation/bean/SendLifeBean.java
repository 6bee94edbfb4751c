/*
 * Carries the user's own life publication as text fields. JsonUtil.getSendLife writes them through
 * the setters, and screens read them back through the getters. Being Serializable, the whole bean
 * can travel as an Intent extra.
 */
package hongbao.app.module.lifeInformation.bean;

import java.io.Serializable;

/**
 * The user's own life publication (adlife/toEdit), filled by JsonUtil.getSendLife. Every field
 * is text; pic is a comma-separated list of pictures.
 */
public class SendLifeBean implements Serializable {
    private String phone;
    /**
     * Several pictures packed into one string; split on commas to get each one, and a single
     * picture has no comma.
     */
    private String pic;
    /**
     * Same spelling as the publish time field of AdLifeListBean.
     */
    private String pulishTime;
    /**
     * A count kept as text; parse it before any arithmetic, which throws NumberFormatException on
     * empty or non-numeric text.
     */
    private String readNum;
    private String serverBusinessId;
    /**
     * A text code, so compare it with equals, never with ==.
     */
    private String status;
    private String title;
    private String uid;
    private String address;
    private String content;
    private String createDate;
    /**
     * Day count as text; the same parsing rule as readNum applies.
     */
    private String dayNum;
    private String emNum;
    /**
     * Text id of the publication; compare it with equals.
     */
    private String id;
    private String mid;
    /**
     * An amount as text; parse it before use, because an empty value will not convert to a number.
     */
    private String payMoney;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public void setPulishTime(String pulishTime) {
        this.pulishTime = pulishTime;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public void setServerBusinessId(String serverBusinessId) {
        this.serverBusinessId = serverBusinessId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setEmNum(String emNum) {
        this.emNum = emNum;
    }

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

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}

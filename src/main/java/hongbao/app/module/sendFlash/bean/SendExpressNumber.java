/*
 * Carries one express pick-up record as a mutable bean with no logic; id and status are int and
 * the rest are String.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * The user's pick-up express record (express/getExpress), filled by JsonUtil.getDefaultAddress.
 */
public class SendExpressNumber implements Serializable {
    private String address;
    private String createDate;
    /**
     * id and status are primitives, so a value that was never set reads as 0 rather than null, and
     * a caller cannot tell it apart from a real 0.
     */
    private int id;
    private String mid;
    private String mobile;
    private String sendUser;
    private int status;
    /**
     * uid, mid and addressId are text while id is an int, so matching them against a numeric id
     * needs a conversion. For example, "12".equals(String.valueOf(12)) is true, but comparing "12"
     * with the int directly does not compile.
     */
    private String uid;
    private String addressId;
    private String wangwang;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getWangwang() {
        return wangwang;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }
}

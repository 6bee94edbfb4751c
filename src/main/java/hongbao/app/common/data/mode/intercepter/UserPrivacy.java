/*
 * Holds a stored user as read back by UserPrivacyModule.Load, with one String per stored key and
 * plain getters and setters. Every field starts as "", so a new object never returns null. A
 * setter given null does store null, though.
 */
package hongbao.app.common.data.mode.intercepter;

import java.io.Serializable;

/**
 * The stored user as loaded by UserPrivacyModule.Load(). Absent values are "".
 */
public class UserPrivacy implements Serializable {

    /**
     * This is "" both after CLEAR_USER and when the login reply had no id.
     */
    private String id = "";
    private String mobile = "";
    /**
     * The IM user id from the login reply.
     */
    private String accountId = "";
    /**
     * "1" for phone login; otherwise the third-party oauthType.
     */
    private String type = "";
    private String nickName = "";
    /** avatar URL */
    private String portrait = "";
    /**
     * Written by the login together with App's own in-memory copy of the token.
     */
    private String token = "";
    /** selected or located city */
    private String roomid = "";
    /** selected or located county (district) */
    private String commnuityNum = "";
    /** sex: "1" male, "0" female */
    private String isBroadcast = "";
    /**
     * adAdmin and imAdmin are copied unchanged from the login reply and are not interpreted here.
     */
    private String adAdmin = "";
    private String imAdmin = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getCommnuityNum() {
        return commnuityNum;
    }

    public void setCommnuityNum(String commnuityNum) {
        this.commnuityNum = commnuityNum;
    }

    public String getIsBroadcast() {
        return isBroadcast;
    }

    public void setIsBroadcast(String isBroadcast) {
        this.isBroadcast = isBroadcast;
    }

    public String getAdAdmin() {
        return adAdmin;
    }

    public void setAdAdmin(String adAdmin) {
        this.adAdmin = adAdmin;
    }

    public String getImAdmin() {
        return imAdmin;
    }

    public void setImAdmin(String imAdmin) {
        this.imAdmin = imAdmin;
    }
}

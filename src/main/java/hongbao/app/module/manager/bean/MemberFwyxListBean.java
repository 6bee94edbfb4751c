/*
 * Holds one member's advert fields (ad*), IM fields (im*) and a mobile number, all as Strings that
 * Gson writes straight into the fields.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One member's advert and IM power record of user/fwyxList, parsed by Gson.
 */
public class MemberFwyxListBean implements Serializable {
    private String id;
    /**
     * Only some fields have setters. Gson writes private fields directly, so adTitle and the
     * others without setters are still filled, but Java code can only read them. Each field name
     * must match its JSON key exactly.
     */
    private String adTitle;
    private String adTime;
    private String adPic;
    private String adPhone;
    private String adAdmin;
    private String adTypeName;
    private String imName;
    /**
     * A String even when it holds a number, so callers must parse it before doing arithmetic.
     */
    private String imBiNum;
    private String imPic;
    private String imPhone;
    private String imAdmin;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdTime() {
        return adTime;
    }

    public String getAdPic() {
        return adPic;
    }

    public String getAdPhone() {
        return adPhone;
    }

    public String getAdAdmin() {
        return adAdmin;
    }

    public void setAdAdmin(String adAdmin) {
        this.adAdmin = adAdmin;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public String getImName() {
        return imName;
    }

    public String getImBiNum() {
        return imBiNum;
    }

    public void setImBiNum(String imBiNum) {
        this.imBiNum = imBiNum;
    }

    public String getImPic() {
        return imPic;
    }

    public String getImPhone() {
        return imPhone;
    }

    public String getImAdmin() {
        return imAdmin;
    }

    public void setImAdmin(String imAdmin) {
        this.imAdmin = imAdmin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

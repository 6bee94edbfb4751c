/*
 * Plain holder of the user's profile, login and admin values, all Strings except one list. Setters
 * store values unchecked and getters return them as stored. projectType, pushToken and updateTime
 * can be set but have no getter here.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's information (user/getuserinfo), filled by JsonUtil.getUserInfor. fbNum holds the
 * server's peachNum.
 */
public class UserInforBean implements Serializable {
    private String createTime;
    private String fbNum;
    private String id;
    private String mid;
    private String mobile;
    private String nickname;
    private String passwd;
    private String pic;
    private String projectType;
    private String pushToken;
    private String sex;
    private String token;
    private String updateTime;
    private String imgUrl;
    /**
     * adAdmin and imAdmin are Strings, so any test on them must compare text rather than read a
     * boolean.
     */
    private String adAdmin;
    private String imAdmin;
    /**
     * A String count, as in MemberFwyxListBean; parse it before doing arithmetic.
     */
    private String imBiNum;
    /**
     * Declared as ArrayList rather than List, so setList accepts only an ArrayList. An ArrayList
     * of Strings keeps the bean Serializable.
     */
    private ArrayList<String> list;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFbNum() {
        return fbNum;
    }

    public void setFbNum(String fbNum) {
        this.fbNum = fbNum;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getImBiNum() {
        return imBiNum;
    }

    public void setImBiNum(String imBiNum) {
        this.imBiNum = imBiNum;
    }

    /**
     * Returns the stored reference itself, which is null until setList is called.
     */
    public ArrayList<String> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object, not a copy. Later changes to that list show through getList,
     * and the reverse.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
    }
}

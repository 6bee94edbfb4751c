/*
 * Holds one letter: the sender's details, the text, the creation date, an int type and its
 * pictures. It has only getters and setters, with no checks or defaults. It is Serializable, so a
 * whole letter, pictures included, can be put in an Intent or a Bundle.
 */
package hongbao.app.module.chickenFeatherMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 鸡毛信消息 (letter/getLetter). Filled by JsonUtil.getLetter; type is the only int field.
 */
public class LetterBean implements Serializable {
    /**
     * Kept as the text that was received. Nothing here parses it as a date.
     */
    private String createDate;
    private String id;
    private String message;
    private String phone;
    private String uid;
    private String nickName;
    private String pic;
    private String accountId;
    /**
     * Defaults to 0 until set.
     */
    private int type;
    /**
     * Null until set, so code that loops over the pictures must check for null first.
     */
    private List<PicListBean> picList;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    /**
     * Stores the list given, so later changes to that list show through this bean.
     */
    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    /**
     * One picture of the letter; pic is a server-relative path or a full URL.
     */
    public static class PicListBean implements Serializable {
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}

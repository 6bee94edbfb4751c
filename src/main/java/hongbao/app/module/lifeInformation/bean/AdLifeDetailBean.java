/*
 * Holds one life-service dynamic as Gson fills it from the detail response: text fields plus two
 * lists, picList of nested PicListBean pictures and detailList of picture-and-text rows. Gson
 * writes the private fields by reflection, so JSON keys must match the field names exactly. Each
 * list stays null when its key is missing from the response.
 */
package hongbao.app.module.lifeInformation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One dynamic of a life service (adlife/detailNew), parsed by Gson.
 */
public class AdLifeDetailBean implements Serializable {
    private String id;
    private String uid;
    private String accountId;
    private String phone;
    private String title;
    private String content;
    private String pic;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    private String time;
    /**
     * PicListBean is Serializable too, because serializing this bean also serializes each list
     * element, and a non-serializable element would throw NotSerializableException.
     */
    private List<PicListBean> picList;
    /**
     * Null rather than empty when the response omits detailList, so check it before iterating.
     */
    private List<AdLifeDetailPicTextBean> detailList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public List<AdLifeDetailPicTextBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<AdLifeDetailPicTextBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One picture of the dynamic.
     */
    public static class PicListBean implements Serializable {
        /**
         * Filled only when the JSON entry carries a pic key; otherwise it stays null.
         */
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}

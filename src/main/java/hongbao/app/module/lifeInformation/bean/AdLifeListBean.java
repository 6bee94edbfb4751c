/*
 * Holds one row of the life information list as Gson fills it. Every value, including the publish
 * time, stays as text exactly as sent, and each field has a plain getter and setter.
 */
package hongbao.app.module.lifeInformation.bean;

import java.io.Serializable;

/**
 * One life information entry of adlife/list, parsed by Gson. pulishTime is spelled as the server
 * sends it.
 */
public class AdLifeListBean implements Serializable {
    /**
     * Text id, so compare it with equals rather than as a number.
     */
    private String id;
    private String uid;
    private String title;
    private String content;
    private String pic;
    private String phone;
    /**
     * Gson maps by field name, so renaming this field to another spelling leaves it null unless a
     * SerializedName annotation keeps the JSON key.
     */
    private String pulishTime;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPulishTime() {
        return pulishTime;
    }

    public void setPulishTime(String pulishTime) {
        this.pulishTime = pulishTime;
    }
}

/*
 * Gson fills each field from the evaluation key of the same name; all values are strings, and
 * absent keys stay null. Reading code must split evaPic before showing pictures and must compare
 * isAnonymous as text.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One product evaluation (evaluateList of product/detail, evaluate/ProEvaList), parsed by Gson.
 * evaPic is a comma-separated list of pictures; isAnonymous is "1" for an anonymous one.
 */
public class EvaluateListBean implements Serializable {
    private String id;
    private String nickname;
    /**
     * pic is a single picture string of its own, separate from the comma list in evaPic.
     */
    private String pic;
    private String content;
    private String reply;
    private String evaPic;
    private String isAnonymous;
    /**
     * time and createTime are two separate keys, each null when the server leaves it out.
     */
    private String time;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public String getEvaPic() {
        return evaPic;
    }

    public String getIsAnonymous() {
        return isAnonymous;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

/*
 * Gson fills this from a theSunList reply. TheSunRecord also hands the whole bean to
 * EvaluateListPicView as a Serializable extra.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One shown prize of oneGradTreasure/theSunList, parsed by Gson. pics is a comma-separated list.
 */
public class TheSunListBean implements Serializable {
    private String id;
    private String nickname;
    /**
     * TheSunRecord shows pic as the poster's avatar, prefixing IMG_SERVE unless it starts with
     * "http".
     */
    private String pic;
    private String content;
    /**
     * Has no setter; Gson sets it through the field. A null or empty value hides the entry's
     * picture rows.
     */
    private String pics;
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

    public String getPics() {
        return pics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

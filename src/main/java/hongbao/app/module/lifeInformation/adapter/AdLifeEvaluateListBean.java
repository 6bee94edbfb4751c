/*
 * Holds one evaluation as Gson parses it: the reviewer's nickname and picture, the text, the time
 * and its pictures. It has only getters and setters. The picture list feeds
 * AdlifeEvaluatePicsAdapter.
 */
package hongbao.app.module.lifeInformation.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * One evaluation of a life service (adlife/evalList), parsed by Gson.
 */
public class AdLifeEvaluateListBean implements Serializable {
    private String id;
    private String nickname;
    private String pic;
    private String content;
    /**
     * Kept as the text that was received, with no date parsing.
     */
    private String time;
    /**
     * Null when the response has no pictures. AdlifeEvaluatePicsAdapter loops over this list
     * directly, so check it before passing it on.
     */
    private List<PicListBean> picList;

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

    /**
     * One picture of the evaluation.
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

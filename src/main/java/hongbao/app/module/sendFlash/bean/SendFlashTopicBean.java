/*
 * Holds one topic's id, title, picture and count as text, with no logic.
 */
package hongbao.app.module.sendFlash.bean;

import java.io.Serializable;

/**
 * One public topic of topic/publicIndex, parsed by Gson.
 */
public class SendFlashTopicBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    /**
     * count has no setter, but Gson writes fields directly, so it is still filled from JSON; a
     * caller that needs a number must parse it.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCount() {
        return count;
    }

}

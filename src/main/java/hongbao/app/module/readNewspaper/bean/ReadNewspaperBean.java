/*
 * Serializable data of one news topic, passed between screens as an intent extra and read by
 * ReadNewspaperAdapter and ReadNewspaperShare.
 */
package hongbao.app.module.readNewspaper.bean;

import java.io.Serializable;

/**
 * One news topic of topic/toindex and topic/list, parsed by Gson.
 */
public class ReadNewspaperBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String source;
    private String topicType;
    /**
     * An int, so a topic with no count reads 0; the setter lets a caller update the count shown in
     * place.
     */
    private int readnum;
    private String publishDate;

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

    public String getSource() {
        return source;
    }

    public String getTopicType() {
        return topicType;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public String getPublishDate() {
        return publishDate;
    }

}

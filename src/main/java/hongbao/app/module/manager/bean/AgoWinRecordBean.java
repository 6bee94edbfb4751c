/*
 * Plain Gson-filled holder of one finished round. Every value, counts included, is kept as a
 * String, and no method checks or converts anything.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One past draw of oneGradTreasure/agoTheLottery, parsed by Gson.
 */
public class AgoWinRecordBean implements Serializable {
    /**
     * AgoTheLottery passes this as the "id" extra to UnitaryDetails when the row is tapped.
     */
    private String id;
    /**
     * AgoTheLottery drops the row whose period equals its "ago" extra. The strings are compared
     * exactly, so "7" and "07" count as different rounds.
     */
    private String period;
    private String title;
    private String pic;
    private String prizeNo;
    private String nickname;
    private String joinNum;
    /**
     * Shown as given after 揭晓时间：, with no date parsing.
     */
    private String publishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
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

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}

/*
 * Holds one participation record as read from the server, with every field kept as a String.
 * UnitaryLoveAndWinningAdapter reads it to fill a row, parsing joinNum and yetNum itself and
 * treating a null or empty prizeNo as not yet drawn.
 */
package hongbao.app.module.manager.unitary;

import java.io.Serializable;

/**
 * One of the user's one-yuan participations (oneGradTreasure/myJoinRecord), parsed by Gson.
 */
public class UnitaryLoveAndWinningBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String period;
    /**
     * Numbers are kept as text; the adapter subtracts yetNum from this after Integer.parseInt on
     * both.
     */
    private String joinNum;
    private String yetNum;
    /**
     * Has no setter; Gson writes fields directly, so getMyJoinNum still returns the parsed value.
     */
    private String myJoinNum;
    private String status;
    private String prizeNo;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getYetNum() {
        return yetNum;
    }

    public void setYetNum(String yetNum) {
        this.yetNum = yetNum;
    }

    public String getMyJoinNum() {
        return myJoinNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }
}

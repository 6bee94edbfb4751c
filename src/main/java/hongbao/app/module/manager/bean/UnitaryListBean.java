/*
 * Carries one card's values as Strings. CardPagerAdapter parses joinNum and yetNum with
 * Integer.parseInt, so they must be plain integers there.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * One one-yuan product of oneGradTreasure/list (resultCode.oneBuyProductList[]), parsed by Gson.
 * needNum is not sent: Unitary sets it to joinNum minus yetNum.
 */
public class UnitaryListBean implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String period;
    /**
     * Total 人次 the round needs, shown as 总需…人次.
     */
    private String joinNum;
    /**
     * Count already taken. For example, joinNum "100" with yetNum "37" leaves 63.
     */
    private String yetNum;
    /**
     * Null until set. While it is null, CardPagerAdapter computes the remaining count itself, and
     * a non-numeric count yields "0".
     */
    private String needNum;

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

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }
}

/*
 * Serializable holder of one one-yuan action's data, with a getter and setter per field and no
 * logic. The counts are int, so any count that is never set reads 0. The other fields are String
 * and read null until set.
 */
package hongbao.app.module.manager.unitary;

import java.io.Serializable;

/**
 * Counts of one one-yuan action (oneGradTreasure/getYetNum), filled by JsonUtil.getYetNum.
 */
public class YetNumBean implements Serializable {
    private String createTime;
    private String oneyuanId;
    /**
     * An int, whereas UnitaryLoveAndWinningBean keeps its joinNum as text that must be parsed.
     */
    private int joinNum;
    private String orderNo;
    private String oneyuanPic;
    private String prizeNo;
    private String productId;
    private String publishTime;
    private String oneyuanStatus;
    private String ongyuanTitle;
    /**
     * yetBuyNum and myYetBuyNum, like joinNum, default to 0 until set.
     */
    private int yetBuyNum;
    private int myYetBuyNum;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOneyuanId() {
        return oneyuanId;
    }

    public void setOneyuanId(String oneyuanId) {
        this.oneyuanId = oneyuanId;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOneyuanPic() {
        return oneyuanPic;
    }

    public void setOneyuanPic(String oneyuanPic) {
        this.oneyuanPic = oneyuanPic;
    }

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getOneyuanStatus() {
        return oneyuanStatus;
    }

    public void setOneyuanStatus(String oneyuanStatus) {
        this.oneyuanStatus = oneyuanStatus;
    }

    public String getOngyuanTitle() {
        return ongyuanTitle;
    }

    public void setOngyuanTitle(String ongyuanTitle) {
        this.ongyuanTitle = ongyuanTitle;
    }

    public int getYetBuyNum() {
        return yetBuyNum;
    }

    public void setYetBuyNum(int yetBuyNum) {
        this.yetBuyNum = yetBuyNum;
    }

    public int getMyYetBuyNum() {
        return myYetBuyNum;
    }

    public void setMyYetBuyNum(int myYetBuyNum) {
        this.myYetBuyNum = myYetBuyNum;
    }
}

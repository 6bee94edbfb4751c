/*
 * Wraps one prize number as a String; WinningAdapter puts each entry's value into one row's text
 * view.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * @Title UnitaryDetailPrizeNumListBean.java
 * @Description: 中奖红包号码
 */
public class UnitaryDetailPrizeNumListBean implements Serializable{
    private String prizeNum;

    public String getPrizeNum() {
        return prizeNum;
    }

    public void setPrizeNum(String prizeNum) {
        this.prizeNum = prizeNum;
    }
}

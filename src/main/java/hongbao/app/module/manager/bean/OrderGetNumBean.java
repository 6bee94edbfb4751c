/*
 * Carries six order-related counts, each stored as a String with a plain getter and setter and no
 * checks. A field that is never set stays null, so a screen that shows or sums these values must
 * parse each one and handle null or non-numeric text itself. Being Serializable, the whole object
 * can be passed along as one value.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;

/**
 * @Title OrderGetNumBean.java
 * @Description: 我的红包不同状态的个数
 */
public class OrderGetNumBean implements Serializable {
    private String waitPayOrderNum;
    private String waitInOrderNum;
    private String sendGoodsOrderNum;
    private String evaluateNum;
    private String reFundNum;
    private String cartNum;


    public String getSendGoodsOrderNum() {
        return sendGoodsOrderNum;
    }

    public void setSendGoodsOrderNum(String sendGoodsOrderNum) {
        this.sendGoodsOrderNum = sendGoodsOrderNum;
    }

    public String getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getReFundNum() {
        return reFundNum;
    }

    public void setReFundNum(String reFundNum) {
        this.reFundNum = reFundNum;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public String getWaitInOrderNum() {
        return waitInOrderNum;
    }

    public void setWaitInOrderNum(String waitInOrderNum) {
        this.waitInOrderNum = waitInOrderNum;
    }

    public String getWaitPayOrderNum() {
        return waitPayOrderNum;
    }

    public void setWaitPayOrderNum(String waitPayOrderNum) {
        this.waitPayOrderNum = waitPayOrderNum;
    }
}

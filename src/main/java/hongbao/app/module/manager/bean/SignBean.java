/*
 * Holds one sign-in state: today's result, the streak, the counted rewards and the days already
 * signed. Fields are set and read through plain accessors with no checks or derived values.
 */
package hongbao.app.module.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title SignBean.java
 * @Description: 签到bean
 *
 */
public class SignBean implements Serializable {

    private int buyNum; //签到获取备货数量
    private int continueNum;//连续签到多少次
    private String date;
    private int giveNum;//交易币数量
    private String month;
    private String year;
    /**
     * The streak is kept twice, as the int continueNum and as this String, and nothing here keeps
     * the two in step.
     */
    private String lxSignDay; //连续签到多少天
    /**
     * An int defaults to 0, so if this is never set the object reads as already signed in.
     */
    private int nowSign; //是否已经签到（-1：未签到，0：已签到）
    /**
     * Starts as an empty list, so the getter returns non-null unless setWaterSignList is given
     * null; the setter keeps the caller's list rather than copying it.
     */
    private List<Integer> waterSignList = new ArrayList<>(); //签到日期
    private int pref_price; //今日获得锦程币游戏币接口
    private String pic;


    public int getPref_price() {
        return pref_price;
    }

    public void setPref_price(int pref_price) {
        this.pref_price = pref_price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }


    public String getDate() {
        return date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }

    public int getContinueNum() {
        return continueNum;
    }

    public void setContinueNum(int continueNum) {
        this.continueNum = continueNum;
    }

    public String getLxSignDay() {
        return lxSignDay;
    }

    public void setLxSignDay(String lxSignDay) {
        this.lxSignDay = lxSignDay;
    }

    public int getNowSign() {
        return nowSign;
    }

    public void setNowSign(int nowSign) {
        this.nowSign = nowSign;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Integer> getWaterSignList() {
        return waterSignList;
    }

    public void setWaterSignList(List<Integer> waterSignList) {
        this.waterSignList = waterSignList;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}

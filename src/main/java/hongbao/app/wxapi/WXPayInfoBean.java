package hongbao.app.wxapi;

import java.io.Serializable;

/**
 * WeChat prepay data (the reply of trade/pay) handed to WXPayUtils. packageValue is the WeChat
 * "package" value.
 */
public class WXPayInfoBean implements Serializable {
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

}

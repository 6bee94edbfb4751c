/*
 * Sends a WeChat payment request built from a WXPayInfoBean given at construction. The constructor
 * creates and registers the WeChat API object and a single PayReq. wxPay copies the bean's order
 * fields into that PayReq, sends it, and returns the stored send result.
 */
package hongbao.app.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import hongbao.app.common.base.Constants;

/**
 * 微信支付
 */
public class WXPayUtils {

    private final IWXAPI msgApi;
    private PayReq req;
    private boolean sendReq;
    private PayResp resp;
    private WXPayInfoBean info;

    public WXPayUtils(WXPayInfoBean info, Context context) {
        this.info = info;
        msgApi = WXAPIFactory.createWXAPI(context, null);
        // 将该app注册到微信
        msgApi.registerApp(Constants.SHARE_WX_APP_ID);
        req = new PayReq();
    }

    public IWXAPI getMsgApi() {
        return msgApi;
    }

    private void sendPayReq(WXPayInfoBean info) {
        // Uses the same app id constant the constructor registered with, so both steps refer to
        // one app.
        req.appId = Constants.SHARE_WX_APP_ID;
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();

        // The stored boolean only says whether the request was handed to WeChat; wxPay returns it
        // right after this call.
        sendReq = msgApi.sendReq(req);
    }

    /**
     * Each call refills and resends the one PayReq created in the constructor; true when WeChat took
     * the request.
     */
    public boolean wxPay() {
        sendPayReq(info);
        return sendReq;
    }
}

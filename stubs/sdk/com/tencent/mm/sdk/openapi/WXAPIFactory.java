// Stand-in for the WeChat SDK's API factory (the real SDK is not available here). A billing
// stand-in: there is no WeChat app to pay with, so sendReq never hands a request over (returns
// false) and no payment ever completes. Only test code may set {@link #paid}: then a pay request
// counts as paid by the user and WeChat's notice reaches the stand-in server (sdk/wxpay/notify,
// prepayId) before sendReq returns true, as the merchant's server would learn of it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Creates the WeChat API object.
 */
public class WXAPIFactory {

    /** Test-only: true makes every pay request paid. Nothing in the app sets it. */
    static boolean paid = false;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!paid || !(req instanceof PayReq)) {
                    return false;
                }
                return notifyPaid(((PayReq) req).prepayId);
            }
        };
    }

    /** WeChat's payment notice to the merchant's server (the stand-in server). */
    private static boolean notifyPaid(String prepayId) {
        String server = System.getProperty("hongbao.server");
        if (server == null || server.length() == 0 || prepayId == null) {
            return false;
        }
        try {
            byte[] body = ("prepayId=" + URLEncoder.encode(prepayId, "UTF-8")).getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(server + "sdk/wxpay/notify").openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            boolean ok = conn.getResponseCode() == 200;
            conn.disconnect();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}

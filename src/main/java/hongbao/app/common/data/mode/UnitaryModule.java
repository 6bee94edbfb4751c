/*
 * Offers one method per endpoint under "oneGradTreasure/" on API_URL_MALL. Each method builds a
 * fresh parameter map, wraps it in a NetRequest with success code 1 and failure code 2, and sends
 * it. Reads go out as GET, with parameters in the query; the two writes go out as POST. Callbacks
 * read the reply's "resultCode" and map it to beans through GSONUtils or JsonUtil, or return true
 * for writes. That value is what the caller's Handler receives with code 1.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import hongbao.app.common.base.App;
import hongbao.app.common.utils.GSONUtils;
import hongbao.app.module.manager.bean.AgoWinRecordBean;
import hongbao.app.module.manager.bean.TheSunListBean;
import hongbao.app.module.manager.bean.UnitaryDetailsBean;
import hongbao.app.module.manager.bean.UnitaryListBean;
import hongbao.app.module.manager.bean.YetJoinListBean;
import hongbao.app.module.manager.unitary.UnitaryLoveAndWinningBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnitaryModule extends VolleyModule {

    /**
     * Created on the first getInstance() call and returned unchanged afterwards.
     */
    private static UnitaryModule instance = null;

    public static UnitaryModule getInstance() {
        if (instance == null) {
            instance = new UnitaryModule();
        }
        return instance;
    }

    /**
     * 1元购夺宝活动
     */
    public void oneActionList(Handler handler, int pageNumber, int pageSize) {
        // A fresh map per call, because NetRequest adds its own keys into it and get() reads it to
        // build the query.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        /**
         * api地址
         */
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/list";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Here resultCode is an object whose "oneBuyProductList" member holds the list.
                // getString throws JSONException when that member is absent, and NetRequest then
                // reports a format error.
                String json = result.optJSONObject("resultCode").getString(
                        "oneBuyProductList");
                // The anonymous TypeToken subclass captures List<UnitaryListBean>, so Gson builds
                // elements of that type rather than generic maps.
                Type type = new TypeToken<List<UnitaryListBean>>() {
                }.getType();
                List<UnitaryListBean> list = GSONUtils
                        .parseJson(type, json);
                return list;
            }
        });
    }


    /**
     * 1元购活动详情
     */
    public void oneActionDetail(Handler handler, String actionId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // The session token travels in the query string, since get() writes every pair into the
        // url.
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", actionId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/detail";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Unlike the list calls, the detail is mapped through JsonUtil from the resultCode
                // object.
                UnitaryDetailsBean unitaryDetailsBean = JsonUtil.getUnitaryDetails(result
                        .optJSONObject("resultCode"));
                return unitaryDetailsBean;
            }
        });
    }

    /**
     * 往期中奖记录
     */
    public void agoWinRecord(Handler handler, int pageNumber, int pageSize, String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/agoTheLottery";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                Type type = new TypeToken<List<AgoWinRecordBean>>() {
                }.getType();
                // Here resultCode is itself the list. optString returns its JSON text, which
                // parseJson reads with the captured type.
                List<AgoWinRecordBean> list = GSONUtils
                        .parseJson(type, result.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 已参与人次列表
     */
    public void yetJoinList(Handler handler, int pageNumber, int pageSize, String actionId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("id", actionId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/yetJoinList";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Same pattern as agoWinRecord: the resultCode text is parsed into YetJoinListBean
                // elements.
                Type type = new TypeToken<List<YetJoinListBean>>() {
                }.getType();
                List<YetJoinListBean> list = GSONUtils
                        .parseJson(type, result.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 增加1元购中奖信息
     */
    public void oneAcrionAdd(Handler handler, String addressId, String actionId, String num, String pic) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("addressId", addressId);
        // This call names the activity id "oneyuanbuyId", while oneActionDetail and yetJoinList
        // send it as "id".
        jsonRequest.put("oneyuanbuyId", actionId);
        jsonRequest.put("num", num);
        jsonRequest.put("pic", pic);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/add";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        // Sent as POST form fields. The callback ignores the body and returns true, so the handler
        // only learns that a success code came back.
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }


    /**
     * 我的参与记录
     */
    public void myJoinRecord(Handler handler, int pageNumber, int pageSize, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/myJoinRecord";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The list elements are UnitaryLoveAndWinningBean, whatever value of type was
                // sent.
                Type type = new TypeToken<List<UnitaryLoveAndWinningBean>>() {
                }.getType();
                List<UnitaryLoveAndWinningBean> list = GSONUtils
                        .parseJson(type, result.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 艳阳晒列表
     */
    public void theSunList(Handler handler, int pageNumber, int pageSize, String actionId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("actionId", actionId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/theSunList";
        /**
         * 请求
         */
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Parsed the same way as the other list calls, from the resultCode text.
                Type type = new TypeToken<List<TheSunListBean>>() {
                }.getType();
                List<TheSunListBean> list = GSONUtils
                        .parseJson(type, result.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 添加艳阳晒
     */
    public void addTheSun(Handler handler, String actionId, String content, String pics) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("oneyuanbuyId", actionId);
        jsonRequest.put("content", content);
        jsonRequest.put("pics", pics);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/addTheSun";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        // Posted as form fields like oneAcrionAdd, and likewise answered with true on a success
        // code.
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    /**
     * 参与人
     *
     * @param handler    消息处理者
     * @param productId 商品id
     */
    public void getYetNum(Handler handler, String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", "");
        jsonRequest.put("id", productId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/getYetNum";
        /**
         * 请求
         */
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1,
                2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optJSONObject yields the resultCode object, or null when it is absent or not an
                // object. JsonUtil.getYetNum receives it as is, and its return value is sent with
                // code 1.
                return JsonUtil.getYetNum(result.optJSONObject("resultCode"));
            }
        });
    }

}

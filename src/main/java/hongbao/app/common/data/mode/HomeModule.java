/*
 * Wraps the app's server endpoints as calls that return nothing to their caller. Each public
 * method builds a fresh HashMap of string parameters and appends an endpoint path to a
 * NetworkConstants base URL. It then creates a NetRequest (a HomeNetRequest in productIfTo) bound
 * to the caller's Handler and issues a GET or a POST with a callback. The callback's onSuccess
 * turns the response JSONObject, usually its resultCode member, into the value it returns: a
 * Gson-parsed list, a bean from JsonUtil, a raw JSONObject, or true. Calls share three pieces of
 * state: the single lazily created instance, the token read from App for most endpoints, and the
 * page fields that the two newspaper-list methods write back into App.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import hongbao.app.common.base.App;
import hongbao.app.common.utils.GSONUtils;
import hongbao.app.module.chickenFeatherMessage.LetterBean;
import hongbao.app.module.funnyVideo.bean.VideoListBean;
import hongbao.app.module.lifeInformation.adapter.AdLifeEvaluateListBean;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.lifeInformation.bean.AdLifeListBean;
import hongbao.app.module.lifeInformation.bean.AdLifeTypeBean;
import hongbao.app.module.lifeInformation.bean.SendLifeBean;
import hongbao.app.module.main.bean.AppKeyBean;
import hongbao.app.module.main.bean.RegionBean;
import hongbao.app.module.main.bean.TheSunAddressBean;
import hongbao.app.module.main.bean.TheSunItem;
import hongbao.app.module.manager.bean.ProductUserPicListBean;
import hongbao.app.module.manager.bean.SignBean;
import hongbao.app.module.manager.bean.WaitEvaluateListBean;
import hongbao.app.module.readNewspaper.bean.ReadNewspaperBean;
import hongbao.app.module.sendFlash.bean.OrderDetailBean;
import hongbao.app.module.sendFlash.bean.SendFlashEggType;
import hongbao.app.module.sendFlash.bean.SendFlashTopicBean;
import hongbao.app.module.sendFlash.order.MyOrderBean;
import hongbao.app.module.splash.bean.IfToBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModule extends VolleyModule {

    /**
     * Holds the one HomeModule that getInstance hands out. It stays null until the first
     * getInstance call, and nothing in this class resets it.
     */
    private static HomeModule instance;

    /**
     * Builds the object on the first call and returns the same object after that. Sharing it is
     * harmless in practice because HomeModule keeps no other fields: every method builds its own
     * map, request and callback.
     */
    public static HomeModule getInstance() {
        if (instance == null) {
            instance = new HomeModule();
        }
        return instance;
    }

    /**
     * 获取一级区域
     */
    public void getProvince(Handler handler) {
        // A new map for each call keeps one request's parameters out of the next.
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is read from App when the method runs, not cached here, so a token change
        // reaches the very next call.
        map.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL + "address/province";
        // 1 and 2 fill the same two slots that upgrade fills from its successTag and errorTag
        // arguments. Almost every method here passes this fixed pair.
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // getString throws JSONException when resultCode is absent, which ends onSuccess
                // before any parsing is tried.
                String resultCodeJson = result.getString("resultCode");

                // The anonymous TypeToken subclass keeps List<RegionBean> visible at runtime. Gson
                // needs that to build RegionBean elements instead of generic maps.
                Type type = new TypeToken<List<RegionBean>>() {
                }.getType();
                List<RegionBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);

                return list;

            }

        });

    }

    /**
     * 获取二级区域
     */
    public void getRegion(Handler handler, String regionId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // The only difference from getProvince's request is this extra regionId, sent together
        // with the token to address/region instead of address/province. The reply has the same
        // List<RegionBean> shape.
        map.put("regionId", regionId);

        String url = NetworkConstants.API_URL + "address/region";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<RegionBean>>() {
                }.getType();
                List<RegionBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    /**
     * 版本升级
     */
    public void upgrade(Handler handler, int version, int successTag,
                        int errorTag) {
        HashMap<String, String> map = new HashMap<String, String>();
        // String.valueOf turns the int into text, so a version of 23 is sent as "23". No token is
        // added for this endpoint.
        map.put("version", String.valueOf(version));// 当前Apk的版本号

        String url = NetworkConstants.API_URL + "version/checkversion";
        // This is the one method in this class where the caller chooses both tag values instead of
        // the fixed 1 and 2.
        NetRequest netRequest = new NetRequest(handler, url, map, successTag,
                errorTag);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optJSONObject returns the resultCode object unparsed, or null when it is missing
                // or not an object, instead of throwing.
                return result.optJSONObject("resultCode");

            }

        });

    }

    /**
     * This is the only method built on HomeNetRequest and its own NetCallBack type. cityname and
     * county go to the mall base URL without a token.
     */
    public void productIfTo(Handler handler, final String cityname,
                            String county) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "product/ifToShop";
        HomeNetRequest request = new HomeNetRequest(handler, url, map,
                1, 2);
        request.get(new HomeNetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // When resultCode is missing, optJSONObject gives null rather than throwing, and
                // that null is handed straight to JsonUtil.getIfTo.
                IfToBean ifToBean = JsonUtil.getIfTo(jsonObject);

                return ifToBean;
            }

        });
    }

    /**
     * 生活信息列表
     */

    public void adlifeList(Handler handler, String title, int pageNumber,
                           int pageSize, String type) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", title);
        // The paging ints are converted to text, so page 1 with size 20 is sent as "1" and "20".
        // title and type are passed through unchanged.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", type);

        // No token is sent here, unlike getAdlifeType, which calls the same adlife path prefix.
        String url = NetworkConstants.API_URL_MALL + "adlife/list";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<AdLifeListBean>>() {
                }.getType();
                List<AdLifeListBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }
    public void getAdlifeType(Handler handler, String ifPawer) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // ifPawer is passed through unchanged next to the token. The reply is parsed as a
        // List<AdLifeTypeBean>.
        map.put("ifPawer", ifPawer);

        String url = NetworkConstants.API_URL_MALL + "adlife/getAdlifeType";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<AdLifeTypeBean>>() {
                }.getType();
                List<AdLifeTypeBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    public void adlifeDetail(Handler handler, String productId,
                             int pageNumber, int pageSize) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The productId argument travels under the key uid, the same key evalList and
        // addEvaluateDynamic use.
        map.put("uid", productId);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));

        // adlife/detailNew answers with a list of AdLifeDetailBean. lifeDetail's adlife/detail is
        // read as a single object instead.
        String url = NetworkConstants.API_URL_MALL + "adlife/detailNew";
        NetRequest request = new NetRequest(handler, url, map,
                1,
                2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<AdLifeDetailBean>>() {
                }.getType();
                List<AdLifeDetailBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    /**
     * One life post with its pictures, for LifeInformationDetail (DETAIL).
     */
    public void lifeDetail(Handler handler, String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The post is identified under the key id here, whereas adlifeDetail sends its identifier
        // under uid.
        map.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "adlife/detail";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // getJSONObject throws JSONException when resultCode is missing or not an object.
                // Methods such as getWaterSignList instead use optJSONObject and pass null on.
                return JsonUtil.getLifeDetail(result.getJSONObject("resultCode"));
            }

        });
    }

    public void evalList(Handler handler, String productId, int pageNumber,
                         int pageSize) {

        HashMap<String, String> map = new HashMap<String, String>();
        // As in adlifeDetail, the id argument is sent under uid, and pageNumber and pageSize are
        // converted from int with String.valueOf.
        map.put("uid", productId);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));

        String url = NetworkConstants.API_URL_MALL + "adlife/evalList";
        NetRequest request = new NetRequest(handler, url, map,
                1,
                2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String resultCodeJson = result.getString("resultCode");
                // Each element becomes an AdLifeEvaluateListBean. A resultCode that is not a JSON
                // list cannot be read into this type.
                Type type = new TypeToken<List<AdLifeEvaluateListBean>>() {
                }.getType();
                List<AdLifeEvaluateListBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    public void myLivingList(Handler handler, int pageNumber, int pageSize) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the two paging values are sent, with no token.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // The mall base URL is paired with tvPlan/list, and the reply is read as video items.
        String url = NetworkConstants.API_URL_MALL + "tvPlan/list";
        NetRequest tvRequest = new NetRequest(handler, url, map,
                1,
                2);
        tvRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The text of resultCode is parsed again into a JSONObject so that its elements
                // member can be read. A missing elements key throws JSONException.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String resultCodeJson = json.getString("elements");
                Type type = new TypeToken<List<VideoListBean>>() {
                }.getType();
                List<VideoListBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;
            }
        });
    }

    /**
     * 获取报纸主页新闻列表
     *
     * @param handler
     * @param pageNumber
     * @param deviceId
     * @param publishDate
     * @param type
     */
    public void getCommunityIndexNewList(Handler handler, String pageNumber,
                                         String deviceId, String publishDate, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // All five values are strings passed through as given. pageNumber is not converted here,
        // unlike adlifeList, which takes an int.
        map.put("pageNumber", pageNumber);
        map.put("deviceId", deviceId);
        map.put("publishDate", publishDate);
        map.put("type", type);

        String url = NetworkConstants.API_URL_COMMUNITY + "topic/toindex";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is parsed as an object carrying the topic list together with two
                // paging values.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String resultCodeJson = json.getString("topics");
                // The reads of topics, pageNow and pageNumber all come before App is touched. If
                // any of them is missing, the JSONException leaves App's page fields as they were.
                String pageNow = json.getString("pageNow");
                String pageCount = json.getString("pageNumber");

                // getCommunityIndexNewListNew writes these same two App fields. Whichever reply's
                // onSuccess runs last decides what App holds.
                App.getInstance().setPageNow(pageNow);
                App.getInstance().setPageNumber(pageCount);

                Type type = new TypeToken<List<ReadNewspaperBean>>() {
                }.getType();
                List<ReadNewspaperBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    public void getCommunityIndexNewListNew(Handler handler, String pageNumber,
                                         String publishDate, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Same result shape as getCommunityIndexNewList, but from topic/list, with no token and no
        // deviceId.
        map.put("pageNumber", pageNumber);
        map.put("publishDate", publishDate);
        map.put("type", type);

        String url = NetworkConstants.API_URL_COMMUNITY + "topic/list";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject json = new JSONObject(result.getString("resultCode"));
                // The list sits under topicList here rather than topics. Both are parsed into
                // ReadNewspaperBean.
                String resultCodeJson = json.getString("topicList");
                // In this method, the value stored through setPageNow is read from the isNew key.
                // The response's pageNumber again feeds setPageNumber.
                String pageNow = json.getString("isNew");
                String pageCount = json.getString("pageNumber");

                App.getInstance().setPageNow(pageNow);
                App.getInstance().setPageNumber(pageCount);

                Type type = new TypeToken<List<ReadNewspaperBean>>() {
                }.getType();
                List<ReadNewspaperBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }

    /**
     * 新蛋仔
     */
    public void productUserPicList(Handler handler) {
        // The map stays empty, so the request carries no token and no parameters. The endpoint
        // path keeps its .do suffix.
        HashMap<String, String> map = new HashMap<String, String>();
        String url = NetworkConstants.API_URL_MALL + "product/userPicList.do";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // The whole resultCode text is handed to Gson as a List<ProductUserPicListBean>. A
                // missing key throws before parsing.
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<ProductUserPicListBean>>() {
                }.getType();
                List<ProductUserPicListBean> list = GSONUtils.parseJson(type,
                        json);
                return list;

            }

        });

    }

    /**
     * WaterSignList
     */
    public void getWaterSignList(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is the only parameter. The result comes back as one SignBean rather than a
        // list.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "waterSign/list";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // If resultCode is absent or not an object, the null from optJSONObject reaches
                // JsonUtil.getWaterSign unchanged.
                SignBean waterSignBean = JsonUtil.getWaterSign(jsonObject);
                return waterSignBean;

            }

        });

    }

    public void getWaterSignSign(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "waterSign/sign";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        // This is a POST to waterSign/sign, unlike the GET used by getWaterSignList. onSuccess
        // ignores the body and returns true.
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;

            }

        });

    }

    /**
     * 获取公共话题的列表
     */
    public void topicPublicIndex(Handler handler, int pageNumber,
                                 int pageSize) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the paging can vary, because type is fixed below.
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));

        // type is always "2" for this endpoint, whatever screen calls it.
        map.put("type", "2");
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/publicIndex";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        // Topics come back as a List<SendFlashTopicBean> read straight from resultCode.
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                String json = result.getString("resultCode");
                Type type = new TypeToken<List<SendFlashTopicBean>>() {
                }.getType();
                List<SendFlashTopicBean> list = GSONUtils.parseJson(type,
                        json);
                return list;
            }
        });
    }
    /**
     * 蛋仔类型
     */
    public void eggTypeList(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // No parameters and no token are sent. As with productUserPicList, the path keeps its .do
        // suffix.
        String url = NetworkConstants.API_URL_MALL + "product/typeList.do";

        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode must be present, or getString throws and no list is produced.
                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<SendFlashEggType>>() {
                }.getType();
                List<SendFlashEggType> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;
            }
        });
    }

    public void productEggPic(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // No parameters are sent. The reply is not mapped to a bean.
        String url = NetworkConstants.API_URL_MALL + "product/bmsPic";
        NetRequest request = new NetRequest(handler, url, map,
                1,
                2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns the resultCode object, parsed again from its text without conversion, so
                // the caller reads its fields directly.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                return json;

            }

        });
    }

    /**
     * 是否认证
     */
    public void ifLogin(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the token is sent, to the non-mall base URL.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL + "user/ifLogin";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns true without reading resultCode. Whether onSuccess ran is the only thing
                // this method reports.
                return true;

            }

        });

    }
    /**
     * 我的订单列表
     */
    public void myOrderList(Handler handler, int pageSize, int pageNumber,
                            String status) {
        // pageSize comes before pageNumber in this signature, the reverse of adlifeList and
        // topicPublicIndex. Positional calls must follow this order.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        // status is passed through as given to filter the orders.
        map.put("status", status);
        String url = NetworkConstants.API_URL_MALL + "order/getorders";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The orders are read as a List<MyOrderBean> directly from resultCode.
                String resultCodeJson = result.getString("resultCode");
                Type type = new TypeToken<List<MyOrderBean>>() {
                }.getType();
                List<MyOrderBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });

    }
    /**
     * 订单删除
     */
    public void delOrder(Handler handler, String orderId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // The order is deleted with a GET to order/del, carrying the token and orderId.
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "order/del";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns the resultCode object, or null when it is absent or not an object,
                // without converting it.
                return result.optJSONObject("resultCode");

            }

        });

    }
    public void updatePersonOrder(Handler handler, String orderId, String status) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        // status is sent as text exactly as the caller gives it. The request is a POST, and
        // onSuccess returns true without reading the reply.
        map.put("status", status);
        String url = NetworkConstants.API_URL_MALL + "order/updateStatus";
        NetRequest request = new NetRequest(handler, url, map,
                1,
                2);
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    public void getOrderDetails(Handler handler, String orderId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // The token and orderId select the order, and the reply is one object, not a list.
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "order/detail";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // A missing resultCode yields null here, which is then handed to
                // JsonUtil.getOrderDetailBean.
                JSONObject jsonObject = result.optJSONObject("resultCode");
                OrderDetailBean orderDetailBean = JsonUtil
                        .getOrderDetailBean(jsonObject);
                return orderDetailBean;

            }

        });

    }

    /**
     * 获取我的评论
     */
    public void getEvaluateList(Handler handler, int pageSize, int pageNumber) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // Like myOrderList, this takes pageSize before pageNumber and converts both ints to text.
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageNumber", String.valueOf(pageNumber));
        String url = NetworkConstants.API_URL_MALL + "evaluate/list";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                // resultCode is parsed as a JSONObject, and only its elements text is given to
                // Gson. A missing elements key throws JSONException.
                String resultCodeJson = new JSONObject(json.toString())
                        .getString("elements");
                Type type = new TypeToken<List<WaitEvaluateListBean>>() {
                }.getType();
                List<WaitEvaluateListBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });
    }

    /**
     * 商品评价
     */
    public void addEvaluate(Handler handler, String productId, String isAnonymous,
                            String evaPic, String orderId, String content) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // All five caller values plus the token are sent unchanged. evaPic is a single string,
        // however many pictures it names.
        map.put("productId", productId);
        map.put("isAnonymous", isAnonymous);
        map.put("evaPic", evaPic);
        map.put("content", content);
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "evaluate/toEva";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        // This is a POST to evaluate/toEva. The reply body is ignored and true is returned.
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });
    }

    /**
     * 生活分享评价
     */
    public void addEvaluateDynamic(Handler handler, String uid,
                                   String pics, String text) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // uid names the life post being evaluated, matching the key used by adlifeDetail and
        // evalList.
        map.put("uid", uid);
        map.put("pics", pics);
        map.put("text", text);

        // The request is a POST, and pics and text are sent as single strings.
        String url = NetworkConstants.API_URL_MALL + "adlife/evalAdd";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });
    }

    /**
     * "我要建议"
     */
    public void addLetter(Handler handler, String content, String parentId) {
        // This method shares letter/add with addLetterNew. This variant sends type "10" with
        // a parentId, while the other sends type "1" with pictures.
        HashMap<String, String> map = new HashMap<String, String>();
        // The text goes under the key message, not content, although the parameter is called
        // content.
        map.put("token", App.getInstance().getToken());
        map.put("message", content);
        map.put("parentId", parentId);
        map.put("type", "10");
        String url_add = NetworkConstants.API_URL_MALL + "letter/add";
        // The request is a POST, and onSuccess returns true without looking at resultCode.
        NetRequest request = new NetRequest(handler, url_add, map,
                1, 2);
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    /**
     * "我要建议"获取
     */
    public void getLetter(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the token is sent. The reply is turned into one LetterBean.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "letter/getLetter";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // A null from optJSONObject, when resultCode is missing, is passed on to
                // JsonUtil.getLetter.
                LetterBean letterBean = JsonUtil.getLetter(jsonObject);
                return letterBean;

            }

        });

    }

    /**
     * 获取appKey
     */
    public void getAppKey(Handler handler) {
        // The map stays empty, so no token is sent for this lookup.
        HashMap<String, String> map = new HashMap<String, String>();
        String url = NetworkConstants.API_URL_MALL + "version/appKey";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // The resultCode object, or null, is handed to JsonUtil.getAppKey, and its result
                // is what onSuccess returns.
                AppKeyBean appKeyBean = JsonUtil.getAppKey(jsonObject);
                return appKeyBean;

            }

        });

    }

    /**
     * 发送消息
     */
    public void sendMsg(Handler handler, String fUid, String userUid, String msg) {
        HashMap<String, String> map = new HashMap<String, String>();
        // fUid is sent as fAccountId and userUid as tAccountId, so swapping the two arguments
        // reverses the direction of the message.
        map.put("fAccountId", fUid);
        map.put("tAccountId", userUid);
        map.put("msg", msg);
        String url = NetworkConstants.API_URL + "user/sendMsg";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        // The message goes out as a GET, and success returns true without reading the reply.
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;

            }

        });

    }

    /**
     * 地址列表
     */
    public void getHotRegion(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // No parameters are sent. The same endpoint also serves getHotRegionAddress.
        String url = NetworkConstants.API_URL + "region/getHotRegion";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is parsed again as an object, and its list member is read below.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                Type type = new TypeToken<List<TheSunAddressBean>>() {
                }.getType();
                // optString does not throw when list is missing, unlike the getString calls in
                // most other methods here.
                String resultCodeJson = json.optString("list");

                List<TheSunAddressBean> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });
    }

    public void getHotRegionAddress(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Calls the same region/getHotRegion endpoint as getHotRegion and reads the same list
        // member. It only parses the elements into TheSunItem instead of TheSunAddressBean.
        String url = NetworkConstants.API_URL + "region/getHotRegion";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject json = new JSONObject(result.getString("resultCode"));
                Type type = new TypeToken<List<TheSunItem>>() {
                }.getType();
                // As in getHotRegion, a missing list member does not throw at this step.
                String resultCodeJson = json.optString("list");

                List<TheSunItem> list = GSONUtils.parseJson(type,
                        resultCodeJson);
                return list;

            }

        });
    }

    /**
     * "成为骑士"
     */
    public void lwPower(Handler handler, String pic, String mobile,
                        String title, String phone, String mNum, String type) {
        // Six caller values plus the token are sent unchanged. mNum and type are not checked or
        // converted here.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("pic", pic);
        map.put("mobile", mobile);
        map.put("title", title);
        map.put("phone", phone);
        map.put("mNum", mNum);
        map.put("type", type);
        String url_add = NetworkConstants.API_URL + "user/lwPower";
        NetRequest netRequest = new NetRequest(handler, url_add, map,
                1, 2);
        // These values are sent with get, not post. onSuccess returns true and reads nothing from
        // the reply.
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    /**
     * "成为生意人"
     */
    public void sjPower(Handler handler, String pic, String mobile,
                        String name, String phone, String imBiNum) {
        // The token plus five caller values are sent. imBiNum is the same key that addPeachNum
        // fills from its num argument.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("pic", pic);
        map.put("mobile", mobile);
        map.put("name", name);
        map.put("phone", phone);
        map.put("imBiNum", imBiNum);
        String url_add = NetworkConstants.API_URL + "user/sjPower";
        NetRequest netRequest = new NetRequest(handler, url_add, map,
                1, 2);
        // Like lwPower, this uses get and returns true on success.
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    /**
     * "我要建议"
     */
    public void addLetterNew(Handler handler, String content, String url) {
        // Despite its name, the url parameter holds the picture value sent as pics. The endpoint
        // itself is built in url_add.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("message", content);
        map.put("pics", url);
        map.put("type", "1");
        // Same letter/add endpoint as addLetter, so the type value alone separates the two kinds
        // of letter.
        String url_add = NetworkConstants.API_URL_MALL + "letter/add";
        NetRequest request = new NetRequest(handler, url_add, map,
                1, 2);
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    /**
     * 是否可以发生活
     */
    public void toEdit(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the token is sent. The reply becomes a SendLifeBean that describes whether posting
        // is allowed.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "adlife/toEdit";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // A missing resultCode reaches JsonUtil.getSendLife as null rather than throwing
                // here.
                SendLifeBean sendLifeBean = JsonUtil.getSendLife(jsonObject);
                return sendLifeBean;
            }

        });
    }

    /**
     * "发布生活"
     */
    public void addLifeEdit(Handler handler, String content, String pics) {
        HashMap<String, String> map = new HashMap<String, String>();
        // content and pics are sent as given, pics as one string.
        map.put("token", App.getInstance().getToken());
        map.put("content", content);
        map.put("pics", pics);

        String url = NetworkConstants.API_URL_MALL + "adlife/edit";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        // Sent with get, like lwPower and sjPower, while most other write operations here, such as
        // evalDel and delAdlife, use post.
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });
    }

    public void setAddressDefault(Handler handler, String addressId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("addressId", addressId);

        // This is the only method that uses the API_URL_LOVE base, with a .do path.
        String url = NetworkConstants.API_URL_LOVE + "address/setDefault.do";
        // 5 and 4 go where almost every other method here passes 1 and 2.
        NetRequest netRequest = new NetRequest(handler, url, map,
                5,
                4);
        // The request is a POST, and the reply body is ignored in favour of true.
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;

            }

        });

    }

    /**
     * 删除评论
     */
    public void evalDel(Handler handler, String evalId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // evalId selects the comment to delete. The token is sent with it.
        map.put("evalId", evalId);
        String url = NetworkConstants.API_URL_MALL + "adlife/evalDel";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        // The request is a POST to adlife/evalDel, and onSuccess returns true without reading the
        // reply.
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });
    }

    /**
     * 删除生活信息
     */
    public void delAdlife(Handler handler, String adlifeId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // The adlifeId argument travels under the plain key id.
        map.put("id", adlifeId);
        String url = NetworkConstants.API_URL_MALL + "adlife/delAdlife";
        NetRequest request = new NetRequest(handler, url, map,
                1, 2);
        // The request is a POST, and the result is always true once onSuccess runs.
        request.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });
    }

    /**
     * 麦粒积分
     */
    public void addPeachNum(Handler handler, String itemid, String num) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        // itemid goes under id, the key that addAdDay and delAdIm also use for their item.
        map.put("id", itemid);
        // num is sent as imBiNum, the key sjPower also sends.
        map.put("imBiNum", num);
        String url = NetworkConstants.API_URL + "user/addImBiNum";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        // The request is a POST to user/addImBiNum, and the reply body is not read.
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }

        });

    }

    /**
     * 麦粒积分（天）
     */
    public void addAdDay(Handler handler, String itemid, String num) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("id", itemid);
        // num goes under dayNum here, whereas addPeachNum sends its num under imBiNum.
        map.put("dayNum", num);
        String url = NetworkConstants.API_URL + "user/addAdDay";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        // The request is a POST, and onSuccess returns true regardless of resultCode.
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;

            }

        });

    }

    public void delAdIm(Handler handler, String itemid, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("id", itemid);
        // type is passed through as given next to the item id and token.
        map.put("type", type);
        String url = NetworkConstants.API_URL + "user/delAdIm";
        NetRequest netRequest = new NetRequest(handler, url, map,
                1, 2);
        // The request is a POST to user/delAdIm, and onSuccess returns true without reading the
        // reply.
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;

            }

        });

    }


}

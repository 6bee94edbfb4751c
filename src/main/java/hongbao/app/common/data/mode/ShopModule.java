/*
 * Wraps the shop, cart, order, address, express and product-list server calls so screens can start
 * each one with a single method call. Each public method builds a String-to-String HashMap of
 * parameters, many of them starting with the session token from App.getInstance().getToken(). It
 * appends an endpoint path to one of the NetworkConstants base URLs and hands the map, the URL and
 * the caller's Handler to a new NetRequest, issued with get or post. NetRequest later calls
 * onSuccess with the response JSON, and the object onSuccess returns goes back to that NetRequest:
 * a Gson-parsed bean list, one bean, a JsonUtil result, a plain string or true. No method returns
 * anything directly, and the class keeps no per-call state, so calls can be made in any order.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;

import hongbao.app.common.base.App;
import hongbao.app.common.utils.GSONUtils;
import hongbao.app.module.chickenFeatherMessage.LetterModelBean;
import hongbao.app.module.huiminSend.bean.NTbkItem;
import hongbao.app.module.manager.bean.MemberFwyxListBean;
import hongbao.app.module.sendFlash.bean.AddressListBean;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;
import hongbao.app.module.sendFlash.bean.LogisticsBean;
import hongbao.app.module.sendFlash.bean.ProductsBean;
import hongbao.app.module.sendFlash.bean.SendFlashEggType;
import hongbao.app.module.sendFlash.bean.ShopCartListZyBean;
import hongbao.app.module.sendFlash.bean.ShopCartParentListBean;
import hongbao.app.module.sendFlash.bean.UserSendExpressList;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint wrappers built on VolleyModule; the only field is the static shared instance, so every
 * call stands alone and its only output is what its callback hands back to NetRequest.
 */
public class ShopModule extends VolleyModule {

    /**
     * Shared instance; it stays null until getInstance runs for the first time.
     */
    private static ShopModule instance;

    /**
     * Lazily creates the instance on the first call and returns that same object on every later
     * call, so callers using this method all share one ShopModule.
     */
    public static ShopModule getInstance() {
        if (instance == null) {
            instance = new ShopModule();
        }
        return instance;
    }

    //商品类型
    public void eggTypeList(final Handler handler) {
        // Left empty: the type list request carries no token and no filter keys.
        HashMap<String, String> jsonRequest = new HashMap<>();
        String url = NetworkConstants.API_URL_USER + "product/typeList.do";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // getString throws JSONException when resultCode is absent, so that exception
                // leaves onSuccess and reaches NetRequest instead of producing an empty list.
                String eggTypeList = json.getString("resultCode");
                // The anonymous TypeToken subclass keeps List<SendFlashEggType> at run time, so
                // GSONUtils.parseJson learns the element type that Java erasure would otherwise
                // drop; every list parse below uses the same pattern.
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<SendFlashEggType>>() {
                }.getType();
                List<SendFlashEggType> list = GSONUtils.parseJson(type, eggTypeList);

                return list;
            }
        });
    }

    //获取商品详情
    public void getProductsDetailsWater(final Handler handler, final String productId) {
        // Detail lookup that sends the session token together with productId to product/detail.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "product/detail";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // optJSONObject returns null instead of throwing when resultCode is missing or is
                // not an object, so in that case null is what JsonUtil.getProductDetails receives.
                return JsonUtil.getProductDetails(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Works like getProductsDetailsWater but posts no token, calls product/zyDetail, and converts
     * the resultCode object with JsonUtil.getProductDetailsZy rather than getProductDetails.
     */
    public void getProductsDetailsWZy(final Handler handler, final String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "product/zyDetail";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getProductDetailsZy(json.optJSONObject("resultCode"));
            }
        });
    }

    //获取商品详情
    public void getProductsDetails(final Handler handler, final String productId,String type) {
        // Sends exactly the same map and URL as getProductsDetailsWater, token plus productId to
        // product/detail, and parses the result with the same JsonUtil.getProductDetails.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "product/detail";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getProductDetails(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Paged evaluation list for one product; the int arguments become decimal strings through "" +
     * int, so pageSize 10 and pageNumber 1 are sent as "10" and "1".
     */
    public void getEvaluateProEvaList(final Handler handler, String productId,  int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", "");
        jsonRequest.put("productId", productId);
        jsonRequest.put("pageSize", "" + pageSize);
        jsonRequest.put("pageNumber", "" + pageNumber);
        String url = NetworkConstants.API_URL_MALL + "evaluate/ProEvaList";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // resultCode is read as text and parsed again as an object, and only its elements
                // array is deserialized; any other keys in that object are not returned to the
                // caller.
                String str = json.getString("resultCode");
                String elements = new JSONObject(str).getString("elements");
                Type type = new TypeToken<List<EvaluateListBean>>() {
                }.getType();
                List<EvaluateListBean> list = GSONUtils.parseJson(type, elements);

                return list;
            }
        });
    }

    /**
     * Order confirmation call: productIds and nums are sent unchanged as productIds and
     * productNums, so the caller must already have them in the format the server expects. The
     * resultCode object is then parsed by JsonUtil.getForthWithBuyShop.
     */
    public void oneConfirmOrder(final Handler handler, String productIds, String nums, final String category) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productIds);
        jsonRequest.put("productNums", nums);
        jsonRequest.put("category", category);
        String url = NetworkConstants.API_URL_MALL + "order/oneConfirmOrderSecond";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getForthWithBuyShop(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Builds the same map as oneConfirmOrder plus addressId and sends it to
     * order/zyOneConfirmOrder. Because it uses the same JsonUtil.getForthWithBuyShop parser, both
     * confirmation paths produce the same kind of result.
     */
    public void oneZyConfirmOrder(final Handler handler, String productIds, String nums, final String category,String addressId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productIds);
        jsonRequest.put("productNums", nums);
        jsonRequest.put("category", category);
        jsonRequest.put("addressId", addressId);
        String url = NetworkConstants.API_URL_MALL + "order/zyOneConfirmOrder";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getForthWithBuyShop(json.optJSONObject("resultCode"));
            }
        });
    }


    /**
     * Places an order with a POST to order/oneAddOrderSecond. The singular-named productId and num
     * parameters go out under the plural keys productIds and productNums, matching
     * oneConfirmOrder, and orderSumPrice goes out as order_Price.
     */
    public void oneAddOrder(final Handler handler, String productId, String num, String addressId, String orderSumPrice, String ifCart, String note, String category) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productId);
        jsonRequest.put("productNums", num);
        jsonRequest.put("order_Price", orderSumPrice);
        jsonRequest.put("addressId", addressId);
        jsonRequest.put("ifCart", ifCart);
        jsonRequest.put("note", note);
        jsonRequest.put("category", category);
        String url = NetworkConstants.API_URL_MALL + "order/oneAddOrderSecond";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // resultCode is read as text and parsed again, and only its orderId string is
                // returned; nowPay and pay both take an orderId string parameter of this kind.
                String orderId = new JSONObject(json.getString("resultCode")).getString("orderId");
                return orderId;
            }
        });
    }

    /**
     * Same parameter map and key names as oneAddOrder; only the path changes to
     * order/zyOneAddOrder, and the orderId is pulled out of resultCode the same way.
     */
    public void oneZyAddOrder(final Handler handler, String productId, String num, String addressId, String orderSumPrice, String ifCart, String note,String category) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productId);
        jsonRequest.put("productNums", num);
        jsonRequest.put("order_Price", orderSumPrice);
        jsonRequest.put("addressId", addressId);
        jsonRequest.put("ifCart", ifCart);
        jsonRequest.put("note", note);
        jsonRequest.put("category", category);
        String url = NetworkConstants.API_URL_MALL + "order/zyOneAddOrder";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String orderId = new JSONObject(json.getString("resultCode")).getString("orderId");
                return orderId;
            }
        });
    }

    /**
     * 普通自营商品下单
     *
     * @param handler
     * @param productId
     * @param num
     * @param addressId
     * @param orderSumPrice
     * @param product_sumPrice
     * @param cod
     */
    public void addNowOrderExchange(final Handler handler, String productId, String num, String addressId, String orderSumPrice, String note, String product_sumPrice, String cod) {
        // Single-product order posted to order/oneAddOrder. It uses the singular keys productId
        // and num, unlike oneAddOrder's productIds and productNums, and sends orderSumPrice under
        // its own name instead of order_Price.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("num", num);
        jsonRequest.put("addressId", addressId);
        jsonRequest.put("orderSumPrice", orderSumPrice);
        jsonRequest.put("note", note);
        //添加可使用金桃最大值
        jsonRequest.put("peachMaxNum", "0");
        jsonRequest.put("product_sumPrice", product_sumPrice);   //每件商品包含的金桃数量求和
        // cod is forwarded exactly as the caller passes it, with no check on its value.
        jsonRequest.put("cod", cod);
        String url = NetworkConstants.API_URL_MALL + "order/oneAddOrder";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // Same extraction as oneAddOrder: resultCode is parsed as an object and its
                // orderId string is returned.
                String orderId = new JSONObject(json.getString("resultCode")).getString("orderId");
                return orderId;
            }
        });

    }


    /**
     * Address list for a given mid and type from the mall base URL, sent together with the session
     * token.
     */
    public void addressList(final Handler handler, String mid, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("mid", mid);
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "address/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // resultCode must hold the address array; a missing key throws JSONException
                // before any parsing happens.
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }

    /**
     * Token-only address list from API_URL_LOVE address/list.do; it parses into the same
     * List<AddressListBean> as addressList, so screens can treat both results alike.
     */
    public void addressListZy(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_LOVE + "address/list.do";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }
    /**
     * Overload that adds mid, type and productId and calls address/zyList on the API_URL_LOVE
     * base; Java picks this version or the handler-only one by the number of arguments.
     */
    public void addressListZy(final Handler handler,String mid,String type,String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("mid", mid);
        jsonRequest.put("type", type);
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_LOVE + "address/zyList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }

    /**
     * Fetches one default address from oneGradTreasure/getDefaultAddress and converts it with
     * JsonUtil.getDefaultAddressOne, not JsonUtil.getDefaultAddress, which getDefaultExpress uses.
     */
    public void getDefaultAddress(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/getDefaultAddress";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getDefaultAddressOne(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Sends mid and type with no token key; the response is parsed into List<AddressListBean> in
     * the same way as addressList.
     */
    public void managerAddressList(final Handler handler, String mid, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("mid", mid);
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "address/addressList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }

    /**
     * Token-only manager address list from API_URL_LOVE address/managerList.do, parsed into
     * List<AddressListBean>.
     */
    public void managerAddressListZy(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_LOVE + "address/managerList.do";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }
    /**
     * Sends mid, type and productId with no token. This overload uses the API_URL_MALL base, while
     * the handler-only managerAddressListZy uses API_URL_LOVE.
     */
    public void managerAddressListZy(final Handler handler, String mid, String type,String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("mid", mid);
        jsonRequest.put("type", type);
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "address/zyAddressList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String replenish = json.getString("resultCode");
                @SuppressWarnings("unchecked")
                Type type = new TypeToken<List<AddressListBean>>() {
                }.getType();
                List<AddressListBean> list = GSONUtils.parseJson(type, replenish);
                return list;
            }
        });
    }

    /**
     * Create-or-edit address call: per the field notes below, id is included when editing. The
     * managerAddressId parameter is sent under the key manageAddressId, and the response's
     * resultCode string is returned without being interpreted.
     */
    public void addAddress(final Handler handler, String id, String mobile, String name, String address, String managerAddressId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        //token    	String    是        token
        jsonRequest.put("token", App.getInstance().getToken());

        //id    	Long    否        收货人地址ID，修改的时候带上
        jsonRequest.put("id", id);

        //mobile    	String    否        收货人电话
        jsonRequest.put("mobile", mobile);
        //name    	String    否        收货人姓名
        jsonRequest.put("name", name);

        //address    	String    否        收货地址
        jsonRequest.put("address", address);
        //manageAddressId    	Long    否        地址id
        jsonRequest.put("manageAddressId", managerAddressId);
        String url = NetworkConstants.API_URL_MALL + "address/add";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return json.getString("resultCode");
            }
        });
    }
    /**
     * Address save on API_URL_LOVE address/add.do. Besides the base fields it sends the region
     * names and ids, and the capitalised parameters map to the lowercase keys province, city,
     * regionName, provinceId, cityId and regionId.
     */
    public void addAddressZy(final Handler handler, String id, String mobile, String name, String address,String Province,String City,String RegionName,String ProvinceId, String CityId, String RegionId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        //token    	String    是        token
        jsonRequest.put("token", App.getInstance().getToken());

        //id    	Long    否        收货人地址ID，修改的时候带上
        jsonRequest.put("id", id);

        //mobile    	String    否        收货人电话
        jsonRequest.put("mobile", mobile);
        //name    	String    否        收货人姓名
        jsonRequest.put("name", name);

        //address    	String    否        收货地址
        jsonRequest.put("address", address);
        jsonRequest.put("province", Province);
        jsonRequest.put("city", City);
        jsonRequest.put("regionName", RegionName);
        jsonRequest.put("provinceId", ProvinceId);
        jsonRequest.put("cityId", CityId);
        jsonRequest.put("regionId", RegionId);

        String url = NetworkConstants.API_URL_LOVE + "address/add.do";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // Returns the raw resultCode text, the same as addAddress, so the caller decides
                // what it means.
                return json.getString("resultCode");
            }
        });
    }

    /**
     * Deletes one address by id with a POST that includes the session token.
     */
    public void deleteAddress(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "address/del";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // The body is ignored and true is returned, so the result carries no server data
                // beyond the fact that onSuccess was reached.
                return true;
            }
        });
    }

    /**
     * Posts only the token and orderId; the resultCode string is returned as is for the caller to
     * use.
     */
    public void nowPay(Handler handler, String orderId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "order/nowPay";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return json.getString("resultCode");
            }
        });

    }

    /**
     * Like nowPay but also sends payType to trade/pay; the raw resultCode string is again left for
     * the caller to interpret.
     */
    public void pay(Handler handler, String payType, String orderId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("payType", payType);
        jsonRequest.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "trade/pay";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return json.getString("resultCode");
            }
        });

    }

    /**
     * 获取用户寄快递的寄送地址列表
     * @param handler
     * @param pageNumber
     */
    public void getUserEcpressList(final Handler handler,int pageNumber){
        // pageNumber is converted with String.valueOf, for example 2 becomes "2"; no pageSize key
        // is sent on this request.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token",App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        String url = NetworkConstants.API_URL_MALL + "express/getUserExpressList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // resultCode is expected to be a JSON array, which is deserialized element by
                // element into UserSendExpressList beans.
                String str=json.getString("resultCode");
                String userExpressList=str;
                Type type = new TypeToken<List<UserSendExpressList>>(){}.getType();
                List<UserSendExpressList> list = GSONUtils.parseJson(type,userExpressList);
                return list;
            }
        });
    }

    /**
     * 获取默认收货地址
     * @param handler
     */
    public void getDefaultExpress(final Handler handler){
        // Token-only lookup from express/getExpress; the resultCode object, or null if it is
        // absent or not an object, is handed to JsonUtil.getDefaultAddress.
        HashMap<String,String> jsonRequest=new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url=NetworkConstants.API_URL_MALL+"express/getExpress";
        NetRequest netRequest=new NetRequest(handler,url,jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getDefaultAddress(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * 删除寄快递的快件
     * @param handler
     * @param id
     */
    public void delExpress(Handler handler, String id) {
        // Deletes one express record by id, posting the token together with the id.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token",App.getInstance().getToken());
        jsonRequest.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "express/delExpress";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // Returns true without reading the response, in the same way as deleteAddress.
                return true;
            }
        });
    }


    /**
     * 添加快递订单详情
     * @param handler
     * @param addressId
     */
    public void expressEventAdd(final Handler handler, String addressId) {
        // Creates an express event for addressId with a POST; the body holds only the token and
        // that id.
        HashMap<String,String> jsonRequest=new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("addressId",addressId);
        String url = NetworkConstants.API_URL_MALL + "express/expressEventAdd";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // The resultCode text itself is treated as the new express id and returned without
                // further parsing.
                String str=json.getString("resultCode");
                String expressId=str;
                return expressId;
            }
        });
    }

    /**
     * 用户查看物流信息
     *
     * @param handler
     * @param expressNumber
     * @param expressId
     */
    public void lookWuLiu(final Handler handler, String expressNumber, String expressId) {
        // Both expressNumber and expressId are sent with the token, so the caller needs both
        // values before asking for logistics.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("expressNumber", expressNumber);
        jsonRequest.put("expressId", expressId);
        String url = NetworkConstants.API_URL_MALL + "express/info";
        NetRequest request = new NetRequest(handler, url, jsonRequest, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String wuliu = json.getString("resultCode");
                // Parsed with the LogisticsBean class directly instead of a TypeToken, because the
                // result is a single non-generic object rather than a list.
                LogisticsBean resultBean = GSONUtils.parseJson(LogisticsBean.class, wuliu);
                return resultBean;
            }
        });
    }

    /**
     * Product list with paging, type, px (sort key) and categoryId, all sent as strings to
     * product/list without a token.
     */
    public void products(final Handler handler, int pageNumber, int pageSize, String type, String px, String categoryId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        jsonRequest.put("px", px);
        jsonRequest.put("categoryId", categoryId);
        String url = NetworkConstants.API_URL_MALL + "product/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ProductsBean>>() {
                }.getType();
                // optString, unlike getString, does not throw when resultCode is missing; it
                // returns an empty string, which is passed straight to GSONUtils.parseJson.
                List<ProductsBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });

    }

    /**
     * Same endpoint, keys and ProductsBean parsing as the six-argument products method, with an
     * added title key for text search.
     */
    public void productsSearch(final Handler handler, int pageNumber, int pageSize, String type, String px, String categoryId,String title) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        jsonRequest.put("px", px);
        jsonRequest.put("categoryId", categoryId);
        jsonRequest.put("title", title);
        String url = NetworkConstants.API_URL_MALL + "product/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ProductsBean>>() {
                }.getType();
                List<ProductsBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });

    }

    /**
     * Same product/list call as productsSearch but with no type key; px, categoryId and title are
     * sent in the same way.
     */
    public void productsSearchZy(final Handler handler, int pageNumber, int pageSize, String px, String categoryId,String title) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("px", px);
        jsonRequest.put("categoryId", categoryId);
        jsonRequest.put("title", title);
        String url = NetworkConstants.API_URL_MALL + "product/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ProductsBean>>() {
                }.getType();
                List<ProductsBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });

    }

    /**
     * 通过获取商品兑换金桃
     * @param handler
     * @param pageNumber
     * @param pageSize
     * @param type
     */
    public void productsExchange(final Handler handler, int pageNumber, int pageSize, String type) {
        // Exchange product list from product/products, with paging and type sent as strings.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "product/products";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // Requires resultCode to be a JSON object that contains productList; only that
                // array is deserialized and the rest of the object is dropped.
                String productLists=json.optJSONObject("resultCode").getString("productList");
                Type type = new TypeToken<List<ProductsBean>>() {
                }.getType();
                List<ProductsBean> list = GSONUtils.parseJson(type, productLists);
                return list;
            }
        });

    }

    /**
     * 上新专区  活动专区
     * 传递商品类别可获取商品的集合
     *
     * @param handler
     */
    public void cdgPicList(final Handler handler, String type) {
        // The type string is sent as the only parameter, and the resultCode object is converted by
        // JsonUtil.getCdgPicList.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "product/cdgPicList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getCdgPicList(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * 直接获取秒杀商品信息
     *
     * @param handler
     */
    public void cdgPicListNew(final Handler handler) {
        // Sends no parameters. product/cdgPicListNew is also called by cdgPicListNewZy and
        // cdgPicListNewZyVideo; the three methods differ only in the JsonUtil method that reads
        // the same response.
        HashMap<String, String> jsonRequest = new HashMap<>();
        String url = NetworkConstants.API_URL_MALL + "product/cdgPicListNew";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getCdgPicList(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Same request as cdgPicListNew, but the response is read with JsonUtil.getCdgPicListZy.
     */
    public void cdgPicListNewZy(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String url = NetworkConstants.API_URL_MALL + "product/cdgPicListNew";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getCdgPicListZy(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * Same request again, this time read with JsonUtil.getCdgPicListZyVideo.
     */
    public void cdgPicListNewZyVideo(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String url = NetworkConstants.API_URL_MALL + "product/cdgPicListNew";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getCdgPicListZyVideo(json.optJSONObject("resultCode"));
            }
        });
    }

    /**
     * The category argument is sent under the key cate, not category as in the order calls, and
     * the resultCode string is returned unparsed.
     */
    public void addToCart(Handler handler, String productId, String num, String category) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("num", num);
        jsonRequest.put("cate", category);
        String url = NetworkConstants.API_URL_MALL + "cart/add";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return json.getString("resultCode");
            }
        });
    }

    /**
     * 获取购物车的商品信息
     *
     * @param handler
     */
    public void catList(final Handler handler) {
        // Cart contents for the current token, deserialized as List<ShopCartParentListBean>; a
        // missing resultCode reaches the parser as an empty string through optString.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "cart/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ShopCartParentListBean>>() {
                }.getType();
                List<ShopCartParentListBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * Cart list from cart/zyList; it is parsed into a different bean type,
     * List<ShopCartListZyBean>, so its result cannot be used where catList's result is expected.
     */
    public void catListZy(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "cart/zyList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ShopCartListZyBean>>() {
                }.getType();
                List<ShopCartListZyBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * Two-argument products overload: it uses the API_URL_USER base and oneAction/list.do rather
     * than the mall product/list, but parses into the same List<ProductsBean>.
     */
    public void products(final Handler handler, int pageNumber, int pageSize) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        String url = NetworkConstants.API_URL_USER + "oneAction/list.do";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<ProductsBean>>() {
                }.getType();
                List<ProductsBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 获取有几个未支付世界记录， 待收货订单 ，待评价订单
     *
     * @param handler
     */
    public void orderGetNum(final Handler handler) {
        // Order counts for the token, converted from the resultCode object by
        // JsonUtil.getOrderNum.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "order/getNum";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                return JsonUtil.getOrderNum(json.optJSONObject("resultCode"));
            }
        });
    }


    /**
     * 获取购物车条数
     *
     * @param handler
     */
    public void getCartNum(final Handler handler, String ifZy) {
        // ifZy is forwarded as given and picks which cart the server counts.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("ifZy", ifZy);
        String url = NetworkConstants.API_URL_MALL + "cart/num";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String str = json.getString("resultCode");
                // The count comes back as the string under the case-sensitive key Num, not as a
                // number, so callers must parse it; a missing key throws JSONException.
                return new JSONObject(str).getString("Num");
            }
        });
    }

    /**
     * 删除购物车
     *
     * @param handler
     * @param cartId
     */
    public void deleteCart(final Handler handler, String cartId) {
        // The single cartId argument is sent under the plural key cartIds.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("cartIds", cartId);
        String url = NetworkConstants.API_URL_MALL + "cart/del";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                // Returns true without reading the body, like the other delete calls.
                return true;
            }
        });
    }


    /**
     * 友宝中获取类型
     * @param handler
     */
    public void getKu(final Handler handler) {
        // Sends no parameters; the resultCode array from product/productTypeList is deserialized
        // into NTbkItem beans.
        HashMap<String, String> jsonRequest = new HashMap<>();
        String url = NetworkConstants.API_URL_MALL + "product/productTypeList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String str=json.getString("resultCode");
                String productTypeList=str;
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> tbkItems = GSONUtils.parseJson(type,productTypeList);
                return tbkItems;
            }
        });
    }

    /**
     * 获取书信的模板
     * @param handler
     */
    public void getLetterModel(final Handler handler){
        // Only the token is sent; the resultCode array is deserialized into LetterModelBean items.
        HashMap<String,String> jsonRequest= new HashMap<>();//获取模板
        jsonRequest.put("token",App.getInstance().getToken());
        String url=NetworkConstants.API_URL_MALL+"letter/getLetterModel";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                String str=json.getString("resultCode");
                String getLetterModel=str;
                Type type = new TypeToken<List<LetterModelBean>>() {
                }.getType();
                List<LetterModelBean> modelBeen = GSONUtils.parseJson(type,getLetterModel);
                return modelBeen;
            }
        });
    }


    /**
     * Paged list from the general API_URL base at user/fwyxList, sending token, pageNumber,
     * pageSize and type as strings.
     */
    public void fwyxList(final Handler handler, int pageNumber, final int pageSize, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL + "user/fwyxList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject json) throws JSONException {
                Type type = new TypeToken<List<MemberFwyxListBean>>() {
                }.getType();
                // Like the product lists, it reads resultCode with optString and deserializes it
                // as List<MemberFwyxListBean>.
                List<MemberFwyxListBean> list = GSONUtils.parseJson(type, json.optString("resultCode"));
                return list;
            }
        });
    }


}

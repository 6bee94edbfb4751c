/*
 * Maps server replies, already parsed into org.json JSONObject values, onto the app's bean
 * classes, with one static method per reply shape: app flags, product and life detail pages,
 * addresses, orders, user data, sign-in, messages and keys. Each method creates a fresh bean and
 * copies scalar keys through the opt* accessors, so an absent key falls back to "" for strings, 0
 * for int and long, and NaN for double. Nested arrays are read as JSON text with optString and
 * passed to GSONUtils.parseJson together with a TypeToken that names the list's element type.
 * Several methods also read a nested object (product, addressMap, bannerPic, oneyuanBuy) through
 * optJSONObject, which yields null when that key is missing. No method touches the class's fields,
 * so the methods can be called in any order.
 */
package hongbao.app.common.data.mode;

import com.google.gson.reflect.TypeToken;

import hongbao.app.common.utils.GSONUtils;
import hongbao.app.module.chickenFeatherMessage.LetterBean;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailBean;
import hongbao.app.module.lifeInformation.bean.AdLifeDetailPicTextBean;
import hongbao.app.module.lifeInformation.bean.SendLifeBean;
import hongbao.app.module.main.bean.AppKeyBean;
import hongbao.app.module.manager.bean.OrderGetNumBean;
import hongbao.app.module.manager.bean.SignBean;
import hongbao.app.module.manager.bean.UnitaryDetailPrizeNumListBean;
import hongbao.app.module.manager.bean.UnitaryDetailsBean;
import hongbao.app.module.manager.bean.UserInforBean;
import hongbao.app.module.manager.unitary.DefaultAddressBean;
import hongbao.app.module.manager.unitary.YetNumBean;
import hongbao.app.module.sendFlash.bean.CartShopDetailsBean;
import hongbao.app.module.sendFlash.bean.EvaluateListBean;
import hongbao.app.module.sendFlash.bean.OrderDetailBean;
import hongbao.app.module.sendFlash.bean.OrderDetailGoodsBean;
import hongbao.app.module.sendFlash.bean.OrderStoreProductBean;
import hongbao.app.module.sendFlash.bean.PresellBannerAndVideoBean;
import hongbao.app.module.sendFlash.bean.SendExpressNumber;
import hongbao.app.module.sendFlash.bean.SendFlashDetailBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailCateBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailPicTextBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailTopPicBean;
import hongbao.app.module.sendFlash.bean.SendFlashDetailZyBean;
import hongbao.app.module.splash.bean.IfToBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every method is static, builds its result from scratch and reads nothing but its argument.
 */
public class JsonUtil {

    private JSONObject object;
    private OrderStoreProductBean forthBean;

    /**
     * 解析获取APP 状态
     */
    public static IfToBean getIfTo(JSONObject json) {
        // Both flags come from optInt, so a missing or non-numeric key reads as 0, the same as an
        // explicit 0, and a numeric string such as "1" is coerced to 1.
        IfToBean ifToBean = new IfToBean();
        ifToBean.setIfToLife(json.optInt("ifToLife"));
        ifToBean.setIfOpen(json.optInt("ifOpen"));
        return ifToBean;
    }

    /**
     * 解析获取生活详情
     */
    public static AdLifeDetailBean getLifeDetail(JSONObject json) {
        // The adlife value is passed as text and parsed into the top-level bean. The two lists
        // below are then attached to that same object, so the adlife entry has to yield a bean for
        // the setters to have something to run on.
        AdLifeDetailBean adLifeDetailBean = GSONUtils.parseJson(AdLifeDetailBean.class, json.optString("adlife"));
        // An anonymous TypeToken subclass keeps the generic element type, which List alone loses
        // at runtime, so getType() can hand the full List<AdLifeDetailPicTextBean> type to the
        // parser.
        Type adLifeDetailPicTextBean = new TypeToken<List<AdLifeDetailPicTextBean>>() {
        }.getType();
        // detailList and picList sit beside adlife at the top level of json, not inside it.
        List<AdLifeDetailPicTextBean> picTextBeans = GSONUtils.parseJson(adLifeDetailPicTextBean, json.optString("detailList"));
        adLifeDetailBean.setDetailList(picTextBeans);
        Type adLifeDetailTopPicsBean = new TypeToken<List<AdLifeDetailBean.PicListBean>>() {
        }.getType();
        List<AdLifeDetailBean.PicListBean> topPicsBeans = GSONUtils.parseJson(adLifeDetailTopPicsBean, json.optString("picList"));
        adLifeDetailBean.setPicList(topPicsBeans);

        return adLifeDetailBean;
    }

    /**
     * 获取默认地址
     */

    public static SendExpressNumber getDefaultAddress(JSONObject object) {
        // id and status are read as ints, where a missing key gives 0. The other keys stay
        // strings, so a reply with "id": 12 and "mid": 7 gives an id of 12 and a mid of "7".
        SendExpressNumber defaultExpress = new SendExpressNumber();
        defaultExpress.setAddress(object.optString("address"));
        defaultExpress.setCreateDate(object.optString("createDate"));
        defaultExpress.setId(object.optInt("id"));
        defaultExpress.setMid(object.optString("mid"));
        defaultExpress.setMobile(object.optString("mobile"));
        defaultExpress.setSendUser(object.optString("sendUser"));
        defaultExpress.setStatus(object.optInt("status"));
        defaultExpress.setUid(object.optString("uid"));
        defaultExpress.setAddressId(object.optString("addressId"));
        defaultExpress.setWangwang(object.optString("wangwang"));
        return defaultExpress;
    }


    /**
     * 商品详情
     */
    public static SendFlashDetailBean getProductDetails(JSONObject object) {
        SendFlashDetailBean sendFlashDetailBean = new SendFlashDetailBean();
        Type sendFlashDetailPicTextBean = new TypeToken<List<SendFlashDetailPicTextBean>>() {
        }.getType();
        Type sendFlashDetailTopPicBean = new TypeToken<List<SendFlashDetailTopPicBean>>() {
        }.getType();
        Type sendFlashDetailCateBean = new TypeToken<List<SendFlashDetailCateBean>>() {
        }.getType();
        Type evaluateListBeanType = new TypeToken<List<EvaluateListBean>>() {
        }.getType();

        // For a key that holds a JSON array, optString returns the array's JSON text, for example
        // [{"pic":"a.jpg"}], and parseJson turns that text back into typed objects using the
        // TypeTokens above.
        List<SendFlashDetailPicTextBean> picTextBeans = GSONUtils.parseJson(sendFlashDetailPicTextBean, object.optString("picList"));
        List<SendFlashDetailTopPicBean> topPicsBean = GSONUtils.parseJson(sendFlashDetailTopPicBean, object.optString("picMainList"));
        List<SendFlashDetailCateBean> cateBeen = GSONUtils.parseJson(sendFlashDetailCateBean, object.optString("categoryList"));
        List<EvaluateListBean> evaluateListBeen = GSONUtils.parseJson(evaluateListBeanType, object.optString("evaluateList"));

        // product must be present. For a missing or non-object value optJSONObject returns null,
        // and the first productJson read below then throws NullPointerException. By that point the
        // top-level fields have already been copied into a bean that is never returned.
        JSONObject productJson = object.optJSONObject("product");

        // ifBuy, buyNum and peachNum live at the top level of the reply, beside the lists, not
        // inside product.
        sendFlashDetailBean.setIfBuy(object.optInt("ifBuy"));
        sendFlashDetailBean.setBuyNum(object.optInt("buyNum"));
        sendFlashDetailBean.setPeachNum(object.optInt("peachNum"));
        sendFlashDetailBean.setPicList(picTextBeans);
        sendFlashDetailBean.setPicMainList(topPicsBean);
        sendFlashDetailBean.setCategoryList(cateBeen);
        sendFlashDetailBean.setEvaluateList(evaluateListBeen);

        //product 是 JSONObject
        sendFlashDetailBean.setId(productJson.optString("id"));
        sendFlashDetailBean.setType(productJson.optString("type"));
        sendFlashDetailBean.setMid(productJson.optString("mid"));
        sendFlashDetailBean.setTitle(productJson.optString("title"));
        // Prices use optDouble, so a missing key gives NaN rather than 0, and a numeric string
        // such as "9.90" is parsed to 9.9.
        sendFlashDetailBean.setPrice(productJson.optDouble("price"));
        sendFlashDetailBean.setPref_price(productJson.optDouble("pref_price"));
        sendFlashDetailBean.setPic(productJson.optString("pic"));
        sendFlashDetailBean.setSpec(productJson.optString("spec"));
        // Counts such as num, sale_num and surplus_num are kept as strings, so a numeric 120
        // becomes "120" and a missing key becomes "".
        sendFlashDetailBean.setNum(productJson.optString("num"));
        sendFlashDetailBean.setSale_num(productJson.optString("sale_num"));
        sendFlashDetailBean.setContent(productJson.optString("content"));
        sendFlashDetailBean.setAdd_time(productJson.optString("add_time"));
        sendFlashDetailBean.setAreaState(productJson.optString("areaState"));
        sendFlashDetailBean.setStatus(productJson.optString("status"));
        sendFlashDetailBean.setJxBeans(productJson.optString("jxBeans"));
        sendFlashDetailBean.setSale_percent(productJson.optString("sale_percent"));
        sendFlashDetailBean.setSurplus_num(productJson.optString("surplus_num"));
        sendFlashDetailBean.setShip_address(productJson.optString("ship_address"));
        sendFlashDetailBean.setStoreName(productJson.optString("storeName"));
        sendFlashDetailBean.setStorePic(productJson.optString("storePic"));
        // In this method meetAmount is taken from inside product, whereas getProductDetailsZy
        // reads it from the top level of the reply.
        sendFlashDetailBean.setMeetAmount(productJson.optString("meetAmount"));
        sendFlashDetailBean.setWangwang(productJson.optString("wangwang"));
        sendFlashDetailBean.setServerTel(productJson.optString("serverTel"));
        return sendFlashDetailBean;
    }


    /**
     * Zy 商品详情
     */
    public static SendFlashDetailZyBean getProductDetailsZy(JSONObject object) {
        // Follows the same steps as getProductDetails, but it uses the nested list types of
        // SendFlashDetailZyBean and never sets ifBuy, buyNum or peachNum.
        SendFlashDetailZyBean sendFlashDetailBean = new SendFlashDetailZyBean();
        Type sendFlashDetailPicTextBean = new TypeToken<List<SendFlashDetailZyBean.PicListBean>>() {
        }.getType();
        Type sendFlashDetailTopPicBean = new TypeToken<List<SendFlashDetailZyBean.PicMainListBean>>() {
        }.getType();
        Type sendFlashDetailCateBean = new TypeToken<List<SendFlashDetailZyBean.CategoryListBean>>() {
        }.getType();
        Type evaluateListBeanType = new TypeToken<List<EvaluateListBean>>() {
        }.getType();

        List<SendFlashDetailZyBean.PicListBean> picTextBeans = GSONUtils.parseJson(sendFlashDetailPicTextBean, object.optString("picList"));
        List<SendFlashDetailZyBean.PicMainListBean> topPicsBean = GSONUtils.parseJson(sendFlashDetailTopPicBean, object.optString("picMainList"));
        List<SendFlashDetailZyBean.CategoryListBean> cateBeen = GSONUtils.parseJson(sendFlashDetailCateBean, object.optString("categoryList"));
        List<EvaluateListBean> evaluateListBeen = GSONUtils.parseJson(evaluateListBeanType, object.optString("evaluateList"));

        // As in getProductDetails, product is required. A null here surfaces as a
        // NullPointerException at the first productJson read.
        JSONObject productJson = object.optJSONObject("product");

        // meetAmount comes from the top level of the reply here, not from product.
        sendFlashDetailBean.setMeetAmount(object.optString("meetAmount"));
        sendFlashDetailBean.setPicList(picTextBeans);
        sendFlashDetailBean.setPicMainList(topPicsBean);
        sendFlashDetailBean.setCategoryList(cateBeen);
        sendFlashDetailBean.setEvaluateList(evaluateListBeen);

        //product 是 JSONObject
        sendFlashDetailBean.setId(productJson.optString("id"));
        sendFlashDetailBean.setType(productJson.optString("type"));
        sendFlashDetailBean.setMid(productJson.optString("mid"));
        sendFlashDetailBean.setTitle(productJson.optString("title"));
        sendFlashDetailBean.setPrice(productJson.optDouble("price"));
        sendFlashDetailBean.setPref_price(productJson.optDouble("pref_price"));
        sendFlashDetailBean.setPic(productJson.optString("pic"));
        sendFlashDetailBean.setSpec(productJson.optString("spec"));
        sendFlashDetailBean.setNum(productJson.optString("num"));
        sendFlashDetailBean.setSale_num(productJson.optString("sale_num"));
        sendFlashDetailBean.setContent(productJson.optString("content"));
        sendFlashDetailBean.setAdd_time(productJson.optString("add_time"));
        sendFlashDetailBean.setAreaState(productJson.optString("areaState"));
        sendFlashDetailBean.setStatus(productJson.optString("status"));
        sendFlashDetailBean.setJxBeans(productJson.optString("jxBeans"));
        sendFlashDetailBean.setSale_percent(productJson.optString("sale_percent"));
        sendFlashDetailBean.setSurplus_num(productJson.optString("surplus_num"));
        sendFlashDetailBean.setShip_address(productJson.optString("ship_address"));
        sendFlashDetailBean.setStoreName(productJson.optString("storeName"));
        sendFlashDetailBean.setStorePic(productJson.optString("storePic"));
        sendFlashDetailBean.setWangwang(productJson.optString("wangwang"));
        sendFlashDetailBean.setServerTel(productJson.optString("serverTel"));
        return sendFlashDetailBean;
    }


    /**
     * 立即购买的商品
     */

    public static OrderStoreProductBean getForthWithBuyShop(JSONObject object) {
        OrderStoreProductBean forthBean = new OrderStoreProductBean();
        Type cartShopDetailType = new TypeToken<List<CartShopDetailsBean>>() {
        }.getType();

        // productList is parsed before any scalar is read and is attached outside the try, so it
        // reaches the result even when the address block fails.
        List<CartShopDetailsBean> cartShopDetailsBeen = GSONUtils.parseJson(cartShopDetailType, object.optString("productList"));
        // addressMap may be absent. In that case optJSONObject returns null, and the first
        // objectMap call inside the try throws NullPointerException, which the catch logs.
        JSONObject objectMap = object.optJSONObject("addressMap");
        // One try covers both blocks, so their order matters: the top-level order fields are set
        // first and survive an address failure. For example, a reply without addressMap gives a
        // bean with orderPrice, freight, the store data and productList filled in, and every
        // address field left at the bean's defaults.
        try {
            // orderPrice and freight use optDouble, so an absent value becomes NaN, not 0.
            forthBean.setOrderPrice(object.optDouble("orderPrice"));
            forthBean.setStoreName(object.optString("storeName"));
            forthBean.setStorePic(object.optString("storePic"));
            forthBean.setMid(object.optString("mid"));
            forthBean.setFreight(object.optDouble("freight"));
            forthBean.setMeetAmount(object.optString("meetAmount"));


            // Both addressId and id are filled from the address's own id key. The address's mid is
            // kept apart as addressMid, so it does not overwrite the store mid set above.
            forthBean.setAddressId(objectMap.optString("id"));
            forthBean.setAddressMid(objectMap.optString("mid"));
            forthBean.setAddress(objectMap.optString("address"));
            forthBean.setManageAddressId(objectMap.optString("manageAddressId"));
            forthBean.setName(objectMap.optString("name"));
            forthBean.setMobile(objectMap.optString("mobile"));
            forthBean.setUid(objectMap.optString("uid"));
            forthBean.setId(objectMap.optString("id"));
            forthBean.setProvince(objectMap.optString("province"));
            forthBean.setProvinceId(objectMap.optString("provinceId"));
            forthBean.setCity(objectMap.optString("city"));
            forthBean.setCityId(objectMap.optString("cityId"));
            forthBean.setRegionName(objectMap.optString("regionName"));
            forthBean.setRegionId(objectMap.optString("regionId"));
            forthBean.setAdd_time(objectMap.optString("add_time"));
            forthBean.setIsdefault(objectMap.optString("isdefault"));
            forthBean.setType(objectMap.optString("type"));
            forthBean.setReceiptgoodsTime(objectMap.optString("receiptgoodsTime"));
            forthBean.setManageAddressId(objectMap.optString("manageAddressId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try so the product list is returned no matter what happened to the
        // address fields.
        forthBean.setProductList(cartShopDetailsBeen);
        return forthBean;
    }

    /**
     * 获得默认的第一条默认地址
     */
    public static DefaultAddressBean getDefaultAddressOne(JSONObject json) {
        // Copies only six keys, all as strings, and ignores any other key in json.
        DefaultAddressBean addressBean = new DefaultAddressBean();
        addressBean.setId(json.optString("id"));
        addressBean.setMid(json.optString("mid"));
        addressBean.setAddress(json.optString("address"));
        addressBean.setManageAddressId(json.optString("manageAddressId"));
        addressBean.setName(json.optString("name"));
        addressBean.setMobile(json.optString("mobile"));
        return addressBean;
    }

    /**
     * 获取详情头部图片
     */
    public static PresellBannerAndVideoBean getCdgPicList(JSONObject json) {
        PresellBannerAndVideoBean bannerAndVideoBean = new PresellBannerAndVideoBean();
        Type bmsPicType = new TypeToken<List<PresellBannerAndVideoBean.TypeListBean>>() {
        }.getType();
        // typeList, zyTypeList, videoList and zyBannerPic are separate top-level arrays, and each
        // is parsed with its own nested element type of PresellBannerAndVideoBean.
        List<PresellBannerAndVideoBean.TypeListBean> bmsPiclist = GSONUtils.parseJson(bmsPicType, json.optString("typeList"));

        Type zyBmsPicType = new TypeToken<List<PresellBannerAndVideoBean.ZyTypeListBean>>() {
        }.getType();
        List<PresellBannerAndVideoBean.ZyTypeListBean> zyBmsPiclist = GSONUtils.parseJson(zyBmsPicType, json.optString("zyTypeList"));

        Type videoType = new TypeToken<List<PresellBannerAndVideoBean.VideoListBean>>() {
        }.getType();
        List<PresellBannerAndVideoBean.VideoListBean> videoList = GSONUtils.parseJson(videoType, json.optString("videoList"));

        bannerAndVideoBean.setTypeList(bmsPiclist);
        bannerAndVideoBean.setZyTypeList(zyBmsPiclist);
        bannerAndVideoBean.setVideoList(videoList);

        Type zyBannerPic = new TypeToken<List<PresellBannerAndVideoBean.ZyBannerPic>>() {
        }.getType();
        List<PresellBannerAndVideoBean.ZyBannerPic> zyBannerList = GSONUtils.parseJson(zyBannerPic, json.optString("zyBannerPic"));

        bannerAndVideoBean.setVideoList(videoList);
        bannerAndVideoBean.setZyBannerPic(zyBannerList);

        // bannerPic is handled as optional. When it is missing, the first read throws
        // NullPointerException inside the try, which is logged. The bean is still returned with
        // its lists set and with id, pic, mid, ratio and num left at their defaults.
        JSONObject bannerPic = json.optJSONObject("bannerPic");
        try {
            bannerAndVideoBean.setId(bannerPic.optString("id"));
            bannerAndVideoBean.setPic(bannerPic.optString("pic"));
            bannerAndVideoBean.setMid(bannerPic.optString("mid"));
            // With optDouble an absent ratio is NaN, and optInt truncates a num such as 3.7 to 3.
            bannerAndVideoBean.setRatio(bannerPic.optDouble("ratio"));
            bannerAndVideoBean.setNum(bannerPic.optInt("num"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerAndVideoBean;
    }


    /**
     * 获取Zy详情图片视频
     */
    public static PresellBannerAndVideoBean getCdgPicListZy(JSONObject json) {
        // Reduced form of getCdgPicList that fills only zyTypeList, videoList and zyBannerPic. It
        // leaves typeList and every bannerPic scalar field unset.
        PresellBannerAndVideoBean bannerAndVideoBean = new PresellBannerAndVideoBean();
        Type zyBmsPicType = new TypeToken<List<PresellBannerAndVideoBean.ZyTypeListBean>>() {
        }.getType();
        List<PresellBannerAndVideoBean.ZyTypeListBean> zyBmsPiclist = GSONUtils.parseJson(zyBmsPicType, json.optString("zyTypeList"));

        Type videoType = new TypeToken<List<PresellBannerAndVideoBean.VideoListBean>>() {
        }.getType();
        List<PresellBannerAndVideoBean.VideoListBean> videoList = GSONUtils.parseJson(videoType, json.optString("videoList"));

        bannerAndVideoBean.setZyTypeList(zyBmsPiclist);
        Type zyBannerPic = new TypeToken<List<PresellBannerAndVideoBean.ZyBannerPic>>() {
        }.getType();
        List<PresellBannerAndVideoBean.ZyBannerPic> zyBannerList = GSONUtils.parseJson(zyBannerPic, json.optString("zyBannerPic"));
        bannerAndVideoBean.setVideoList(videoList);
        bannerAndVideoBean.setZyBannerPic(zyBannerList);
        return bannerAndVideoBean;
    }

    /**
     * 获取看点图片视频
     */
    public static PresellBannerAndVideoBean getCdgPicListZyVideo(JSONObject json) {
        // Smallest variant: only videoList is filled, and nothing else in json is read.
        PresellBannerAndVideoBean bannerAndVideoBean = new PresellBannerAndVideoBean();
        Type videoType = new TypeToken<List<PresellBannerAndVideoBean.VideoListBean>>() {
        }.getType();
        List<PresellBannerAndVideoBean.VideoListBean> videoList = GSONUtils.parseJson(videoType, json.optString("videoList"));
        bannerAndVideoBean.setVideoList(videoList);
        return bannerAndVideoBean;
    }

    /**
     * 获取用户信息
     */
    public static UserInforBean getUserInfor(JSONObject json) {
        UserInforBean userInforBean = new UserInforBean();
        // The list holds plain strings, so the TypeToken's element type is String.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        ArrayList<String> list = (ArrayList<String>) GSONUtils.parseJson(type, json.optString("list"));
        userInforBean.setCreateTime(json.optString("createTime"));
        // The reply's peachNum key is stored through setFbNum. The key and the setter use
        // different names.
        userInforBean.setFbNum(json.optString("peachNum"));//桃币数量
        userInforBean.setId(json.optString("id"));
        userInforBean.setMid(json.optString("mid"));
        userInforBean.setMobile(json.optString("mobile"));
        userInforBean.setNickname(json.optString("nickName"));
        userInforBean.setPasswd(json.optString("passwd"));
        // imgUrl feeds both setPic and setImgUrl, so the two bean fields hold the same string.
        userInforBean.setPic(json.optString("imgUrl"));
        userInforBean.setProjectType(json.optString("projectType"));
        userInforBean.setPushToken(json.optString("pushToken"));
        userInforBean.setSex(json.optString("sex"));
        userInforBean.setToken(json.optString("token"));
        userInforBean.setUpdateTime(json.optString("updateTime"));
        userInforBean.setImgUrl(json.optString("imgUrl"));
        userInforBean.setAdAdmin(json.optString("adAdmin"));
        userInforBean.setImAdmin(json.optString("imAdmin"));
        userInforBean.setImBiNum(json.optString("imBiNum"));
        userInforBean.setList(list);
        return userInforBean;
    }

    /**
     * 获取订单数量
     */
    public static OrderGetNumBean getOrderNum(JSONObject json) {
        // Every count is stored as a string, so a reply with "cartNum": 3 gives "3", and a missing
        // key gives "" rather than "0".
        OrderGetNumBean orderGetNumBean = new OrderGetNumBean();
        orderGetNumBean.setEvaluateNum(json.optString("evaluateNum"));
        orderGetNumBean.setCartNum(json.optString("cartNum"));
        orderGetNumBean.setWaitPayOrderNum(json.optString("waitPayOrderNum"));
        orderGetNumBean.setWaitInOrderNum(json.optString("waitInOrderNum"));
        orderGetNumBean.setSendGoodsOrderNum(json.optString("sendGoodsOrderNum"));
        return orderGetNumBean;
    }

    /**
     * 获取一元购买详情
     */

    public static UnitaryDetailsBean getUnitaryDetails(JSONObject json) {
        UnitaryDetailsBean unitaryDetailsBean = new UnitaryDetailsBean();
        // picList and picMainList reuse the flash-sale element beans, while prizeNumList has its
        // own element type.
        Type type = new TypeToken<List<SendFlashDetailPicTextBean>>() {
        }.getType();
        Type typeMain = new TypeToken<List<SendFlashDetailTopPicBean>>() {
        }.getType();
        Type typeYuan = new TypeToken<List<UnitaryDetailPrizeNumListBean>>() {
        }.getType();
        // The casts assume parseJson returns an ArrayList; any other List type throws
        // ClassCastException, while null passes through.
        ArrayList<SendFlashDetailPicTextBean> picTextList = (ArrayList<SendFlashDetailPicTextBean>) GSONUtils.parseJson(type, json.optString("picList"));
        ArrayList<SendFlashDetailTopPicBean> topPicList = (ArrayList<SendFlashDetailTopPicBean>) GSONUtils.parseJson(typeMain, json.optString("picMainList"));
        ArrayList<UnitaryDetailPrizeNumListBean> prizeNumListBeen = (ArrayList<UnitaryDetailPrizeNumListBean>) GSONUtils.parseJson(typeYuan, json.optString("prizeNumList"));

        // Both product and oneyuanBuy are required. oneyuanBuy is read first, so when it is
        // missing the NullPointerException comes from the first objectOneyuan call, before any
        // product field is set.
        JSONObject objectProduce = json.optJSONObject("product");

        JSONObject objectOneyuan = json.optJSONObject("oneyuanBuy");
        // Values in oneyuanBuy whose names match product keys (id, pic, status, title) go through
        // separate setters such as setOneyuanId, setOneyuanPic and setOneyuanStatus. This keeps
        // the product values written further down from replacing them.
        unitaryDetailsBean.setCreateTime(objectOneyuan.optString("createTime"));
        unitaryDetailsBean.setOneyuanId(objectOneyuan.optString("id"));
        unitaryDetailsBean.setJoinNum(objectOneyuan.optInt("joinNum"));
        unitaryDetailsBean.setOrderNo(objectOneyuan.optString("orderNo"));
        unitaryDetailsBean.setOneyuanPic(objectOneyuan.optString("pic"));
        unitaryDetailsBean.setPrizeNo(objectOneyuan.optString("prizeNo"));
        unitaryDetailsBean.setProductId(objectOneyuan.optString("productId"));
        unitaryDetailsBean.setPublishTime(objectOneyuan.optString("publishTime"));
        unitaryDetailsBean.setOneyuanStatus(objectOneyuan.optString("status"));
        unitaryDetailsBean.setOngyuanTitle(objectOneyuan.optString("title"));
        unitaryDetailsBean.setPeriod(objectOneyuan.optString("period"));

        // myYetBuyNum is kept as a string here while yetBuyNum is an int; getYetNum reads both as
        // ints. The syween key is read with optLong into setSywee, and a missing key gives 0.
        unitaryDetailsBean.setMyYetBuyNum(json.optString("myYetBuyNum"));
        unitaryDetailsBean.setSywee(json.optLong("syween"));
        unitaryDetailsBean.setBankMobile(json.optString("bankMobile"));
        unitaryDetailsBean.setNickNum(json.optString("nickName"));
        // The top-level pic goes to setUserPic. It is kept apart from oneyuanBuy's pic and
        // product's pic, which are stored through setOneyuanPic and setPic.
        unitaryDetailsBean.setUserPic(json.optString("pic"));
        unitaryDetailsBean.setYetBuyNum(json.optInt("yetBuyNum"));

        unitaryDetailsBean.setId(objectProduce.optString("id"));
        unitaryDetailsBean.setMid(objectProduce.optString("mid"));
        unitaryDetailsBean.setTitle(objectProduce.optString("title"));
        unitaryDetailsBean.setPrice(objectProduce.optDouble("price"));
        unitaryDetailsBean.setPref_price(objectProduce.optDouble("pref_price"));
        unitaryDetailsBean.setPic(objectProduce.optString("pic"));
        unitaryDetailsBean.setSpec(objectProduce.optString("spec"));
        unitaryDetailsBean.setNum(objectProduce.optString("num"));
        unitaryDetailsBean.setSale_num(objectProduce.optString("sale_num"));
        unitaryDetailsBean.setContent(objectProduce.optString("content"));
        unitaryDetailsBean.setAdd_time(objectProduce.optString("add_time"));
        unitaryDetailsBean.setAreaState(objectProduce.optString("areaState"));
        unitaryDetailsBean.setStatus(objectProduce.optString("status"));
        unitaryDetailsBean.setSale_percent(objectProduce.optString("sale_percent"));
        unitaryDetailsBean.setSurplus_num(objectProduce.optString("surplus_num"));
        unitaryDetailsBean.setShip_address(objectProduce.optString("ship_address"));
        unitaryDetailsBean.setStoreName(objectProduce.optString("storeName"));
        unitaryDetailsBean.setStorePic(objectProduce.optString("storePic"));
        unitaryDetailsBean.setMeetAmount(objectProduce.optString("meetAmount"));
        unitaryDetailsBean.setWangwang(objectProduce.optString("wangwang"));

        // peachNum is read from two levels: the top-level value becomes peachNum and the value
        // inside oneyuanBuy becomes fbNum. For example, {"peachNum":5,"oneyuanBuy":{"peachNum":2}}
        // gives a peachNum of 5 and an fbNum of 2.
        unitaryDetailsBean.setPeachNum(json.optInt("peachNum"));
        unitaryDetailsBean.setFbNum(objectOneyuan.optInt("peachNum"));

        // The lists are attached last, although they were parsed before any nested object was
        // read.
        unitaryDetailsBean.setPicMainList(topPicList);
        unitaryDetailsBean.setPicList(picTextList);
        unitaryDetailsBean.setPrizeNumList(prizeNumListBeen);
        return unitaryDetailsBean;
    }

    /**
     * 获取签到信息
     */
    public static SignBean getWaterSign(JSONObject jsonObject) {
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        // waterSignList is an array of integers, so its TypeToken names List<Integer>.
        List<Integer> list = GSONUtils.parseJson(type, jsonObject.optString("waterSignList"));
        SignBean waterSignBean = new SignBean();
        // continueNum, giveNum, nowSign and buyNum are ints that default to 0, while month, year,
        // lxSignDay and date stay strings exactly as sent.
        waterSignBean.setContinueNum(jsonObject.optInt("continueNum"));
        waterSignBean.setGiveNum(jsonObject.optInt("giveNum"));
        waterSignBean.setMonth(jsonObject.optString("month"));
        waterSignBean.setYear(jsonObject.optString("year"));
        waterSignBean.setNowSign(jsonObject.optInt("nowSign"));
        waterSignBean.setLxSignDay(jsonObject.optString("lxSignDay"));
        waterSignBean.setDate(jsonObject.optString("date"));
        waterSignBean.setPic(jsonObject.optString("pic"));
        waterSignBean.setBuyNum(jsonObject.optInt("buyNum"));
        waterSignBean.setWaterSignList(list);
        return waterSignBean;
    }

    /**
     * 获取鸡毛信消息
     */
    public static LetterBean getLetter(JSONObject jsonObject) {
        Type type = new TypeToken<List<LetterBean.PicListBean>>() {
        }.getType();
        // picList is parsed into LetterBean's nested PicListBean type before the bean is created,
        // and it is attached at the end.
        List<LetterBean.PicListBean> list = GSONUtils.parseJson(type, jsonObject.optString("picList"));
        LetterBean letterBean = new LetterBean();
        letterBean.setCreateDate(jsonObject.optString("createDate"));
        letterBean.setId(jsonObject.optString("id"));
        letterBean.setMessage(jsonObject.optString("message"));
        letterBean.setPhone(jsonObject.optString("phone"));
        letterBean.setUid(jsonObject.optString("uid"));
        letterBean.setNickName(jsonObject.optString("nickName"));
        letterBean.setPic(jsonObject.optString("pic"));
        letterBean.setAccountId(jsonObject.optString("accountId"));
        // type is the only numeric field, so a missing type reads as 0, the same as an explicit 0.
        letterBean.setType(jsonObject.optInt("type"));
        letterBean.setPicList(list);
        return letterBean;
    }

    /**
     * 获取appKey
     */
    public static AppKeyBean getAppKey(JSONObject jsonObject) {
        AppKeyBean appkeyBean = new AppKeyBean();
        // Both values are copied as strings with no check, and a missing key yields "" rather than
        // null.
        appkeyBean.setAppKey(jsonObject.optString("appKey"));
        appkeyBean.setAppSecret(jsonObject.optString("appSecret"));
        return appkeyBean;
    }

    /**
     *  获取我的发布详情
     */
    public static SendLifeBean getSendLife(JSONObject jsonObject) {
        // Every field is a string, including readNum, dayNum, emNum and payMoney, so numeric
        // values arrive in their text form: 3 becomes "3".
        SendLifeBean sendLifeBean =new SendLifeBean();
        sendLifeBean.setPhone(jsonObject.optString("phone"));
        sendLifeBean.setPic(jsonObject.optString("pic"));
        sendLifeBean.setPulishTime(jsonObject.optString("pulishTime"));
        sendLifeBean.setReadNum(jsonObject.optString("readNum"));
        sendLifeBean.setServerBusinessId(jsonObject.optString("serverBusinessId"));
        sendLifeBean.setStatus(jsonObject.optString("status"));
        sendLifeBean.setTitle(jsonObject.optString("title"));
        sendLifeBean.setUid(jsonObject.optString("uid"));

        sendLifeBean.setAddress(jsonObject.optString("address"));
        sendLifeBean.setContent(jsonObject.optString("content"));
        sendLifeBean.setCreateDate(jsonObject.optString("createDate"));
        sendLifeBean.setDayNum(jsonObject.optString("dayNum"));
        sendLifeBean.setEmNum(jsonObject.optString("emNum"));
        sendLifeBean.setId(jsonObject.optString("id"));
        sendLifeBean.setMid(jsonObject.optString("mid"));

        sendLifeBean.setPayMoney(jsonObject.optString("payMoney"));
        return sendLifeBean;
    }

    /**
     * 获取订单详情
     */
    public static OrderDetailBean getOrderDetailBean(JSONObject jsonObject) {
        Type type =new TypeToken<List<OrderDetailGoodsBean>>(){}.getType();
        // orderDetailList holds the goods lines of the order and is parsed with
        // OrderDetailGoodsBean elements. Every other field is a top-level string.
        List<OrderDetailGoodsBean>list=GSONUtils.parseJson(type,jsonObject.optString("orderDetailList"));

        OrderDetailBean orderDetailBean =new OrderDetailBean();
        orderDetailBean.setId(jsonObject.optString("id"));
        orderDetailBean.setExpress_company_id(jsonObject.optString("express_company_id"));
        orderDetailBean.setUid(jsonObject.optString("uid"));
        orderDetailBean.setMid(jsonObject.optString("mid"));
        orderDetailBean.setOrderId(jsonObject.optString("orderId"));
        orderDetailBean.setLogisticsId(jsonObject.optString("logisticsId"));

        orderDetailBean.setGroupId(jsonObject.optString("groupId"));
        orderDetailBean.setAdd_time(jsonObject.optString("add_time"));
        orderDetailBean.setAddressId(jsonObject.optString("addressId"));
        // Money amounts stay strings, so "goods_sumPrice": 19.9 is stored as "19.9", and any
        // arithmetic on these amounts has to parse the text first.
        orderDetailBean.setGoods_sumPrice(jsonObject.optString("goods_sumPrice"));
        orderDetailBean.setOrder_sumPrice(jsonObject.optString("order_sumPrice"));
        orderDetailBean.setStatus(jsonObject.optString("status"));

        orderDetailBean.setSupportmethod(jsonObject.optString("supportmethod"));
        orderDetailBean.setClosemsg(jsonObject.optString("closemsg"));
        orderDetailBean.setSellerRemark(jsonObject.optString("sellerRemark"));
        orderDetailBean.setFahuo_time(jsonObject.optString("fahuo_time"));
        orderDetailBean.setNote(jsonObject.optString("note"));
        orderDetailBean.setRefundStatus(jsonObject.optString("refundStatus"));

        orderDetailBean.setDelMark(jsonObject.optString("delMark"));
        orderDetailBean.setAddress(jsonObject.optString("address"));
        orderDetailBean.setMobile(jsonObject.optString("mobile"));
        orderDetailBean.setUserName(jsonObject.optString("userName"));
        orderDetailBean.setAddressType(jsonObject.optString("addressType"));
        // freight is a string here, while getForthWithBuyShop reads freight as a double.
        orderDetailBean.setFreight(jsonObject.optString("freight"));

        orderDetailBean.setParentOrderId(jsonObject.optString("parentOrderId"));
        orderDetailBean.setFavorablePrice(jsonObject.optString("favorablePrice"));
        orderDetailBean.setRefusedMsg(jsonObject.optString("refusedMsg"));
        orderDetailBean.setType(jsonObject.optString("type"));

        orderDetailBean.setOneyuanbuyId(jsonObject.optString("oneyuanbuyId"));
        orderDetailBean.setStoreName(jsonObject.optString("storeName"));
        orderDetailBean.setStorePic(jsonObject.optString("storePic"));
        orderDetailBean.setShipping(jsonObject.optString("shipping"));
        orderDetailBean.setWangwang(jsonObject.optString("wangwang"));
        orderDetailBean.setOrderDetailList(list);
        return orderDetailBean;
    }



    /**
     * 获取一元购已购个数
     */
    public static YetNumBean getYetNum(JSONObject json) {
        YetNumBean yetNumBean =new YetNumBean();
        // oneyuanBuy is required here just as in getUnitaryDetails, and a missing object throws
        // NullPointerException at the first read.
        JSONObject objectOneyuan = json.optJSONObject("oneyuanBuy");
        yetNumBean.setCreateTime(objectOneyuan.optString("createTime"));
        yetNumBean.setOneyuanId(objectOneyuan.optString("id"));
        yetNumBean.setJoinNum(objectOneyuan.optInt("joinNum"));
        yetNumBean.setOrderNo(objectOneyuan.optString("orderNo"));
        yetNumBean.setOneyuanPic(objectOneyuan.optString("pic"));
        yetNumBean.setPrizeNo(objectOneyuan.optString("prizeNo"));
        yetNumBean.setProductId(objectOneyuan.optString("productId"));
        yetNumBean.setPublishTime(objectOneyuan.optString("publishTime"));
        yetNumBean.setOneyuanStatus(objectOneyuan.optString("status"));
        yetNumBean.setOngyuanTitle(objectOneyuan.optString("title"));
        // yetBuyNum and myYetBuyNum come from the top level and both use optInt, so missing counts
        // read as 0.
        yetNumBean.setYetBuyNum(json.optInt("yetBuyNum"));
        yetNumBean.setMyYetBuyNum(json.optInt("myYetBuyNum"));

        return yetNumBean;
    }
}

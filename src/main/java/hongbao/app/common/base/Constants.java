/*
 * Holds app-wide constants: third-party app keys, the current city and county, and page URLs built
 * by appending a path to a base URL from NetworkConstants. URLs that end in "=" are prefixes that
 * still need an id appended by the caller.
 */
package hongbao.app.common.base;

import hongbao.app.common.data.mode.NetworkConstants;

/***
 * 常量
 */
public class Constants  {

    public static final String YW_APP_KEY = "YOUR_YW_APP_KEY";// 正式
    public static final String YW_APP_KEY_TEST = "YOUR_YW_APP_KEY_TEST";// 测试
    // 项目类型
    public static final String PROJECT_TYPE = "1";
    /**
     * This and REGITER_INVITATION point to the same download page.
     */
    public static final String TWO_DIMENSION_CODE_ADDRESS = NetworkConstants.API_URL_COMMUNITY + "download/index.html";
    public static final String REGITER_INVITATION = NetworkConstants.API_URL_COMMUNITY + "download/index.html";
    // 当前城市
    public static String CITY = "";
    // 当前区县
    public static String COUNTY = "";
    /**
     * Copies CITY's value when the class is initialised, which is "". Assigning to CITY later does
     * not change this field.
     */
    public static String COUNTY_SHARE = CITY;

    // 登录密钥
    public static final String LOGIN_ENCRYPT_KEY = "YOUR_LOGIN_ENCRYPT_KEY";

    // 分享产品
    public static final String PRODUCT_SHARE = NetworkConstants.API_URL_MALL + "product/share?productId=";
    // 自营产品分享
    public static final String PRODUCT_SHARE_ZY = NetworkConstants.API_URL_MALL + "managerGoodUser/zyShare?productId=";
    // 分享同城活动
    public static final String ADLIFE_SHARE = NetworkConstants.API_URL_COMMUNITY + "adlife/share?id=";
    // 产品发布
    public static final String PRODUCT_FB = NetworkConstants.API_URL_MALL + "product/fbH5";
    // banner绑定商品
    public static final String PRODUCT_BANNER =  NetworkConstants.API_URL_USER+"product/bmsH5.do";
    // 一元购产品发布
    public static final String ONEACTION_ONE = NetworkConstants.API_URL_USER+"oneGradTreasure/oneH5.do";
    // 一元购产品帮助中心
    public static final String ONEACTION_HELP = NetworkConstants.API_URL_MALL+"oneGradTreasure/toHelp";
    // 一元购产品用户使用协议
    public static final String ONEACTION_USER = NetworkConstants.API_URL_MALL+"oneGradTreasure/toUserXy";
    // 一元购产品分享
    public static final String ONEACTION_SHARE = NetworkConstants.API_URL_MALL+"oneGradTreasure/toShareActivity?id=";
    // 产品详情
    public static final String QBB_DETAIL = NetworkConstants.API_URL_MALL+"tvPlan/playTvPlan?id=";
    // 参与分享
    public static final String QBB_SHARE = NetworkConstants.API_URL_MALL+"tvPlan/playTvPlanToShare?id=";

    // 微信
    public static  String SHARE_WX_APP_ID = "YOUR_WX_APP_ID"; // 微信appId
    /**
     * The WeChat values are not final and can be reassigned at runtime, while the QQ values below
     * are final.
     */
    public static String SHARE_WX_APP_SECRET = "YOUR_WX_APP_SECRET";  // 微信appSecret

    // QQ
    public static final String SHARE_QQ_APP_ID = "YOUR_QQ_APP_ID";  // qqAppId
    public static final String SHARE_QQ_APP_KEY = "YOUR_QQ_APP_KEY"; // qqAppKey
}

/*
 * Holds the base addresses that the request classes prefix onto relative paths. A static block
 * chooses them once, when the class is first initialised.
 */
package hongbao.app.common.data.mode;

public class NetworkConstants {

    /**
     * 1:正式 0：测试
     */
    public static int host = 1;

    public static String API_URL = "";// Api地址
    public static String PATH = "/storage/";// 缓存地址

    public static String API_URL_COMMUNITY = ""; // 社区URL
    public static String API_URL_MALL = ""; // 商城URL
    public static String API_URL_LIVE = ""; // 直播URL
    public static String API_URL_JUHE = ""; // 聚合URL
    public static String API_URL_USER = "";
    public static String API_URL_LOVE = "";

    public static String IMG_SERVE = ""; // 图片路径

    static {
        // host 0 picks the test set and 1 the formal set; any other value leaves every base empty.
        // This runs only at class initialisation, so changing host later leaves the addresses as
        // they were.
        switch (host) {
            case 0:
                /**
                 * 测试环境地址
                 */
                API_URL = "https://test.api.example/";
                API_URL_COMMUNITY = "https://test.im.example/";
                IMG_SERVE = "https://images.example/";

                API_URL_MALL = "https://test.mall.example/";
                API_URL_LIVE = "https://test.tv.example/";
                API_URL_JUHE = "https://test.juhe.example/";
                API_URL_USER = "http://test.flash.example/";
                API_URL_LOVE = "http://test.love.example/";
                break;
            case 1:
                /**
                 * 正式环境地址
                 */
                API_URL = "https://api.example/";
                API_URL_COMMUNITY = "https://im.example/";
                IMG_SERVE = "https://images.example/";

                API_URL_MALL = "https://mall.example/";
                API_URL_LIVE = "https://tv.example/";
                API_URL_JUHE = "https://juhe.example/";
                API_URL_USER = "https://flash.example/";
                API_URL_LOVE = "https://love.example/";
                break;
        }
        // The setting hongbao.server (e.g. "http://127.0.0.1:8080/") points every base at one server.
        String server = System.getProperty("hongbao.server");
        // Read after the switch, so when set it replaces every base the switch chose. It must end
        // in "/", since each part is appended without a separator. PATH is never changed here.
        if (server != null && server.length() > 0) {
            API_URL = server + "api/";
            API_URL_COMMUNITY = server + "im/";
            IMG_SERVE = server + "images/";
            API_URL_MALL = server + "mall/";
            API_URL_LIVE = server + "live/";
            API_URL_JUHE = server + "juhe/";
            API_URL_USER = server + "flash/";
            API_URL_LOVE = server + "love/";
        }

    }

}

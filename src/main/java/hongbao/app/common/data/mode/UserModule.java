/*
 * Sends the account requests and hands their outcome to the caller's Handler. Each method builds a
 * parameter map, appends a "user/..." path to API_URL and gives both to a NetRequest with tags 1
 * and 2; where a callback is given, it picks the reply's resultCode out. Both logins go through
 * login(), whose success callback stores the returned user through UserPrivacyModule and sets
 * App's token. getToken, getuserinfo, logout and updateUserInformation then read that token from
 * App. So they only carry a useful token after a login has succeeded.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;
import android.os.Looper;

import hongbao.app.common.base.App;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account endpoints (API_URL + "user/..."): login, registration, password reset, profile and the
 * picture upload token. Like HomeModule, each method sends with success tag 1 and error tag 2.
 */
public class UserModule extends VolleyModule {

    /**
     * Created on the first getInstance call and shared afterwards; the class holds no other state.
     */
    private static UserModule instance;

    public static UserModule getInstance() {
        if (instance == null) {
            instance = new UserModule();
        }
        return instance;
    }

    /**
     * 获取nonce; the handler receives the nonce String.
     */
    public void getNonce(Handler handler, String uname) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uname", uname);
        // The path is appended directly, so API_URL must already end with the separator.
        String url = NetworkConstants.API_URL + "user/getNonce";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // getString throws JSONException when resultCode is absent, so a reply without it
                // never reaches the caller as a nonce.
                return result.getString("resultCode");
            }
        });
    }

    /**
     * 手机号登录; data = URL-encoded AES text of {uname,password,nonce,...}. The user is stored and
     * the token set before the handler is told.
     */
    public void loginSDH(Handler handler, String data) {
        // Phone login and third-party login differ only in the path; both send one POST field,
        // "data".
        login(handler, "user/login", data);
    }

    /**
     * 第三方登录; data = URL-encoded AES text of {nickName,accountId,pic,oauthType,...}.
     */
    public void loginThird(Handler handler, String data) {
        login(handler, "user/loginThird", data);
    }

    private void login(Handler handler, String path, String data) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", data);
        String url = NetworkConstants.API_URL + path;
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is an object here, and saveUser runs before it is returned, so the
                // stored user and App's token are in place by the time the caller learns of the
                // success.
                JSONObject user = result.getJSONObject("resultCode");
                saveUser(user);
                return user;
            }
        });
    }

    /**
     * Replaces the stored user by the login reply {token,id,accountId,mobile,nickName,pic,sex,
     * type,adAdmin,imAdmin}; the stored city and county stay.
     */
    private void saveUser(JSONObject user) {
        String token = user.optString("token");
        // execute sends its completion message to this plain main-looper Handler, whose default
        // handleMessage ignores it.
        UserPrivacyModule module = new UserPrivacyModule(new Handler(Looper.getMainLooper()));
        // Clearing first means fields the new reply does not fill, such as realName or money, do
        // not survive from an earlier account; only the city and county are kept.
        module.execute(UserPrivacyModule.CLEAR_USER);
        // mobile fills both userName and mobile, and sex goes into isBroadcast. The empty strings
        // and money 0 write nothing, so the kept city and county stay. A reply without "pic" gives
        // "" from optString, and the cleared portrait then loads as "".
        module.save(user.optString("id"), user.optString("mobile"), "", user.optString("mobile"),
                user.optString("accountId"), user.optString("type"), user.optString("nickName"),
                user.optString("pic"), "", "", 0, token, "", "", "", "",
                user.optString("sex"), user.optString("adAdmin"), user.optString("imAdmin"));
        // Set after the preferences commit, so getToken and the other calls use the new token at
        // once.
        App.getInstance().setToken(token);
    }

    /**
     * 获取短信签名; the handler receives the codeSign String.
     */
    public void getSignCode(Handler handler, String mobile) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        String url = NetworkConstants.API_URL + "user/getSignCode";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.getString("resultCode");
            }
        });
    }

    /**
     * 发送短信验证码; data = URL-encoded AES text of {mobile,codeSign,type,source}.
     */
    public void getCheckCode(Handler handler, String data) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", data);
        String url = NetworkConstants.API_URL + "user/getCheckCode";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        // No callback is given, so nothing is read from the reply here.
        netRequest.post(null);
    }

    /**
     * 注册
     */
    public void register(Handler handler, String phone, String code, String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        String url = NetworkConstants.API_URL + "user/register";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        // Sent as separate plain fields rather than one "data" value like the logins.
        netRequest.post(null);
    }

    /**
     * 重置密码
     */
    public void resetPassword(Handler handler, String phone, String code, String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("password", password);
        String url = NetworkConstants.API_URL + "user/resetPassword";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        // Same fields as register; only the path differs.
        netRequest.post(null);
    }

    /**
     * 获取图片上传token; the handler receives the token String.
     */
    public void getToken(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is read from App when the call is made; if no login has set it, the request
        // carries whatever App holds.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL + "user/getToken";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.getString("resultCode");
            }
        });
    }

    /**
     * 获取用户信息; the handler receives a UserInforBean.
     */
    public void getuserinfo(Handler handler, String userId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("userId", userId);
        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return JsonUtil.getUserInfor(result.getJSONObject("resultCode"));
            }
        });
    }

    /**
     * 退出登录; the in-memory token is dropped at once (the request still carries it).
     */
    public void logout(Handler handler) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token is put into the map before it is cleared below, so the request still carries
        // it.
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL + "user/logout";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(null);
        // This runs right after queuing, before any reply, so the local token is dropped whether
        // or not the server call succeeds.
        App.getInstance().setToken("");
    }

    /**
     * 修改用户信息; headPic "" keeps the avatar, sex "1" 男 / "0" 女. On success the stored user
     * gets the new values.
     */
    public void updateUserInformation(Handler handler, final String nickName, final String headPic,
                                      final String sex) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", App.getInstance().getToken());
        map.put("nickName", nickName);
        map.put("pic", headPic);
        map.put("sex", sex);
        String url = NetworkConstants.API_URL + "user/update";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Only the non-empty values overwrite the stored user. For example, ("Tom", "",
                // "0") stores nickName Tom and isBroadcast "0" and keeps the old portrait. Saving
                // inside the success callback leaves the stored user unchanged when the update
                // fails.
                new UserPrivacyModule(new Handler(Looper.getMainLooper())).save("", "", "", "", "",
                        "", nickName, headPic, "", "", 0, "", "", "", "", "", sex, "", "");
                return null;
            }
        });
    }
}

package hongbao.app.common.data.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import hongbao.app.common.base.App;
import hongbao.app.common.data.mode.intercepter.UserPrivacy;

/**
 * The stored user (login data, profile and the chosen city/county), kept in SharedPreferences.
 * save(...) writes only the non-empty arguments, so a caller that passes "" for a field keeps its
 * stored value (e.g. SelectAddress writes just the city and county).
 */
public class UserPrivacyModule {

    /** execute action: forget the stored user; the city and county stay. */
    public static final int CLEAR_USER = 0x102;

    private static final String PREFS = "user_privacy";

    private static final String ID = "id";
    private static final String USER_NAME = "userName";
    private static final String PASSWORD = "password";
    private static final String MOBILE = "mobile";
    private static final String ACCOUNT_ID = "accountId";
    private static final String TYPE = "type";
    private static final String NICK_NAME = "nickName";
    private static final String PORTRAIT = "portrait";
    private static final String REAL_NAME = "realName";
    private static final String PASSWD = "passwd";
    private static final String MONEY = "money";
    private static final String TOKEN = "token";
    private static final String COMMNUITY_NAME = "commnuityName";
    private static final String ROOM_NAME = "roomName";
    private static final String ROOMID = "roomid";
    private static final String COMMNUITY_NUM = "commnuityNum";
    private static final String IS_BROADCAST = "isBroadcast";
    private static final String AD_ADMIN = "adAdmin";
    private static final String IM_ADMIN = "imAdmin";

    /** Told (empty message, what = action) when execute has finished. */
    private Handler handler;

    public UserPrivacyModule(Handler handler) {
        this.handler = handler;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user. Positions: id, userName (login name), password, mobile, accountId (IM
     * user id), type (login type: "1" phone, else the third-party oauthType), nickName, portrait
     * (avatar URL), realName, passwd, money, token, commnuityName, roomName, roomid (city),
     * commnuityNum (county), isBroadcast (sex "1"/"0"), adAdmin, imAdmin. Empty or null strings
     * and a money of 0 leave the stored value unchanged.
     */
    public void save(String id, String userName, String password, String mobile, String accountId,
                     String type, String nickName, String portrait, String realName, String passwd,
                     double money, String token, String commnuityName, String roomName,
                     String roomid, String commnuityNum, String isBroadcast, String adAdmin,
                     String imAdmin) {
        SharedPreferences.Editor editor = prefs().edit();
        put(editor, ID, id);
        put(editor, USER_NAME, userName);
        put(editor, PASSWORD, password);
        put(editor, MOBILE, mobile);
        put(editor, ACCOUNT_ID, accountId);
        put(editor, TYPE, type);
        put(editor, NICK_NAME, nickName);
        put(editor, PORTRAIT, portrait);
        put(editor, REAL_NAME, realName);
        put(editor, PASSWD, passwd);
        if (money != 0) {
            editor.putString(MONEY, String.valueOf(money));
        }
        put(editor, TOKEN, token);
        put(editor, COMMNUITY_NAME, commnuityName);
        put(editor, ROOM_NAME, roomName);
        put(editor, ROOMID, roomid);
        put(editor, COMMNUITY_NUM, commnuityNum);
        put(editor, IS_BROADCAST, isBroadcast);
        put(editor, AD_ADMIN, adAdmin);
        put(editor, IM_ADMIN, imAdmin);
        editor.commit();
    }

    private static void put(SharedPreferences.Editor editor, String key, String value) {
        if (value != null && value.length() > 0) {
            editor.putString(key, value);
        }
    }

    /**
     * The stored user; absent values are "".
     */
    public UserPrivacy Load() {
        SharedPreferences sp = prefs();
        UserPrivacy user = new UserPrivacy();
        user.setId(sp.getString(ID, ""));
        user.setMobile(sp.getString(MOBILE, ""));
        user.setAccountId(sp.getString(ACCOUNT_ID, ""));
        user.setType(sp.getString(TYPE, ""));
        user.setNickName(sp.getString(NICK_NAME, ""));
        user.setPortrait(sp.getString(PORTRAIT, ""));
        user.setToken(sp.getString(TOKEN, ""));
        user.setRoomid(sp.getString(ROOMID, ""));
        user.setCommnuityNum(sp.getString(COMMNUITY_NUM, ""));
        user.setIsBroadcast(sp.getString(IS_BROADCAST, ""));
        user.setAdAdmin(sp.getString(AD_ADMIN, ""));
        user.setImAdmin(sp.getString(IM_ADMIN, ""));
        return user;
    }

    /**
     * Runs an action on the stored user: {@link #CLEAR_USER} (258) forgets everything but the city
     * and county. Other actions do nothing. The handler then gets an empty message with what =
     * action.
     */
    public void execute(int action) {
        if (action == CLEAR_USER) {
            SharedPreferences sp = prefs();
            String roomid = sp.getString(ROOMID, "");
            String commnuityNum = sp.getString(COMMNUITY_NUM, "");
            SharedPreferences.Editor editor = sp.edit().clear();
            put(editor, ROOMID, roomid);
            put(editor, COMMNUITY_NUM, commnuityNum);
            editor.commit();
        }
        if (handler != null) {
            handler.sendEmptyMessage(action);
        }
    }
}

// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static hongbao.stubserver.Store.i;
import static hongbao.stubserver.Store.s;

/** Accounts, regions, version, merchant authorisations (API_URL "/api/") and the IM / Wantu stand-ins ("/sdk/"). */
class UserApi {

    /** AES keys the app's screens encrypt with; both are tried. */
    private static final String[] AES_KEYS = {"AES_KEY_PLACEHOLDER", "YOUR_AES_KEY"};

    static void register(final StubServer srv) {
        final Store st = srv.store();

        // ---- regions, version ----
        srv.on("api/address/province", new StubServer.Route() {
            public Object handle(Req r) {
                return regionList(st.seed.getAsJsonArray("regions"));
            }
        });
        srv.on("api/address/region", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject node = findRegion(st.seed.getAsJsonArray("regions"), r.need("regionId", "请选择地区"));
                if (node == null || !node.has("children")) {
                    return new JsonArray();
                }
                return regionList(node.getAsJsonArray("children"));
            }
        });
        srv.on("api/region/getHotRegion", new StubServer.Route() {
            public Object handle(Req r) {
                JsonObject o = new JsonObject();
                o.add("list", st.fixed("hotRegions"));
                return o;
            }
        });
        srv.on("api/version/checkversion", new StubServer.Route() {
            public Object handle(Req r) {
                JsonObject v = st.seed.getAsJsonObject("version");
                JsonObject o = new JsonObject();
                boolean newer = i(v, "versionCode") > r.intP("version", Integer.MAX_VALUE);
                o.addProperty("update", newer ? "Yes" : "No");
                o.addProperty("update_log", s(v, "update_log"));
                o.addProperty("path", r.base() + s(v, "path"));
                o.addProperty("versionName", s(v, "versionName"));
                o.addProperty("versionCode", i(v, "versionCode"));
                return o;
            }
        });
        srv.on("mall/version/appKey", new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("appKey");
            }
        });

        // ---- session / account ----
        srv.on("api/user/ifLogin", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                r.user();
                return true;
            }
        });
        srv.on("api/user/getNonce", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String uname = r.need("uname", "请输入账号");
                String nonce = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
                st.nonces.put(uname, nonce);
                return nonce;
            }
        });
        srv.on("api/user/login", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject d = decrypt(r.p("data"));
                String uname = s(d, "uname");
                JsonObject u = st.userByMobile(uname);
                if (u == null) {
                    throw new StubServer.Fail("20001", "账号不存在");
                }
                String nonce = st.nonces.remove(uname);
                if (nonce == null || !nonce.equals(s(d, "nonce"))) {
                    throw new StubServer.Fail("20001", "登录已过期，请重试");
                }
                if (!s(u, "password").equals(s(d, "password"))) {
                    throw new StubServer.Fail("20001", "账号或密码错误");
                }
                u.addProperty("pushToken", s(d, "pushToken"));
                return loginObject(st, u, "1");
            }
        });
        srv.on("api/user/loginThird", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject d = decrypt(r.p("data"));
                String uid = s(d, "accountId");
                if (uid.isEmpty()) {
                    throw new StubServer.Fail("20001", "授权失败");
                }
                JsonObject u = st.userByAccountId(uid);
                if (u == null) {
                    u = new JsonObject();
                    u.addProperty("id", st.nextId());
                    u.addProperty("mobile", "");
                    u.addProperty("password", "");
                    u.addProperty("nickName", s(d, "nickName"));
                    u.addProperty("pic", s(d, "pic"));
                    u.addProperty("sex", "1");
                    u.addProperty("peachNum", 0);
                    u.addProperty("imBiNum", 0);
                    u.addProperty("adAdmin", "0");
                    u.addProperty("imAdmin", "0");
                    u.addProperty("createTime", Store.now());
                    u.addProperty("accountId", uid);
                    st.users.add(u);
                }
                String type = s(d, "oauthType");
                return loginObject(st, u, type.isEmpty() ? "2" : type);
            }
        });
        srv.on("api/user/getSignCode", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String mobile = r.need("mobile", "请输入手机号");
                String sign = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
                st.codeSigns.put(mobile, sign);
                return sign;
            }
        });
        srv.on("api/user/getCheckCode", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject d = decrypt(r.p("data"));
                String mobile = s(d, "mobile");
                String sign = st.codeSigns.get(mobile);
                if (sign == null || !sign.equals(s(d, "codeSign"))) {
                    throw new StubServer.Fail("20001", "验证失败，请重新获取");
                }
                if (!mobile.matches("1\\d{10}")) {
                    throw new StubServer.Fail("20001", "手机号码格式不正确");
                }
                boolean exists = st.userByMobile(mobile) != null;
                if ("1".equals(s(d, "type")) && exists) {
                    throw new StubServer.Fail("20001", "该手机号已注册");
                }
                if ("4".equals(s(d, "type")) && !exists) {
                    throw new StubServer.Fail("20001", "该手机号未注册");
                }
                String code = String.valueOf(100000 + st.random.nextInt(900000));
                st.smsCodes.put(mobile, code);
                // Unlike a real SMS gateway, this server texts nothing: the six-digit code is only
                // printed to standard output, and the request returns an empty string. A tester
                // must read the code from the server console before calling api/user/register or
                // api/user/resetPassword, which both check it through checkSms.
                System.out.println("[stub-server] SMS code for " + mobile + ": " + code);
                return "";
            }
        });
        srv.on("api/user/register", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String mobile = r.need("mobile", "请输入手机号");
                checkSms(st, mobile, r.p("code"));
                String password = r.need("password", "请输入密码");
                if (st.userByMobile(mobile) != null) {
                    throw new StubServer.Fail("20001", "该手机号已注册");
                }
                JsonObject u = new JsonObject();
                u.addProperty("id", st.nextId());
                u.addProperty("mobile", mobile);
                u.addProperty("password", password);
                u.addProperty("nickName", "甩友" + mobile.substring(Math.max(0, mobile.length() - 4)));
                u.addProperty("pic", "");
                u.addProperty("sex", "1");
                u.addProperty("peachNum", 0);
                u.addProperty("imBiNum", 0);
                u.addProperty("adAdmin", "0");
                u.addProperty("imAdmin", "0");
                u.addProperty("createTime", Store.now());
                u.addProperty("accountId", mobile);
                st.users.add(u);
                st.smsCodes.remove(mobile);
                return "";
            }
        });
        srv.on("api/user/resetPassword", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String mobile = r.need("mobile", "请输入您的手机号");
                checkSms(st, mobile, r.p("code"));
                String password = r.need("password", "请输入您的新密码");
                JsonObject u = st.userByMobile(mobile);
                if (u == null) {
                    throw new StubServer.Fail("20001", "该手机号未注册");
                }
                u.addProperty("password", password);
                st.smsCodes.remove(mobile);
                return "";
            }
        });
        srv.on("api/user/getToken", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                r.user();
                String t = "wantu-" + Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
                st.uploadTokens.add(t);
                return t;
            }
        });
        srv.on("api/user/getuserinfo", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject u = r.user();
                JsonObject o = new JsonObject();
                o.addProperty("createTime", s(u, "createTime"));
                o.addProperty("peachNum", i(u, "peachNum"));
                o.addProperty("id", s(u, "id"));
                o.addProperty("mid", s(u, "id"));
                o.addProperty("mobile", s(u, "mobile"));
                o.addProperty("nickName", s(u, "nickName"));
                o.addProperty("passwd", "");
                o.addProperty("imgUrl", s(u, "pic"));
                o.addProperty("projectType", "1");
                o.addProperty("pushToken", s(u, "pushToken"));
                o.addProperty("sex", s(u, "sex"));
                o.addProperty("token", r.p("token"));
                o.addProperty("updateTime", s(u, "updateTime"));
                o.addProperty("adAdmin", s(u, "adAdmin"));
                o.addProperty("imAdmin", s(u, "imAdmin"));
                o.addProperty("imBiNum", i(u, "imBiNum"));
                o.add("list", new JsonArray());
                return o;
            }
        });
        srv.on("api/user/logout", new StubServer.Route() {
            public Object handle(Req r) {
                st.tokens.remove(r.p("token"));
                return "";
            }
        });
        srv.on("api/user/update", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject u = r.user();
                String nick = r.need("nickName", "昵称不能为空");
                u.addProperty("nickName", nick);
                if (!r.p("pic").isEmpty()) {
                    u.addProperty("pic", r.p("pic"));
                }
                if (!r.p("sex").isEmpty()) {
                    u.addProperty("sex", r.p("sex"));
                }
                u.addProperty("updateTime", Store.now());
                return "";
            }
        });
        srv.on("api/user/sendMsg", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String from = r.need("fAccountId", "发送人不能为空");
                String to = r.need("tAccountId", "接收人不能为空");
                if (from.equals(to)) {
                    throw new StubServer.Fail("20001", "不能和自己聊天");
                }
                st.imSend(from, to, r.need("msg", "消息不能为空"));
                return "";
            }
        });

        // ---- merchant authorisations ----
        srv.on("api/user/lwPower", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                if (!"1".equals(s(me, "adAdmin"))) {
                    throw new StubServer.Fail("20001", "您没有授权权限");
                }
                JsonObject target = st.userByMobile(r.need("mobile", "甩啦账号不能为空"));
                if (target == null) {
                    throw new StubServer.Fail("20001", "该甩啦账号不存在");
                }
                String title = r.need("title", "服务街不能为空");
                String phone = r.need("phone", "服务电话不能为空");
                int days = r.intP("mNum", 0);
                if (days <= 0) {
                    throw new StubServer.Fail("20001", "授权时效不能为空");
                }
                String typeId = r.need("type", "请选择分类");
                removeRecords(st, s(target, "id"), "0");
                JsonObject rec = new JsonObject();
                rec.addProperty("id", st.nextId());
                rec.addProperty("type", "0");
                rec.addProperty("ownerId", s(me, "id"));
                rec.addProperty("userId", s(target, "id"));
                rec.addProperty("mobile", s(target, "mobile"));
                rec.addProperty("adTitle", title);
                rec.addProperty("adTime", addDays(Store.today(), days));
                rec.addProperty("adPic", r.p("pic"));
                rec.addProperty("adPhone", phone);
                rec.addProperty("adAdmin", "2");
                rec.addProperty("typeId", typeId);
                rec.addProperty("adTypeName", adlifeTypeName(st, typeId));
                st.fwyx.add(0, rec);
                target.addProperty("adAdmin", "2");
                return "";
            }
        });
        srv.on("api/user/sjPower", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                if (!"1".equals(s(me, "imAdmin"))) {
                    throw new StubServer.Fail("20001", "您没有授权权限");
                }
                JsonObject target = st.userByMobile(r.need("mobile", "甩啦账号不能为空"));
                if (target == null) {
                    throw new StubServer.Fail("20001", "该甩啦账号不存在");
                }
                String name = r.need("name", "商家名称不能为空");
                String phone = r.need("phone", "客服电话不能为空");
                int coins = r.intP("imBiNum", -1);
                if (coins < 0) {
                    throw new StubServer.Fail("20001", "请填写充值积分");
                }
                removeRecords(st, s(target, "id"), "1");
                JsonObject rec = new JsonObject();
                rec.addProperty("id", st.nextId());
                rec.addProperty("type", "1");
                rec.addProperty("ownerId", s(me, "id"));
                rec.addProperty("userId", s(target, "id"));
                rec.addProperty("mobile", s(target, "mobile"));
                rec.addProperty("imName", name);
                rec.addProperty("imBiNum", String.valueOf(coins));
                rec.addProperty("imPic", r.p("pic"));
                rec.addProperty("imPhone", phone);
                rec.addProperty("imAdmin", "2");
                st.fwyx.add(0, rec);
                target.addProperty("imAdmin", "2");
                target.addProperty("imBiNum", i(target, "imBiNum") + coins);
                return "";
            }
        });
        srv.on("api/user/addImBiNum", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject rec = ownRecord(st, r);
                int add = r.intP("imBiNum", 0);
                if (add <= 0) {
                    throw new StubServer.Fail("20001", "请填写充值积分");
                }
                rec.addProperty("imBiNum", String.valueOf(i(rec, "imBiNum") + add));
                JsonObject target = st.userById(s(rec, "userId"));
                if (target != null) {
                    target.addProperty("imBiNum", i(target, "imBiNum") + add);
                }
                return "";
            }
        });
        srv.on("api/user/addAdDay", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject rec = ownRecord(st, r);
                int days = r.intP("dayNum", 0);
                if (days <= 0) {
                    throw new StubServer.Fail("20001", "授权时效不能为空");
                }
                String from = s(rec, "adTime").compareTo(Store.today()) > 0 ? s(rec, "adTime") : Store.today();
                rec.addProperty("adTime", addDays(from, days));
                return "";
            }
        });
        srv.on("api/user/delAdIm", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject rec = ownRecord(st, r);
                st.fwyx.remove(rec);
                JsonObject target = st.userById(s(rec, "userId"));
                if (target != null) {
                    target.addProperty("0".equals(s(rec, "type")) ? "adAdmin" : "imAdmin", "0");
                }
                return "";
            }
        });
        srv.on("api/user/fwyxList", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String type = r.p("type").isEmpty() ? "0" : r.p("type");
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject rec : st.fwyx) {
                    if (s(rec, "ownerId").equals(s(me, "id")) && s(rec, "type").equals(type)) {
                        mine.add(rec);
                    }
                }
                return r.page(mine, 10);
            }
        });

        // ---- IM stand-in ----
        srv.on("sdk/im/login", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                if (st.userByAccountId(r.p("userId")) == null || !"123456".equals(r.p("password"))) {
                    throw new StubServer.Fail("20001", "IM登录失败");
                }
                return "";
            }
        });
        srv.on("sdk/im/conversations", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String me = r.need("userId", "userId 不能为空");
                Map<String, JsonObject> convs = new LinkedHashMap<String, JsonObject>();
                for (JsonObject m : st.imMessages) {
                    String contact;
                    if (s(m, "to").equals(me)) {
                        contact = s(m, "from");
                    } else if (s(m, "from").equals(me)) {
                        contact = s(m, "to");
                    } else {
                        continue;
                    }
                    JsonObject c = convs.remove(contact);
                    if (c == null) {
                        c = new JsonObject();
                        c.addProperty("conversationId", contact);
                        c.addProperty("contactId", contact);
                        c.addProperty("unread", 0);
                    }
                    if (s(m, "to").equals(me) && !m.get("read").getAsBoolean()) {
                        c.addProperty("unread", i(c, "unread") + 1);
                    }
                    c.addProperty("latestContent", s(m, "content"));
                    c.addProperty("latestTime", m.get("time").getAsLong());
                    convs.put(contact, c);
                }
                List<JsonObject> list = new ArrayList<JsonObject>(convs.values());
                Collections.reverse(list);
                return Req.arr(list);
            }
        });
        srv.on("sdk/im/messages", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String me = r.need("userId", "userId 不能为空");
                String other = r.need("contactId", "contactId 不能为空");
                JsonArray out = new JsonArray();
                for (JsonObject m : st.imMessages) {
                    boolean in = s(m, "from").equals(other) && s(m, "to").equals(me);
                    boolean outgoing = s(m, "from").equals(me) && s(m, "to").equals(other);
                    if (in || outgoing) {
                        if (in) {
                            m.addProperty("read", true);
                        }
                        JsonObject c = new JsonObject();
                        c.addProperty("from", s(m, "from"));
                        c.addProperty("to", s(m, "to"));
                        c.addProperty("content", s(m, "content"));
                        c.addProperty("time", m.get("time").getAsLong());
                        out.add(c);
                    }
                }
                return out;
            }
        });
        srv.on("sdk/im/send", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                st.imSend(r.need("from", "from 不能为空"), r.need("to", "to 不能为空"), r.need("content", "消息不能为空"));
                return "";
            }
        });
        srv.on("sdk/im/unread", new StubServer.Route() {
            public Object handle(Req r) {
                int n = 0;
                for (JsonObject m : st.imMessages) {
                    if (s(m, "to").equals(r.p("userId")) && !m.get("read").getAsBoolean()) {
                        n++;
                    }
                }
                return n;
            }
        });

        // ---- Wantu upload stand-in ----
        srv.on("sdk/wantu/upload", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                if (!st.uploadTokens.contains(r.p("token"))) {
                    throw new StubServer.Fail("20001", "上传凭证无效");
                }
                if (r.body.length == 0) {
                    throw new StubServer.Fail("20001", "上传内容为空");
                }
                String ns = r.p("namespace").isEmpty() ? "sdhimg" : r.p("namespace").replaceAll("[^A-Za-z0-9_-]", "");
                String name = r.p("name").replaceAll("[^A-Za-z0-9_.-]", "");
                if (name.isEmpty()) {
                    name = "pic-" + st.nextId() + ".jpg";
                }
                String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                // "resource/<stem>/<namespace>/<name>": the multi-picture screens keep the part from
                // "resource" and read the slot digit just before "/<namespace>".
                String key = "resource/" + stem + "/" + ns + "/" + name;
                st.uploads.put(key, r.body);
                JsonObject o = new JsonObject();
                o.addProperty("url", r.base() + "images/" + key);
                return o;
            }
        });
    }

    // ---- helpers ----

    private static JsonArray regionList(JsonArray nodes) {
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("regionId", s(n, "regionId"));
            o.addProperty("regionName", s(n, "regionName"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject findRegion(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (s(n, "regionId").equals(id)) {
                return n;
            }
            if (n.has("children")) {
                JsonObject found = findRegion(n.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject loginObject(Store st, JsonObject u, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("token", st.newToken(u));
        o.addProperty("id", s(u, "id"));
        o.addProperty("accountId", s(u, "accountId"));
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("pic", s(u, "pic"));
        o.addProperty("sex", s(u, "sex"));
        o.addProperty("type", type);
        o.addProperty("adAdmin", s(u, "adAdmin"));
        o.addProperty("imAdmin", s(u, "imAdmin"));
        return o;
    }

    private static void checkSms(Store st, String mobile, String code) throws StubServer.Fail {
        if (code.isEmpty()) {
            throw new StubServer.Fail("20001", "请输入验证码");
        }
        if (!code.equals(st.smsCodes.get(mobile))) {
            throw new StubServer.Fail("20001", "验证码错误");
        }
    }

    /** URL-decodes once more, Base64-decodes, AES-decrypts (either key) and parses the JSON. */
    static JsonObject decrypt(String data) throws StubServer.Fail {
        if (data.isEmpty()) {
            throw new StubServer.Fail("20001", "参数错误");
        }
        String b64 = Req.decode(data).replace(' ', '+');
        byte[] raw;
        try {
            raw = java.util.Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw new StubServer.Fail("20001", "参数错误");
        }
        for (String key : AES_KEYS) {
            try {
                byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StubServer.UTF8));
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
                String json = new String(c.doFinal(raw), StubServer.UTF8);
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (Exception e) {
                // try the next key
            }
        }
        throw new StubServer.Fail("20001", "参数解密失败");
    }

    private static void removeRecords(Store st, String userId, String type) {
        Iterator<JsonObject> it = st.fwyx.iterator();
        while (it.hasNext()) {
            JsonObject rec = it.next();
            if (s(rec, "userId").equals(userId) && s(rec, "type").equals(type)) {
                it.remove();
            }
        }
    }

    private static JsonObject ownRecord(Store st, Req r) throws StubServer.Fail {
        JsonObject me = r.user();
        String id = r.need("id", "参数错误");
        for (JsonObject rec : st.fwyx) {
            if (s(rec, "id").equals(id) && s(rec, "ownerId").equals(s(me, "id"))) {
                return rec;
            }
        }
        throw new StubServer.Fail("20001", "授权记录不存在");
    }

    private static String adlifeTypeName(Store st, String id) {
        for (JsonElement e : st.seed.getAsJsonArray("adlifeTypes")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return s(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    static String addDays(String date, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(f.parse(date));
        } catch (ParseException e) {
            // keep today
        }
        c.add(Calendar.DAY_OF_MONTH, days);
        return f.format(c.getTime());
    }
}

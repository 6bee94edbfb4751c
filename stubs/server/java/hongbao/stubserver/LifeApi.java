// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static hongbao.stubserver.Store.i;
import static hongbao.stubserver.Store.s;

/** Life information, letters (碰碰球), one-yuan treasure, news, videos and sign-in (MALL "/mall/", COMM "/im/"). */
class LifeApi {

    static void register(final StubServer srv) {
        final Store st = srv.store();

        // ---- life information ----
        srv.on("mall/adlife/list", new StubServer.Route() {
            public Object handle(Req r) {
                String type = r.p("type");
                String title = r.p("title");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : newestFirst(st.adlifes, "pulishTime")) {
                    if (!type.isEmpty() && !type.equals(s(a, "typeId"))) {
                        continue;
                    }
                    if (!title.isEmpty() && !s(a, "title").contains(title) && !s(a, "content").contains(title)) {
                        continue;
                    }
                    JsonObject o = new JsonObject();
                    String[] keys = {"id", "uid", "title", "content", "pic", "phone", "pulishTime"};
                    for (String k : keys) {
                        o.addProperty(k, s(a, k));
                    }
                    o.addProperty("typeId", s(a, "typeId"));
                    list.add(o);
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/adlife/getAdlifeType", new StubServer.Route() {
            public Object handle(Req r) {
                JsonArray types = st.fixed("adlifeTypes").getAsJsonArray();
                for (JsonElement e : types) {
                    JsonObject t = e.getAsJsonObject();
                    int n = 0;
                    for (JsonObject a : st.adlifes) {
                        if (s(a, "typeId").equals(s(t, "id"))) {
                            n++;
                        }
                    }
                    t.addProperty("num", n);
                }
                return types;
            }
        });
        srv.on("mall/adlife/detailNew", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject a : newestFirst(st.adlifes, "pulishTime")) {
                    if (s(a, "uid").equals(r.p("uid"))) {
                        list.add(postJson(st, a));
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/adlife/detail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject a = needAdlife(st, r.p("id"));
                JsonObject detail = new JsonObject();
                detail.add("adlife", postJson(st, a));
                detail.add("picList", Store.picObjects(a, "picList"));
                // a row a picture, as stored; the post's text shows once, under its title
                detail.add("detailList", Store.picObjects(a, "picList"));
                return detail;
            }
        });
        srv.on("mall/adlife/evalList", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject e : newestFirst(st.adlifeEvals, "time")) {
                    if (s(e, "uid").equals(r.p("uid"))) {
                        JsonObject o = new JsonObject();
                        String[] keys = {"id", "nickname", "pic", "content", "time"};
                        for (String k : keys) {
                            o.addProperty(k, s(e, k));
                        }
                        o.add("picList", Store.picObjects(e, "picList"));
                        list.add(o);
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/adlife/evalAdd", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String uid = r.need("uid", "参数错误");
                if (st.userById(uid) == null) {
                    throw new StubServer.Fail("20001", "商家不存在");
                }
                JsonObject e = new JsonObject();
                e.addProperty("id", st.nextId());
                e.addProperty("uid", uid);
                e.addProperty("authorId", s(me, "id"));
                e.addProperty("nickname", s(me, "nickName"));
                e.addProperty("pic", s(me, "pic"));
                e.addProperty("content", r.p("text").isEmpty() ? "好评" : r.p("text"));
                e.addProperty("time", Store.now());
                e.add("picList", Store.csv(r.p("pics")));
                st.adlifeEvals.add(e);
                return "";
            }
        });
        srv.on("mall/adlife/evalDel", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                for (JsonObject e : st.adlifeEvals) {
                    if (s(e, "id").equals(r.p("evalId"))) {
                        if (!s(e, "uid").equals(s(me, "id")) && !s(e, "authorId").equals(s(me, "id"))) {
                            throw new StubServer.Fail("20001", "不能删除别人的评价");
                        }
                        st.adlifeEvals.remove(e);
                        return "";
                    }
                }
                throw new StubServer.Fail("20001", "评价不存在");
            }
        });
        srv.on("mall/adlife/delAdlife", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject a = needAdlife(st, r.p("id"));
                if (!s(a, "uid").equals(s(me, "id"))) {
                    throw new StubServer.Fail("20001", "不能删除别人的信息");
                }
                st.adlifes.remove(a);
                return "";
            }
        });
        srv.on("mall/adlife/edit", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                if (!"2".equals(s(me, "adAdmin"))) {
                    throw new StubServer.Fail("20001", "您还没有发布权限");
                }
                String content = r.need("content", "服务内容不能为空");
                JsonArray pics = Store.csv(r.p("pics"));
                if (pics.size() == 0) {
                    throw new StubServer.Fail("20001", "请上传服务图片");
                }
                JsonObject rec = record(st, me, "0");
                JsonObject a = new JsonObject();
                a.addProperty("id", st.nextId());
                a.addProperty("uid", s(me, "id"));
                a.addProperty("typeId", rec == null ? "1" : s(rec, "typeId"));
                a.addProperty("title", rec == null ? s(me, "nickName") : s(rec, "adTitle"));
                a.addProperty("content", content);
                a.addProperty("pic", pics.get(0).getAsString());
                a.add("picList", pics);
                a.addProperty("phone", rec == null ? s(me, "mobile") : s(rec, "adPhone"));
                a.addProperty("pulishTime", Store.now());
                st.adlifes.add(a);
                return "";
            }
        });
        srv.on("mall/adlife/toEdit", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject rec = record(st, me, "0");
                JsonObject last = null;
                for (JsonObject a : newestFirst(st.adlifes, "pulishTime")) {
                    if (s(a, "uid").equals(s(me, "id"))) {
                        last = a;
                        break;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", s(last, "id"));
                o.addProperty("uid", s(me, "id"));
                o.addProperty("mid", s(me, "id"));
                o.addProperty("title", rec == null ? s(me, "nickName") : s(rec, "adTitle"));
                o.addProperty("phone", rec == null ? s(me, "mobile") : s(rec, "adPhone"));
                o.addProperty("pic", s(last, "pic"));
                o.addProperty("content", s(last, "content"));
                o.addProperty("pulishTime", s(last, "pulishTime"));
                o.addProperty("createDate", s(last, "pulishTime"));
                o.addProperty("readNum", "0");
                o.addProperty("serverBusinessId", rec == null ? "" : s(rec, "typeId"));
                o.addProperty("status", "1");
                o.addProperty("address", "");
                o.addProperty("dayNum", rec == null ? "0" : s(rec, "adTime"));
                o.addProperty("emNum", "0");
                o.addProperty("payMoney", "0");
                return o;
            }
        });

        // ---- letters ----
        srv.on("mall/letter/getLetterModel", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                r.user();
                return st.fixed("letterModels");
            }
        });
        srv.on("mall/letter/add", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String type = r.p("type");
                JsonObject l = new JsonObject();
                if ("1".equals(type)) {
                    if (!"2".equals(s(me, "imAdmin"))) {
                        throw new StubServer.Fail("20001", "您还没有发信权限");
                    }
                    // SendChickenFratherMessage announces no charge, so the merchant letter is free.
                    String message = r.need("message", "内容不能为空");
                    l.addProperty("message", message);
                    l.add("picList", Store.csv(r.p("pics")));
                    l.addProperty("type", 1);
                } else {
                    String message = r.need("message", "发送内容不能为空");
                    if (message.length() > 30) {
                        throw new StubServer.Fail("20001", "内容不能超过30个字");
                    }
                    String parent = r.p("parentId");
                    // As SendMessage announces: free text (group "0") 5 points, templates 1, group "7" none.
                    int cost = "0".equals(parent) || parent.isEmpty() ? 5 : "7".equals(parent) ? 0 : 1;
                    if (i(me, "peachNum") < cost) {
                        throw new StubServer.Fail("20001", "您的积分不够了哦");
                    }
                    st.addPoints(me, -cost);
                    l.addProperty("message", message);
                    l.add("picList", new JsonArray());
                    l.addProperty("type", 10);
                }
                l.addProperty("id", st.nextId());
                l.addProperty("fromUserId", s(me, "id"));
                l.addProperty("createDate", Store.now());
                st.letters.add(l);
                return "";
            }
        });
        srv.on("mall/letter/getLetter", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject found = null;
                for (JsonObject l : st.letters) {
                    if (!s(l, "fromUserId").equals(s(me, "id")) && s(l, "takenBy").isEmpty()) {
                        found = l;
                        break;
                    }
                }
                JsonObject o = new JsonObject();
                if (found == null) {
                    o.addProperty("message", "");
                    o.addProperty("type", 0);
                    o.add("picList", new JsonArray());
                    return o;
                }
                found.addProperty("takenBy", s(me, "id"));
                JsonObject from = st.userById(s(found, "fromUserId"));
                JsonObject rec = from == null ? null : record(st, from, "1");
                boolean merchant = i(found, "type") == 1;
                o.addProperty("id", s(found, "id"));
                o.addProperty("message", s(found, "message"));
                o.addProperty("type", i(found, "type"));
                o.addProperty("createDate", s(found, "createDate"));
                o.addProperty("uid", s(from, "id"));
                o.addProperty("accountId", s(from, "accountId"));
                o.addProperty("nickName", merchant && rec != null ? s(rec, "imName") : s(from, "nickName"));
                o.addProperty("pic", merchant && rec != null ? s(rec, "imPic") : s(from, "pic"));
                o.addProperty("phone", merchant && rec != null ? s(rec, "imPhone") : s(from, "mobile"));
                o.add("picList", Store.picObjects(found, "picList"));
                return o;
            }
        });

        // ---- one-yuan treasure ----
        srv.on("mall/oneGradTreasure/list", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : st.treasures) {
                    if (!"0".equals(s(t, "status"))) {
                        continue; // drawn periods show under 往期揭晓
                    }
                    JsonObject o = treasureJson(t);
                    int yet = yet(st, t, null);
                    o.addProperty("yetNum", String.valueOf(yet));
                    o.addProperty("needNum", String.valueOf(i(t, "joinNum") - yet));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("oneBuyProductList", r.page(list, 10));
                return o;
            }
        });
        srv.on("mall/oneGradTreasure/detail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject t = needTreasure(st, r.p("id"));
                JsonObject me = r.userOrNull();
                JsonObject o = new JsonObject();
                o.add("oneyuanBuy", treasureJson(t));
                o.addProperty("yetBuyNum", yet(st, t, null));
                o.addProperty("myYetBuyNum", String.valueOf(me == null ? 0 : yet(st, t, s(me, "id"))));
                o.addProperty("syween", 0L);
                JsonObject winner = st.userById(s(t, "winnerId"));
                o.addProperty("nickName", s(winner, "nickName"));
                o.addProperty("pic", s(winner, "pic"));
                String mobile = s(winner, "mobile");
                o.addProperty("bankMobile", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
                o.addProperty("peachNum", me == null ? 0 : i(me, "peachNum"));
                JsonObject p = st.product(s(t, "productId"));
                if (p != null) {
                    JsonObject d = ShopApi.detail(st, p);
                    o.add("product", d.get("product"));
                    o.add("picList", d.get("picList"));
                    o.add("picMainList", d.get("picMainList"));
                } else {
                    o.add("product", new JsonObject());
                    o.add("picList", new JsonArray());
                    o.add("picMainList", new JsonArray());
                }
                JsonArray nums = new JsonArray();
                if (me != null) {
                    for (JsonObject j : st.treasureJoins) {
                        if (s(j, "treasureId").equals(s(t, "id")) && s(j, "userId").equals(s(me, "id"))) {
                            for (JsonElement n : j.getAsJsonArray("numbers")) {
                                JsonObject x = new JsonObject();
                                x.addProperty("prizeNum", n.getAsString());
                                nums.add(x);
                            }
                        }
                    }
                }
                o.add("prizeNumList", nums);
                return o;
            }
        });
        srv.on("mall/oneGradTreasure/getYetNum", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject t = needTreasure(st, r.p("id"));
                JsonObject me = r.userOrNull();
                JsonObject o = new JsonObject();
                o.add("oneyuanBuy", treasureJson(t));
                o.addProperty("yetBuyNum", yet(st, t, null));
                o.addProperty("myYetBuyNum", me == null ? 0 : yet(st, t, s(me, "id")));
                return o;
            }
        });
        srv.on("mall/oneGradTreasure/yetJoinList", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (int k = st.treasureJoins.size() - 1; k >= 0; k--) {
                    JsonObject j = st.treasureJoins.get(k);
                    if (s(j, "treasureId").equals(r.p("id"))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("nickname", s(j, "nickname"));
                        o.addProperty("joinNum", s(j, "joinNum"));
                        o.addProperty("add_time", s(j, "add_time"));
                        list.add(o);
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/oneGradTreasure/add", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject t = needTreasure(st, r.p("oneyuanbuyId"));
                if (!"0".equals(s(t, "status"))) {
                    throw new StubServer.Fail("20001", "活动结束");
                }
                int num = r.intP("num", 0);
                if (num < 1) {
                    throw new StubServer.Fail("20001", "数量不能小于1");
                }
                int yet = yet(st, t, null);
                int left = i(t, "joinNum") - yet;
                if (left <= 0) {
                    throw new StubServer.Fail("20001", "已满");
                }
                if (num > left) {
                    throw new StubServer.Fail("20001", "本期只剩" + left + "人次");
                }
                if (st.address(r.p("addressId"), s(me, "id")) == null) {
                    throw new StubServer.Fail("20001", "您还没有选择地址");
                }
                int price = Math.max(0, i(t, "peachNum"));
                if (i(me, "peachNum") < num * price) {
                    throw new StubServer.Fail("20001", "您的积分不够了哦");
                }
                st.addPoints(me, -num * price);
                JsonObject j = new JsonObject();
                j.addProperty("treasureId", s(t, "id"));
                j.addProperty("userId", s(me, "id"));
                j.addProperty("nickname", s(me, "nickName"));
                j.addProperty("joinNum", num);
                j.addProperty("add_time", Store.now());
                j.addProperty("addressId", r.p("addressId"));
                JsonArray nums = new JsonArray();
                for (int k = 0; k < num; k++) {
                    nums.add(String.valueOf(10000001 + yet + k));
                }
                j.add("numbers", nums);
                st.treasureJoins.add(j);
                if (num == left) {
                    draw(st, t);
                }
                return "";
            }
        });
        srv.on("mall/oneGradTreasure/myJoinRecord", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                boolean wonOnly = "1".equals(r.p("type"));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : st.treasures) {
                    int mine = yet(st, t, s(me, "id"));
                    if (mine == 0 || (wonOnly && !s(t, "winnerId").equals(s(me, "id")))) {
                        continue;
                    }
                    JsonObject o = treasureJson(t);
                    o.addProperty("myJoinNum", mine);
                    o.addProperty("yetNum", yet(st, t, null));
                    o.addProperty("nickName", s(st.userById(s(t, "winnerId")), "nickName"));
                    list.add(o);
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/oneGradTreasure/agoTheLottery", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : st.treasures) {
                    if ("1".equals(s(t, "status")) && (r.p("productId").isEmpty() || r.p("productId").equals(s(t, "productId")))) {
                        JsonObject o = treasureJson(t);
                        JsonObject w = st.userById(s(t, "winnerId"));
                        o.addProperty("nickName", s(w, "nickName"));
                        o.addProperty("nickname", s(w, "nickName"));
                        o.addProperty("userPic", s(w, "pic"));
                        o.addProperty("myJoinNum", yet(st, t, s(w, "id")));
                        list.add(o);
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/oneGradTreasure/theSunList", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : st.treasures) {
                    String a = r.p("actionId");
                    if (t.has("sun") && (a.isEmpty() || a.equals(s(t, "id")) || a.equals(s(t, "productId")))) {
                        list.add(t.getAsJsonObject("sun"));
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/oneGradTreasure/addTheSun", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject t = needTreasure(st, r.p("oneyuanbuyId"));
                if (!s(t, "winnerId").equals(s(me, "id"))) {
                    throw new StubServer.Fail("20001", "只有得宝用户才能晒单");
                }
                JsonObject sun = new JsonObject();
                sun.addProperty("id", st.nextId());
                sun.addProperty("actionId", s(t, "id"));
                sun.addProperty("title", s(t, "title"));
                sun.addProperty("period", s(t, "period"));
                sun.addProperty("content", r.need("content", "内容不能为空"));
                sun.addProperty("pics", r.p("pics"));
                sun.addProperty("nickName", s(me, "nickName"));
                sun.addProperty("nickname", s(me, "nickName"));
                sun.addProperty("pic", s(me, "pic"));
                sun.addProperty("createTime", Store.now());
                t.add("sun", sun);
                return "";
            }
        });

        // ---- news ----
        srv.on("im/topic/toindex", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = topics(st, r.p("type"));
                JsonObject o = new JsonObject();
                o.add("topics", r.page(list, 10));
                o.addProperty("pageNow", String.valueOf(Math.max(1, r.intP("pageNumber", 1))));
                // the page to ask for next: the lists send it back as pageNumber when loading more
                o.addProperty("pageNumber", String.valueOf(Math.max(1, r.intP("pageNumber", 1)) + 1));
                return o;
            }
        });
        srv.on("im/topic/list", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = topics(st, r.p("type"));
                JsonObject o = new JsonObject();
                o.add("topicList", r.page(list, 10));
                o.addProperty("isNew", String.valueOf(Math.max(1, r.intP("pageNumber", 1))));
                o.addProperty("pageNumber", String.valueOf(Math.max(1, r.intP("pageNumber", 1)) + 1));
                return o;
            }
        });
        srv.on("im/topic/publicIndex", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonElement e : st.fixed("publicTopics").getAsJsonArray()) {
                    list.add(e.getAsJsonObject());
                }
                return r.page(list, 10);
            }
        });

        // ---- videos ----
        srv.on("mall/tvPlan/list", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject tv : st.tvPlans) {
                    JsonObject o = new JsonObject();
                    o.addProperty("tvPlanId", s(tv, "tvPlanId"));
                    o.addProperty("title", s(tv, "title"));
                    o.addProperty("pic", s(tv, "pic"));
                    o.addProperty("playCount", i(tv, "playCount"));
                    o.addProperty("productId", s(tv, "productId"));
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("elements", r.page(list, 10));
                return o;
            }
        });

        // ---- sign-in ----
        srv.on("mall/waterSign/list", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                Set<String> days = signDays(st, me);
                String today = Store.today();
                String month = today.substring(0, 7);
                JsonArray list = new JsonArray();
                List<Integer> sorted = new ArrayList<Integer>();
                for (String d : days) {
                    if (d.startsWith(month)) {
                        sorted.add(Integer.parseInt(d.substring(8)));
                    }
                }
                Collections.sort(sorted);
                for (Integer d : sorted) {
                    list.add(d);
                }
                int streak = 0;
                Calendar c = Calendar.getInstance();
                if (!days.contains(today)) {
                    c.add(Calendar.DAY_OF_MONTH, -1);
                }
                java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
                while (days.contains(f.format(c.getTime()))) {
                    streak++;
                    c.add(Calendar.DAY_OF_MONTH, -1);
                }
                JsonObject o = new JsonObject();
                o.add("waterSignList", list);
                o.addProperty("continueNum", streak);
                o.addProperty("giveNum", st.seed.get("signPoints").getAsInt());
                o.addProperty("month", String.valueOf(Integer.parseInt(today.substring(5, 7))));
                o.addProperty("year", today.substring(0, 4));
                o.addProperty("nowSign", days.contains(today) ? 1 : 0);
                o.addProperty("lxSignDay", String.valueOf(streak));
                o.addProperty("date", today);
                o.addProperty("pic", "");
                o.addProperty("buyNum", 0);
                return o;
            }
        });
        srv.on("mall/waterSign/sign", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                Set<String> days = signDays(st, me);
                if (days.contains(Store.today())) {
                    throw new StubServer.Fail("20001", "今天已经签到过了");
                }
                days.add(Store.today());
                st.addPoints(me, st.seed.get("signPoints").getAsInt());
                return "";
            }
        });
    }

    // ---- helpers ----

    static List<JsonObject> newestFirst(List<JsonObject> in, final String key) {
        List<JsonObject> out = new ArrayList<JsonObject>(in);
        Collections.sort(out, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return s(b, key).compareTo(s(a, key));
            }
        });
        return out;
    }

    private static JsonObject record(Store st, JsonObject user, String type) {
        for (JsonObject rec : st.fwyx) {
            if (s(rec, "userId").equals(s(user, "id")) && s(rec, "type").equals(type)) {
                return rec;
            }
        }
        return null;
    }

    private static Set<String> signDays(Store st, JsonObject me) {
        Set<String> days = st.signs.get(s(me, "id"));
        if (days == null) {
            days = new HashSet<String>();
            st.signs.put(s(me, "id"), days);
        }
        return days;
    }

    static JsonObject needAdlife(Store st, String id) throws StubServer.Fail {
        for (JsonObject a : st.adlifes) {
            if (s(a, "id").equals(id)) {
                return a;
            }
        }
        throw new StubServer.Fail("20001", "信息不存在");
    }

    /** One life post as AdLifeDetailBean reads it. */
    private static JsonObject postJson(Store st, JsonObject a) {
        JsonObject o = new JsonObject();
        String[] keys = {"id", "uid", "phone", "title", "content", "pic"};
        for (String k : keys) {
            o.addProperty(k, s(a, k));
        }
        o.addProperty("accountId", s(st.userById(s(a, "uid")), "accountId"));
        o.addProperty("time", s(a, "pulishTime"));
        o.add("picList", Store.picObjects(a, "picList"));
        return o;
    }

    static JsonObject needTreasure(Store st, String id) throws StubServer.Fail {
        for (JsonObject t : st.treasures) {
            if (s(t, "id").equals(id)) {
                return t;
            }
        }
        throw new StubServer.Fail("20001", "活动不存在");
    }

    static JsonObject treasureJson(JsonObject t) {
        JsonObject o = new JsonObject();
        String[] keys = {"id", "title", "pic", "period", "status", "productId", "createTime"};
        for (String k : keys) {
            o.addProperty(k, s(t, k));
        }
        o.addProperty("joinNum", i(t, "joinNum"));
        o.addProperty("peachNum", i(t, "peachNum"));
        o.addProperty("prizeNo", s(t, "prizeNo"));
        // while open, the time the period started ("本期于…开始"); once drawn, the announce time
        o.addProperty("publishTime", s(t, "publishTime").isEmpty() ? s(t, "createTime") : s(t, "publishTime"));
        o.addProperty("orderNo", s(t, "id") + s(t, "period"));
        return o;
    }

    /** Entries taken so far; by one user when userId is non-null. */
    static int yet(Store st, JsonObject t, String userId) {
        int n = 0;
        for (JsonObject j : st.treasureJoins) {
            if (s(j, "treasureId").equals(s(t, "id")) && (userId == null || s(j, "userId").equals(userId))) {
                n += i(j, "joinNum");
            }
        }
        return n;
    }

    /** Full: picks a winning entry number, publishes the period. */
    private static void draw(Store st, JsonObject t) {
        List<JsonObject> joins = new ArrayList<JsonObject>();
        List<String> numbers = new ArrayList<String>();
        for (JsonObject j : st.treasureJoins) {
            if (s(j, "treasureId").equals(s(t, "id"))) {
                for (JsonElement n : j.getAsJsonArray("numbers")) {
                    joins.add(j);
                    numbers.add(n.getAsString());
                }
            }
        }
        int k = st.random.nextInt(numbers.size());
        t.addProperty("status", "1");
        t.addProperty("prizeNo", numbers.get(k));
        t.addProperty("winnerId", s(joins.get(k), "userId"));
        t.addProperty("publishTime", Store.now());
        // the next period of the same product takes this one's place in the list
        JsonObject next = new JsonObject();
        String[] keys = {"productId", "title", "pic"};
        for (String key : keys) {
            next.addProperty(key, s(t, key));
        }
        next.addProperty("id", st.nextId());
        next.addProperty("period", String.valueOf(i(t, "period") + 1));
        next.addProperty("joinNum", i(t, "joinNum"));
        next.addProperty("peachNum", i(t, "peachNum"));
        next.addProperty("status", "0");
        next.addProperty("createTime", Store.now());
        st.treasures.add(st.treasures.indexOf(t) + 1, next);
    }

    private static List<JsonObject> topics(Store st, String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject t : newestFirst(st.topics, "publishDate")) {
            if (type.isEmpty() || type.equals(s(t, "type"))) {
                JsonObject o = new JsonObject();
                String[] keys = {"id", "title", "pic", "topicType", "publishDate", "source", "type"};
                for (String k : keys) {
                    o.addProperty(k, s(t, k));
                }
                o.addProperty("readnum", i(t, "readnum"));
                list.add(o);
            }
        }
        return list;
    }
}

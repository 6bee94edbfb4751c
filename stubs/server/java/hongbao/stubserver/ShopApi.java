// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static hongbao.stubserver.Store.d;
import static hongbao.stubserver.Store.i;
import static hongbao.stubserver.Store.s;

/** Products, banners, cart, orders, evaluations, addresses, payment and express (MALL "/mall/", LOVE "/love/", USER "/flash/"). */
class ShopApi {

    static void register(final StubServer srv) {
        final Store st = srv.store();

        // ---- products ----
        srv.on("mall/product/ifToShop", new StubServer.Route() {
            public Object handle(Req r) {
                JsonObject map = st.seed.getAsJsonObject("ifToShop");
                String key = r.p("cityname") + "/" + r.p("county");
                if (map.has(key)) {
                    return map.get(key).deepCopy();
                }
                JsonObject o = new JsonObject();
                o.addProperty("ifToLife", 0);
                o.addProperty("ifOpen", 0);
                return o;
            }
        });
        srv.on("mall/product/list", new StubServer.Route() {
            public Object handle(Req r) {
                return r.page(productList(st, r.p("type"), r.p("categoryId"), r.p("title"), r.p("px")), 10);
            }
        });
        srv.on("mall/product/products", new StubServer.Route() {
            public Object handle(Req r) {
                JsonObject o = new JsonObject();
                o.add("productList", r.page(productList(st, r.p("type"), "", "", ""), 10));
                return o;
            }
        });
        srv.on("flash/oneAction/list.do", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject t : st.treasures) {
                    JsonObject p = st.product(s(t, "productId"));
                    JsonObject o = p == null ? new JsonObject() : listItem(st, p);
                    o.addProperty("id", s(t, "id"));
                    o.addProperty("title", s(t, "title"));
                    o.addProperty("img", s(t, "pic"));
                    list.add(o);
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/product/detail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject p = needProduct(st, r.p("productId"));
                JsonObject me = r.userOrNull();
                JsonObject o = detail(st, p);
                int bought = 0;
                if (me != null) {
                    for (JsonObject ord : st.orders) {
                        if (s(ord, "userId").equals(s(me, "id")) && !"5".equals(s(ord, "status"))) {
                            for (JsonElement it : ord.getAsJsonArray("items")) {
                                if (s(it.getAsJsonObject(), "productId").equals(s(p, "id"))) {
                                    bought += i(it.getAsJsonObject(), "quantity");
                                }
                            }
                        }
                    }
                }
                o.addProperty("ifBuy", bought > 0 ? 1 : 0);
                o.addProperty("buyNum", bought);
                o.addProperty("peachNum", me == null ? 0 : i(me, "peachNum"));
                return o;
            }
        });
        srv.on("mall/product/zyDetail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject p = needProduct(st, r.p("productId"));
                JsonObject o = detail(st, p);
                o.addProperty("meetAmount", s(st.shop(s(p, "mid")), "meetAmount"));
                return o;
            }
        });
        srv.on("mall/product/productTypeList", new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("productTypes");
            }
        });
        StubServer.Route eggTypes = new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("eggTypes");
            }
        };
        srv.on("mall/product/typeList.do", eggTypes);
        srv.on("flash/product/typeList.do", eggTypes);
        srv.on("mall/product/bmsPic", new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("bmsPic");
            }
        });
        srv.on("mall/product/userPicList.do", new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("userPics");
            }
        });
        StubServer.Route banners = new StubServer.Route() {
            public Object handle(Req r) {
                return banners(st);
            }
        };
        srv.on("mall/product/cdgPicList", banners);
        srv.on("mall/product/cdgPicListNew", banners);

        // ---- evaluations of products ----
        srv.on("mall/evaluate/ProEvaList", new StubServer.Route() {
            public Object handle(Req r) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject e : st.productEvaluations) {
                    if (s(e, "productId").equals(r.p("productId"))) {
                        list.add(e);
                    }
                }
                Collections.reverse(list);
                JsonObject o = new JsonObject();
                o.add("elements", r.page(list, 10));
                return o;
            }
        });
        srv.on("mall/evaluate/list", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (JsonObject ord : st.orders) {
                    if (!s(ord, "userId").equals(s(me, "id")) || !"4".equals(s(ord, "status"))) {
                        continue;
                    }
                    for (JsonElement e : ord.getAsJsonArray("items")) {
                        JsonObject it = e.getAsJsonObject();
                        if (it.get("evaluated").getAsBoolean()) {
                            continue;
                        }
                        JsonObject p = st.product(s(it, "productId"));
                        JsonObject o = new JsonObject();
                        o.addProperty("title", s(p, "title"));
                        o.addProperty("realPay", Store.money(d(it, "price") * i(it, "quantity")));
                        o.addProperty("productId", s(it, "productId"));
                        o.addProperty("orderId", s(ord, "orderId"));
                        o.addProperty("img", s(p, "pic"));
                        o.addProperty("quantity", s(it, "quantity"));
                        list.add(o);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("elements", r.page(list, 10));
                return o;
            }
        });
        srv.on("mall/evaluate/toEva", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject ord = needOrder(st, me, r.p("orderId"));
                JsonObject item = null;
                for (JsonElement e : ord.getAsJsonArray("items")) {
                    if (s(e.getAsJsonObject(), "productId").equals(r.p("productId"))) {
                        item = e.getAsJsonObject();
                    }
                }
                if (item == null) {
                    throw new StubServer.Fail("20001", "订单中没有该商品");
                }
                if (!"4".equals(s(ord, "status"))) {
                    throw new StubServer.Fail("20001", "确认收货后才能评价");
                }
                if (item.get("evaluated").getAsBoolean()) {
                    throw new StubServer.Fail("20001", "该商品已评价");
                }
                item.addProperty("evaluated", true);
                boolean anonymous = "1".equals(r.p("isAnonymous"));
                JsonObject ev = new JsonObject();
                ev.addProperty("productId", r.p("productId"));
                ev.addProperty("nickname", anonymous ? "匿名用户" : s(me, "nickName"));
                ev.addProperty("pic", anonymous ? "" : s(me, "pic"));
                ev.addProperty("time", Store.now());
                ev.addProperty("createTime", Store.now());
                ev.addProperty("isAnonymous", anonymous ? "1" : "0");
                ev.addProperty("content", r.p("content").isEmpty() ? "好评" : r.p("content"));
                ev.addProperty("reply", "");
                ev.addProperty("evaPic", r.p("evaPic"));
                st.productEvaluations.add(ev);
                return "";
            }
        });

        // ---- cart ----
        srv.on("mall/cart/add", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject p = needProduct(st, r.p("productId"));
                int num = Math.max(1, r.intP("num", 1));
                String cate = r.p("cate");
                JsonObject line = null;
                for (JsonObject c : st.carts) {
                    if (s(c, "userId").equals(s(me, "id")) && s(c, "productId").equals(s(p, "id"))
                            && s(c, "cate").equals(cate)) {
                        line = c;
                    }
                }
                int already = line == null ? 0 : i(line, "num");
                int left = surplus(p);
                if (left <= 0) {
                    throw new StubServer.Fail("20001", "已售罄");
                }
                if (already + num > left) {
                    throw new StubServer.Fail("20001", "就剩" + left + "件了哦");
                }
                if (line == null) {
                    line = new JsonObject();
                    line.addProperty("id", st.nextId());
                    line.addProperty("userId", s(me, "id"));
                    line.addProperty("productId", s(p, "id"));
                    line.addProperty("cate", cate);
                    line.addProperty("num", 0);
                    st.carts.add(line);
                }
                line.addProperty("num", already + num);
                return "加入购物车成功";
            }
        });
        srv.on("mall/cart/list", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonArray groups = new JsonArray();
                List<String> mids = new ArrayList<String>();
                for (JsonObject c : st.carts) {
                    JsonObject p = st.product(s(c, "productId"));
                    if (s(c, "userId").equals(s(me, "id")) && p != null && !st.isZy(p) && !mids.contains(s(p, "mid"))) {
                        mids.add(s(p, "mid"));
                    }
                }
                for (String mid : mids) {
                    JsonObject shop = st.shop(mid);
                    JsonObject g = new JsonObject();
                    g.addProperty("storeName", s(shop, "storeName"));
                    g.addProperty("mid", mid);
                    g.addProperty("storePic", s(shop, "storePic"));
                    JsonArray items = new JsonArray();
                    double sum = 0;
                    for (JsonObject c : st.carts) {
                        JsonObject p = st.product(s(c, "productId"));
                        if (s(c, "userId").equals(s(me, "id")) && p != null && mid.equals(s(p, "mid")) && !st.isZy(p)) {
                            JsonObject o = new JsonObject();
                            o.addProperty("id", s(c, "id"));
                            o.addProperty("productId", s(p, "id"));
                            o.addProperty("name", s(p, "title"));
                            o.addProperty("pic", s(p, "pic"));
                            o.addProperty("num", s(c, "num"));
                            o.addProperty("price", s(p, "pref_price"));
                            o.addProperty("cate", s(c, "cate"));
                            o.addProperty("spec", s(p, "spec"));
                            items.add(o);
                            sum += d(p, "pref_price") * i(c, "num");
                        }
                    }
                    g.addProperty("storePrice", Store.money(sum));
                    g.add("productList", items);
                    groups.add(g);
                }
                return groups;
            }
        });
        srv.on("mall/cart/zyList", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonArray out = new JsonArray();
                for (JsonObject c : st.carts) {
                    JsonObject p = st.product(s(c, "productId"));
                    if (s(c, "userId").equals(s(me, "id")) && p != null && st.isZy(p)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", s(c, "id"));
                        o.addProperty("productId", s(p, "id"));
                        o.addProperty("title", s(p, "title"));
                        o.addProperty("pic", s(p, "pic"));
                        o.addProperty("num", s(c, "num"));
                        o.addProperty("pref_price", s(p, "pref_price"));
                        o.addProperty("cate", s(c, "cate"));
                        out.add(o);
                    }
                }
                return out;
            }
        });
        srv.on("mall/cart/num", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.p("token").isEmpty() ? null : r.user();
                boolean zy = "1".equals(r.p("ifZy"));
                int n = 0;
                if (me != null) {
                    for (JsonObject c : st.carts) {
                        JsonObject p = st.product(s(c, "productId"));
                        if (s(c, "userId").equals(s(me, "id")) && p != null && st.isZy(p) == zy) {
                            n += i(c, "num");
                        }
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("Num", String.valueOf(n));
                return o;
            }
        });
        srv.on("mall/cart/del", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                List<String> ids = ids(r.need("cartIds", "请选择商品"));
                Iterator<JsonObject> it = st.carts.iterator();
                while (it.hasNext()) {
                    JsonObject c = it.next();
                    if (s(c, "userId").equals(s(me, "id")) && ids.contains(s(c, "id"))) {
                        it.remove();
                    }
                }
                return "";
            }
        });

        // ---- orders ----
        StubServer.Route confirm = new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                Draft dr = draft(st, me, r.p("productIds"), r.p("productNums"), r.p("category"));
                JsonObject o = new JsonObject();
                // What the buyer pays: goods and freight ("(含运费…)" on the screen).
                o.addProperty("orderPrice", Math.round((dr.price + dr.freight) * 100) / 100.0);
                o.addProperty("storeName", s(dr.shop, "storeName"));
                o.addProperty("storePic", s(dr.shop, "storePic"));
                o.addProperty("mid", dr.mid);
                o.addProperty("freight", dr.freight);
                o.addProperty("meetAmount", s(dr.shop, "meetAmount"));
                o.add("productList", dr.lines);
                JsonObject a = r.p("addressId").isEmpty() ? null : st.address(r.p("addressId"), s(me, "id"));
                if (a == null) {
                    a = st.defaultAddress(s(me, "id"));
                }
                o.add("addressMap", a == null ? new JsonObject() : addressJson(st, a));
                return o;
            }
        };
        srv.on("mall/order/oneConfirmOrderSecond", confirm);
        srv.on("mall/order/zyOneConfirmOrder", confirm);
        srv.on("mall/order/oneAddOrderSecond", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                return placeOrder(st, r, r.p("productIds"), r.p("productNums"), false);
            }
        });
        srv.on("mall/order/zyOneAddOrder", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                return placeOrder(st, r, r.p("productIds"), r.p("productNums"), true);
            }
        });
        srv.on("mall/order/oneAddOrder", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                return placeOrder(st, r, r.p("productId"), r.p("num"), false);
            }
        });
        srv.on("mall/order/getorders", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String status = r.p("status");
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (int k = st.orders.size() - 1; k >= 0; k--) {
                    JsonObject ord = st.orders.get(k);
                    if (s(ord, "userId").equals(s(me, "id"))
                            && (status.isEmpty() || "0".equals(status) || status.equals(s(ord, "status")))) {
                        list.add(orderJson(st, ord, false));
                    }
                }
                JsonArray page = r.page(list, 20);
                if (page.size() == 0) {
                    throw new StubServer.Fail("30000", "暂无订单");
                }
                return page;
            }
        });
        srv.on("mall/order/detail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                return orderJson(st, needOrder(st, me, r.p("orderId")), true);
            }
        });
        srv.on("mall/order/updateStatus", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject ord = needOrder(st, me, r.p("orderId"));
                String to = r.need("status", "参数错误");
                String from = s(ord, "status");
                boolean ok = ("5".equals(to) && ("1".equals(from) || "2".equals(from)))
                        || ("6".equals(to) && "2".equals(from))
                        || ("7".equals(to) && ("2".equals(from) || "3".equals(from)))
                        || ("4".equals(to) && "3".equals(from));
                if (!ok) {
                    throw new StubServer.Fail("20001", "订单状态已变化，请刷新");
                }
                ord.addProperty("status", to);
                // received is final: only a received order holds a receipt time
                if ("4".equals(to)) {
                    ord.addProperty("receive_time", Store.now());
                }
                if ("5".equals(to)) {
                    restock(st, me, ord);
                }
                return "";
            }
        });
        srv.on("mall/order/del", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                st.orders.remove(needOrder(st, me, r.p("orderId")));
                return "";
            }
        });
        srv.on("mall/order/getNum", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                int eva = 0, pay = 0, in = 0, send = 0, cart = 0;
                for (JsonObject ord : st.orders) {
                    if (!s(ord, "userId").equals(s(me, "id"))) {
                        continue;
                    }
                    String status = s(ord, "status");
                    if ("1".equals(status)) {
                        pay++;
                    } else if ("2".equals(status)) {
                        send++;
                    } else if ("3".equals(status)) {
                        in++;
                    } else if ("4".equals(status)) {
                        for (JsonElement e : ord.getAsJsonArray("items")) {
                            if (!e.getAsJsonObject().get("evaluated").getAsBoolean()) {
                                eva++;
                            }
                        }
                    }
                }
                for (JsonObject c : st.carts) {
                    if (s(c, "userId").equals(s(me, "id"))) {
                        cart += i(c, "num");
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("evaluateNum", String.valueOf(eva));
                o.addProperty("cartNum", String.valueOf(cart));
                o.addProperty("waitPayOrderNum", String.valueOf(pay));
                o.addProperty("waitInOrderNum", String.valueOf(in));
                o.addProperty("sendGoodsOrderNum", String.valueOf(send));
                return o;
            }
        });
        StubServer.Route pay = new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject ord = needOrder(st, me, r.p("orderId"));
                if (!"1".equals(s(ord, "status"))) {
                    throw new StubServer.Fail("20001", "该订单无需支付");
                }
                String nonce = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
                JsonObject o = new JsonObject();
                // appid and partnerid are fixed strings. In WeChat Pay these are the IDs of a
                // registered app and merchant account.
                o.addProperty("appid", "stub-wx-app");
                o.addProperty("partnerid", "stub-partner");
                // prepayid is built from the order id here. In WeChat Pay it is issued by WeChat's
                // order-creation API.
                o.addProperty("prepayid", "prepay-" + s(ord, "orderId"));
                o.addProperty("package", "Sign=WXPay");
                o.addProperty("packageValue", "Sign=WXPay");
                o.addProperty("noncestr", nonce);
                o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // sign is a hex Java hashCode of the order id plus the nonce. WeChat Pay's sign is
                // an MD5 or HMAC-SHA256 digest over the sorted parameters and the merchant key.
                o.addProperty("sign", Integer.toHexString((s(ord, "orderId") + nonce).hashCode()));
                o.addProperty("orderId", s(ord, "orderId"));
                o.addProperty("order_sumPrice", s(ord, "order_sumPrice"));
                return o.toString();
            }
        };
        srv.on("mall/order/nowPay", pay);
        srv.on("mall/trade/pay", pay);
        // WeChat's payment notice to the merchant (only a test sends it: the pay stand-in never pays).
        srv.on("sdk/wxpay/notify", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                // The notice here is one prepayId parameter, and no signature is checked. WeChat
                // Pay's payment notice is a signed message.
                String prepayId = r.need("prepayId", "参数错误");
                for (JsonObject ord : st.orders) {
                    if (prepayId.equals("prepay-" + s(ord, "orderId")) && "1".equals(s(ord, "status"))) {
                        ord.addProperty("status", "2");
                        return "";
                    }
                }
                throw new StubServer.Fail("20001", "订单不存在");
            }
        });

        // ---- addresses ----
        StubServer.Route addressBook = new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonArray out = new JsonArray();
                for (JsonObject a : st.addresses) {
                    if (s(a, "userId").equals(s(me, "id"))) {
                        out.add(addressJson(st, a));
                    }
                }
                return out;
            }
        };
        srv.on("mall/address/list", addressBook);
        srv.on("love/address/list.do", addressBook);
        srv.on("love/address/zyList", addressBook);
        StubServer.Route manageList = new StubServer.Route() {
            public Object handle(Req r) {
                return st.fixed("manageAddresses");
            }
        };
        srv.on("mall/address/addressList", manageList);
        srv.on("mall/address/zyAddressList", manageList);
        srv.on("love/address/managerList.do", manageList);
        srv.on("mall/oneGradTreasure/getDefaultAddress", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject a = st.defaultAddress(s(me, "id"));
                return a == null ? new JsonObject() : addressJson(st, a);
            }
        });
        srv.on("mall/address/add", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String name = r.need("name", "请填写收货人");
                String mobile = r.need("mobile", "请填写手机号码");
                if (!mobile.matches("\\d{11}")) {
                    throw new StubServer.Fail("20001", "手机号码格式不正确");
                }
                String manage = r.need("manageAddressId", "请选择区/街道");
                String address = r.need("address", "请填写详细地址");
                JsonObject a = saveAddress(st, me, r.p("id"), name, mobile, address);
                a.addProperty("manageAddressId", manage);
                return s(a, "id");
            }
        });
        srv.on("love/address/add.do", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String name = r.need("name", "请填写收货人");
                String mobile = r.need("mobile", "请填写手机号码");
                if (!mobile.matches("\\d{11}")) {
                    throw new StubServer.Fail("20001", "手机号码格式不正确");
                }
                r.need("province", "请选择省");
                r.need("city", "请选择市");
                r.need("regionName", "请选择区");
                String address = r.need("address", "请填写详细地址");
                JsonObject a = saveAddress(st, me, r.p("id"), name, mobile, address);
                String[] keys = {"province", "city", "regionName", "provinceId", "cityId", "regionId"};
                for (String k : keys) {
                    a.addProperty(k, r.p(k));
                }
                return s(a, "id");
            }
        });
        srv.on("mall/address/del", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject a = st.address(r.p("id"), s(me, "id"));
                if (a == null) {
                    throw new StubServer.Fail("20001", "地址不存在");
                }
                st.addresses.remove(a);
                if ("1".equals(s(a, "isdefault"))) {
                    JsonObject next = st.defaultAddress(s(me, "id"));
                    if (next != null) {
                        next.addProperty("isdefault", "1");
                    }
                }
                return "";
            }
        });
        srv.on("love/address/setDefault.do", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject a = st.address(r.p("addressId"), s(me, "id"));
                if (a == null) {
                    throw new StubServer.Fail("20001", "地址不存在");
                }
                for (JsonObject x : st.addresses) {
                    if (s(x, "userId").equals(s(me, "id"))) {
                        x.addProperty("isdefault", x == a ? "1" : "0");
                    }
                }
                return "";
            }
        });

        // ---- express ----
        srv.on("mall/express/getExpress", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                JsonObject pk = waitingPickup(st, me);
                JsonObject o = new JsonObject();
                if (pk == null) {
                    o.addProperty("id", 0);
                    o.addProperty("status", 0);
                    o.addProperty("mid", "");
                    o.addProperty("wangwang", s(st.shop("301"), "wangwang"));
                    return o;
                }
                JsonObject a = st.address(s(pk, "addressId"), s(me, "id"));
                o.addProperty("id", i(pk, "id"));
                o.addProperty("status", i(pk, "status"));
                o.addProperty("address", a == null ? "" : addressText(st, a));
                o.addProperty("createDate", s(pk, "createDate"));
                o.addProperty("mid", "301");
                o.addProperty("mobile", a == null ? s(me, "mobile") : s(a, "mobile"));
                o.addProperty("sendUser", s(pk, "sendUser"));
                o.addProperty("uid", s(me, "id"));
                o.addProperty("addressId", s(pk, "addressId"));
                o.addProperty("wangwang", s(st.shop("301"), "wangwang"));
                return o;
            }
        });
        srv.on("mall/express/expressEventAdd", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                if (waitingPickup(st, me) != null) {
                    throw new StubServer.Fail("20001", "您已预约取件，请等待取件员上门");
                }
                JsonObject a = st.address(r.p("addressId"), s(me, "id"));
                if (a == null) {
                    throw new StubServer.Fail("20001", "您还没有选择地址");
                }
                int id = 8000;
                for (JsonObject pk : st.pickups) {
                    id = Math.max(id, i(pk, "id"));
                }
                JsonObject pk = new JsonObject();
                pk.addProperty("id", id + 1);
                pk.addProperty("userId", s(me, "id"));
                pk.addProperty("addressId", s(a, "id"));
                pk.addProperty("status", 0);
                pk.addProperty("createDate", Store.now());
                pk.addProperty("sendUser", "取件员小王");
                st.pickups.add(pk);
                return String.valueOf(id + 1);
            }
        });
        srv.on("mall/express/getUserExpressList", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (int k = st.shipments.size() - 1; k >= 0; k--) {
                    JsonObject sh = st.shipments.get(k);
                    if (s(sh, "userId").equals(s(me, "id"))) {
                        JsonObject o = new JsonObject();
                        String[] keys = {"id", "expressEventId", "expressCompanyId", "waybillNum", "createDate", "time"};
                        for (String key : keys) {
                            o.addProperty(key, s(sh, key));
                        }
                        o.addProperty("expressName", st.expressName(s(sh, "expressCompanyId")));
                        list.add(o);
                    }
                }
                return r.page(list, 10);
            }
        });
        srv.on("mall/express/delExpress", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject me = r.user();
                String id = r.need("id", "参数错误");
                for (JsonObject sh : st.shipments) {
                    if (s(sh, "id").equals(id) && s(sh, "userId").equals(s(me, "id"))) {
                        st.shipments.remove(sh);
                        return "";
                    }
                }
                for (JsonObject pk : st.pickups) {
                    if (s(pk, "id").equals(id) && s(pk, "userId").equals(s(me, "id"))) {
                        st.pickups.remove(pk);
                        return "";
                    }
                }
                throw new StubServer.Fail("20001", "快件不存在");
            }
        });
        srv.on("mall/express/info", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                String number = r.need("expressNumber", "暂无物流信息");
                String company = r.p("expressId");
                JsonObject o = new JsonObject();
                o.addProperty("expressId", number);
                for (JsonObject sh : st.shipments) {
                    if (s(sh, "waybillNum").equals(number)) {
                        o.addProperty("state", s(sh, "state"));
                        o.addProperty("expressName", st.expressName(s(sh, "expressCompanyId")));
                        o.add("data", sh.get("trace").deepCopy());
                        return o;
                    }
                }
                String from = null;
                String received = "";
                String state = "0";
                for (JsonObject ord : st.orders) {
                    if (s(ord, "logisticsId").equals(number)) {
                        from = s(ord, "add_time");
                        // an order's own shipment: on its way until the order is received
                        state = "4".equals(s(ord, "status")) ? "3" : "2";
                        received = s(ord, "receive_time");
                        if (company.isEmpty()) {
                            company = s(ord, "expresscompanyid");
                        }
                    }
                }
                if (from == null) {
                    // no shipment and no order holds this number
                    throw new StubServer.Fail("20001", "暂无物流信息");
                }
                o.addProperty("state", state);
                o.addProperty("expressName", st.expressName(company));
                JsonArray data = new JsonArray();
                if (!received.isEmpty()) {
                    data.add(trace("快件已签收", received));
                }
                data.add(trace(st.expressName(company) + "已收件", from));
                o.add("data", data);
                return o;
            }
        });
    }

    // ---- products ----

    static int surplus(JsonObject p) {
        return Math.max(0, i(p, "num") - i(p, "sale_num"));
    }

    static JsonObject listItem(Store st, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id"));
        o.addProperty("img", s(p, "pic"));
        o.addProperty("title", s(p, "title"));
        o.addProperty("price", s(p, "price"));
        o.addProperty("pref_price", s(p, "pref_price"));
        o.addProperty("spec", s(p, "spec"));
        o.addProperty("num", s(p, "num"));
        o.addProperty("sale_num", s(p, "sale_num"));
        o.addProperty("surplus_num", String.valueOf(surplus(p)));
        o.addProperty("ship_address", s(p, "ship_address"));
        o.addProperty("meetAmount", s(st.shop(s(p, "mid")), "meetAmount"));
        o.addProperty("type", s(p, "type"));
        o.addProperty("categoryId", s(p, "categoryId"));
        return o;
    }

    /** Products filtered by type / categoryId / title and sorted by px; as list items. */
    static List<JsonObject> productList(Store st, String type, String categoryId, String title, final String px) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : st.products) {
            // the card carousel (type 0) also carries the points goods: the app asks the same for
            // its flash-sale cards and its 积分 cards; each good's own type decides how it is paid
            boolean carousel = "0".equals(type) && "4".equals(s(p, "type"));
            if (!type.isEmpty() && !type.equals(s(p, "type")) && !carousel) {
                continue;
            }
            if (!categoryId.isEmpty() && !categoryId.equals(s(p, "categoryId"))) {
                continue;
            }
            if (!title.isEmpty() && !s(p, "title").contains(title)) {
                continue;
            }
            found.add(p);
        }
        final boolean priceDescOn2 = type.isEmpty() || "2".equals(type);
        Collections.sort(found, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                if ("1".equals(px)) {
                    return i(b, "sale_num") - i(a, "sale_num");
                }
                if ("3".equals(px)) {
                    return Double.compare(d(a, "pref_price"), d(b, "pref_price"));
                }
                if ("4".equals(px) || ("2".equals(px) && priceDescOn2)) {
                    return Double.compare(d(b, "pref_price"), d(a, "pref_price"));
                }
                return 0;
            }
        });
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : found) {
            out.add(listItem(st, p));
        }
        return out;
    }

    static JsonObject needProduct(Store st, String id) throws StubServer.Fail {
        JsonObject p = st.product(id);
        if (p == null) {
            throw new StubServer.Fail("20001", "商品不存在");
        }
        return p;
    }

    static JsonObject detail(Store st, JsonObject p) {
        JsonObject shop = st.shop(s(p, "mid"));
        JsonObject prod = new JsonObject();
        String[] keys = {"id", "type", "mid", "title", "spec", "num", "sale_num", "content", "jxBeans", "ship_address"};
        for (String k : keys) {
            prod.addProperty(k, s(p, k));
        }
        prod.addProperty("price", d(p, "price"));
        prod.addProperty("pref_price", d(p, "pref_price"));
        prod.addProperty("pic", s(p, "pic"));
        prod.addProperty("add_time", "2017-03-01 00:00:00");
        prod.addProperty("areaState", "1");
        prod.addProperty("status", "1");
        int num = Math.max(1, i(p, "num"));
        prod.addProperty("sale_percent", String.valueOf(i(p, "sale_num") * 100 / num));
        prod.addProperty("surplus_num", String.valueOf(surplus(p)));
        prod.addProperty("storeName", s(shop, "storeName"));
        prod.addProperty("storePic", s(shop, "storePic"));
        prod.addProperty("meetAmount", s(shop, "meetAmount"));
        prod.addProperty("wangwang", s(shop, "wangwang"));
        prod.addProperty("serverTel", s(shop, "serverTel"));
        JsonObject o = new JsonObject();
        o.add("product", prod);
        JsonArray main = new JsonArray();
        JsonObject first = new JsonObject();
        first.addProperty("pic", s(p, "pic"));
        main.add(first);
        JsonArray pics = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("pics")) {
            JsonObject x = new JsonObject();
            x.addProperty("pic", e.getAsString());
            x.addProperty("description", s(p, "title"));
            pics.add(x);
            JsonObject m = new JsonObject();
            m.addProperty("pic", e.getAsString());
            main.add(m);
        }
        o.add("picMainList", main);
        o.add("picList", pics);
        JsonArray cats = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            c.addProperty("categoryName", e.getAsString());
            cats.add(c);
        }
        o.add("categoryList", cats);
        JsonArray evals = new JsonArray();
        for (int k = st.productEvaluations.size() - 1; k >= 0; k--) {
            if (s(st.productEvaluations.get(k), "productId").equals(s(p, "id"))) {
                evals.add(st.productEvaluations.get(k));
            }
        }
        o.add("evaluateList", evals);
        return o;
    }

    /** cdgPicList / cdgPicListNew: tiles carry num = products in the category (1 → productId opens directly). */
    static JsonObject banners(Store st) {
        JsonObject o = new JsonObject();
        JsonArray typeList = st.fixed("homeTypeList").getAsJsonArray();
        for (JsonElement g : typeList) {
            tiles(st, g.getAsJsonObject().getAsJsonArray("towTypelist"));
        }
        o.add("typeList", typeList);
        JsonArray zy = st.fixed("zyTypeList").getAsJsonArray();
        tiles(st, zy);
        for (JsonElement g : zy) {
            tiles(st, g.getAsJsonObject().getAsJsonArray("towTypelist"));
        }
        o.add("zyTypeList", zy);
        JsonArray zyBanner = st.fixed("zyBannerPic").getAsJsonArray();
        tiles(st, zyBanner);
        o.add("zyBannerPic", zyBanner);
        o.add("bannerPic", st.fixed("bannerPic"));
        JsonArray videos = new JsonArray();
        for (JsonObject tv : st.tvPlans) {
            JsonObject v = new JsonObject();
            v.addProperty("id", s(tv, "tvPlanId"));
            v.addProperty("tvPlanId", s(tv, "tvPlanId"));
            v.addProperty("title", s(tv, "title"));
            v.addProperty("pic", s(tv, "pic"));
            v.addProperty("productId", s(tv, "productId"));
            videos.add(v);
        }
        o.add("videoList", videos);
        return o;
    }

    private static void tiles(Store st, JsonArray tiles) {
        for (JsonElement e : tiles) {
            JsonObject t = e.getAsJsonObject();
            int n = 0;
            String first = "";
            for (JsonObject p : st.products) {
                if (s(p, "categoryId").equals(s(t, "id"))) {
                    if (n == 0) {
                        first = s(p, "id");
                    }
                    n++;
                }
            }
            if (!t.has("num")) {
                t.addProperty("num", n);
            }
            t.addProperty("productId", first);
        }
    }

    // ---- orders ----

    /** The lines, price and freight of an order being confirmed or placed. */
    static class Draft {
        JsonArray lines = new JsonArray();
        List<JsonObject> products = new ArrayList<JsonObject>();
        List<Integer> nums = new ArrayList<Integer>();
        List<String> cates = new ArrayList<String>();
        double price;
        double freight;
        String mid = "";
        JsonObject shop;
        boolean points;
    }

    static Draft draft(Store st, JsonObject me, String productIds, String productNums, String category)
            throws StubServer.Fail {
        List<String> ids = ids(productIds);
        List<String> nums = ids(productNums);
        String[] cates = category.split(",", -1);
        if (ids.isEmpty()) {
            throw new StubServer.Fail("20001", "请选择商品");
        }
        Draft dr = new Draft();
        double maxFreight = 0;
        for (int k = 0; k < ids.size(); k++) {
            JsonObject p = needProduct(st, ids.get(k));
            int n = 1;
            try {
                n = Integer.parseInt(k < nums.size() ? nums.get(k) : "1");
            } catch (NumberFormatException e) {
                // keep 1
            }
            if (n < 1) {
                throw new StubServer.Fail("20001", "数量不能小于1");
            }
            int left = surplus(p);
            if (left <= 0) {
                throw new StubServer.Fail("20001", s(p, "title") + " 已售罄");
            }
            if (n > left) {
                throw new StubServer.Fail("20001", "就剩" + left + "件了哦");
            }
            String cate = cates.length == 0 ? "" : cates[Math.min(k, cates.length - 1)];
            if (dr.mid.isEmpty()) {
                dr.mid = s(p, "mid");
            }
            dr.points |= "4".equals(s(p, "type"));
            dr.products.add(p);
            dr.nums.add(n);
            dr.cates.add(cate);
            dr.price += d(p, "pref_price") * n;
            maxFreight = Math.max(maxFreight, d(p, "freight"));
            JsonObject line = new JsonObject();
            line.addProperty("id", s(p, "id"));
            line.addProperty("productId", s(p, "id"));
            line.addProperty("title", s(p, "title"));
            line.addProperty("pic", s(p, "pic"));
            line.addProperty("num", String.valueOf(n));
            line.addProperty("pref_price", d(p, "pref_price"));
            line.addProperty("price", d(p, "price"));
            line.addProperty("oneFreight", 0);
            line.addProperty("productFreight", d(p, "freight"));
            line.addProperty("category", cate);
            line.addProperty("spec", s(p, "spec"));
            dr.lines.add(line);
        }
        dr.shop = st.shop(dr.mid);
        double meet = d(dr.shop, "meetAmount");
        boolean free = dr.points || dr.price >= meet;
        // 自营: freight per piece (oneFreight × num on each line); market: the order pays the
        // dearest product's freight once, shown on that line. Both free from meetAmount on.
        boolean carried = false;
        for (int k = 0; k < dr.products.size(); k++) {
            JsonObject p = dr.products.get(k);
            JsonObject line = dr.lines.get(k).getAsJsonObject();
            double lineFreight = 0;
            if (!free && st.isZy(p)) {
                line.addProperty("oneFreight", d(p, "freight"));
                lineFreight = d(p, "freight") * dr.nums.get(k);
            } else if (!free && !carried && d(p, "freight") == maxFreight) {
                lineFreight = maxFreight;
                carried = true;
            }
            line.addProperty("productFreight", lineFreight);
            dr.freight += lineFreight;
        }
        dr.freight = Math.round(dr.freight * 100) / 100.0;
        dr.price = Math.round(dr.price * 100) / 100.0;
        return dr;
    }

    static Object placeOrder(Store st, Req r, String productIds, String productNums, boolean zy) throws StubServer.Fail {
        JsonObject me = r.user();
        Draft dr = draft(st, me, productIds, productNums, r.p("category"));
        JsonObject a = st.address(r.p("addressId"), s(me, "id"));
        if (a == null) {
            throw new StubServer.Fail("20001", "您还没有选择地址");
        }
        if (dr.points) {
            int cost = (int) Math.round(dr.price);
            if (i(me, "peachNum") < cost) {
                throw new StubServer.Fail("20001", "您的积分不够了哦");
            }
            st.addPoints(me, -cost);
        }
        JsonObject ord = new JsonObject();
        ord.addProperty("orderId", new SimpleDateFormat("yyyyMMdd").format(new Date()) + st.nextId());
        ord.addProperty("userId", s(me, "id"));
        ord.addProperty("mid", dr.mid);
        if (dr.points) {
            ord.addProperty("type", "4");
            ord.addProperty("status", "2");
            ord.addProperty("supportmethod", "积分兑换");
        } else if (zy) {
            ord.addProperty("type", "2");
            ord.addProperty("status", "1");
            ord.addProperty("supportmethod", "在线支付");
        } else {
            ord.addProperty("type", "0");
            ord.addProperty("status", "2");
            ord.addProperty("supportmethod", "货到付款");
        }
        ord.addProperty("add_time", Store.now());
        ord.addProperty("addressId", s(a, "id"));
        ord.addProperty("note", r.p("note"));
        ord.addProperty("logisticsId", "");
        ord.addProperty("expresscompanyid", "");
        ord.addProperty("freight", Store.money(dr.freight));
        JsonArray items = new JsonArray();
        for (int k = 0; k < dr.products.size(); k++) {
            JsonObject p = dr.products.get(k);
            JsonObject it = new JsonObject();
            it.addProperty("productId", s(p, "id"));
            it.addProperty("quantity", dr.nums.get(k));
            it.addProperty("price", d(p, "pref_price"));
            it.addProperty("category", dr.cates.get(k));
            it.addProperty("evaluated", false);
            items.add(it);
            p.addProperty("sale_num", i(p, "sale_num") + dr.nums.get(k));
        }
        ord.add("items", items);
        st.orders.add(ord);
        if ("1".equals(r.p("ifCart"))) {
            st.carts.removeAll(cartLines(st, me, dr));
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", s(ord, "orderId"));
        return o;
    }

    /** The user's cart lines being bought: those with a drafted line's product and category. */
    static List<JsonObject> cartLines(Store st, JsonObject me, Draft dr) {
        List<JsonObject> lines = new ArrayList<JsonObject>();
        for (int k = 0; k < dr.products.size(); k++) {
            for (JsonObject c : st.carts) {
                if (s(c, "userId").equals(s(me, "id")) && s(c, "productId").equals(s(dr.products.get(k), "id"))
                        && s(c, "cate").equals(dr.cates.get(k))) {
                    lines.add(c);
                }
            }
        }
        return lines;
    }

    static JsonObject needOrder(Store st, JsonObject me, String orderId) throws StubServer.Fail {
        for (JsonObject ord : st.orders) {
            if (s(ord, "orderId").equals(orderId) && s(ord, "userId").equals(s(me, "id"))) {
                return ord;
            }
        }
        throw new StubServer.Fail("20001", "订单不存在");
    }

    private static void restock(Store st, JsonObject me, JsonObject ord) {
        for (JsonElement e : ord.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = st.product(s(it, "productId"));
            if (p != null) {
                p.addProperty("sale_num", Math.max(0, i(p, "sale_num") - i(it, "quantity")));
            }
        }
        if ("4".equals(s(ord, "type"))) {
            double paid = 0;
            for (JsonElement e : ord.getAsJsonArray("items")) {
                paid += d(e.getAsJsonObject(), "price") * i(e.getAsJsonObject(), "quantity");
            }
            st.addPoints(me, (int) Math.round(paid));
        }
    }

    static JsonObject orderJson(Store st, JsonObject ord, boolean detail) {
        JsonObject shop = st.shop(s(ord, "mid"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(ord, "orderId"));
        o.addProperty("orderId", s(ord, "orderId"));
        o.addProperty("status", s(ord, "status"));
        o.addProperty("type", i(ord, "type"));
        o.addProperty("supportmethod", s(ord, "supportmethod"));
        o.addProperty("storeName", s(shop, "storeName"));
        o.addProperty("storePic", s(shop, "storePic"));
        o.addProperty("wangwang", s(shop, "wangwang"));
        o.addProperty("mid", s(ord, "mid"));
        o.addProperty("uid", s(ord, "userId"));
        o.addProperty("logisticsId", s(ord, "logisticsId"));
        o.addProperty("expresscompanyid", s(ord, "expresscompanyid"));
        o.addProperty("express_company_id", s(ord, "expresscompanyid"));
        o.addProperty("add_time", s(ord, "add_time"));
        o.addProperty("note", s(ord, "note"));
        o.addProperty("freight", s(ord, "freight"));
        double goods = 0;
        int all = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : ord.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = st.product(s(it, "productId"));
            goods += d(it, "price") * i(it, "quantity");
            all += i(it, "quantity");
            JsonObject l = new JsonObject();
            l.addProperty("productId", s(it, "productId"));
            l.addProperty("img", s(p, "pic"));
            l.addProperty("pic", s(p, "pic"));
            l.addProperty("title", s(p, "title"));
            l.addProperty("price", d(it, "price"));
            l.addProperty("quantity", s(it, "quantity"));
            l.addProperty("category", s(it, "category"));
            lines.add(l);
        }
        o.addProperty("goods_sumPrice", Store.money(goods));
        o.addProperty("order_sumPrice", Store.money(goods + d(ord, "freight")));
        o.addProperty("allNum", String.valueOf(all));
        o.add("detailList", lines);
        if (detail) {
            JsonObject a = st.address(s(ord, "addressId"), s(ord, "userId"));
            o.addProperty("addressId", s(ord, "addressId"));
            o.addProperty("userName", s(a, "name"));
            o.addProperty("mobile", s(a, "mobile"));
            o.addProperty("address", a == null ? "" : addressText(st, a));
            o.add("orderDetailList", lines.deepCopy());
        }
        return o;
    }

    // ---- addresses ----

    static JsonObject saveAddress(Store st, JsonObject me, String id, String name, String mobile, String address) {
        JsonObject a = id.isEmpty() ? null : st.address(id, s(me, "id"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", st.nextId());
            a.addProperty("userId", s(me, "id"));
            a.addProperty("isdefault", st.defaultAddress(s(me, "id")) == null ? "1" : "0");
            a.addProperty("add_time", Store.now());
            st.addresses.add(a);
        }
        a.addProperty("name", name);
        a.addProperty("mobile", mobile);
        a.addProperty("address", address);
        return a;
    }

    /** The address as it was entered: a market one's district part and detail, else region and detail. */
    static String addressText(Store st, JsonObject a) {
        String manage = st.manageAddressText(s(a, "manageAddressId"));
        if (!manage.isEmpty()) {
            return manage + " " + s(a, "address");
        }
        return s(a, "province") + s(a, "city") + s(a, "regionName") + s(a, "address");
    }

    static JsonObject addressJson(Store st, JsonObject a) {
        JsonObject o = new JsonObject();
        String[] keys = {"id", "name", "mobile", "address", "manageAddressId", "province", "provinceId", "city",
                "cityId", "regionName", "regionId", "isdefault", "add_time"};
        for (String k : keys) {
            o.addProperty(k, s(a, k));
        }
        if (s(o, "isdefault").isEmpty()) {
            o.addProperty("isdefault", "0");
        }
        o.addProperty("managerAddressId", s(a, "manageAddressId"));
        o.addProperty("prentAddress", st.manageAddressText(s(a, "manageAddressId")));
        o.addProperty("mid", s(a, "userId"));
        o.addProperty("uid", s(a, "userId"));
        o.addProperty("type", "1");
        o.addProperty("receiptgoodsTime", "");
        return o;
    }

    // ---- express ----

    private static JsonObject waitingPickup(Store st, JsonObject me) {
        for (JsonObject pk : st.pickups) {
            if (s(pk, "userId").equals(s(me, "id")) && i(pk, "status") == 0) {
                return pk;
            }
        }
        return null;
    }

    private static JsonObject trace(String context, String time) {
        JsonObject t = new JsonObject();
        t.addProperty("context", context);
        t.addProperty("time", time);
        return t;
    }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<String>();
        for (String x : csv.split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }
}

// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static hongbao.stubserver.Req.esc;
import static hongbao.stubserver.Store.i;
import static hongbao.stubserver.Store.s;

/** URL-only pages (WebView / share links) as small HTML built from stored items, placeholder PNGs, uploads and the APK. */
class Pages {

    static void register(final StubServer srv) {
        final Store st = srv.store();

        srv.on("mall/tvPlan/playTvPlan", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject tv = tvPlan(st, r.p("id"));
                tv.addProperty("playCount", i(tv, "playCount") + 1);
                return StubServer.Raw.html(s(tv, "title"), "<img src=\"" + esc(s(tv, "pic")) + "\" width=\"100%\">"
                        + "<p>" + esc(s(tv, "content")) + "</p><p>播放 " + i(tv, "playCount") + " 次</p>");
            }
        });
        srv.on("mall/tvPlan/playTvPlanToShare", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject tv = tvPlan(st, r.p("id"));
                return StubServer.Raw.html(s(tv, "title"), "<img src=\"" + esc(s(tv, "pic")) + "\" width=\"100%\">"
                        + "<p>" + esc(s(tv, "content")) + "</p><p>吃喝玩乐找甩啦</p>");
            }
        });
        srv.on("im/public/topicDetail", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                for (JsonObject t : st.topics) {
                    if (s(t, "id").equals(r.p("id"))) {
                        t.addProperty("readnum", i(t, "readnum") + 1);
                        return StubServer.Raw.html(s(t, "title"), "<p>" + esc(s(t, "source")) + " "
                                + esc(s(t, "publishDate")) + " 阅读 " + i(t, "readnum") + "</p><img src=\""
                                + esc(s(t, "pic")) + "\" width=\"100%\"><p>" + esc(s(t, "content")) + "</p>");
                    }
                }
                throw new StubServer.Fail("20001", "文章不存在");
            }
        });
        srv.on("mall/oneGradTreasure/toUserXy", new StubServer.Route() {
            public Object handle(Req r) {
                return StubServer.Raw.html("积分夺宝用户协议", "<p>每次参与按期扣除相应积分；人次满后随机抽取一个参与号码作为揭晓号码。</p>"
                        + "<p>积分一经使用不予退还。</p>");
            }
        });
        srv.on("mall/oneGradTreasure/toHelp", new StubServer.Route() {
            public Object handle(Req r) {
                StringBuilder b = new StringBuilder("<p>选择商品，确定参与次数即可抢宝。</p><ul>");
                for (JsonObject t : st.treasures) {
                    b.append("<li>").append(esc(s(t, "title"))).append("：").append(i(t, "peachNum"))
                            .append("积分/次，总需").append(i(t, "joinNum")).append("人次</li>");
                }
                return StubServer.Raw.html("积分夺宝帮助", b.append("</ul>").toString());
            }
        });
        srv.on("mall/oneGradTreasure/toShareActivity", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject t = LifeApi.needTreasure(st, r.p("id"));
                return StubServer.Raw.html(s(t, "title"), "<img src=\"" + esc(s(t, "pic")) + "\" width=\"100%\"><p>第"
                        + esc(s(t, "period")) + "期，已参与" + LifeApi.yet(st, t, null) + "/" + i(t, "joinNum") + "人次</p>");
            }
        });
        srv.on("mall/product/fbH5", new StubServer.Route() {
            public Object handle(Req r) {
                return StubServer.Raw.html("关于积分", "<p>每日签到送" + st.seed.get("signPoints").getAsInt() + "积分。</p>"
                        + "<p>发碰碰球：自己写扣除5个积分，模板扣除1个积分。</p><p>积分可用于积分兑换和积分夺宝。</p>");
            }
        });
        StubServer.Route productPage = new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                JsonObject p = ShopApi.needProduct(st, r.p("productId"));
                return StubServer.Raw.html(s(p, "title"), "<img src=\"" + esc(s(p, "pic")) + "\" width=\"100%\"><p>￥"
                        + esc(s(p, "pref_price")) + " <s>￥" + esc(s(p, "price")) + "</s></p><p>" + esc(s(p, "content"))
                        + "</p><p>" + esc(s(st.shop(s(p, "mid")), "storeName")) + "</p>");
            }
        };
        srv.on("mall/product/share", productPage);
        srv.on("mall/managerGoodUser/zyShare", productPage);
        srv.on("im/adlife/share", new StubServer.Route() {
            public Object handle(Req r) throws StubServer.Fail {
                for (JsonObject a : st.adlifes) {
                    if (s(a, "id").equals(r.p("id")) || s(a, "uid").equals(r.p("id"))) {
                        return StubServer.Raw.html(s(a, "title"), "<img src=\"" + esc(s(a, "pic")) + "\" width=\"100%\"><p>"
                                + esc(s(a, "content")) + "</p><p>电话：" + esc(s(a, "phone")) + "</p>");
                    }
                }
                throw new StubServer.Fail("20001", "信息不存在");
            }
        });
        srv.on("im/download/index.html", new StubServer.Route() {
            public Object handle(Req r) {
                return StubServer.Raw.html("下载甩啦", "<p><a href=\"" + esc(r.base()) + "download/hongbao.apk\">下载安卓版</a></p>");
            }
        });
        srv.on("flash/product/bmsH5.do", new StubServer.Route() {
            public Object handle(Req r) {
                StringBuilder b = new StringBuilder("<ul>");
                for (JsonObject p : st.products) {
                    if ("0".equals(s(p, "type"))) {
                        b.append("<li>").append(esc(s(p, "title"))).append(" ￥").append(esc(s(p, "pref_price"))).append("</li>");
                    }
                }
                return StubServer.Raw.html("限时抢购", b.append("</ul>").toString());
            }
        });
        srv.on("flash/oneGradTreasure/oneH5.do", new StubServer.Route() {
            public Object handle(Req r) {
                StringBuilder b = new StringBuilder("<ul>");
                for (JsonObject t : st.treasures) {
                    b.append("<li>").append(esc(s(t, "title"))).append(" 第").append(esc(s(t, "period"))).append("期</li>");
                }
                return StubServer.Raw.html("积分夺宝", b.append("</ul>").toString());
            }
        });
        srv.on("download/*", new StubServer.Route() {
            public Object handle(Req r) {
                return new StubServer.Raw(200, "application/vnd.android.package-archive", apk());
            }
        });
        srv.on("images/*", new StubServer.Route() {
            public Object handle(Req r) {
                for (Map.Entry<String, byte[]> e : st.uploads.entrySet()) {
                    if (r.path.endsWith(e.getKey())) {
                        return new StubServer.Raw(200, "image/jpeg", e.getValue());
                    }
                }
                return new StubServer.Raw(200, "image/png", png(r.path.hashCode()));
            }
        });
    }

    private static JsonObject tvPlan(Store st, String id) throws StubServer.Fail {
        for (JsonObject tv : st.tvPlans) {
            if (s(tv, "tvPlanId").equals(id)) {
                return tv;
            }
        }
        throw new StubServer.Fail("20001", "视频不存在");
    }

    /** A 64×64 solid-colour PNG; the colour comes from the seed. */
    static byte[] png(int seed) {
        int w = 64, h = 64;
        int rgb = 0x404040 | (seed & 0xBFBFBF);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            int n = def.deflate(buf);
            z.write(buf, 0, n);
        }
        def.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", z.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("US-ASCII");
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A tiny zip standing in for the update APK. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            // a fixed time, so that every download is the same file
            ZipEntry entry = new ZipEntry("AndroidManifest.xml");
            entry.setTime(0);
            zip.putNextEntry(entry);
            // The download is a zip that holds a single plain-text AndroidManifest.xml. An Android
            // package needs a compiled binary manifest, code and a signing block before Android
            // will install it.
            zip.write("stub".getBytes("US-ASCII"));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

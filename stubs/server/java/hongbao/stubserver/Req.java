// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One request to the stand-in server: method, path, merged query + form params, raw body. */
class Req {

    final StubServer server;
    final String method;
    final String path;
    final byte[] body;
    final Map<String, String> params = new HashMap<String, String>();

    Req(StubServer server, String method, String path, String rawQuery, byte[] body, String contentType) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.body = body;
        parse(rawQuery);
        if (body.length > 0 && contentType != null && contentType.toLowerCase().contains("x-www-form-urlencoded")) {
            parse(new String(body, StubServer.UTF8));
        }
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Param value, trimmed; missing, "null" → "". */
    String p(String name) {
        String v = params.get(name);
        if (v == null || "null".equals(v)) {
            return "";
        }
        return v.trim();
    }

    /** Param that must be present and non-empty, else error 20001 with the message. */
    String need(String name, String message) throws StubServer.Fail {
        String v = p(name);
        if (v.isEmpty()) {
            throw new StubServer.Fail("20001", message);
        }
        return v;
    }

    int intP(String name, int def) {
        try {
            return Integer.parseInt(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user of the token param; 70000 when missing, 80000 when unknown (ended or expired). */
    JsonObject user() throws StubServer.Fail {
        if (p("token").isEmpty()) {
            throw new StubServer.Fail("70000", "请先登录");
        }
        JsonObject u = userOrNull();
        if (u == null) {
            throw new StubServer.Fail("80000", "登录已失效，请重新登录");
        }
        return u;
    }

    /** The user of the token param, or null. */
    JsonObject userOrNull() {
        String t = p("token");
        if (t.isEmpty()) {
            return null;
        }
        return server.store().userByToken(t);
    }

    /** Server base URL with trailing slash. */
    String base() {
        return server.url();
    }

    /** The page of items for pageNumber (1-based) / pageSize params. */
    JsonArray page(List<JsonObject> all, int defSize) {
        int size = intP("pageSize", defSize);
        if (size <= 0) {
            size = defSize;
        }
        int num = Math.max(1, intP("pageNumber", 1));
        JsonArray out = new JsonArray();
        for (int i = (num - 1) * size; i < all.size() && i < num * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

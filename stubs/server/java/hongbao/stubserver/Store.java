// Stand-in for the app's backend (not the real server): part of the small server in stubs/server.
package hongbao.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the stand-in server, loaded from the seed file. Entities are kept as Gson
 * JsonObjects; callers hold the Store's monitor while they read or change it.
 */
class Store {

    JsonObject seed;
    List<JsonObject> users, products, productEvaluations, adlifes, adlifeEvals, letters, treasures,
            treasureJoins, tvPlans, topics, addresses, shipments, pickups, orders, fwyx, carts, imMessages;
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> nonces = new HashMap<String, String>();
    final Map<String, String> codeSigns = new HashMap<String, String>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Set<String> uploadTokens = new HashSet<String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** userId → signed dates "yyyy-MM-dd". */
    final Map<String, Set<String>> signs = new HashMap<String, Set<String>>();
    final Random random = new Random();
    private int seq;

    /** Server base URL, e.g. "http://127.0.0.1:PORT/"; relative seed pictures are served under it. */
    final String base;

    Store(String base) {
        this.base = base;
        load();
    }

    /** (Re)loads every collection from the seed file and clears sessions. */
    void load() {
        try {
            InputStream in = Store.class.getResourceAsStream("/hongbao/stubserver/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed.json not on the class path");
            }
            Reader reader = new InputStreamReader(in, StubServer.UTF8);
            seed = JsonParser.parseReader(reader).getAsJsonObject();
            reader.close();
            absolutePictures(seed);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        users = list("users");
        products = list("products");
        productEvaluations = list("productEvaluations");
        adlifes = list("adlifes");
        adlifeEvals = list("adlifeEvals");
        letters = list("letters");
        treasures = list("treasures");
        treasureJoins = list("treasureJoins");
        tvPlans = list("tvPlans");
        topics = list("topics");
        addresses = list("addresses");
        shipments = list("shipments");
        pickups = list("pickups");
        orders = list("orders");
        fwyx = list("fwyx");
        carts = new ArrayList<JsonObject>();
        imMessages = new ArrayList<JsonObject>();
        tokens.clear();
        nonces.clear();
        codeSigns.clear();
        smsCodes.clear();
        uploadTokens.clear();
        uploads.clear();
        signs.clear();
        seq = 10000;
    }

    /** Rewrites relative picture paths ("dir/x.png") in the seed to base + "images/" + path. */
    private void absolutePictures(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : new ArrayList<Map.Entry<String, JsonElement>>(o.entrySet())) {
                JsonElement v = en.getValue();
                if (isPicture(v)) {
                    o.addProperty(en.getKey(), base + "images/" + v.getAsString());
                } else {
                    absolutePictures(v);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                if (isPicture(a.get(k))) {
                    a.set(k, new com.google.gson.JsonPrimitive(base + "images/" + a.get(k).getAsString()));
                } else {
                    absolutePictures(a.get(k));
                }
            }
        }
    }

    private static boolean isPicture(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                && v.getAsString().matches("[A-Za-z0-9_/.-]+\\.(png|jpg)");
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonElement e = seed.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** A copy of a static seed element (object or array). */
    JsonElement fixed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonObject() : e.deepCopy();
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    // ---- users and sessions ----

    JsonObject userById(String id) {
        for (JsonObject u : users) {
            if (s(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (s(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByAccountId(String accountId) {
        if (accountId == null || accountId.isEmpty()) {
            return null;
        }
        for (JsonObject u : users) {
            if (s(u, "accountId").equals(accountId)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, s(u, "id"));
        return t;
    }

    void addPoints(JsonObject u, int delta) {
        u.addProperty("peachNum", i(u, "peachNum") + delta);
    }

    // ---- shop lookups ----

    JsonObject product(String id) {
        for (JsonObject p : products) {
            if (s(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    JsonObject shop(String mid) {
        JsonElement stores = seed.get("stores");
        if (stores != null && stores.getAsJsonObject().has(mid)) {
            return stores.getAsJsonObject().getAsJsonObject(mid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("storeName", "");
        o.addProperty("storePic", "");
        o.addProperty("meetAmount", "0");
        o.addProperty("wangwang", "");
        o.addProperty("serverTel", "");
        return o;
    }

    boolean isZy(JsonObject product) {
        return "3".equals(s(product, "type"));
    }

    JsonObject address(String id, String userId) {
        for (JsonObject a : addresses) {
            if (s(a, "id").equals(id) && s(a, "userId").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    JsonObject defaultAddress(String userId) {
        JsonObject first = null;
        for (JsonObject a : addresses) {
            if (s(a, "userId").equals(userId)) {
                if ("1".equals(s(a, "isdefault"))) {
                    return a;
                }
                if (first == null) {
                    first = a;
                }
            }
        }
        return first;
    }

    String manageAddressText(String id) {
        for (JsonElement e : seed.getAsJsonArray("manageAddresses")) {
            if (s(e.getAsJsonObject(), "id").equals(id)) {
                return s(e.getAsJsonObject(), "address");
            }
        }
        return "";
    }

    String expressName(String companyId) {
        for (JsonElement e : seed.getAsJsonArray("expressCompanies")) {
            if (s(e.getAsJsonObject(), "id").equals(companyId)) {
                return s(e.getAsJsonObject(), "name");
            }
        }
        return "快递";
    }

    // ---- IM ----

    void imSend(String from, String to, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("from", from);
        m.addProperty("to", to);
        m.addProperty("content", content);
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("read", false);
        imMessages.add(m);
    }

    // ---- small helpers ----

    static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** [{"pic":p},...] from an array of picture paths. */
    static JsonArray picObjects(JsonObject o, String key) {
        JsonArray out = new JsonArray();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("pic", x.getAsString());
                out.add(p);
            }
        }
        return out;
    }

    /** Splits a comma list of pictures into a JsonArray of strings (empty parts dropped). */
    static JsonArray csv(String s) {
        JsonArray a = new JsonArray();
        if (s != null) {
            for (String x : s.split(",")) {
                if (!x.trim().isEmpty()) {
                    a.add(x.trim());
                }
            }
        }
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}

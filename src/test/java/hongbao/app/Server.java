package hongbao.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import hongbao.stubserver.StubServer;

/**
 * Calls on the stand-in server's HTTP API, as the app would make them: a path from the server's root
 * (e.g. "api/user/getuserinfo") and key/value pairs (URL-encoded here). "As" a user: the form starts
 * with a fresh token of that seeded user (StubServer.tokenFor).
 */
public final class Server {
    private Server() {
    }

    /** GET path + query; the reply envelope. */
    public static JsonObject get(String path, String... keyValues) throws Exception {
        return json(getText(path, keyValues));
    }

    /** POST the form; the reply envelope. */
    public static JsonObject post(String path, String... keyValues) throws Exception {
        return json(postText(path, keyValues));
    }

    /** GET as the user with this mobile; the reply envelope. */
    public static JsonObject getAs(String mobile, String path, String... keyValues) throws Exception {
        return get(path, withToken(mobile, keyValues));
    }

    /** POST as the user with this mobile; the reply envelope. */
    public static JsonObject postAs(String mobile, String path, String... keyValues) throws Exception {
        return post(path, withToken(mobile, keyValues));
    }

    /** GET path + query (a path may already hold its query); the reply body. */
    public static String getText(String path, String... keyValues) throws Exception {
        String query = form(keyValues);
        String url = StubServer.shared().url() + path
                + (query.isEmpty() ? "" : (path.contains("?") ? "&" : "?") + query);
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    /** POST the form; the reply body. */
    public static String postText(String path, String... keyValues) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(StubServer.shared().url() + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form(keyValues).getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private static String[] withToken(String mobile, String... keyValues) {
        String[] all = new String[keyValues.length + 2];
        all[0] = "token";
        all[1] = StubServer.shared().tokenFor(mobile);
        System.arraycopy(keyValues, 0, all, 2, keyValues.length);
        return all;
    }

    private static String form(String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    private static String read(HttpURLConnection conn) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
        try {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line);
            }
            return body.toString();
        } finally {
            in.close();
        }
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }
}

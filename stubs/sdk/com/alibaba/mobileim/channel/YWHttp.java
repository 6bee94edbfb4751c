// Part of the stand-in for the alibaba IM SDK (the real SDK is not available here): the small HTTP
// client that talks to the stand-in server's sdk/im/* endpoints under System.getProperty("hongbao.server").
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET / POST form requests to the IM endpoints; answers the envelope's resultCode or throws
 * {@link ServerException}. Call from a background thread (see {@link #EXECUTOR}).
 */
public class YWHttp {

    /** Background threads for the IM requests. */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** Posts callbacks onto the main looper. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A failed request: the envelope's code (or "-1" for a transport failure) and message. */
    public static class ServerException extends Exception {
        public final int code;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static JsonElement get(String path, Map<String, String> params) throws ServerException {
        return request("GET", path, params);
    }

    public static JsonElement post(String path, Map<String, String> params) throws ServerException {
        return request("POST", path, params);
    }

    private static JsonElement request(String method, String path, Map<String, String> params)
            throws ServerException {
        String server = System.getProperty("hongbao.server");
        if (server == null || server.length() == 0) {
            throw new ServerException(-1, "网络连接不可用");
        }
        HttpURLConnection conn = null;
        try {
            String query = form(params);
            String url = server + path;
            if ("GET".equals(method) && query.length() > 0) {
                url += "?" + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                byte[] body = query.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new ServerException(-1, "HTTP " + status);
            }
            JsonObject json = JsonParser.parseString(read(conn.getInputStream())).getAsJsonObject();
            String code = json.has("code") ? json.get("code").getAsString() : "";
            if (!"10000".equals(code)) {
                String message = json.has("message") ? json.get("message").getAsString() : "";
                int c;
                try {
                    c = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    c = -1;
                }
                throw new ServerException(c, message);
            }
            JsonElement result = json.get("resultCode");
            return result != null ? result : JsonNull.INSTANCE;
        } catch (ServerException e) {
            throw e;
        } catch (Exception e) {
            throw new ServerException(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String form(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}

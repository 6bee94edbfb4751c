// Stand-in for the Wantu (alibaba media) upload SDK (the real SDK is not available here).
// Uploads go to the stand-in server: POST <hongbao.server>sdk/wantu/upload?namespace=..&name=..&token=..
// with the raw bytes as body; the server answers {"code":"10000","resultCode":{"url":...}}.
package com.alibaba.sdk.android.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Upload service: one instance; uploads run on a background thread and report on the main looper.
 */
public class WantuService {

    private static WantuService instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WantuService() {
    }

    /** The SDK's DNS switch; nothing to do here. */
    public static void enableHttpDNS() {
    }

    public static synchronized WantuService getInstance() {
        if (instance == null) {
            instance = new WantuService();
        }
        return instance;
    }

    /** The SDK's start-up; nothing to prepare here. */
    public void asyncInit(Context context) {
    }

    /**
     * Uploads data into namespace under the name in options (a generated one when none is given),
     * authorised by token. The listener gets onUploading, then onUploadComplete with the URL in
     * task.getResult().url, or onUploadFailed.
     */
    public void upload(final byte[] data, final String namespace, final UploadOptions options,
                       final UploadListener listener, final String token) {
        final UploadTask task = new UploadTask(UUID.randomUUID().toString());
        final String name = options != null && options.getName() != null && options.getName().length() > 0
                ? options.getName() : "android-" + System.currentTimeMillis() + ".jpg";
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUploading(task);
                        }
                    }
                });
                final FailReason failure = send(data, namespace, name, token, task);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (failure == null) {
                            listener.onUploadComplete(task);
                        } else {
                            listener.onUploadFailed(task, failure);
                        }
                    }
                });
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    /** Does the request; fills task's url and returns null on success, else the reason. */
    private static FailReason send(byte[] data, String namespace, String name, String token, UploadTask task) {
        String server = System.getProperty("hongbao.server");
        if (server == null || server.length() == 0) {
            return new FailReason(-1, "no upload server");
        }
        HttpURLConnection conn = null;
        try {
            String url = server + "sdk/wantu/upload?namespace=" + enc(namespace) + "&name=" + enc(name)
                    + "&token=" + enc(token);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            byte[] body = data != null ? data : new byte[0];
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in != null ? read(in) : "";
            if (status != 200) {
                return new FailReason(status, text);
            }
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            String code = json.has("code") ? json.get("code").getAsString() : "";
            if (!"10000".equals(code)) {
                String message = json.has("message") ? json.get("message").getAsString() : code;
                return new FailReason(status, message);
            }
            JsonElement result = json.get("resultCode");
            if (result == null || !result.isJsonObject() || !result.getAsJsonObject().has("url")) {
                return new FailReason(status, "no url in answer");
            }
            task.getResult().url = result.getAsJsonObject().get("url").getAsString();
            return null;
        } catch (Exception e) {
            return new FailReason(-1, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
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

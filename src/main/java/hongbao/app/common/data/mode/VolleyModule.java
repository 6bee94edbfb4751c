/*
 * Delivers request outcomes to a caller's Handler and uploads form data. sendMessage is the one
 * path to the Handler, and the two error helpers build a VolleyError with the server code or a
 * ParseError and pass it through it. Both multipart methods queue a MultipartRequest on App's
 * RequestQueue. Its getBody builds the whole body in memory from the params and files maps. The
 * reply text goes to the listener, while failures go to the wrapped error listener.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;

import hongbao.app.common.base.App;
import hongbao.app.common.data.volley.ParseError;
import hongbao.app.common.data.volley.Response;
import hongbao.app.common.data.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request modules: hands results to the caller's Handler as a Message (obj = result
 * or VolleyError, what = the caller's success or error tag) and sends multipart uploads.
 */
public class VolleyModule {

    /**
     * Posts a Message with obj and what to handler. A null handler gets nothing.
     */
    public void sendMessage(Object obj, Handler handler, int what) {
        if (handler == null) {
            return;
        }
        // obtainMessage takes a pooled Message and sets its target, what and obj, so the message
        // is handled on the handler's own thread.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * Sends a VolleyError carrying the server's code and message, e.g. 70000 "not logged in".
     */
    public void sendCodeErrorMessage(Integer code, String msg, Handler handler, int what) {
        // A null code becomes 0, so the VolleyError always gets an int.
        int value = code == null ? 0 : code.intValue();
        sendMessage(new VolleyError(value, msg), handler, what);
    }

    /**
     * Sends a ParseError: the reply could not be read.
     */
    public void sendDataFormatErrorMessage(Handler handler, int what) {
        sendMessage(new ParseError(), handler, what);
    }

    /**
     * POSTs params and pictures as multipart/form-data. files maps the form field name to a local
     * file path; missing files are left out.
     */
    public void multipartEntity(String url, HashMap<String, String> params,
                                HashMap<String, String> files, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        App.getInstance().getRequestQueue().add(
                new MultipartRequest(url, params, files, listener, errorListener));
    }

    /**
     * POSTs params and files as multipart/form-data; same form as multipartEntity.
     */
    public void multipartEntitys(String url, HashMap<String, String> params,
                                 HashMap<String, String> files, Response.Listener<String> listener,
                                 Response.ErrorListener errorListener) {
        multipartEntity(url, params, files, listener, errorListener);
    }

    /**
     * A multipart/form-data POST whose reply is read as a UTF-8 string.
     */
    private static class MultipartRequest extends Request<String> {
        private static final String BOUNDARY = "----hongbaoFormBoundary7MA4YWxkTrZu0gW";
        private static final String LINE_END = "\r\n";

        private final Map<String, String> params;
        private final Map<String, String> files;
        private final Response.Listener<String> listener;

        MultipartRequest(String url, Map<String, String> params, Map<String, String> files,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, Response.wrap(errorListener));
            this.params = params;
            this.files = files;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            // This boundary must match the one getBody writes between parts; changing one means
            // changing both.
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // A text entry such as "uid" → "5" becomes a delimiter line, a Content-Disposition
                // line with name="uid", a text/plain line, a blank line, then "5" and CRLF. Parts
                // follow HashMap iteration, which has no fixed order. A null value is sent as an
                // empty part.
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        write(out, "--" + BOUNDARY + LINE_END);
                        write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                        write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                        write(out, (entry.getValue() == null ? "" : entry.getValue()) + LINE_END);
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, String> entry : files.entrySet()) {
                        // A null path, or one that is not a regular file (missing, or a
                        // directory), is skipped and the upload goes on without that part.
                        if (entry.getValue() == null) {
                            continue;
                        }
                        File file = new File(entry.getValue());
                        if (!file.isFile()) {
                            continue;
                        }
                        // Guessed from the file name's extension, e.g. photo.jpg gives image/jpeg;
                        // names it cannot place fall back to application/octet-stream.
                        String type = URLConnection.guessContentTypeFromName(file.getName());
                        if (type == null) {
                            type = "application/octet-stream";
                        }
                        write(out, "--" + BOUNDARY + LINE_END);
                        write(out, "Content-Disposition: form-data; name=\"" + entry.getKey()
                                + "\"; filename=\"" + file.getName() + "\"" + LINE_END);
                        write(out, "Content-Type: " + type + LINE_END + LINE_END);
                        // The file's bytes are copied into the in-memory body, so its size adds
                        // directly to the array sent. The finally block closes the stream even if
                        // a read fails.
                        InputStream in = new FileInputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                        // The CRLF after the raw bytes ends the part before the next delimiter.
                        write(out, LINE_END);
                    }
                }
                // The closing delimiter carries the trailing "--" and is written even when no part
                // was added.
                write(out, "--" + BOUNDARY + "--" + LINE_END);
            } catch (IOException e) {
                // getBody cannot throw IOException, so a read failure, such as a file that became
                // unreadable after the isFile check, is rethrown unchecked.
                throw new RuntimeException(e);
            }
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String text) throws IOException {
            // Delimiters, headers and text values are always encoded as UTF-8.
            out.write(text.getBytes("UTF-8"));
        }

        @Override
        protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // The charset comes from the reply's Content-Type header, with UTF-8 when none is
                // given.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // When the header names a charset the platform does not support, the platform's
                // default charset decodes the bytes.
                parsed = new String(response.data);
            }
            // The parsed cache headers let Volley cache the reply according to what the server
            // sent.
            return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            // A null listener just drops the reply text.
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }
}

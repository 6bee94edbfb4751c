/*
 * Sends a request and reads the reply bytes as text, using the charset named in the Content-Type
 * header or UTF-8 when none is given. Failures are wrapped so error listeners receive this
 * package's error types.
 */
package hongbao.app.common.data.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import hongbao.app.common.data.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * Real Volley's string request; failures reach the ErrorListener as this package's VolleyError.
 * A reply without a charset in its Content-Type is read as UTF-8.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        // Response.wrap runs each real Volley error through VolleyError.from before the listener
        // sees it.
        super(method, url, listener, Response.wrap(errorListener));
    }

    public StringRequest(String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset returns the header's charset, or the given UTF-8 when the header names
            // none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // A charset name the platform does not know falls back to the platform default
            // charset.
            parsed = new String(response.data);
        }
        // The reply's cache headers decide how long the disk cache keeps it.
        return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}

/*
 * Sends one HTTP call through the app-wide Volley queue and reports the outcome to an Android
 * Handler. The constructor fixes the address and the parameter map. get() folds that map into the
 * query string before queuing, post() queues the map as form fields, and upLoad()/upLoadFile()
 * hand the same fields to the multipart helpers. Each reply is parsed as JSON and checked by its
 * code. The handler then gets the callback's result with the success code, or a code error, format
 * error or Volley error with the failure code.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;

import hongbao.app.common.base.App;
import hongbao.app.common.data.volley.DefaultRetryPolicy;
import hongbao.app.common.data.volley.RequestQueue;
import hongbao.app.common.data.volley.Response;
import hongbao.app.common.data.volley.VolleyError;
import hongbao.app.common.data.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块网络请求
 */
public class HomeNetRequest extends VolleyModule {

    /**
     * Absolute address for this request. get() rewrites it in place by appending the query, so a
     * second get() on the same instance starts from the already extended address.
     */
    private String url;

    /**
     * The caller's own map, kept by reference. The constructor adds "source" to it, so the caller
     * sees that change too. The same map later feeds the query, the POST body and the multipart
     * fields.
     */
    private HashMap<String, String> jsonRequest;

    private Handler handler;

    /**
     * Passed as the last argument to sendMessage and the error helpers: success goes with parsed
     * results, faield with every kind of failure. The constructor always overwrites these initial
     * values.
     */
    private int success = -1;
    private int faield = -2;

    public HomeNetRequest(Handler handler, String url,
                          HashMap<String, String> jsonRequest, int success, int faield) {
        super();
        this.handler = handler;
        // Any url containing "http" is used as is. Anything else is treated as a path under
        // NetworkConstants.API_URL, so "a/b" becomes API_URL + "a/b". Both url and jsonRequest
        // must be non-null, or the calls below throw.
        if (url.contains("http")) {
            this.url = url;
        } else {
            this.url = NetworkConstants.API_URL + url;
        }
        this.jsonRequest = jsonRequest;
        // Put after the map is stored, so even an empty caller map yields one query pair in get().
        this.jsonRequest.put("source", "android");
        this.success = success;
        this.faield = faield;
    }

    /**
     * This is shared by get() and post(). methodType is Volley's method code.
     */
    private void request(final NetCallBack callBack, int methodType) {


        // 1.(上下文)获取Volley请求类的对象
        RequestQueue requestQueue = App.getInstance().getRequestQueue();

        // 2.创建一个StringRequest对象
        StringRequest request = new StringRequest(methodType, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {

                        try {
                            /**
                             * 将结果转为Jsonobject，并进行code判断
                             */
                            JSONObject response = new JSONObject(result);
                            // If "code" is missing or JSON null, both branches are skipped and the
                            // handler gets no message for this request.
                            if (response != null && !response.isNull("code")) {
                                String code = response.optString("code");
                                String message = response.optString("message");
                                // Either code counts as success here, while the upload paths below
                                // accept only "10000".
                                if ("10000".equals(code) || "100000".equals(code)) {
                                    /**
                                     * 请求成功，解析业务数据
                                     */
                                    if (callBack != null) {
                                        // The callback turns the reply into the object sent with
                                        // the success code. If its parsing throws JSONException,
                                        // control jumps to the catch below and a format error is
                                        // sent instead of a success.
                                        sendMessage(callBack.onSuccess(response), handler, success);
                                    } else {
                                        // Without a callback the handler still learns of success,
                                        // with a null payload.
                                        sendMessage(null, handler, success);
                                    }
                                } else {
                                    /**
                                     * 请求失败消息处理
                                     */
                                    sendCodeErrorMessage(Integer.valueOf(code),
                                            message, handler, faield);
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not a JSON object, or when the callback's
                            // parsing fails.
                            e.printStackTrace();
                            /**
                             * 数据解析错误消息处理
                             */
                            sendDataFormatErrorMessage(handler, faield);
                        }
                    }
                }, new Response.ErrorListener() {
            // Transport failures such as timeouts, error statuses or no connection arrive as a
            // VolleyError. It is passed on unchanged with the failure code.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 网络性错误消息处理
                 */
                sendMessage(volleyError, handler, faield);
            }
        }) {
            // Volley sends these as form fields for POST. For GET, the same pairs were already
            // written into url by get().
            @Override
            protected Map<String, String> getParams() {
                /**
                 * 请求参数
                 */
                return jsonRequest;
            }
        };


        // Volley's DefaultRetryPolicy arguments are the timeout in milliseconds, the retry count
        // and the backoff multiplier. Here that means 3000 ms, one retry and a multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(
                3000, 1, 1.0f));
        // 3.添加到队列进行请求
        requestQueue.add(request);
    }

    /**
     * Get 请求
     *
     * @param callBack
     */
    public void get(NetCallBack callBack) {

        // HashMap iteration order is unspecified, so the pairs can appear in the query in any
        // order.
        Iterator<Map.Entry<String, String>> iter = jsonRequest.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Each pair gets a leading "&". Only values are encoded; keys go in as written.
            url = url + "&" + key + "=" + urlEncode(val);
        }

        // Turns the first separator into the query start: with only source present, ".../x"
        // becomes ".../x?source=android". This replaces the first "&" anywhere in url, so it
        // relies on the base address holding neither "&" nor a query of its own.
        url = url.replaceFirst("&", "?");// 替换
        request(callBack, StringRequest.Method.GET);

    }

    public void post(NetCallBack callBack) {
        request(callBack, StringRequest.Method.POST);
    }

    /**
     * 防止乱码
     *
     * @param value
     * @return
     */
    public String urlEncode(String value) {
        // This percent-encodes a value as UTF-8 for the query string: "a b" becomes "a+b" and "é"
        // becomes "%C3%A9". A null value becomes the text "null".
        String encoded = "";
        // Every Java platform must support UTF-8, so this catch is not expected to run.
        try {
            encoded = URLEncoder.encode(new String(String.valueOf(value).getBytes(
                    "UTF-8")), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 图文上传
     *
     * @param fileHashMap
     * @param callBack
     */
    public void upLoad(HashMap<String, String> fileHashMap,
                       final NetCallBack callBack) {
        // Same reply handling as request(), except that only "10000" counts as success. The
        // address and shared fields go to multipartEntity together with fileHashMap.
        multipartEntity(url, jsonRequest, fileHashMap,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            /**
                             * 将结果转为Jsonobject，并进行code判断
                             */
                            JSONObject response = new JSONObject(result);
                            if (response != null && !response.isNull("code")) {
                                String code = response.optString("code");
                                String message = response.optString("message");
                                if ("10000".equals(code)) {
                                    /**
                                     * 请求成功，解析业务数据
                                     */
                                    if (callBack != null) {
                                        sendMessage(callBack.onSuccess(response),
                                                handler, success);
                                    } else {
                                        sendMessage(null, handler, success);
                                    }
                                } else {
                                    /**
                                     * 请求失败消息处理
                                     */
                                    sendCodeErrorMessage(Integer.valueOf(code),
                                            message, handler, faield);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            /**
                             * 数据解析错误消息处理
                             */
                            sendDataFormatErrorMessage(handler, faield);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /**
                         * 网络性错误消息处理
                         */
                        sendMessage(error, handler, faield);
                    }
                });
    }

    /**
     * 文件上传
     *
     * @param fileHashMap
     * @param callBack
     */
    public void upLoadFile(HashMap<String, String> fileHashMap,
                           final NetCallBack callBack) {
        // Mirrors upLoad() but goes through multipartEntitys. Success code, code errors, format
        // errors and network errors are handled the same way.
        multipartEntitys(url, jsonRequest, fileHashMap,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            /**
                             * 将结果转为Jsonobject，并进行code判断
                             */
                            JSONObject response = new JSONObject(result);
                            if (response != null && !response.isNull("code")) {
                                String code = response.optString("code");
                                String message = response.optString("message");
                                if ("10000".equals(code)) {
                                    /**
                                     * 请求成功，解析业务数据
                                     */
                                    if (callBack != null) {
                                        sendMessage(callBack.onSuccess(response),
                                                handler, success);
                                    } else {
                                        sendMessage(null, handler, success);
                                    }
                                } else {
                                    /**
                                     * 请求失败消息处理
                                     */
                                    sendCodeErrorMessage(Integer.valueOf(code),
                                            message, handler, faield);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            /**
                             * 数据解析错误消息处理
                             */
                            sendDataFormatErrorMessage(handler, faield);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /**
                         * 网络性错误消息处理
                         */
                        sendMessage(error, handler, faield);
                    }
                });
    }

    /**
     * Implemented per call to turn a successful reply into the payload sent with the success code.
     * Throwing JSONException routes the call to the format-error message instead.
     */
    public interface NetCallBack {

        public Object onSuccess(JSONObject response) throws JSONException;

    }

}

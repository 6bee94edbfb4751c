/*
 * Builds one request from the caller's parameters plus "source", "cityname" and "county" entries,
 * sends it on the app-wide Volley queue, and reports the outcome to an Android Handler. get()
 * appends the map to the url as a query and queues a GET. post() queues the map as form fields,
 * and upLoad()/upLoadFile() pass the same fields with a file map to the multipart helpers. Replies
 * are parsed as JSON and routed on their code. request() also prints the address without its
 * query, and after handling prints the reply's code and message.
 */
package hongbao.app.common.data.mode;

import android.os.Handler;

import hongbao.app.common.base.App;
import hongbao.app.common.base.Constants;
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

public class NetRequest extends VolleyModule {

    /**
     * Absolute address. get() extends it in place with the query, so each further get() on one
     * instance appends the pairs again.
     */
    private String url;

    /**
     * The caller's map, kept by reference. The constructor adds three keys to it, and the same map
     * then serves as query, POST body and multipart fields.
     */
    private HashMap<String, String> jsonRequest;

    private Handler handler;

    /**
     * Passed as the last argument to sendMessage and the error helpers. The constructor always
     * replaces these initial values.
     */
    private int success = -1;
    private int faield = -2;

    public NetRequest(Handler handler, String url,
                      HashMap<String, String> jsonRequest, int success, int faield) {
        super();
        this.handler = handler;
        // Addresses containing "http" are used as given. Others are joined to
        // NetworkConstants.API_URL, so "a/b" becomes API_URL + "a/b". A null url or map makes
        // these calls throw.
        if (url.contains("http")) {
            this.url = url;
        } else {
            this.url = NetworkConstants.API_URL + url;
        }
        this.jsonRequest = jsonRequest;
        this.jsonRequest.put("source", "android");
        // Constants.CITY and Constants.COUNTY are read when the request is built, so a later
        // change affects only later requests. A null value reaches the query as the text "null"
        // through urlEncode.
        this.jsonRequest.put("cityname", Constants.CITY);
        this.jsonRequest.put("county", Constants.COUNTY);
        this.success = success;
        this.faield = faield;
    }

    private void request(final NetCallBack callBack, int methodType) {


        // 1.(上下文)获取Volley请求类的对象
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        // 只打印地址部分，查询参数中可能带有token
        System.out.println("0321------>>>>" + url.split("\\?")[0]);
        // 2.创建一个StringRequest对象
        StringRequest request = new StringRequest(methodType, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        // Declared outside the try so the log lines after it can read it. It stays
                        // null when the body is not JSON.
                        JSONObject response = null;
                        try {
                            /**
                             * 将结果转为Jsonobject，并进行code判断
                             */
                            response = new JSONObject(result);
                            // If "code" is missing or JSON null, neither branch runs and the
                            // handler receives nothing for this request.
                            if (response != null && !response.isNull("code")) {
                                String code = response.optString("code");
                                String message = response.optString("message");
                                // Both codes count as success here; the upload methods accept only
                                // "10000".
                                if ("10000".equals(code) || "100000".equals(code)) {
                                    /**
                                     * 请求成功，解析业务数据
                                     */
                                    if (callBack != null) {
                                        // If the callback's parsing throws JSONException, the
                                        // catch below sends a format error instead of this
                                        // success.
                                        sendMessage(callBack.onSuccess(response), handler, success);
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
                            // Covers both a body that is not a JSON object and a callback that
                            // fails while parsing.
                            e.printStackTrace();
                            /**
                             * 数据解析错误消息处理
                             */
                            sendDataFormatErrorMessage(handler, faield);
                        }
                        // Runs after every reply that parsed, success or not, so the log shows the
                        // server's code and message even when the handler got an error.
                        if (response != null) {
                            System.out.println("0321------>>>1>" + response.optString("code"));
                            System.out.println("0321------>>>2>" + response.optString("message"));
                        }

                    }
                }, new Response.ErrorListener() {
            // Timeouts, error statuses and lost connections arrive here as a VolleyError. It is
            // forwarded unchanged with the failure code.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 网络性错误消息处理
                 */
                sendMessage(volleyError, handler, faield);
            }
        }) {
            // Used as form fields for POST. For GET the same pairs are already in url. No retry
            // policy is set in this class, so the request keeps its default.
            @Override
            protected Map<String, String> getParams() {
                /**
                 * 请求参数
                 */
                return jsonRequest;
            }
        };
        // 3.添加到队列进行请求
        requestQueue.add(request);
    }

    /**
     * Get 请求
     *
     * @param callBack
     */
    public void get(NetCallBack callBack) {

        // Decides how the query joins the address: ".../detail?x=1" keeps its "?" and becomes
        // ".../detail?x=1&source=android&...".
        boolean hasQuery = url.contains("?");
        // HashMap iteration order is unspecified, so the pairs may appear in any order.
        Iterator<Map.Entry<String, String>> iter = jsonRequest.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Only values are encoded; keys are written as they are.
            url = url + "&" + key + "=" + urlEncode(val);
        }

        // The map always holds "source", "cityname" and "county", so a "&" exists. When the url
        // has no query yet, the first "&" becomes "?", for example ".../list?source=android&cityname=...".
        if (!hasQuery) {
            url = url.replaceFirst("&", "?");// 替换
        }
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
        String encoded = "";
        try {
            // String.valueOf turns a null value into the text "null" before encoding. UTF-8 is
            // required on every Java platform, so the catch is not expected to run.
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
        // Same reply routing as request(), but only "10000" is success. The address, the shared
        // fields and fileHashMap go to multipartEntity.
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
        // Mirrors upLoad() through multipartEntitys, with identical success and failure handling.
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
     * A separate callback type from HomeNetRequest's. Implementers return the payload sent with
     * the success code, and may throw JSONException to trigger the format-error message.
     */
    public interface NetCallBack {

        public Object onSuccess(JSONObject response) throws JSONException;

    }

}

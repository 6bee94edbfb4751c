/*
 * Timeout failure of a request, carrying the message the app shows for a timeout.
 */
package hongbao.app.common.data.volley;

/**
 * The request timed out.
 */
public class TimeoutError extends VolleyError {

    public TimeoutError() {
        super("网络连接超时");
    }

    public TimeoutError(Throwable cause) {
        super("网络连接超时", cause);
    }
}

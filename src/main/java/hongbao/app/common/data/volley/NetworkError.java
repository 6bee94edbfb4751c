package hongbao.app.common.data.volley;

/**
 * No connection, or the connection broke.
 */
public class NetworkError extends VolleyError {

    public NetworkError() {
        super("网络连接不可用");
    }

    public NetworkError(Throwable cause) {
        super("网络连接不可用", cause);
    }
}

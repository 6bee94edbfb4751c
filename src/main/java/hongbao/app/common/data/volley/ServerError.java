package hongbao.app.common.data.volley;

/**
 * The server answered with an error status.
 */
public class ServerError extends VolleyError {

    public ServerError() {
        super("服务器异常，请稍后再试");
    }

    public ServerError(Throwable cause) {
        super("服务器异常，请稍后再试", cause);
    }
}

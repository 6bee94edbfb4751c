package hongbao.app.common.data.volley;

/**
 * Request failure handed to the app's error listeners and handlers. Beside real Volley's error it
 * carries the server's result code (0 when the failure did not come from a reply's "code").
 */
public class VolleyError extends com.android.volley.VolleyError {

    private int code;

    public VolleyError() {
        super();
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * A failure reported by the server through a reply's code and message.
     */
    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Turns an error of real Volley into this package's type of the same kind (timeout, server,
     * network, parse), with the message the app shows for it.
     */
    public static VolleyError from(com.android.volley.VolleyError error) {
        if (error instanceof VolleyError) {
            return (VolleyError) error;
        }
        if (error instanceof com.android.volley.TimeoutError) {
            return new TimeoutError(error);
        }
        if (error instanceof com.android.volley.ServerError
                || error instanceof com.android.volley.AuthFailureError) {
            return new ServerError(error);
        }
        if (error instanceof com.android.volley.NetworkError) {
            return new NetworkError(error);
        }
        if (error instanceof com.android.volley.ParseError) {
            return new ParseError(error);
        }
        String message = error != null ? error.getMessage() : null;
        return new VolleyError(message, error);
    }
}

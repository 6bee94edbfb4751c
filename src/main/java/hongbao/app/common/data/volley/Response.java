package hongbao.app.common.data.volley;

/**
 * Callbacks of a request. Listener is real Volley's; ErrorListener receives this package's
 * VolleyError (see {@link VolleyError#from}).
 */
public class Response {

    private Response() {
    }

    /** Called with the parsed reply, on the main thread. */
    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    /** Called with the failure, on the main thread. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * Real Volley's error listener that hands the error on as this package's type.
     */
    public static com.android.volley.Response.ErrorListener wrap(final ErrorListener listener) {
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(VolleyError.from(error));
                }
            }
        };
    }
}

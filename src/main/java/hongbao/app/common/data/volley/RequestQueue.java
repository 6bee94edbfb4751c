package hongbao.app.common.data.volley;

import com.android.volley.Network;

/**
 * Real Volley's request queue (see toolbox.Volley.newRequestQueue). Replies are delivered on the
 * main thread.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue(com.android.volley.Cache cache, Network network) {
        super(cache, network);
    }
}

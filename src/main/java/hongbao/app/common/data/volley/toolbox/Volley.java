/*
 * Creates the app's request queue, with a disk cache in the "volley" subfolder of the app cache
 * directory and an HttpURLConnection-based network. It also starts the queue so that requests
 * begin dispatching.
 */
package hongbao.app.common.data.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import hongbao.app.common.data.volley.RequestQueue;

import java.io.File;

/**
 * Builds and starts the app's request queue, as real Volley.newRequestQueue does.
 */
public class Volley {

    private static final String DEFAULT_CACHE_DIR = "volley";

    public static RequestQueue newRequestQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(
                new com.android.volley.toolbox.DiskBasedCache(cacheDir),
                new BasicNetwork(new HurlStack()));
        // Without start(), added requests would sit in the queue and never run.
        queue.start();
        return queue;
    }
}

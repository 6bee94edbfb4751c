package hongbao.app.common.data.volley.toolbox;

import android.graphics.Bitmap;

import hongbao.app.common.data.volley.Response;

/**
 * Real Volley's image request; failures reach the ErrorListener as this package's VolleyError.
 */
public class ImageRequest extends com.android.volley.toolbox.ImageRequest {

    @SuppressWarnings("deprecation")
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, decodeConfig, Response.wrap(errorListener));
    }
}

package hongbao.app.common.data.volley;

/**
 * Cache of raw replies, as real Volley's; see toolbox.DiskBasedCache.
 */
public interface Cache {

    /** One cached item; {@code data} holds its bytes. */
    class Entry extends com.android.volley.Cache.Entry {
    }
}

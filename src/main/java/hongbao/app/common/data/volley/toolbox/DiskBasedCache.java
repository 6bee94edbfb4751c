package hongbao.app.common.data.volley.toolbox;

import hongbao.app.common.data.volley.Cache;

import java.io.File;

/**
 * Real Volley's disk cache whose get returns this package's Entry.
 */
public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache implements Cache {

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }

    public DiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }

    /** One cached item; {@code data} holds its bytes. */
    public static class Entry extends Cache.Entry {
    }

    /**
     * The entry stored under key, or null.
     */
    @Override
    public synchronized Entry get(String key) {
        com.android.volley.Cache.Entry stored = super.get(key);
        if (stored == null) {
            return null;
        }
        if (stored instanceof Entry) {
            return (Entry) stored;
        }
        Entry entry = new Entry();
        entry.data = stored.data;
        entry.etag = stored.etag;
        entry.serverDate = stored.serverDate;
        entry.lastModified = stored.lastModified;
        entry.ttl = stored.ttl;
        entry.softTtl = stored.softTtl;
        entry.responseHeaders = stored.responseHeaders;
        entry.allResponseHeaders = stored.allResponseHeaders;
        return entry;
    }
}

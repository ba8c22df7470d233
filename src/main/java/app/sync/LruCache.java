/*
 * Map capped at maxSize entries; after an insert exceeds the cap, the least recently accessed
 * entry is dropped.
 */
package app.sync;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {

    public final int maxSize;

    public LruCache(int i) {
        // The true flag selects access order, so reads also refresh an entry's recency.
        super(i, 0.75f, true);
        maxSize = i;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        return super.size() > this.maxSize;
    }
}

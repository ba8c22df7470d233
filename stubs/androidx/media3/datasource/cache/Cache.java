// Stand-in for androidx.media3.datasource.cache.Cache (media3-datasource, Android-only; not on Maven Central): cached spans by key.
package androidx.media3.datasource.cache;

import java.util.NavigableSet;

public interface Cache {
    NavigableSet<CacheSpan> getCachedSpans(String key);

    void removeSpan(CacheSpan span);

    long getCacheSpace();

    void release();
}

// Stand-in for androidx.media3.datasource.cache.CacheEvictor (media3-datasource, Android-only; not on Maven Central): told of a cache's spans so it can drop old ones.
package androidx.media3.datasource.cache;

public interface CacheEvictor {
    boolean requiresCacheSpanTouches();

    void onCacheInitialized();

    void onStartFile(Cache cache, String key, long position, long length);

    void onSpanAdded(Cache cache, CacheSpan span);

    void onSpanRemoved(Cache cache, CacheSpan span);

    void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
}

// Stand-in for androidx.media3.datasource.cache.CacheDataSource (media3-datasource, Android-only; not on Maven Central): only its
// EventListener, which the player's cache listener (app.player.PlayerCacheEventListener) implements.
package androidx.media3.datasource.cache;

public final class CacheDataSource {
    private CacheDataSource() {
    }

    /** Told when a read bypasses the cache and how many bytes a read served from it. */
    public interface EventListener {
        void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead);

        void onCacheIgnored(int reason);
    }
}

/*
 * Logs each read that bypasses the media cache, with its reason, and adds bytes served from the
 * cache to the shared counter CacheHolder.cachedBytesRead.
 */
package app.player;

import android.util.Log;

import androidx.media3.datasource.cache.CacheDataSource;

public final class PlayerCacheEventListener implements CacheDataSource.EventListener {
    @Override // androidx.media3.datasource.cache.CacheDataSource.EventListener
    public final void onCacheIgnored(int reason) {
        Log.w("PlayerMediaSource", "VOD_CACHE: read bypassed the cache, reason=" + reason);
    }

    @Override // androidx.media3.datasource.cache.CacheDataSource.EventListener
    public final void onCachedBytesRead(long cacheSizeBytes, long cachedBytesRead) {
        // The counter is reached through the class, not an instance, so it sums reads from every
        // data source using this listener.
        CacheHolder.cachedBytesRead.addAndGet(cachedBytesRead);
    }
}

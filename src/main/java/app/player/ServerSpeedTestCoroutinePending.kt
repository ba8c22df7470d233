// Kind 0 of app.player.ServerSpeedTestCoroutine (ServerSpeedTestCoroutine.kt) moved aside unchanged: clearing the
// player's cache directories needs CacheDirFilter (which directories of cacheDir are the player's), PlayerCache
// (databaseProvider) and media3 SimpleCache.delete, which no file of src or stubs declares; the function and when
// lines are only a frame.
package app.player

import android.content.Context
import androidx.media3.datasource.cache.SimpleCache

internal fun clearPlayerCachePending(appContext: Context, appKey: Int): Any? {
        when (appKey) {
            0 -> {
                val appContext = appContext
                // listFiles returns null when cacheDir cannot be listed, and then there is nothing
                // to clear.
                val files = appContext.cacheDir.listFiles(CacheDirFilter()) ?: return Unit
                for (file in files) {
                    try {
                        // SimpleCache.delete removes the files together with their entries in the
                        // cache database.
                        SimpleCache.delete(file, PlayerCache.databaseProvider(appContext))
                    } catch (e: Throwable) {
                        // Fall back to removing the directory when the cache index cannot be cleared.
                        file.deleteRecursively()
                    }
                }
                return Unit
            }

        }
        return null
}

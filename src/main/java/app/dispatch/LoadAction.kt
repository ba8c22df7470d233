package app.dispatch

import app.ixrivo.CacheRepository
import kotlinx.coroutines.CoroutineScope

/**
 * IO work of the settings pages, picked by [kind]: 3 drops the Ixrivo sync cache of
 * [cacheRepository] (the Ixrivo disconnect, app.settings.disconnectIxrivo).
 */
class LoadAction(
    val kind: Int,
    val cacheRepository: CacheRepository? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 3) cacheRepository!!.clearCache()
    }
}

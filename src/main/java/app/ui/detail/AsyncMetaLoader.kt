/*
 * Loads a meta result and, when fetchExtra is set, a second map result, running both on the IO
 * dispatcher and returning them as a pair. Because load runs inside coroutineScope, it returns
 * only after both tasks finish, and a failure in either cancels the other and is rethrown to the
 * caller.
 */
package app.ui.detail

import androidx.lifecycle.l0_2
import com.sysalin.tv.domain.model.ContentType
import com.sysalin.tv.domain.model.Meta
import com.sysalin.tv.domain.model.TmdbSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class AsyncMetaLoader(
    private val fetchExtra: Boolean,
    private val repository: MetaDetailsViewModel,
    private val id: String,
    private val type: ContentType,
    private val settings: TmdbSettings,
    private val meta: Meta
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun load(): Pair<Any?, Map<*, *>?> = coroutineScope {

        // The suspend lambda objects are run directly as the async blocks.
        val metaDeferred: Deferred<Any?> = async(
            Dispatchers.IO,
            block = l0_2(repository, id, type, settings, null, 11) as suspend CoroutineScope.() -> Any?
        )
        // Both tasks start before anything is awaited, so they run side by side; with fetchExtra
        // false no second task exists.
        val settingsDeferred = if (fetchExtra) {
            async(
                Dispatchers.IO,
                block = ViewModelCoroutine(meta, repository, id, settings, null) as suspend CoroutineScope.() -> Any?
            )
        } else {
            null
        }

        val metaResult = metaDeferred.await()
        // A skipped second task leaves this null; a finished one must give a Map or null for the
        // cast to pass.
        val collectionEnabled = settingsDeferred?.await() as Map<*, *>?

        metaResult to collectionEnabled
    }
}

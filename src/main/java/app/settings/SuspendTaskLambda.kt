package app.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.util2.FailureReasons
import dagger.hilt.android.EntryPointAccessors
import mediabrowser.ApiClient

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The key submit, focus restores, genre toggle and key save of this file stand in left-out SuspendTaskLambdaPending.kt.

internal suspend fun AnimeSkipViewModel.collectToasts(context: Context, genericErrorMessage: String) {
    events.collect(ToastCollector(context, 0, genericErrorMessage))
}

internal suspend fun Context.clearCwEnrichCacheTask(cwEnrichCacheCleared: MutableState<Boolean>) {
    val cache =
        EntryPointAccessors.fromApplication(
            applicationContext,
            CatalogFlowFactory::class.java,
        )
            .cwEnrichCacheMethod()
    withContext(Dispatchers.IO) { cache.clear() }
    // Set only after the clear returns, so it stays unchanged if the clear throws.
    cwEnrichCacheCleared.value = true
}

/**
 * A settings task chosen by [kind] (the continuation the lowered callers hand in goes unused). Kind 7 is a
 * server's "Refresh libraries" (app.dispatch.ActionLambda 16): [owner] the servers' view model, [arg] the
 * server's id, [callback] the failure toast (ContextCallback 1).
 */
class SuspendTaskLambda(
    private val owner: Any?,
    private val arg: Any?,
    private val callback: (Any?) -> Any?,
    private val continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            7 -> (owner as SettingsViewModel2).refreshLibraries(arg as String, callback)
            // Its other forms' callers (app.dispatch.ActionLambda 18) are left out.
            else -> TODO("app.settings.SuspendTaskLambda kind $kind")
        }
    }
}

/**
 * Stores server [connectionId]'s libraries as its server lists them now, a library seen before keeping
 * its switch; a failure goes to [onFailure] as its kind. The server is no longer refreshing either way.
 */
internal suspend fun SettingsViewModel2.refreshLibraries(connectionId: String, onFailure: (Any?) -> Any?) {
    try {
        val found = repository.withServerSession(connectionId) { client, session -> (client as ApiClient).libraries(session) }
        repository.updateLibrary(connectionId) { server ->
            server.copy(libraries = found.map { library -> server.libraries.find { it.id == library.id }?.let { library.withSelected(it.selected) } ?: library })
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onFailure(FailureReasons.getFailureReason(e))
    } finally {
        connectingId.value = null
    }
}

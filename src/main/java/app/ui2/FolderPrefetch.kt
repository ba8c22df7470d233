/*
 * Suspending block that finds the folder at index in collection, resolves its catalog key, and
 * requests focus on that key's FocusRequester. It writes the key into itemState only when the
 * request succeeds. An index out of range clears itemState.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.sysalin.tv.domain.model.Collection
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.coroutineContext

class FolderPrefetch(
    private val index: Int,
    private val collection: Collection,
    private val requesters: Map<String, Any?>,
    private val itemState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A negative index, like one at or past folders.size below, clears itemState and returns
        // without touching focus.
        if(index < 0) {
            itemState.value = null
            return
        }

        val collections = collection.folders
        if(index >= collections.size) {
            itemState.value = null
            return
        }

        val category = collections[index]
        val catalogKey = CatalogKeyResolver.resolveKey(collection, category)
        val current = itemState.value

        // An already stored key returns before any requester lookup, so repeated runs for the same
        // folder do nothing.
        if(current == catalogKey) return

        // With no entry in requesters, the fallback call's result is used. Either result must be a
        // FocusRequester, or the cast throws.
        val requester = (requesters[catalogKey]
            ?: kotlinx.coroutines.channels.a_2.e(catalogKey, requesters)) as FocusRequester

        // wait two frames before requesting focus
        for(frame in 0 until 2) {
            g1.b1.a(coroutineContext).j(PreviewActionFunction(8))
        }

        // runCatching keeps a failing a() from escaping. itemState then keeps its old value, and
        // the next run tries again.
        val result = runCatching {
            requester.a()
        }
        if(result.isSuccess) {
            itemState.value = catalogKey
        }
    }
}

/*
 * Maps each upstream pair of optional account scope and cached entry to an optional label list for
 * one content id and type, and emits it downstream. Null input, an entry without the id, or a
 * pending entry emits null; cached seasons become labels through the store, and otherwise a sync
 * job supplies them.
 */
package app.privavia

import app.ui.profile.ProfileSyncLambda
import kotlinx.coroutines.flow.FlowCollector

internal class CachedFetchCollector(
    private val downstream: FlowCollector<List<String>?>,
    private val contentId: String,
    private val contentType: String,
    private val store: StateFlowMapper,
    private val force: Boolean,
    private val action: suspend (PrivaViaCredentials, force: Boolean) -> Unit
) : FlowCollector<Pair<AccountScope?, CachedEntry>?> {
    override suspend fun emit(value: Pair<AccountScope?, CachedEntry>?) {
        if (value == null) {
            downstream.emit(null)
            return
        }
        val (scope, entry) = value
        val labels = if (contentId !in entry.contentKeys || entry.pending) {
            null
        } else {
            val seasons = entry.seasonsByContent[contentId]?.get(contentType)
            if (seasons != null) {
                store.buildLabels(entry, seasons, force)
            } else {
                // requireNotNull throws here when the pair carried a null scope.
                store.sync.runForAccount(requireNotNull(scope), ProfileSyncLambda(contentId, contentType, action, store, scope, force, null))
            }
        }
        downstream.emit(labels)
    }
}

/*
 * Combines playback and account state into a deduplicated flow of pairs, and its companion labels
 * ordered library items from cached library entries.
 */
package app.privavia

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class StateFlowMapper(
    private val api: AuthorizedHttpClient,
    private val sync: PrivaViaSyncRepository,
    auth: PrivaViaAccountRepository,
    activeProfileId: StateFlow<String?>,
    ) {
    /**
     * The profile id is left out of the pair, so a profile switch alone emits nothing unless
     * playback or auth state also changed.
     */
    val flow: Flow<Any?> = combine(
        sync.playbackStateFlow,
        auth.stateFlow,
        activeProfileId,
    ) { playback, authState, _ -> playback to authState }
        .distinctUntilChanged()

    companion object {
        internal fun StateFlowMapper.buildLabels(
            index: CachedEntry,
            items: List<PrivaViaLibraryOrderItem>,
            descending: Boolean,
        ): List<String> {
                val indexFromLibraryCache = MediaIndex(PrivaViaSyncSnapshot(0L)).apply {
                    index.libraryItems.values.flatten().forEach { add(it.type, it.media) }
                }
                // Each id of the entry found for a cached item maps, paired with its type, to
                // "movie:" or "series:" plus that entry's primary id. Later items overwrite
                // earlier ones on shared keys.
                val libraryMap = buildMap {
                    index.libraryItems.values.flatten().forEach { cached ->
                        val type = cached.type
                        val key = indexFromLibraryCache.find(type, cached.media.ids)
                        val label = if (type == PrivaViaType.MOVIE) "movie" else "series"
                        key.ids.allIds().forEach { id -> put(type to id, "$label:${key.ids.primaryId()}") }
                    }
                }

                val currentMinuteCommitmentTimeStamp = if (descending) items.asReversed() else items
                return currentMinuteCommitmentTimeStamp.map { item ->
                    val type = item.type
                    val ids = item.ids
                    val typeName = if (type == PrivaViaType.MOVIE) "movie" else "series"
                    // The first id that hits the map gives the label. Otherwise the item's own
                    // primary id is used, so a series with primary id P and no match gives
                    // "series:P".
                    val identity = ids.allIds().firstNotNullOfOrNull { id -> libraryMap[type to id] }
                        ?: "$typeName:${ids.primaryId()}"
                    identity
                }
            }
    }
}

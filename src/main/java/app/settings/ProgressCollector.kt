/*
 * Flow collector whose behaviour is set by kind. Kind 0 copies tracking-settings state into the
 * integrations view model and syncs its connected providers. Kinds above 2 turn a watch-progress
 * list into entries keyed by the video's position in the detail screen's meta. The meaning of the
 * untyped owner, source and contentId fields depends on kind, and each branch casts them, so a
 * wrong pairing fails with ClassCastException.
 */
package app.settings

import app.privavia.PrivaViaAccountRepository
import app.profile.ProfileManager
import app.ui.detail.DetailUiState
import app.ui.detail.MetaDetailsViewModel
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector(
    private val kind: Int,
    private val owner: Any,
    private val source: Any,
    private val contentId: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as TrackingSettingsUiState
                val vm = owner as IntegrationsViewModel
                vm.mutableState.value = state
                // The state is published first, even when the sync below is skipped.
                if (state.isReady) {
                    val authorizedProfileId = (source as PrivaViaAccountRepository).currentAuthorization().profileId
                    val profileId = ((contentId as ProfileManager).activeProfileId.value as Number).toInt()
                    // Providers are synced only when the stored authorisation belongs to the
                    // currently active profile.
                    if (authorizedProfileId == profileId) {
                        @Suppress("UNCHECKED_CAST")
                        vm.sourceController.syncSelectedSources(state.connectedProviderIds as Set<app.tracking.SyncProvider>)
                    }
                }
            }
            // Kinds 1 and 2 are in left-out ProgressCollectorPending.kt (see leftout.txt).
            1, 2 -> error("ProgressCollector kind $kind is not in the build")
            else -> {
                val progressList = value as List<WatchProgress>
                val vm = source as MetaDetailsViewModel
                val id = contentId as String
                val videos = vm.uiState.value.meta?.videos ?: emptyList()
                // A later progress item for the same video id replaces an earlier one, so the last
                // item wins.
                val entries = LinkedHashMap<String, WatchProgress>()
                for (item in progressList.filter { it.contentId == id }) {
                    entries[item.videoId] = item
                }
                // Keyed by (1, 1-based position of the video in the meta's list).
                val matched = LinkedHashMap<Pair<Int, Int>, WatchProgress>()
                var order = 0
                // Videos without progress still advance order. For videos [a, b, c] with progress
                // only on c, matched holds one entry at (1, 3).
                for (video in videos) {
                    order += 1
                    entries[video.id]?.let { matched[Pair(1, order)] = it }
                }
                @Suppress("UNCHECKED_CAST")
                val sink = owner as FlowCollector<Any?>
                sink.emit(matched)
            }
        }
    }
}

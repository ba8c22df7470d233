/*
 * Takes a list of watch progress items for one profile and launches background asset refreshes for
 * items that lack artwork. In both variants, items are skipped if their key is already in the
 * hydrated set or if canRefreshAssets rejects it. Variant 0 launches one WatchProgressAssetFetch
 * per chosen title. Any other variant launches one ProgressAssetRefresh for all qualifying items.
 */
package app.sync

import androidx.recyclerview.widget.r_2
import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.launch

class WatchProgressFilterLambda(
    val repository: WatchProgressRepository2,
    val capturedProfileIdentity: Int,
    val variant: Int
) : suspend (List<WatchProgress>) -> Unit {

    override suspend fun invoke(items: List<WatchProgress>) {
        when (variant) {
            0 -> {
                val candidates = ArrayList<WatchProgress>()
                for (candidate in items) {
                    val key = ProfileContentKey(
                        capturedProfileIdentity,
                        candidate.contentId
                    )
                    // An item is skipped only when poster, backdrop and episode title are all
                    // present; a single null makes it a candidate.
                    if (candidate.poster != null &&
                        candidate.backdrop != null &&
                        candidate.episodeTitle != null
                    ) {
                        continue
                    }
                    val hydrated = synchronized(repository.posterRefreshHydratedIdsByProfile) {
                        repository.posterRefreshHydratedIdsByProfile.contains(key)
                    }
                    if (!hydrated && WatchProgressRepository2.canRefreshAssets(repository, key)) {
                        candidates.add(candidate)
                    }
                }
                if (candidates.isNotEmpty()) {
                    // The sort order decides which titles fill the batch when there are more
                    // candidates than the batch allows.
                    val sorted = candidates.sortedWith(r_2(16))
                    // One entry per title, capped at the repository's batch size
                    val byContentId = LinkedHashMap<String, WatchProgress>()
                    for (progress in sorted) {
                        // putIfAbsent keeps the earliest item in sort order for each content id;
                        // with a batch size of 2 and sorted ids A, A, B, C, the map ends up
                        // holding A and B.
                        if (byContentId.size < repository.maxAssetRefreshBatch) {
                            byContentId.putIfAbsent(progress.contentId, progress)
                        }
                    }
                    for (progress in byContentId.values) {
                        val contentId = progress.contentId
                        // Blank ids are not filtered earlier, so they are dropped here before any
                        // fetch.
                        if (!contentId.isBlank()) {
                            val key = ProfileContentKey(capturedProfileIdentity, contentId)
                            // tileAssets and canRefreshAssets are checked again right before each
                            // launch, so a title already present in tileAssets gets no new fetch.
                            if (!repository.tileAssets.value.containsKey(contentId) &&
                                WatchProgressRepository2.canRefreshAssets(repository, key)
                            ) {
                                // This lambda returns without waiting for the launched fetches.
                                repository.scope.launch(
                                    block = WatchProgressAssetFetch(
                                        repository,
                                        contentId,
                                        progress,
                                        capturedProfileIdentity,
                                        key,
                                        null
                                    )
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val tileCandidates = ArrayList<WatchProgress>()
                for (item in items) {
                    val key =
                        ProfileContentKey(
                            capturedProfileIdentity,
                            item.contentId
                        )
                    // Here one image is enough to skip the item; only items with neither a poster
                    // nor a backdrop qualify, and episode title is ignored.
                    if (item.poster != null ||
                        item.backdrop != null
                    ) {
                        continue
                    }
                    val hydrated = synchronized(repository.posterRefreshHydratedIdsByProfile) {
                        repository.posterRefreshHydratedIdsByProfile.contains(key)
                    }
                    if (!hydrated && WatchProgressRepository2.canRefreshAssets(repository, key)) {
                        tileCandidates.add(item)
                    }
                }
                if (tileCandidates.isEmpty()) return
                // The whole list goes to a single job, without the per-title deduplication or
                // batch cap used in variant 0.
                repository.scope.launch(
                    block = ProgressAssetRefresh(
                        repository,
                        tileCandidates,
                        capturedProfileIdentity,
                        null,
                        1
                    )
                )
            }
        }
    }
}

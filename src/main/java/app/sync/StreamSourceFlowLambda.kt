/*
 * Builds, by variant, the flow whose values are forwarded to the given collector. Variants 0, 1
 * and any other value use the WatchProgressProvider passed in when it is non-null, and otherwise
 * read local repository flows. Variant 2 takes a profile id instead, clears cached state when that
 * id changes, and then maps watchProgressUpdates for that profile.
 */
package app.sync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformLatest
import provider.WatchProgressProvider

class StreamSourceFlowLambda(
    val repository: WatchProgressRepository2,
    val variant: Int
) : suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val source: Flow<Any?> = when (variant) {
            // A provider's own stream wins; without one, local progress is combined with
            // preferences through WatchProgressMerge, and that combining runs on the default
            // dispatcher.
            0 -> {
                val v = value as WatchProgressProvider?
                if (v != null) v.observeWatchProgress()
                else combine(
                    repository.localProgress.allProgress,
                    repository.settings.preferences,
                    WatchProgressMerge(repository, null)
                )
                    .flowOn(Dispatchers.Default)
            }
            // Without a provider, the active profile id and local progress feed ProfileIdSelector,
            // and debounce(500) lets a value through only after 500 ms pass with no newer one.
            1 -> {
                val v = value as WatchProgressProvider?
                if (v != null) v.observeProfileId()
                else combine(
                    repository.profileManager.activeProfileId,
                    repository.localProgress.allProgress,
                    ProfileIdSelector()
                )
                    .debounce(500L)
            }
            2 -> {
                val profileId = (value as Number).toInt()
                // Profile switched: drop the cached assets and the previous profile's bookkeeping
                if (repository.lastProfileId != profileId) {
                    repository.lastProfileId = profileId
                    repository.tileAssets.value = emptyMap()
                    // Each structure is locked while it is pruned because the filter lambda
                    // synchronizes on the same objects when it reads them.
                    synchronized(repository.posterRefreshHydratedIdsByProfile) {
                        repository.posterRefreshHydratedIdsByProfile.removeAll(ProfileKeyFilter(profileId, 0))
                    }
                    synchronized(repository.inFlightAssetRequests) {
                        // Removing keys through the keys view also removes their map entries.
                        repository.inFlightAssetRequests.keys.removeAll(ProfileKeyFilter(profileId, 1))
                    }
                }
                // transformLatest cancels the work for an update as soon as a newer one arrives,
                // so only the latest update for this profile runs to the end.
                repository.watchProgressUpdates.transformLatest(
                    ProfileProgressTransform(null, repository, profileId)
                )
            }
            else -> {
                val v = value as WatchProgressProvider?
                v?.observeRawProgress() ?: repository.localProgress.allProgress
            }
        }
        collector.emitAll(source)
    }
}

package app.sync

import app.settings.ExperienceModeState
import app.player.PlayerUiState
import app.util2.AppUtils
import app.ixrivo.IxrivoSyncState
import app.ixrivo.WatchProgressSnapshot
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.flow.FlowCollector
import party.GardaNiaState

/**
 * mode is read again on every emit, so one instance applies the same conversion for its whole
 * life.
 */
class SwitchingFlowCollector(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            26 -> {
            // A null or non-Boolean value throws instead of being forwarded.
            downstream.emit(value as Boolean)
        }
            25 -> {
            val settings = value as TorrentSettingsData
            downstream.emit(settings.p2pEnabled)
        }
            24 -> {
            downstream.emit(ExperienceModeState(value as ExperienceMode))
        }
            23 -> {
            // Only exactly 1 maps to true; 0, 2 and -1 all give false.
            downstream.emit((value as Int) == 1)
        }
            22 -> {
            // Keeps enabled addons that declare at least one resource named stream in any letter
            // case, so "Stream" also matches.
            val addons =
                (value as List<Addon>).enabledAddons().filter { addon ->
                    addon.resources.any { resource ->
                        resource.name.equals("stream", ignoreCase = true)
                    }
                }
            // Duplicate display names collapse before sorting, and the sort is case-sensitive
            // natural string order, so "B" comes before "a".
            val names = addons
                .map { it.displayName }
                .distinct()
                .sorted()
            downstream.emit(names)
        }
            21 -> {
            val rows = AppUtils.flattenCatalogRows((value as List<Addon>).enabledAddons())
            downstream.emit(rows)
        }
            20 -> {
            val access = value as MemberAccess
            downstream.emit(access.entitlements.includes(CosmeticEntitlement.PROFILE_BACKGROUNDS))
        }
            19 -> {
            val access = value as MemberAccess
            downstream.emit(access.entitlements.includes(CosmeticEntitlement.PROFILE_AVATARS))
        }
            18 -> {
            // Any positive count gives true; 0 and negative values give false.
            downstream.emit((value as Int) > 0)
        }
            17 -> {
            val snapshot = value as ProgressSnapshot?
            if (snapshot != null) {
                downstream.emit(snapshot)
            }
        }
            7 -> {
            val state = value as PlayerUiState
            downstream.emit(state.isPlaying)
        }
            9 -> {
            val state = value as GardaNiaState
            // Emits null when there is no party, so downstream must accept a nullable id.
            downstream.emit(state.party?.partyId)
        }
            6 -> {
            val items = value as List<WatchProgress>
            downstream.emit(items.filter { it.isInProgress() })
        }
            5 -> {
            val items = value as List<WatchProgress>
            // The clock is read once per emission, so every item is compared against the same
            // instant.
            val now = System.currentTimeMillis()
            // trakt_history entries always pass. trakt_playback entries pass only for completed
            // series episodes with a non-null, non-zero season and a non-null episode, watched 0
            // to 180,000 ms ago. For example, 60,000 ms ago is kept, while a lastWatched in the
            // future gives a negative difference and is dropped.
            val filtered =
                items.filter { item ->
                    item.source == "trakt_history" ||
                        ("series".equals(item.contentType, ignoreCase = true) &&
                            item.isCompleted() &&
                            item.source == "trakt_playback" &&
                            item.season != null &&
                            item.episode != null &&
                            item.season != 0 &&
                            now - item.lastWatched in 0..180_000)
                }
            downstream.emit(filtered)
        }
            2 -> {
            val items = value as List<*>
            // Empty lists are suppressed, and a non-empty list is forwarded as the same object,
            // not copied.
            if (items.isNotEmpty()) downstream.emit(value)
        }
            1 -> {
            // backdrop is filled from item.poster, while background is copied from
            // item.background.
            val items = (value as List<SavedLibraryItem>).map { item ->
                LibraryEntry(
                    id = item.id,
                    type = item.type,
                    name = item.name,
                    poster = item.poster,
                    posterShape = item.posterShape,
                    background = item.background,
                    logo = item.logo,
                    description = item.description,
                    releaseInfo = item.releaseInfo,
                    imdbRating = item.imdbRating,
                    genres = item.genres,
                    addonBaseUrl = item.addonBaseUrl,
                    addedAt = item.addedAt,
                    backdrop = item.poster,
                )
            }
            downstream.emit(items)
        }
            0 -> {
            // True for any non-empty set, whatever its element type.
            downstream.emit((value as Set<*>).isNotEmpty())
        }
            14 -> {
            val state = value as IxrivoSyncState
            // True only once loading has finished with no error message.
            downstream.emit(state.hasLoaded && state.errorMessage == null)
        }
            11 -> {
            val state = value as IxrivoSyncState
            downstream.emit(state.isLoading)
        }
            12 -> {
            val snapshot = value as WatchProgressSnapshot
            downstream.emit(snapshot.source.items)
        }
            // Modes 3, 4, 8, 10, 13, 15, 16, 27, 28 and the last branch stand in left-out SwitchingFlowCollectorPending.kt:
            // their value types are not in the build, nor is any caller that builds them.
            else -> TODO("SwitchingFlowCollector mode $mode: see SwitchingFlowCollectorPending.kt")
        }
    }
}

// Only a frame for modes of app.sync.SwitchingFlowCollector (SwitchingFlowCollector.kt) moved aside unchanged: they need
// classes that are not in the build (see leftout.txt); the function and when lines around them are only a frame.
package app.sync

import app.catalog.CatalogExperienceState
import app.player.PlayerUiState
import app.settings.ExperienceModeState
import app.ixrivo.WatchProgressSnapshot
import app.util2.AppUtils
import com.sysalin.tv.core.torrent.TorrentSettingsData
import com.sysalin.tv.data.local.PlayerSettings
import com.sysalin.tv.data.local.ProgressSnapshot
import com.sysalin.tv.domain.model.Addon
import com.sysalin.tv.domain.model.CosmeticEntitlement
import com.sysalin.tv.domain.model.ExperienceMode
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.MemberAccess
import com.sysalin.tv.domain.model.SavedLibraryItem
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.enabledAddons
import app.privavia.CachedEntry
import app.privavia.IdIndex
import kotlinx.coroutines.flow.FlowCollector
import party.GardaNiaState
import playback.PlaybackSupport

/**
 * Maps each upstream value to one derived value chosen by mode and emits it downstream once; any
 * mode not listed takes the last branch, which emits the index's entry list.
 */
internal suspend fun SwitchingFlowCollector.emitPending(value: Any?) {
        when (mode) {
            28 -> {
            val index = value as CachedEntry?
            val pruned =
                index?.let { idx ->
                    if (idx.removedKeys.isEmpty()) {
                        idx
                    } else {
                        idx.copy(entriesByKey = idx.entriesByKey - idx.removedKeys)
                    }
                } ?: CachedEntry()
            downstream.emit(IdIndex(pruned))
        }
            27 -> {
            downstream.emit(CatalogExperienceState(value as ExperienceMode))
        }
            16 -> {
            val snapshot = value as WatchProgressSnapshot
            downstream.emit(snapshot.history.items)
        }
            15 -> {
            val snapshot = value as WatchProgressSnapshot
            downstream.emit(snapshot.completedIds)
        }
            13 -> {
            val snapshot = value as WatchProgressSnapshot
            downstream.emit(snapshot.progressItems)
        }
            10 -> {
            downstream.emit(PlaybackSupport.isDownmixEligible(value as PlayerSettings))
        }
            8 -> {
            val state = value as PlayerUiState
            // getOrNull turns an out-of-range selected index, such as -1, into null, so that
            // track's presence flag reads false and its language is null.
            val subtitle = state.subtitleTracks.getOrNull(state.selectedSubtitleIndex)
            val audio = state.audioTracks.getOrNull(state.selectedAudioIndex)
            // The summary always has five items in a fixed order: subtitle present, subtitle
            // language, audio present, audio language and stream selected.
            val summary = listOf(
                subtitle != null,
                subtitle?.language,
                audio != null,
                audio?.language,
                state.selectedStream != null,
            )
            downstream.emit(summary)
        }
            4 -> {
            val snapshot = value as SyncSnapshot
            downstream.emit(snapshot.listTabs)
        }
            3 -> {
            val snapshot = value as SyncSnapshot
            downstream.emit(snapshot.allEntries)
        }
            else -> {
            val index = value as CachedEntry?
            val keys = index?.entryList() ?: emptyList()
            downstream.emit(keys)
        }
    }
}

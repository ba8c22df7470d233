package autosync

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The subtitle that auto-sync synced last, by its URL, which the auto-synced badge
 * (app.privavia.IxrivoHelpers.AutoSyncedBadge) shows beside; null until one is synced. Its writer, the left-out
 * AutoSyncSubtitleJob (recordSyncedSubtitle), is not in the build, so it stays null here.
 */
object AutoSyncState {
    val syncedSubtitleUrl: StateFlow<String?> = MutableStateFlow(null)
}

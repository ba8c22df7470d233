package app.sync

import app.tracking.SyncProvider
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibrarySourceMode

/** Where a title stands in the library source: the lists it is on and the provider that holds it. */
data class LibraryItemMembership(val listMembership: Set<String>, val sourceProviderId: SyncProvider?)

/**
 * The library source: the primary active provider, or the next active one when that is Trakt and
 * Trakt is switched off; LOCAL when no provider is left.
 */
fun librarySourceMode(traktEnabled: Boolean, activeGroups: Set<SyncProvider>, primaryGroup: SyncProvider?): LibrarySourceMode {
    val group = if (primaryGroup != SyncProvider.TRAKT || traktEnabled) primaryGroup else activeGroups.firstOrNull { it != SyncProvider.TRAKT }
    return when (group) {
        null -> LibrarySourceMode.LOCAL
        SyncProvider.TRAKT -> LibrarySourceMode.TRAKT
        SyncProvider.IXRIVO -> LibrarySourceMode.IXRIVO
        SyncProvider.PRIVAVIA -> LibrarySourceMode.PRIVAVIA
    }
}

/** The id a library compares by: trimmed, without case. */
fun String.toLibraryKey(): String = trim().lowercase()

fun List<LibraryEntry>.matchingEntry(key: String, type: String): LibraryEntry? =
    firstOrNull { it.id.toLibraryKey() == key && it.type == type }

/**
 * [requested] with each half falling back on its own (progress to SYSALIN_SYNC, library to LOCAL)
 * when its provider is not among the [selected] (connected) ones.
 */
fun resolveSourceModes(requested: app.tracking.TrackingSourceSelection, selected: Set<SyncProvider>): app.tracking.TrackingSourceSelection =
    app.tracking.TrackingSourceSelection(
        app.async.AppHelpers.resolveProviderSource(requested.watchProgressSource) { it in selected },
        app.async.AppHelpers.resolveRequestedSource(requested.librarySourceMode) { it in selected },
    )

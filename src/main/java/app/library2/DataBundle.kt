/*
 * Immutable value that groups what the library needs at once: source mode, sync flag, items, list
 * tabs, auth and tracking state, and three nullable persisted keys for sort, list and type.
 */
package app.library2

import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.LibrarySourceMode

data class DataBundle(
        val sourceMode: LibrarySourceMode,
        val isSyncing: Boolean,
        val items: List<LibraryItem>,
        val listTabs: List<LibraryListTab>,
        val persistedSortKey: String?,
        val authState: AuthState,
        val isTrackingAuthenticated: Boolean,
        val persistedListKey: String?,
        val persistedTypeKey: String?
)

/*
 * Holds tracking and library-source preferences as one immutable value with every field defaulted.
 */
package app.settings

import app.ixrivo.CatalogSource
import com.sysalin.tv.data.local.LibraryDao
import com.sysalin.tv.domain.model.LibrarySourceMode

/**
 * A no-argument call gives SYSALIN_SYNC progress, LOCAL library mode, no connected providers and
 * isReady false.
 */
data class TrackingSettingsUiState(
    val watchProgressSource: LibraryDao = LibraryDao.SYSALIN_SYNC,
    val librarySourceMode: LibrarySourceMode = LibrarySourceMode.LOCAL,
    val connectedProviderIds: Set<*> = emptySet<Any?>(),
    val ixrivoAnimeIdPreference: CatalogSource = CatalogSource.DEFAULT,
    val isReady: Boolean = false
)

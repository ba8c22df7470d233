package app.tracking

import com.sysalin.tv.data.local.LibraryDao
import com.sysalin.tv.domain.model.LibrarySourceMode

// ── Source selection ──────────────────────────────────────────────────────────

data class TrackingSourceSelection(
    val watchProgressSource: LibraryDao,
    val librarySourceMode: LibrarySourceMode
)

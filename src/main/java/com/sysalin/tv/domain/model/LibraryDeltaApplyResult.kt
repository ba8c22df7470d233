package com.sysalin.tv.domain.model

/** The local state after a delta page, and how many of its saves and removals changed the library. */
data class LibraryDeltaApplyResult(val state: LibrarySyncState, val upsertsApplied: Int, val deletesApplied: Int)

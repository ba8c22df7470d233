package com.sysalin.tv.domain.model

/** The local state after a snapshot; [preservedLocalItems] when local changes not yet pushed were kept. */
data class LibrarySnapshotApplyResult(val state: LibrarySyncState, val preservedLocalItems: Boolean)

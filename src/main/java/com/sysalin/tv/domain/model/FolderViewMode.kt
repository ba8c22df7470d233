package com.sysalin.tv.domain.model

/** How a collection folder's page lays out its sources. */
enum class FolderViewMode {
    TABBED_GRID,
    ROWS,
    FOLLOW_LAYOUT,
}

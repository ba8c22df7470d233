package com.sysalin.tv.data.local

/**
 * Holds the raw JSON text next to the parsed recent and archive maps.
 */
data class ProgressSnapshot(
    val recentJson: String,
    val archiveJson: String,
    val recent: Map<*, *>,
    val archive: Map<*, *>,
)

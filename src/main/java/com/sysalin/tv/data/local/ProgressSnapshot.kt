/*
 * Holds recent and archive watch progress, each as a JSON string beside a string-keyed map.
 */
package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

data class ProgressSnapshot(
    val recentJson: String,
    val archiveJson: String,
    val recent: Map<String, WatchProgress>,
    val archive: Map<String, WatchProgress>,
)

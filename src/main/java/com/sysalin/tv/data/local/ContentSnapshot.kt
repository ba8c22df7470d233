package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.WatchProgress

/** Watch progress split as stored: the entries kept on the device and the archived rest, by key. */
data class ContentSnapshot(
    val local: Map<String, WatchProgress>,
    val archive: Map<String, WatchProgress>,
)

package com.sysalin.tv.core.server

import com.sysalin.tv.domain.model.BellebexStreamPreferences

/** What the stream-name formatter's phone page edits: the stream name and description templates and the stream list's preferences. */
data class BellebexFormatterSettings(
    val nameTemplate: String,
    val descriptionTemplate: String,
    val streamPreferences: BellebexStreamPreferences,
)

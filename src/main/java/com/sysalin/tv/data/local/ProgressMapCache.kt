/*
 * Value type holding a profile id, a JSON string and string-to-int entries.
 */
package com.sysalin.tv.data.local

data class ProgressMapCache(
    val profileId: Int,
    val json: String,
    val entries: Map<String, Int>,
)

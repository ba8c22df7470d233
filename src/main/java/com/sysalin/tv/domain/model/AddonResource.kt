package com.sysalin.tv.domain.model

/**
 * A resource an addon serves ("catalog", "meta", "stream", "subtitles"); empty [types] and
 * [idPrefixes] mean the addon-wide ones apply.
 */
data class AddonResource(
    val name: String,
    val types: List<String> = emptyList(),
    val idPrefixes: List<String> = emptyList(),
)

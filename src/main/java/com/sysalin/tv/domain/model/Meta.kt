package com.sysalin.tv.domain.model

/**
 * A title's full details as an addon or media server gives them. [type] is the parsed kind and
 * [rawType] the source's own type string; [apiType] is what requests for this title use.
 */
data class Meta(
    val id: String,
    val type: ContentType,
    val name: String,
    val rawType: String = type.toApiString(),
    val poster: String? = null,
    val background: String? = null,
    val logo: String? = null,
) {
    val apiType: String get() = type.toApiString(rawType)
}

package app.ixrivo

import kotlinx.serialization.Serializable

@Serializable
data class IxrivoMedia(
    val title: String? = null,
    val poster: String? = null,
    val year: Int? = null,
    val runtime: Int? = null,
    val ids: Map<String, Any?> = emptyMap(),
) {
    /**
     * Builds media with only title, year and ids; poster and runtime stay null.
     */
    constructor(
        title: String?,
        year: Int?,
        ids: Map<String, Any?>,
    ) : this(
        title = title,
        poster = null,
        year = year,
        runtime = null,
        ids = ids,
    )
}

package app.ixrivo

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class IxrivoMedia(
    val title: String? = null,
    val poster: String? = null,
    val year: Int? = null,
    val runtime: Int? = null,
    val ids: Map<String, JsonElement> = emptyMap(),
) {
    /**
     * Builds media with only title, year and ids; poster and runtime stay null.
     */
    constructor(
        title: String?,
        year: Int?,
        ids: Map<String, JsonElement>,
    ) : this(
        title = title,
        poster = null,
        year = year,
        runtime = null,
        ids = ids,
    )
}

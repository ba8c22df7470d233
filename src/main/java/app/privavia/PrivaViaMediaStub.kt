package app.privavia

import kotlinx.serialization.Serializable

/** The title a watched record points at: its ids, with the title and year when PrivaVia sent them. */
@Serializable
data class PrivaViaMediaStub(
    val ids: ContentIds,
    val title: String? = null,
    val year: Int? = null,
)

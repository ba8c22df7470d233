package app.privavia

import kotlinx.serialization.Serializable

/** A title as a PrivaVia list gives it: its ids and what it shows of it. */
@Serializable
data class PrivaViaMedia(
    val ids: ContentIds,
    val title: String? = null,
    val year: Int? = null,
    val poster: String? = null,
    val backdrop: String? = null,
    val runtimeMinutes: Int? = null,
)

package app.trakt.lists

/** A Trakt list's numeric id and slug. */
data class TraktListIds(
    val trakt: Long? = null,
    val slug: String? = null
)

package app.trakt.lists

/** One item of a Trakt list: a movie or a show, the other null. */
data class TraktListItemDto(
    val type: String? = null,
    val movie: TraktListTitleDto? = null,
    val show: TraktListTitleDto? = null,
)

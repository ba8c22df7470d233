package app.trakt.lists

/** A listed movie's or show's title, year and ids. */
data class TraktListTitleDto(
    val title: String? = null,
    val year: Int? = null,
    val ids: TraktTitleIds? = null,
)

package app.privavia

/** The kinds of record PrivaVia lists; a page holds them under "movies", "shows", "seasons" and "episodes". */
enum class MediaType2 {
    MOVIE,
    SHOW,
    SEASON,
    EPISODE,
}

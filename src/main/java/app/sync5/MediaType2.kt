package app.sync5

/** What a media-server library holds. */
enum class MediaType2 {
    MOVIE,
    SERIES,
    MIXED,
    COLLECTION,
}

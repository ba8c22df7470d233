package app.sync5

/** What a media-server library holds. */
enum class ServerMediaKind {
    MOVIE,
    SERIES,
    MIXED,
    COLLECTION,
}

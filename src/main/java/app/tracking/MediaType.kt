package app.tracking

/** The kind of title a tracking provider is told about; its lowercased name starts reference keys. */
enum class MediaType {
    MOVIE,
    SHOW,
    ANIME,
}

/** The name most of the tracking code uses for [MediaType]. */
typealias MediaType2 = MediaType

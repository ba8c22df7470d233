package app.player

/** Subtitle URL with optional request headers. */
data class SubtitleRoute(
    val url: String,
    val headers: Map<String, String>?,
)

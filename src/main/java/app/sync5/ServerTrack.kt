package app.sync5

/** One media track as a server reports it. */
data class ServerTrack(
    val index: Int,
    val label: String,
    val language: String?,
    val selected: Boolean,
)

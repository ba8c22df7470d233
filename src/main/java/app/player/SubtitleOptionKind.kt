package app.player

/**
 * Where a subtitle option in the player's rail comes from: a track inside the stream or an addon.
 */
enum class SubtitleOptionKind {
    Internal,
    Addon,
}

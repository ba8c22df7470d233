package app.player

/** The player's sync mode as the player screen's state holds it: reset, or the sync-line mode. */
enum class PlaybackSyncMode {
    RESET,
    SYNC_LINE,
}

package app.player

/**
 * How a player debug stat is shown: as a plain value or as a warning.
 */
enum class DebugSeverity {
    NORMAL,
    WARNING,
}

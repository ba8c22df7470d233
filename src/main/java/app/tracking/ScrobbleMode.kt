package app.tracking

/** How a provider wants a seek reported: not at all, or as a stop followed by a new start. */
enum class ScrobbleMode {
    NONE,
    STOP_AND_RESTART,
}

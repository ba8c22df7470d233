package app.tracking

/** A scrobble action the player sends to the tracking providers; [action] is its wire and log name. */
enum class PlayerCommand(val action: String) {
    START("start"),
    PAUSE("pause"),
    STOP("stop"),
}

package app.privavia

/** The parts of a [PrivaViaSyncSnapshot] that are fetched apart; an invalidated one is due again. */
enum class PrivaViaSyncBucket {
    WATCHED,
    PLAYBACK,
    DROPPED,
    LIBRARY,
}

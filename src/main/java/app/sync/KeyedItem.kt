package app.sync

/** A scrobble item (a movie or an episode) that names itself by a stable key, used to tell repeats apart. */
sealed interface KeyedItem {
    val key: String
}

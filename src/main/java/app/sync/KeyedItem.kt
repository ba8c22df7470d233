package app.sync

/** A request item that names itself by a stable key, used to tell repeats apart. */
interface KeyedItem {
    val key: String
}

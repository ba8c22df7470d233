package app.tracking

/** The tracking services; the order is the order providers are listed and dispatched in. */
enum class SyncProvider(val displayName: String) {
    TRAKT("Trakt"),
    PRIVAVIA("PrivaVia"),
    IXRIVO("Ixrivo");

    /** The provider's name in logs: its lower-case name. */
    val wire: String get() = name.lowercase()
}

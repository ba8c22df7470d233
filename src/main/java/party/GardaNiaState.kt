package party

/** The in-player watch-party UI state. */
data class GardaNiaState(
    /** The current party, or null. */
    val party: Ack? = null,
    val busy: Boolean = false,
)

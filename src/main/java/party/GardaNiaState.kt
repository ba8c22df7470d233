package party

/** The in-player watch-party UI state. */
data class GardaNiaState(
    /** The current party, or null. */
    val party: ActiveParty? = null,
    val busy: Boolean = false,
)

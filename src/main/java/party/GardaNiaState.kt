package party

/** The in-player watch-party UI state. */
data class GardaNiaState(
    /** The current party, or null. */
    val party: ActiveParty? = null,
    val busy: Boolean = false,
) {
    // The names in the party screen (gardania.PartyScreen) for busy and party.
    val isLoading: Boolean get() = busy
    val activeParty: ActiveParty? get() = party
}

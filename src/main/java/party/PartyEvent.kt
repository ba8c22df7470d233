package party

/**
 * Something that happened in the watch party, shown to the user as a toast.
 */
sealed interface PartyEvent

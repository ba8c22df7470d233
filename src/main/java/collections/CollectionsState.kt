package collections

/** The collections screen's state as the back handler reads it. */
sealed interface CollectionsState

package collections

/** The collections state in which back first closes the open collections view. */
data object CollectionsStateInstance : CollectionsState

package app.home

/**
 * An entry of the Continue Watching row: an item in progress or the next episode up. Sealed, so a
 * when over it needs no else branch.
 */
sealed class ContinueWatchingItem : Focusable()

internal typealias InProgressEntry = InProgressItem

package sync

import app.library2.LibrarySortOption

/** The session's state as the library tabs read it: the preferences in force. */
class PlayerSessionState(val preferences: Preferences) {
    /** The stored preferences; sortOption orders every library list tab. */
    data class Preferences(val sortOption: LibrarySortOption = LibrarySortOption.DEFAULT)
}

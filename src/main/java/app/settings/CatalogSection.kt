package app.settings

/** A section of the watch data that a settings page picks (StateResetAction kinds 6 to 9). */
enum class CatalogSection { LIBRARY, WATCH_PROGRESS, CONTINUE_WATCHING, MORE_LIKE_THIS }

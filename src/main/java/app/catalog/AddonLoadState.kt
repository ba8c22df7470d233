package app.catalog

/**
 * The addon manager's card the user left the screen through (ToggleAction kinds 14 and 15 set it
 * before they navigate): on resume, ResumeSyncObserver gives that card the focus back and clears it.
 */
enum class AddonLoadState { Collections, CatalogOrder }

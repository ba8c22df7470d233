package app.sync

/**
 * The stream lists of a title from the installed addons and plugins, as the player's source
 * panel reads them.
 */
class StreamRepository

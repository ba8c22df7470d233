package app.sync

/**
 * The stream lists of a title from the installed addons and plugins, as the player's source
 * panel reads them. The player's view model takes it; the members its callers use come in with
 * those callers (left out: they need types that exist nowhere yet).
 */
class StreamRepository

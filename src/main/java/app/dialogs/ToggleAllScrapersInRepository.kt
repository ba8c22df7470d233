package app.dialogs

/**
 * Plugin action that switches every scraper of a repository on or off.
 */
internal data class ToggleAllScrapersInRepository(
    val repoId: String,
    val enabled: Boolean,
) : PluginAction

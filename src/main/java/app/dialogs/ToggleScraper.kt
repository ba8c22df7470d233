package app.dialogs

/**
 * Plugin action that switches one scraper on or off.
 */
internal data class ToggleScraper(
    val scraperId: String,
    val enabled: Boolean,
) : PluginAction

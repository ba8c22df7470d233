package app.dialogs

/**
 * Plugin action that runs one scraper as a test.
 */
internal data class TestScraper(
    val scraperId: String,
) : PluginAction

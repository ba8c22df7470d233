package app.dialogs

// mode 0 toggles every scraper of a repository, any other mode a single scraper
class ScraperToggleLambda (
    val viewModel: PluginViewModel,
    val scraperId: String,
    val enabled: Boolean,
    val mode: Int
) {
    suspend operator fun invoke(): Unit {
        val pluginManager = viewModel.pluginManager
        // In mode 0, scraperId carries a repository id, as toggleAllScrapersInRepository passes
        // it.
        if (mode == 0) {
            pluginManager.toggleAllScrapersForRepo(scraperId, enabled)
        } else {
            pluginManager.toggleScraper(scraperId, enabled)
        }
    }
}

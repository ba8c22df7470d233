package app.dialogs

/**
 * A scraper the user asked to enable that needs confirming first.
 */
data class PendingScraperEnable(
    val id: String,
    val name: String,
)

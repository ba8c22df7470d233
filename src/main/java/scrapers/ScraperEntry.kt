package scrapers

/** The scraper whose enabling was confirmed, as app.flow.MultiCaseSuspendLambda kind 1 names it. */
typealias ScraperEntry = app.dialogs.PendingScraperEnable

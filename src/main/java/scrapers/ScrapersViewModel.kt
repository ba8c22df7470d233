package scrapers

/** The plugins screen's view model, as app.flow.MultiCaseSuspendLambda kind 1 names it (its scrapers' toggle). */
typealias ScrapersViewModel = app.dialogs.PluginViewModel

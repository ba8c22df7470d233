package settings

/** The view model of app.flow.MultiCaseSuspendLambda's kinds 4 (the ambient catalogs), under the name that lambda gives it. */
typealias RecentItemsViewModel = app.settings.AmbientModeViewModel

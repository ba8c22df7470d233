package settings

/** The view model of app.flow.MultiCaseSuspendLambda's kinds 6 and 7 (the debrid settings), under the name that lambda gives it. */
typealias DebridSettingsViewModel = app.settings.BellebexSettingsViewModel

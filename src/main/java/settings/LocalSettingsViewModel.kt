package settings

/** The view model of app.flow.MultiCaseSuspendLambda's kinds 22 to 27 and its last (the player settings), under the name that lambda gives it. */
typealias LocalSettingsViewModel = app.settings.PlayerSettingsViewModel

package settings

/** The view model of app.flow.MultiCaseSuspendLambda's kinds 10 to 19 (the layout page), under the name that lambda gives it. */
typealias LayoutSettingsViewModel = app.settings.HomeViewModel

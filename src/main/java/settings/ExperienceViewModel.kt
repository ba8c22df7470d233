package settings

/** The view model of app.flow.MultiCaseSuspendLambda's kinds 9 (the experience mode), under the name that lambda gives it. */
typealias ExperienceViewModel = ui.catalog2.ExperienceModeViewModel

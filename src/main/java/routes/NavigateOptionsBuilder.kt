package routes

/** The navigation options builder as SuspendTaskLambda.kt names it: app.di.NavigationActions. */
typealias NavigateOptionsBuilder = app.di.NavigationActions

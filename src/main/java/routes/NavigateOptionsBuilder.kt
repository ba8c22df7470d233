package routes

/** The navigation options builder as the first commit's SuspendTaskLambda.kt names it: app.di.NavigationActions. */
typealias NavigateOptionsBuilder = app.di.NavigationActions

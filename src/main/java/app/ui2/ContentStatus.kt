package app.ui2

/** The name app.di's ContentReadyLambda and ProfileSelectionResetAction give where the app start stands: AppRootContent's StartupDestination. */
typealias ContentStatus = startup.StartupDestination

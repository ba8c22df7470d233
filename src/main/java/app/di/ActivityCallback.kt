package app.di

/** The activity callbacks AppRootContent hands onboarding (0) and essential setup (1) are MainActivityAction. */
typealias ActivityCallback = MainActivityAction

package app.ixrivo

/** The tracking settings snapshot that [SettingsObserver] keeps. */
typealias CatalogSource = com.sysalin.tv.data.local.TraktSettings

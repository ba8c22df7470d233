package app.di

/** The start's settings AppRootContent reads are MainUiPrefs, under these names. */
internal typealias StartupSettings = MainUiPrefs

internal val StartupSettings.isLoaded: Boolean get() = experienceModeLoaded
internal val StartupSettings.skipEssentialSetup: Boolean get() = addonSetupSkipped
internal val StartupSettings.sidebarEnabled: Boolean get() = modernSidebarEnabled
internal val StartupSettings.blurEnabled: Boolean get() = modernSidebarBlurPref

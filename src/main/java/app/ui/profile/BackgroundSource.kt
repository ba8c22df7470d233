package app.ui.profile

/**
 * The backdrop the profile picker shows behind the profiles: a catalog background
 * ([CatalogBackgroundSource]) or an image URL of the profile's own ([CustomUrlBackgroundSource]).
 * The files name it BackgroundSource, BackdropSource, ItemKey and ProfileBackgroundState.
 */
sealed interface BackgroundSource

typealias BackdropSource = BackgroundSource
typealias ItemKey = BackgroundSource
typealias ProfileBackgroundState = BackgroundSource?
typealias CatalogBackdrop = CatalogBackgroundSource
typealias CustomBackdrop = CustomUrlBackgroundSource

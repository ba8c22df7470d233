package app.settings

/**
 * An event a settings screen sends to its view model: the theme settings (SelectTheme,
 * SaveCustomTheme, SelectSettingsUiStyle, the AMOLED toggles) and the TMDB toggles extend it.
 */
abstract class SettingsAction

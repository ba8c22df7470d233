package app.theme

/** The preset palettes the app draws its own chrome in; DEFAULT is the one the theme starts with. */
enum class ThemePreset {
    DEFAULT,
}

package app.theme

/** The lowered settings code's name for the theme's colour scheme, the value of [ColorsLocal]. */
typealias ThemeColors = ColorScheme

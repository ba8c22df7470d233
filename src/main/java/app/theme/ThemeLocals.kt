package app.theme

/** theme.ThemeLocals, as the files of package app.theme name it. */
typealias ThemeLocals = theme.ThemeLocals

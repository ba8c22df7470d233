package app.settings

/** Uses landscape posters in the Modern layout. */
data class SetModernLandscapePostersEnabled(val enabled: Boolean) : AccountItem()

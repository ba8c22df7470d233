package settings

/** A titled section of a settings list. */
data class SettingsSection(val title: String)

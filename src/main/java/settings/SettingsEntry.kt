package settings

/** One entry of a settings list: its title. */
data class SettingsEntry(val title: String)

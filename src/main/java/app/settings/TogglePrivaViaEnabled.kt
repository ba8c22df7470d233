package app.settings

/** Ratings settings event: PrivaVia ratings on or off (PrivaViaSettingsDataStore's first toggle); PrivaViaViewModel stores [enabled]. */
data class TogglePrivaViaEnabled(@JvmField val enabled: Boolean) : DeviceMemory()

package app.settings

/** Ratings settings event: PrivaVia ratings on or off (ListLocalStore's first toggle); PrivaViaViewModel stores [enabled]. */
data class TogglePrivaViaEnabled(@JvmField val enabled: Boolean) : DeviceMemory()

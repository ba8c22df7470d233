package app.settings

/** Ratings settings event: the IMDb rating source shown or hidden; PrivaViaViewModel stores [enabled]. */
data class ToggleImdb(@JvmField val enabled: Boolean) : DeviceMemory()

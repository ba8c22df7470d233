package app.settings

/** Ratings settings event: the Rotten Tomatoes rating source shown or hidden; PrivaViaViewModel stores [enabled]. */
data class DebugLogSetting(@JvmField val enabled: Boolean) : DeviceMemory()

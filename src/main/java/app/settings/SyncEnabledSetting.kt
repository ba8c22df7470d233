package app.settings

/** Ratings settings event: the Trakt rating source shown or hidden; PrivaViaViewModel stores [enabled]. */
data class SyncEnabledSetting(@JvmField val enabled: Boolean) : DeviceMemory()

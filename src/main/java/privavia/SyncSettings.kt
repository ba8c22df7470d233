package privavia

/** The user's PrivaVia sync settings; while [enabled] is false no sync is due. */
data class SyncSettings(val enabled: Boolean = true)

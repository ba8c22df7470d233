package app.settings

/** Turns Discover on or off. */
data class SetDiscoverEnabled(val enabled: Boolean) : AccountItem()

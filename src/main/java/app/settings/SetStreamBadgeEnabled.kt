package app.settings

/** Turns the stream badge filter with id [badge] on or off in every imported badge source. */
data class SetStreamBadgeEnabled(val badge: String, val enabled: Boolean) : AccountItem()

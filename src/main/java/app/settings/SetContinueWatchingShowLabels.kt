package app.settings

/** Shows titles under the Continue Watching cards. */
data class SetContinueWatchingShowLabels(val enabled: Boolean) : AccountItem()

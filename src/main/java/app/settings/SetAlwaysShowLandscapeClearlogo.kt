package app.settings

/** Shows the clear logo on landscape cards even when the card has a title. */
data class SetAlwaysShowLandscapeClearlogo(val enabled: Boolean) : AccountItem()

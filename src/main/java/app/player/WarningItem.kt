package app.player

/** One line of the warnings list (WarningsContent): a parental-guide category and how severe it is. */
data class WarningItem(val title: String, val message: String)

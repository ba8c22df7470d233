package app.settings

/** Puts every layout setting back to its default, keeping the chosen layout. */
object ResetLayoutSettings : AccountItem()

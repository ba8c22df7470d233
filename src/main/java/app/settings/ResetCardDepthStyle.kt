package app.settings

/** Puts every card depth setting back to its default. */
object ResetCardDepthStyle : AccountItem()

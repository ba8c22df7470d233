package app.player

/** Index the pause screen starts from; the activity component's key map touches it. */
@JvmField
val startIndex = 0
